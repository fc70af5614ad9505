/*
 * Caches a prize row's trophy, name, number and checkbox views so PrizeAdapter can reuse rows.
 */
package app.scratch2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class PrizeHolder {
    public View trophyView;
    public TextView nameView;
    public TextView numberView;
    public CheckBox wonBox;
}
