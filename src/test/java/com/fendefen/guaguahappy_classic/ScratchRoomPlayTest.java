package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import card.CardRegistry;

/**
 * One card of each kind played as a player plays it: scratched by touch, claimed, paid, and
 * followed by the next card.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRoomPlayTest extends RoomTest {
    private final int cardId;

    public ScratchRoomPlayTest(int cardId) {
        this.cardId = cardId;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "card {0}")
    public static List<Object[]> cards() {
        List<Object[]> ids = new ArrayList<>();
        for (int id : CardRegistry.cards) {
            ids.add(new Object[]{id});
        }
        return ids;
    }

    /** Pixels on the card's middle row that differ between two pictures of it. */
    private static int changed(Bitmap a, Bitmap b) {
        int y = a.getHeight() / 2;
        int n = 0;
        for (int x = a.getWidth() / 2 - 50; x <= a.getWidth() / 2 + 50; x++) {
            if (a.getPixel(x, y) != b.getPixel(x, y)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void scratchClaimAndNextCard() {
        open(cardId, 2, 1000L);
        boolean landscape = CardRegistry.getLandscapeFlags().get(cardId);
        assertEquals(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                room.getRequestedOrientation());
        // Only the portrait layout has the ad dialog.
        assertEquals(landscape, view(R.id.id_ad_dialog) == null);

        View cardView = view(R.id.giv);
        Bitmap coated = draw(cardView);
        scratch();
        assertTrue("the coating is erased along the finger's path", changed(coated, draw(cardView)) > 60);
        assertFalse("changing the card ends once scratching starts", view(R.id.id_buy_change_one_btn).isEnabled());

        int prize = card().getPrizeValue();
        Button claim = view(R.id.id_claim_btn);
        click(R.id.id_claim_btn);
        assertEquals(1000L + prize, money());
        assertEquals(1, cards(cardId));
        assertEquals(room.getString(R.string.button_next_card), claim.getText().toString());

        // A big prize holds the next card until its dialog is closed.
        View bigPrize = view(R.id.id_big_prize_new_dialog);
        if (bigPrize.getVisibility() == View.VISIBLE) {
            bigPrize.findViewById(R.id.id_close_btn).performClick();
        }
        click(R.id.id_claim_btn);
        idle(1000);
        assertEquals(room.getString(R.string.button_claim), claim.getText().toString());
        assertEquals("the next card is coated again", 0, changed(coated, draw(cardView)));
        assertEquals(1, cards(cardId));
        assertEquals(1000L + prize, money());
    }
}
