package card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.scratch.ScratchOdds;

/**
 * Builds each card that shares the draw pipeline the way ScratchRoom does, on every tier and mode
 * ScratchRoom uses, and checks the prize it reports against its pay tables and its layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PipelineCardTest {
    private static final int[] PIPELINE_CARD_IDS = {0, 1, 3, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 83, 85, 87, 90,
            93, 94, 96, 100, 103, 105, 115, 117, 118};
    // {tier, mode}: the first card, the streak tiers and the four tickets.
    private static final int[][] DRAWS = {{3, 7770}, {0, 7770}, {1, 7770}, {2, 7770}, {1, 7771}, {1, 7772},
            {1, 7773}, {1, 7774}};

    @ParameterizedRobolectricTestRunner.Parameters(name = "card {0}")
    public static Collection<Object[]> cards() {
        ArrayList<Object[]> cards = new ArrayList<Object[]>();
        for (int id : PIPELINE_CARD_IDS) {
            cards.add(new Object[] {id});
        }
        return cards;
    }

    private final int cardId;

    public PipelineCardTest(int cardId) {
        this.cardId = cardId;
    }

    @Test
    public void reportsPayTablePrizesAndShowsThem() throws Exception {
        CardBase card = (CardBase) Class.forName(CardRegistry.getClassNames().get(cardId)).newInstance();
        Set<Integer> prizes = payTablePrizes(card.getClass());
        Context context = RuntimeEnvironment.getApplication();
        for (int[] draw : DRAWS) {
            for (int i = 0; i < 10; i++) {
                CardLayout layout = card.createLayout(context, draw[0], draw[1]);
                int prize = card.getPrizeValue();
                assertTrue(prize + " on tier " + draw[0] + ", mode " + draw[1],
                        prize == 0 || prizes.contains(prize));
                assertShows(layout, prize);
            }
        }
        // Tiers 5 to 7 force the three top prizes of the card's table in ScratchOdds.
        int[] top = ScratchOdds.getPrizeTable(cardId);
        for (int tier = 5; tier <= 7; tier++) {
            CardLayout layout = card.createLayout(context, tier, 7770);
            assertEquals(top[tier - 5], card.getPrizeValue());
            assertShows(layout, top[tier - 5]);
        }
    }

    private static void assertShows(CardLayout layout, int prize) {
        assertEquals(prize > 0, layout.streak);
        assertEquals(prize > 0, layout.hasMoney);
        if (prize > 0) {
            assertEquals(prize, layout.amount);
        }
    }

    /**
     * count × unit of every row of the card's pay tables, the static int[][] fields of rows
     * {count, unit, weight}.
     */
    private static Set<Integer> payTablePrizes(Class<?> type) throws IllegalAccessException {
        Set<Integer> prizes = new HashSet<Integer>();
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() != int[][].class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            int[][] rows = (int[][]) field.get(null);
            boolean payTable = true;
            for (int[] row : rows) {
                payTable &= row.length == 3;
            }
            for (int[] row : rows) {
                if (payTable) {
                    prizes.add(row[0] * row[1]);
                }
            }
        }
        return prizes;
    }
}
