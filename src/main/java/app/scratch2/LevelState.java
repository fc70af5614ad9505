/*
 * Mutable holder for one level's index, saved count and pig health, which ProgressStore fills from
 * preferences and whose count it saves under that level's name.
 */
package app.scratch2;

public class LevelState {
    private int level;
    private int count;
    private int health;

    public void incrementCount() {
        count++;
    }

    public int getHealth() {
        return health;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
