/*
 * Settings list of six on/off switches (music, sound, vibration, quotes, scratch effect,
 * auto-mark), each drawn as a label plus a checkbox. The constructor reads the labels from
 * resources and the switch values from USER_DATA, with vibration off and the rest on by default.
 * When a box changes, the adapter updates its own copy and calls the matching GameUtils toggle
 * only if the SoundSettings flag differs from the new value.
 */
package app.scratch2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.scratch.GameUtils;

import com.fendefen.guaguahappy_classic.R;

public class SettingsAdapter extends ArrayAdapter {

    private String[] itemLabels;
    private Context context;

    /**
     * The ids are compile-time constants, so they can serve as switch case labels below.
     */
    private final int musicItem = 0;
    private final int soundItem = 1;
    private final int vibrationItem = 2;
    private final int quotesItem = 3;
    private final int scratchEffectItem = 4;
    private final int autoMarkItem = 5;
    /**
     * Maps a row position to its setting, so the order of the label array must match this order.
     * The label array must have at most six entries, because getCount uses its length.
     */
    private int[] itemIds = {musicItem, soundItem, vibrationItem, quotesItem, scratchEffectItem, autoMarkItem};


    /**
     * In-memory switch states that stay false if the preferences cannot be read.
     */
    boolean musicOn;
    boolean soundOn;
    boolean vibrationOn;
    boolean quotesOn;
    boolean scratchEffectOn;
    boolean autoMarkOn;

    public SettingsAdapter(Context context) {
        // Resource 0 is passed because getView inflates rows itself and getCount counts itemLabels
        // instead of the adapter's own list.
        super(context, 0);
        this.context = context;
        itemLabels = context.getResources().getStringArray(R.array.setting_item_strings);

        SharedPreferences sp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) {
            musicOn = sp.getBoolean("MUSIC_SWITCH", true);
            soundOn = sp.getBoolean("SOUND_SWITCH", true);
            vibrationOn = sp.getBoolean("VIBRATION_SWITCH", false);
            quotesOn = sp.getBoolean("QUOTES_SWITCH", true);
            scratchEffectOn = sp.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            autoMarkOn = sp.getBoolean("AUTO_MARK_SWITCH", true);
        }

    }

    @Override
    public int getCount() {
        if (itemLabels != null) {
            return itemLabels.length;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        SettingHolder holder;

        // A recycled view is reused only when its tag is a SettingHolder, and anything else gets a
        // freshly inflated row.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SettingHolder)) {
            row = LayoutInflater.from(context).inflate(R.layout.listview_item_setting, null);

            holder = new SettingHolder();
            holder.nameView = (TextView) row.findViewById(R.id.id_setting_item_name);
            holder.checkBox = (CheckBox) row.findViewById(R.id.id_setting_checkbox);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (SettingHolder) convertView.getTag();
        }

        final int itemId = itemIds[position];

        // The listener is replaced before setChecked below. Otherwise a recycled checkbox would
        // fire the previous row's listener with this row's value and toggle the wrong setting.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (itemId) {
                    case musicItem:
                        musicOn = isChecked;
                        // setChecked below fires this listener on every bind. Checking against the
                        // global flag means rebinding a row with its current value calls no
                        // toggle.
                        if (SoundSettings.music != isChecked) {
                            GameUtils.toggleMusic(context);
                        }
                        break;
                    case soundItem:
                        soundOn = isChecked;
                        if (SoundSettings.soundEnabled != isChecked) {
                            GameUtils.toggleSound(context);
                        }
                        break;
                    case vibrationItem:
                        vibrationOn = isChecked;
                        if (SoundSettings.vibrateOn != isChecked) {
                            GameUtils.toggleVibration(context);
                        }
                        break;
                    case quotesItem:
                        quotesOn = isChecked;
                        if (SoundSettings.quotes != isChecked) {
                            GameUtils.toggleQuotes(context);
                        }
                        break;
                    case scratchEffectItem:
                        scratchEffectOn = isChecked;
                        if (SoundSettings.scratchEffect != isChecked) {
                            GameUtils.toggleScratchEffect(context);
                        }
                        break;
                    case autoMarkItem:
                        autoMarkOn = isChecked;
                        if (SoundSettings.autoMark != isChecked) {
                            GameUtils.toggleAutoMark(context);
                        }
                        break;
                }
            }
        });

        //设置勾选状态
        switch (itemId) {
            case musicItem:
                holder.checkBox.setChecked(musicOn);
                break;
            case soundItem:
                holder.checkBox.setChecked(soundOn);
                break;
            case vibrationItem:
                holder.checkBox.setChecked(vibrationOn);
                break;
            case quotesItem:
                holder.checkBox.setChecked(quotesOn);
                break;
            case scratchEffectItem:
                holder.checkBox.setChecked(scratchEffectOn);
                break;
            case autoMarkItem:
                holder.checkBox.setChecked(autoMarkOn);
                break;
        }


        //填充数据
        holder.nameView.setText(itemLabels[position]);

        // The label comes from the same position, so the text and checkbox state always describe
        // one setting.
        return row;
    }

}
