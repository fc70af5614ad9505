/*
 * Builds one random scratch card: an 11-by-11 grid of symbols crossed by 19 line slots, with its
 * prize reported through the static AnimHelper fields. buildCard first fixes the prize and a
 * printed serial. It either rolls a weighted table chosen by mode or forces a top prize for tiers
 * 5 to 7, then maps that prize to an exact number of completed lines and a marking rule. It then
 * draws random stored layouts, shuffles the 26 symbols with fitsLayout until the wanted count of
 * lines completes, and places eight marked cells until the rule holds. Only then does it fill a
 * CardLayout with cell, selector, particle, line-path and serial elements, so getPrizeValue
 * reflects only the last card built.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.BoardLayoutsA;
import app.scratch2.BoardLayoutsB;
import app.scratch2.BoardLayoutsC;
import app.scratch2.BoardLayoutsD;
import app.scratch2.Particle;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Scratcher extends CardBase {

	@Override
	public int getPrizeSize()
	{
		return 600;
	}

	@Override
	public int getPrizeValue()
	{
		// Returns the static prize written by the most recent buildCard, so it matches a card only
		// when read before another card is built.
		return AnimHelper.prize;
	}

	@Override
	public CardLayout createLayout(Context ctx, int tier, int mode)
	{
		return buildCard(ctx, tier, mode);
	}

	@Override
	public int getNameRes() {
		return R.string.card_name_scratcher;
	}

	@Override
	public int getFinalImageRes() {
		return R.drawable.card_scratcher_final;
	}

	@Override
	public int getIconRes() {
		return R.drawable.card_scratcher_ori;
	}

	@Override
	public int getSnapImageRes() {
		return R.drawable.card_scratcher_snap;
	}

	@Override
	public int getPrizeOffset()
	{
		return 30;
	}

	@Override
	public int getPrice(){
		return 300;
	}

	@Override
	public float getPrizeY() {
		return 6.8f;
	}

	@Override
	public float getPrizeX() {
		return 2f;
	}

	// { prize, weight within a roll of 0..99999 }

	public static final int[][] prizeTable = new int[][]
			{
					{ 300, 7000 },
					{ 500, 6000 },
					{ 600, 4500 },
					{ 900, 3000 },
					{ 1000, 1500 },
					{ 1500, 1000 },
					{ 2000, 800 },
					{ 3000, 500 },
					{ 4000, 350 },
					{ 5000, 200 },
					{ 6000, 100 },
					{ 10000, 80 },
					{ 20000, 50 },
					{ 50000, 30 },
					{ 150000, 13 },
					{ 2000000, 1 },
					{ 6000000, 1 }
			};

	/**
	 * Weights sum to exactly 100000, so every roll from 0 to 99999 wins; 2000 takes rolls 0 to
	 * 6897 and 3000 takes 6898 to 36897.
	 */
	public static final int[][] bonusTable = new int[][]
			{
					{ 2000, 6898 },
					{ 3000, 30000 },
					{ 4000, 25000 },
					{ 5000, 20000 },
					{ 6000, 10000 },
					{ 10000, 5000 },
					{ 20000, 2000 },
					{ 50000, 1000 },
					{ 150000, 100 },
					{ 2000000, 1 },
					{ 6000000, 1 }
			};

	/**
	 * Weights also sum to 100000, so every roll wins at least 10000; 2000000 covers rolls 99190 to
	 * 99899 and 6000000 covers 99900 to 99999.
	 */
	public static final int[][] jackpotTable = new int[][]
			{
					{ 10000, 26190 },
					{ 20000, 40000 },
					{ 50000, 30000 },
					{ 150000, 3000},
					{ 2000000, 710 },
					{ 6000000, 100 }
			};

	// shuffles the symbols until exactly maxItr lines consist only of the first symbolCount symbols
	static private boolean fitsLayout(int[] symbols, int symbolCount, int maxItr, int[][] cellLayout, boolean[] rowLineCompleted)
	{
		// After 1000 shuffles without exactly maxItr matching lines it returns false, and
		// buildCard then tries a different board layout.
		int stopCount = 0;
		int lineCount;
		do
		{
			// Each pass works on a fresh shuffle, and only the entries in positions 0 to
			// symbolCount-1 of the result count as present; with 18 of 26, eight symbols can never
			// help complete a line.
			symbols = AnimHelper.shuffle(symbols);
			lineCount = 0;
			// A line lists up to 9 symbols and ends at its first 0, so a line whose first entry is
			// 0 counts as completed.
			for (int r = 0;r < 19;++r)
			{
				boolean symbolsMatch = true;
				for (int c = 0;c < 9;++c)
				{
					int sym = cellLayout[r][c];
					if (sym != 0)
					{
						boolean sMatch = false;
						for (int d = 0;d < symbolCount;++d)
							if (sym == symbols[d])
								sMatch = true;
						if (!sMatch)
						{
							rowLineCompleted[r] = false;
							symbolsMatch = false;
							break;
						}
					}
					else
						break;
				}
				// Every one of the 19 entries is rewritten on each pass, so after a true return
				// the flags describe exactly the accepted shuffle.
				rowLineCompleted[r] = symbolsMatch;
				if (symbolsMatch)
					++lineCount;
			}
			++stopCount;
			if (stopCount > 1000)
				return false;
		} while (lineCount != maxItr);

		return true;
	}

	static public CardLayout buildCard(Context ctx, int tier, int mode)
	{
		// depending on mode, pick the appropriate table
		int[][] chosenTable = prizeTable;
		// Modes 7771 and 7773 roll bonusTable, 7772 and 7774 roll jackpotTable, and every other
		// mode, including 7770, rolls prizeTable.
		switch (mode)
		{
			case 7771:
			case 7773:
				chosenTable = bonusTable;
				break;

			case 7772:
			case 7774:
				chosenTable = jackpotTable;
				break;

			default:
				break;
		}

		// line count used when the prize asks for no particular form
		int fallbackLineCount;
		// Gives 0 lines with chance 1/10, 1 line with 9/10 × 1/3 = 3/10, and 2 lines with the
		// remaining 6/10.
		if (GameUtils.random.nextInt(10) == 0)
			fallbackLineCount = 0;
		else if (GameUtils.random.nextInt(3) == 0)
			fallbackLineCount = 1;
		else
			fallbackLineCount = 2;

		// Board bytes are 121 cell symbols (11×11) followed by 19 line records of 12 bytes each,
		// 121 + 19 × 12 = 349; LINEOFFSETROW is where the records start and LINEOFFSETVERT is the
		// record stride.
		final int LINEOFFSETVERT = 12;
		final int LINEOFFSETROW = 11 * 11;
		final int OFFSETV0 = 9;
		final int OFFSETV1 = 10;
		final int OFFSETV2 = 11; // 0 if left-right, 1 if top-down
		final int LINECOUNT = 19;
		final int ENTRYCOUNT = 3;

		// The 26 symbol codes, each drawn with symbolIcons at code - 1; fitsLayout shuffles them,
		// and the selector row draws rSymbol's first 18 entries.
		int[] rSymbol = new int[]
				{
						1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,
						22,23,24,25,26
				};

		// The layout loop below replaces this reference with one of the stored layout sets before
		// it is read.
		byte[][] layoutSet = new byte[10][349];
		byte[] board = new byte[349];
		// cellSymbols[i][k] uses i as the column (x) and k as the row (y), matching how cells are
		// drawn; the two boolean grids hold the blue and pink marks, four of each.
		int[][] cellSymbols = new int[11][11];
		boolean[][] rCellCapital = new boolean[11][11];
		boolean[][] earlyCapital = new boolean[11][11];

		// lines
		int[][] rLine = new int[LINECOUNT][9];
		int[][] rLinePos = new int[LINECOUNT][ENTRYCOUNT]; // 0 is x, 1 is y, 2 is the orientation

		// for basic line computation
		boolean[] lastLineMatch = new boolean[LINECOUNT];

		// Length of each line slot, fixed by slot index rather than read from the layout; marking
		// checks and path drawing walk this many cells from the line's start.
		int[] lineLength = new int[] { 9,8,8,7,6,6,6,5,5,5,4,4,4,4,4,3,3,3,3 };

		int serial;
		// Prizes whose case below leaves targetLineCount unset (4000, 6000, one branch of 2000) get 6
		// completed lines.
		int targetLineCount = 6;
		boolean won;
		// Tiers 5, 6 and 7 force a top prize; every other tier rolls.
		if (tier != 5 && tier != 6 && tier != 7)
		{
			// attempts matters only for the tier 3 rule in mode 7770; the 7773 and 7774 rerolls
			// repeat without a cap.
			int attempts = 0;
			while (true)
			{
				++attempts;
				// roll from 0 to 99999, also printed on the card
				serial = GameUtils.random.nextInt(100000);
				// get the prize
				AnimHelper.prize = 0;
				won = false;
				int prob = 0;
				for (int i = 0, length = chosenTable.length; i < length; ++i)
				{
					// prizeTable weights sum to 25125, so rolls 25125 to 99999 leave prize 0 and
					// won false.
					prob += chosenTable[i][1];
					if (serial < prob)
					{
						AnimHelper.prize = chosenTable[i][0];
						won = true;
						break;
					}
				}

				// Only for mode 7770: tier 1 rerolls until a win, tier 2 until a loss, tier 3
				// rerolls a loss at most twice; other bets keep the first roll.
				if (mode == 7770
						&& !((tier == 0 || ((tier != 1 || won) && (tier != 2 || !won)))
						&& (won || attempts >= 3 || tier != 3)))
					continue;
				// Mode 7773 rerolls until at least 10000, which bonusTable gives on 8102 of 100000
				// rolls.
				if (mode == 7773 && AnimHelper.prize < 10000)
					continue;
				// Mode 7774 rerolls until at least 50000, which jackpotTable gives on 33810 of
				// 100000 rolls.
				if (mode == 7774 && AnimHelper.prize < 50000)
					continue;

				break;
			}
		}
		else
		{
			// force the prize depending on the tier
			AnimHelper.prize = 0;
			int searchPrize;
			if (tier == 5)
				searchPrize = 6000000;
			else if (tier == 6)
				searchPrize = 2000000;
			else
				searchPrize = 150000;
			won = true;
			serial = 0;
			// Forced tiers skip every mode reroll; all three tables contain 150000, 2000000 and
			// 6000000, so the search stops on its entry in each.
			boolean found = false;
			for (int i = 0, length = chosenTable.length; i < length; ++i)
			{
				// serial becomes the running weight through the matched entry, e.g. tier 7 on
				// bonusTable gives 99998.
				serial += chosenTable[i][1];
				if (searchPrize == (AnimHelper.prize = chosenTable[i][0]))
				{
					found = true;
					break;
				}
			}
			if (!found)
				serial = 0;
		}

		// determine the form and the number of completed lines
		int chance = 1;
		// targetLineCount is the exact number of lines to complete; chance selects which marked cells the
		// completed lines may cross. No prize falls to default with 0 to 2 lines.
		switch (AnimHelper.prize)
		{
			// For example, a 300 win completes exactly 3 lines, none of which may cross a marked
			// cell.
			case 300:
				chance = 1;
				targetLineCount = 3;
				break;
			case 500:
				chance = 1;
				targetLineCount = 4;
				break;
			case 600:
				chance = 2;
				targetLineCount = 3;
				break;
			case 900:
				chance = 3;
				targetLineCount = 3;
				break;
			case 1000:
				chance = 1;
				targetLineCount = 5;
				break;
			case 1500:
				chance = 3;
				targetLineCount = 4;
				break;
			case 2000:
				{
					// Half of the 2000 cards get 5 lines under rule 2; the other half keep the
					// preset 6 lines under rule 1.
					int c = GameUtils.random.nextInt(2);
					switch (c)
					{
						case 0:
							chance = 2;
							targetLineCount = 5;
							break;

						case 1:
							chance = 1;
							break;

						default:
							targetLineCount = fallbackLineCount;
							chance = 1;
							break;
					}
				}
				break;
			case 3000:
				chance = 3;
				targetLineCount = 5;
				break;
			case 4000:
				chance = 2;
				break;
			case 5000:
				chance = 1;
				targetLineCount = 7;
				break;
			case 6000:
				chance = 3;
				break;
			case 10000:
				{
					// 10000 splits evenly between 8 lines under rule 1 and 7 lines under rule 2.
					int c = GameUtils.random.nextInt(2);
					switch (c)
					{
						case 0:
							chance = 1;
							targetLineCount = 8;
							break;

						case 1:
							chance = 2;
							targetLineCount = 7;
							break;

						default:
							targetLineCount = fallbackLineCount;
							chance = 1;
							break;
					}
				}
				break;
			case 20000:
				chance = 2;
				targetLineCount = 8;
				break;
			case 50000:
				chance = 1;
				targetLineCount = 9;
				break;
			case 150000:
				chance = 3;
				targetLineCount = 9;
				break;
			case 2000000:
				chance = 1;
				targetLineCount = 10;
				break;
			case 6000000:
				chance = 3;
				targetLineCount = 10;
				break;
			default:
				targetLineCount = fallbackLineCount;
				chance = 1;
				break;
		}

		// Retries with a fresh random layout until exactly targetLineCount lines complete and the marking
		// rule holds; prize and serial stay fixed.
		while (true)
		{
			// Each of the ten sets is indexed 0 to 9, so each must hold at least 10 layouts of 349
			// bytes; group 9 reads BoardLayoutsD.first.
			int layoutGroup = GameUtils.random.nextInt(10);
			int layoutIndex = GameUtils.random.nextInt(10);

			switch (layoutGroup)
			{
				case 0:
					layoutSet = BoardLayoutsA.first;
					break;
				case 1:
					layoutSet = BoardLayoutsA.second;
					break;
				case 2:
					layoutSet = BoardLayoutsA.third;
					break;
				case 3:
					layoutSet = BoardLayoutsB.first;
					break;
				case 4:
					layoutSet = BoardLayoutsB.second;
					break;
				case 5:
					layoutSet = BoardLayoutsB.third;
					break;
				case 6:
					layoutSet = BoardLayoutsC.first;
					break;
				case 7:
					layoutSet = BoardLayoutsC.second;
					break;
				case 8:
					layoutSet = BoardLayoutsC.third;
					break;
				case 9:
					layoutSet = BoardLayoutsD.first;
					break;
				default:
					break;
			}

			// Copies into board; the stored layout arrays themselves are only read.
			for (int k = 0; k < 349; ++k)
				board[k] = layoutSet[layoutIndex][k];

			// 11x11 cell symbols
			for (int i = 0; i < 11; ++i)
				for (int k = 0; k < 11; ++k)
					cellSymbols[i][k] = board[(i * 11) + k];

			// each line entry: 9 symbols, then x, y and orientation
			for (int i = 0; i < LINECOUNT; ++i)
			{
				for (int k = 0; k < 9; ++k)
					rLine[i][k] = board[LINEOFFSETROW + (i * LINEOFFSETVERT) + k];

				rLinePos[i][0] = board[LINEOFFSETROW + (i * LINEOFFSETVERT) + OFFSETV0];
				rLinePos[i][1] = board[LINEOFFSETROW + (i * LINEOFFSETVERT) + OFFSETV1];
				rLinePos[i][2] = board[LINEOFFSETROW + (i * LINEOFFSETVERT) + OFFSETV2];

				lastLineMatch[i] = false;
			}

			// determine whether a line is completed
			if (fitsLayout(rSymbol, 18, targetLineCount, rLine, lastLineMatch))
			{
				int itr = 0;

				// Each pass re-marks the grid, while the lines and completion flags stay as
				// fitsLayout left them.
				while (true)
				{
					// clear
					for (int i = 0; i < 11; ++i)
						for (int k = 0; k < 11; ++k)
						{
							rCellCapital[i][k] = false;
							earlyCapital[i][k] = false;
						}

					int counter = 0;
					// Places four marks drawn with the blue icons, each on a distinct cell whose
					// symbol is above 0.
					while (counter < 4)
					{
						int i = GameUtils.random.nextInt(11);
						int k = GameUtils.random.nextInt(11);

						if (cellSymbols[i][k] <= 0) continue;
						if (rCellCapital[i][k] || earlyCapital[i][k]) continue;

						rCellCapital[i][k] = true;
						++counter;
					}

					counter = 0;
					// Then places four pink marks on cells not already marked, so eight different
					// cells end up marked.
					while (counter < 4)
					{
						int i = GameUtils.random.nextInt(11);
						int k = GameUtils.random.nextInt(11);

						if (cellSymbols[i][k] <= 0) continue;
						if (rCellCapital[i][k] || earlyCapital[i][k]) continue;

						earlyCapital[i][k] = true;
						++counter;
					}

					// nearMiss records that some completed line crosses a blue mark, and nearMiss2
					// that one crosses a pink mark; bAroundNearMiss set to 1 rejects this marking.
					int nearMiss = 0;
					int nearMiss2 = 0;
					int bAroundNearMiss = 0;

					// compute line match
					for (int j = 0; j < LINECOUNT; ++j)
					{
						if (lastLineMatch[j])
						{
							// whether the completed line touches a marked cell
							boolean lineCapital = false;

							// For a horizontal line, x runs over lineLength cells from the start
							// while y stays fixed; the layout data has to keep x plus the length
							// within 11 for the index to stay in range.
							if (rLinePos[j][2] == 0) // left to right (horizontal)
							{
								int v = rLinePos[j][1];
								int u = rLinePos[j][0];
								int max_u = rLinePos[j][0] + lineLength[j];

								for (; u < max_u; ++u)
								{
									if (rCellCapital[u][v])
									{
										lineCapital = true;
										nearMiss = 1;
									}

									if (earlyCapital[u][v])
									{
										lineCapital = true;
										nearMiss2 = 1;
									}
								}
							}
							else
							{
								int u = rLinePos[j][0];
								int v = rLinePos[j][1];
								int max_v = rLinePos[j][1] + lineLength[j];

								for (; v < max_v; ++v)
								{
									if (rCellCapital[u][v])
									{
										lineCapital = true;
										nearMiss = 1;
									}

									if (earlyCapital[u][v])
									{
										lineCapital = true;
										nearMiss2 = 1;
									}
								}
							}

							// Rule 1 rejects any completed line that crosses a mark of either
							// colour.
							if (chance == 1 && lineCapital)
								bAroundNearMiss = 1;
						}
					} // end for

					// special check for chance == 2
					if (chance == 2)
					{
						// Rule 2 needs at least one completed line through a blue mark.
						if (nearMiss == 0)
							bAroundNearMiss = 1;
					}

					// special check for chance == 3
					if (chance == 3)
					{
						// Rule 3 needs at least one completed line through a pink mark.
						if (nearMiss2 == 0)
							bAroundNearMiss = 1;
					}

					// never have both kinds
					if (nearMiss == 1 && nearMiss2 == 1)
						bAroundNearMiss = 1;

					// give up on this layout and pick another one
					if (++itr > 1000)
						break;

					if (bAroundNearMiss == 1)
						continue;

					// Once accepted, a new CardLayout replaces the static AnimHelper.layout, which
					// is also the object returned.
					AnimHelper.layout = new CardLayout();
					AnimHelper.layout.scratchable = true;

					// for rendering patch
					ArrayList<Path> paths = new ArrayList<Path>();
					Path p = new Path();
					final float scale = SharedState.scale;

					// Each symbol cell adds a background and a symbol element to both
					// overlayElements and elements; cell (i, k) sits at x = 41.5 + 43.8i and y =
					// 358.5 + 43.8k before scaling, so column 10 starts at 479.5.
					for (int i = 0; i < 11; ++i)
						for (int k = 0; k < 11; ++k)
						{
							if (cellSymbols[i][k] > 0)
							{
								// upper part
								AnimHelper.layout.overlayElements.add(new CardElement(
										false, 1,
										new float[]{ (float)(41.5f + i * 43.8f) * scale },
										new float[]{ (float)(358.5f + (k * 43.8f)) * scale },
										new int[]{
												symbolIcons[rCellCapital[i][k] ? 27 : (earlyCapital[i][k] ? 28 : 26)] },
										new float[]{ 0f },
										new int[]{ Color.BLACK }
								));

								// The under layer uses the entries 29 further on, blue_light,
								// pink_light and scratcher_bg_yellow, in place of blue, pink and
								// wood.
								AnimHelper.layout.elements.add(new CardElement(
										false, 1,
										new float[]{ (float)(41.5f + i * 43.8f) * scale },
										new float[]{ (float)(358.5f + (k * 43.8f)) * scale },
										new int[]{
												symbolIcons[rCellCapital[i][k] ? 56 : (earlyCapital[i][k] ? 57 : 55)] },
										new float[]{ 0f },
										new int[]{ Color.BLACK }
								));

								// lower part
								AnimHelper.layout.overlayElements.add(new CardElement(
										false, 1,
										new float[]{ (float)(41.5f + i * 43.8f) * scale },
										new float[]{ (float)(358.5f + (k * 43.8f)) * scale },
										new int[]{
												symbolIcons[cellSymbols[i][k] - 1] },
										new int[]{ symbolIcons[(cellSymbols[i][k] - 1) + 29] },
										new float[]{ 0f },
										new int[]{ Color.BLACK },
										new int[]{ cellSymbols[i][k] }
								));

								// Draws symbolIcons[code - 1] with its red variant at code - 1 +
								// 29; for example, code 1 gives symbol_a and symbol_a_red, and the
								// code itself is passed as the last argument.
								AnimHelper.layout.elements.add(new CardElement(
										false, 1,
										new float[]{ (float)(41.5f + i * 43.8f) * scale },
										new float[]{ (float)(358.5f + (k * 43.8f)) * scale },
										new int[]{
												symbolIcons[cellSymbols[i][k] - 1] },
										new int[]{ symbolIcons[(cellSymbols[i][k] - 1) + 29] },
										new float[]{ 0f },
										new int[]{ Color.BLACK },
										new int[]{ cellSymbols[i][k] }
								));
							}
						}

					// Builds a selector of 18 icons in two rows of nine: x = 62 + 54 × (i mod 9),
					// so 62 to 494, and y is 234 for i below 9 and 279 otherwise; each gets a
					// particle 22 units right and down carrying the symbol code.
					for (int i = 0; i < 18; ++i)
					{
						int selectorPosX = ((i % 9) * 54) + 62;
						int selectorPosY = 0;
						if (i < 9)
							selectorPosY = 179+55;
						else
							selectorPosY = 179+100;

						// insert the icon, but not painting it yet
						AnimHelper.layout.elements.add(new CardElement(false, 1, new float[]{ (float)selectorPosX * scale },
								new float[]{ (float)selectorPosY * scale },
								new int[]{ symbolIcons[rSymbol[i] - 1] },
								new float[]{ 0f },
								new int[]{ 0xAA000000 }
						));

						int sfx = selectorPosX + 22;
						int sfy = selectorPosY + 22;
						AnimHelper.layout.particles.add(new Particle(sfx * scale, sfy * scale, rSymbol[i]));
					}

					for (int i = 0; i < LINECOUNT; ++i)
					{
						// Spans from the first cell to the last; for example, a 9-cell line gives
						// 8 × 44 + 1 = 353 before scaling.
						float offset = ((lineLength[i] - 1) * 44) + 1;
						offset *= scale;

						// The else binds to the inner if and both sit under the outer one, so only
						// completed lines are drawn, all into the single Path p.
						if (lastLineMatch[i])
						if (rLinePos[i][2] == 0)
						{
							// Horizontal lines start at x 62 and vertical ones at 64, against 41.5
							// for the cell elements; both start at y 379.5, against 358.5.
							p.moveTo(
									(float)(62 + ((float)rLinePos[i][0] * 43.8f)) * scale,
									(float)(379.5f + ((float)rLinePos[i][1] * 43.8f)) * scale
							);

							p.lineTo(
									(float)(62 + ((float)rLinePos[i][0] * 43.8f)) * scale + offset,
									(float)(379.5f + ((float)rLinePos[i][1] * 43.8f)) * scale
							);
						}
						else
						{
							p.moveTo(
									(float)(64 + ((float)rLinePos[i][0] * 43.8f)) * scale,
									(float)(379.5f + ((float)rLinePos[i][1] * 43.8f)) * scale
							);

							p.lineTo(
									(float)(64 + ((float)rLinePos[i][0] * 43.8f)) * scale,
									(float)(379.5f + ((float)rLinePos[i][1] * 43.8f)) * scale + offset
							);
						}
					}

					paths.add(p);
					AnimHelper.layout.setPaths(paths);

					// the rolled number printed on the card
					AnimHelper.layout.elements.add(new CardElement(
							false, 1,
							new float[]{ 475 * scale },
							new float[]{ 913 * scale },
							new String[]{
									String.format(FormatStrings.serialFormat, serial)
							},
							new float[]{ 30 * scale },
							new float[]{ 1f },
							new int[]{
									0x99000000
							}
					));

					// won and prize come from the roll or forced tier above, not from the lines;
					// the grid was retried until it matched them.
					AnimHelper.layout.setWinner(won);
					AnimHelper.layout.setPrize(AnimHelper.prize);

					return AnimHelper.layout;
				}
			}
		}
	}

	/**
	 * Entries 0 to 25 are the symbols for codes 1 to 26 and 26 to 28 are the plain, blue and pink
	 * cell backgrounds; 29 to 57 repeat that order in red and light variants, so every
	 * second-layer lookup adds 29.
	 */
	private static int[] symbolIcons = new int[]
			{
				R.drawable.symbol_a,
					R.drawable.symbol_b,
					R.drawable.symbol_c,
					R.drawable.symbol_d,
					R.drawable.symbol_e,
					R.drawable.symbol_f,
					R.drawable.symbol_g,
					R.drawable.symbol_h,
					R.drawable.symbol_i,

					R.drawable.symbol_j,
					R.drawable.symbol_k,
					R.drawable.symbol_l,
					R.drawable.symbol_m,
					R.drawable.symbol_n,
					R.drawable.symbol_o,
					R.drawable.symbol_p,
					R.drawable.symbol_q,
					R.drawable.symbol_r,
					R.drawable.symbol_s,

					R.drawable.symbol_t,
					R.drawable.symbol_u,
					R.drawable.symbol_v,
					R.drawable.symbol_w,
					R.drawable.symbol_x,
					R.drawable.symbol_y,
					R.drawable.symbol_z,
					R.drawable.symbol_wood,

				R.drawable.symbol_blue,
					R.drawable.symbol_pink,

				R.drawable.symbol_a_red,
				R.drawable.symbol_b_red,
				R.drawable.symbol_c_red,
				R.drawable.symbol_d_red,
				R.drawable.symbol_e_red,
				R.drawable.symbol_f_red,
				R.drawable.symbol_g_red,
				R.drawable.symbol_h_red,
				R.drawable.symbol_i_red,

				R.drawable.symbol_j_red,
				R.drawable.symbol_k_red,
				R.drawable.symbol_l_red,
				R.drawable.symbol_m_red,
				R.drawable.symbol_n_red,
				R.drawable.symbol_o_red,
				R.drawable.symbol_p_red,
				R.drawable.symbol_q_red,
				R.drawable.symbol_r_red,
				R.drawable.symbol_s_red,

				R.drawable.symbol_t_red,
				R.drawable.symbol_u_red,
				R.drawable.symbol_v_red,
				R.drawable.symbol_w_red,
				R.drawable.symbol_x_red,
				R.drawable.symbol_y_red,
				R.drawable.symbol_z_red,
				R.drawable.symbol_scratcher_bg_yellow,

				R.drawable.symbol_blue_light,
				R.drawable.symbol_pink_light,
		};
}
