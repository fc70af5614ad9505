/*
 * Builds the board for one card: createBoard picks a prize table by mode, then either forces a
 * fixed top prize for tiers 5 to 7 or draws a weighted row, rerolling as mode and tier require.
 * For a winning row, CardBase's combination helpers yield a six-entry pattern that fills the
 * number area, the target area and three prize areas; a loss fills them all with zero. The filled
 * arrays become CardElements at shuffled positions, plus a serial number derived from the draw
 * key. Results pass through static CardBase fields such as prize, layout and symbolCount, so the
 * instance getters report whatever the last createBoard call stored.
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
 * Holds no instance state; each getter returns a constant or a static value.
 */
public class Card_Golden_Castle extends CardBase {
	// each row: {pieces, value per piece, draw weight}
	public static final int normalPrizes[][] = {
		{5, 100, 9000}, {1, 500, 9000}, {6, 100, 1630},
		{3, 200, 1000}, {2, 300, 1000}, {1, 600, 2000},{10, 100, 2000}, {5, 200, 2000},
		{2, 500, 3000}, {1, 1000, 3000}, {10, 200, 1000},{5, 400, 1000},
		{2, 1000, 1000},{1, 2000, 1000},{10, 500, 500},{ 5, 1000, 500},
		{1, 5000, 1000},{7, 1000,200},{1, 7000, 1000},{10,1000,50},{5,2000,50},{2, 5000, 50},{1,10000, 50},
		
		{10, 5000, 10}, {5, 10000, 10}, {1, 50000, 10},{10,10000,2},{5, 20000, 2},{2, 50000, 2},{1, 100000, 4},{1, 5000000, 1}
	};
	/**
	 * The weights here sum to exactly 100000, so a random draw on this table always finds a row.
	 */
	public static final int rarePrizes[][] = {
		{10, 100, 5000}, {5, 200, 5000}, {2, 500, 10000}, {1, 1000, 10000},{10, 200, 5000}, 
		{5, 400, 5000}, {2, 1000, 5000},	{1, 2000, 5000},	
		{10, 500, 5000}, { 5, 1000, 5000},	{1, 5000, 10000},{7, 1000,10000},{1, 7000, 10000},
		{10,1000,2000},{5,2000,2000},{2, 5000, 2000},{1,10000,2190},
		{10, 5000, 500}, {5, 10000, 500}, {1, 50000, 500},{10,10000,50},{5, 20000, 50},{2, 50000, 100},{1, 100000, 100},{1, 5000000, 10}
	};
	/**
	 * These weights also sum to 100000, so a random draw here always wins.
	 */
	public static final int superPrizes[][] = {
		{10, 500, 1550}, { 5, 1000, 2000},	{1, 5000, 2000},
		{7, 1000,15000},{1, 7000, 15000},
		{10,1000,5000},{5,2000,5000},{2, 5000, 10000},{1,10000,10000},
		{10, 5000, 3000}, {5, 10000,10000}, {1, 50000, 10000},{10,10000,2500},{5, 20000, 2500},{2, 50000, 2500},{1, 100000, 3500},{1, 5000000, 450}		
	};
	
	public static int prizeSize = 266;
	public static int nameRes = R.string.card_name_golden_castle;
	public static int infoRes = R.string.card_info_golden_castle;

	public static int oriImageRes = R.drawable.card_golden_castle_ori;
	public static int finalImageRes = R.drawable.card_golden_castle_final;
	public static int snapImageRes = R.drawable.card_golden_castle_snap;


	/**
	 * fillNumberArea draws symbol indices from {0..7}, and those indices select entries here, so
	 * this array must keep at least eight entries.
	 */
	private static int symbolImageRes[] = {
		R.drawable.symbol_common_6,R.drawable.symbol_common_17,R.drawable.symbol_common_22,	
		R.drawable.symbol_common_45,R.drawable.symbol_common_47,	
		R.drawable.symbol_common_10,R.drawable.symbol_common_23,	
		R.drawable.symbol_common_2
	};

    @Override
    public int getPrice() {
        return 500;
    }
    
	@Override
	public int getPrizeValue() {
		// Reads the static prize left by the most recent createBoard call, not a value kept per
		// instance.
		return CardBase.prize;
	}

	@Override
	public float getPrizeX(){
		return 2;
	}
	@Override
	public float getPrizeY(){
		return 3.1f;
	}

    @Override
    public int getPrizeSize() { return prizeSize; }
    @Override
    public int getFinalImageRes() {return finalImageRes;}
    @Override
    public int getNameRes() {return nameRes;}
    @Override
    public int getIconRes() {return oriImageRes;}
    @Override
    public int getSnapImageRes() {return snapImageRes;}

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Delegates to the static builder, so each call overwrites the shared CardBase state.
        return createBoard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 12;
    }

	/**
	 * Tier matters only when it is 1 to 3 under mode 7770, or 5 to 7 in any mode; the result is
	 * returned and also left in CardBase.layout and CardBase.prize.
	 */
	public static CardLayout createBoard(Context context, int tier, int mode) {
		int prizes[][] = normalPrizes;		
		// 7771 and 7773 pick rarePrizes, 7772 and 7774 pick superPrizes, and any other mode, 7770
		// included, keeps normalPrizes.
		switch(mode){
		case 7771:
			prizes = rarePrizes;
			break;
		case 7772:
			prizes = superPrizes;					
			break;
		case 7773:
			prizes = rarePrizes;
			break;
		case 7774:
			prizes = superPrizes;					
			break;
		}	
		// These are static CardBase fields, so every board built here resets them for all cards.
		CardBase.symbolCount = 6;	
		CardBase.prizeValues = new int[] {100,200,300,600,1000,2000,5000,7000,10000,50000,100000,5000000};
		CardBase.prizeCount = CardBase.prizeValues.length;		
		// One count per area; in each area the first inks[k] elements built below get their flag
		// set true.
		int inks[] = new int[6];	
		// These arrays are out-parameters for the fill helpers, and their lengths (5, 5, 6, 3, 6
		// for the areas) must match the coordinate lists and shuffles used for them below.
		int refNumber[] = new int[1];
		int refIndex[] = new int[5];
		int refCount[] = new int[5];		
		int targetValue[] = new int[1];
		int finalIndex[] = new int[1];
		int targetSymbolIndex[] = new int[5];
		int targetCount[] = new int[5];			
		int count3[] = new int[6];	
		int count4[] = new int[3];	
		int count5[] = new int[6];		
		int prizeIndex;
		boolean found;
		int prizeKey;
		// Forced levels skip the random draw and its retry rules, but they still use the table
		// chosen by mode.
		if (tier==5 || tier==6 || tier==7){
			// these levels force a fixed top prize
			CardBase.prize = 0;
			// Only tiers 5 to 7 reach here, so the trailing 0 is never chosen.
			int forcedPrize = tier==5 ? 5000000 : (tier==6 ? 100000 : (tier==7 ? 50000 : 0));
			prizeIndex = 0;
			prizeKey = 0;
			while (true){
				if (prizeIndex>=prizes.length){
					found = true;
					prizeKey = 0;
					break;
				}
				// prizeKey adds up weights up to and including the match; for tier 5 on
				// normalPrizes, whose last row is the 5000000 one, it ends at 41071 and later
				// feeds the serial.
				prizeKey += prizes[prizeIndex][2];
				CardBase.prize = prizes[prizeIndex][0] * prizes[prizeIndex][1];
				// The first row whose pieces times value equals forcedPrize wins, so on
				// normalPrizes tier 6 lands on {10, 10000} rather than {1, 100000}, and tier 7
				// lands on {10, 5000}.
				if (forcedPrize==CardBase.prize){
					found = true;
					break;
				}
				prizeIndex++;
			}
		}
		else{        
			int attempt = 0;
			while (true){
				attempt++;
				// Each attempt walks the cumulative weights with a fresh key. Example on
				// normalPrizes: key 18500 is not below 9000 or 18000 but is below 19630, so the
				// third row is chosen, giving 6 x 100 = 600.
				prizeKey = GameUtils.random.nextInt(100000);
				// Resetting per attempt keeps a rerolled win from leaving a stale prize behind a
				// later loss.
				CardBase.prize = 0;
				found = false;
				int weightSum = 0;
				for (prizeIndex=0;prizeIndex<prizes.length;prizeIndex++){
					weightSum += prizes[prizeIndex][2];
					if(prizeKey<weightSum){
						CardBase.prize = prizes[prizeIndex][0] * prizes[prizeIndex][1];
						found = true;
						break;
					}
				}
				// Tier 3 rerolls a loss only while attempt is 1, so the second draw stands
				// whether it wins or loses.
				if (mode==7770){
					// tier 1 needs a win, tier 2 a loss, tier 3 a win on the first attempt
					if ((tier==1 && !found) || (tier==2 && found) || (tier==3 && !found && attempt<2))
						continue;
				}
				// Mode 7773 has no attempt limit; in rarePrizes the rows worth 10000 or more carry
				// 10000 of the weight, so about one draw in ten is accepted.
				if (mode==7773 && CardBase.prize<10000)
					continue;
				// 7774 keeps drawing for a prize of at least 100000, but gives up after 10
				// attempts and keeps the last draw. In superPrizes those rows carry 11450 of the
				// weight, about 11.45% per draw. Every other mode value breaks after one
				// accepted draw.
				if (mode!=7774 || CardBase.prize>=100000 || attempt>=10)
					break;
			}
		}

		// prizeIndex still points at the drawn or matched row, and both its piece count and its
		// value are read below.
		if (found){
			int rnd;
			int[] buffer;
			ArrayList<int[]> validPattern = new ArrayList<int[]>();
			// Draws again until collectCombos yields at least one candidate pattern, so the random pick
			// below never sees an empty list.
			do{
				int n = prizes[prizeIndex][0];
				rnd = CardBase.countCombos(prizes[prizeIndex][0],CardBase.symbolCount);
				buffer = CardBase.pool;
				CardBase.collectCombos(n,rnd,validPattern,buffer);
			} while(validPattern.size()==0);
			// Picks one candidate uniformly and copies it into a fresh six-entry array before
			// weighting.
			int[] initPattern = validPattern.get(GameUtils.random.nextInt(validPattern.size()));
			int[] pattern = new int[CardBase.symbolCount];	
			CardBase.copyInto(pattern,initPattern,true);
			CardBase.applyWeights(pattern,CardBase.weights);
			// The per-piece value scales each pattern entry: for row {5, 200}, an entry of 2
			// becomes 400 in its area.
			int difficulty = prizes[prizeIndex][1];
			// Area 0 draws reference numbers from 1 to 30, and area 2 draws symbol indices from 0
			// to 7, which must stay inside symbolImageRes.
			inks[0]=CardBase.fillNumberArea(pattern[0],difficulty,new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},refNumber,refIndex,refCount,buffer);
			targetValue[0]=pattern[1]*difficulty;
			// The single target value gets its flag only when its pattern entry is nonzero.
			inks[1]=targetValue[0]>0 ? 1 : 0;
			inks[2]=CardBase.fillNumberArea(pattern[2],difficulty,new int[]{0,1,2,3,4,5,6,7},finalIndex,targetSymbolIndex,targetCount,buffer);
			inks[3]=CardBase.fillPrizeArea(pattern[3]*difficulty,count3);
			inks[4]=CardBase.fillPrizeArea(pattern[4]*difficulty,count4);
			inks[5]=CardBase.fillPrizeArea(pattern[5]*difficulty,count5); 			
		}
		else{        
			// On a loss every area is filled with zero, but the same out-arrays are still
			// populated, so the layout code below runs unchanged.
			int[] index = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30};
			int[] buffer = CardBase.pool;
			inks[0]=CardBase.fillNumberArea(0,0,index,refNumber,refIndex,refCount,buffer);        
			targetValue[0]=0;
			inks[1]=0;
			inks[2]=CardBase.fillNumberArea(0,0,new int[]{0,1,2,3,4,5,6,7},finalIndex,targetSymbolIndex,targetCount,buffer);        
			inks[3]=CardBase.fillPrizeArea(0,count3);
			inks[4]=CardBase.fillPrizeArea(0,count4);
			inks[5]=CardBase.fillPrizeArea(0,count5);
		}

		// Replaces the shared static layout. Each group below shuffles slot indices, so its fixed
		// coordinates are handed to entries in random order.
		CardBase.layout = new CardLayout();								
		float symbolSize[] = {10 * SharedState.scale,10 * SharedState.scale};	
		int[] RNG = CardBase.shuffle(new int[] {0,1,2,3,4});
		float[] refX = {145 * SharedState.scale,122 * SharedState.scale,104 * SharedState.scale,
				180 * SharedState.scale,158 * SharedState.scale};
		float[] refY1 = {105 * SharedState.scale,115 * SharedState.scale,133 * SharedState.scale,110 * SharedState.scale,130 * SharedState.scale};
		float[] refY2 = {113 * SharedState.scale,123 * SharedState.scale,141 * SharedState.scale,118 * SharedState.scale,138 * SharedState.scale};        
		// Each reference entry is a two-line element: the number at refY1 and its prize 8 units
		// lower at refY2, on the same x.
		for (int i=0;i<refIndex.length;i++){
			CardBase.layout.elements.add(new CardElement(i<inks[0],
					2,
					new float[] {refX[RNG[i]],refX[RNG[i]]},
					new float[] {refY1[RNG[i]],refY2[RNG[i]]},
					new String[] {String.format(FormatStrings.numberFormat,refIndex[i]),
					String.format(FormatStrings.prizeFormat,refCount[i])},
					symbolSize,
					new float[] {1,CardBase.textScale(CardBase.scaleTable, refCount[i])},
					new int[] {0x88000000,0x88000000}));
		}						
		// The reference number is never flagged, whatever the outcome.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {70 * SharedState.scale,},
				new float[] {125 * SharedState.scale,},
				new String[] {String.format(FormatStrings.numberFormat,refNumber[0])},
				new float[] {11 * SharedState.scale},
				new int[] {0x88000000}));
		CardBase.layout.elements.add(new CardElement(inks[1]==1, 1,
				new float[] {226 * SharedState.scale,},
				new float[] {135 * SharedState.scale,},
				new String[] {String.format(FormatStrings.prizeFormat,targetValue[0])},
				new float[] {10 * SharedState.scale},
				new float[] {CardBase.textScale(CardBase.scaleTable,targetValue[0])},
				new int[] {0x88000000}));
		symbolSize = new float[] {10 * SharedState.scale};
		RNG = CardBase.shuffle(new int[] {0,1,2,3,4});
		float[] targetX = {18 * SharedState.scale,22 * SharedState.scale,55 * SharedState.scale,
				20 * SharedState.scale,47 * SharedState.scale};
		float[] targetY1 = {169 * SharedState.scale,194 * SharedState.scale,188 * SharedState.scale,219 * SharedState.scale,
				213 * SharedState.scale};
		float[] targetY2 = {190 * SharedState.scale,215 * SharedState.scale,209 * SharedState.scale,240 * SharedState.scale,
				234 * SharedState.scale};
		for (int i=0;i<targetCount.length;i++){
			CardBase.layout.elements.add(new CardElement(i<inks[2], 1,
					new float[] {targetX[RNG[i]]},
					new float[] {targetY2[RNG[i]]},
					new String[] {String.format(FormatStrings.prizeFormat,targetCount[i])},
					symbolSize,
					new float[] {CardBase.textScale(CardBase.scaleTable,targetCount[i])},
					new int[] {0x88000000}));    
			// The symbol image sits 21 units above its count text, at the same shuffled slot, and
			// is looked up by the index fillNumberArea wrote.
			CardBase.layout.elements.add(new CardElement(false, 1,
					new float[] {targetX[RNG[i]]},
					new float[] {targetY1[RNG[i]]},
					new int[] {symbolImageRes[targetSymbolIndex[i]]},
					new float[] {0f},
					new int[] {0xFF000000}));
		}

		// The final symbol comes from the single index fillNumberArea wrote into finalIndex.
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] {55 * SharedState.scale},
				new float[] {166 * SharedState.scale},
				new int[] {symbolImageRes[finalIndex[0]]},
				new float[] {0f},
				new int[] {0xFF000000}));
		symbolSize = new float[] {10 * SharedState.scale};
		RNG = CardBase.shuffle(new int[] {0,1,2,3,4,5});
		float[] countX = {95 * SharedState.scale,122 * SharedState.scale,90 * SharedState.scale,130 * SharedState.scale,
				95 * SharedState.scale,114 * SharedState.scale};
		float[] countY = {198 * SharedState.scale,205 * SharedState.scale,215 * SharedState.scale,225 * SharedState.scale,
				232 * SharedState.scale,245 * SharedState.scale};
		// First of three prize areas with 6, 3 and 6 slots; each coordinate list must be as long
		// as its count array and its shuffle.
		for (int i=0;i<count3.length;i++) {
			CardBase.layout.elements.add(new CardElement(i<inks[3], 1,
					new float[] {countX[RNG[i]]},
					new float[] {countY[RNG[i]]},
					new String[] {String.format(FormatStrings.prizeFormat,count3[i])},
					symbolSize,
					new float[] {CardBase.textScale(CardBase.scaleTable,count3[i])},
					new int[] {0x88000000}));    
		}
		symbolSize = new float[] {10 * SharedState.scale};
		RNG = CardBase.shuffle(new int[] {0,1,2});
		countX = new float[] {135 * SharedState.scale,130 * SharedState.scale,160 * SharedState.scale,};
		countY = new float[] {162 * SharedState.scale,175 * SharedState.scale,169 * SharedState.scale,};            
		// Only three slots here, matching count4's length.
		for (int i=0;i<count4.length;i++){
			CardBase.layout.elements.add(new CardElement(i<inks[4], 1,
					new float[] {countX[RNG[i]]},
					new float[] {countY[RNG[i]]},
					new String[] {String.format(FormatStrings.prizeFormat,count4[i])},
					symbolSize,
					new float[] {CardBase.textScale(CardBase.scaleTable,count4[i])},
					new int[] {0x88000000}));    
		}		
		symbolSize = new float[] {10 * SharedState.scale};
		RNG = CardBase.shuffle(new int[] {0,1,2,3,4,5});
		countX = new float[] {195 * SharedState.scale,220 * SharedState.scale,185 * SharedState.scale,230 * SharedState.scale,
				200 * SharedState.scale,210 * SharedState.scale};
		countY = new float[] {200 * SharedState.scale,205 * SharedState.scale,215 * SharedState.scale,225 * SharedState.scale,
				230 * SharedState.scale,245 * SharedState.scale};
		// Same layout rule as the other prize areas, with its own six coordinates on the right
		// side.
		for (int i=0;i<count5.length;i++){
			CardBase.layout.elements.add(new CardElement(i<inks[5], 1,
					new float[] {countX[RNG[i]]},
					new float[] {countY[RNG[i]]},
					new String[] {String.format(FormatStrings.prizeFormat,count5[i])},
					symbolSize,
					new float[] {CardBase.textScale(CardBase.scaleTable,count5[i])},
					new int[] {0x88000000}));
		}       
		// serial number
		CardBase.layout.elements.add(new CardElement(false, 
				1,
				new float[] {213 * SharedState.scale},
				new float[] {16 * SharedState.scale},
				new String[] {String.format(FormatStrings.serialFormat,(Math.abs(prizeKey*(GameUtils.random.nextInt(99)+1))%100000000))},                                                       
				new float[] {8 * SharedState.scale},
				new int[] {0x99000000})); 
		
		// The serial added just before is |prizeKey x (1 to 99)| mod 100000000; keys stay at most
		// 100000, so the product stays within 9900000 and cannot overflow an int.
		CardBase.layout.setWinning(found);
		CardBase.layout.setPrize(CardBase.prize);
		return CardBase.layout;
	}
}
