/*
 * Builds one randomized layout for a five-area scratch card. A prize table is picked by mode and a
 * weighted row is drawn from it, or fixed by tier. CardBase helpers then split that row's count
 * across the areas, and the result becomes text, symbol, dice and strike-line elements scaled by
 * SharedState.scale. buildCard writes shared static CardBase fields (symbolCount, prizeValues,
 * prizeCount, winAmount, cardLayout) and reads CardBase.pool and CardBase.weights. The instance
 * overrides return fixed resources and constants: createLayout delegates to buildCard, and
 * getPrizeValue returns whatever CardBase.winAmount holds at that moment.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import card.CardStrings;
import app.scratch2.SharedState;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;

public class Card_Las_Vegas extends CardBase {

	// cardpic size
	public static int CARDWIDTH = 800;

	// card name on image
	public static int cardNameImage = R.string.card_name_las_vegas;

	// card info
	public static int cardInfo = R.string.card_info_las_vegas;

	// card pic
	public static int cardOri = R.drawable.card_las_vegas_ori;
	/**
	 * Each prize table row used below is { count, amount, weight }: a win pays count * amount, and
	 * weight is that row's share of a 0..99999 draw.
	 */
	public static int cardFinal = R.drawable.card_las_vegas_final;
	public static int cardSnap = R.drawable.card_las_vegas_snap;

	// symbol and dice id
	private static int[] symbol_id = { R.drawable.symbol_common_6,
			R.drawable.symbol_common_17, R.drawable.symbol_common_22,
			R.drawable.symbol_common_45, R.drawable.symbol_common_47,
			R.drawable.symbol_common_10, R.drawable.symbol_common_23,
			R.drawable.symbol_common_2 };
	/**
	 * Indexed by die value minus one, so the dice helpers must yield values 1 to 6 or the lookups
	 * below go out of range.
	 */
	private static int[] dice_id = {
			R.drawable.symbol_dice_the1, R.drawable.symbol_dice_the2,
			R.drawable.symbol_dice_the3,
			R.drawable.symbol_dice_the4, R.drawable.symbol_dice_the5,
			R.drawable.symbol_dice_the6, };

	// game config

	// prize table for modes 7771 and 7773
	public static final int[][] prizeTableFirst = { { 5, 200, 10000 },
			{ 1, 1000, 14470 }, { 10, 200, 24000 }, { 1, 2000, 20000 },
			{ 5, 1000, 10000 }, { 1, 5000, 10000 }, { 5, 2000, 5000 },
			{ 1, 10000, 5000 }, { 5, 10000, 500 }, { 1, 50000, 500 },
			{ 5, 20000, 170 }, { 1, 100000, 200 }, { 5, 100000, 50 },
			{ 1, 500000, 50 }, { 1, 1000000, 50 }, { 1, 5000000, 10 } };

	// prize table for modes 7772 and 7774
	public static final int[][] prizeTableSecond = { { 5, 1000, 10000 },
			{ 1, 5000, 10000 }, { 5, 2000, 20000 }, { 1, 10000, 30000 },
			{ 5, 10000, 6450 }, { 1, 50000, 10000 }, { 5, 20000, 5000 },
			{ 1, 100000, 5000 }, { 5, 100000, 1500 }, { 1, 500000, 1500 },
			{ 1, 1000000, 400 }, { 1, 5000000, 150 } };

	// default prize table
	// @formatter:off
	public static final int[][] prizeTable = { { 1, 100, 40000 },
			{ 5, 100, 5000 }, { 1, 500, 5000 }, { 5, 200, 3000 },
			{ 1, 1000, 3000 }, { 10, 200, 2000 }, { 1, 2000, 2000 },
			{ 5, 1000, 600 }, { 1, 5000, 600 }, { 5, 2000, 300 },
			{ 1, 10000, 300 }, { 5, 10000, 50 }, { 1, 50000, 100 },
			{ 5, 20000, 25 }, { 1, 100000, 25 }, { 5, 100000, 5 },
			{ 1, 500000, 5 }, { 1, 1000000, 1 }, { 1, 5000000, 1 } };
	// @formatter:on

	public static CardLayout buildCard(Context c, int tier, int mode) {
		// A local of the same name shadows the static default table, which is why the default case
		// qualifies it with the class name.
		int[][] prizeTable;
		switch (mode) {
		case 7771:
		case 7773:
			prizeTable = prizeTableFirst;
			break;
		case 7772:
		case 7774:
			prizeTable = prizeTableSecond;
			break;
		default:
			prizeTable = Card_Las_Vegas.prizeTable;
			break;
		}

		String[] names = CardStrings.names;
		// Set before the arrays below because beatPool, beatNumbers, beatPrizes and areaCounts are
		// sized from it; five is also the number of card areas.
		CardBase.symbolCount = 5;
		CardBase.prizeValues = new int[] { 100, 500, 1000, 2000, 5000, 10000,
				50000, 100000, 500000, 1000000, 5000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		// Filled by the area helpers; after the won or lost branch, index 4 is only ever 1 or 0.
		int[] areaWins = new int[5];
		int[] beatBounds = new int[2];
		int[] luckyNumber = new int[1];
		int[] beatPool = new int[CardBase.symbolCount * 2];
		int[] beatNumbers = new int[CardBase.symbolCount];
		int[] beatPrizes = new int[CardBase.symbolCount];
		int[] matchTarget = new int[1];
		int[] matchNumbers = new int[4];
		int[] matchPrizes = new int[4];
		int[] symbolGrid = new int[9];
		int[] rowPrizes = new int[3];
		int[] diceFirst = new int[3];
		int[] diceSecond = new int[3];
		int[] dicePrizes = new int[3];
		int[] bonusPrize = new int[1];

		boolean won = false;
		int prizeIndex;
		int drawValue;

		// tier 5, 6 and 7 force a total of 5,000,000, 1,000,000 or 500,000. The first row
		// whose count * amount equals the target wins, so 500,000 in the default table comes from
		// { 5, 100000 }, not { 1, 500000 }.
		if (tier == 5 || tier == 6 || tier == 7) {
			CardBase.winAmount = 0;
			int target;
			switch (tier) {
			case 5:
				target = 5000000;
				break;
			case 6:
				target = 1000000;
				break;
			case 7:
				target = 500000;
				break;
			default:
				target = 0;
				break;
			}
			drawValue = 0;
			// drawValue accumulates weights up to and including the matching row, so it ends as
			// that row's cumulative weight. For example, a 1,000,000 target in the default table
			// stops at { 1, 1000000 } with a sum of 62011.
			for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
				drawValue += prizeTable[prizeIndex][2];
				CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
				if (target == CardBase.winAmount) {
					break;
				}
			}
			// No row produced the target, so the serial seed falls back to zero.
			if (prizeIndex == prizeTable.length) {
				drawValue = 0;
			}
			won = true;
		} else {
			int tries = 0;
			boolean accepted;
			// Redraw until the result is accepted. Mode 7773 also redraws until the total is at
			// least 10,000, and mode 7774 until it is at least 100,000.
			do {
				tries++;
				// The draw is compared against running weight sums. In the default table, 47000
				// passes 40000 and 45000 and lands at 50000, giving { 1, 500 } and winAmount 500;
				// the weights there total 62012, so draws of 62012 or more lose. The first and
				// second tables each total exactly 100000, so every draw in those modes wins.
				drawValue = GameUtils.random.nextInt(100000);
				CardBase.winAmount = 0;
				won = false;
				int sum = 0;
				for (prizeIndex = 0; prizeIndex < prizeTable.length; prizeIndex++) {
					sum += prizeTable[prizeIndex][2];
					if (drawValue < sum) {
						CardBase.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
						won = true;
						break;
					}
				}
				// with mode 7770 the draw has to fit tier:
				// 1 needs a win, 2 needs a loss, 3 needs a win on the first try only
				accepted = mode != 7770
						|| (tier == 0 || (tier != 1 || won) && (tier != 2 || !won))
						&& (won || tries >= 2 || tier != 3);
			} while (!accepted
					|| mode == 7773 && CardBase.winAmount < 10000
					|| mode == 7774 && CardBase.winAmount < 100000);
		}

		ArrayList<int[]> rows = new ArrayList<int[]>();
		// On a win, prizeIndex still points at the drawn or tier-forced row, whose count and
		// amount drive every area below.
		if (won) {
			int[] pool;
			// Repeats until collectCombos has added at least one candidate to rows, then one is
			// taken uniformly at random.
			do {
				int count = prizeTable[prizeIndex][0];
				int pick = CardBase.countCombos(prizeTable[prizeIndex][0], CardBase.symbolCount);
				pool = CardBase.pool;
				CardBase.collectCombos(count, pick, rows, pool);
			} while (rows.size() == 0);
			int[] row = rows.get(GameUtils.random.nextInt(rows.size()));
			int[] areaCounts = new int[CardBase.symbolCount];
			// The chosen row is copied into one count per area and then adjusted by
			// CardBase.weights before the areas are filled.
			CardBase.copyInto(areaCounts, row, true);
			CardBase.applyWeights(areaCounts, CardBase.weights);
			// Each area helper receives its area's count and the row amount and fills that area's
			// output arrays; the return value is stored as that area's win count and drives the
			// highlighting later.
			areaWins[0] = CardBase.countHits(areaCounts[0], prizeTable[prizeIndex][1], beatPool,
					beatNumbers, beatBounds, luckyNumber, 1, beatPrizes, pool);
			areaWins[1] = CardBase.fillNumberArea(areaCounts[1], prizeTable[prizeIndex][1],
					new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
							19, 20 }, matchTarget, matchNumbers, matchPrizes, pool);
			areaWins[2] = CardBase.fillGrid(3, 3, areaCounts[2], prizeTable[prizeIndex][1],
					new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, symbolGrid, rowPrizes, pool);
			areaWins[3] = CardBase.countDiceRolls(areaCounts[3], prizeTable[prizeIndex][1],
					diceFirst, diceSecond, dicePrizes, pool);
			// The bonus area is computed here rather than by a helper: with amount 200 and a bonus
			// count of 1, it shows 200 and is marked won.
			bonusPrize[0] = areaCounts[4] * prizeTable[prizeIndex][1];
			areaWins[4] = bonusPrize[0] > 0 ? 1 : 0;
		} else {
			// On a loss, every helper gets a count and amount of zero, so the areas are still
			// filled with numbers for display.
			int[] pool = CardBase.pool;
			areaWins[0] = CardBase.countHits(0, 0, beatPool, beatNumbers, beatBounds,
					luckyNumber, 1, beatPrizes, pool);
			areaWins[1] = CardBase.fillNumberArea(0, 0, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
					10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 }, matchTarget, matchNumbers,
					matchPrizes, pool);
			areaWins[2] = CardBase.fillGrid(3, 3, 0, 0, new int[] { 0, 1, 2, 3, 4, 5,
					6, 7 }, symbolGrid, rowPrizes, pool);
			areaWins[3] = CardBase.countDiceRolls(0, 0, diceFirst, diceSecond, dicePrizes, pool);
			bonusPrize[0] = 0;
			areaWins[4] = 0;
		}
		ArrayList<CardElement> elements = new ArrayList<CardElement>();
		CardBase.cardLayout = new CardLayout();
		// Screen positions for the five beat slots, in unscaled card pixels; each is multiplied by
		// SharedState.scale when an element is built.
		int[] numberX = { 68, 128, 213, 297, 365 };
		int[] numberY = { 438, 376, 365, 376, 438 };
		int[] prizeX = { 54, 116, 204, 289, 356 };
		int[] prizeY = { 395, 333, 325, 333, 395 };
		// Entry i is drawn at slot beatOrder[i], so results do not always appear in the same
		// place.
		int[] beatOrder = CardBase.shuffle(new int[] { 0, 1, 2, 3, 4 });
		int i = 0;
		while (i < 5) {
			elements = CardBase.cardLayout.elements;
			boolean beaten = false;
			// A beat entry is shown as won only when its number is strictly greater than the lucky
			// number; an equal number is not marked.
			if (beatNumbers[i] > luckyNumber[0])
				beaten = true;
			// The colours are black with alpha 153 of 255, about 60% opaque; the prize text size
			// comes from CardBase.textScale for that amount.
			elements.add(new CardElement(beaten,
					2,
					new float[] { numberX[beatOrder[i]] * SharedState.scale,
							prizeX[beatOrder[i]] * SharedState.scale }, new float[] {
							numberY[beatOrder[i]] * SharedState.scale,
							prizeY[beatOrder[i]] * SharedState.scale }, new String[] {
							String.valueOf(beatNumbers[i]),
							String.format(FormatStrings.prizeFormat, beatPrizes[i]) },
					new float[] { 30.0F * SharedState.scale, 25.0F * SharedState.scale },
					new float[] { 1.0F, CardBase.textScale(CardBase.scaleTable, beatPrizes[i]) },
					new int[] { Color.argb(153, 0, 0, 0), Color.argb(153, 0, 0, 0) }));
			i++;
		}
		elements = CardBase.cardLayout.elements;
		// The lucky number sits alone at a fixed position and is never marked as won.
		elements.add(new CardElement(false,
				1, new float[] { 217.0F * SharedState.scale },
				new float[] { 440.0F * SharedState.scale },
				new String[] { String.valueOf(luckyNumber[0]) },
				new float[] { 30.0F * SharedState.scale },
				new int[] { Color.argb(153, 0, 0, 0) }));
		int[] matchX = { 507, 512, 660, 658 };
		int[] matchNumberY = { 266, 402, 277, 401 };
		int[] matchPrizeY = { 290, 426, 301, 425 };
		int[] matchOrder = CardBase.shuffle(new int[] { 0, 1, 2, 3 });
		for (int j = 0; j < 4; j++) {
			elements = CardBase.cardLayout.elements;
			boolean matched = false;
			// The first areaWins[1] entries are marked as matched; matchOrder then moves them to
			// shuffled slots.
			if (j < areaWins[1])
				matched = true;
			elements.add(new CardElement(matched,
					2,
					new float[] { matchX[matchOrder[j]] * SharedState.scale,
							matchX[matchOrder[j]] * SharedState.scale }, new float[] {
							matchNumberY[matchOrder[j]] * SharedState.scale,
							matchPrizeY[matchOrder[j]] * SharedState.scale }, new String[] {
							String.format(FormatStrings.numberFormat, matchNumbers[j]),
							String.format(FormatStrings.prizeFormat, matchPrizes[j]) },
					new float[] { 30.0F * SharedState.scale, 25.0F * SharedState.scale },
					new float[] { 1.0F, CardBase.textScale(CardBase.scaleTable, matchPrizes[j]) },
					new int[] { Color.argb(153, 0, 0, 0), Color.argb(153, 0, 0, 0) }));
		}
		elements = CardBase.cardLayout.elements;
		elements.add(new CardElement(false, 1,
				new float[] { 599.0F * SharedState.scale },
				new float[] { 340.0F * SharedState.scale },
				new String[] { String.format(FormatStrings.numberFormat, matchTarget[0]) },
				new float[] { 30.0F * SharedState.scale },
				new int[] { Color.argb(153, 0, 0, 0) }));
		// rowOrder[j] is the grid row shown on screen row j. Both the symbols and the row prize
		// read through it, so each prize stays beside its own row.
		int[] rowOrder = CardBase.shuffle(new int[] { 0, 1, 2 });
		float[] symbolX = new float[3];
		symbolX[0] = (85.0F * SharedState.scale);
		symbolX[1] = (136.0F * SharedState.scale);
		symbolX[2] = (187.0F * SharedState.scale);
		float[] row1Y = new float[3];
		row1Y[0] = (590.0F * SharedState.scale);
		row1Y[1] = (590.0F * SharedState.scale);
		row1Y[2] = (590.0F * SharedState.scale);
		float[] row2Y = new float[3];
		row2Y[0] = (650.0F * SharedState.scale);
		row2Y[1] = (650.0F * SharedState.scale);
		row2Y[2] = (650.0F * SharedState.scale);
		float[] row3Y = new float[3];
		row3Y[0] = (710.0F * SharedState.scale);
		row3Y[1] = (710.0F * SharedState.scale);
		row3Y[2] = (710.0F * SharedState.scale);
		float[] rowPrizeX = new float[3];
		rowPrizeX[0] = (240.0F * SharedState.scale);
		rowPrizeX[1] = (240.0F * SharedState.scale);
		rowPrizeX[2] = (240.0F * SharedState.scale);
		float[] rowPrizeY = new float[3];
		rowPrizeY[0] = (618.0F * SharedState.scale);
		rowPrizeY[1] = (678.0F * SharedState.scale);
		rowPrizeY[2] = (738.0F * SharedState.scale);

		// symbolGrid holds indexes 0 to 7, which match the eight entries of symbol_id; screen row
		// 1 shows grid cells rowOrder[0] * 3 to rowOrder[0] * 3 + 2.
		CardBase.cardLayout.elements.add(new CardElement(false, 3, symbolX, row1Y,
				new int[] { symbol_id[symbolGrid[(rowOrder[0] * 3)]],
						symbol_id[symbolGrid[(rowOrder[0] * 3 + 1)]],
						symbol_id[symbolGrid[(rowOrder[0] * 3 + 2)]] }, new float[3], new int[] { Color.argb(204, 0, 0, 0), Color.argb(204, 0, 0, 0),
						Color.argb(204, 0, 0, 0) }));
		CardBase.cardLayout.elements.add(new CardElement(false, 3, symbolX, row2Y,
				new int[] { symbol_id[symbolGrid[(rowOrder[1] * 3)]],
						symbol_id[symbolGrid[(rowOrder[1] * 3 + 1)]],
						symbol_id[symbolGrid[(rowOrder[1] * 3 + 2)]] }, new float[3], new int[] { Color.argb(204, 0, 0, 0), Color.argb(204, 0, 0, 0),
						Color.argb(204, 0, 0, 0) }));
		CardBase.cardLayout.elements.add(new CardElement(false, 3, symbolX, row3Y,
				new int[] { symbol_id[symbolGrid[(rowOrder[2] * 3)]],
						symbol_id[symbolGrid[(rowOrder[2] * 3 + 1)]],
						symbol_id[symbolGrid[(rowOrder[2] * 3 + 2)]] }, new float[3], new int[] { Color.argb(204, 0, 0, 0), Color.argb(204, 0, 0, 0),
						Color.argb(204, 0, 0, 0) }));
		for (int j = 0; j < 3; j++) {
			CardBase.cardLayout.elements.add(new CardElement(false,
					1, new float[] { rowPrizeX[j] },
					new float[] { rowPrizeY[j] },
					new String[] { String.format(FormatStrings.prizeFormat, rowPrizes[rowOrder[j]]) },
					new float[] { 25.0F * SharedState.scale },
					new float[] { CardBase.textScale(CardBase.scaleTable, rowPrizes[rowOrder[j]]) },
					new int[] { Color.argb(153, 0, 0, 0) }));
		}
		// strike through the winning symbol rows
		ArrayList<Path> paths = new ArrayList<Path>();
		Path linePath = new Path();
		float lineStartX = 81.0F * SharedState.scale;
		float lineEndX = 230.0F * SharedState.scale;
		float[] lineY = new float[3];
		lineY[0] = (612.0F * SharedState.scale);
		lineY[1] = (672.0F * SharedState.scale);
		lineY[2] = (732.0F * SharedState.scale);
		// Screen row j is struck when its grid row is below areaWins[2]. For example, with
		// areaWins[2] = 1 and rowOrder = { 2, 0, 1 }, only the middle row gets a line, at Y 672.
		for (int j = 0; j < 3; j++)
			if (rowOrder[j] < areaWins[2]) {
				linePath.moveTo(lineStartX, lineY[j]);
				linePath.lineTo(lineEndX, lineY[j]);
			}
		// All strike segments share one Path, which is added even when no row won.
		paths.add(linePath);
		CardBase.cardLayout.setPaths(paths);
		// Dice pair j and its prize are drawn at row diceOrder[j]; the two dice share that Y, and
		// X is fixed per column.
		int[] diceOrder = CardBase.shuffle(new int[] { 0, 1, 2 });
		float[] die1X = new float[1];
		die1X[0] = (381.0F * SharedState.scale);
		float[] die2X = { 452.0F * SharedState.scale };
		int[] diceY = { 554, 626, 698 };
		float[] dicePrizeX = { 518.0F * SharedState.scale };
		int[] dicePrizeY = { 588, 659, 729 };
		for (int j = 0; j < 3; j++) {
			CardBase.cardLayout.elements.add(new CardElement(false,
					1,
					die1X,
					new float[] { diceY[diceOrder[j]] * SharedState.scale },
					new int[] { dice_id[(diceFirst[j] - 1)] }, new float[1],
					new int[] { Color.argb(187, 0, 0, 0) }));
			CardBase.cardLayout.elements.add(new CardElement(false,
					1,
					die2X,
					new float[] { diceY[diceOrder[j]] * SharedState.scale },
					new int[] { dice_id[(diceSecond[j] - 1)] }, new float[1],
					new int[] { Color.argb(187, 0, 0, 0) }));
			// The first areaWins[3] dice prizes are marked as won.
			CardBase.cardLayout.elements.add(new CardElement(areaWins[3] > j,
					1, dicePrizeX,
					new float[] { dicePrizeY[diceOrder[j]] * SharedState.scale },
					new String[] { String.format(FormatStrings.prizeFormat, dicePrizes[j]) },
					new float[] { 25.0F * SharedState.scale },
					new float[] { CardBase.textScale(CardBase.scaleTable, dicePrizes[j]) },
					new int[] { Color.argb(153, 0, 0, 0) }));
		}
		elements = CardBase.cardLayout.elements;
		boolean bonusWon = false;
		// Only the bonus helper-free result of 1 marks the bonus as won.
		if (areaWins[4] == 1)
			bonusWon = true;
		elements.add(new CardElement(bonusWon, 1,
				new float[] { 680.0F * SharedState.scale },
				new float[] { 705.0F * SharedState.scale },
				new String[] { String.format(FormatStrings.prizeFormat, bonusPrize[0]) },
				new float[] { 25.0F * SharedState.scale },
				new float[] { CardBase.textScale(CardBase.scaleTable, bonusPrize[0]) },
				new int[] { Color.argb(153, 0, 0, 0) }));
		// card serial number
		CardBase.cardLayout.elements.add(new CardElement(false,
				1, new float[] { 650.0F * SharedState.scale },
				new float[] { 51.0F * SharedState.scale },
				new String[] { String.format(FormatStrings.serialFormat,
								Math.abs(drawValue * (GameUtils.random.nextInt(99) + 1))
								% 100000000) },
						new float[] { 22.0F * SharedState.scale },
						new int[] { Color.argb(153, 0, 0, 0) }));
		// The serial printed just before comes from drawValue times a random 1 to 99, for example
		// 45000 × 7 = 315000, kept below 100,000,000 by the modulo. The layout also records
		// whether this card won and the total from CardBase.winAmount.
		CardBase.cardLayout.setDisplayWin(won);
		CardBase.cardLayout.setTotal(CardBase.winAmount);
		return CardBase.cardLayout;
	}

	@Override
	public int getPrizeSize() {
		// Returns CARDWIDTH, the card picture width.
		return CARDWIDTH;
	}

	@Override
	public int getNameRes() {
		return cardNameImage;
	}

	@Override
	public int getIconRes() {
		return cardOri;
	}

	@Override
	public int getFinalImageRes() {
		return cardFinal;
	}

	@Override
	public int getSnapImageRes() {
		return cardSnap;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		// Every call rebuilds and replaces the shared CardBase.cardLayout and winAmount.
		return buildCard(context, tier, mode);
	}

	@Override
	public int getPrizeValue() {
		// Reads the shared static, so it reflects the last value set in CardBase.winAmount,
		// normally by the most recent buildCard.
		return CardBase.winAmount;
	}

	@Override
	public int getPrice() {
		// A fixed price, independent of tier and mode.
		return 500;
	}

	@Override
	public float getPrizeY() {
		return 160.0f/100.0f;
	}

	@Override
	public float getPrizeX() {
		return 2.0f;
	}

	@Override
	public int getPrizeOffset() {
		return 30;
	}
}
