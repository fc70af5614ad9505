package com.fendefen.guaguahappy_classic.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

import app.scratch.ScratchOdds;
import app.scratch2.SharedState;
import card.CardBase;
import card.CardLayout;
import card.CardRegistry;

/**
 * The cards that lay out their prizes with logic of their own, built as ScratchRoom builds them
 * and drawn on every tier and mode it asks for.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OwnLogicCardTest {
    // {tier, mode}: the first card, the streak tiers, the four tickets and the big-prize rounds
    static final int[][] DRAWS = {{3, 7770}, {0, 7770}, {1, 7770}, {2, 7770}, {1, 7771}, {1, 7772},
            {1, 7773}, {1, 7774}, {5, 7770}, {6, 7770}, {7, 7770}};

    @ParameterizedRobolectricTestRunner.Parameters(name = "card {0}")
    public static Collection<Object[]> cards() {
        // Crossword, Deluxe_Cashword, Scratcher, Domino, Dice_Game, Lucky_7_Cashword,
        // Diamond_Dig_It, Match_3_Tripler, Jewel, Money_Vault, Frog_Jump, Jumbo_Bucks, Ocean_Fortune,
        // Winner_Chicken, Fortune_Wheel
        return Arrays.asList(new Object[][] {{97}, {98}, {99}, {101}, {102}, {104}, {106}, {107}, {109},
                {110}, {113}, {114}, {121}, {86}, {89}});
    }

    private final int cardId;

    public OwnLogicCardTest(int cardId) {
        this.cardId = cardId;
    }

    static CardBase newCard(int cardId) throws ReflectiveOperationException {
        SharedState.scale = 1f;
        return (CardBase) Class.forName(CardRegistry.getClassNames().get(cardId)).newInstance();
    }

    @Test
    public void everyDrawPaysAPrizeOfItsTableAndShowsIt() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        CardBase card = newCard(cardId);
        for (int[] draw : DRAWS) {
            for (int n = 0; n < 4; n++) {
                CardLayout layout = card.createLayout(context, draw[0], draw[1]);
                int prize = card.getPrizeValue();
                String what = "tier " + draw[0] + " mode " + draw[1] + " prize " + prize;
                int index = ScratchOdds.findPrizeIndex(cardId, prize);
                assertTrue(what, prize == 0 || index > 0);
                if (draw[0] >= 5) {
                    // Tiers 5, 6 and 7 force the card's first, second and third prize.
                    assertEquals(what, draw[0] - 4, index);
                }
                if (draw[1] == 7770 && draw[0] == 1 || draw[1] == 7773) {
                    assertTrue(what, prize > 0);
                }
                if (draw[1] == 7770 && draw[0] == 2) {
                    assertEquals(what, 0, prize);
                }
                assertEquals(what, prize > 0, layout.streak);
                assertEquals(what, prize > 0, layout.hasMoney);
                if (prize > 0) {
                    assertEquals(what, prize, layout.amount);
                }
                assertTrue(what, layout.elements.size() > 0);
            }
        }
    }
}
