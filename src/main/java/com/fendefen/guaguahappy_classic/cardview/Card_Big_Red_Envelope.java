/*
 * Builds a random scratch-card layout for one card type. createScene picks one of three prize
 * tables by mode, then either rolls a row from it or, for tiers 5 to 7, looks up the row with a
 * fixed prize. It splits that row's win across eight play areas and writes positioned text
 * elements and a strike-through path into a new CardLayout. Each table row is {count, unit value,
 * weight}: the row's win is count times unit value, and its weight is its share of a roll from 0
 * to 99,999. getPrizeValue reads the CardBase statics that createScene overwrites, so read a
 * card's value before building another card.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.List;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;
import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * Builds one "big red envelope" scratch card. createScene writes the shared CardBase statics
 * (slotCount, prizeValues, prizeCount, winAmount, layout), so getPrizeValue reports whichever card
 * was built last.
 */
public class Card_Big_Red_Envelope extends CardBase {
	/**
	 * Default table. Its weights add up to 46,161, so any roll of 46,161 or more falls past every
	 * row and gives a losing card.
	 */
	public static final int[][] baseArray = new int[][] {
		{20,100,10000},
		{2,1000,5000},
		{1,2000,5000},	
		{3,1000,5000},
		{1,3000,8500},
		{10,500,2000},
		{5,1000,4000},
		{1,5000,2000},
		{8,1000,1500},
		{1,8000,1500},
		{10,1000,300},
		{2,5000,300},
		{1,10000,400},
		{20,1000,100},
		{2,10000,200},
		{1,20000,200},
		{5,10000,50},
		{1,50000,50},
		{10,10000,10},
		{2,50000,10},
		{1,100000,30},	
		{10,100000,2},
		{2,500000,3},
		{1,1000000,5},
		{1,26000000,1}
	};
	
	
	/**
	 * Same rows as baseArray with other weights. The weights add up to exactly 100,000, so every
	 * roll lands in a row and the card wins.
	 */
	public static final int[][] altArrayA = new int[][] {
		{20,100,5000},
		{2,1000,5000},
		{1,2000,5955},	
		{3,1000,15000},
		{1,3000,15000},
		{10,500,10000},
		{5,1000,10000},
		{1,5000,10000},
		{8,1000,9000},
		{1,8000,10000},
		{10,1000,1000},
		{2,5000,1000},
		{1,10000,1100},
		{20,1000,200},
		{2,10000,400},
		{1,20000,400},
		{5,10000,200},
		{1,50000,500},
		{10,10000,50},
		{2,50000,50},
		{1,100000,100},	
		{10,100000,10},
		{2,500000,10},
		{1,1000000,20},
		{1,26000000,5}
	};	
	
	
	/**
	 * Holds only the rows of baseArray from {8,1000} onward, so the smallest win is 8,000. The
	 * weights also add up to 100,000, so every roll lands in a row.
	 */
	public static final int[][] altArrayB = new int[][] {
		{8,	1000,	8450},
		{1,	8000,	20000},
		{10,	1000,	10000},
		{2,	5000,	10000},
		{1,	10000,	10000},
		{20,	1000,	5000},
		{2,	10000,	5000},
		{1,	20000,	10000},
		{5,	10000,	5000},
		{1,	50000,	5000},
		{10,	10000,	2000},
		{2,	50000,	2000},
		{1,	100000,	6000},
		{10,	100000,	500},
		{2,	500000,	500},
		{1,	1000000,	500},
		{1,	26000000,	50}
	};	
	/**
	 * Fisher–Yates shuffle in place: each step swaps position i with a random position from 0 to
	 * i. It returns the array it was given, which callers use as a random map from element number
	 * to screen position.
	 */
	public static int[] shuffle(int[] b) {
		for (int i = b.length-1; i > 0; i--) {
			int index = GameUtils.random.nextInt(i + 1);
			int a = b[index];
			b[index] = b[i];
			b[i] = a;
		}
		return b;
	}	
	public static int prizeSize = 500;
	public static int nameRes = R.string.card_name_big_red_envelope;
	public static int infoRes = R.string.card_info_big_red_envelope;
	public static int iconRes = R.drawable.card_big_red_envelope_ori;
	public static int finalIconRes = R.drawable.card_big_red_envelope_final;
	public static int snapIconRes = R.drawable.card_big_red_envelope_snap;
	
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
		return iconRes;
	}
	
	@Override
	public int getSnapImageRes() {
		return snapIconRes;
	}
	
	@Override
	public int getFinalImageRes() {
		return finalIconRes;
	}
	
	@Override
	public float getPrizeX() {
		return 2.0f;
	}
	
	@Override
	public float getPrizeY() {
		return 1.9f;
	}
	
	@Override
	public int getPrizeOffset() {
		return 15;
	}
	
	@Override
	public int getPrice() {
		return 2000;
	}
	
	@Override
	public int getPrizeValue() {
		return CardBase.winAmount;
	}
	
	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		// All the work happens in the static createScene, so the result does not depend on this
		// object's fields.
		return createScene(context, tier, mode);
	}
	
	/**
	 * Modes 7771 and 7773 use altArrayA, 7772 and 7774 use altArrayB, and any other value uses
	 * baseArray.
	 */
	public static CardLayout createScene(Context context, int tier, int mode) {
		int[][] arr = baseArray;
		switch (mode) {
    	case 7771:
    	case 7773:
    		arr = altArrayA;
    		break;
    	case 7772:
    	case 7774:
    		arr = altArrayB;
    		break;
    	default:
    		break;
		}
		
		// Eight play areas, one slot each, in this order: money pair, single amount A, six-prize
		// area, ten-item bonus grid, single amount B, five-item extra grid, three-amount area and
		// code rows.
		CardBase.slotCount = 8;
		// Replaced on every call, so prizeCount always matches this twelve-entry list.
		CardBase.prizeValues = new int[] {100,200,500,800,1000,2000,5000,8000,10000,100000,1000000,26000000};
		CardBase.prizeCount = CardBase.prizeValues.length;

    	// Active count per area: elements with index below slotArray[k] are drawn active. Areas 1
    	// and 4 hold a flag of 0 or 1 instead.
    	int [] slotArray = new int[CardBase.slotCount];
    	// Buffers sized to each area's number of on-card elements. They are passed to the fill
    	// helpers, and the layout later prints their contents.
    	int [] mnySlots = new int[2];
    	int [] prizeSlots = new int[6];    	
    	int [] bonusCounts = new int[2];
    	int [] bonusSlots = new int[10];
    	int [] bonusValues = new int[10];
    	
    	int [] extraCounts = new int[2];
    	int [] extraSlots = new int[5];
    	int [] extraValues = new int[5];
    	
    	int [] newMnySlots = new int[3];
    	int [] codeSlots = new int[5];
    	int [] codeBonusSlots = new int[5];
    	int [] codeValues = new int[5];
    	
    	// Amounts for the two single-value areas. They stay 0 on a losing card.
    	int reallyWinA = 0;
    	int reallyWinB = 0;
    	
    	CardBase.winAmount = 0;
    	
    	boolean isPrize = false;
    	
		// Tiers 5, 6 and 7 force a fixed prize
		boolean isCustom = false;
		if ((tier==5) || (tier==6) || (tier==7)) {
			isCustom = true;
		}
		int targetPrize = 0;
		// Row index. It stays -1 only when a roll misses every row, and then isPrize is false, so
		// arr[index] is never read.
		int index = -1;
		int rolledIndex = 0;

    	if (isCustom==false) {
	    	int loopCount = 0;
	    	while (true) {
	    		loopCount++;
	    		// The loop sums weights row by row until the running total exceeds the roll.
	    		// Example on baseArray: a roll of 12,000 passes row 0 (total 10,000) and stops at
	    		// row 1 (total 15,000), for a win of 2*1000 = 2,000.
	    		rolledIndex = GameUtils.random.nextInt(100000);
	    		CardBase.winAmount = 0;
	    		int total = 0;		
	    		isPrize = false;	    		
	    		for (int i = 0, imax = arr.length; i < imax; i++) {
	    			total += arr[i][2];	    			
	    			if (rolledIndex < total) {
	    				index = i;
	    				CardBase.winAmount = arr[i][0]*arr[i][1];
	    				isPrize = true;
	    				break;
	    			}
	    		}
	    		
	    		// Mode 7770: tier 1 only takes a win, tier 2 only a loss
	    		boolean isAccepted = (mode!=7770)
	    				|| (((tier==0) || (((tier!=1) || isPrize) && ((tier!=2) || !isPrize)))
	    						&& (isPrize || (loopCount>=1) || (tier!=3)));
	    		if (isAccepted) {
	    			// Mode 7773 only takes prizes of at least 10,000
	    			if ((mode==7773) && (CardBase.winAmount < 10000)) {
	    				// Rolls again. On altArrayA only rows from index 10 onward qualify, and
	    				// their weights total 5,045 of 100,000.
	    				continue;
	    			}
	    			// Mode 7774 wants at least 100,000, but gives up after three rolls
	    			if ((mode!=7774) || (CardBase.winAmount >= 100000) || (loopCount >= 3)) {
	    				// On altArrayB, rows from {10,10000} onward pay at least 100,000, with
	    				// weights totalling 11,550. The third roll is kept whatever it pays.
	    				break;
	    			}
	    		}
	    	}    	
    	}
    	
        if (isCustom) {
        	// Tier 5 targets 26,000,000, tier 6 targets 1,000,000 and tier 7 targets
        	// 100,000.
        	targetPrize = (tier==5) ? 26000000 : (tier==6) ? 1000000 : (tier==7) ? 100000 : 0;
        	
        	// Stops at the first row whose count times unit value equals the target. This leaves
        	// winAmount at that product and rolledIndex at the weight total through that row,
        	// which later seeds the serial. Example: tier 7 on baseArray stops at row 18
        	// {10,10000} with rolledIndex 46,110.
        	CardBase.winAmount = 0;
        	rolledIndex = 0;
        	index = arr.length;
            for (int i = 0, imax = arr.length; i < imax; i++) {
            	rolledIndex += arr[i][2];
            	CardBase.winAmount = arr[i][0]*arr[i][1];
            	if (targetPrize==CardBase.winAmount) {
            		index = i;
            		break;
            	}
            }
            // No row matched, so the serial seed is reset to 0.
            if (index==arr.length) {
            	rolledIndex = 0;
            }
            // Forced cards always take the winning branch below.
            isPrize = true;
        }

    	
    	if (isPrize) {
	    	ArrayList<int[]> slotLib = new ArrayList<int[]>();
	    	// Repeats until collectCombos yields at least one candidate row, because get() on an
	    	// empty list would throw.
	    	do {
	    		// Each candidate, after copyInto and applyWeights, gives one multiple of the row's
	    		// unit value per area.
	    		int count = arr[index][0];
	    		int rolledBox = CardBase.countCombos(arr[index][0], CardBase.slotCount);
	    		CardBase.collectCombos(count, rolledBox, slotLib, CardBase.pool);
	    	} while (slotLib.size()==0);
	    	// Picks one candidate at random with equal chances.
	    	int[] arW = slotLib.get(GameUtils.random.nextInt(slotLib.size()));	
	    	int[] wArray = new int[CardBase.slotCount];
	    	
	    	CardBase.copyInto(wArray, arW, true);
	    	CardBase.applyWeights(wArray, CardBase.weights);
	    	
	    	// Each area's prize is its multiple times the unit value. Example: row {10,1000} with
	    	// wArray[0] = 2 passes 2,000 to fillPrizeArea for the money pair.
	    	slotArray[0] = CardBase.fillPrizeArea(wArray[0]*arr[index][1], mnySlots);
	    	// Areas 1 and 4 hold single amounts: they are flagged active and show the amount
	    	// directly, with no fill helper.
	    	if (wArray[1] > 0) {
	    		reallyWinA = wArray[1]*arr[index][1];
	    		slotArray[1] = 1;
	    	}
	    	slotArray[2] = CardBase.fillPrizeArea(wArray[2]*arr[index][1], prizeSlots);
	    	slotArray[3] = CardBase.fillNumberArea(wArray[3], arr[index][1], CardBase.pool, bonusCounts, bonusSlots, bonusValues, CardBase.pool);
	    	if (wArray[4] > 0) {
	    		reallyWinB = wArray[4]*arr[index][1];
	    		slotArray[4] = 1;
	    	}
	    	slotArray[5] = CardBase.fillNumberArea(wArray[5], arr[index][1], CardBase.pool, extraCounts, extraSlots, extraValues, CardBase.pool);
	    	slotArray[6] = CardBase.fillPrizeArea(wArray[6]*arr[index][1], newMnySlots);
	    	slotArray[7] = CardBase.fillCodes(wArray[7], arr[index][1], codeSlots, codeBonusSlots, codeValues, CardBase.pool);
    	} else {
    		// A losing card still fills every area through the helpers with a zero prize, so every
    		// slot has numbers to show.
    		slotArray[0] = CardBase.fillPrizeArea(0, mnySlots);
	    	slotArray[2] = CardBase.fillPrizeArea(0, prizeSlots);
	    	slotArray[3] = CardBase.fillNumberArea(0, 0, CardBase.pool, bonusCounts, bonusSlots, bonusValues, CardBase.pool);
	    	slotArray[5] = CardBase.fillNumberArea(0, 0, CardBase.pool, extraCounts, extraSlots, extraValues, CardBase.pool);
	    	slotArray[6] = CardBase.fillPrizeArea(0, newMnySlots);
	    	slotArray[7] = CardBase.fillCodes(0, 0, codeSlots, codeBonusSlots, codeValues, CardBase.pool);
	    	// Clearing the counts after the fills means no element is drawn active, whatever the
	    	// helpers returned.
	    	slotArray[0] = 0;
	    	slotArray[1] = 0;
	    	slotArray[2] = 0;
	    	slotArray[3] = 0;
	    	slotArray[4] = 0;
	    	slotArray[5] = 0;
	    	slotArray[6] = 0;
	    	slotArray[7] = 0;
    	}
    	
    	List<Path> paths = new ArrayList<Path>();    	
    	int[] shuffledIndices;    	
    	float[] xPositions;
    	float[] yPositions;  
    	
    	boolean isActive;
    	
    	String[] str;
    	float[] wx;
    	// Android ARGB color with alpha 0x88 over black, shared by the single-text elements.
    	int[] col = new int[] {0x88000000};
    	
    	// Replaces the shared layout. myEles is its element list, appended area by area below.
    	CardBase.layout = new CardLayout();
    	List<CardElement> myEles = CardBase.layout.elements;
    	float[] sz;
    	
    	sz = new float[] {10*SharedState.scale};			
		
    	// mnyY maps element i to one of two screen spots, so the active elements (the first
    	// slotArray[0]) land at random spots.
    	int[] mnyY = shuffle(new int[] {0,1});
    	float[] mnyX = {72*SharedState.scale,55*SharedState.scale};
    	float[] mnyC = {90*SharedState.scale,145*SharedState.scale};
    	for (int i = 0, jmax = 2; i < jmax; i++) {
    		isActive = (i < slotArray[0]) ? true : false;
    		xPositions = new float[] {mnyX[mnyY[i]]};
    		yPositions = new float[] {mnyC[mnyY[i]]};   		
    		// "$%,d" groups digits: 26000000 prints as $26,000,000 in an English locale.
    		str = new String[] {String.format("$%,d", mnySlots[i])};
    		wx = new float[] {CardBase.textScale(CardBase.scaleTable, mnySlots[i])};
    		myEles.add(new CardElement(isActive,1,xPositions,yPositions,str,sz,wx,col));
    	}    	
    	
    	sz = new float[] {10*SharedState.scale};	
    	xPositions = new float[] {170*SharedState.scale};
    	yPositions = new float[] {115*SharedState.scale};
    	str = new String[] {String.format("$%,d", reallyWinA)};
    	wx = new float[] {CardBase.textScale(CardBase.scaleTable, reallyWinA)};
    	// Single amount A is active only when the prize branch set slotArray[1].
    	myEles.add(new CardElement(slotArray[1]==1?true:false,1,xPositions,yPositions,str,sz,wx,col));
    	
    	sz = new float[] {10*SharedState.scale};			
		       	
    	int[] prY = shuffle(new int[] {0,1,2,3,4,5});
    	float[] prX = {298*SharedState.scale,283*SharedState.scale,260*SharedState.scale,317*SharedState.scale,287*SharedState.scale,253*SharedState.scale};
    	float[] prC = {101*SharedState.scale,111*SharedState.scale,122*SharedState.scale,122*SharedState.scale,133*SharedState.scale,143*SharedState.scale};    	
    	for (int i = 0, jmax = 6; i < jmax; i++) {
    		isActive = (i < slotArray[2]) ? true : false;
    		xPositions = new float[] {prX[prY[i]]};
    		yPositions = new float[] {prC[prY[i]]};   		
    		str = new String[] {String.format("$%,d", prizeSlots[i])};
    		wx = new float[] {CardBase.textScale(CardBase.scaleTable, prizeSlots[i])};
    		myEles.add(new CardElement(isActive,1,xPositions,yPositions,str,sz,wx,col));
    	}

    	sz = new float[] {11*SharedState.scale, 10*SharedState.scale};
    	// Each bonus element has two texts, a number and its amount, drawn at biC and biV, which
    	// sit 8 scaled units apart. A wx of 1 is used for the number text.
    	shuffledIndices = shuffle(new int[] {0,1,2,3,4,5,6,7,8,9});
    	float[] biX = {373*SharedState.scale,382*SharedState.scale,380*SharedState.scale,415*SharedState.scale,399*SharedState.scale,388*SharedState.scale,395*SharedState.scale,423*SharedState.scale,427*SharedState.scale,415*SharedState.scale};
    	float[] biC = {68*SharedState.scale,93*SharedState.scale,128*SharedState.scale,87*SharedState.scale,118*SharedState.scale,153*SharedState.scale,59*SharedState.scale,68*SharedState.scale,110*SharedState.scale,144*SharedState.scale};
    	float[] biV = {76*SharedState.scale,101*SharedState.scale,136*SharedState.scale,95*SharedState.scale,126*SharedState.scale,161*SharedState.scale,67*SharedState.scale,76*SharedState.scale,118*SharedState.scale,152*SharedState.scale};	
    	for (int i = 0, jmax = 10; i < jmax; i++) {
    		isActive = (i < slotArray[3]) ? true : false;
    		xPositions = new float[] {biX[shuffledIndices[i]], biX[shuffledIndices[i]]};
    		yPositions = new float[] {biC[shuffledIndices[i]], biV[shuffledIndices[i]]};   		
    		str = new String[] {String.format(FormatStrings.countFormat, bonusSlots[i]), String.format("$%,d", bonusValues[i])};
    		wx = new float[] {1,CardBase.textScale(CardBase.scaleTable, bonusValues[i])};
    		myEles.add(new CardElement(isActive,2,xPositions,yPositions,str,sz,wx,new int[] {0x88000000, 0x88000000}));
    	} 
    	
    	xPositions = new float[] {390*SharedState.scale};
    	yPositions = new float[] {48*SharedState.scale};
    	str = new String[] {String.format(FormatStrings.countFormat, bonusCounts[0])};
    	sz = new float[] {11*SharedState.scale};
    	// Two header numbers from bonusCounts. They are always inactive and use the constructor
    	// without a wx array.
    	myEles.add(new CardElement(false,1,xPositions,yPositions,str,sz,col));    	

    	xPositions = new float[] {420*SharedState.scale};
    	yPositions = new float[] {48*SharedState.scale};
    	str = new String[] {String.format(FormatStrings.countFormat, bonusCounts[1])};
    	sz = new float[] {11*SharedState.scale};
    	myEles.add(new CardElement(false,1,xPositions,yPositions,str,sz,col));    
    	
    	
    	
    	sz = new float[] {10*SharedState.scale};
    	xPositions = new float[] {75*SharedState.scale};
    	yPositions = new float[] {270*SharedState.scale};	
    	str = new String[] {String.format("$%,d", reallyWinB)};
    	wx = new float[] {CardBase.textScale(CardBase.scaleTable, reallyWinB)};
    	// Single amount B, active only when slotArray[4] was set.
    	myEles.add(new CardElement(slotArray[4]==1?true:false, 1, xPositions,yPositions,str,sz,wx,col));


    	sz = new float[] {11*SharedState.scale, 10*SharedState.scale};
    	// Extra grid, laid out like the bonus grid, with exV 8 scaled units below exC.
    	shuffledIndices = shuffle(new int[] {0,1,2,3,4});
    	float[] exX = {161*SharedState.scale,198*SharedState.scale,203*SharedState.scale,192*SharedState.scale,188*SharedState.scale};
    	float[] exC = {248*SharedState.scale,269*SharedState.scale,289*SharedState.scale,248*SharedState.scale,306*SharedState.scale};
    	float[] exV = {256*SharedState.scale,277*SharedState.scale,297*SharedState.scale,256*SharedState.scale,314*SharedState.scale};	
    	for (int i = 0, jmax = 5; i < jmax; i++) {
    		isActive = (i < slotArray[5]) ? true : false;
    		xPositions = new float[] {exX[shuffledIndices[i]], exX[shuffledIndices[i]]};
    		yPositions = new float[] {exC[shuffledIndices[i]], exV[shuffledIndices[i]]};   		
    		str = new String[] {String.format(FormatStrings.countFormat, extraSlots[i]), String.format("$%,d", extraValues[i])};
    		wx = new float[] {1, 
    				CardBase.textScale(CardBase.scaleTable, extraValues[i])};
    		myEles.add(new CardElement(isActive,2,xPositions,yPositions,str,sz,wx,new int[] {0x88000000, 0x88000000}));
    	} 
    	
    	xPositions = new float[] {162*SharedState.scale};
    	yPositions = new float[] {288*SharedState.scale};
    	str = new String[] {String.format(FormatStrings.countFormat, extraCounts[0])};
    	sz = new float[] {11*SharedState.scale};
    	// Header numbers from extraCounts, always inactive.
    	myEles.add(new CardElement(false,1,xPositions,yPositions,str,sz,col));    	

    	xPositions = new float[] {162*SharedState.scale};
    	yPositions = new float[] {306*SharedState.scale};
    	str = new String[] {String.format(FormatStrings.countFormat, extraCounts[1])};
    	sz = new float[] {11*SharedState.scale};
    	myEles.add(new CardElement(false,1,xPositions,yPositions,str,sz,col));	
    	
    	sz = new float[] {10*SharedState.scale};
    	
    	// Three-amount area, driven by slotArray[6].
    	shuffledIndices = shuffle(new int[] {0,1,2});
    	float[] code1Xm = {302*SharedState.scale,318*SharedState.scale,292*SharedState.scale};	
    	float[] code1Cm = {250*SharedState.scale,284*SharedState.scale,267*SharedState.scale};	    	
    	for (int i = 0, jmax = 3; i < jmax; i++) {
    		isActive = (i < slotArray[6]) ? true : false;
    		xPositions = new float[] {code1Xm[shuffledIndices[i]]};
    		yPositions = new float[] {code1Cm[shuffledIndices[i]]};	
    		str = new String[] {String.format("$%,d", newMnySlots[i])};
    		wx = new float[] {CardBase.textScale(CardBase.scaleTable, newMnySlots[i])};
    		myEles.add(new CardElement(isActive,1,xPositions,yPositions,str,sz,wx, col));
    	} 
    	
    	// Code rows: two numbers and an amount per row, rows in shuffled order
    	sz = new float[] {10*SharedState.scale};
    	// This shuffle is kept for the strike lines below, so line i lands on the y of code row i.
    	shuffledIndices = shuffle(new int[] {0,1,2,3,4});
    	float[] codeSlotX = {406*SharedState.scale};	
    	int[] codeYm = {238,259,280,301,322};	
    	float[] codeBonusX = {424*SharedState.scale};
    	float[] codeValueX = {439*SharedState.scale};
    	for (int i = 0, jmax = 5; i < jmax; i++) {
    		// codeYm holds unscaled values and is scaled here, unlike the other position tables.
    		yPositions = new float[] {codeYm[shuffledIndices[i]]*SharedState.scale};
    		str = new String[] {String.valueOf(codeSlots[i])};
    		// All three texts of a code row are inactive; a winning row is marked only by its
    		// strike-through line.
    		myEles.add(new CardElement(false,1,codeSlotX,yPositions,str,sz,col));
    		
    		yPositions = new float[] {codeYm[shuffledIndices[i]]*SharedState.scale};
    		str = new String[] {String.valueOf(codeBonusSlots[i])};
    		myEles.add(new CardElement(false,1,codeBonusX,yPositions,str,sz,col));
    		
    		yPositions = new float[] {codeYm[shuffledIndices[i]]*SharedState.scale};
    		str = new String[] {String.format("$%,d", codeValues[i])};
    		wx = new float[] {CardBase.textScale(CardBase.scaleTable, codeValues[i])};
    		myEles.add(new CardElement(false,1,codeValueX,yPositions,str,new float[] {10*SharedState.scale},wx,col));
    	} 
    	   	
    	// Strike-through lines over the winning code rows
    	float[] lineColX = {403*SharedState.scale,403*SharedState.scale,403*SharedState.scale,403*SharedState.scale,403*SharedState.scale};
    	// Each line sits 3 scaled units above its row's text y (235 against 238) and runs from x
    	// 403 to 458.
    	float[] lineColY = {235*SharedState.scale,256*SharedState.scale,277*SharedState.scale,298*SharedState.scale,319*SharedState.scale};    	    	
    	float endAddX = 458*SharedState.scale;

    	// One Path holds every strike segment, and moveTo starts a separate segment per row.
    	// Unmarked rows get no line, and a losing card gets an empty path.
    	Path path = new Path();
    	for (int i = 0, jmax = 5; i < jmax; i++) {
    		if (i < slotArray[7]) {
    			path.moveTo(lineColX[i], lineColY[shuffledIndices[i]]);
    			path.lineTo(endAddX, lineColY[shuffledIndices[i]]);
    		}
    	}
    	
    	paths.add(path);
    	
    	// 序列号
    	xPositions = new float[] {435*SharedState.scale};
    	yPositions = new float[] {353*SharedState.scale};
    	// Serial is rolledIndex times a random factor from 1 to 99, taken mod 100,000,000.
    	// Example: rolledIndex 46,110 with rungCount 4 gives 230,550. A losing roll keeps its own
    	// rolledIndex, so losing cards also get varied serials.
    	int rungCount = GameUtils.random.nextInt(99); 
    	int serialNo = Math.abs(rolledIndex * (rungCount+1)) %100000000;
    	str = new String[] {String.format(FormatStrings.serialFormat, serialNo)};
    	sz = new float[] {10*SharedState.scale};
    	myEles.add(new CardElement(false,1,xPositions,yPositions,str,sz,col));
    	
    	// Each call creates a new CardLayout, so a later createScene call repoints CardBase.layout
    	// but leaves the layout returned here unchanged.
    	CardBase.layout.setPaths(paths);
    	
        CardBase.layout.setWinning(isPrize);
        // winAmount is the whole row's win (count times unit value), however the areas split it.
        // It is 0 on a losing card.
        CardBase.layout.setPrize(CardBase.winAmount);
    	return CardBase.layout;
	}
}
