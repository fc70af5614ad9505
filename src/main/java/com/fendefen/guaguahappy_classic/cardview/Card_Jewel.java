/*
 * Builds one randomly drawn scratch card with a 3 by 3 grid of symbols and prize labels, plus two
 * winning symbols shown apart from the grid. buildCard first draws a prize from one of three
 * weighted tables chosen by mode, redrawing until the result fits the requested tier and mode. It
 * then fills the grid with non-winning symbols and decoy prizes, overwrites cells with winning
 * symbols whose labels depend on the drawn prize, and lays every element out as CardElement
 * entries. The result is written into inherited static state (prizeAmount, cardLayout and others),
 * so getPrizeValue reports the prize of the most recently built card.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.guaguahappy_classic.R;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import app.scratch2.SharedState;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;

public class Card_Jewel extends CardBase {

	@Override
	public int getPrizeOffset() {
		return 50;
	}

	/**
	 * Each row is {prize, weight}, and weights are summed cumulatively against a draw in 0..99999.
	 * The weights here total 23310, so any draw of 23310 or more wins nothing, about 77% of cards.
	 */
	public static final int[][] prizeTable = { 
		{200, 10000},
		{400, 5194},
		{500, 4000},
		{1000, 2000},
		{1500, 1000},
		{2000, 500},
		{3000, 300},
		{5000, 200},
		{10000, 100},
		{100000, 10},
		{1000000, 5},
		{10000000, 1}
	};
	/**
	 * Weights total exactly 100000, so every draw from this table lands on a prize and cards built
	 * with it always win, at least 3000.
	 */
	public static final int[][] bonusPrizeTable = { 
		{3000, 51744},
		{5000, 30000},
		{10000, 18000},
		{100000, 250},
		{1000000, 5},
		{10000000, 1}
	};
	/**
	 * Weights also total exactly 100000, so every draw wins at least 5000.
	 */
	public static final int[][] jackpotPrizeTable = { 
		{5000, 53350},
		{10000, 30000},
		{100000, 15000},
		{1000000, 1500},
		{10000000, 150}
	};
	
	/**
	 * Exactly 16 drawables, matching the nextInt(16) calls that pick symbol indices; adding or
	 * removing one means changing those bounds too.
	 */
	private static int[] symbolIds = new int[] { R.drawable.symbol_mega_slot_1, R.drawable.symbol_mega_slot_5,	R.drawable.symbol_mega_slot_6,
		R.drawable.symbol_mega_slot_9, R.drawable.symbol_mega_slot_11, 	R.drawable.symbol_mega_slot_12,	R.drawable.symbol_mega_slot_14,
		R.drawable.symbol_mega_slot_16, R.drawable.symbol_mega_slot_17,	R.drawable.symbol_mega_slot_19, R.drawable.symbol_mega_slot_20,	
		R.drawable.symbol_mega_slot_21, R.drawable.symbol_mega_slot_22, R.drawable.symbol_mega_slot_25, R.drawable.symbol_mega_slot_28,
		R.drawable.symbol_mega_slot_29 };
	
	@Override
	public int getPrice() {
		// Equal to the smallest prize in the standard table, so the lowest win returns the card
		// price.
		return 200;
	}

	@Override
	public int getPrizeValue() {
		// prizeAmount is a static field assigned by buildCard, so this reflects the last card
		// built by any instance.
		return prizeAmount;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return buildCard(context, tier, mode);
	}

	/**
	 * Static and not thread-confined: it writes shared inherited fields (prizeAmount,
	 * winLineCount, prizeValues, prizeCount, cardLayout), so two cards built at once would
	 * overwrite each other's state.
	 */
	public static CardLayout buildCard(Context context, int tier, int mode) {

		boolean isWinning = false;
		
		int[][] prizeTable = Card_Jewel.prizeTable;
		// Modes 7771 and 7773 use the bonus table and 7772 and 7774 the jackpot table. Any other
		// mode keeps the standard table.
		switch(mode) {
			case 7771:
			case 7773:
				prizeTable = bonusPrizeTable;
				break;
			case 7772:
			case 7774:
				prizeTable = jackpotPrizeTable;
				break;
		}
		
		// These inherited fields are reset on every build; prizeCount is 10 because it is taken
		// from the array length.
		winLineCount = 1;
		prizeValues = new int[] { 200, 400, 500, 1000, 1500, 2000, 3000, 5000, 10000, 100000 };
		prizeCount = prizeValues.length;

		// symbols holds the two winning symbol indices; scratchGrid holds symbol indices and
		// prizeGrid the label value for each cell, indexed [row][column].
		int[] symbols = new int[2];
		int[][] scratchGrid = new int[3][3];
		int[][] prizeGrid = new int[3][3];

		// Tiers 5, 6 and 7 skip the random draw and fix the prize at 10000000, 1000000 and 100000.
		boolean isSpecialCard = tier == 5 || tier == 6 || tier == 7;
		int r;
		if (isSpecialCard) {

			// Fixed top prize: walk the table up to the matching entry
			prizeAmount = 0;
			// Only the standard table ends its walk at 100000 or above in all three tiers; every
			// table here contains all three values.
			int prize = tier == 5 ? 10000000 : tier == 6 ? 1000000 : 100000;
			int s = 0;
			r = 0;
			// Sums weights up to and including the matching entry, so r becomes the upper bound of
			// that entry's band. Example with the standard table and tier 7: the running sum
			// reaches 23304 at the 100000 row. If no entry matched, prizeAmount would end as the
			// last entry's prize with r left at 0.
			for (int i = 0; i < prizeTable.length; i++) {
				s += prizeTable[i][1];
				prizeAmount = prizeTable[i][0];
				if (prize == prizeAmount) {
					r = s;
					break;
				}
			}
			// Set unconditionally, since a fixed prize is always a win.
			isWinning = true;
			
		} else {
			
			prizeAmount = 0;
			// t counts draws. The loop repeats in mode 7770 when tier 1 draws a loss or tier 2
			// draws a win, and for tier 3 it retries losses only while t is below 3, so the third
			// draw is accepted whatever it is. Tier 0 accepts the first draw. Mode 7773 repeats
			// until the prize is at least 10000, about 18.3% per draw from the bonus table, and
			// 7774 until it is at least 100000.
			int t = 0;
			// Redraw until the result fits the requested tier and mode
			do {
				t++;
				r = GameUtils.random.nextInt(100000);
				int s = 0;
				// Reset before each draw so a loss after an earlier winning draw does not keep the
				// old prize.
				prizeAmount = 0;
				isWinning = false;
				for (int i = 0; i < prizeTable.length; i++) {
					s += prizeTable[i][1];
					// Example with the standard table: r = 12000 passes 10000, then falls under
					// 15194, giving 400.
					if (r < s) {
						prizeAmount = prizeTable[i][0];
						isWinning = true;
						break;
					}
				}

			} while ((mode == 7770 && ((tier != 0 && ((tier == 1 && !isWinning) || (tier == 2 && isWinning)))
								|| (!isWinning && t < 3 && tier == 3)))
					|| (mode == 7773 && prizeAmount < 10000)
					|| (mode == 7774 && prizeAmount < 100000));
		}
		
		// Indexes into symbols; its order is later shuffled so the two winning symbols appear in
		// either order at the top.
		int[] symbolOptions = new int[] { 0, 1 };
		symbols[0] = GameUtils.random.nextInt(16);
		// Redraws until the second winning symbol differs from the first, so the pair is always
		// distinct.
		do {
			symbols[1] = GameUtils.random.nextInt(16);
		} while (symbols[0] == symbols[1]);

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				do {
					// Rejects either winning symbol, so before the win overlay no grid cell can
					// match.
					scratchGrid[i][j] = GameUtils.random.nextInt(16);
				} while (scratchGrid[i][j] == symbols[0] || scratchGrid[i][j] == symbols[1]);
				// Every cell gets a decoy prize label, including cells that never win.
				prizeGrid[i][j] = randomPrize();
				if (i == 0) {
					// Top-row decoys: a 1-in-15 chance shows 10000000; failing that, another
					// 1-in-15 chance shows 1000000.
					if (GameUtils.random.nextInt(15) == 0) {
						prizeGrid[i][j] = 10000000;
					} else if (GameUtils.random.nextInt(15) == 0) {
						prizeGrid[i][j] = 1000000;
					}
				}
			}

		}

		// Overwrites chosen cells with a winning symbol and a prize label. Losing cards keep the
		// all-decoy grid.
		if (isWinning) {
			// Placement always starts in column 0; the columns of each row are shuffled at display
			// time, so on screen the cells can land anywhere in their row.
			int j = 0;
			int d;
			// For most prizes a nested draw picks one of several layouts; a cell that gets
			// symbols[d] may hold either winning symbol. Prize values not listed leave the grid
			// untouched.
			switch (prizeAmount) {
				case 200:
					d = GameUtils.random.nextInt(2);
					scratchGrid[0][j] = symbols[d];
					prizeGrid[0][j] = 200;
					break;
				case 400:
					d = GameUtils.random.nextInt(3);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 400;
							break;
						case 1:
							scratchGrid[0][j] = symbols[0];
							scratchGrid[0][j + 1] = symbols[1];
							prizeGrid[0][j] = 200;
							prizeGrid[0][j + 1] = 200;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 200;
							break;
					}
					break;
				case 500:
					d = GameUtils.random.nextInt(2);
					scratchGrid[0][j] = symbols[d];
					prizeGrid[0][j] = 500;
					break;
				case 1000:
					d = GameUtils.random.nextInt(4);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 500;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 200;
							break;
						case 3:
							scratchGrid[0][j] = symbols[0];
							prizeGrid[0][j] = 200;
							scratchGrid[1][j] = symbols[1];
							prizeGrid[1][j] = 400;
							break;
					}
					break;
				case 1500:
					d = GameUtils.random.nextInt(4);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1500;
							break;
						case 1:
							scratchGrid[0][j] = symbols[GameUtils.random.nextInt(2)];
							scratchGrid[0][j + 1] = symbols[GameUtils.random.nextInt(2)];
							scratchGrid[0][j + 2] = symbols[GameUtils.random.nextInt(2)];
							prizeGrid[0][j] = 500;
							prizeGrid[0][j + 1] = 500;
							prizeGrid[0][j + 2] = 500;
							break;
						case 2:
							scratchGrid[0][j] = symbols[GameUtils.random.nextInt(2)];
							prizeGrid[0][j] = 500;
							scratchGrid[1][j] = symbols[GameUtils.random.nextInt(2)];
							prizeGrid[1][j] = 500;
							break;
						case 3:
							scratchGrid[0][j] = symbols[0];
							prizeGrid[0][j] = 500;
							scratchGrid[2][j] = symbols[1];
							prizeGrid[2][j] = 200;
							break;
					}
					break;
				case 2000:
					d = GameUtils.random.nextInt(2);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 2000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 400;
							break;
					}
					break;
				case 3000:
					d = GameUtils.random.nextInt(5);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 3000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 1500;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 200;
							break;
						case 3:
							scratchGrid[0][j] = symbols[0];
							prizeGrid[0][j] = 1000;
							scratchGrid[1][j] = symbols[1];
							prizeGrid[1][j] = 1000;
							break;
						case 4:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 200;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 400;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 400;
							break;
					}
					break;
				case 5000:
					d = GameUtils.random.nextInt(4);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 5000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 1000;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 1] = symbols[d];
							prizeGrid[0][j + 1] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 2] = symbols[d];
							prizeGrid[0][j + 2] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 200;
							break;
						case 3:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 1500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 200;
							break;
					}
					break;
				case 10000:
					d = GameUtils.random.nextInt(5);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 10000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 5000;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 3000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j + 1] = symbols[d];
							prizeGrid[1][j + 1] = 2000;
							break;
						case 3:
							scratchGrid[2][j] = symbols[0];
							prizeGrid[2][j] = 500;
							scratchGrid[2][j + 1] = symbols[1];
							prizeGrid[2][j + 1] = 1500;
							break;
						case 4:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 2000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 1] = symbols[d];
							prizeGrid[0][j + 1] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 2] = symbols[d];
							prizeGrid[0][j + 2] = 1000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j + 1] = symbols[d];
							prizeGrid[1][j + 1] = 500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j + 2] = symbols[d];
							prizeGrid[1][j + 2] = 500;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 200;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j + 1] = symbols[d];
							prizeGrid[2][j + 1] = 200;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j + 2] = symbols[d];
							prizeGrid[2][j + 2] = 200;
							break;
					}
					break;
				case 100000:
					d = GameUtils.random.nextInt(3);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 100000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 5000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 1] = symbols[d];
							prizeGrid[0][j + 1] = 5000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 2] = symbols[d];
							prizeGrid[0][j + 2] = 5000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 10000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j + 1] = symbols[d];
							prizeGrid[1][j + 1] = 10000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j + 2] = symbols[d];
							prizeGrid[1][j + 2] = 10000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 5000;
							break;
						case 2:
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 20000;
							break;
					}
					break;
				case 1000000:
					d = GameUtils.random.nextInt(2);
					switch (d) {
						case 0:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 1000000;
							break;
						case 1:
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j] = symbols[d];
							prizeGrid[0][j] = 100000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 1] = symbols[d];
							prizeGrid[0][j + 1] = 100000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[0][j + 2] = symbols[d];
							prizeGrid[0][j + 2] = 100000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[1][j] = symbols[d];
							prizeGrid[1][j] = 100000;
							d = GameUtils.random.nextInt(2);
							scratchGrid[2][j] = symbols[d];
							prizeGrid[2][j] = 100000;
							break;
					}
					break;
				case 10000000:
					d = GameUtils.random.nextInt(2);
					scratchGrid[0][j] = symbols[d];
					prizeGrid[0][j] = 10000000;
					break;
			}
		}

		cardLayout = new CardLayout();
		// Scaled text size used only for the barcode element below.
		float[] zoom = new float[] { 30 * SharedState.scale };
		symbolOptions = shuffle(symbolOptions);

		// The two winning symbols sit at fixed positions; symbolOptions decides which of them
		// appears first.
		cardLayout.elements.add(new CardElement(false, 1, new float[] { 57 * SharedState.scale }, new float[] { 440 * SharedState.scale },
				new int[] { symbolIds[symbols[symbolOptions[0]]] }, new float[] { 0 }, new int[] { Color.BLACK }));
		cardLayout.elements.add(new CardElement(false, 1, new float[] { 57 * SharedState.scale }, new float[] { 517 * SharedState.scale },
				new int[] { symbolIds[symbols[symbolOptions[1]]] }, new float[] { 0 }, new int[] { Color.BLACK }));

		// rowOffsets feed the first coordinate array and rowXPositions the second; the third row
		// uses shifted positions 295 and 397 for its first two cells.
		int[] rowOffsets = new int[] { 190, 335, 495 };
		int[][] rowXPositions = new int[][] { { 315, 407, 499 }, { 315, 407, 499 }, { 295, 397, 499 } };

		for (int i = 0; i < 3; i++) {
			// Each row gets its own column order, so positions[j] maps the displayed slot j to a
			// grid column and the symbol and label move together.
			int[] positions = shuffle(new int[] { 0, 1, 2 });
			for (int j = 0; j < 3; j++) {
				// The first argument is true only when the cell's symbol is one of the two winning
				// symbols.
				cardLayout.elements.add(new CardElement(scratchGrid[i][positions[j]] == symbols[symbolOptions[0]] || scratchGrid[i][positions[j]] == symbols[symbolOptions[1]], 1,
						new float[] { rowOffsets[i] * SharedState.scale }, new float[] { rowXPositions[i][j] * SharedState.scale },
						new int[] { symbolIds[scratchGrid[i][positions[j]]] }, new float[] { 0 }, new int[] { Color.BLACK }));
                // The prize label is offset by -5 on the row coordinate and +74 on the column
                // coordinate from its symbol. Its squeeze comes from the prize value.
                cardLayout.elements.add(new CardElement(false, 1, new float[] { (rowOffsets[i] - 5) * SharedState.scale },
                        new float[] { (rowXPositions[i][j] + 74) * SharedState.scale },
                        new String[] { String.format(FormatStrings.prizeFormat, prizeGrid[i][positions[j]]) },
                        new float[] { 27 * SharedState.scale }, new float[] { textScale(scaleTable, prizeGrid[i][positions[j]]) },
                        new int[] { 0xAA000000 }));
			}
		}
		// Multiplies the draw r by a random factor of 1 to 9999. Since r is below 100000 the
		// product stays under 999,900,001 and fits in an int; the modulo keeps at most 8 digits.
		// Example: r = 23304 times 5 gives 116520.
		int v = Math.abs(r * (1 + GameUtils.random.nextInt(9999))) % 100000000;
		cardLayout.elements.add(new CardElement(false, 1, new float[] { 450 * SharedState.scale }, new float[] { 684 * SharedState.scale },
				new String[] { String.format(FormatStrings.barcodeFormat, v) }, zoom, new int[] { 0xAA000000 }));

		// These record the outcome from the draw above, not from scanning the grid.
		cardLayout.setWinning(isWinning);
		cardLayout.setPrize(prizeAmount);

		return cardLayout;
	}
	@Override
	public float getPrizeX() {
		// Fixed placement and size values returned to the base class; they are not used within
		// buildCard.
		return 2;
	}

	@Override
	public float getPrizeY() {
		return 3.1f;
	}

	@Override
	public int getPrizeSize() {
		return 620;
	}

	@Override
	public int getNameRes() {
		// Resource ids for this card's name and images; each getter returns a fixed drawable or
		// string.
		return R.string.card_name_jewel;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_jewel_ori;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_jewel_final;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_jewel_snap;
	}

}
