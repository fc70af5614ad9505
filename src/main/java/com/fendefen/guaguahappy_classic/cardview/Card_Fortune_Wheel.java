/*
 * Generates one Fortune Wheel scratch ticket. A weighted draw over 45 prize rows, or a forced row
 * for tiers 5 to 7, picks the outcome. A 3x3 symbol grid, 16 amount cells around it and a result
 * symbol are then arranged so the board shows that outcome: the row's lines show three equal
 * symbols, and its amounts sit in those lines' cells. All output goes into CardBase's static
 * prize, prizeValues, prizeCount and layout, and each build overwrites them. getPrizeValue reads
 * prize back, so it reflects the most recent build.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import app.scratch.GameUtils;
import app.scratch.FormatStrings;
import app.scratch2.SharedState;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardLayout;
import card.CardElement;

/**
 * Exposes the card's images, name, price and prize placement through the CardBase overrides.
 * createLayout hands the real work to the static build.
 */
public class Card_Fortune_Wheel extends CardBase {
	
	/**
	 * Default table of {prize, weight} rows, matched against a draw in 0..99999. The weights sum
	 * to 28880, so any draw of 28880 or more passes every row and is a miss. Row order matters,
	 * because the row index also selects entries in symbols, wins and resultsSymbols.
	 */
	private static final int[][] p = {
		{500,7000},
		{700,5000},
		{1000,2000},
		{1000,2000},
		{1600,1600},
		{1600,1600},
		{2000,1500},
		{2000,1500},
		{2500,1250},
		{2500,1250},
		{3200,1000},
		{3200,1000},
		{5000,500},
		{5000,500},
		{7500,250},
		{7500,250},
		{10000,100},
		{10000,100},
		{10000,100},
		{15000,50},
		{15000,50},
		{15000,50},
		{15000,50},
		{25000,25},
		{25000,25},
		{25000,25},
		{25000,25},
		{50000,10},
		{50000,10},
		{50000,10},
		{50000,10},
		{50000,10},
		{100000,4},
		{100000,4},
		{100000,4},
		{100000,4},
		{100000,4},
		{500000,2},
		{500000,2},
		{500000,1},
		{1000000,1},
		{1000000,1},
		{1000000,1},
		{1000000,1},
		{20000000,1},
	};
	/**
	 * Used for modes 7771 and 7773. Weights sum to exactly 100000, so every draw hits a row. The
	 * first four rows have weight 0.
	 */
	private static final int[][] p7771 = {
		{500,0},
		{700,0},
		{1000,0},
		{1000,0},
		{1600,12045},
		{1600,10000},
		{2000,10000},
		{2000,10000},
		{2500,10000},
		{2500,10000},
		{3200,10000},
		{3200,10000},
		{5000,5000},
		{5000,5000},
		{7500,2000},
		{7500,2000},
		{10000,600},
		{10000,700},
		{10000,700},
		{15000,200},
		{15000,200},
		{15000,200},
		{15000,200},
		{25000,125},
		{25000,125},
		{25000,125},
		{25000,125},
		{50000,60},
		{50000,60},
		{50000,60},
		{50000,60},
		{50000,60},
		{100000,40},
		{100000,40},
		{100000,40},
		{100000,40},
		{100000,40},
		{500000,30},
		{500000,35},
		{500000,35},
		{1000000,12},
		{1000000,12},
		{1000000,13},
		{1000000,13},
		{20000000,5},
	};
	/**
	 * Used for modes 7772 and 7774. Weights also sum to 100000, and every row below 7500 has
	 * weight 0, so the smallest win is 7500.
	 */
	private static final int[][] p7772 = {
		{500,0},
		{700,0},
		{1000,0},
		{1000,0},
		{1600,0},
		{1600,0},
		{2000,0},
		{2000,0},
		{2500,0},
		{2500,0},
		{3200,0},
		{3200,0},
		{5000,0},
		{5000,0},
		{7500,15000},
		{7500,15000},
		{10000,7900},
		{10000,10000},
		{10000,10000},
		{15000,5000},
		{15000,5000},
		{15000,5000},
		{15000,5000},
		{25000,3750},
		{25000,3750},
		{25000,3750},
		{25000,3750},
		{50000,600},
		{50000,600},
		{50000,600},
		{50000,600},
		{50000,600},
		{100000,400},
		{100000,400},
		{100000,400},
		{100000,400},
		{100000,400},
		{500000,300},
		{500000,350},
		{500000,350},
		{1000000,250},
		{1000000,250},
		{1000000,250},
		{1000000,250},
		{20000000,100},
	};
	
	/**
	 * Per row, how many of the eight lines win. With 1 or 2, that many lines are picked at random.
	 * With 8, the whole grid gets one image so every line wins; rows 4 and 10 are the rows with 8.
	 */
	private static final int[] symbols = {
		1,1,1,1,8,1,1,1,
		1,1,8,2,1,1,1,1,
		2,1,1,1,1,1,2,1,
		1,1,2,1,1,1,1,2,
		1,1,1,1,2,1,1,2,
		1,1,1,2,1,
	};
	/**
	 * Per row, the amounts written, in cell order, into the number cells of winning lines. Each
	 * line owns two number cells, so a row lists two amounts per winning line, or 16 when all
	 * lines win. For example, row 0 has one line and {200,300}.
	 */
	private static final int[][] wins = {
		{200,300},
		{200,500},
		{100,100},
		{500,500},
		{100,100,100,100,100,100,100,100,100,100,100,100,100,100,100,100},
		{200,200},
		{500,500},
		{200,300},
		{200,300},
		{1000,1500},
		{200,200,200,200,200,200,200,200,200,200,200,200,200,200,200,200},
		{200,200,200,200},
		{500,500},
		{1000,1500},
		{1000,1500},
		{5000,2500},
		{2500,2500,2500,2500},
		{2500,2500},
		{1000,1000},
		{2500,2500},
		{5000,10000},
		{1500,1500},
		{5000,5000,2500,2500},
		{2500,2500},
		{5000,20000},
		{10000,2500},
		{10000,5000,5000,5000},
		{5000,5000},
		{20000,5000},
		{10000,2500},
		{20000,30000},
		{10000,10000,15000,15000},
		{20000,30000},
		{10000,15000},
		{10000,10000},
		{50000,50000},
		{20000,20000,30000,30000},
		{200000,300000},
		{50000,50000},
		{200000,100000,100000,100000},
		{100000,400000},
		{100000,150000},
		{100000,100000},
		{250000,250000,250000,250000},
		{10000000,10000000},
	};
	/**
	 * Per row, a 1-based index into imgs2 for the result symbol. Together with the row's amounts
	 * it gives the prize: row 2 gives (100+100)×5 = 1000, and row 11 gives (4×200)×4 = 3200.
	 */
	private static final int[] resultsSymbols = {
		1,1,5,1,1,4,2,4,
		5,1,1,4,5,2,3,1,
		1,2,5,3,1,5,1,5,
		1,2,1,5,2,4,1,1,
		2,4,5,1,1,1,5,1,
		2,4,5,1,1,
	};
	
	/**
	 * Number of amount cells. It sizes d, and it matches originals, numX, numY and numR.
	 */
	private static int totalCount = 16;
	/**
	 * Number of lines; it matches the length of lineCells.
	 */
	private static int totalLines = 8;
	/**
	 * Grid cells of each line, with cells numbered row by row: three columns, then three rows,
	 * then the two diagonals.
	 */
	private static int[][] lineCells = {
		{0,3,6},
		{1,4,7},
		{2,5,8},
		{0,1,2},
		{3,4,5},
		{6,7,8},
		{2,4,6},
		{0,4,8},
	};
	/**
	 * The line that each of the 16 amount cells belongs to. Every line index 0..7 appears exactly
	 * twice.
	 */
	private static int[] originals = {
		1,2,6,3,4,5,7,2,
		1,0,6,5,4,3,7,0,
	};
	/**
	 * Grid images. groups holds indices into this array, so imageCount is 13.
	 */
	private static int[] imgs = {
		R.drawable.symbol_common_6,
		R.drawable.symbol_common_7,
		R.drawable.symbol_common_10,
		R.drawable.symbol_common_18,
		R.drawable.symbol_common_21,
		R.drawable.symbol_common_30,
		R.drawable.symbol_common_37,
		R.drawable.symbol_common_45,
		R.drawable.symbol_common_46,
		R.drawable.symbol_common_47,
		R.drawable.symbol_common_52,
		R.drawable.symbol_common_70,
		R.drawable.symbol_common_88,
	};
	/**
	 * Result symbols. A win picks one through resultsSymbols, and a miss picks one at random.
	 */
	private static int[] imgs2 = {
		R.drawable.symbol_casino_1x,
		R.drawable.symbol_casino_2x,
		R.drawable.symbol_casino_3x,
		R.drawable.symbol_casino_4x,
		R.drawable.symbol_casino_5x,
	};

	/**
	 * Draws a prize and builds the layout. Tiers 5, 6 and 7 force the 20000000, 1000000 and 500000
	 * rows. Results go into CardBase's static prize, prizeValues and layout.
	 */
	public static CardLayout build(Context context, int tier, int mode) {
		// Starts from the default table. Modes 7771 to 7774 swap in the other tables, and every
		// other mode keeps the default.
		int[][] p = Card_Fortune_Wheel.p;
		switch (mode) {
		case 7771:
		case 7773:
			p = p7771;
			break;
		case 7772:
		case 7774:
			p = p7772;
			break;
		default:
			break;
		}
		
		// The 17 distinct prize values, with prizeCount kept equal to the array length.
		CardBase.prizeValues = new int[] { 500, 700, 1000, 1600, 2000, 2500, 3200, 5000, 7500, 10000, 15000, 25000, 50000, 100000, 500000, 1000000, 20000000 };
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		boolean bingo = false;
		// random draw, also printed as the ticket number
		int roll = 0;
		// index of the drawn prize row
		int row = 0;
		// Tiers 5, 6 and 7 skip the random draw entirely.
		if (tier != 5 && tier != 6 && tier != 7) {
			int attempts = 0;
			// draw again until the result fits the requested outcome
			do {
				// Mode 7770 redraws until a win on tier 1 and until a miss on tier 2. On tier 3 it
				// allows one more draw after a miss. Mode 7773 redraws below 10000 and 7774 below
				// 100000. All other cases keep the first draw.
				attempts++;
				// The draw walks the running weight sum. Example on the default table: a roll of
				// 11999 is not below 7000 after row 0, but it is below 12000 after row 1, so the
				// prize is 700. When no row matches, row ends at p.length and bingo stays false.
				roll = GameUtils.random.nextInt(100000);
				// Reset on each attempt, so a redraw never keeps the previous attempt's prize.
				CardBase.prize = 0;
				bingo = false;
				int cumulative = 0;
				for (row=0; row<p.length; row++) {
					cumulative += p[row][1];
					if (roll < cumulative) {
						CardBase.prize = p[row][0];
						bingo = true;
						break;
					}
				}
			} while ((mode == 7770 && 
						((tier != 0 && ((tier == 1 && !bingo) || (tier == 2 && bingo))) || (!bingo && attempts < 2 && tier == 3)))
					|| (mode == 7773 && CardBase.prize < 10000)
					|| (mode == 7774 && CardBase.prize < 100000));
		} else {
			CardBase.prize = 0;
			int targetPrize = 0;
			switch (tier) {
			case 5: targetPrize = 20000000; break;
			case 6: targetPrize = 1000000; break;
			case 7: targetPrize = 500000; break;
			}
			// The walk stops at the first row with the target prize. For tier 7 on the default
			// table, that is row 37, with a roll of 28872. Tier 6 lands on row 40.
			roll = 0;
			// roll ends as the running weight sum through the matched row and is printed as the
			// ticket number.
			for (row=0; row<p.length; row++) {
				roll += p[row][1];
				CardBase.prize = p[row][0];
				if (targetPrize == CardBase.prize) {
					break;
				}
			}
			// Only reached when no row carries the target prize.
			if (row >= p.length) {
				roll = 0;
			}
			// Forced tiers always count as a win.
			bingo = true;
		}
		
		int imageCount = imgs.length;
		// d holds one amount per number cell, and groups holds an imgs index per grid cell. shown
		// is never written, so it stays all false.
		int[] d = new int[totalCount];
		int[] groups = new int[9];
		boolean[] shown = new boolean[9];
		boolean[] lineWins = new boolean[totalLines];
		
		if (bingo) {
			// One image in all nine cells makes all eight lines equal, which matches the 16
			// amounts in wins for this row.
			if (symbols[row] == 8) {
				int m = GameUtils.random.nextInt(imageCount);
				for (int i=0; i<9; i++) groups[i] = m;
				for (int i=0; i<totalLines; i++) lineWins[i] = true;
			} else {
				// l is the shared image that every winning line is forced to show.
				int l = GameUtils.random.nextInt(imageCount);
				for (int i=0; i<9; i++) groups[i] = GameUtils.random.nextInt(imageCount);
				// pick the winning lines in random order
				int[] order = CardBase.shuffle(new int[] {0, 1, 2, 3, 4, 5, 6, 7});
				// The 1 or 2 true flags are moved to random line indices through the shuffled
				// order.
				boolean[] lines = symbols[row] == 1 ? new boolean[] {true, false, false, false, false, false, false, false}
						: symbols[row] == 2 ? new boolean[] {true, true, false, false, false, false, false, false}
						: new boolean[] {false, false, false, false, false, false, false, false};
				for (int i=0; i<totalLines; i++) lineWins[i] = lines[order[i]];
				// Forcing a winning line to l can complete a losing line that shares a cell, and
				// redrawing a losing line can break a winning one. Passes therefore repeat until a
				// full pass changes nothing.
				boolean settled = false;
				while (!settled) {
					settled = true;
					for (int i=0; i<totalLines; i++) {
						if (lineWins[i]) {
							while (true) {
								int[] lineSymbols = new int[3];
								lineSymbols[0] = groups[lineCells[i][0]];
								lineSymbols[1] = groups[lineCells[i][1]];
								lineSymbols[2] = groups[lineCells[i][2]];
								if (isSame(lineSymbols)) {
									break;
								}
								groups[lineCells[i][0]] = l;
								groups[lineCells[i][1]] = l;
								groups[lineCells[i][2]] = l;
								settled = false;
							}
						} else {
							while (true) {
								int[] lineSymbols = new int[3];
								lineSymbols[0] = groups[lineCells[i][0]];
								lineSymbols[1] = groups[lineCells[i][1]];
								lineSymbols[2] = groups[lineCells[i][2]];
								if (!isSame(lineSymbols)) {
									break;
								}
								groups[lineCells[i][0]] = GameUtils.random.nextInt(imageCount);
								groups[lineCells[i][1]] = GameUtils.random.nextInt(imageCount);
								groups[lineCells[i][2]] = GameUtils.random.nextInt(imageCount);
								settled = false;
							}
						}
					}
				}
			}
		} else {
			// On a miss, no line may show three equal symbols, so any line that does is redrawn
			// until a full pass finds none.
			for (int i=0; i<9; i++) groups[i] = GameUtils.random.nextInt(imageCount);
			boolean settled = false;
			while (!settled) {
				settled = true;
				for (int i=0; i<totalLines; i++) {
					while (true) {
						int[] lineSymbols = new int[3];
						lineSymbols[0] = groups[lineCells[i][0]];
						lineSymbols[1] = groups[lineCells[i][1]];
						lineSymbols[2] = groups[lineCells[i][2]];
						if (!isSame(lineSymbols)) {
							break;
						}
						groups[lineCells[i][0]] = GameUtils.random.nextInt(imageCount);
						groups[lineCells[i][1]] = GameUtils.random.nextInt(imageCount);
						groups[lineCells[i][2]] = GameUtils.random.nextInt(imageCount);
						settled = false;
					}
				}
			}
		}
		
		// m counts the amounts consumed from wins[row]. On a miss every lineWins entry is false,
		// so wins[row] is never indexed even though row equals p.length.
		int m = 0;
		for (int i=0; i<totalCount; i++) {
			if (lineWins[originals[i]]) {
				d[i] = wins[row][m];
				m++;
			} else {
				// Cells off the winning lines get filler amounts from CardBase.randomPrize.
				d[i] = CardBase.randomPrize();
			}
		}
		
		CardBase.layout = new CardLayout();
		
		ArrayList<Path> paths = new ArrayList<Path>();
		Path path = new Path();
		// Font sizes for amounts, from 20 to 40 times scale; longer amounts get the smaller sizes
		// further down.
		float[] nf = new float[] {20.0f * SharedState.scale};
		float[] f = new float[] {25.0f * SharedState.scale};
		float[] e = new float[] {30.0f * SharedState.scale};
		float[] o = new float[] {35.0f * SharedState.scale};
		float[] t = new float[] {40.0f * SharedState.scale};
		// Grid cell centers, row by row, 64 units apart on each axis.
		float[] posX = new float[] {
			249.0f * SharedState.scale, 313.0f * SharedState.scale, 377.0f * SharedState.scale,
			249.0f * SharedState.scale, 313.0f * SharedState.scale, 377.0f * SharedState.scale,
			249.0f * SharedState.scale, 313.0f * SharedState.scale, 377.0f * SharedState.scale,
		};
		float[] posY = new float[] {
			409.0f * SharedState.scale, 409.0f * SharedState.scale, 409.0f * SharedState.scale,
			473.0f * SharedState.scale, 473.0f * SharedState.scale, 473.0f * SharedState.scale,
			537.0f * SharedState.scale, 537.0f * SharedState.scale, 537.0f * SharedState.scale,
		};
		// Each grid element shows the image at its groups index, and passes false from shown.
		for (int i=0; i<9; i++) {
			CardBase.layout.elements.add(new CardElement(shown[i], 1, new float[] {posX[i]}, new float[] {posY[i]}, new int[] {imgs[groups[i]]},
					new float[] {0.0f}, new int[] {0xFF000000}));
		}
		
		float[] numX = new float[] {
			318.0f * SharedState.scale, 412.0f * SharedState.scale, 460.0f * SharedState.scale,
			489.0f * SharedState.scale, 490.0f * SharedState.scale, 476.0f * SharedState.scale,
			437.0f * SharedState.scale, 378.0f * SharedState.scale, 317.0f * SharedState.scale,
			246.0f * SharedState.scale, 161.0f * SharedState.scale, 94.0f * SharedState.scale,
			59.0f * SharedState.scale, 78.0f * SharedState.scale, 131.0f * SharedState.scale,
			214.0f * SharedState.scale,
		};
		float[] numY = new float[] {
			224.0f * SharedState.scale, 351.0f * SharedState.scale, 391.0f * SharedState.scale,
			447.0f * SharedState.scale, 509.0f * SharedState.scale, 569.0f * SharedState.scale,
			617.0f * SharedState.scale, 647.0f * SharedState.scale, 655.0f * SharedState.scale,
			747.0f * SharedState.scale, 689.0f * SharedState.scale, 611.0f * SharedState.scale,
			509.0f * SharedState.scale, 403.0f * SharedState.scale, 310.0f * SharedState.scale,
			249.0f * SharedState.scale,
		};
		// One angle per amount cell, stepping by 22.5 around the ring.
		float[] numR = new float[] {
			90.0f, -67.5f, -45.0f, -22.5f, 0.0f, 
			22.5f, 45.0f, 67.5f, 90.0f, -67.5f, 
			-45.0f, -22.5f, 0.0f, 22.5f, 45.0f,
			67.5f
		};
		
		// Size choice example: 2500 is not below 1000 but is below 10000, so it uses o, 35 ×
		// scale. The first argument flags cells on winning lines.
		for (int i=0; i<totalCount; i++) {
			CardBase.layout.elements.add(new CardElement(lineWins[originals[i]], 1, new float[] {numX[i]}, new float[] {numY[i]}, 
					new String[] {String.format(FormatStrings.cellFormat, d[i])}, 
					d[i] < 1000 ? t : d[i] < 10000 ? o : d[i] < 100000 ? e : d[i] < 1000000 ? f : nf, 
					new int[] {0xAA000000}, new boolean[] {true}, new float[] {numR[i]}));
		}
		
		if (bingo) {
			// Endpoints in lineCells order: three vertical, three horizontal, then diagonals from
			// top-right and from top-left.
			float[] sx = new float[] {
				268.0f * SharedState.scale, 331.0f * SharedState.scale, 395.0f * SharedState.scale,
				237.0f * SharedState.scale, 237.0f * SharedState.scale, 237.0f * SharedState.scale,
				430.0f * SharedState.scale, 237.0f * SharedState.scale,
			};
			float[] ex = new float[] {
				268.0f * SharedState.scale, 331.0f * SharedState.scale, 395.0f * SharedState.scale,
				430.0f * SharedState.scale, 430.0f * SharedState.scale, 430.0f * SharedState.scale,
				237.0f * SharedState.scale, 430.0f * SharedState.scale,
			};
			float[] sy = new float[] {
				395.0f * SharedState.scale, 395.0f * SharedState.scale, 395.0f * SharedState.scale,
				430.0f * SharedState.scale, 493.0f * SharedState.scale, 557.0f * SharedState.scale,
				395.0f * SharedState.scale, 395.0f * SharedState.scale,
			};
			float[] ey = new float[] {
				590.0f * SharedState.scale, 590.0f * SharedState.scale, 590.0f * SharedState.scale,
				429.0f * SharedState.scale, 493.0f * SharedState.scale, 557.0f * SharedState.scale,
				590.0f * SharedState.scale, 590.0f * SharedState.scale,
			};
			// A single Path collects one straight segment per winning line, and the layout gets it
			// as its only path.
			for (int i=0; i<totalLines; i++) {
				if (lineWins[i]) {
					path.moveTo(sx[i], sy[i]);
					path.lineTo(ex[i], ey[i]);
				}
			}
			paths.add(path);
			CardBase.layout.setPaths(paths);
			
			// resultsSymbols values run from 1 to 5, so subtracting 1 maps them onto imgs2's five
			// entries.
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[] {84.0f * SharedState.scale}, new float[] {817.0f * SharedState.scale}, new int[] {imgs2[resultsSymbols[row] - 1]}, 
				new float[] {0.0f}, new int[] {0xAA000000}));
			
		} else {
			// Without a win, the result symbol is any of the five, unrelated to the prize.
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[] {84.0f * SharedState.scale}, new float[] {817.0f * SharedState.scale}, new int[] {imgs2[GameUtils.random.nextInt(imgs2.length)]}, 
				new float[] {0.0f}, new int[] {0xAA000000}));
		}
		
		// The ticket number is the draw itself, or the forced running sum for tiers 5 to 7.
		CardBase.layout.elements.add(new CardElement(false, 1, new float[] {566.0f * SharedState.scale}, new float[] {966.0f * SharedState.scale}, 
				new String[] {String.format(FormatStrings.ticketFormat, roll)}, new float[] {27.0f * SharedState.scale}, new int[] {0x99000000}));
		
		// Hit and prize agree with bingo and CardBase.prize as set by the draw.
		CardBase.layout.setHit(bingo);
		CardBase.layout.setPrize(CardBase.prize);
		return CardBase.layout;
	}
	
	/**
	 * Returns true when each element equals the one before it, so an empty or one-element array
	 * counts as all the same.
	 */
	private static boolean isSame(int[] k) {
		boolean b = true;
		int j = k.length;
		for (int m=1; m<j; m++) {
			if (k[m] != k[m-1]) {
				b = false;
				break;
			}
		}
		return b;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		// Hands off to the static build, so every card instance shares and overwrites the same
		// CardBase state.
		return build(context, tier, mode);
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_wheel_fortune_snap;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_wheel_fortune_ori;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_wheel_fortune_final;
	}

	@Override
	public float getPrizeX() {
		return 2.0f;
	}

	@Override
	public int getPrice() {
		// Price of one ticket, the same as the smallest prize row.
		return 500;
	}

	@Override
	public float getPrizeY() {
		return 4.8f;
	}

	@Override
	public int getPrizeSize() {
		return 667;
	}

	@Override
	public int getPrizeValue() {
		// Reads the static prize, so it is only meaningful after a build has run.
		return CardBase.prize;
	}
	
	@Override
	public int getNameRes() {
		return R.string.card_name_wheel_fortune;
	}
	
	@Override
	public int getPrizeOffset() {
		return 50;
	}

}
