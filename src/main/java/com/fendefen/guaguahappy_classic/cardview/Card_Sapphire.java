/*
 * Builds an eight-cell scratch card: a weighted prize table, picked by mode, decides whether the
 * card wins and how much. The winning amount is then split across cells, and everything is turned
 * into positioned drawable elements plus a seed-derived serial number. buildCardContent is static
 * and writes its results into shared static fields (cellCount, prizeValues, prizeCount, winAmount,
 * layout). Tiers 5 to 7 force a fixed prize. Other tiers draw a random seed, and modes 7770, 7773
 * and 7774 redraw until the outcome fits the tier or a minimum amount.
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

public class Card_Sapphire extends CardBase {
		
	/**
	 * Rows are {count, unit value, weight}, and the payout is count times unit value. The weights
	 * total exactly 100000, matching the seed range, so a random draw from this table always lands
	 * on a row and always wins.
	 */
	public static final int prizeTableA [][] = {
			{2,	1000,	14490},
			{1,	2000,	40000},
			{7,	1000,	10000},
			{1,	7000,	15000},
			{10, 1000,	5000},
			{1, 10000,	15000},
			{10, 2000,	100},
			{1, 20000,	200},
			{10, 7000,	50},
			{1, 70000,	100},
			{10, 10000,	10},
			{1, 100000,	30},
			{10, 70000, 5},
			{1, 700000, 10},
			{1, 7000000,5},
	};	
	
	/**
	 * Same row layout as prizeTableA. Its weights also total 100000, so every random draw wins,
	 * and the smallest payout is 7 × 1000 = 7000.
	 */
	public static final int prizeTableB[][] = {
			{7,	1000,	3900},
			{1,	7000,	10000},
			{10,1000,	10000},
			{1,	10000,	30000},
			{10,2000,	10000},
			{1,	20000,	17000},
			{10,7000,	5000},
			{1,	70000,	10000},
			{10,10000,	1000},
			{1,	100000,	2000},
			{10,70000,	200},
			{1,	700000,	600},
			{1,	7000000,300},		
	};	
	
	/**
	 * The weights total 42433, so in the random path any seed from 42433 to 99999 matches no row
	 * and the card loses. For example, seed 7499 hits row 0 and pays 5 × 100 = 500.
	 */
	public static final int basePrizeTable[][] =
	{					  //Count,value,probability			
						{5,	100,	7500},
						{1,	500,	7500},
						{7,	100,	5000},
						{1,	700,	5000},					  			
						{10,100,	4000},
						{1,	1000, 	4000},
						{2,	1000, 	4000},
						{1, 2000,	4000},
						{7, 1000,	500},
						{1, 7000,	500},
						{10,1000,	100},	
						{1,10000,	150},
						{10,2000,	50},
						{1,20000,	100},
						{10,7000,	5},
						{1,70000,	20},
						{10,10000,	1},
						{1,100000,	4},
						{10,70000,	1},
						{1,700000,	1},
						{1,7000000,	1},	
		};	
	
	
	
	@Override
	public int getPrizeOffset(){
		return(40);	
	}	
	
	@Override
	public int getPrice(){
		return 500;	
	}	
	
	@Override
	public float getPrizeX(){
		return 2f;
	}

	@Override
	public float getPrizeY(){
		return 3.5f;
	}

	@Override
	public int getPrizeSize(){
		return 614;
	}	
	
	@Override
	public int getIconRes(){
		return R.drawable.card_sapphire_ori; 
	}
	
	@Override
	public int getSnapImageRes(){
		return R.drawable.card_sapphire_snap; 
	}
		
	@Override
	public int getFinalImageRes(){
		return R.drawable.card_sapphire_final; 
	}
	
	@Override
	public int getNameRes(){
		return R.string.card_name_sapphire; 
	}

	/**
	 * winAmount is static, so this returns the amount from the latest buildCardContent call on any
	 * card, not necessarily this instance's.
	 */
	@Override
	public int getPrizeValue(){
		return winAmount;  
	}
	
	@Override
	public CardLayout createLayout(Context context, int tier, int mode) 
	{
		return(buildCardContent(context, tier, mode));
	}	

		
	private static int[] symbolValues = {1,2,3,4,5,6,8,9};
	private static final int symbolCount = symbolValues.length;
	public static CardLayout buildCardContent(Context context, int tier, int mode)
	{
		int prizeTable[][] = basePrizeTable;
		
		// Modes 7771 and 7773 use table A, and 7772 and 7774 use table B. Any other mode, 7770
		// included, keeps the base table.
		switch(mode){
			case 7771:
			case 7773:
				prizeTable = prizeTableA;
				break;
			case 7772:
			case 7774:
				prizeTable = prizeTableB;
				break;
			default:
				break;
		}
		
		
        // 8 cells.
        cellCount = 8;	
        // These are static fields reassigned on every build, so readers see the values of the card
        // built last.
        prizeValues = new int[]{500, 700, 1000, 2000, 7000,
        						10000,20000,70000,100000,700000,
        						7000000 };
        prizeCount = prizeValues.length;
        
        boolean[] win = new boolean[cellCount];
        int[] cellValues = new int[cellCount];
        int[] cellSymbols = new int[cellCount];
        int seedValue;
        int index;

        //1, make basic data.
        boolean hasWin = false;
        // Tiers 5, 6 and 7 skip the random draw and force a win of 7000000, 700000 and 100000
        // respectively.
        switch (tier) {
        	case 5 : 
        	case 6 :
        	case 7 :
        		//generate specific win card.
				winAmount = 0;
				int targetWin;
				switch(tier){
					case 5 :
						targetWin = 7000000;
						break;
					case 6 :
						targetWin = 700000;
						break;
					case 7 :
						targetWin = 100000;
						break;
					default :
					 	targetWin = 0;
				}
				//find the prize entry paying the target amount, summing the weights up to it.
				seedValue = 0;
				// seedValue accumulates weights through the matching row, so the serial number
				// still derives from a seed. Only the first row whose product equals the target is
				// used: in the base table, 700000 stops at {10,70000}, not {1,700000}, and index
				// keeps pointing at that row for the cell split.
				for(index = 0; index < prizeTable.length; index++){
					seedValue += prizeTable[index][2];
					winAmount = prizeTable[index][0] * prizeTable[index][1];
					if(winAmount == targetWin){
						break;
					}
				}
				// When no row pays the target, the loop ran to the end and the seed is reset to
				// zero.
				if(index >= prizeTable.length){
					seedValue = 0;
				}
				hasWin = true;
				break;
			default:
				//generate random card.
				int loopTimes = 0;
	        	// Because && binds tighter than ||, the loop repeats in these cases: mode 7770
	        	// with tier 1 and no win; mode 7770 with tier 2 and a win; mode 7770 with tier 3
	        	// and no win within three draws; mode 7773 paying under 10000; mode 7774 paying
	        	// under 100000. Other modes keep the first draw.
	        	do{
	        		loopTimes++;
		        	seedValue = GameUtils.random.nextInt(100000);
		
					winAmount = 0;
					hasWin = false;
					int seedSum = 0;
					// The first row whose running weight sum exceeds the seed is chosen. Seed 7500
					// in the base table passes row 0 (sum 7500) and stops at row 1 (sum 15000),
					// paying 1 × 500. A seed past the total leaves hasWin false.
					for(index = 0; index < prizeTable.length; index++){
						seedSum += prizeTable[index][2];
						if(seedValue < seedSum){
							winAmount = prizeTable[index][0] * prizeTable[index][1];
							hasWin = true;
							break;
						}
					}
					
					//to check whether to continue loop.
				}while(mode == 7770 && ((tier == 1 && !hasWin) || (tier == 2 && hasWin)
							|| (tier == 3 && !hasWin && loopTimes < 3))
						|| mode == 7773 && winAmount < 10000
						|| mode == 7774 && winAmount < 100000);
				
		}
        
        // Every cell gets a random symbol, but the symbol is drawn only for cells that end up not
        // winning.
        for (int i = 0; i < cellCount; i ++) {
        	cellSymbols[i] = symbolValues[GameUtils.random.nextInt(symbolCount)];
        }
        
        int[] baseFormula = null;
        if(hasWin == true){
            // 1, select base formula.
            baseFormula = prizeTable[index];

            //2 check the available formula combination.
            ArrayList<int[]> availableCombos = new ArrayList<int[]>();
            // The loop exits only once collectCombos has put at least one entry into
            // availableCombos.
            do{
           		collectCombos(baseFormula[0], countCombos(baseFormula[0], cellCount), availableCombos, 
            			new int[] {1,2,3,4,5,6,7,8,9,10,15,20});
            }while(availableCombos.size() == 0);
            
            //3, random select a combination. 
            int[] counts = availableCombos.get(GameUtils.random.nextInt(availableCombos.size()));
            
            //3.1, fill the cells.
            int[] cellCounts = new int[cellCount];
            copyInto(cellCounts, counts, true);
            applyWeights(cellCounts, weights);

            // A positive entry in cellCounts marks a winning cell whose value is that entry times
            // the row's unit value; for example, 2 with unit 1000 gives 2000. Zero entries become
            // non-winning cells filled by randomPrize.
            for (int i = 0; i < cellCount; i ++) {
                if (cellCounts[i] > 0) {
                	win[i] = true;
                    cellValues[i] = cellCounts[i] * baseFormula[1];
                }else{
                	win[i] = false;
                	cellValues[i] = randomPrize();
                }
            }
        }
        else //totally no prize.
        {        
        	for (int i = 0; i < cellCount; i ++) {
            	win[i] = false;
            	cellValues[i] = randomPrize();
            }
        }
        
        

        //2, make the card. 
        layout = new CardLayout();

        // Positions and sizes are in unscaled card units multiplied by SharedState.scale. By their
        // tops, cells 0 to 3 form the first row, cells 4 and 5 the second, and cells 6 and 7 the
        // third.
        float scale = SharedState.scale;
        float[] fontSizeVal = {30 * scale};
        float[] scalerVal = {40 * scale};
        float[] fontSizeDot = {80 * scale};            

        //0, defined the positions        
        float[] cellingLefts =  { 89*scale,  215*scale,  341*scale,  467*scale, 215*scale,  341*scale, 187*scale, 313*scale}; 
        float[] cellingTops =	{270*scale,  270*scale,  270*scale,  270*scale, 407*scale,  407*scale,	551*scale,  551*scale}; 
        float[] cellingRight =	{ 71*scale,  197*scale,  323*scale,  449*scale, 197*scale,  323*scale, 169*scale, 295*scale}; 
        float[] cellingBottom =	{314*scale,  314*scale,  314*scale,  314*scale, 448*scale,  448*scale, 593*scale, 593*scale}; 
      
        //1, draw the numbers of cells.
        for (int i = 0; i < cellCount; i ++) {
        	
        	boolean doubled = false;
        	// win[i] is tested first, so baseFormula, which stays null on losing cards, is never
        	// read for them. A winning cell is shown doubled only when its value is an even
        	// multiple of the unit, and then with a one-in-three chance: with unit 1000 and value
        	// 2000, 2000 % 2000 == 0 qualifies, and the text below shows 1000 beside the double
        	// image.
        	if(win[i] && 
        			(cellValues[i] % (2* baseFormula[1]) == 0) &&
        			GameUtils.random.nextInt(3) == 0){
        		doubled = true;
        		// 1, Win image.
                layout.elements.add(new CardElement(
                		false,
                        1,
                        new float[] {cellingLefts[i] - 11 * scale},
                        new float[] {cellingTops[i] - 47 * scale},                            
                        new int[] {R.drawable.symbol_sapphire_double},
                        new float[] {0f},
                        new int[] {0xbb000000}));
        	}else if (win[i]){
                // 1, Win image.
                layout.elements.add(new CardElement(
                		false,
                        1,
                        new float[] {cellingLefts[i] - 11 * scale},
                        new float[] {cellingTops[i] - 47 * scale},                            
                        new int[] {R.drawable.symbol_sapphire_win},
                        new float[] {0f},
                        new int[] {0xbb000000}));
        	} else {
        		//a. draw the cell's symbol number.
	            layout.elements.add(new CardElement(
	            		 false,
	                    1,
	                    new float[] {cellingLefts[i]},
	                    new float[] {cellingTops[i] + 10 * scale},                    
	                    new String[] {String.format(FormatStrings.symbolFormat, cellSymbols[i])},
	                    fontSizeDot,
	                    new float[]{1},
	                    new int[] {0xaa000000}));
        	}
        	int displayedValue =  cellValues[i];
        	if(doubled){
        		displayedValue = displayedValue / 2;
        	}
            // 2, Amount.
            layout.elements.add(new CardElement(
            		 win[i],
                    1,
                    new float[] {cellingRight[i]},
                    new float[] {cellingBottom[i] + 14 * scale},                    
                    new String[] {String.format(FormatStrings.amountFormat, displayedValue)},
                    scalerVal,
                    new float[] {textScale(scaleTable, displayedValue)},
                    new int[] {0x77000000}));            
        }

        // 3, Card number derived from the seed.
        layout.elements.add(new CardElement(
                false,
                1,
                new float[] {460 * scale},
                new float[] {684 * scale},                
                new String[] {String.format(FormatStrings.serialFormat, 
                		Math.abs(seedValue * (GameUtils.random.nextInt(9999) + 1)) % 10000000)},
                fontSizeVal,
                new float[] {1},
                new int[] {0x99000000}));
        
        
        // The layout carries the same win flag and amount as the static fields, so callers can
        // read the outcome from either.
        layout.setHasWin(hasWin);
        layout.setPrize(winAmount);
        
        return(layout);
    }	
}
