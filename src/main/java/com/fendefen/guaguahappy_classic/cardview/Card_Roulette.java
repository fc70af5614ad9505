/*
 * Builds a roulette-style scratch card. A weighted roll over one of three prize tables picks a
 * prize. A 20-number board is then reshuffled until the number of completed winning lines fits
 * that prize. The layout is built from those numbers, the per-line amounts, a 36-symbol grid and
 * the roll. The prize and board state go through static AnimHelper fields (currentPrize,
 * slotCount, prizeValues, prizeCount, layout), which each build overwrites. getPrizeValue reads
 * currentPrize, so it reports the most recent buildBoard call, and createLayout passes tier and
 * mode straight to buildBoard.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.Particle;
import app.scratch2.SharedState;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Roulette extends CardBase {

	@Override
	public int getPrice() {
		return 500;
	}

	@Override
	public int getPrizeOffset() {
		return 17;
	}

	@Override
	public float getPrizeY() {
		return 1.09f;
	}

	@Override
	public float getPrizeX() {
		return 2.0f;
	}

	@Override
	public int getPrizeSize() {
		return 588;
	}

	@Override
	public int getNameRes() {
		return R.string.card_name_roulette;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_roulette_final;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_roulette_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_roulette_snap;
	}

	@Override
	public int getPrizeValue() {
		// This is whatever the last buildBoard left in the shared static field, not a value stored
		// per card instance.
		return AnimHelper.currentPrize;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return buildBoard(context, tier, mode);
	}

	/**
	 * Each row is {count, unit, weight}, and its prize is count times unit. The weights are summed
	 * in order against a roll from 0 to 99999. They add up to 24467, so a roll of 24467 or more
	 * matches no row and loses. Example: a roll of 7000 passes the first row (cumulative 6000) and
	 * lands in the second row (cumulative 8000), giving 1 x 500 = 500.
	 */
	public static final int[][] prizeTable = new int[][] {
	// @formatter:off
	new int[] { 5, 100, 6000 },
	new int[] { 1, 500, 2000 },
	new int[] { 10, 100, 2000 },
	new int[] { 5, 200, 1500 },
	new int[] { 1, 1000, 850 },
	new int[] { 3, 500, 2500 },
	new int[] { 1, 1500, 1000 },
	new int[] { 10, 200, 1500 },
	new int[] { 2, 1000, 1000 },
	new int[] { 1, 2000, 500 },
	new int[] { 5, 500, 1500 },
	new int[] { 1, 2500, 1000 },
	new int[] { 3, 1000, 1000 },
	new int[] { 1, 3000, 500 },
	new int[] { 5, 1000, 700 },
	new int[] { 1, 5000, 300 },
	new int[] { 10, 1000, 150 },
	new int[] { 2, 5000, 100 },
	new int[] { 1, 10000, 50 },
	new int[] { 10, 2000, 100 },
	new int[] { 2, 10000, 50 },
	new int[] { 1, 20000, 50 },
	new int[] { 10, 10000, 50 },
	new int[] { 2, 50000, 30 },
	new int[] { 1, 100000, 20 },
	new int[] { 10, 20000, 5 },
	new int[] { 2, 100000, 3 },
	new int[] { 1, 200000, 2 },
	new int[] { 5, 100000, 3 },
	new int[] { 1, 500000, 2 },
	new int[] { 1, 1000000, 1 },
	new int[] { 1, 25000000, 1 }
	// @formatter:on
	};

	/**
	 * Same row layout as prizeTable. buildBoard uses it for modes 7771 and 7773.
	 */
	public static final int[][] prizeTableHigh = new int[][] {
	// @formatter:off
	new int[] { 3, 500, 159 + 16000 },
	new int[] { 1, 1500, 10000 },
	new int[] { 10, 200, 10000 },
	new int[] { 2, 1000, 5000 },
	new int[] { 1, 2000, 5000 },
	new int[] { 5, 500, 12000 },
	new int[] { 1, 2500, 8000 },
	new int[] { 3, 1000, 15000 },
	new int[] { 1, 3000, 5000 },
	new int[] { 5, 1000, 5000 },
	new int[] { 1, 5000, 5000 },
	new int[] { 10, 1000, 1000 },
	new int[] { 2, 5000, 500 },
	new int[] { 1, 10000, 500 },
	new int[] { 10, 2000, 400 },
	new int[] { 2, 10000, 200 },
	new int[] { 1, 20000, 200 },
	new int[] { 10, 10000, 250 },
	new int[] { 2, 50000, 150 },
	new int[] { 1, 100000, 100 },
	new int[] { 10, 20000, 150 },
	new int[] { 2, 100000, 100 },
	new int[] { 1, 200000, 50 },
	new int[] { 5, 100000, 120 },
	new int[] { 1, 500000, 80 },
	new int[] { 1, 1000000, 40 },
	new int[] { 1, 25000000, 1 }
	// @formatter:on
	};

	/**
	 * Same row layout as prizeTable. buildBoard uses it for modes 7772 and 7774, and its smallest
	 * prize is 5000.
	 */
	public static final int[][] prizeTableLow = new int[][] {
	// @formatter:off
	new int[] { 5, 1000, 20000 },
	new int[] { 1, 5000, 13450 },
	new int[] { 10, 1000, 12000 },
	new int[] { 2, 5000, 10000 },
	new int[] { 1, 10000, 8000 },
	new int[] { 10, 2000, 10000 },
	new int[] { 2, 10000, 5000 },
	new int[] { 1, 20000, 5000 },
	new int[] { 10, 10000, 7000 },
	new int[] { 2, 50000, 3000 },
	new int[] { 1, 100000, 2000 },
	new int[] { 10, 20000, 1000 },
	new int[] { 2, 100000, 1000 },
	new int[] { 1, 200000, 500 },
	new int[] { 5, 100000, 1000 },
	new int[] { 1, 500000, 500 },
	new int[] { 1, 1000000, 500 },
	new int[] { 1, 25000000, 50 }
	// @formatter:on
	};

	/**
	 * Counts how many of the 20 winning lines have every number present among the 20 board slots.
	 * The per-line result is written into isMarked, so isMarked must have at least as many entries
	 * as winningLines.
	 */
	private static int matchLines(int[] slots, boolean[] isMarked) {
		int hits = 0;
		for (int i = 0, len = winningLines.length; i < len; ++i) {
			boolean ok = true;
			for (int j = 0; j < 5; ++j) {
				int item = winningLines[i][j];
				// A zero pads lines shorter than five numbers and ends that line's check.
				if (item == 0)
					break;
				boolean equals = false;
				for (int k = 0; k < 20; ++k) {
					if (slots[k] == item) {
						equals = true;
						break;
					}
				}
				if (!equals) {
					ok = false;
					break;
				}
			}
			if (ok)
				++hits;
			// Every entry is overwritten, so isMarked carries nothing over from an earlier
			// shuffle.
			isMarked[i] = ok;
		}
		return hits;
	}

	public static CardLayout buildBoard(Context context, int tier,
			int mode) {
		// Unknown modes fall back to the standard table.
		final int[][] table;
		switch (mode) {
		case 7770:
			table = prizeTable;
			break;
		case 7771:
			table = prizeTableHigh;
			break;
		case 7772:
			table = prizeTableLow;
			break;
		case 7773:
			table = prizeTableHigh;
			break;
		case 7774:
			table = prizeTableLow;
			break;
		default:
			table = prizeTable;
			break;
		}
		// These shared fields are reset on every build, before any slot amount is generated.
		AnimHelper.slotCount = 20;
		AnimHelper.prizeValues = new int[] { 100, 200, 500, 1000, 1500,
				2000, 2500, 3000, 5000, 10000, 20000, 100000, 200000, 500000,
				1000000, 25000000 };
		AnimHelper.prizeCount = AnimHelper.prizeValues.length;
		final int[] slots = new int[20];
		int[] combs, nums = new int[20];
		final boolean[] isMarked = new boolean[20];
		boolean forcedPrize;
		// Tiers 5 to 7 skip the random roll and pin a fixed top prize.
		switch (tier) {
		case 5:
		case 6:
		case 7:
			forcedPrize = true;
			break;
		default:
			forcedPrize = false;
			break;
		}
		boolean winning;
		int index, total, r;
		if (!forcedPrize) {
			int n = 0;
			// draw until the result fits the requested card and version
			for (;;) {
				++n;
				total = 0;
				index = 0;
				winning = false;
				r = GameUtils.random.nextInt(100000);
				AnimHelper.currentPrize = 0;
				for (int i = 0, len = table.length; i < len; ++i) {
					total += table[i][2];
					if (r < total) {
						// The first row whose cumulative weight exceeds the roll wins. index keeps
						// that row, because the board step needs its count and unit.
						AnimHelper.currentPrize = table[i][0] * table[i][1];
						winning = true;
						index = i;
						break;
					}
				}
				// Mode 7770 forces a win for tier 1 and a loss for tier 2. For tier 3 it
				// redraws a loss only on the first draw. Modes 7773 and 7774 redraw until the
				// prize reaches 10000 or 100000.
				if (mode == 7770) {
					if ((tier == 1 && winning == false)
							|| (tier == 2 && winning == true)
							|| (tier == 3 && winning == false && n < 2)) {
						continue;
					}
				} else if (mode == 7773 && AnimHelper.currentPrize < 10000)
					continue;
				else if (mode == 7774 && AnimHelper.currentPrize < 100000)
					continue;
				break;
			}
		} else {
			AnimHelper.currentPrize = 0;
			final int targetPrize;
			// The first row whose product equals the target is used. For 500000 in prizeTable that
			// is the 5 x 100000 row, which comes before the 1 x 500000 row.
			switch (tier) {
			case 5:
				targetPrize = 25000000;
				break;
			case 6:
				targetPrize = 1000000;
				break;
			case 7:
				targetPrize = 500000;
				break;
			default:
				targetPrize = 0;
				break;
			}
			// fixed prize: the shown roll is the last roll that falls in the matching row
			total = 0;
			index = table.length;
			winning = true;
			for (int i = 0, len = table.length; i < len; ++i) {
				total += table[i][2];
				AnimHelper.currentPrize = table[i][0] * table[i][1];
				if (targetPrize == AnimHelper.currentPrize) {
					index = i;
					break;
				}
			}
			// total is the cumulative weight through the matched row, so subtracting one gives the
			// last roll inside it. Example: 25000000 in prizeTable gives 24467 - 1 = 24466.
			if (index == table.length)
				total = 0;
			else
				--total;
			r = total;
		}
		int[] allNumbers = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
				12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
				27, 28, 29, 30, 31, 32, 33, 34, 35, 36 };
		// Reshuffles until the completed-line count agrees with the result. A loss needs zero
		// lines, and a win needs at least one line and no more than the row's count.
		for (;;) {
			allNumbers = AnimHelper.shuffle(allNumbers);
			for (int i = 0; i < 20; ++i)
				slots[i] = allNumbers[i];
			final int hit = matchLines(slots, isMarked);
			if (!winning && hit > 0) {
				continue;
			}
			if (winning && hit > table[index][0]) {
				continue;
			}
			if (winning && hit == 0) {
				continue;
			}
			boolean noGood = false;
			if (winning) {
				// The AnimHelper combination helpers are called again until they produce at least
				// one candidate for splitting the row's count over the hit lines.
				ArrayList<int[]> pairs = new ArrayList<int[]>();
				for (;;) {
					AnimHelper.collectCombos(table[index][0],
							AnimHelper.countCombos(table[index][0], hit),
							pairs, AnimHelper.pool);
					if (pairs.size() > 0)
						break;
				}
				combs = new int[hit];
				// Picks random candidates. A zero in any position counts as unusable, and once the
				// hundredth attempt is reached the board is marked noGood and reshuffled.
				for (int j = 0;;) {
					++j;
					AnimHelper.copyInto(
							combs,
							pairs.get(GameUtils.random.nextInt(pairs.size())),
							true);
					boolean hasError = false;
					for (int i = 0; i < hit; ++i) {
						if (combs[i] == 0) {
							hasError = true;
							break;
						}
					}
					if ((hasError && j < 100) == false) {
						if (j >= 100) {
							noGood = true;
						}
						break;
					}
				}
			} else
				combs = null;
			if (!noGood) {
				if (winning) {
					int j = 0;
					// nums is indexed by winning line, not by board slot. Each completed line
					// shows its share times the row's unit, and every other line shows a random
					// amount.
					for (int i = 0; i < AnimHelper.slotCount; ++i) {
						if (isMarked[i]) {
							nums[i] = combs[j] * table[index][1];
							++j;
						} else {
							nums[i] = AnimHelper.randomPrize();
						}
					}
				} else {
					for (int i = 0; i < AnimHelper.slotCount; ++i) {
						nums[i] = AnimHelper.randomPrize();
					}
				}
				break;
			}
		}

		AnimHelper.layout = new CardLayout();
		AnimHelper.layout.scratchable = true;

		// The 20 board numbers fill 10 columns of two rows. Example: slot 5 sits in column 2, so x
		// = 155 (plus 9 if the number is one digit, to centre it) and y = 297 + 48 = 345.
		for (int i = 0; i < 20; ++i) {
			final int column = i / 2;
			final int x = 55 + column * 50 + (slots[i] < 10 ? 9 : 0);
			final int y = 297 + (i % 2) * 48;
			AnimHelper.layout.elements.add(new CardElement(false, 1,
					new float[] { x * SharedState.scale },
					new float[] { y * SharedState.scale },
					new String[] { String.valueOf(slots[i]) },
					new float[] { 32 * SharedState.scale },
					new float[] { 1 },
					new int[] { colorForNumber(slots[i]) }));
			// Each number also gets a particle, offset 15 right and 15 up from its text.
			AnimHelper.layout.particles.add(new Particle(
					(x + 15) * SharedState.scale, (y - 15)
							* SharedState.scale, slots[i]));
		}

		// Fixed positions of the 20 line amounts, in the same order as winningLines.
		final int[] ixs = new int[] { 477, 477, 477, 62, 62, 477, 477, 477,
				62, 62, 477, 477, 477, 62, 62, 477, 477, 477, 62, 62 };
		final int[] iys = new int[] { 443, 489, 535, 466, 533, 581, 627, 673,
				601, 669, 719, 765, 810, 738, 807, 857, 901, 949, 876, 948 };

		final int fontSize = 30;

		for (int i = 0; i < AnimHelper.slotCount; ++i) {
			// An element is flagged when its line was completed, which ties the displayed amount
			// to the matchLines result.
			AnimHelper.layout.elements.add(new CardElement(isMarked[i], 1,
					new float[] { ixs[i] * SharedState.scale },
					new float[] { iys[i] * SharedState.scale },
					new String[] { String.format(FormatStrings.moneyFormat,
							nums[i]) }, new float[] { fontSize
							* SharedState.scale },
					new float[] { AnimHelper.textScale(AnimHelper.scaleTable,
							nums[i]) }, new int[] { 0x77000000 }));
		}

		final float[] ix1s = new float[36];
		final float[] iy1s = new float[36];

		// The 36 roulette symbols form 3 columns by 12 rows. Example: symbol 36 (i = 35) sits at x
		// = 213 + 2 x 73.5 = 360 and y = 415 + 11 x 45.9 = 919.9.
		for (int i = 0; i < 36; ++i) {
			ix1s[i] = 213 + (i % 3) * 73.5f;
		}
		for (int i = 0; i < 36; ++i) {
			iy1s[i] = 415 + (i / 3) * 45.9f;
		}

		for (int i = 0; i < 36; ++i) {
			AnimHelper.layout.elements.add(new CardElement(false, 1,
					new float[] { ix1s[i] * SharedState.scale },
					new float[] { iy1s[i] * SharedState.scale },
					new int[] { R.drawable.symbol_roulette_empty },
					new int[] { R.drawable.symbol_roulette_mark },
					new float[] { 0 }, new int[] { 0xFF000000 },
					new int[] { i + 1 }));
		}

		// The roll is shown on the card. For forced tiers it is the value derived from the table
		// rather than a random draw.
		final String seqText = String.format(FormatStrings.rollFormat, r);

		final int color = 0xAA000000;
		AnimHelper.layout.elements.add(new CardElement(false,
				1,
				new float[] { 487 * SharedState.scale },
				new float[] { 1041 * SharedState.scale },
				new String[] { seqText },
				new float[] { 25 * SharedState.scale },
				new float[] { 1 },
				new int[] { (int) color }));

		// Winning and prize go on the layout as decided above, and the same currentPrize is
		// returned by getPrizeValue.
		AnimHelper.layout.setWinning(winning);
		AnimHelper.layout.setPrize(AnimHelper.currentPrize);

		return AnimHelper.layout;
	}

	/**
	 * Twenty lines of three to five numbers, zero-padded to length five. Their order must match
	 * ixs, iys and the isMarked indexes.
	 */
	private static final int[][] winningLines = new int[][] {
			// @formatter:off
			new int[] { 1, 2, 3, 0, 0 }, new int[] { 4, 5, 6, 0, 0 },
			new int[] { 7, 8, 9, 0, 0 }, new int[] { 1, 3, 5, 7, 9 },
			new int[] { 2, 4, 6, 8, 0 }, new int[] { 10, 11, 12, 0, 0 },
			new int[] { 13, 14, 15, 0, 0 }, new int[] { 16, 17, 18, 0, 0 },
			new int[] { 12, 14, 16, 18, 0 }, new int[] { 10, 11, 13, 15, 17 },
			new int[] { 19, 20, 21, 0, 0 }, new int[] { 22, 23, 24, 0, 0 },
			new int[] { 25, 26, 27, 0, 0 }, new int[] { 19, 21, 23, 25, 27 },
			new int[] { 20, 22, 24, 26, 0 }, new int[] { 28, 29, 30, 0, 0 },
			new int[] { 31, 32, 33, 0, 0 }, new int[] { 34, 35, 36, 0, 0 },
			new int[] { 30, 32, 34, 36, 0 }, new int[] { 28, 29, 31, 33, 35 },
			// @formatter:on
	};

	/**
	 * Numbers 1 to 36 split into two fixed ARGB colour groups. Any other value gets the default
	 * colour.
	 */
	private static int colorForNumber(int n) {
		switch (n) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 12:
		case 14:
		case 16:
		case 18:
		case 19:
		case 21:
		case 23:
		case 25:
		case 27:
		case 30:
		case 32:
		case 34:
		case 36:
			return 0xAAE60011;
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
		case 11:
		case 13:
		case 15:
		case 17:
		case 20:
		case 22:
		case 24:
		case 26:
		case 28:
		case 29:
		case 31:
		case 33:
		case 35:
			return 0xAA000000;
		default:
			return 0xAAFF0000;
		}
	}
}
