// Stand-in for okio's Source under the minified name r_2 (only app.io.StreamProvider names it, as the type openSource returns).
package okio;

public interface r_2 {
}
