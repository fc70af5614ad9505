/*
 * Caches a settings row's label and checkbox for SettingsAdapter's row reuse.
 */
package app.scratch2;

import android.widget.CheckBox;
import android.widget.TextView;

public class SettingHolder {
    public TextView nameView;
    public CheckBox checkBox;
}
