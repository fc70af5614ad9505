/*
 * Builds one randomized round of a 300-priced scratch card with 15 rows, each holding three
 * symbols and a price. The mode picks one of three weighted prize tables. Tiers 5, 6 and 7 force a
 * fixed payout. Other tiers draw at random and may redraw to suit the mode and tier. buildRound
 * fills a symbol grid and a price grid for the outcome, then places them in shuffled row order on
 * a CardLayout with labels, divider lines, bonus lines on winning rows and a total number. The
 * result goes into inherited static fields, so getPrizeValue reports only the most recent round
 * and is shared by every instance.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import card.CardBase;
import card.CardLayout;
import card.CardElement;
import card.CardStrings;

import static app.scratch2.SharedState.scale;

public class Card_Tropic_Reels extends CardBase {
	
    public static int prizeSize = 201;
	public static int nameRes = R.string.card_name_tropic_reels;
	public static int oriImageRes = R.drawable.card_tropic_reels_ori;
	public static int finalImageRes = R.drawable.card_tropic_reels_final;
	public static int snapImageRes = R.drawable.card_tropic_reels_snap;
		
	/**
	 * Each row is {count, prize per unit, weight}, and a drawn row pays count × prize, so {3, 100,
	 * 10000} pays 300. The weights sum to 35411 of the 100000 draw range. A draw of 35411 or more
	 * matches no row and loses, so about 35.4% of main-table draws win.
	 */
	public static final int[][] prizeTableMain = {
	{3, 100, 10000}, {1, 300, 5300}, {5, 100, 5000}, {1, 500, 5000}, {10, 100, 1000}, 
	{5, 200, 1000}, {2, 500, 1000}, {1, 1000, 3000}, {15, 100, 500}, {3, 500, 1000}, 
	{1, 1500, 1000}, {3, 1500, 500}, {1, 4500, 500}, {5, 1500, 250}, {1, 7500, 250}, 
	{3, 5000, 50}, {1, 15000, 50}, 
	{10, 10000, 3}, {1, 100000, 7}, 
	{1, 3000000, 1}};
	/**
	 * The weights sum to exactly 100000, so every draw lands on a row. Under mode 7773 only the
	 * rows paying 7500 or more survive the redraw, which is 15430 of the weight, starting at {5,
	 * 1500}.
	 */
	public static final int[][] prizeTableBonus = { 
	{15, 100, 15000}, {3, 500, 15000}, {1, 1500, 14570},{3, 1500, 20000},
	{1, 4500, 20000}, {5, 1500, 5000}, {1, 7500, 5000}, {3, 5000, 2500},
	{1, 15000, 2500}, {10, 10000, 100}, {1, 100000, 300}, {1, 3000000, 30} };
	/**
	 * These weights also sum to exactly 100000, so every draw wins. Under mode 7774 the rows
	 * paying less than 100000 are drawn and then rejected.
	 */
	public static final int[][] prizeTableJackpot = {
	{5, 1500, 19000},{1, 7500, 20000},{3, 5000, 20000},{1, 15000, 30000},
	{10, 10000, 5000},{1, 100000, 5000},{1, 3000000, 1000}			  
	};
	/**
	 * Passed to both collectCombos and fillGrid. Every count used in the three tables (1, 2, 3, 5,
	 * 10 and 15) is one of these values.
	 */
	public static final int[] multipliers = {1, 2, 3, 5, 6, 7, 8, 10, 15, 20, 25, 30, 45, 75};
	
	@Override
	public int getPrizeOffset() {
		return 14;
	}
	
    @Override
    public int getPrizeSize() {
    	return prizeSize;
    }

    @Override
    public int getNameRes() {
    	return nameRes;
    }
    
    @Override
    public int getIconRes() {
    	return oriImageRes;
    }
    
    @Override
    public int getFinalImageRes() {
    	return finalImageRes;
    }
    
    @Override
    public int getSnapImageRes() {
    	return snapImageRes;
    }
    
    @Override
    public int getPrice() {
    	// The cheapest main-table rows, {3, 100} and {1, 300}, each pay 300, which equals this
    	// price.
    	return 300;
    }
    
    @Override
    public int getPrizeValue() {
    	// winAmount is the inherited static written by the latest buildRound. It holds a
    	// meaningful value only after createLayout has run, and a later round on any instance
    	// replaces it.
    	return winAmount;
    }
    
    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
    	// Tier and mode pass straight through. The returned layout is also stored in the shared
    	// static layout field.
    	return buildRound(context, tier, mode);
    }
    
    @Override
    public float getPrizeX() {
    	return 2.0f;
    }
    
    @Override
    public float getPrizeY() {
    	return 6.5f;
    }
	
	/**
	 * gridSymbols entries are used as indexes into this array, so buildRound hands fillGrid the
	 * symbol ids 0 to 7, one for each drawable here.
	 */
	private static int[] symbolImages = {
		R.drawable.symbol_common_6,
		R.drawable.symbol_common_17,
		R.drawable.symbol_common_22,
		R.drawable.symbol_common_45,
		R.drawable.symbol_common_47,
		R.drawable.symbol_common_10,
		R.drawable.symbol_common_23,
		R.drawable.symbol_common_2,
	};
		
	/**
	 * This writes the shared static fields matchCount, prizeValues, prizeCount, winAmount and layout.
	 * It returns the same layout it stores.
	 */
	public static CardLayout buildRound(Context context, int tier, int mode) {
		
	 	int[][] prizeTable = prizeTableMain;
	 
		// Modes 7771 and 7773 use the bonus table, and 7772 and 7774 use the jackpot table. Those
		// two tables sum to 100000, so a random draw from them always wins. Every other mode uses
		// the main table, where most draws lose.
		switch (mode) {
		case 7771:
		case 7773:
			prizeTable = prizeTableBonus;
			break;
		case 7772:
		case 7774:
			prizeTable = prizeTableJackpot;
			break;
		default:
			break;
		}
	    
		String[] strings = CardStrings.values;
		
		// With matchCount 1, the combination built below is a single-element array, and
		// countCombos is asked for combinations of size 1.
		matchCount = 1;
		
		// prizeValues and prizeCount are shared statics rebuilt on every round, so prizeCount is
		// always 11.
		prizeValues = new int[] {100, 200, 300, 500, 1000, 1500, 4500, 7500, 15000, 100000, 3000000};
		prizeCount = prizeValues.length;
	
		int forcePrice[] = new int[1];
		
		// Holds 15 grid rows of three symbols each, with grid row r at indexes 3r to 3r+2.
		// gridPrices holds one price per grid row.
		int gridSymbols[] = new int[45];
		
		int gridPrices[] = new int[15];
		
		// This default is the target for tier 6; 5 and 7 override it below.
		int forceTarget = 100000;
		
		int index;
		
		int chance;
		
		boolean canGenerate;
		
		int winTableSize = prizeTable.length;
		
		if (tier != 5 && tier != 6 && tier != 7) {
			// Only tier 3 reads attempts: it redraws losing results but allows at most three
			// draws, so a loss is still possible. Under 7770, tier 1 redraws until a win and 2
			// until a loss. Modes 7773 and 7774 redraw below 7500 and 100000; other modes never
			// redraw.
			int attempts = 0;
			// draw again until the result suits the forced outcome and the bet mode
			do {
				attempts++;
				// Weighted pick: the running sum of weights is compared with the draw. In the main
				// table, a draw of 12000 passes row 0 (sum 10000) and stops at row 1 (sum 15300),
				// paying 1 × 300. A draw of 40000 exceeds all 35411 and leaves winAmount at 0 and
				// canGenerate false.
				chance = GameUtils.random.nextInt(100000); 
						
				// Reset on every pass so that a losing redraw does not keep the payout or win flag
				// of an earlier pass.
				winAmount = 0;
				canGenerate = false;
				int sum = 0;
				for (index = 0; index < winTableSize; index++) {
					sum += prizeTable[index][2];
					if (chance < sum) {
						winAmount = prizeTable[index][0] * prizeTable[index][1];
						canGenerate = true;
						break;
					}
				}
			} while (mode == 7770 && (tier != 0 && (tier == 1 && !canGenerate || tier == 2 && canGenerate)
					|| !canGenerate && attempts < 3 && tier == 3)
					|| mode == 7773 && winAmount < 7500
					|| mode == 7774 && winAmount < 100000);
		} else {
			winAmount = 0;
			switch (tier) {
		    case 5:
		    	forceTarget = 3000000;
		    	break;
		    case 7:
		    	forceTarget = 15000;
		    	break;
		    }
			// chance becomes the cumulative weight through the matched row. In the main table,
			// tier 6 targets 100000 and stops at {10, 10000} with chance 35403. Target 15000
			// stops at {3, 5000} with 35350, and 3000000 stops at the last row with 35411.
			chance = 0;
			canGenerate = true;
			// Walks rows in order and stops at the first whose payout equals the target. In the
			// bonus table, 100000 therefore matches {10, 10000} before {1, 100000}, and 15000
			// matches {3, 5000} before {1, 15000}.
			for (index = 0; index < winTableSize; index++) {
				chance += prizeTable[index][2];
				// Recomputed on each row, so after the break winAmount is the payout of the
				// matched row.
				winAmount = prizeTable[index][0] * prizeTable[index][1];
				if (forceTarget == winAmount) {
					break;
				}
			}
			// If no row matches, chance drops to 0, and the total shown at the bottom of the card
			// becomes 0.
			if (index >= winTableSize) {
				chance = 0;
			}
		}
		
		// Here index points at the winning row, either from the break in the random draw or from
		// the target search.
		if (canGenerate) {
			ArrayList<int[]> availableDigits = new ArrayList<int[]>(); 
			// Repeats until availableDigits holds at least one entry. Without this, nextInt below
			// would get a bound of 0 and throw IllegalArgumentException.
			do {
				int combCount = countCombos(prizeTable[index][0], matchCount);
				collectCombos(prizeTable[index][0], combCount, availableDigits, multipliers);
			} while (availableDigits.size() == 0);
			int selected = GameUtils.random.nextInt(availableDigits.size());
			int[] digits = availableDigits.get(selected);
			int[] combination = new int[matchCount];
			copyInto(combination, digits, true);
			applyWeights(combination, weights);
			forcePrice[0] = combination[0];
			// The per-unit prize of the winning row, for example 10000 for {10, 10000}. The row's
			// count and this prize are what fillGrid receives.
			int countPrize = prizeTable[index][1];
			int[] symbols = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
			// The value fillGrid returns replaces forcePrice[0]. Later, every grid row with an
			// index below it gets a bonus line.
			forcePrice[0] = fillGrid(3, 15, forcePrice[0], countPrize, symbols, gridSymbols, gridPrices, multipliers);
		} else {
			forcePrice[0] = 0;
			int[] symbols = new int[] {0, 1, 2, 3, 4, 5, 6, 7};
		    // A losing grid is built with 0 forced and a prize of 0. The return value is
		    // discarded, so forcePrice[0] stays 0.
		    fillGrid(3, 15, 0, 0, symbols, gridSymbols, gridPrices, multipliers);
		}
												
		ArrayList<Path> paths = new ArrayList<Path>();
		
		layout = new CardLayout();

		// Special lines
		ArrayList<Path> specialPaths = new ArrayList<Path>();

		// Cacl coordinates
		int[] symbolsPrize = shuffle(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
		
		// Before scaling, the rows are 22 units apart. Symbol row i sits at y = 71 + 22i, and its
		// price and label sit at 83 + 22i. All positions are multiplied by SharedState.scale.
		float[] tableX = new float[] {61 * scale, 83 * scale, 105 * scale};
		float[] tableY0 = new float[] {71 * scale, 71 * scale, 71 * scale};
		float[] tableY1 = new float[] {93 * scale, 93 * scale, 93 * scale};
		float[] tableY2 = new float[] {115 * scale, 115 * scale, 115 * scale};
		float[] tableY3 = new float[] {137 * scale, 137 * scale, 137 * scale};
		float[] tableY4 = new float[] {159 * scale, 159 * scale, 159 * scale};
		float[] tableY5 = new float[] {181 * scale, 181 * scale, 181 * scale};
		float[] tableY6 = new float[] {203 * scale, 203 * scale, 203 * scale};
		float[] tableY7 = new float[] {225 * scale, 225 * scale, 225 * scale};
		float[] tableY8 = new float[] {247 * scale, 247 * scale, 247 * scale};
		float[] tableY9 = new float[] {269 * scale, 269 * scale, 269 * scale};
		float[] tableY10 = new float[] {291 * scale, 291 * scale, 291 * scale};
		float[] tableY11 = new float[] {313 * scale, 313 * scale, 313 * scale};
		float[] tableY12 = new float[] {335 * scale, 335 * scale, 335 * scale};
		float[] tableY13 = new float[] {357 * scale, 357 * scale, 357 * scale};
		float[] tableY14 = new float[] {379 * scale, 379 * scale, 379 * scale};
	
		float priceX = 130 * scale;
		float[] priceY = new float[] {83 * scale, 105 * scale, 127 * scale, 149 * scale, 171 * scale, 193 * scale, 215 * scale, 237 * scale, 259 * scale, 281 * scale, 303 * scale, 325 * scale, 347 * scale, 369 * scale, 391 * scale};
		
		float gameX = 38 * scale;
		float[] gameY = new float[] {83 * scale, 105 * scale, 127 * scale, 149 * scale, 171 * scale, 193 * scale, 215 * scale, 237 * scale, 259 * scale, 281 * scale, 303 * scale, 325 * scale, 347 * scale, 369 * scale, 391 * scale};
		
		float pathX = 41 * scale;
		// Holds 14 divider heights at 90 + 22k, one fewer than the 15 rows. Each lies between the
		// price baselines 83 + 22k and 105 + 22k.
		float[] pathY = new float[] {90 * scale, 112 * scale, 134 * scale, 156 * scale, 178 * scale, 200 * scale, 222 * scale, 244 * scale, 266 * scale, 288 * scale, 310 * scale, 332 * scale, 354 * scale, 376 * scale};
		
		float winX = 140 * scale;
		// Position of the total number, 34 units below the last price baseline at 391.
		float winY = 425 * scale;
		
	  	// Add elements to layout
	  	// 0
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY0, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[0] * 3]], symbolImages[gridSymbols[symbolsPrize[0] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[0] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 1
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY1, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[1] * 3]], symbolImages[gridSymbols[symbolsPrize[1] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[1] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 2
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY2, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[2] * 3]], symbolImages[gridSymbols[symbolsPrize[2] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[2] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 3
	  	layout.elements.add(new CardElement(false, 3, new float[] {
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY3, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[3] * 3]], symbolImages[gridSymbols[symbolsPrize[3] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[3] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 4
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY4, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[4] * 3]], symbolImages[gridSymbols[symbolsPrize[4] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[4] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 5
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY5, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[5] * 3]], symbolImages[gridSymbols[symbolsPrize[5] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[5] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 6
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY6, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[6] * 3]], symbolImages[gridSymbols[symbolsPrize[6] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[6] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 7
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY7, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[7] * 3]], symbolImages[gridSymbols[symbolsPrize[7] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[7] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 8
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY8, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[8] * 3]], symbolImages[gridSymbols[symbolsPrize[8] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[8] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 9
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY9, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[9] * 3]], symbolImages[gridSymbols[symbolsPrize[9] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[9] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 10
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY10, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[10] * 3]], symbolImages[gridSymbols[symbolsPrize[10] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[10] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 11
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY11, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[11] * 3]], symbolImages[gridSymbols[symbolsPrize[11] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[11] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 12
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY12, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[12] * 3]], symbolImages[gridSymbols[symbolsPrize[12] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[12] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 13
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY13, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[13] * 3]], symbolImages[gridSymbols[symbolsPrize[13] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[13] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  	// 14
	  	layout.elements.add(new CardElement(false, 3, new float[] {    		
	  			tableX[0], tableX[1], tableX[2]
	  		} , tableY14, new int[] {    			
	  		symbolImages[gridSymbols[symbolsPrize[14] * 3]], symbolImages[gridSymbols[symbolsPrize[14] * 3 + 1]], symbolImages[gridSymbols[symbolsPrize[14] * 3 + 2]]
	  		} , new float[] {
	  		0, 0, 0
	  		}, new int[] {
	  				0xaa000000, 0xaa000000, 0xaa000000
	  		}));
	  		  	
	  	for (int i = 0; i < 15; i++) {
	  		// The price text comes from gridPrices of the mapped grid row, drawn at 12 * scale.
	  		// textScale is computed from the same value, so the text scaling follows the number
	  		// shown.
	  		layout.elements.add(new CardElement(false, 1, new float[] {priceX}, new float[] {priceY[i]}, new String[] {String.format(FormatStrings.valueFormat, gridPrices[symbolsPrize[i]])}, new float[] {12 * scale}, new float[] {textScale(scaleTable, gridPrices[symbolsPrize[i]])}, new int[] {0x99000000}));
	  	}
	  
	  	// The fifteen game labels share one x position and reuse the price baselines, so each
	  	// label lines up with its row's price.
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[0]}, new String[] {    			
	  		context.getString(R.string.game1)
	  	  } , new float[] {
	  		5 * scale
	  	  } , new int[] {
	  		0xffaa00aa
	  	  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[1]}, new String[] {    			
		  	context.getString(R.string.game2)
		  } , new float[] {
		  	5 * scale
		  } , new int[] {
		  	0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[2]}, new String[] {    			
			context.getString(R.string.game3)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[3]}, new String[] {    			
			context.getString(R.string.game4)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));    	
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[4]}, new String[] {    			
	  		context.getString(R.string.game5)
	  	  } , new float[] {
	  		5 * scale
	  	  } , new int[] {
	  		0xffaa00aa
	  	  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[5]}, new String[] {    			
		  	context.getString(R.string.game6)
		  } , new float[] {
		  	5 * scale
		  } , new int[] {
		  	0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[6]}, new String[] {    			
			context.getString(R.string.game7)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[7]}, new String[] {    			
			context.getString(R.string.game8)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[8]}, new String[] {    			
	  		context.getString(R.string.game9)
	  	  } , new float[] {
	  		5 * scale
	  	  } , new int[] {
	  		0xffaa00aa
	  	  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[9]}, new String[] {    			
		  	context.getString(R.string.game10)
		  } , new float[] {
		  	5 * scale
		  } , new int[] {
		  	0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[10]}, new String[] {    			
			context.getString(R.string.game11)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[11]}, new String[] {    			
			context.getString(R.string.game12)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));    	
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[12]}, new String[] {    			
	  		context.getString(R.string.game13)
	  	  } , new float[] {
	  		5 * scale
	  	  } , new int[] {
	  		0xffaa00aa
	  	  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[13]}, new String[] {    			
		  	context.getString(R.string.game14)
		  } , new float[] {
		  	5 * scale
		  } , new int[] {
		  	0xffaa00aa
		  }));
	  	layout.elements.add(new CardElement(false, 1, new float[] {gameX}, new float[] {gameY[14]}, new String[] {    			
			context.getString(R.string.game15)
		  } , new float[] {
			5 * scale
		  } , new int[] {
			0xffaa00aa
		  }));
	  		
	  	// Add paths
	  	Path path = new Path();
	  	// All 14 dividers go into a single Path as separate moveTo/lineTo segments. That one path
	  	// is then handed to setLines.
	  	path.moveTo(pathX, pathY[0]); path.lineTo(160 * scale, pathY[0]);
	  	path.moveTo(pathX, pathY[1]); path.lineTo(160 * scale, pathY[1]);
	  	path.moveTo(pathX, pathY[2]); path.lineTo(160 * scale, pathY[2]);
	  	path.moveTo(pathX, pathY[3]); path.lineTo(160 * scale, pathY[3]);
	  	path.moveTo(pathX, pathY[4]); path.lineTo(160 * scale, pathY[4]);
	  	path.moveTo(pathX, pathY[5]); path.lineTo(160 * scale, pathY[5]);
	  	path.moveTo(pathX, pathY[6]); path.lineTo(160 * scale, pathY[6]);
	  	path.moveTo(pathX, pathY[7]); path.lineTo(160 * scale, pathY[7]);
	  	path.moveTo(pathX, pathY[8]); path.lineTo(160 * scale, pathY[8]);
	  	path.moveTo(pathX, pathY[9]); path.lineTo(160 * scale, pathY[9]);
	  	path.moveTo(pathX, pathY[10]); path.lineTo(160 * scale, pathY[10]);
	  	path.moveTo(pathX, pathY[11]); path.lineTo(160 * scale, pathY[11]);
	  	path.moveTo(pathX, pathY[12]); path.lineTo(160 * scale, pathY[12]);
	  	path.moveTo(pathX, pathY[13]); path.lineTo(160 * scale, pathY[13]); 
	  	
	  	paths.add(path);
	  		
	  	layout.setLines(paths);
	  	
	  	// Bonus lines are built only for a win. A losing layout never has setBonusLines called.
	  	if (canGenerate) {
		  	// Add special lines
		  	float specialPathX1 = 58 * scale, specialPathX2 = 155 * scale;
		  	float[] specialPathY = new float[] {79 * scale, 101 * scale, 123 * scale, 145 * scale, 167 * scale, 189 * scale, 211 * scale, 233 * scale, 255 * scale, 277 * scale, 299 * scale, 321 * scale, 343 * scale, 365 * scale, 387 * scale};
		  	
		  	Path specialPath = new Path();
		  	
		  	for (int i = 0; i < 15; i++)
		  		if (symbolsPrize[i] < forcePrice[0]) {
		  			specialPath.moveTo(specialPathX1, specialPathY[i]);
		  			specialPath.lineTo(specialPathX2, specialPathY[i]);  			
		  		}
		  		
		  	// The path is added even when no row qualifies, so setBonusLines then receives one
		  	// empty path.
		  	specialPaths.add(specialPath);
	
		  	layout.setBonusLines(specialPaths);
	  	}
	  		
	  	// The total is chance times a factor from 1 to 99. chance is the raw draw in the random
	  	// branch and the cumulative weight in the forced branch, at most 100000, so the product is
	  	// at most 9,900,000. That fits an int and stays below 100000000, so abs and the modulo
	  	// leave it unchanged. For example, 35403 × 3 gives 106209.
	  	layout.elements.add(new CardElement(false, 1, new float[] {winX}, new float[] {winY}, new String[] {    			
	  			String.format(FormatStrings.totalFormat, Math.abs(chance * (GameUtils.random.nextInt(99) + 1)) % 100000000)
	  		} , new float[] {
	  		10 * scale
	  		} , new int[] {
	  				0x99000000
	  		}));
	  		
		// Tiers 5, 6 and 7 always set canGenerate, so their layouts are always marked won with the
		// forced payout.
		layout.setWon(canGenerate);
		layout.setWinAmount(winAmount);
		
		return layout;
	}

}
