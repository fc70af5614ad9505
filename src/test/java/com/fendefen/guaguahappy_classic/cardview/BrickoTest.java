package com.fendefen.guaguahappy_classic.cardview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scratch2.SharedState;

@RunWith(RobolectricTestRunner.class)
public class BrickoTest {

    /**
     * On a forced top prize most lines win; now and then the free cells leave an unwon line with
     * no cell of its own to break it. Such a tray must be dealt again rather than redrawn forever.
     */
    @Test
    public void everyTrayIsDealtToTheEnd() {
        SharedState.scale = 1;
        Card_Bricko card = new Card_Bricko();
        for (int i = 0; i < 3000; i++) {
            card.createLayout(RuntimeEnvironment.getApplication(), 7, 7770);
            assertEquals(50000, card.getPrizeValue());
        }
    }
}
