package com.fendefen.guaguahappy_classic.cardview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scratch2.SharedState;
import card.CardElement;
import card.CardLayout;

@RunWith(RobolectricTestRunner.class)
public class JewelTest {

    /**
     * The cells that hold a winning symbol add up to the prize paid: the top row once, the middle
     * row twice and the bottom row five times. Each cell is its symbol followed by its amount.
     */
    @Test
    public void theWinningCellsAddUpToThePrize() {
        SharedState.scale = 1;
        Card_Jewel card = new Card_Jewel();
        int[] times = {1, 2, 5};
        for (int n = 0; n < 60; n++) {
            CardLayout layout = card.createLayout(RuntimeEnvironment.getApplication(), 7, 7770);
            int shown = 0;
            for (int cell = 0; cell < 9; cell++) {
                CardElement symbol = layout.elements.get(2 + 2 * cell);
                if (symbol.hasRing) {
                    String amount = layout.elements.get(3 + 2 * cell).texts[0];
                    shown += times[cell / 3] * Integer.parseInt(amount.replace(",", ""));
                }
            }
            assertEquals(card.getPrizeValue(), shown);
        }
    }
}
