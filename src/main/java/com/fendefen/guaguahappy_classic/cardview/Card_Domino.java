/*
 * Builds a domino scratch card. It draws a prize from one of three weighted odds tables and splits
 * that prize across six tile rows and a pair of prize amounts. It then turns the tiles into
 * positioned CardElements and Particles. buildRound writes its outcome into static CardBase fields
 * (prize, prizeValues, prizeCount, layout), so getPrizeValue and every other reader of those
 * fields see the most recently built round. createLayout only forwards to buildRound, and the
 * fixed getters supply the art, name, a price of 300 and the prize-text placement.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.Particle;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Domino extends CardBase {
	/**
	 * Rows are {prize, weight}, and the weights are summed in order against a draw in 0..99999.
	 * These 15 weights total 24038, so every draw at or above that is a loss.
	 */
	public static final int baseOddsTable[][] = { 
		{300, 5017},	{500, 5000},	{600, 4000},	{1000, 2500},	{1500, 2000},
		{1600, 1500},	{2000, 1200},	{2500, 1000},	{3000, 700},	{3500, 500},
		{3800, 350},	{10000, 150},	{12500, 100},	{100000, 20},	{5000000, 1}
	};

	/**
	 * These weights total exactly 100000, so a random draw on this table never misses, and its
	 * smallest prize is 1600.
	 */
	public static final int bonusOddsTable[][] = { 
		{1600, 8499},	{2000, 10000},	{2500, 10000},	{3000, 20000},	{3500, 20000},
		{3800, 20000},	{10000, 5000},	{12500, 5000},	{100000, 1500},	{5000000, 1}
	};

	/**
	 * Also totals 100000, so a random draw here wins at least 3500.
	 */
	public static final int jackpotOddsTable[][] = { 
		{3500, 19515},	{3800, 20000},	{10000, 20000},	{12500, 20000},	{100000, 20000},
		{5000000, 485}
	};

	/**
	 * Indexes 0-5 are the plain faces for one to six pips and 6-11 the red faces in the same
	 * order, so a red face is the plain index plus 6.
	 */
	private static int diceFaceIcons[] = {
		R.drawable.symbol_dice_dot1, R.drawable.symbol_dice_dot2, R.drawable.symbol_dice_dot3, R.drawable.symbol_dice_dot4, R.drawable.symbol_dice_dot5, R.drawable.symbol_dice_dot6,
		R.drawable.symbol_dice_dot1_red, R.drawable.symbol_dice_dot2_red, R.drawable.symbol_dice_dot3_red, R.drawable.symbol_dice_dot4_red, R.drawable.symbol_dice_dot5_red, R.drawable.symbol_dice_dot6_red
	};

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_domino_final;
	}

	@Override
	public int getNameRes() {
		return R.string.card_name_domino;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_domino_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_domino_snap;
	}

	@Override
	public int getPrice() {
		return 300;
	}

	@Override
	public float getPrizeX() {
		return 2;
	}

	@Override
	public int getPrizeOffset() {
		return 30;
	}

	@Override
	public int getPrizeValue() {
		// Reads the static value set by the latest buildRound, not a per-instance value.
		return CardBase.prize;
	}

	@Override
	public float getPrizeY() {
		return 5.8f;
	}

	@Override
	public int getPrizeSize() {
		return 603;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return buildRound(context, tier, mode);
	}

	// A tile value holds the left pips as value / 7 and the right pips as value % 7; zero is a blank
	public static String tileLabel(int tileValue) {
		// For example 10 yields "13", 7 yields "1B" and 0 yields "BB".
		int left = tileValue / 7;
		int right = tileValue % 7;
		return (left == 0 ? "B" : left) + "" + (right == 0 ? "B" : right);
	}

	/**
	 * Builds one round: picks the odds table by mode, draws or forces a prize, and lays out
	 * tiles so the paying rows are fully winning. The layout is returned and also kept in
	 * CardBase.layout.
	 */
	public static CardLayout buildRound(Context context, int tier, int mode) {
		// Any mode not listed, such as 7770, keeps the base table.
		int oddsTable[][] = baseOddsTable;
		switch (mode) {
		case 7772:
		case 7774:
			oddsTable = jackpotOddsTable;
			break;
		case 7771:
		case 7773:
			oddsTable = bonusOddsTable;
			break;
		}

		// The amounts that the prize switch below places on the pair are taken from these three
		// values. The shared CardBase fields are replaced on every round.
		CardBase.prizeValues = new int[] { 300, 500, 1000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		// Each value encodes a tile as left * 7 + right with pips 0..6, so 0..48 covers all 49
		// tiles once.
		int tileDeck[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48 };
		// The first 14 shuffled tiles are the winning tiles drawn in the label area, and the other
		// 35 are the non-winning pool.
		int wonFixedTiles[] = new int[14];
		int notWonFixedTiles[] = new int[35];
		// Row i uses rowLengths[i] slots, from 2 in row 0 up to 7 in row 5, which is 27 tiles in
		// all. Rows are sized to the longest.
		int rowTiles[][] = new int[6][7];
		int rowLengths[] = new int[] { 2, 3, 4, 5, 6, 7 };

		// Indexes 0-5 mark rows that must hold only winning tiles, and index 6 marks that both
		// prize amounts show the same result value.
		boolean rowFixed[] = new boolean[7];
		int finalDiceValue[] = new int[2];
		// tier 5, 6 and 7 force the prizes 5000000, 100000 and 12500 instead of drawing one.
		boolean isSpecialType = tier == 5 || tier == 6 || tier == 7;
		boolean won = false;
		int drawNumber = 0;

		// A forced tier takes the first entry whose prize equals the target and shows the running
		// weight through that entry as the draw number. For tier 7 on the base table that is
		// 24017. All three targets appear in every table, so the loop stops on the target.
		if (isSpecialType) {
			int targetCode = 0;
			switch (tier) {
			case 5:
				targetCode = 5000000;
				break;
			case 7:
				targetCode = 12500;
				break;
			case 6:
				targetCode = 100000;
				break;
			}
			CardBase.prize = 0;
			won = true;
			drawNumber = 0;
			boolean found = false;
			for (int i = 0, len = oddsTable.length; i < len; i++) {
				drawNumber += oddsTable[i][1];
				CardBase.prize = oddsTable[i][0];
				if (targetCode == CardBase.prize) {
					found = true;
					break;
				}
			}
			// Without a matching entry the shown number falls back to zero
			if (!found) {
				drawNumber = 0;
			}
		} else {
			int tryCount = 0;
			boolean retry;
			// Each pass is a fresh draw, and an entry is chosen once the draw falls below the
			// running weight sum. For example, a draw of 12000 on the base table passes 5017 and
			// 10017, then stops at 14017 and pays 600.
			do {
				tryCount++;
				drawNumber = GameUtils.random.nextInt(100000);
				won = false;
				CardBase.prize = 0;
				int temp = 0;
				for (int i = 0, len = oddsTable.length; i < len; i++) {
					temp += oddsTable[i][1];
					if (drawNumber < temp) {
						won = true;
						CardBase.prize = oddsTable[i][0];
						break;
					}
				}
				// Draw again until the outcome fits the requested tier and mode
				retry = false;
				// For mode 7770, tier 1 draws until a win and tier 2 until a loss. Tier 3 retries
				// losses but stops after the third draw. Modes 7773 and 7774 have no try limit; on
				// their own tables a draw passes with weight 11501 and 20485 in 100000.
				if (mode == 7770) {
					if (tier == 1 && !won || tier == 2 && won || tier == 3 && !won && tryCount < 3) {
						retry = true;
					}
				} else if (mode == 7773) {
					if (CardBase.prize < 10000) {
						retry = true;
					}
				} else if (mode == 7774) {
					if (CardBase.prize < 100000) {
						retry = true;
					}
				}
			} while (retry);
		}

		int result = 0;

		// Splits the prize into paying rows plus a matching pair: the sums treat row 0 as 300, row
		// 1 as 1000, row 2 as 2500, row 3 as 10000, row 4 as 100000 and row 5 as 5000000, with
		// result as the pair's share. For example, 1600 is 300 + 1000 + a pair of 300. For 300,
		// 1000 and 3800 there are two equal-valued splits, and the pair form is used with chance 1
		// in 4. A prize of 0 fixes nothing.
		switch (CardBase.prize) {
		case 300:
			if (GameUtils.random.nextInt(4) == 0) {
				result = 300;
				rowFixed[6] = true;
			} else {
				result = 0;
				rowFixed[0] = true;
			}
			break;
		case 500:
			result = 500;
			rowFixed[6] = true;
			break;
		case 600:
			result = 300;
			rowFixed[0] = true;
			rowFixed[6] = true;
			break;
		case 1000:
			if (GameUtils.random.nextInt(4) == 0) {
				result = 1000;
				rowFixed[6] = true;
			} else {
				result = 0;
				rowFixed[1] = true;
			}
			break;
		case 1500:
			result = 500;
			rowFixed[1] = true;
			rowFixed[6] = true;
			break;
		case 1600:
			result = 300;
			rowFixed[0] = true;
			rowFixed[6] = true;
			rowFixed[1] = true;
			break;
		case 2000:
			result = 1000;
			rowFixed[1] = true;
			rowFixed[6] = true;
			break;
		case 2500:
			result = 0;
			rowFixed[2] = true;
			break;
		case 3000:
			result = 500;
			rowFixed[2] = true;
			rowFixed[6] = true;
			break;
		case 3500:
			result = 0;
			rowFixed[2] = true;
			rowFixed[1] = true;
			break;
		case 3800:
			if (GameUtils.random.nextInt(4) == 0) {
				result = 300;
				rowFixed[2] = true;
				rowFixed[1] = true;
				rowFixed[6] = true;
			} else {
				result = 0;
				rowFixed[2] = true;
				rowFixed[1] = true;
				rowFixed[0] = true;
			}
			break;
		case 10000:
			result = 0;
			rowFixed[3] = true;
			break;
		case 12500:
			rowFixed[3] = true;
			rowFixed[2] = true;
			result = 0;
			break;
		case 100000:
			result = 0;
			rowFixed[4] = true;
			break;
		case 5000000:
			result = 0;
			rowFixed[5] = true;
			break;
		}

		// One shuffle of all 49 tiles is cut into the two sets, so they share no tile.
		int shuffledTile[] = CardBase.shuffle(tileDeck);

		for (int i = 0; i < 14; i++) {
			wonFixedTiles[i] = shuffledTile[i];
		}
		for (int i = 0; i < 35; i++) {
			notWonFixedTiles[i] = shuffledTile[i + 14];
		}

		// Every row first gets winning tiles from a reshuffled winning set, and a paying row keeps
		// all of them.
		for (int i = 0; i < 6; i++) {
			int defaultFixedCount = (rowLengths[i]);
			wonFixedTiles = CardBase.shuffle(wonFixedTiles);
			for (int j = 0; j < defaultFixedCount; j++) {
				rowTiles[i][j] = wonFixedTiles[j];
			}
			// An unpaid row overwrites 1 to len of its front slots with non-winning tiles. Rows
			// longer than 3 use one fewer when fewer than len/3 winning tiles would stay, so a
			// 6-tile row that drew 5 or 6 uses 4 or 5. At least one non-winning tile stays, so an
			// unpaid row never looks complete.
			if (!rowFixed[i]) {
				int actualFixedCount = (GameUtils.random.nextInt(rowLengths[i]) + 1);
				if (rowLengths[i] > 3 && (rowLengths[i] - actualFixedCount) <(rowLengths[i]/3))
				{
					actualFixedCount--;
				}
				notWonFixedTiles = CardBase.shuffle(notWonFixedTiles);
				for (int j = 0; j < actualFixedCount; j++) {
					rowTiles[i][j] = notWonFixedTiles[j];
				}
				int t[] = new int[rowLengths[i]];
				for (int j = 0; j < rowLengths[i]; j++) {
					t[j] = rowTiles[i][j];
				}

				// The non-winning tiles were written at the front, so the whole row is shuffled to
				// spread them across its slots.
				t = CardBase.shuffle(t);

				for (int j = 0; j < rowLengths[i]; j++) {
					rowTiles[i][j] = t[j];
				}

			}
		}

		// When the pair is unpaid, both amounts are redrawn until they differ, so they never form
		// a match.
		if (rowFixed[6]) {
			finalDiceValue[0] = result;
			finalDiceValue[1] = result;
		} else {
			do {
				finalDiceValue[0] = CardBase.randomPrize();
				finalDiceValue[1] = CardBase.randomPrize();
			} while (finalDiceValue[0] == finalDiceValue[1]);
		}

		CardBase.layout = new CardLayout();
		CardBase.layout.scratchable = true;

		// Two coordinates per winning tile, left half then right half. Tiles 0-3 sit on the first
		// label line, 4-8 on the second and 9-13 on the third.
		int rowLabelX[] = new int[] { 51, 51, 119, 119, 174, 174, 228, 228, 52, 52, 106, 106, 161, 161, 216, 216, 270, 270, 64, 64, 119, 119, 173, 173, 228, 228, 283, 283 };

		int rowLabelY[] = new int[] { 547, 579, 547, 579, 547, 579, 547, 579, 635, 667, 635, 667, 635, 667, 635, 667, 635, 667, 727, 759, 727, 759, 727, 759, 727, 759, 727, 759 };

		for (int i = 0; i < 14; i++) {

			// Pip counts 1..6 map to icon indexes 0..5. A blank half gives -1 and gets no icon,
			// only its text label. For example, tile 9 gives left index 0 and right index 1.
			int cleftIndex = (wonFixedTiles[i]) / 7 - 1;
			int crightIndex = (wonFixedTiles[i]) % 7 - 1;
			int cleft = cleftIndex >= 0 ? diceFaceIcons[cleftIndex] : 0;
			int cright = crightIndex >= 0 ? diceFaceIcons[crightIndex] : 0;

			if (cleftIndex >= 0) {

				CardBase.layout.elements
				.add(new CardElement(false, 1, new float[] { rowLabelX[2 * i] * SharedState.scale },
						new float[] { rowLabelY[2 * i] * SharedState.scale },
						new int[] { cleft },
						new float[] { 0 }, new int[] { 0x88000000 }));
			}
			if (crightIndex >= 0) {
				CardBase.layout.elements
				.add(new CardElement(false, 1, new float[] { rowLabelX[2 * i + 1] * SharedState.scale },
						new float[] { rowLabelY[2 * i + 1] * SharedState.scale },
						new int[] { cright },
						new float[] { 0 }, new int[] { 0x88000000 }));
			}

			String defaultSymbol = tileLabel(wonFixedTiles[i]);
			// The label sits below the tile, offset by 80 on the first label line (tiles 0-3) and
			// 82 on the others.
			CardBase.layout.elements
			.add(new CardElement(false, 1, new float[] { (rowLabelX[2 * i]-2) * SharedState.scale },
					new float[] { (rowLabelY[2 * i]+ (i<4?80:82)) * SharedState.scale },
					new String[] { defaultSymbol },
					new float[] { 16f * SharedState.scale }, new float[] { 0.85f }, new int[] { 0x55000000 }));

			// Each winning tile places one particle per half, shifted by 10 and 11, and both
			// particles carry the tile value.
			CardBase.layout.particles.add(new Particle((rowLabelX[2 * i] + 10) * SharedState.scale,
					(rowLabelY[2 * i] + 11) * SharedState.scale, wonFixedTiles[i]));
			CardBase.layout.particles.add(new Particle((rowLabelX[2 * i + 1] + 10) * SharedState.scale,
					(rowLabelY[2 * i + 1] + 11) * SharedState.scale, wonFixedTiles[i]));
		}

		// Two coordinates per row tile, in the same row-by-row order that k walks below. Row 0
		// sits lowest at y 711 and row 5 highest at y 211, which gives 54 entries for 27 tiles.
		int rowTileX[] = new int[] { 470, 470, 525, 525, 415, 415, 470, 470, 525, 525, 361, 361, 415, 415, 470, 470, 525, 525, 306, 306, 361, 361, 415, 415, 470, 470, 525, 525, 251, 251, 306, 306, 361, 361, 415, 415, 470, 470, 525, 525, 197, 197, 251, 251, 306, 306, 361, 361, 415, 415, 470, 470, 525, 525 };

		int rowTileY[] = new int[] { 711, 743, 711, 743, 611, 643, 611, 643, 611, 643, 511, 543, 511, 543, 511, 543, 511, 543, 411, 443, 411, 443, 411, 443, 411, 443, 411, 443, 311, 343, 311, 343, 311, 343, 311, 343, 311, 343, 311, 343, 211, 243, 211, 243, 211, 243, 211, 243, 211, 243, 211, 243, 211, 243 };

		int k = 0;

		for (int i = 0; i < 6; i++) {
			for (int j = 0, len = rowLengths[i]; j < len; j++) {

				int leftIndex = (rowTiles[i][j]) / 7 - 1;
				int rightIndex = (rowTiles[i][j]) % 7 - 1;
				int left = leftIndex >= 0 ? diceFaceIcons[leftIndex] : 0;
				int right = rightIndex >= 0 ? diceFaceIcons[rightIndex] : 0;

				if (leftIndex >= 0) {
					// Unlike the label icons, each row icon also gets the red face at index + 6
					// and the tile value.
					CardBase.layout.elements.add(new CardElement(false, 1,
							new float[] { rowTileX[k * 2] * SharedState.scale },
							new float[] { rowTileY[k * 2] * SharedState.scale },
							new int[] { left }, new int[] { diceFaceIcons[leftIndex + 6] },
							new float[] { 0 }, new int[] { 0xbb000000 }, new int[] { rowTiles[i][j] }));

				}
				if (rightIndex >= 0) {
					CardBase.layout.elements.add(new CardElement(false, 1,
							new float[] { rowTileX[k * 2 + 1] * SharedState.scale },
							new float[] { rowTileY[k * 2 + 1] * SharedState.scale },
							new int[] { right }, new int[] { diceFaceIcons[rightIndex + 6] },
							new float[] { 0 }, new int[] { 0xbb000000 }, new int[] { rowTiles[i][j] }));

				}
				String defaultSymbol = tileLabel(rowTiles[i][j]);
				CardBase.layout.elements.add(new CardElement(false, 1,
						new float[] { (rowTileX[k * 2]-2) * SharedState.scale },
						new float[] { (rowTileY[k * 2]+ 82) * SharedState.scale },
						new String[] { defaultSymbol },
						new float[] { 16f * SharedState.scale }, new float[] { 0.85f }, new int[] { 0x99000000 }, new int[] { 0x99ff0000 }, new int[] { rowTiles[i][j] }));

				k++;
			}
		}

		// The two prize-amount elements pass rowFixed[6] as their first argument, while every
		// other element here passes false.
		CardBase.layout.elements.
		add(new CardElement(rowFixed[6], 1, new float[] { 50f * SharedState.scale },
				new float[] { 425f * SharedState.scale }, new String[] { String.format(FormatStrings.prizeFormat,finalDiceValue[0]) },
				new float[] { 30f * SharedState.scale }, new float[] { CardBase.textScale(CardBase.scaleTable, finalDiceValue[0]) }, new int[] { 0x55000000 }));

		CardBase.layout.elements.
		add(new CardElement(rowFixed[6], 1, new float[] { 100f* SharedState.scale },
				new float[] { 475f * SharedState.scale }, new String[] { String.format(FormatStrings.prizeFormat,finalDiceValue[1]) },
				new float[] { 30f * SharedState.scale }, new float[] { CardBase.textScale(CardBase.scaleTable, finalDiceValue[1]) }, new int[] { 0x55000000 }));

		// Prints the random draw, or for a forced tier the running weight found above.
		CardBase.layout.elements.
		add(new CardElement(false, 1, new float[] { 515f * SharedState.scale },
				new float[] { 882f * SharedState.scale }, new String[] { String.format(FormatStrings.countFormat,drawNumber) },
				new float[] { 25f * SharedState.scale }, new float[] { 0.85f }, new int[] { 0x55000000 }));

		// won and prize come from the draw itself, not from reading the laid-out tiles.
		CardBase.layout.setWon(won);
		CardBase.layout.setPrize(CardBase.prize);
		return CardBase.layout;
	}

}
