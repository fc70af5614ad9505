/*
 * Plain data object for one row of the mission list: title, description, button text, reward, icon
 * resource, id and whether the button can be pressed. Every constructor that takes arguments sets
 * type to 1, the only type MissionAdapter draws. The no-argument constructor leaves type at 0 and
 * all text null.
 */
package app.scratch2;

import com.fendefen.guaguahappy_classic.R;

public class Mission {
    private int type;

    private String title;
    private String description;
    private String buttonText;
    private int rewardAmount;
    private int iconRes;
    private int missionId;
    private boolean enabled;

    public Mission() {
    }

    /**
     * Five arguments give an enabled mission with the money icon.
     */
    public Mission(String title, String description, String buttonText, int rewardAmount, int missionId) {
        this(title, description, buttonText, rewardAmount, missionId, true);
    }

    public Mission(String title, String description, String buttonText, int rewardAmount, int missionId, boolean enabled) {
        // MissionAdapter renders only type 1. For any other type its getView returns convertView
        // unchanged.
        this.type = 1;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.rewardAmount = rewardAmount;
        this.iconRes = R.drawable.mission_money_icon;
        this.missionId = missionId;
        this.enabled = enabled;
    }

    /**
     * With six arguments, an int last selects this icon overload, while a boolean last selects the
     * money-icon overload above.
     */
    public Mission(String title, String description, String buttonText, int rewardAmount, int iconRes, int missionId) {
        this(title, description, buttonText, rewardAmount, iconRes, missionId, true);
    }

    public Mission(String title, String description, String buttonText, int rewardAmount, int iconRes, int missionId, boolean enabled) {
        this.type = 1;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.rewardAmount = rewardAmount;
        this.iconRes = iconRes;
        this.missionId = missionId;
        this.enabled = enabled;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getMissionId() {
        return missionId;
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
