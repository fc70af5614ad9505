/*
 * Builds a word-grid scratch card that costs 300. It rolls a prize from weighted tables, then
 * searches random 11×11 letter boards until the number of completed lines matches that prize, and
 * turns the result into drawable elements. createCard picks the prize table by mode. It either
 * forces a top prize for tiers 5–7 or rolls one, then maps the prize to a required line count. It
 * then uses generateLayout to shuffle the 26 letters until exactly that many lines are spelled by
 * the first 18. Next it places 3–5 free cells, checked with countMatchedLines, that must add no
 * completed line. Results go into the shared AnimHelper fields, which getPrizeValue and
 * createLayout read back.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

import app.scratch2.BoardLayoutsA;
import app.scratch2.BoardLayoutsB;
import app.scratch2.BoardLayoutsC;
import app.scratch2.BoardLayoutsD;
import app.scratch2.Particle;
import app.scratch2.SharedState;

public class Card_Jumbo_Bucks extends CardBase {
    @Override
    public int getPrice() {
        return 300;
    }

    /**
     * Returns the prize that createCard last wrote to AnimHelper.prize, so it is meaningful only
     * after a card has been created.
     */
    @Override
    public int getPrizeValue() {
        return AnimHelper.prize;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 5.8f;
    }

    @Override
    public int getPrizeSize() {
        return 736;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_jumbo_bucks_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_jumbo_bucks;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_jumbo_bucks_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_jumbo_bucks_snap;
    }

    /**
     * Rows are {prize, weight}, and weights are matched against a roll in 0..99999. The base
     * weights total 24511, so any roll at or above 24511 is a loss.
     */
    public static final int[][] prizeTable=new int[][]{{300,11000},{500,7100},{1000,3500},{2000,2000},{5000,600},{10000,300},{500000,10},{10000000,1}};
    /**
     * Weights sum to exactly 100000, so every roll on this table lands on a prize.
     */
    public static final int[][] prizeTableBonus =new int[][]{{1000,45000},{2000,30000},{5000,16499},{10000,8000},{500000,500},{10000000,1}};
    /**
     * Also sums to 100000 (60000+33100+6800+100), so a roll here always wins at least 5000.
     */
    public static final int[][] prizeTableSuper=new int[][]{{5000,60000},{10000,33100},{500000,6800},{10000000,100}};

    /**
     * Counts the lines whose every letter is either among the first drawnCount shuffled letters or
     * sits on a cell flagged in isMatchedGrid. It reports whether that count is exactly
     * targetWins, so too many lines fails just like too few.
     */
    private static boolean countMatchedLines(int[] shuffledMainSet, int drawnCount, int targetWins, int[][] lines,
                                             int[][] lineMeta, boolean[][] isMatchedGrid) {
        int wins=0;
        for(int i=0;i<19;i++) {
            boolean isHorizontal=(lineMeta[i][2]==0); boolean allMatched=true;
            for(int c=0;c<9;c++) {
                // A zero symbol ends a line shorter than nine letters.
                int symbol=lines[i][c]; if(symbol==0) break;
                // A zero orientation value advances the first grid index for each letter;
                // otherwise the second index advances.
                int row=isHorizontal?lineMeta[i][0]+c:lineMeta[i][0];
                int col=isHorizontal?lineMeta[i][1]:lineMeta[i][1]+c;
                // A free cell counts its letter as present without it being drawn.
                if(isMatchedGrid[row][col]) continue;
                boolean found=false;
                for(int d=0;d<drawnCount;d++) {
                    if(symbol==shuffledMainSet[d]) { found=true; break; }
                }
                if(!found) { allMatched=false; break; }
            }
            if(allMatched) wins++;
        }
        return wins==targetWins;
    }

    /**
     * Reshuffles until exactly targetWins lines are spelled entirely from the first drawnCount
     * letters, ignoring free cells. It records each line's status in isWinningLine and returns
     * false after 1000 shuffles so the caller can pick another board.
     */
    private static boolean generateLayout(int[] virtualMainSet, int drawnCount, int targetWins, int[][] lines, boolean[] isWinningLine) {
        int winCount; int attempts=0;
        do {
            virtualMainSet=AnimHelper.shuffle(virtualMainSet);
            winCount=0;
            for(int i=0;i<19;i++) {
                boolean isWinningDrawn=true;
                for(int c=0;c<9;c++) {
                    int symbol=lines[i][c]; if(symbol==0)break;
                    boolean found=false;
                    for(int d=0;d<drawnCount;d++) {
                        if(symbol==virtualMainSet[d]) { found=true; break; }
                    }
                    if(!found) { isWinningDrawn=false; break; }
                }
                isWinningLine[i]=isWinningDrawn;
                if(isWinningDrawn) winCount++;
            }
            // Checked after the flags are filled, so on failure isWinningLine holds the last
            // rejected shuffle.
            if(++attempts>1000) return false;
        } while(winCount!=targetWins);
        return true;
    }

    /**
     * Indexed by symbol: 0 is the block cell, 1–26 the letters, 27–52 their red variants (letter +
     * 26), 53 the coin and 54 the red coin used for free cells.
     */
    private static int[] SYMBOL_RESOURCES={
            R.drawable.symbol_crossword_block,
            R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d, R.drawable.symbol_e,
            R.drawable.symbol_f, R.drawable.symbol_g, R.drawable.symbol_h, R.drawable.symbol_i, R.drawable.symbol_j,
            R.drawable.symbol_k, R.drawable.symbol_l, R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o,
            R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t,
            R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x, R.drawable.symbol_y,
            R.drawable.symbol_z,
            R.drawable.symbol_a_red, R.drawable.symbol_b_red, R.drawable.symbol_c_red, R.drawable.symbol_d_red, R.drawable.symbol_e_red,
            R.drawable.symbol_f_red, R.drawable.symbol_g_red, R.drawable.symbol_h_red, R.drawable.symbol_i_red, R.drawable.symbol_j_red,
            R.drawable.symbol_k_red, R.drawable.symbol_l_red, R.drawable.symbol_m_red, R.drawable.symbol_n_red, R.drawable.symbol_o_red,
            R.drawable.symbol_p_red, R.drawable.symbol_q_red, R.drawable.symbol_r_red, R.drawable.symbol_s_red, R.drawable.symbol_t_red,
            R.drawable.symbol_u_red, R.drawable.symbol_v_red, R.drawable.symbol_w_red, R.drawable.symbol_x_red, R.drawable.symbol_y_red,
            R.drawable.symbol_z_red,
            R.drawable.symbol_money_coin, R.drawable.symbol_money_coin_red,
    };

    /**
     * Builds one card and stores it in AnimHelper.layout. Tier either forces a top prize (5–7) or
     * constrains the roll, and mode picks the table and extra limits. Both the roll loop and the
     * board search repeat until their conditions hold, with no fixed bound.
     */
    public static CardLayout createCard(Context context, int tier, int mode) {
        // Any mode other than the four listed, 7770 included, keeps the base table.
        int[][] eligible=prizeTable;
        switch(mode) {
            case 7771: case 7773: eligible=prizeTableBonus; break;
            case 7772: case 7774: eligible=prizeTableSuper; break;
        }
        int rand;
        AnimHelper.phase=1;
        // number of completed lines shown when no prize applies
        int noWinLines=GameUtils.random.nextInt(7)==0 ? 0 : GameUtils.random.nextInt(2)+1;
        // Letters 1–26; after shuffling, the first 18 are the drawn letters shown below the grid.
        int[] virtualMainSet=new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26};
        // Each layout record is 349 bytes: 121 grid cells row by row, then 19 line records of 12
        // bytes (nine letters, start row, start column, orientation).
        byte[][] layouts=new byte[10][349]; byte[] chosenLayout=new byte[349]; int[][] boardDigits=new int[11][11];
        boolean[][] isMatchedGrid=new boolean[11][11]; int[][] lines=new int[19][9]; int[][] lineMeta=new int[19][3];
        boolean[] isWinningLine=new boolean[19];
        // Both branches set targetWins to 7, and it is only read as the line count for one 5000
        // outcome. lineLengths gives each line's cell count for the free-cell hit test, in
        // line-record order.
        int targetWins; int[] lineLengths=new int[]{9,8,8,7,6,6,6,5,5,5,4,4,4,4,4,3,3,3,3};
        boolean isWinning;
        if(tier==5 || tier==6 || tier==7) {
            // forced prize: rand becomes the cumulative weight up to that prize
            AnimHelper.prize = 0;
            int forcedPrize;
            switch(tier) {
                case 5: forcedPrize = 10000000; break;
                case 6: forcedPrize = 500000; break;
                case 7: forcedPrize = 10000; break;
                default: forcedPrize = 0; break;
            }
            // Example: tier 6 on the base table stops at 500000 with rand =
            // 11000+7100+3500+2000+600+300+10 = 24510.
            targetWins  =7; rand=0; isWinning=true; boolean found=false;
            for(int[] item : eligible) {
                rand += item[1];
                AnimHelper.prize=item[0];
                if(forcedPrize==AnimHelper.prize) { found=true; break; }
            }
            // If the prize is absent, rand is zeroed while AnimHelper.prize keeps the last row's
            // prize.
            if(!found) rand=0;
        } else {
            int attempt=0;
            // Under 7770, tier 1 must win, tier 2 must lose, and tier 3 must win unless 3 draws
            // have been made. Under 7773 the prize must be at least 10000, and under 7774 at least
            // 500000.
            do {
                // Each try clears the prize, so a roll past the table's total weight leaves prize
                // 0 and isWinning false.
                attempt++; rand  =GameUtils.random.nextInt(100000); AnimHelper.prize =0; int weightSum=0;
                targetWins  =7; isWinning=false;
                for(int[] item: eligible) {
                    weightSum += item[1];
                    // Example on the base table: rand 15000 is not below 11000 but is below 18100,
                    // giving prize 500.
                    if(rand < weightSum) { AnimHelper.prize =item[0]; isWinning=true; break; }
                }
            } while(!((mode != 7770 || (tier == 0 || (tier != 1 || isWinning) && (tier != 2 || !isWinning)) && (isWinning || attempt >= 3 || tier != 3))
                    && (mode != 7773 || AnimHelper.prize >= 10000) && (mode != 7774 || AnimHelper.prize >= 500000)));
        }
        int initialWins; boolean isChased;
        // Maps the prize to how many lines the drawn letters must complete: 300→3, 500→4, 1000→5,
        // 2000→6, 5000→7 or 5, 10000→8 or 6, 500000→9, 10000000→10. No prize uses noWinLines.
        switch(AnimHelper.prize) {
            default:
                initialWins=noWinLines; isChased=false; break;
            case 300:
                initialWins=3; isChased=false; break;
            case 500:
                initialWins=4; isChased=false; break;
            case 1000:
                initialWins=5; isChased=false; break;
            case 2000:
                initialWins=6; isChased=false; break;
            case 5000:
                isChased=GameUtils.random.nextBoolean();
                // On true the prize shows as 7 complete lines with no free cell on them. Otherwise
                // only 5 lines are complete, and isChased requires a free cell to land on one.
                if(isChased) { initialWins=targetWins; isChased=false; }
                else { initialWins=5; isChased=true; }
                break;
            case 10000:
                isChased =GameUtils.random.nextBoolean();
                if(isChased) { initialWins=8; isChased=false; }
                else { initialWins=6; isChased=true; }
                break;
            case 500000:
                initialWins=9; isChased=false; break;
            case 10000000:
                initialWins=10; isChased=false; break;
        }
        // Retries with a fresh random board until both the letter shuffle and the free-cell
        // placement succeed.
        while(true) {
            // boardIdx picks one of ten stored layout sets, and layoutIdx picks one of the ten
            // records in it.
            int boardIdx   =GameUtils.random.nextInt(10); int layoutIdx   =GameUtils.random.nextInt(10);
            switch(boardIdx) {
                case 0: layouts   =BoardLayoutsA.first; break;
                case 1: layouts   =BoardLayoutsA.second; break;
                case 2: layouts   =BoardLayoutsA.third; break;
                case 3: layouts   =BoardLayoutsB.first; break;
                case 4: layouts   =BoardLayoutsB.second; break;
                case 5: layouts   =BoardLayoutsB.third; break;
                case 6: layouts   =BoardLayoutsC.first; break;
                case 7: layouts   =BoardLayoutsC.second; break;
                case 8: layouts   =BoardLayoutsC.third; break;
                case 9: layouts   =BoardLayoutsD.first; break;
            }
            for(int z=0;z<349;z++) chosenLayout[z]=layouts[layoutIdx][z];
            // Cell values are symbol indices: 0 is a block cell, positive values are letters.
            for(int r=0;r<11;r++) for(int c=0;c<11;c++) boardDigits[r][c]=chosenLayout[r*11+ c];
            for(int i=0;i<19;i++) {
                for(int c=0; c<9; c++) lines[i][c]=chosenLayout[i*12+121+c];
                lineMeta[i][0]=chosenLayout[i*12+121+9]; lineMeta[i][1]=chosenLayout[i*12+121+10]; lineMeta[i][2]=chosenLayout[i*12+121+11];
                isWinningLine[i]=false;
            }
            // The 18 drawn letters must complete exactly initialWins lines on their own before any
            // free cells are placed.
            if(!generateLayout(virtualMainSet, 18, initialWins, lines, isWinningLine)) continue;
            // counts tries from 1, at most 1000 tries per layout
            int attempts=1;
            do {
                // Each try starts from an empty free-cell grid, so marks from a rejected try do
                // not carry over.
                for(int r=0;r<11;r++) for(int c=0;c<11;c++) isMatchedGrid[r][c]=false;
                int drawn=3+GameUtils.random.nextInt(3); int placed=0;
                while(placed < drawn) {
                    int r   =GameUtils.random.nextInt(11); int c   =GameUtils.random.nextInt(11);
                    // Only non-block cells can become free cells.
                    if(boardDigits[r][c]>0) { isMatchedGrid[r][c]=true; placed++; }
                }
                boolean hasHit=false; boolean hasAntiHit=false;
                // For each already-complete line, walks lineLengths[i] cells from its start along
                // its orientation to see whether a free cell lies on it.
                for(int i=0;i<19;i++) {
                    if(!isWinningLine[i]) continue;
                    boolean hit=false;
                    if(lineMeta[i][2]==0) {
                        for(int r=lineMeta[i][0]; r<lineMeta[i][0]+lineLengths[i]; r++) {
                            if(isMatchedGrid[r][lineMeta[i][1]]) { hasHit=hit=true; break; }
                        }
                    } else {
                        for(int c=lineMeta[i][1]; c<lineMeta[i][1]+lineLengths[i]; c++) {
                            if(isMatchedGrid[lineMeta[i][0]][c]) { hasHit=hit=true; break; }
                        }
                    }
                    // Without a chase, a free cell on any completed line rejects the try.
                    if(!isChased && hit) hasAntiHit=true;
                }
                // With a chase, at least one completed line must carry a free cell.
                if(isChased && !hasHit) hasAntiHit=true;
                // final check - prevent anti-hits and incorrect winning line count
                if(!(hasAntiHit || !countMatchedLines(virtualMainSet, 18, initialWins, lines, lineMeta, isMatchedGrid))) break;
            } while(++attempts <= 1000);
            // After 1000 failed placements the whole board is dropped and a new one is chosen.
            if(attempts>1000) continue;
            break;
        }
        AnimHelper.layout =new CardLayout();
        AnimHelper.layout.scratchable=true; ArrayList<Path> paths=new ArrayList<>(); Path tempPath=new Path();
        for(int r=0;r<11;r++) {
            for(int c=0;c<11;c++) {
                boolean isMatched   =isMatchedGrid[r][c];
                // Cell (r, c) is drawn at x = 44.5·r + 199 and y = 44.5·c + 315 before scaling, so
                // r runs across the card; for example, cell (2, 0) sits at (288, 315). Free cells
                // use the coin images (53/54) and the last value Integer.MAX_VALUE, which no
                // letter 1–26 equals. Other cells use their symbol, its red variant (symbol + 26)
                // and the symbol as the last value.
                AnimHelper.layout.overlayElements.add(new CardElement(false,1,new float[]{(44.5f*r+199)*SharedState.scale},new float[]{(44.5f*c+315)*SharedState.scale},new int[]{SYMBOL_RESOURCES[isMatched?53:boardDigits[r][c]]},new int[]{SYMBOL_RESOURCES[isMatched? 54 : boardDigits[r][c]+26]},new float[]{0},new int[]{0xFF000000},new int[]{isMatched?Integer.MAX_VALUE:boardDigits[r][c]}));
                AnimHelper.layout.elements.add(new CardElement(false,1,new float[]{(44.5f*r+199)*SharedState.scale},new float[]{(44.5f*c+315)*SharedState.scale},new int[]{SYMBOL_RESOURCES[isMatched?53:boardDigits[r][c]]},new int[]{SYMBOL_RESOURCES[isMatched? 54 : boardDigits[r][c]+26]},new float[]{0},new int[]{0xFF000000},new int[]{isMatched?Integer.MAX_VALUE:boardDigits[r][c]}));
            }
        }
        for(int i=0;i<18;i++) {
            // The 18 drawn letters sit in two rows of nine, 68 apart: i = 10 gives x = 1·68 + 73 =
            // 141 and y = 938.
            int x   =(i%9*68)+73,y;
            if(i<9) y=878; else y=938;
            AnimHelper.layout.elements.add(new CardElement(false,1,new float[]{x*SharedState.scale},new float[]{y*SharedState.scale},new int[]{SYMBOL_RESOURCES[virtualMainSet[i]]},new float[]{0},new int[]{0xFF000000}));
            // Each particle is placed 21.75 in from its letter's corner on both axes and tagged
            // with the letter number.
            AnimHelper.layout.particles.add(new Particle((x+21.75f)*SharedState.scale,(21.75f+y)*SharedState.scale,virtualMainSet[i]));
        }
        float offs;
        for(int i=0;i<19;i++) {
            // Length runs from the first to the last cell centre at 45 per step; a 9-cell line
            // gives 8·45 + 1 = 361 before scaling.
            offs=(((lineLengths[i]-1)      *45)+1)*SharedState.scale;
            if(isWinningLine[i]) {
                if(lineMeta[i][2]==0) {
                    tempPath.moveTo((218+44.7f*      lineMeta[i][0])*SharedState.scale,(335+44.7f*      lineMeta[i][1])*SharedState.scale);
                    tempPath.lineTo((218+44.7f*      lineMeta[i][0])*SharedState.scale+offs,(335+44.7f*      lineMeta[i][1])*SharedState.scale);
                }
                else {
                    // Vertical segments start 2 units further right than horizontal ones and
                    // extend along y.
                    tempPath.moveTo((220+44.7f*      lineMeta[i][0])*SharedState.scale,(335+44.7f*      lineMeta[i][1])*SharedState.scale);
                    tempPath.lineTo((220+44.7f*      lineMeta[i][0])*SharedState.scale,(335+44.7f*      lineMeta[i][1])*SharedState.scale+offs);
                }
            }
        }
        // Every winning line is a separate segment of this one Path, so the list holds a single
        // entry.
        paths.add(tempPath);
        AnimHelper.layout.setPaths(paths);
        // Shows rand, which is the roll, or for forced tiers the cumulative weight, in translucent
        // black (alpha 0x77).
        AnimHelper.layout.elements.add(new CardElement(false,1,new float[]{619*SharedState.scale},new float[]{1041*SharedState.scale},new String[]{String.format(FormatStrings.prizeFormat,rand)},new float[]{33*SharedState.scale},new float[]{0.85f},new int[]{0x77000000}));
        // isWinning is true only for a forced tier or a roll that falls inside the table.
        AnimHelper.layout.setWinner(isWinning);
        AnimHelper.layout.setPrize(AnimHelper.prize);
        return AnimHelper.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode)        {
        // Delegates to the static builder, so the result also lands in AnimHelper.layout and
        // AnimHelper.prize.
        return createCard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset()        {
        return 30;
    }

}
