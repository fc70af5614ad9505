/*
 * Holds a mutable position, a life counter and an active flag starting true.
 */
package app.scratch2;

public class Particle {

    public float x;
    public float y;
    public int life;
    public boolean active = true;

    public Particle(float x, float y, int life) {
        this.x = x;
        this.y = y;
        this.life = life;
    }
}
