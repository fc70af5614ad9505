package app.scratch2;

import com.fendefen.guaguahappy_classic.R;

public class Mission {
    private int type;

    private String title;
    private String description;
    private String buttonText;
    private int goal;
    private int iconRes;
    private int reward;
    private boolean enabled;

    public Mission() {
    }

    public Mission(String title, String description, String buttonText, int goal, int reward) {
        this(title, description, buttonText, goal, reward, true);
    }

    public Mission(String title, String description, String buttonText, int goal, int reward, boolean enabled) {
        this.type = 1;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.goal = goal;
        this.iconRes = R.drawable.mission_money_icon;
        this.reward = reward;
        this.enabled = enabled;
    }

    public Mission(String title, String description, String buttonText, int goal, int iconRes, int reward) {
        this(title, description, buttonText, goal, iconRes, reward, true);
    }

    public Mission(String title, String description, String buttonText, int goal, int iconRes, int reward, boolean enabled) {
        this.type = 1;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.goal = goal;
        this.iconRes = iconRes;
        this.reward = reward;
        this.enabled = enabled;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getReward() {
        return reward;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
