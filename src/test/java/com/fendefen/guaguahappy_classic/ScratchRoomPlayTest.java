/*
 * Plays one card of every registered kind through the room: it checks the requested orientation
 * and the ad dialog, measures how much of the card view is coating before and after a touch
 * scratch, claims the card, and checks the money, the remaining cards and the recorded prize tier.
 * It then deals the next card and checks that it is coated again. Each id in CardRegistry.cards
 * becomes one run of the parameterized runner. The coating colour found on the fresh card is the
 * yardstick for both the scratch check and the re-coat check.
 */
package com.fendefen.guaguahappy_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.scratch.GameUtils;
import app.scratch.ScratchOdds;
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
        // Each array is the constructor's argument list for one run, so the runs follow the order
        // of CardRegistry.cards.
        List<Object[]> ids = new ArrayList<>();
        for (int id : CardRegistry.cards) {
            ids.add(new Object[]{id});
        }
        return ids;
    }

    /** The commonest opaque colour of a picture: the coating of a card not yet scratched. */
    private static int coatingColor(Bitmap b) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        // Every second pixel on both axes is sampled, and only fully opaque pixels are counted. A
        // colour replaces the best one only with a strictly higher count, so on a tie the earlier
        // colour stays. If no pixel is opaque, the result stays 0.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) == 255 && counts.merge(c, 1, Integer::sum) > counts.getOrDefault(best, 0)) {
                    best = c;
                }
            }
        }
        return best;
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // An exact ARGB match is required, so a coating pixel whose alpha was changed by
                // erasing is no longer counted.
                n += b.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void scratchClaimAndNextCard() {
        // The asserts below read the arguments as two cards of this kind and 1000 money: one claim
        // leaves one card and 1000 plus the prize.
        open(cardId, 2, 1000L);
        boolean landscape = CardRegistry.getLandscapeFlags().get(cardId);
        assertEquals(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                room.getRequestedOrientation());
        // Only the portrait layout has the ad dialog.
        assertEquals(landscape, view(R.id.id_ad_dialog) == null);

        View cardView = view(R.id.giv);
        Bitmap coated = draw(cardView);
        int coating = coatingColor(coated);
        int covered = count(coated, coating);
        scratch();
        int left = count(draw(cardView), coating);
        // At least 1000 coating pixels must be gone; for example, 40000 covered needs fewer than
        // 39000 left.
        assertTrue("the coating is erased along the finger's path", left < covered - 1000);
        assertFalse("changing the card ends once scratching starts", view(R.id.id_buy_change_one_btn).isEnabled());

        int prize = card().getPrizeValue();
        Button claim = view(R.id.id_claim_btn);
        click(R.id.id_claim_btn);
        assertEquals(1000L + prize, money());
        assertEquals(1, cards(cardId));
        assertEquals(room.getString(R.string.button_next_card), claim.getText().toString());
        int tier = ScratchOdds.findPrizeIndex(cardId, prize);
        if (tier > 0) {
            assertTrue("the prize tier is recorded",
                    Arrays.stream(GameUtils.getPrizeRow(context, cardId)).anyMatch(t -> t == tier));
        }

        nextCard();
        assertEquals(room.getString(R.string.button_claim), claim.getText().toString());
        // The count must be above the midpoint of the fresh and scratched counts: with 40000
        // covered and 25000 left, the new card needs more than 32500.
        assertTrue("the next card is coated again", count(draw(cardView), coating) > (covered + left) / 2);
        // Dealing the next card changes neither the card count nor the money; only the claim
        // changed them.
        assertEquals(1, cards(cardId));
        assertEquals(1000L + prize, money());
    }
}
