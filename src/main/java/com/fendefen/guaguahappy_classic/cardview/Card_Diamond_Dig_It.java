/*
 * Generates one randomized Diamond Dig It scratch card: it draws a prize, fills a 6x6 grid with 12
 * symbols, and returns the grid as a drawable layout. buildLayout first picks a {prize, weight}
 * table by mode and draws a prize, redrawing until it suits tier and mode; tiers 5, 6 and 7 get a
 * fixed prize instead. It then sets counts for the winning symbols and random lower counts for the
 * others so the 36 cells are filled exactly, scatters the symbols over shuffled cells, and adds a
 * serial number. The result is written to the static CardBase.prize and CardBase.layout, so
 * getPrizeValue reports whichever card was built last.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardLayout;
import card.CardElement;

public class Card_Diamond_Dig_It extends CardBase
{

	/**
	 * Each row is {prize, weight}, and the weights are added up against a draw in 0..99999. Here
	 * they total 23202, so a draw of 23202 or more matches no row and the card loses.
	 */
	public static final int[][] TABLE_DEFAULT = new int[][] {
			{500,6500},
			{1000,6000},
			{1500,5000},
			{2500,3000},
			{5000,2000},
			{10000,500},
			{25000,100},
			{50000,66},
			{100000,30},
			{1000000,5},
			{20000000,1}
			};
			
	/**
	 * These weights total exactly 100000, so every draw wins. Used for modes 7771 and 7773.
	 */
	public static final int[][] TABLE_A = new int[][] {
			{1500,33548},
			{2500,30000},
			{5000,20000},
			{10000,10000},
			{25000,5000},
			{50000,1300},
			{100000,150},
			{1000000,1},
			{20000000,1}
			};
			
	/**
	 * These weights also total 100000, so every draw wins at least 5000. Used for modes 7772 and
	 * 7774.
	 */
	public static final int[][] TABLE_B = new int[][] {
			{5000,18944},
			{10000,20000},
			{25000,30000},
			{50000,20000},
			{100000,10000},
			{1000000,1006},
			{20000000,50}
			};
	
	/**
	 * Indexed by the symbol value 0..11 that is stored in each matrix cell.
	 */
	private static final int[] SYMBOL_IMAGES = {
			R.drawable.symbol_diamond_dig_1,
			R.drawable.symbol_diamond_dig_2,
			R.drawable.symbol_diamond_dig_3,
			R.drawable.symbol_diamond_dig_4,
			R.drawable.symbol_diamond_dig_5,
			R.drawable.symbol_diamond_dig_6,
			R.drawable.symbol_diamond_dig_7,
			R.drawable.symbol_diamond_dig_8,
			R.drawable.symbol_diamond_dig_9,
			R.drawable.symbol_diamond_dig_10,
			R.drawable.symbol_diamond_dig_11,
			R.drawable.symbol_diamond_dig_12
			};
	

	@Override
	public int getPrice()
	{
		return 500;
	}

	@Override
	public int getPrizeValue()
	{
		// Reads the static prize written by the most recent buildLayout call, not a value kept per
		// instance.
		return CardBase.prize;
	}

	@Override
	public float getPrizeX()
	{
		return 2;
	}

	@Override
	public float getPrizeY()
	{
		return 1.13F;
	}

	@Override
	public int getPrizeSize()
	{
		return 598;
	}

	@Override
	public int getFinalImageRes()
	{
		return R.drawable.card_diamond_dig_final;
	}

	@Override
	public int getNameRes()
	{
		return R.string.card_name_diamond_dig_it;
	}

	@Override
	public int getIconRes()
	{
		return R.drawable.card_diamond_dig_ori;
	}

	@Override
	public int getSnapImageRes()
	{
		return R.drawable.card_diamond_dig_snap;
	}

	@Override
	public int getPrizeOffset()
	{
		return 30;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode)
	{
		return buildLayout(context, tier, mode);
	}

	/**
	 * Static, so it can build a layout without an instance, but it overwrites the shared
	 * CardBase.prize and CardBase.layout.
	 */
	public static CardLayout buildLayout(Context context, int tier, int mode)
	{
		int[][] table = TABLE_DEFAULT;
		
		switch (mode)
		{
		case 7771:
		case 7773:
			table = TABLE_A;
			break;
		case 7772:
		case 7774:
			table = TABLE_B;
			break;
		default:
			break;
		}
		

		CardBase.flag=1;
		
		boolean[] winningSymbols = new boolean[12];
		int[][] matrix = new int[6][6];
		int[] freq = new int[12];
		int[] limit = {1,2,3,4,5,6,7,8,9,10,11,12};
		
		boolean won;
		int hit;
		
		// 类型5、6、7直接给出固定奖金，其他类型随机抽奖
		if(tier!=5&&tier!=6&&tier!=7)
		{
			// Redraw until the result suits tier and mode. With 7770, tier 1 redraws until a
			// win, tier 2 until a loss, and tier 3 tries at most 3 times for a win. 7773 needs a
			// prize of at least 10000, and 7774 at least 100000.
			int attempts = 0;
			
			// 重新抽取，直到结果符合类型和购买方式的要求
			do{
				attempts++;
				// For example, with TABLE_DEFAULT a draw of 7000 passes 6500 and stops at a
				// running sum of 12500, which gives a prize of 1000. The draw is kept in hit and
				// later printed in the serial number.
				hit = GameUtils.random.nextInt(100000);
				won = false;
				CardBase.prize = 0;
				int probMax = table.length;
				int probSum = 0;
				for(int j = 0; j < probMax; j++)
				{
					probSum += table[j][1];
					if(hit < probSum)
					{
						CardBase.prize = table[j][0];
						won = true;
						break;
					}// end if block
				}// end for block for j
			}while(mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won) || !won && attempts < 3 && tier == 3)
					|| mode == 7773 && CardBase.prize < 10000 || mode == 7774 && CardBase.prize < 100000);
		}
		else
		{
			int freePrize = 100000;
			CardBase.prize = 0;
			if(tier==5)
				freePrize = 20000000;
			else if(tier==6)
				freePrize = 1000000;
			else if(tier!=7)
				freePrize = 0;
			
			// 流水号取到该奖金为止的累计概率，找不到时为0
			hit = 0;
			boolean found = false;
			for(int i = 0, probMax = table.length; i < probMax; i++)
			{
				// hit becomes the running weight up to and including the fixed prize's row. For
				// tier 7 on TABLE_DEFAULT that is 6500+6000+5000+3000+2000+500+100+66+30 = 23196.
				hit += table[i][1];
				CardBase.prize = table[i][0];
				if(freePrize == CardBase.prize)
				{
					found = true;
					break;
				}
			}// end for block for i
			if(!found)
			{
				hit = 0;
			}
			won = true;
		}
		
		// 中奖符号出现的次数等于它的编号，m 为留给其他符号的格子数
		int m;
		
		if(won)
		{
			// For example, case 3 of the 1500 prize uses symbol 1 twice and symbol 2 three times:
			// 5 cells, which leaves m = 31.
			m = 31;
			
			switch(CardBase.prize)
			{
			case 500:
			{
				boolean isBox1 = GameUtils.random.nextBoolean();
				if(isBox1)
				{
					winningSymbols[0]=true;
					freq[0]=1;
					m = 35;
				}// end if block
				else
				{
					winningSymbols[1]=true;
					freq[1]=2;
					m = 34;
				}
			}
			break;
			case 1000:
			{
				boolean isBox1 = GameUtils.random.nextBoolean();
				if(isBox1)
				{
					winningSymbols[0]=true;
					freq[0]=2;
					m = 34;
				}// end if block
				else
				{
					winningSymbols[2]=true;
					freq[2]=3;
					m = 33;
				}
			}
			break;
			case 1500:
			{
				int ran = GameUtils.random.nextInt(4);
				switch(ran)
				{
				case 0:
				{
					winningSymbols[0]= true;
					freq[0]=3;
					m = 33;
				}
				break;
				case 1:
				case 2:
				{
					winningSymbols[3]=true;
					freq[3]=4;
					
					m = 32;
				}
				break;
				case 3:
				{
					winningSymbols[1]=true;
					freq[1]=2;
					winningSymbols[2]=true;
					freq[2]=3;
					
					m = 31;
				}
				break;
				default:
				{
					m = 36;
				}
				break;
				}
			}
			break;
			case 2500:
			{
				int ran = GameUtils.random.nextInt(4);
				switch(ran)
				{
				case 0:
				{
					winningSymbols[0]= true;
					freq[0]=5;
					
					m = 31;
				}
				break;
				case 1:
				case 2:
				{
					winningSymbols[4]=true;
					freq[4]=5;
					
					m = 31;
				}
				break;
				case 3:
				{
					winningSymbols[2]=true;
					freq[2]=3;
					winningSymbols[3]=true;
					freq[3]=4;
					
					m = 29;
				}
				break;
				default:
				{
					m = 36;
				}
				break;
				}
			}
			break;
			case 5000:
			{
				int ran = GameUtils.random.nextInt(3);
				switch(ran)
				{
				case 0:
				case 1:
				{
					winningSymbols[5]=true;
					freq[5]=6;
					
					m = 30;
				}
				break;
				case 2:
				{
					winningSymbols[2]=true;
					freq[2]=3;
					winningSymbols[3]=true;
					freq[3]=4;
					winningSymbols[4]=true;
					freq[4]=5;
					
					m = 24;
				}
				break;
				default:
					m = 36;
				}
			}
			break;
			case 10000:
			{
				winningSymbols[6]=true;
				freq[6]=7;
				
				m = 29;
			}
			break;
			case 25000:
			{
				winningSymbols[7]=true;
				freq[7]=8;
				
				m = 28;
			}
			break;
			case 50000:
			{
				winningSymbols[8]=true;
				freq[8]=9;
				
				m = 27;
			}
			break;
			case 100000:
			{
				winningSymbols[9]=true;
				freq[9]=10;
				
				m = 26;
			}
			break;
			case 1000000:
			{
				winningSymbols[10]=true;
				freq[10]=11;
				
				m = 25;
			}
			break;
			case 20000000:
			{
				winningSymbols[11]=true;
				freq[11]=12;
				
				m = 24;
			}
			break;
			default:
				m = 36;
				break;
			}			
		}
		else
		{
			m = 36;
		}
		
		int[] newFreq;
		
		while(true)
		{
			newFreq = new int[12];
			
			int left = m;
			int fillIn = 0;
			
			//填补没有中奖的符号，直到正好填满剩余的格子
			if(freq[9]==0)
			{
				// Symbols 9, 10 and 11 win at 10, 11 and 12 copies, and here they get only 3-5,
				// 5-9 and 6-10. A non-winning symbol therefore never reaches its winning count.
				fillIn = GameUtils.random.nextInt(3);
				fillIn += 3;
				newFreq[9]=fillIn;
				left -= fillIn;
			}
			
			
			if(freq[10]==0)
			{
				fillIn = GameUtils.random.nextInt(5);
				fillIn += 5;
				newFreq[10]=fillIn;
				left -= fillIn;				
			}
			
			
			if(freq[11]==0)
			{
				fillIn = GameUtils.random.nextInt(5);
				fillIn += 6;
				newFreq[11]=fillIn;
				left -= fillIn;				
			}
			
			// Symbol i gets 0..i copies, one fewer than its winning count i+1. The loop starts at
			// 1, so symbol 0 appears only when it is a winner.
			for(int i = 1; i < 9 ; i++)
			{
				if(freq[i]>0)
				{
					continue;
				}
				
				int x = limit[i];
				
				fillIn = GameUtils.random.nextInt(x);
				newFreq[i] = fillIn;
				left -= fillIn;
				
				// An overshoot is cut back so that left ends at exactly 0. For example, if left is
				// 2 and the draw is 6, newFreq[i] becomes 2, and the symbols after it get no
				// copies.
				if(left<0)
				{
					newFreq[i] += left;
					left = 0;
					break;
				}				
			}
			
			if(left==0)
			{
				break;
			}
			
			// When the random counts fall short of m, everything is thrown away and drawn again
			// from scratch.
			if(left>0)
			{
				continue;
			}
			else
			{
				break;
			}
			
		}
		
		// Winning symbols keep their fixed counts, and only the zero entries take the filler
		// counts.
		for(int i = 0; i <12; i++)
		{
			if(freq[i]<=0)
			{
				freq[i]=newFreq[i];
			}
		}
		
		// 产生 0~35 的数字，共36个，代表36个符号框的位置
		int[] positionIndex = new int[36];
		// The winning counts plus the filler counts total 36, so each shuffled position takes
		// exactly one symbol.
		for (int i = 0; i < positionIndex.length; i++) {
			positionIndex[i] = i;
		}
		// 随机洗牌
		positionIndex = CardBase.shuffle(positionIndex);
		// 指针，用来指定符号生成顺序数组的第n个元素
		int positionIndexPointer = 0;
		// 开始生成各个符号
		for (int i = 0; i < freq.length; i++) {
			// i代表着符号值
			// freq[i]代表着符号出现的频率
			for (int j = 0; j < freq[i]; j++) {
				// 第j次填写符号号码
				// 找到positionIndex[positionIndexPointer]的对应位置
				int symbolPositionIndex = positionIndex[positionIndexPointer];
				// 除于6是行,余数是列
				int row = symbolPositionIndex / 6;
				int col = symbolPositionIndex % 6;
				// 生成
				matrix[row][col] = i;
				// 跳到下一个数
				positionIndexPointer++;
			}
		}
		
		// 创建 CardLayout
		CardBase.layout = new CardLayout();
		
		
		// 符号在x方向间隔70，在y方向间隔62
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				// The matrix row index i sets x and the column j sets y, so matrix rows are drawn
				// as screen columns. Every copy of a winning symbol is flagged as winning.
				CardBase.layout.elements.add(new CardElement(winningSymbols[matrix[i][j]], 1,
						new float[] { (102 + i * 70) * SharedState.scale }, new float[] { (388 + j * 62) * SharedState.scale },
						new int[] { SYMBOL_IMAGES[matrix[i][j]] }, new float[] { 0 }, new int[] { 0xBB000000 }));
			}
		}
		
		
		// 添加流水号
		CardBase.layout.elements.add(new CardElement(false, 1,
				new float[] { 458 * SharedState.scale }, new float[] { 867 * SharedState.scale },
				new String[] { (100 + GameUtils.random.nextInt(900)) + "-" + String.format(FormatStrings.serialFormat, hit) },
				new float[] { 20 * SharedState.scale }, new float[] { 1F}, new int[] { 0x99000000 }));
		
		// The layout carries the same win flag and prize as the static fields, for callers that
		// hold only the layout.
		CardBase.layout.setWon(won);
		CardBase.layout.setPrize(CardBase.prize);

		return CardBase.layout;
	}
}
