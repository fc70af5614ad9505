/*
 * Builds one Crazy Dice scratch card: five innings, each showing your die, the opponent's die and
 * a prize, plus column headings, inning labels, grid lines and a serial. createLayout forwards to
 * createCard. createCard chooses a pay table by mode and draws a weighted row, or looks one up for
 * tiers 5 to 7. It then lets CardBase.countDiceRolls fill the three per-inning arrays and return
 * how many innings to highlight. shuffleIndices permutes the five row positions, so the
 * highlighted innings are not always the top rows. The outcome and layout stay in static CardBase
 * fields, which getPrizeValue and the caller read afterwards.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Crazy_Dice extends CardBase {
	
	/**
	 * Rows are {count, unit, weight}, and a win pays count*unit. The weights total 33967, so a
	 * draw of 33967 or more loses. For example, a draw of 20000 passes the sums 12000 and 17000
	 * and stops at 22000 on {1, 200}, paying 200.
	 */
	public static final int[][] mainPayTable = new int[][] {
		new int[] {1, 100, 12000},
		new int[] {2, 100, 5000},
		new int[] {1, 200, 5000},
		new int[] {5, 100, 2000},
		new int[] {1, 500, 3000},
		new int[] {6, 100, 1500},
		new int[] {1, 600, 1500},
		new int[] {7, 100, 600},
		new int[] {1, 700, 1000},
		new int[] {8, 100, 500},
		new int[] {1, 800, 500},
		new int[] {10, 100, 100},
		new int[] {5, 200, 100},
		new int[] {2, 500, 200},
		new int[] {1, 1000, 400},
		new int[] {15, 100, 100},
		new int[] {3, 500, 100},
		new int[] {1, 1500, 100},
		new int[] {10, 200, 50},
		new int[] {2, 1000, 50},
		new int[] {1, 2000, 100},
		new int[] {5, 1000, 20},
		new int[] {1, 5000, 30},
		new int[] {5, 2000, 3},
		new int[] {1, 10000, 7},
		new int[] {5, 10000, 1},
		new int[] {1, 50000, 4},
		new int[] {1, 500000, 2},
	};
	/**
	 * Totals 100000, so it always wins. Used for mode 7771 or 7773. The 10000 floor of mode 7773 is
	 * met by 5×2000, 1×10000, 5×10000, 1×50000 and 1×500000.
	 */
	public static final int[][] altPayTableA = new int[][] {
		new int[] {15, 100, 11294},
		new int[] {3, 500, 10000},
		new int[] {1, 1500, 10000},
		new int[] {10, 200, 10000},
		new int[] {2, 1000, 10000},
		new int[] {1, 2000, 15000},
		new int[] {5, 1000, 10000},
		new int[] {1, 5000, 15000},
		new int[] {5, 2000, 2500},
		new int[] {1, 10000, 4000},
		new int[] {5, 10000, 500},
		new int[] {1, 50000, 1500},
		new int[] {1, 500000, 206},
	};
	/**
	 * Totals 100000, so it always wins. Used for mode 7772 or 7774. The 50000 floor of mode 7774 is
	 * met by 5×10000, 1×50000 and 1×500000.
	 */
	public static final int[][] altPayTableB = new int[][] {
		new int[] {5, 1000, 13000},
		new int[] {1, 5000, 30000},
		new int[] {5, 2000, 10000},
		new int[] {1, 10000, 20000},
		new int[] {5, 10000, 10000},
		new int[] {1, 50000, 10000},
		new int[] {1, 500000, 7000},
	};
	
	public static int prizeSize = 250;
	public static int nameResId = R.string.card_name_crazy_dice;
	public static int infoResId = R.string.card_info_crazy_dice;
	public static int oriResId = R.drawable.card_crazy_dice_ori;
	public static int finalResId = R.drawable.card_crazy_dice_final;
	public static int snapResId = R.drawable.card_crazy_dice_snap;
	
	public static CardLayout createCard(Context context, int tier, int mode) {
		// mainPayTable applies to every mode other than 7771 to 7774, including 7770.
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
		
		// A slotCount of 1 gives inner a single entry, which countDiceRolls receives as its first
		// argument.
		CardBase.slotCount = 1;
		CardBase.prizeValues = new int[] {
			100, 200, 500, 600, 700, 800, 1000,
			1500, 2000, 5000, 10000, 50000, 500000,
		};
		CardBase.prizeCount = CardBase.prizeValues.length;
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		int[] slotValues = new int[5];		// Your dice of each inning.
		int[] slotPrizes = new int[5];		// Opponent dice of each inning.
		int[] slotBets = new int[5];		// Prize of each inning.
		
		// Forced tiers bypass both the random draw and the mode filters.
		boolean force = (tier==5 || tier==6 || tier==7);
		boolean win;
		int row, roll;
		
		if( force ) {
			CardBase.payout = 0;
			// The first row matching the target is used. For tier 6 in mainPayTable, {5, 10000}
			// pays 50000 before {1, 50000} is reached, so roll ends at 33961.
			int target = (tier==5) ? 500000 : (tier==6 ? 50000 : (tier==7 ? 10000 : 0));
			
			// A forced result always counts as a win.
			win = true;
			// roll ends as the weight total through the matched row. It only feeds the serial
			// number.
			roll = 0;
			for(row=0; row<payTable.length; row++) {
				roll += payTable[row][2];
				CardBase.payout = payTable[row][0]*payTable[row][1];
				if( target == CardBase.payout ) {
					break;
				}
			}
			if( row >= payTable.length ) roll = 0;
		} else {
			int round = 0;
			int maxTry = 4;
			// Rounds are counted only for tier 3. Tier 1 and the 7773/7774 filters repeat until a
			// draw passes.
			while( true ) {
				round++;
				
				// roll is 0..99999. The serial multiplies it by 1..99, at most 9,899,901, so
				// the int product cannot overflow.
				roll = GameUtils.random.nextInt(100000);
				CardBase.payout = 0;
				win = false;
				int sum = 0;
				// The first row whose running sum exceeds roll wins, which leaves row on that
				// index for the symbol step below.
				for(row=0; row<payTable.length; row++) {
					sum += payTable[row][2];
					if( roll < sum ) {
						CardBase.payout = payTable[row][0]*payTable[row][1];
						win = true;
						break;
					}
				}
				
				// Test winning percentage.
				if( mode==7770 ) {
					// tier 0 takes the first draw. tier 3 retries a loss only while round < 4, so
					// there are at most four draws.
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
				// altPayTableA's rows paying at least 10000 weigh 2500+4000+500+1500+206 = 8706,
				// so under 7773 about 8.7% of rounds pass. Under 7774, altPayTableB's qualifying
				// rows weigh 10000+10000+7000 = 27000.
				if( mode==7774 && CardBase.payout < 50000 ) continue;
				
				// We have the final winning structure.
				break;
			}
		}
		
		///////////////////////////////////////////////////////////////////////
		
		int diff;
		if( win ) {
			int[] tmp1;
			
			// Choose for winning symbols.
			ArrayList<int[]> list = new ArrayList<int[]>();
			// The collection is retried until list holds at least one combination, and one is then
			// picked uniformly.
			do {
				int count = payTable[row][0];
				int limit = CardBase.countCombos(payTable[row][0], CardBase.slotCount);
				// tmp1 is CardBase.pool, the same array the losing branch hands to countDiceRolls.
				tmp1 = CardBase.pool;
				CardBase.collectCombos(count, limit, list, tmp1);
			} while(list.size() == 0);
			int[] picked = list.get(GameUtils.random.nextInt(list.size()));
			
			// Picking winning symbols.
			int[] inner = new int[CardBase.slotCount];
			// picked is copied into inner before the weights are applied, and inner[0] is what
			// countDiceRolls receives.
			CardBase.copyInto(inner, picked, true);
			CardBase.applyWeights(inner, CardBase.weights);
			
			// Calculate the output.
			diff = CardBase.countDiceRolls(inner[0], payTable[row][1], 
					slotValues, slotPrizes, slotBets, tmp1);
		} else {
			// A loss passes a zero count and a zero unit, but the arrays are still filled for
			// display.
			diff = CardBase.countDiceRolls(
					0, 0, slotValues, slotPrizes, slotBets, CardBase.pool);
		}
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		CardBase.layout = new CardLayout();
		// This height applies only to the two dice columns; prize cells use 15.
		float[] symbolHeight = new float[] {SharedState.scale*12f};
		
		// Inning i is drawn at row position indices[i] in all three columns, so each inning's
		// values stay on one row.
		int[] indices = shuffleIndices();
		
		// X values vary by row position, and the dice in column 0 sit 3 units higher than those in
		// columns 1 and 2.
		float[] centerXs0 = new float[] {
			70*SharedState.scale,
			50*SharedState.scale,
			85*SharedState.scale,
			75*SharedState.scale,
			65*SharedState.scale,
		};
		float[] centerYs0 = new float[] {
			162*SharedState.scale,
			192*SharedState.scale,
			222*SharedState.scale,
			252*SharedState.scale,
			282*SharedState.scale,
		};
		
		float[] centerXs1 = new float[] {
			135*SharedState.scale,
			120*SharedState.scale,
			145*SharedState.scale,
			130*SharedState.scale,
			150*SharedState.scale,
		};
		float[] centerYs1 = new float[] {
			165*SharedState.scale,
			195*SharedState.scale,
			225*SharedState.scale,
			255*SharedState.scale,
			285*SharedState.scale,
		};
		
		// Every prize cell shares x = 190, so only the row position moves it.
		float[] centerXs2 = new float[] {
			SharedState.scale*190,
			SharedState.scale*190,
			SharedState.scale*190,
			SharedState.scale*190,
			SharedState.scale*190,
		};
		float[] centerYs2 = new float[] {
			165*SharedState.scale,
			195*SharedState.scale,
			225*SharedState.scale,
			255*SharedState.scale,
			SharedState.scale*285,
		};
		
		// Each row.
		for(int i=0; i<5; i++) {
			// Dice values are never highlighted and are printed after three leading spaces.
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[] {centerXs0[indices[i]]}, 
				new float[] {centerYs0[indices[i]]}, new String[] {
					String.format("   %d", slotValues[i]),
				}, symbolHeight, new int[] {0xaa000000}));
			
			CardBase.layout.elements.add(new CardElement(false, 1, 
				new float[] {centerXs1[indices[i]]}, 
				new float[] {centerYs1[indices[i]]}, new String[] {
					String.format("   %d", slotPrizes[i]),
				}, symbolHeight, new int[] {0xaa000000}));
			
			// Only prize cells are highlighted: inning i when i < diff, where diff is what
			// countDiceRolls returned.
			CardBase.layout.elements.add(new CardElement((i < diff), 1, 
				new float[] {centerXs2[indices[i]]}, 
				new float[] {centerYs2[indices[i]]}, new String[] {
					String.format(FormatStrings.prizeFormat, slotBets[i]),
				}, new float[] {SharedState.scale*15f}, new float[] {
					CardBase.textScale(CardBase.scaleTable, slotBets[i])
				}, new int[] {0xaa000000}));
		}
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		// Text.
		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {55*SharedState.scale}, new float[] {140*SharedState.scale}, 
			new String[] {
				context.getString(R.string.ur_dice),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));
		
		// Headings and inning labels are fixed and are not moved by indices.
		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {118*SharedState.scale}, new float[] {140*SharedState.scale}, 
			new String[] {
				context.getString(R.string.op_dice),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));
		
		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {180*SharedState.scale}, new float[] {140*SharedState.scale}, 
			new String[] {
				context.getString(R.string.prize),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));

		// The inning labels run from y 160 to 280, 30 apart, matching the spacing of the row
		// positions.
		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {25*SharedState.scale}, new float[] {160*SharedState.scale}, 
			new String[] {
				context.getString(R.string.inning1),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));

		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {25*SharedState.scale}, new float[] {190*SharedState.scale}, 
			new String[] {
				context.getString(R.string.inning2),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));

		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {25*SharedState.scale}, new float[] {220*SharedState.scale}, 
			new String[] {
				context.getString(R.string.inning3),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));

		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {25*SharedState.scale}, new float[] {250*SharedState.scale}, 
			new String[] {
				context.getString(R.string.inning4),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));

		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {25*SharedState.scale}, new float[] {280*SharedState.scale}, 
			new String[] {
				context.getString(R.string.inning5),
			}, new float[] {8f*SharedState.scale}, 
			new int[] {0xffaa00aa}));
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		// Draw lines.
		ArrayList<Path> paths = new ArrayList<Path>();
		// One Path holds every segment, with moveTo starting each. The horizontals at 175, 205,
		// 235 and 265 fall between row positions 30 apart, and the verticals at 115 and 177
		// separate the three columns.
		Path major = new Path();
		
		major.moveTo(25*SharedState.scale, 175*SharedState.scale);
		major.lineTo(227*SharedState.scale, 175*SharedState.scale);

		major.moveTo(25*SharedState.scale, 205*SharedState.scale);
		major.lineTo(227*SharedState.scale, 205*SharedState.scale);

		major.moveTo(25*SharedState.scale, 235*SharedState.scale);
		major.lineTo(227*SharedState.scale, 235*SharedState.scale);

		major.moveTo(25*SharedState.scale, 265*SharedState.scale);
		major.lineTo(227*SharedState.scale, 265*SharedState.scale);

		major.moveTo(115*SharedState.scale, 132*SharedState.scale);
		major.lineTo(115*SharedState.scale, 295*SharedState.scale);

		major.moveTo(177*SharedState.scale, 132*SharedState.scale);
		major.lineTo(177*SharedState.scale, 295*SharedState.scale);
		
		paths.add(major);
		// The grid is passed as a single-element list.
		CardBase.layout.setPaths(paths);
		
		//////////////////////////////////////////////////////////////////////////////////////////
		
		// Serial number.
		CardBase.layout.elements.add(new CardElement(false, 1, 
			new float[] {184.5f*SharedState.scale}, 
			new float[] {320.5f*SharedState.scale}, new String[] {
				String.format(FormatStrings.serialFormat, 
					Math.abs((GameUtils.random.nextInt(99)+1)*roll)%100000000),
			}, new float[] {SharedState.scale*9.5f}, 
			new int[] {0xaa000000}));
		
		//////////////////////////////////////////////////////////////////////////////////////////

		CardBase.layout.setWinning(win);
		// CardBase.payout stays set after return, for getPrizeValue.
		CardBase.layout.setPayout(CardBase.payout);
		return CardBase.layout;
	}
	
	/**
	 * Fisher–Yates shuffle of 0..4. Walking from the end, each slot swaps with a random slot at or
	 * before it, so each of the 120 orders is equally likely when random is uniform.
	 */
	private static int[] shuffleIndices() {
		int[] ret = new int[5];
		for(int i=0; i<ret.length; i++) {
			ret[i] = i;
		}
		
		int tp, rd;
		for(int i=ret.length-1; i>0; i--) {
			rd = GameUtils.random.nextInt(i+1);
			tp = ret[rd];
			ret[rd] = ret[i];
			ret[i] = tp;
		}
		
		return ret;
	}
	
	@Override
	public int getPrice() {
		// This card costs 100, half the ATM card, and its smallest payouts are 100 ({1, 100} in
		// mainPayTable).
		return 100;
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
		return 3.0f;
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
		// The static builder does all the work; the instance adds nothing.
		return createCard(context, tier, mode);
	}
	
	@Override
	public int getPrizeOffset() {
		// This is a fixed per-card constant; the ATM card returns 18 here.
		return 25;
	}

}
