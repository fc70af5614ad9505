/*
 * Robolectric tests of the player data GameUtils stores. The first checks that the login-day
 * counter advances once when the last login was yesterday and not again on the same day. The
 * second checks that a balance written with encodeMoney is read back, added to and returned.
 */
package app.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginDayAdvancesOncePerCalendarDay() {
        // Yesterday at midnight, so the last login is a calendar day earlier whatever time the
        // test runs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        GameUtils.setLastLoginDay(context, yesterday.getTimeInMillis());
        int days = GameUtils.getLoginDays(context, false);

        assertTrue(GameUtils.isNewLoginDay(context));
        GameUtils.updateLoginDays(context);
        assertEquals(days + 1, GameUtils.getLoginDays(context, false));

        // The update stored today as the last login, so a second update leaves the count
        // unchanged.
        assertFalse(GameUtils.isNewLoginDay(context));
        GameUtils.updateLoginDays(context);
        assertEquals(days + 1, GameUtils.getLoginDays(context, false));
    }

    @Test
    public void coinBalanceSurvivesSaveAndLoad() {
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit()
                .putString("MONEY", GameUtils.encodeMoney(1000L)).apply();

        // The stored 1000 plus 123456789 gives 123457789. addMoney returns the new balance, and
        // getMoney reads the same value back.
        assertEquals(123457789L, GameUtils.addMoney(context, 123456789L));
        assertEquals(123457789L, GameUtils.getMoney(context));
    }
}
