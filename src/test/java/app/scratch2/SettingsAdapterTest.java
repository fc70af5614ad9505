package app.scratch2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.fendefen.guaguahappy_classic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void soundSwitchReachesEveryReaderEachTime() {
        SoundSettings.soundEnabled = true;
        SettingsAdapter adapter = new SettingsAdapter(context);
        CheckBox soundBox = adapter.getView(1, null, new FrameLayout(context))
                .findViewById(R.id.id_setting_checkbox);

        soundBox.setChecked(false);
        assertFalse(SoundSettings.soundEnabled);
        assertFalse(context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getBoolean("SOUND_SWITCH", true));

        soundBox.setChecked(true);
        assertTrue(SoundSettings.soundEnabled);
        assertTrue(context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getBoolean("SOUND_SWITCH", false));
    }
}
