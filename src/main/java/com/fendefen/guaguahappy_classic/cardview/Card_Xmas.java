/*
 * Builds a five-area scratch-card layout from one of three weighted pay tables, chosen by mode.
 * buildCard first picks a row, either by a fixed jackpot amount for tiers 5 to 7 or by a weighted
 * draw that some tier and mode pairs repeat. It then uses the inherited combo helpers to split the
 * row's count into one value per area and fills each area through the fill helpers. Each area's
 * fill result, kept in mains, sets how many of that area's shuffled elements are flagged when the
 * layout is assembled. The outcome goes into inherited static fields as well as onto the layout.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * Five-area card drawn from a weighted pay table. buildCard is static and writes inherited static
 * fields, so getPrizeValue reports the latest build.
 */
public class Card_Xmas extends CardBase {
	/**
	 * Rows are {count, amount, weight}, and the prize is count times amount. These weights total
	 * 41071 of the 0 to 99999 draw range, so about 41% of draws land on a row; for example {10,
	 * 100, 2000} pays 1000.
	 */
	public static final int payTable[][] = {
			{5, 100, 9000},
			{1, 500, 9000},
			{6, 100, 1630},
			{3, 200, 1000},
			{2, 300, 1000},
			{1, 600, 2000},
			{10, 100, 2000},
			{5, 200, 2000},
			{2, 500, 3000},
			{1, 1000, 3000},
			{10, 200, 1000},
			{5, 400, 1000},
			{2, 1000, 1000},
			{1, 2000, 1000},
			{10, 500, 500},
			{5, 1000, 500},
			{1, 5000, 1000},
			{7, 1000, 200},
			{1, 7000, 1000},
			{10, 1000, 50},
			{5, 2000, 50},
			{2, 5000, 50},
			{1, 10000, 50},
			{10, 5000, 10},
			{5, 10000, 10},
			{1, 50000, 10},
			{10, 10000, 2},
			{5, 20000, 2},
			{2, 50000, 2},
			{1, 100000, 4},
			{1, 5000000, 1},

	};

	// Pay table for modes 7771 and 7773
	public static final int payTable_B[][] = {
			{10, 100, 5000},
			{5, 200, 5000},
			{2, 500, 10000},
			{1, 1000, 10000},
			{10, 200, 5000},
			{5, 400, 5000},
			{2, 1000, 5000},
			{1, 2000, 5000},
			{10, 500, 5000},
			{5, 1000, 5000},
			{1, 5000, 10000},
			{7, 1000, 10000},
			{1, 7000, 10000},
			{10, 1000, 2000},
			{5, 2000, 2000},
			{2, 5000, 2000},
			{1, 10000, 2190},
			{10, 5000, 500},
			{5, 10000, 500},
			{1, 50000, 500},
			{10, 10000, 50},
			{5, 20000, 50},
			{2, 50000, 100},
			{1, 100000, 100},
			{1, 5000000, 10},

	};

	// Pay table for modes 7772 and 7774
	public static final int payTable_J[][] = {
			{10, 500, 1550},
			{5, 1000, 2000},
			{1, 5000, 2000},
			{7, 1000, 15000},
			{1, 7000, 15000},
			{10, 1000, 5000},
			{5, 2000, 5000},
			{2, 5000, 10000},
			{1, 10000, 10000},
			{10, 5000, 3000},
			{5, 10000, 10000},
			{1, 50000, 10000},
			{10, 10000, 2500},
			{5, 20000, 2500},
			{2, 50000, 2500},
			{1, 100000, 3500},
			{1, 5000000, 450},

	};

	/**
	 * getPrizeSize returns this value.
	 */
	public static int prizeSize = 750;
	/**
	 * nameRes, originalImage, finalImage and snapImage back getNameRes, getIconRes,
	 * getFinalImageRes and getSnapImageRes. They are static and not final, so reassigning one
	 * changes what every instance's getter returns.
	 */
	public static int nameRes = R.string.card_name_xmas;
	public static int infoRes = R.string.card_info_xmas;
	public static int originalImage = R.drawable.card_xmas_ori;
	public static int finalImage = R.drawable.card_xmas_final;
	public static int snapImage = R.drawable.card_xmas_snap;

	/**
	 * Eight entries, indexed by the area 2 values in jp and jpMultis. The candidate list 0 to 7
	 * passed for that area in buildCard must stay within this length.
	 */
	private static int[] symbolImages = { R.drawable.symbol_common_6, R.drawable.symbol_common_17, R.drawable.symbol_common_22,
			R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_10, R.drawable.symbol_common_23,
			R.drawable.symbol_common_2 };

	@Override
	public int getPrizeOffset() {
		return 30;
	}

	@Override
	public int getPrice() {
		return 500;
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
		return 4f / 1;
	}

	@Override
	public int getPrizeSize() {
		return prizeSize;
	}

	@Override
	public int getFinalImageRes() {
		return finalImage;
	}

	@Override
	public int getNameRes() {
		return nameRes;
	}

	@Override
	public int getIconRes() {
		return originalImage;
	}

	@Override
	public int getSnapImageRes() {
		return snapImage;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return buildCard(context, tier, mode);
	}

	public static CardLayout buildCard(Context context, int tier, int mode) {

		// Modes 7771 and 7773 select payTable_B and modes 7772 and 7774 select payTable_J. Each of
		// those tables has weights totalling exactly 100000, so every draw from them lands on a
		// row.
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

		areaCount = 5;
		prizeValues = new int[] { 100, 200, 300, 500, 600, 1000, 2000, 5000, 7000, 10000, 50000, 100000, 5000000};

		prizeCount = prizeValues.length;

		final int mainCount = 5;
		final int bonusCount = 6;
		final int jpCount = 3;
		// These arrays hold the values each area's elements display. bonus, bonusMultis and bonus1
		// belong to area 0, jp, jpMultis and jp1 to area 2, jpMultis1 to area 3, and jpAmounts to
		// area 4. The layout loops read 5, 6, 6 and 3 elements from them.
		final int[] mains = new int[mainCount];
		final int[] bonus = new int[2];
		final int[] bonusMultis = new int[mainCount];
		final int[] bonus1 = new int[mainCount];
		final int[] jp = new int[2];
		final int[] jpMultis = new int[bonusCount];
		final int[] jp1 = new int[bonusCount];
		final int[] jpMultis1 = new int[bonusCount];
		final int[] jpAmounts = new int[jpCount];

		boolean win = false;
		int i = 0;
		int sum = 0;

		switch (tier) {
			case 5:
			case 6:
			case 7:
				// tiers 5 to 7 force the first tier paying a fixed amount
				prize = 0;
				// Tier 5 seeks 5000000, tier 6 100000 and tier 7 50000. The scan takes the first
				// row with that product, so tier 6 in the base table stops on {10, 10000} rather
				// than the later {5, 20000}, {2, 50000} or {1, 100000}.
				final int jpAmount = tier == 5 ? 5000000 : (tier == 6 ? 100000 : 50000);
				for (i = 0; i < paytable.length; i++) {
					final int[] row = paytable[i];
					sum += row[2];
					if (jpAmount == (prize = row[0] * row[1])) {
						break;
					}
				}
				win = true;
				break;

			default:
				int rdm;
				int tickets = 0;
				loop_win: do {
					tickets++;
					// get winning tier
					rdm = GameUtils.random.nextInt(100000);
					prize = 0;
					sum = 0;
					win = false;

					// The first row whose running weight total exceeds rdm wins. Base running
					// totals are 9000, 18000, 19630 and 20630, so rdm 20000 stops on {3, 200} and
					// pays 600. An rdm of 41071 or more passes every row and loses.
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
					// win, tier 2 until a loss, and tier 3 allows one redraw after a loss.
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
								if (!win && tickets < 2) {
									continue loop_win;
								}
								break;
						}

					} else if (mode == 7773) {
						// Only prizes of 10000 or more are kept. In payTable_B those twelve rows
						// weigh exactly 10000, so about one draw in ten is accepted.
						if (prize < 10000) {
							continue loop_win;
						}
					} else if (mode == 7774) {
						// Redraws until the prize is at least 100000 but keeps the tenth draw
						// whatever it pays. In payTable_J the qualifying rows weigh 11450 of
						// 100000. Modes 7771 and 7772 reach the break below with their first draw.
						if (prize < 100000 && tickets < 10) {
							continue loop_win;
						}
					}
					break;
				} while (true);
				break;
		}

		final int areaPrize;
		if (win) {
			ArrayList<int[]> winnings = new ArrayList<int[]>();
			// Repeats until collectCombos has added at least one entry, then one entry is chosen
			// uniformly. That entry is copied into amounts, one value per area, and adjusted by
			// applyWeights before the areas use it.
			do {
				final int linesCount = paytable[i][0];
				final int areasUsed = countCombos(paytable[i][0], areaCount);
				collectCombos(linesCount, areasUsed, winnings, pool);
			} while (winnings.size() == 0);
			final int[] winning = winnings.get(GameUtils.random.nextInt(winnings.size()));
			final int[] amounts = new int[areaCount];
			copyInto(amounts, winning, true);
			applyWeights(amounts, weights);
			// Area 0 passes the numbers 1 to 30, and its bonus and bonusMultis values are later
			// drawn as plain text. Area 2 passes 0 to 7, and its jp and jpMultis values index
			// symbolImages.
			mains[0] = fillNumberArea(amounts[0], paytable[i][1], new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
					12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, }, bonus, bonusMultis, bonus1, pool);
			// Area 1 has no fill helper: its prize is its value times the row amount. For example,
			// 2 on {10, 500} gives 1000, and mains[1] becomes 1 only when the result is above
			// zero.
			areaPrize = amounts[1] * paytable[i][1];
			mains[1] = areaPrize > 0 ? 1 : 0;
			mains[2] = fillNumberArea(amounts[2], paytable[i][1], new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, jp, jpMultis, jp1, pool);
			mains[3] = fillPrizeArea(amounts[3] * paytable[i][1], jpMultis1);
			mains[4] = fillPrizeArea(amounts[4] * paytable[i][1], jpAmounts);
		} else {
			// A losing card calls the same helpers with zero values and zero amount, and area 1
			// shows a zero prize.
			mains[0] = fillNumberArea(0, 0, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
					17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, }, bonus, bonusMultis, bonus1, pool);
			mains[1] = 0;
			mains[2] = fillNumberArea(0, 0, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, }, jp, jpMultis, jp1, pool);
			mains[3] = fillPrizeArea(0, jpMultis1);
			mains[4] = fillPrizeArea(0, jpAmounts);
			areaPrize = 0;
		}

		layout = new CardLayout();

		// This local prizeSize shadows the static prizeSize field for the rest of buildCard; the
		// static 750 is read only by getPrizeSize.
		final float prizeSize = 25 * SharedState.scale;
		final float multiSize = 28 * SharedState.scale;
		final float fontSize = 32 * SharedState.scale;

		final float[] fontSizes = { fontSize, multiSize };

		// Each area's elements go to shuffled slots. Only the first mains[k] elements of an area
		// get true as their first flag, and the shuffle keeps them out of fixed slots. In area 0
		// each element stacks two texts at (tx, ty) and (tx, txm).
		int[] indices = shuffle(new int[]{0,1,2,3,4});

		final float[] tx = new float[]{540,490,612,495,572};
		final float[] ty = new float[]{ 295, 326, 325, 397, 398 };
		final float[] txm = new float[]{ 322, 353, 352, 424, 425 };

		for (int j = 0; j < 5; j++) {

			layout.elements.add(new CardElement(j < mains[0], 2, new float[] { SharedState.scale* tx[indices[j]],
					SharedState.scale* tx[indices[j]] }, new float[] { SharedState.scale* ty[indices[j]], SharedState.scale*txm[indices[j]] }, new String[] {
					bonusMultis[j]  + "",
					String.format(FormatStrings.prizeFormat, bonus1[j]) }, fontSizes,
					new float[] { 1.0f, CardBase.textScale(CardBase.scaleTable, bonus1[j]) }, new int[] {
					0xff000000, 0xff000000}));
		}
		layout.elements.add(new CardElement(false, 1, new float[] { SharedState.scale*433 }, new float[] { SharedState.scale*347 }, new String[] { bonus[0] + "" },
				new float[] { fontSize }, new int[] { 0xff000000 }));

		layout.elements.add(new CardElement(	false, 1, new float[] { SharedState.scale*433 }, new float[] { SharedState.scale*398 }, new String[] { bonus[1] + "" },
				new float[] { fontSize }, new int[] { 0xff000000 }));

		// Prizes of 10000 or more use the smaller 25 font instead of 28.
		layout.elements.add(new CardElement(mains[1] == 1, 1, new float[] { SharedState.scale*73 }, new float[] { SharedState.scale*157 }, new String[] { String.format(FormatStrings.prizeFormat, areaPrize) },
				new float[] { areaPrize >= 10000 ? prizeSize : multiSize }, new float[] { CardBase.textScale(CardBase.scaleTable, areaPrize) },
				new int[] { 0xff000000 }));

		indices = shuffle(new int[]{0, 1, 2, 3, 4, 5});

		final float[] x1 = new float[]{196,289,365,237,310,189};
		final float[] x2 = new float[]{482,489,540,565,587,619};
		float[] y1 = new float[]{547, 554, 605, 630, 652, 684};

		for (int j = 0; j < 6; j++) {

			// Symbols sit at (x1, x2) and their amounts at (x1, y1), so x2 serves as the vertical
			// coordinate here.
			layout.elements.add(new CardElement(false, 1, new float[] { SharedState.scale*x1[indices[j]]},
					new float[] { SharedState.scale*x2[indices[j]] }, new int[] { symbolImages[jpMultis[j]] }, new float[] { 0 }, new int[] { 0xff000000 }));

			layout.elements.add(new CardElement(j < mains[2], 1, new float[] { SharedState.scale*x1[indices[j]]},
					new float[] { SharedState.scale*y1[indices[j]] }, new String[] { String.format(FormatStrings.prizeFormat, jp1[j]) },
					new float[] { multiSize }, new float[] { CardBase.textScale(CardBase.scaleTable, jp1[j]) }, new int[] { 0xff000000 }));
		}

		// The two jp values of area 2 are drawn as symbols at fixed positions.
		layout.elements.add(new CardElement(false, 1, new float[] { SharedState.scale*125 }, new float[] { SharedState.scale*551 }, new int[] { symbolImages[jp[0]] },
				new float[] { 0 }, new int[] { 0xff000000 }));

		layout.elements.add(new CardElement(	false, 1, new float[] { SharedState.scale*125 }, new float[] { 607*SharedState.scale }, new int[] { symbolImages[jp[1]] },
				new float[] { 0 }, new int[] { 0xff000000 }));


		indices = shuffle(new int[]{0, 1, 2, 3, 4, 5});

		final int[] x3 = new int[]{181,224,137,125,219,181};
		final int[] y3 = new int[]{242,286,297,345,351,401};

		for (int j = 0; j < 6; j++) {
			// Area 3 shows the six amounts from jpMultis1, and the elements up to mains[3] are
			// flagged.
			layout.elements.add(new CardElement(j < mains[3], 1, new float[] { SharedState.scale*x3[indices[j]] }, new float[] { SharedState.scale*y3[indices[j]] },
					new String[] { String.format(FormatStrings.prizeFormat, jpMultis1[j]) }, new float[] { multiSize },
					new float[] { CardBase.textScale(CardBase.scaleTable, jpMultis1[j]) }, new int[] { 0xff000000 }));
		}

		indices = shuffle(new int[]{0, 1, 2});

		final float[] x4 = new float[]{497, 547,520};
		final float[] y4 = new float[]{637,673,707};
		for (int j = 0; j < 3; j++) {
			// Area 4 shows three amounts, and the elements up to mains[4] are flagged; 10000 or
			// more uses the smaller font, as area 1 does.
			layout.elements.add(new CardElement(j < mains[4], 1, new float[] { SharedState.scale*x4[indices[j]] }, new float[] { SharedState.scale*y4[indices[j]] },
					new String[] { String.format(FormatStrings.prizeFormat, jpAmounts[j]) }, new float[] { jpAmounts[j] >= 10000 ? prizeSize : multiSize },
					new float[] { CardBase.textScale(CardBase.scaleTable, jpAmounts[j]) }, new int[] { 0xff000000 }));
		}

		// For tiers 5 to 7, win is true although no random draw was made.
		layout.setWin(win);
		layout.setPrize(prize);

		return layout;
	}
}
