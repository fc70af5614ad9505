/*
 * Lays out cards 13 and 86 on several prize tiers and checks every pair of text ink boxes on each
 * layout for overlap. Each text is measured in the card font at its own size. Its horizontal
 * extent is multiplied by the element's scaleX, its vertical extent is not, and the box is placed
 * at the element's x and baseline y. The assertion message names both texts and their boxes.
 */
package card;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.scratch2.SharedState;

/**
 * The texts of a card face, measured in the card font with the squeeze the card gives them, stay
 * apart on the cards whose amounts ran into each other: Black Jack's seven-digit amounts and Winner
 * Chicken's six-digit ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmountsApartTest {

    @Test
    public void theTextsOnACardFaceDoNotOverlap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A scale of 1 keeps the layout coordinates in the same units as the unscaled font
        // measurements.
        SharedState.scale = 1f;
        Paint paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DroidSans-Bold.ttf"));
        for (int cardId : new int[] {13, 86}) {
            CardBase card = (CardBase) Class.forName(CardRegistry.getClassNames().get(cardId)).newInstance();
            // Tiers 1, 5, 6 and 7 appear twice, so each is laid out and checked a second time.
            for (int tier : new int[] {0, 1, 5, 6, 7, 1, 5, 6, 7}) {
                List<RectF> boxes = new ArrayList<RectF>();
                List<String> texts = new ArrayList<String>();
                for (CardElement e : card.createLayout(context, tier, 7770).elements) {
                    // The loop condition skips image elements entirely; only text entries below
                    // count are measured.
                    for (int j = 0; !e.isImage && j < e.count; j++) {
                        paint.setTextSize(e.textSizes[j]);
                        Rect ink = new Rect();
                        paint.getTextBounds(e.texts[j], 0, e.texts[j].length(), ink);
                        // getTextBounds gives the ink relative to the baseline origin, so top is
                        // negative. For example, ink from left 1 to right 41 with scaleX 0.5 at x
                        // 100 spans 100.5 to 120.5.
                        RectF box = new RectF(e.xs[j] + ink.left * e.scaleX[j], e.ys[j] + ink.top,
                                e.xs[j] + ink.right * e.scaleX[j], e.ys[j] + ink.bottom);
                        // Each new box is checked against every box already placed on this layout,
                        // so every pair is compared once. The lists start empty for each tier.
                        for (int k = 0; k < boxes.size(); k++) {
                            assertFalse("card " + cardId + ": " + texts.get(k) + " " + boxes.get(k) + " and " + e.texts[j] + " " + box,
                                    RectF.intersects(box, boxes.get(k)));
                        }
                        boxes.add(box);
                        texts.add(e.texts[j]);
                    }
                }
            }
        }
    }
}
