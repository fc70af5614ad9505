package card;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import app.scratch2.Particle;

/**
 * What one built card shows. GuaGuaCardBase draws the elements on the card face and the overlay
 * elements on the coating, guide paths always and outline paths once the card is revealed, then
 * the amount when the card wins; scratching over a particle reveals the elements with its id when
 * scratchable is set. ScratchRoom reads streak to learn whether the card won.
 */
public class CardLayout {
    public ArrayList<CardElement> elements = new ArrayList<CardElement>();
    public ArrayList<CardElement> overlayElements = new ArrayList<CardElement>();
    public ArrayList<Particle> particles = new ArrayList<Particle>();
    public ArrayList<Path> guidePaths = new ArrayList<Path>();
    public ArrayList<Path> outlinePaths = new ArrayList<Path>();
    public boolean scratchable;
    public boolean hasMoney;
    public int amount;
    public int amountColor = 0xFFD60000;
    public boolean streak;

    /**
     * The win flag: the renderer shows the amount for a win and the unlucky image otherwise.
     */
    public void setWon(boolean won) {
        streak = won;
        hasMoney = won;
    }

    /**
     * The prize shown once the card is revealed; a prize above 0 is a win.
     */
    public void setPrize(int prize) {
        amount = prize;
        setWon(prize > 0);
    }

    public void setWinning(boolean won) { setWon(won); }
    public void setWin(boolean won) { setWon(won); }
    public void setWinner(boolean won) { setWon(won); }
    public void setHasWin(boolean won) { setWon(won); }
    public void setHasPrize(boolean won) { setWon(won); }
    public void setShowWin(boolean won) { setWon(won); }
    public void setDisplayWin(boolean won) { setWon(won); }
    public void setHit(boolean won) { setWon(won); }
    public void setEnabled(boolean won) { setWon(won); }

    public void setWinAmount(int prize) { setPrize(prize); }
    public void setPayout(int prize) { setPrize(prize); }
    public void setPrizeValue(int prize) { setPrize(prize); }
    public void setPrizeAmount(int prize) { setPrize(prize); }
    public void setTotal(int prize) { setPrize(prize); }

    public void setScratchable(boolean scratchable) {
        this.scratchable = scratchable;
    }

    /**
     * Lines over the winning rows, drawn only once the card is revealed. Every call adds to those
     * already given.
     */
    public void setPaths(List<Path> paths) {
        outlinePaths.addAll(paths);
    }

    public void addPaths(List<Path> paths) { setPaths(paths); }
    public void setBonusLines(List<Path> paths) { setPaths(paths); }
    public void addOverlays(List<Path> paths) { setPaths(paths); }

    /**
     * Rules of the printed grid, drawn from the start.
     */
    public void setLines(List<Path> paths) {
        guidePaths.addAll(paths);
    }
}
