/*
 * Builds one Broken ATM scratch card and exposes its price, prize and image resources through the
 * CardBase overrides. createLayout forwards to createCard. createCard picks a pay table by mode,
 * draws a weighted row (or, for tiers 5 to 7, looks up a fixed row), and turns that row into
 * symbol values with CardBase helpers. It then adds CardElements for ten number/prize cells, a
 * bonus cell, two header numbers and a serial. The outcome lives in static CardBase fields
 * (slotCount, prizeValues, payout, layout), so getPrizeValue reports whatever the latest
 * createCard call of any CardBase subclass stored.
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

public class Card_Broken_ATM extends CardBase {
	
	/**
	 * Each row is {count, unit, weight}: a win pays count*unit, and weight is the row's share of a
	 * 0..99999 draw. These weights total 40311, so any draw of 40311 or more matches no row and
	 * loses. For example, a draw of 16000 passes the running sums 7000 and 15000 and stops at
	 * 20000 on {3, 100}, paying 300.
	 */
	public static final int[][] mainPayTable = new int[][] {
		new int[] {2, 100, 7000},
		new int[] {1, 200, 8000},
		new int[] {3, 100, 5000},
		new int[] {1, 300, 5000},
		new int[] {5, 100, 4000},
		new int[] {1, 500, 4000},
		new int[] {10, 100, 1000},
		new int[] {5, 200, 1000},
		new int[] {2, 500, 1000},
		new int[] {1, 1000, 2000},
		new int[] {12, 100, 280},
		new int[] {3, 400, 250},
		new int[] {2, 600, 250},
		new int[] {1, 1200, 500},
		new int[] {15, 100, 100},
		new int[] {3, 500, 200},
		new int[] {1, 1500, 200},
		new int[] {10, 200, 100},
		new int[] {2, 1000, 100},
		new int[] {1, 2000, 100},
		new int[] {5, 1000, 50},
		new int[] {1, 5000, 100},
		new int[] {5, 2000, 15},
		new int[] {1, 10000, 35},
		new int[] {5, 10000, 10},
		new int[] {1, 50000, 20},
		new int[] {1, 2000000, 1},
	};	
	/**
	 * The weights total exactly 100000, so every draw lands on a row and the card always wins.
	 * Used for mode 7771 or 7773.
	 */
	public static final int[][] altPayTableA = new int[][] {
		new int[] {10, 200, 13530},
		new int[] {2, 1000, 20000},
		new int[] {1, 2000, 20000},
		new int[] {5, 1000, 15000},
		new int[] {1, 5000, 15000},
		new int[] {5, 2000, 5000},
		new int[] {1, 10000, 10000},
		new int[] {5, 10000, 450},
		new int[] {1, 50000, 1000},
		new int[] {1, 2000000, 20},
	};
	/**
	 * Also totals 100000, so it always wins. Used for mode 7772 or 7774.
	 */
	public static final int[][] altPayTableB = new int[][] {
		new int[] {5, 1000, 10000},
		new int[] {1, 5000, 20000},
		new int[] {5, 2000, 20000},
		new int[] {1, 10000, 20000},
		new int[] {5, 10000, 8480},
		new int[] {1, 50000, 20000},
		new int[] {1, 2000000, 1520},
	};
	
	public static final int[] symbolValues = new int[] {
		1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12,
		15, 18,
	};
	
	public static int prizeSize = 222;
	public static int nameResId = R.string.card_name_crazy_atm;
	public static int infoResId = R.string.card_info_broken_atm;
	public static int oriResId = R.drawable.card_broken_atm_ori;
	public static int finalResId = R.drawable.card_broken_atm_final;
	public static int snapResId = R.drawable.card_broken_atm_snap;
	
	/**
	 * Builds one card into the shared CardBase.layout and sets CardBase.payout. tier 5, 6 and 7
	 * force the 2000000, 50000 and 10000 prize. With mode 7770, tier 1 keeps drawing until a win,
	 * tier 2 until a loss, and tier 3 retries a loss for at most four draws in total.
	 */
	public static CardLayout createCard(Context context, int tier, int mode) {
		// Every mode other than 7771 to 7774, including 7770, uses mainPayTable.
		int[][] payTable = mainPayTable;
		switch( mode ) {
		case 7771:
		case 7773:
			payTable = altPayTableA;
			break;
		case 7772:
		case 7774:
			payTable = altPayTableB;
			break;
		default:
			break;
		}
		
		// These statics are overwritten on every call. A slotCount of 2 makes inner hold two
		// entries below: one for the number area and one for the bonus multiplier.
		CardBase.slotCount = 2;
		CardBase.prizeValues = new int[] {
			100, 200, 300, 500, 1000, 1200,
			1500, 2000, 5000, 10000, 50000, 2000000,
		};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		int[] win3 = new int[2];
		int[] headerNumbers = new int[2];
		int[] symbolNumbers = new int[10];
		int[] symbolPrizes = new int[10];
		
		// Forced tiers skip the random draw entirely, whatever the mode.
		boolean force = (tier==5 || tier==6 || tier==7);
		boolean win;
		int draw, row;
		
		if( !force ) {
			int round = 0;
			int maxTry = 4;
			// payout and win are reset at the top of each round, so a rejected draw leaves nothing
			// behind. Only tier 3 counts rounds; the other filters repeat until a draw passes.
			while( true ) {
				round++;
				
				// The loop below stops on the first row whose running weight sum exceeds draw, so
				// row stays on the matched index for the symbol step.
				draw = GameUtils.random.nextInt(100000);
				CardBase.payout = 0;
				win = false;
				int sum = 0;
				for(row=0; row<payTable.length; row++) {
					sum += payTable[row][2];
					if( draw < sum ) {
						CardBase.payout = payTable[row][0] * payTable[row][1];
						win = true;
						break;
					}
				}
				
				// Test winning percentage.
				if( mode==7770 ) {
					// Tier 0, and any tier other than 1 to 3, accepts the first draw as it is.
					if( tier==0 ) {
					} else if( tier==1 && !win ) {
						continue;
					} else if( tier==2 && win ) {
						continue;
					} else if( !win && (round < maxTry) && tier==3 ) {
						continue;
					}
				}
				
				// Test bet amount.
				if( mode==7773 && CardBase.payout < 10000 ) continue;
				if( mode==7774 && CardBase.payout < 50000 ) continue;
				
				// We have the final winning structure.
				break;
			}
		} else {
			// The loop stops on the first row whose count*unit equals the target. draw ends as the
			// running weight total through that row. For tier 7 in mainPayTable, {5, 2000} pays
			// 10000 before {1, 10000} is reached, so draw ends at 40245.
			CardBase.payout = 0;
			int target;
			if( tier==5 ) target = 2000000;
			else if( tier==6 ) target = 50000;
			else if( tier==7 ) target = 10000;
			else target = 0;
			
			// A forced result always counts as a win.
			win = true;
			draw = 0;
			for(row=0; row<payTable.length; row++) {
				draw += payTable[row][2];
				CardBase.payout = payTable[row][0] * payTable[row][1];
				if( target == CardBase.payout ) {
					break;
				}
			}
			if( row >= payTable.length ) draw = 0;
		}
		
		///////////////////////////////////////////////////////////////////////
		
		int bonus;
		if( win ) {
			// Choose for winning symbols.
			ArrayList<int[]> list = new ArrayList<int[]>();
			// collectCombos fills list from the row's count; the call repeats until at least one
			// combination exists, and one is then chosen uniformly.
			do {
				CardBase.collectCombos(payTable[row][0], 
					CardBase.countCombos(payTable[row][0], CardBase.slotCount), list, CardBase.pool);
			} while(list.size() == 0);
			int[] picked = list.get(GameUtils.random.nextInt(list.size()));
			
			// Picking winning symbols.
			int[] inner = new int[CardBase.slotCount];
			// picked is copied into its own array before applyWeights runs on it. inner[0] then
			// drives the number area and inner[1] the bonus.
			CardBase.copyInto(inner, picked, true);
			CardBase.applyWeights(inner, CardBase.weights);
			
			// Calculate the output.
			win3[0] = CardBase.fillNumberArea(inner[0], payTable[row][1], 
				new int[] {
					1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
					11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
					21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
				}, headerNumbers, symbolNumbers, symbolPrizes, symbolValues);
			
			// Bonus amount.
			bonus = inner[1]*payTable[row][1];
			// The bonus is inner[1] units of the row's unit prize; for example, inner[1] = 1 on
			// {2, 500} gives 500.
			win3[1] = bonus > 0 ? 1 : 0;
		} else {
			// On a loss, the number area is still filled with headers and ten cells, and its
			// return value still sets how many cells are highlighted.
			win3[0] = CardBase.fillNumberArea(0, 0, 
				new int[] {
					1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
					11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
					21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
				}, headerNumbers, symbolNumbers, symbolPrizes, symbolValues);
			win3[1] = 0;
			bonus = 0;
		}
		
		//////////////////////////////////////////////////////////////////////////////////////////

		CardBase.layout = new CardLayout();
		// Index 0 sizes each cell's number line and index 1 its prize line.
		float[] textSizes = new float[] {
			SharedState.scale*12f,
			SharedState.scale*11f,
		};

		// Cell i is drawn at position symbolIndices[i], so the highlighted cells (i < win3[0])
		// land at random spots on the card.
		int[] symbolIndices = CardBase.shuffle(new int[] {
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
		});
		
		float[] centerXs = new float[] {
			50, 35, 145, 45, 160, 110, 80, 155, 125, 85,
		};
		float[] centerYs0 = new float[] {
			181, 241, 208, 214, 183, 223, 246, 238, 247, 201,
		};
		float[] centerYs1 = new float[] {
			190, 250, 217, 223, 192, 232, 255, 247, 256, 210,
		};
		
		for(int i=0; i<10; i++) {
			CardBase.layout.elements.add(new CardElement(
				(i < win3[0]), 2, 
				new float[] {centerXs[symbolIndices[i]]*SharedState.scale, 
						centerXs[symbolIndices[i]]*SharedState.scale}, 
				new float[] {centerYs0[symbolIndices[i]]*SharedState.scale, 
						centerYs1[symbolIndices[i]]*SharedState.scale}, 
				new String[] {
					String.format(FormatStrings.numberFormat, symbolNumbers[i]),
					String.format(FormatStrings.prizeFormat, symbolPrizes[i]),
				}, textSizes, new float[] {
					1.0f,
					CardBase.textScale(CardBase.scaleTable, symbolPrizes[i]),
				}, new int[] {
					0x88000000, 0x77000000,
				}));
		}
		
		// The bonus cell has a fixed position and is highlighted only when bonus is above zero.
		CardBase.layout.elements.add(new CardElement(
			(bonus > 0), 1, 
			new float[] {175*SharedState.scale}, 
			new float[] {295*SharedState.scale}, new String[] {
				String.format(FormatStrings.prizeFormat, bonus),
			}, new float[] {11*SharedState.scale}, 
			new float[] {CardBase.textScale(CardBase.scaleTable, bonus)},
			new int[] {0x77000000}));
		
		// The two header numbers are never highlighted.
		CardBase.layout.elements.add(new CardElement(
			false, 1, 
			new float[] {92*SharedState.scale}, 
			new float[] {176*SharedState.scale}, new String[] {
				String.format(FormatStrings.numberFormat, headerNumbers[0]),
			}, new float[] {12*SharedState.scale}, 
			new int[] {0x88000000}));
		
		CardBase.layout.elements.add(new CardElement(
			false, 1, 
			new float[] {118*SharedState.scale}, 
			new float[] {176*SharedState.scale}, new String[] {
				String.format(FormatStrings.numberFormat, headerNumbers[1]),
			}, new float[] {12*SharedState.scale}, 
			new int[] {0x88000000}));
		
		// Serial number.
		CardBase.layout.elements.add(new CardElement(
			false, 1, 
			new float[] {167*SharedState.scale}, 
			new float[] {324.5f*SharedState.scale}, new String[] {
				String.format(FormatStrings.serialFormat, 
					Math.abs(draw*(GameUtils.random.nextInt(999)+1))%100000000),
			}, new float[] {8*SharedState.scale}, new int[] {0x99000000}));
		
		// The layout records the outcome, and CardBase.payout stays set for getPrizeValue.
		CardBase.layout.setWinning(win);
		CardBase.layout.setPayout(CardBase.payout);
		return CardBase.layout;
	}
	
	@Override
	public int getPrice() {
		// The card costs 200, and payouts in the tables start at 200, as in {2, 100} or {1, 200}.
		return 200;
	}
	
	@Override
	public int getPrizeValue() {
		return CardBase.payout;
	}

	@Override
	public float getPrizeX() {
		return 2.0f;
	}
	
	@Override
	public float getPrizeY() {
		return 2.5f;
	}

	@Override
	public int getPrizeSize() {
		return prizeSize;
	}
	
	@Override
	public int getFinalImageRes() {
		return finalResId;
	}
	
	@Override
	public int getNameRes() {
		return nameResId;
	}
	
	@Override
	public int getIconRes() {
		return oriResId;
	}
	
	@Override
	public int getSnapImageRes() {
		return snapResId;
	}
	
	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		// The instance override has no state of its own and delegates to the static builder.
		return createCard(context, tier, mode);
	}

	@Override
	public int getPrizeOffset() {
		// This is a fixed per-card constant, like prize X and Y.
		return 18;
	}

}
