package app.scratch2;

/**
 * One row of the prize list: what it is, how much, and whether it was won.
 */
public class Prize {
    private final String name;
    private final int number;
    private final boolean won;

    public Prize(String name, int number, boolean won) {
        this.name = name;
        this.number = number;
        this.won = won;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isWon() {
        return won;
    }
}
