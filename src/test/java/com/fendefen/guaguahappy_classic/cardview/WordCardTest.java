/*
 * Rebuilds each crossword card's printed grid from the coating's image cells, finds every word as
 * a run of two or more adjacent cells across or down, and works out which words the revealed
 * letters complete. It then maps each straight segment of the card's outline paths onto the one
 * word it spans from first to last cell. For every tier and mode in OwnLogicCardTest.DRAWS, it
 * requires the struck set to equal the complete set. The card is built once per run and laid out
 * again for each draw.
 */
package com.fendefen.guaguahappy_classic.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.scratch2.Particle;
import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * The crossword cards strike exactly the words of their printed grids whose letters the
 * revealed symbols cover.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WordCardTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "card {0}")
    public static Collection<Object[]> cards() {
        // Crossword, Deluxe_Cashword, Scratcher, Lucky_7_Cashword, Jumbo_Bucks
        return Arrays.asList(new Object[][] {{97}, {98}, {99}, {104}, {114}});
    }

    private final int cardId;

    public WordCardTest(int cardId) {
        this.cardId = cardId;
    }

    /** A run of two or more letter cells of a printed grid. */
    private static class Word {
        /**
         * These hold the position of the word's first cell and its direction; letters holds the
         * cell ids in reading order.
         */
        final float x, y;
        final boolean down;
        final List<Integer> letters = new ArrayList<>();

        Word(float x, float y, boolean down) {
            this.x = x;
            this.y = y;
            this.down = down;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            for (int letter : letters) {
                // Ids 1 to 26 print as A to Z and the any-letter mark as *, so a failing
                // assertEquals shows the words as text.
                s.append(letter == Integer.MAX_VALUE ? '*' : (char) ('A' + letter - 1));
            }
            return s.toString();
        }
    }

    @Test
    public void struckWordsAreTheWordsTheRevealedLettersComplete() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        CardBase card = OwnLogicCardTest.newCard(cardId);
        for (int[] draw : OwnLogicCardTest.DRAWS) {
            CardLayout layout = card.createLayout(context, draw[0], draw[1]);
            String what = "tier " + draw[0] + " mode " + draw[1] + " prize " + card.getPrizeValue();

            // The grids are printed on the coating: cells with a letter id, 0 for a block and
            // Integer.MAX_VALUE for a marked cell that stands for any letter.
            List<float[]> cells = new ArrayList<>();
            for (CardElement e : layout.overlayElements) {
                // Only single-id image elements with a non-zero id are kept, so blocks drop out;
                // each cell is stored as {x, y, id}.
                if (e.isImage && e.ids.length == 1 && e.ids[0] != 0) {
                    cells.add(new float[] {e.xs[0], e.ys[0], e.ids[0]});
                }
            }
            // The pitch is the smallest horizontal gap over 1 between two cells on the same row;
            // for example, cells at x 100, 140 and 220 give 40. If no two cells share a row, it
            // stays Float.MAX_VALUE.
            float pitch = Float.MAX_VALUE;
            for (float[] a : cells) {
                for (float[] b : cells) {
                    if (Math.abs(a[1] - b[1]) < 1 && Math.abs(a[0] - b[0]) > 1) {
                        pitch = Math.min(pitch, Math.abs(a[0] - b[0]));
                    }
                }
            }
            List<Word> words = new ArrayList<>();
            for (float[] c : cells) {
                for (boolean down : new boolean[] {false, true}) {
                    float dx = down ? 0 : pitch;
                    float dy = down ? pitch : 0;
                    // A word starts only at a cell with no neighbour one pitch before it in this
                    // direction, so each run is found once, from its first cell.
                    if (cellAt(cells, c[0] - dx, c[1] - dy, pitch) != null) {
                        continue;
                    }
                    Word word = new Word(c[0], c[1], down);
                    // The walk moves forward one pitch at a time until cellAt finds no cell. A
                    // lone cell makes a one-letter run, which is dropped below.
                    for (float[] d = c; d != null; d = cellAt(cells, d[0] + dx, d[1] + dy, pitch)) {
                        word.letters.add((int) d[2] == Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) d[2]);
                    }
                    if (word.letters.size() > 1) {
                        words.add(word);
                    }
                }
            }
            assertTrue(what, words.size() >= 19);

            Set<Integer> revealed = new HashSet<>();
            for (Particle p : layout.particles) {
                // Each particle's life value is taken as a revealed letter id.
                revealed.add(p.life);
            }
            // Word keeps Object's equals, so these sets compare by identity. That works because
            // complete and struck both hold objects taken from words.
            Set<Word> complete = new HashSet<>();
            for (Word word : words) {
                boolean covered = true;
                for (int letter : word.letters) {
                    // A word is complete when every cell is either the any-letter mark or a
                    // revealed letter.
                    covered &= letter == Integer.MAX_VALUE || revealed.contains(letter);
                }
                if (covered) {
                    complete.add(word);
                }
            }

            // Each strike runs from the first cell of its word to the last.
            Set<Word> struck = new HashSet<>();
            for (Path path : layout.outlinePaths) {
                List<ShadowPath.Point> points = shadowOf(path).getPoints();
                for (int i = 1; i < points.size(); i++) {
                    ShadowPath.Point a = points.get(i - 1);
                    ShadowPath.Point b = points.get(i);
                    // Only a LINE_TO point ends a drawn segment; a step into a MOVE_TO point draws
                    // nothing and is skipped.
                    if (b.getType() != ShadowPath.Point.Type.LINE_TO) {
                        continue;
                    }
                    Word hit = null;
                    for (Word word : words) {
                        float along0 = word.down ? a.getY() : a.getX();
                        float along1 = word.down ? b.getY() : b.getX();
                        float across0 = word.down ? a.getX() : a.getY();
                        float across1 = word.down ? b.getX() : b.getY();
                        float start = word.down ? word.y : word.x;
                        float side = word.down ? word.x : word.y;
                        int n = word.letters.size();
                        // The segment must stay on one line across, inside the band one pitch wide
                        // from the word's side, start inside its first cell and end inside its
                        // last. For a 5-letter across word at x 100 with pitch 40, it starts in
                        // [100, 140) and ends in (260, 300]. When several words match, the last
                        // one in words is taken.
                        if (across0 == across1 && across0 >= side && across0 < side + pitch
                                && along0 >= start && along0 < start + pitch
                                && along1 > start + (n - 1) * pitch && along1 <= start + n * pitch) {
                            hit = word;
                        }
                    }
                    assertTrue(what + ": a strike over no word", hit != null);
                    struck.add(hit);
                }
            }
            // Every complete word must be struck, and no other word.
            assertEquals(what, complete, struck);
            if (card.getPrizeValue() == 0) {
                // A card that pays nothing may still complete up to two words, but no more.
                assertTrue(what, complete.size() <= 2);
            }
        }
    }

    private static float[] cellAt(List<float[]> cells, float x, float y, float pitch) {
        for (float[] c : cells) {
            // A match within a quarter pitch on each axis absorbs small differences in cell
            // positions, while staying well short of the next cell.
            if (Math.abs(c[0] - x) < pitch / 4 && Math.abs(c[1] - y) < pitch / 4) {
                return c;
            }
        }
        return null;
    }
}
