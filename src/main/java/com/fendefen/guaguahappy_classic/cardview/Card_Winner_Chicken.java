/*
 * Builds a five-cell scratch-card layout from one of three weighted pay tables, chosen by mode.
 * buildCard first picks a winning row, either by a fixed jackpot amount for tiers 5 to 7 or by a
 * weighted random draw that some tier and mode pairs repeat. It then fills five cell amounts and
 * symbol indexes through the inherited helpers. Finally it places them at shuffled positions on a
 * new CardLayout. The outcome goes into inherited static fields as well as onto the layout.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * Five-cell card drawn from a weighted pay table. buildCard is static and writes inherited static
 * fields (prize, layout, prizeValues and others), so getPrizeValue reports whatever the latest build
 * stored.
 */
public class Card_Winner_Chicken extends CardBase {
	/**
	 * Each row is {count, amount, weight}: the prize is count times amount, and weight is the
	 * row's share of a 0 to 99999 draw. Here the weights total 34491, so about 34.5% of draws land
	 * on a row and the rest lose; for example {5, 100, 4000} pays 500.
	 */
	public static final int payTable[][] = {
			{1, 100, 10000},
			{2, 100, 4000},
			{1, 200, 4000},
			{3, 100, 3000},
			{1, 300, 3000},
			{5, 100, 4000},
			{1, 500, 4000},
			{10, 100, 600},
			{5, 200, 600},
			{1, 1000, 600},
			{6, 200, 200},
			{1, 1200, 100},
			{5, 300, 100},
			{1, 1500, 100},
			{10, 200, 20},
			{5, 400, 30},
			{1, 2000, 50},
			{10, 300, 20},
			{5, 600, 20},
			{1, 3000, 10},
			{5, 1000, 20},
			{1, 5000, 10},
			{10, 1000, 2},
			{5, 2000, 5},
			{1, 10000, 3},
			{1, 500000, 1},
	};

	// Pay table for modes 7771 and 7773
	public static final int payTable_B[][] = {
			{10, 200, 10000},
			{5, 400, 14750},
			{1, 2000, 10000},
			{10, 300, 10000},
			{5, 600, 10000},
			{1, 3000, 10000},
			{5, 1000, 15000},
			{1, 5000, 10000},
			{10, 1000, 2000},
			{5, 2000, 5000},
			{1, 10000, 3000},
			{1, 500000, 250},

	};

	// Pay table for modes 7772 and 7774
	public static final int payTable_J[][] = {
			{5, 1000, 20000},
			{1, 5000, 20000},
			{10, 1000, 20000},
			{5, 2000, 21440},
			{1, 10000, 10000},
			{1, 500000, 8580},
	};

	/**
	 * Indexed by each cell's symbol value from buildCard, which is always 0 to 5: 1 marks paid
	 * cells in the plain win path, 0 marks one cell in the alternative path, and 2 to 5 fill every
	 * other cell.
	 */
	private static final int[] symbolImages = { R.drawable.symbol_chicken_1, R.drawable.symbol_chicken_2, R.drawable.symbol_chicken_3,
			R.drawable.symbol_chicken_4, R.drawable.symbol_chicken_5, R.drawable.symbol_chicken_6 };

	@Override
	public int getPrizeOffset() {
		return 60;
	}

	@Override
	public int getPrice() {
		return 100;
	}

	@Override
	public int getPrizeValue() {
		return prize;
	}

	@Override
	public float getPrizeX() {
		return 2f;
	}

	@Override
	public float getPrizeY() {
		return 5f / 4;
	}

	@Override
	public int getPrizeSize() {
		return 5 * 160;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_winner_chicken_final;
	}

	@Override
	public int getNameRes() {
		return R.string.card_name_winner_chicken;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_winner_chicken_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_winner_chicken_snap;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return buildCard(context, tier, mode);
	}

	public static CardLayout buildCard(Context context, int tier, int mode) {
		// Modes 7771 and 7773 use payTable_B and modes 7772 and 7774 use payTable_J. The weights
		// of each of those tables total exactly 100000, so every draw from them lands on a row.
		// Any other mode uses the base table.
		int[][] paytable = payTable;

		switch (mode) {
			case 7771:
			case 7773:
				paytable = payTable_B;
				break;
			case 7772:
			case 7774:
				paytable = payTable_J;
				break;
		}

		areaCount = 1;
		// These are exactly the distinct row prizes (count times amount) of the base table, which
		// also cover every prize in payTable_B and payTable_J.
		prizeValues = new int[] { 100, 200, 300, 500, 1000, 1200, 1500, 2000, 3000, 5000, 10000, 500000 };

		prizeCount = prizeValues.length;

		final int mainCount = 5;
		final int[] mains = new int[mainCount];
		final int[] mainMultis = new int[mainCount];
		boolean win = false;
		int i = 0;
		int rdm = 0;

		switch (tier) {
			case 5:
			case 6:
			case 7:
				// tiers 5 to 7 force the first tier paying a fixed amount
				prize = 0;
				// Tier 5 seeks 500000, tier 6 10000 and tier 7 5000. The scan stops on the first
				// row with that product, so in the base table tier 7 takes {5, 1000} rather than
				// the later {1, 5000}. rdm accumulates the weights up to that row.
				final int jpAmount = tier == 5 ? 500000 : (tier == 6 ? 10000 : 5000);
				for (i = 0; i < paytable.length; i++) {
					final int[] row = paytable[i];
					rdm += row[2];
					if (jpAmount == (prize = row[0] * row[1])) {
						break;
					}
				}
				// When no row matches, rdm is reset to 0, which makes the serial number 0.
				if (i == paytable.length) {
					rdm = 0;
				}
				win = true;
				break;

			default:
				int tickets = 0;
				int sum;
				loop_win: do {
					tickets++;
					// get winning tier
					rdm = GameUtils.random.nextInt(100000);
					prize = 0;
					sum = 0;
					win = false;
					// The first row whose running weight total exceeds rdm wins. For example, rdm
					// 12000 passes the first row (total 10000) and stops on the second (total
					// 14000), paying 2 x 100 = 200. An rdm of 34491 or more passes every base row
					// and leaves win false.
					for (i = 0; i < paytable.length; i++) {
						final int[] row = paytable[i];
						sum += row[2];
						if (rdm < sum) {
							prize = row[0] * row[1];
							win = true;
							break;
						}
					}

					// Tier 0 and unlisted tiers keep the first draw. Tier 1 redraws until a
					// win. Tier 2 redraws until a loss, which ends only because this base table
					// loses about 65% of draws. Tier 3 redraws losses for at most 4 tickets.
					if (mode == 7770) {

						if (tier == 0) {
							break;
						}

						switch (tier) {
							case 1:
								if (!win) {
									continue loop_win;
								}
								break;
							case 2:
								if (win) {
									continue loop_win;
								}
								break;
							case 3:
								if (!win && tickets < 4) {
									continue loop_win;
								}
								break;
						}
					} else if (mode == 7773) {
						// Modes 7773 and 7774 redraw until the prize reaches 10000, which both of
						// their tables give only on three 10000 rows and the 500000 row. In
						// payTable_B those rows weigh 10250 of 100000, so about one draw in ten is
						// kept. Modes 7771 and 7772 reach the break with the first draw.
						if (prize < 10000) {
							continue loop_win;
						}
					} else if (mode == 7774) {
						if (prize < 10000) {
							continue loop_win;
						}
					}
					break;
				} while (true);

				break;

		}

		final int paidCount;
		if (win) {
			// Rows paying 5 or more times get a one-in-three chance of this path. Here fillAmounts
			// is called with true, every cell gets a symbol from 2 to 5, and then one random cell
			// gets symbol 0.
			if (paytable[i][0] >= 5 && GameUtils.random.nextInt(3) == 0) {
				paidCount = fillAmounts(paytable[i][0], paytable[i][1], mains,
						new boolean[mainCount], pool, true);
				for (int j = 0; j < mainCount; j++) {
					mainMultis[j] = GameUtils.random.nextInt(4) + 2;
				}
				mainMultis[GameUtils.random.nextInt(mainCount)] = 0;
			} else {
				// Otherwise the first paidCount cells get symbol 1 and the rest a random symbol
				// from 2 to 5.
				paidCount = fillAmounts(paytable[i][0], paytable[i][1], mains, new boolean[mainCount], pool, false);
				for (int j = 0; j < mainCount; j++) {
					if (j < paidCount) {
						mainMultis[j] = 1;
					} else {
						mainMultis[j] = GameUtils.random.nextInt(4) + 2;
					}
				}
			}
		} else {
			// A losing card gets a randomPrize amount in every cell and symbols only from 2 to 5,
			// and no amount element is flagged.
			for (int j = 0; j < mainCount; j++) {
				mains[j] = randomPrize();
				mainMultis[j] = GameUtils.random.nextInt(4) + 2;
			}
			paidCount = 0;
		}

		layout = new CardLayout();

		final float[] amountSizes = { 50 * SharedState.scale };
		final float[] serialSizes = { SharedState.scale * 30 };

		// indices maps cell j to a shuffled slot, so one cell's symbol and amount share a slot
		// while the slot order changes per card. Symbols sit at (tx, ty) and amounts at (tx, txm),
		// all multiplied by SharedState.scale.
		int[] indices = shuffle(new int[] { 0, 1, 2, 3, 4 });

		final float[] tx = new float[]{460,620,460,620,460};
		final float[] ty = new float[]{ 55, 55, 190, 190, 325 };
		final float[] txm = new float[]{ 162, 162, 297, 297, 432 };

		for (int j = 0; j < 5; j++) {

			layout.elements.add(new CardElement(false, 1, new float[] { SharedState.scale* tx[indices[j]] },
					new float[] { SharedState.scale*ty[indices[j]] }, new int[] { symbolImages[mainMultis[j]] }, new float[] { 0 },
					new int[] { 0xaa000000 }));

			// Only the first paidCount amount elements get true as their first flag; the shuffled
			// slots keep those cells from sitting in fixed places.
			layout.elements.add(new CardElement(j < paidCount, 1, new float[] { SharedState.scale* tx[indices[j]] },
					new float[] { SharedState.scale*txm[indices[j]] }, new String[] {
					String.format(FormatStrings.prizeFormat, mains[j]) }, amountSizes,
					new float[] { CardBase.textScale(CardBase.scaleTable, mains[j]) }, new int[] { 0x77000000 }));
		}

		// serial number derived from the drawn ticket number
		layout.elements.add(new CardElement(false, 1, new float[] { SharedState.scale*42 }, new float[] { SharedState.scale*447 },
				new String[] { String.format(FormatStrings.serialFormat, Math.abs(rdm * (GameUtils.random.nextInt(9999) + 1)) % 100000) },
				serialSizes, new int[] { 0xaa000000 }));

		// For tiers 5 to 7, win is true although no random draw was made.
		layout.setWin(win);
		layout.setPrize(prize);

		return layout;
	}

}
