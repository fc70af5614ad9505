/*
 * Caches a mission row's child views so MissionAdapter finds them once per inflated row.
 */
package app.scratch2;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MissionHolder {
    public TextView nameView;
    public TextView rewardView;
    public ImageView iconView;
    public Button actionButton;

}
