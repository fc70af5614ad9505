package app.scratch2;

public class LevelState {
    private int level;
    private int count;
    private int reward;

    public void incrementCount() {
        count++;
    }

    public int getReward() {
        return reward;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
