/*
 * Shows a full-screen overlay that lists missions, lets the player claim rewards and hands every
 * payout to a host through MissionCallback. Views are bound and the row list is created in
 * onFinishInflate, so show, dismiss, refreshMissions and handleMission all need inflation to have
 * finished first. refreshMissions rebuilds the rows from the USER_DATA shared preferences, the
 * installed packages and today's counters, and counts the claimable rows in completeNumber. show
 * and dismiss both call it, so the list is rebuilt each time the overlay opens or closes. A tap on
 * a row passes that row's mission id to handleMission, which stores the claim in the same
 * preferences, edits the row list in place and calls the host for the payout.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.List;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.Mission;
import app.scratch2.MissionAdapter;

/**
 * Built through the two-argument constructor used by layout inflation. The child views looked up
 * in bindViews must exist in that layout.
 */
public class MissionDialog extends RelativeLayout {

    /**
     * Child that slides in and out. The root only changes its background color and visibility, so
     * the dimmed backdrop does not move with the panel.
     */
    private RelativeLayout animContainer;

    private TextView titleText;
    private Button closeButton;
    private ListView missionList;
    private MissionAdapter adapter;
    /**
     * Created in setupList and null until then. Anything that reaches refreshMissions or
     * handleMission before onFinishInflate would fail on it.
     */
    private List<Mission> missions = null;
    /**
     * Set by the host through setCallBack. Most calls to it are wrapped in a null check, but the
     * count updates after claims in handleMission are not.
     */
    private MissionCallback callBack;
    /**
     * Set true at the end of show and false in dismiss before any slide-out ends, so isShowing is
     * already false while the panel is still animating away.
     */
    private boolean showing;
    /**
     * ARGB color with alpha 0xA0, about 63 percent opaque black, set on the root while the overlay
     * is up.
     */
    private final int overlayColor = 0xA0000000;
    private final int clearColor = Color.TRANSPARENT;
    /**
     * Holds this. It is set once in the constructor and used by show, dismiss, bindViews and the
     * animation listener.
     */
    private MissionDialog root;
    private Context context;
    /**
     * Number of rows whose button offers a claim. refreshMissions recounts it from zero, and each
     * successful claim in handleMission lowers it by one and reports it. Example: two installed
     * but unclaimed apps plus one reachable daily tier give 3 after a refresh, and claiming one
     * app gives 2.
     */
    private int completeNumber;

    /**
     * Only stores the context and the self reference. Child views cannot be looked up yet, so
     * binding waits for onFinishInflate.
     */
    public MissionDialog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.root = this;
    }

    /**
     * Creates the backing list and the adapter, sends row clicks to handleMission, fills the rows
     * once and attaches the adapter to the ListView. Runs once, from bindViews.
     */
    private void setupList() {
        missions = new ArrayList<>();
        adapter = new MissionAdapter(context);
        // The list passed here is the field that refreshMissions and handleMission later edit in
        // place. Each of those edits is followed by notifyDataSetChanged so the adapter redraws.
        adapter.setMissions(missions);
        adapter.setListener(new MissionAdapter.OnMissionClickListener() {
            @Override
            public void onMissionClick(int index) {
                // The row is looked up when the click happens, so the index refers to the list as
                // it is at that moment. handleMission treats the value from getMissionId() as the
                // mission id, and its switch cases match the last int given to each Mission built
                // in refreshMissions.
                handleMission(missions.get(index).getMissionId());
            }
        });
        // Fills the rows before the ListView gets the adapter, so the first layout already has
        // content. This call also computes the first completeNumber and reports it only if a
        // callback happens to be set already.
        refreshMissions();
        missionList.setAdapter(adapter);
    }

    /**
     * Hides the overlay, makes it absorb touches, looks up the child views by id and builds the
     * list. setupList must run last because it uses missionList and, through refreshMissions, the
     * adapter.
     */
    private void bindViews() {
        // Starts hidden. show is the only method that makes the root visible.
        root.setVisibility(View.GONE);
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch that reaches the overlay. While it is
                // visible, taps outside the panel do nothing and do not reach views behind it.
                return true;
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        closeButton = findViewById(R.id.id_dialog_close_btn);
        // The close button passes true for both flags, so closing from here always plays the
        // slide-out.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(true, true);
            }
        });
        missionList = findViewById(R.id.id_missions_listview);
        setupList();
    }

    /**
     * Notifies the host first and then hides the overlay: after a slide-out when playSound is
     * true, or at once when it is false. The animate flag is only forwarded to the callback and
     * does not change what this method does. showing turns false and the list is rebuilt right
     * away, while the slide-out may still be running.
     */
    public void dismiss(boolean playSound, boolean animate) {
        if (root != null) {
            if (callBack != null) {
                callBack.onDismiss(playSound, animate);
            }
            if(playSound) {
                // Only the container is animated. The root stays visible with its dimmed
                // background until the slide ends.
                Animation anim = AnimationHelper.createSlideAnimation(false, 0, 0, 0.15f, -0.02f, 150);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        // Clearing the background and hiding the root wait for the slide to end,
                        // or the panel would disappear before it had moved.
                        root.setBackgroundColor(clearColor);
                        root.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animContainer.startAnimation(anim);
            }
            else{
                // Without the slide, the overlay is cleared and hidden immediately.
                root.setBackgroundColor(clearColor);
                root.setVisibility(View.GONE);
            }
        }
        showing = false;
        // Rebuilding here turns any tier unlocked by a claim into its proper row and recounts
        // completeNumber, which the host then receives through onCountChanged.
        refreshMissions();
    }

    /**
     * Performs the action for one mission id. Ids 7–11 are install-another-app missions that pay
     * lucky tickets once and are stored permanently. Ids 12–15 (today's win prize) and 16–20 (cards
     * scratched today) are daily chains of tiers. Ids 2 and 3 start a rewarded video. Any other id
     * does nothing. Every daily claim rechecks its threshold, so tapping a locked row has no
     * effect. A callback must be set before any claim goes through, because the count update after
     * each claim is called without a null check.
     */
    public void handleMission(int missionId) {
        // Shared loop counter for the row searches in the claim cases below.
        int index = 0;
        // Read once per call. Cases 12 to 15 compare it with their thresholds and print it in the
        // title of the replacement row.
        int prize = GameUtils.getTodayWinPrize(context);

        // Each claim case follows the same steps. It checks its condition, stores the flag (and
        // today's date for daily tiers), finds the row with this id and removes or replaces it,
        // pays through the callback, then lowers completeNumber and reports it.
        switch (missionId) {
            case 2:
                    // Availability is checked when the row is tapped. The row's label was chosen
                    // at the last refresh and may be out of date.
                    if (IronSource.isRewardedVideoAvailable()) {
                        if (callBack != null) {
                            // The 3000 is the same amount shown on the video row built in
                            // refreshMissions.
                            callBack.onPlayVideo(false, 3000);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onVideoUnavailable();
                        }
                    }
                break;
            case 3:
                if (IronSource.isRewardedVideoAvailable()) {
                    if (callBack != null) {
                        // Same availability check as case 2, but it passes true and no payout.
                        callBack.onPlayVideo(true, 0);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onVideoUnavailable();
                    }
                }
                break;
            // Install mission. If the claim flag is already set, nothing happens. If the app is
            // not installed, its store page opens. If the app is installed, the flag is stored,
            // the row is removed and lucky tickets are granted.
            case 7:
                // The claim flag and the install state are both read when the row is tapped. A row
                // that still shows the download label therefore pays out if the app was installed
                // after the last refresh.
                SharedPreferences data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (data != null) {
                    boolean complete = data.getBoolean("MISSION_AP_LV2", false);
                    boolean isInstalled = GameUtils.isPackageInstalled(context, "com.bunny_scratch.las_vegas");
                    if (!complete) {
                        if (!isInstalled)
                        {
                            // Any exception from starting the activity, such as when nothing can
                            // handle a market: link, is caught and ignored. The tap then has no
                            // effect and the row stays.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.bunny_scratch.las_vegas"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){}
                        }
                        else {
                            // The flag is stored before the lucky tickets are granted. Because the
                            // in-memory prefs change at once, a later refresh leaves this row out
                            // even before apply() reaches disk.
                            data.edit().putBoolean("MISSION_AP_LV2", true).apply();
                            // Removes only the first row with this id, and refreshMissions adds
                            // each install row at most once. If no row matches, nothing is
                            // removed, but the flag is still stored and the tickets still granted.
                            for (index = 0; index < missions.size(); index++) {
                                if (missions.get(index).getMissionId() == 7) {
                                    missions.remove(index);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if (callBack != null) {
                                // 15 lucky tickets, the same amount shown on the row in refreshMissions.
                                callBack.onBonusGranted(15);
                            }
                            // Drops the count by one for the claimed row. The host receives the
                            // new value on the next line.
                            completeNumber--;
                            callBack.onCountChanged(completeNumber);
                        }
                    }
                }
                break;
            // Same install flow as case 7, paying 7 lucky tickets.
            case 8:
                data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (data != null) {
                    boolean complete = data.getBoolean("MISSION_AP_MAHJONG", false);
                    boolean isInstalled = GameUtils.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
                    if (!complete) {
                        if (!isInstalled)
                        {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.yousee.scratchfun_chinese_new_year"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){}
                        }
                        else {
                            // Once this flag is stored, refreshMissions never lists the row again,
                            // because install flags have no daily reset.
                            data.edit().putBoolean("MISSION_AP_MAHJONG", true).apply();
                            for (index = 0; index < missions.size(); index++) {
                                if (missions.get(index).getMissionId() == 8) {
                                    missions.remove(index);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if (callBack != null) {
                                callBack.onBonusGranted(7);
                            }
                            completeNumber--;
                            callBack.onCountChanged(completeNumber);
                        }
                    }
                }
                break;
            // Same install flow as case 7, paying 3 lucky tickets.
            case 9:
                data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (data != null) {
                    boolean complete = data.getBoolean("MISSION_AP_EVO", false);
                    boolean isInstalled = GameUtils.isPackageInstalled(context, "com.yousee.scratchfun_xmas");
                    if (!complete) {
                        if (!isInstalled)
                        {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.yousee.scratchfun_xmas"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){}
                        }
                        else {
                            // The row search uses this case's own id, so only the row for this
                            // install mission is removed.
                            data.edit().putBoolean("MISSION_AP_EVO", true).apply();
                            for (index = 0; index < missions.size(); index++) {
                                if (missions.get(index).getMissionId() == 9) {
                                    missions.remove(index);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if (callBack != null) {
                                callBack.onBonusGranted(3);
                            }
                            completeNumber--;
                            callBack.onCountChanged(completeNumber);
                        }
                    }
                }
                break;
            // Same install flow as case 7, paying 3 lucky tickets.
            case 10:
                data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (data != null) {
                    boolean complete = data.getBoolean("MISSION_AP_ILLUSTRATOR", false);
                    boolean isInstalled = GameUtils.isPackageInstalled(context, "com.fendefen.guaguahappy");
                    if (!complete) {
                        if (!isInstalled)
                        {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.fendefen.guaguahappy"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){}
                        }
                        else {
                            // Installing this package is checked through GameUtils in the same way
                            // as the other install cases.
                            data.edit().putBoolean("MISSION_AP_ILLUSTRATOR", true).apply();
                            for (index = 0; index < missions.size(); index++) {
                                if (missions.get(index).getMissionId() == 10) {
                                    missions.remove(index);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (callBack != null) {
                                callBack.onBonusGranted(3);
                            }
                            completeNumber--;
                            callBack.onCountChanged(completeNumber);
                        }
                    }
                }
                break;
            // Same install flow as case 7, paying 15 lucky tickets.
            case 11:
                data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                if (data != null) {
                    boolean complete = data.getBoolean("MISSION_AP_FL", false);
                    boolean isInstalled = GameUtils.isPackageInstalled(context, "com.bunny_scratch.fl");
                    if (!complete) {
                        if (!isInstalled)
                        {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=com.bunny_scratch.fl"));
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                            }catch (Exception e){}
                        }
                        else {
                            // This flag also controls whether the first install row is listed in
                            // refreshMissions.
                            data.edit().putBoolean("MISSION_AP_FL", true).apply();
                            for (index = 0; index < missions.size(); index++) {
                                if (missions.get(index).getMissionId() == 11) {
                                    missions.remove(index);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                            if (callBack != null) {
                                callBack.onBonusGranted(15);
                            }
                            completeNumber--;
                            callBack.onCountChanged(completeNumber);
                        }
                    }
                }
                break;
            // First tier of the daily win chain. The claim goes through whenever prize is at least
            // 50000. Which tier id a tap can send depends on the row refreshMissions listed.
            case 12:
                if (prize >= 50000) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        // Flag and timestamp are written together. refreshMissions treats the flag
                        // as set only while the timestamp equals today's date, so the claim
                        // expires on the next day.
                        data.edit().putBoolean("MISSION_WIN_50000", true).apply();
                        data.edit().putLong("MISSION_WIN_50000_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    // The claimed row is replaced in the same position by the next tier, id 13, so
                    // the list keeps its order. Example: prize 250000 gives an unlocked 2000 row,
                    // and prize 120000 gives a locked row with amount 0 and the unreach label.
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 12) {
                            missions.remove(index);
                            if (prize >= 200000) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 2000)), context.getString(R.string.button_claim_gift), 2000, 13));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 2000)), context.getString(R.string.button_unreach), 0, 13, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // The 1000 matches the amount on row 12. The delay argument is 0 for every
                    // reward in this class.
                    if (callBack != null) {
                        callBack.onReward(1000, 0);
                    }
                    // completeNumber only drops here. If the replacement row is claimable, it is
                    // counted when refreshMissions next runs, for example on dismiss.
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Second win tier: needs 200000, pays 2000 and replaces its row with id 14, whose
            // threshold is 500000.
            case 13:
                if (prize >= 200000) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_WIN_200000", true).apply();
                        data.edit().putLong("MISSION_WIN_200000_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 13) {
                            missions.remove(index);
                            if (prize >= 500000) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_claim_gift), 5000, 14));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_unreach), 0, 14, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(2000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Third win tier: needs 500000, pays 5000 and replaces its row with id 15, whose
            // threshold is 1000000.
            case 14:
                if (prize >= 500000) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_WIN_500000", true).apply();
                        data.edit().putLong("MISSION_WIN_500000_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 14) {
                            missions.remove(index);
                            if (prize >= 1000000) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_claim_gift), 10000, 15));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_unreach), 0, 15, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(5000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Last win tier. No row takes its place, so the win chain shows no row until a later
            // day's refresh finds a stale timestamp and resets the first flag.
            case 15:
                if (prize >= 1000000) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_WIN_1000000", true).apply();
                        data.edit().putLong("MISSION_WIN_1000000_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 15) {
                            missions.remove(index);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(10000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // The scratched-card chain works like the win chain, but the count is read from
            // getTodayTotalTickets each time it is used rather than once at the top.
            case 16:
                if (GameUtils.getTodayTotalTickets(context) >= 50) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", true).apply();
                        data.edit().putLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 16) {
                            missions.remove(index);
                            // Example: 120 cards today unlock id 17 at once with 1500, while 70
                            // cards give a locked id 17 row with amount 0.
                            if (GameUtils.getTodayTotalTickets(context) >= 100) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1500)), context.getString(R.string.button_claim_gift), 1500, R.drawable.mission_scratcher_icon, 17, true));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1500)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 17, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(750, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Needs 100 cards, pays 1500 and replaces its row with id 18, whose threshold is 250.
            case 17:
                if (GameUtils.getTodayTotalTickets(context) >= 100) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", true).apply();
                        data.edit().putLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 17) {
                            missions.remove(index);
                            if (GameUtils.getTodayTotalTickets(context) >= 250) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_claim_gift), 5000, R.drawable.mission_scratcher_icon, 18, true));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 18, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(1500, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Needs 250 cards, pays 5000 and replaces its row with id 19, whose threshold is 500.
            case 18:
                if (GameUtils.getTodayTotalTickets(context) >= 250) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", true).apply();
                        data.edit().putLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 18) {
                            missions.remove(index);
                            if (GameUtils.getTodayTotalTickets(context) >= 500) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_claim_gift), 10000, R.drawable.mission_scratcher_icon, 19, true));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 19, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(5000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Needs 500 cards, pays 10000 and replaces its row with id 20, whose threshold is
            // 1000.
            case 19:
                if (GameUtils.getTodayTotalTickets(context) >= 500) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", true).apply();
                        data.edit().putLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 19) {
                            missions.remove(index);
                            if (GameUtils.getTodayTotalTickets(context) >= 1000) {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 25000)), context.getString(R.string.button_claim_gift), 25000, R.drawable.mission_scratcher_icon, 20, true));
                            } else {
                                missions.add(index, new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 25000)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 20, false));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(10000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            // Last card tier: the row is removed with nothing in its place, and 25000 is paid.
            case 20:
                if (GameUtils.getTodayTotalTickets(context) >= 1000) {
                    data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
                    if (data != null) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", true).apply();
                        data.edit().putLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", GameUtils.getTodayDate(context)).apply();
                    }
                    for (index = 0; index < missions.size(); index++) {
                        if (missions.get(index).getMissionId() == 20) {
                            missions.remove(index);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (callBack != null) {
                        callBack.onReward(25000, 0);
                    }
                    completeNumber--;
                    callBack.onCountChanged(completeNumber);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notifies the host, sets the title, rebuilds the rows, scrolls to the first row, dims the
     * background and slides the panel in. Because it rebuilds on every call, daily resets and
     * newly installed apps appear without any other call.
     */
    public void show(String title) {
        if (root != null) {
            if (callBack != null) {
                callBack.onShow();
            }
            titleText.setText(title);
            refreshMissions();
            // Scrolls back to the top, so a reopened dialog does not keep its old scroll position.
            missionList.setSelection(0);
            root.setBackgroundColor(overlayColor);
            root.setVisibility(View.VISIBLE);
            // The slide-in starts after the root is visible. Its listener does nothing, so showing
            // is already true before the slide finishes.
            Animation anim = AnimationHelper.createSlideAnimation(true, 0,0, 0.2f, 0, 150);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animContainer.startAnimation(anim);
        }
        showing = true;
    }

    /**
     * Rebuilds every row in a fixed order: the video row, each install row not yet claimed, one
     * row for the first unclaimed tier of the scratched-card chain and one for the win chain.
     * completeNumber counts each row whose button offers a claim and is reported to the host at
     * the end. Needs setupList to have run, since it uses missions and adapter.
     */
    public void refreshMissions() {
        // Count and list start from empty, so repeated calls do not pile up rows.
        completeNumber = 0;
        missions.clear();
        SharedPreferences data = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (data != null) {
            boolean complete;
            boolean isInstalled = false;
            long timestamp = 0;

            // Always added first and never counted as claimable. Its label reflects rewarded-video
            // availability at refresh time, and case 2 checks again when it is tapped.
            missions.add(new Mission(context.getString(R.string.mission_watch_video_clip), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 3000)), context.getString(IronSource.isRewardedVideoAvailable() ? R.string.button_play_video : R.string.button_loading), 3000, R.drawable.mission_video_icon, 2, true));

            // Install rows are listed only while their claim flag is false. An installed app gets
            // the claim label and adds to the count. A missing app gets the download label and
            // does not.
            complete = data.getBoolean("MISSION_AP_FL", false);
            isInstalled = GameUtils.isPackageInstalled(context, "com.bunny_scratch.fl");
            if (!complete) {
                missions.add(new Mission(context.getString(R.string.mission_ap_fl),
                        context.getString(R.string.mission_earn_cheater_card, 15),
                        context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download),
                        15, R.drawable.fl_icon,11));
                if(isInstalled)
                {
                    completeNumber++;
                }
            }

            complete = data.getBoolean("MISSION_AP_LV2", false);
            isInstalled = GameUtils.isPackageInstalled(context, "com.bunny_scratch.las_vegas");
            if (!complete) {
                missions.add(new Mission(context.getString(R.string.mission_ap_lv2),
                        context.getString(R.string.mission_earn_cheater_card, 15),
                        context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download),
                        15, R.drawable.lv2_icon, 7));
                if(isInstalled)
                {
                    completeNumber++;
                }
            }

            // The 7 shown here matches onBonusGranted(7) in case 8, and each install row shows the
            // same amount its case pays.
            complete = data.getBoolean("MISSION_AP_MAHJONG", false);
            isInstalled = GameUtils.isPackageInstalled(context, "com.yousee.scratchfun_chinese_new_year");
            if (!complete) {
                missions.add(new Mission(context.getString(R.string.mission_ap_mahjong),
                        context.getString(R.string.mission_earn_cheater_card, 7),
                        context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download),
                        7, R.drawable.mahjong_icon,8));
                if(isInstalled)
                {
                    completeNumber++;
                }
            }

            // Ids 9 and 10 both show and pay 3 lucky tickets.
            complete = data.getBoolean("MISSION_AP_EVO", false);
            isInstalled = GameUtils.isPackageInstalled(context, "com.yousee.scratchfun_xmas");
            if (!complete) {
                missions.add(new Mission(context.getString(R.string.mission_ap_evo),
                        context.getString(R.string.mission_earn_cheater_card, 3),
                        context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download),
                        3, R.drawable.evo_icon,9));
                if(isInstalled)
                {
                    completeNumber++;
                }
            }

            complete = data.getBoolean("MISSION_AP_ILLUSTRATOR", false);
            isInstalled = GameUtils.isPackageInstalled(context, "com.fendefen.guaguahappy");
            if (!complete) {
                missions.add(new Mission(context.getString(R.string.mission_ap_illustrator),
                        context.getString(R.string.mission_earn_cheater_card, 3),
                        context.getString(isInstalled ? R.string.button_claim_gift : R.string.button_download),
                        3, R.drawable.il_icon,10));
                if(isInstalled)
                {
                    completeNumber++;
                }
            }

            // Daily missions count as not done when their stored timestamp is not today's date
            timestamp = data.getLong("MISSION_SCRATCHED_CARDS_50_TIMESTAMP", 0);
            // Tier 50 is read first. The chain moves down to the next tier only when this one was
            // claimed today.
            complete = data.getBoolean("MISSION_SCRATCHED_CARDS_50", false);
            // A stale timestamp clears the stored flag as well as the local one, so a claim from
            // an earlier day no longer counts in later refreshes.
            if (GameUtils.getTodayDate(context) != timestamp) {
                data.edit().putBoolean("MISSION_SCRATCHED_CARDS_50", false).apply();
                complete = false;
            }
            // Example: 30 cards today with tier 50 unclaimed give a locked row with amount 0 and
            // no count, while 60 cards give a claim row worth 750 and raise the count.
            if (!complete) {
                if (GameUtils.getTodayTotalTickets(context) >= 50) {
                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_50, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 750)), context.getString(R.string.button_claim_gift), 750, R.drawable.mission_scratcher_icon, 16, true));
                    completeNumber++;
                } else {
                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_50, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 750)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 16, false));
                }
            } else {
                // Reached only when tier 50 was claimed today. The same check repeats for tiers
                // 100, 250, 500 and 1000, each inside the previous tier's claimed branch, so at
                // most one card row is added.
                timestamp = data.getLong("MISSION_SCRATCHED_CARDS_100_TIMESTAMP", 0);
                complete = data.getBoolean("MISSION_SCRATCHED_CARDS_100", false);
                if (GameUtils.getTodayDate(context) != timestamp) {
                    data.edit().putBoolean("MISSION_SCRATCHED_CARDS_100", false).apply();
                    complete = false;
                }
                if (!complete) {
                    if (GameUtils.getTodayTotalTickets(context) >= 100) {
                        missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1500)), context.getString(R.string.button_claim_gift), 1500, R.drawable.mission_scratcher_icon, 17, true));
                        completeNumber++;
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_100, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1500)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 17, false));
                    }
                } else {
                    timestamp = data.getLong("MISSION_SCRATCHED_CARDS_250_TIMESTAMP", 0);
                    complete = data.getBoolean("MISSION_SCRATCHED_CARDS_250", false);
                    if (GameUtils.getTodayDate(context) != timestamp) {
                        data.edit().putBoolean("MISSION_SCRATCHED_CARDS_250", false).apply();
                        complete = false;
                    }
                    if (!complete) {
                        if (GameUtils.getTodayTotalTickets(context) >= 250) {
                            missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_claim_gift), 5000, R.drawable.mission_scratcher_icon, 18, true));
                            completeNumber++;
                        } else {
                            missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_250, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 18, false));
                        }
                    } else {
                        timestamp = data.getLong("MISSION_SCRATCHED_CARDS_500_TIMESTAMP", 0);
                        complete = data.getBoolean("MISSION_SCRATCHED_CARDS_500", false);
                        if (GameUtils.getTodayDate(context) != timestamp) {
                            data.edit().putBoolean("MISSION_SCRATCHED_CARDS_500", false).apply();
                            complete = false;
                        }
                        if (!complete) {
                            if (GameUtils.getTodayTotalTickets(context) >= 500) {
                                missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_claim_gift), 10000, R.drawable.mission_scratcher_icon, 19, true));
                                completeNumber++;
                            } else {
                                missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_500, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_unreach), 0, R.drawable.mission_scratcher_icon, 19, false));
                            }
                        } else {
                            // If tier 1000 was also claimed today, the card chain adds no row at
                            // all.
                            timestamp = data.getLong("MISSION_SCRATCHED_CARDS_1000_TIMESTAMP", 0);
                            complete = data.getBoolean("MISSION_SCRATCHED_CARDS_1000", false);
                            if (GameUtils.getTodayDate(context) != timestamp) {
                                data.edit().putBoolean("MISSION_SCRATCHED_CARDS_1000", false).apply();
                                complete = false;
                            }
                            if (!complete) {
                                if (GameUtils.getTodayTotalTickets(context) >= 1000) {
                                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 25000)), context.getString(R.string.button_claim_gift), 25000, 20, true));
                                    completeNumber++;
                                } else {
                                    missions.add(new Mission(context.getString(R.string.mission_daily_scratched_card_1000, GameUtils.getTodayTotalTickets(context)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 25000)), context.getString(R.string.button_unreach), 0, 20, false));
                                }
                            }
                        }
                    }
                }
            }

            // Win chain, nested the same way as the card chain, with thresholds 50000, 200000,
            // 500000 and 1000000 on today's win value and ids 12 to 15.
            timestamp = data.getLong("MISSION_WIN_50000_TIMESTAMP", 0);
            complete = data.getBoolean("MISSION_WIN_50000", false);
            if (GameUtils.getTodayDate(context) != timestamp) {
                data.edit().putBoolean("MISSION_WIN_50000", false).apply();
                complete = false;
            }
            // Fetched once here and reused by every win tier below.
            int prize = GameUtils.getTodayWinPrize(context);
            if (!complete) {
                if (prize >= 50000) {
                    missions.add(new Mission(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1000)), context.getString(R.string.button_claim_gift), 1000, 12));
                    completeNumber++;
                } else {
                    missions.add(new Mission(context.getString(R.string.mission_daily_win_50000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 1000)), context.getString(R.string.button_unreach), 0, 12, false));
                }
            } else {
                timestamp = data.getLong("MISSION_WIN_200000_TIMESTAMP", 0);
                complete = data.getBoolean("MISSION_WIN_200000", false);
                if (GameUtils.getTodayDate(context) != timestamp) {
                    data.edit().putBoolean("MISSION_WIN_200000", false).apply();
                    complete = false;
                }
                if (!complete) {
                    if (prize >= 200000) {
                        missions.add(new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 2000)), context.getString(R.string.button_claim_gift), 2000, 13));
                        completeNumber++;
                    } else {
                        missions.add(new Mission(context.getString(R.string.mission_daily_win_200000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 2000)), context.getString(R.string.button_unreach), 0, 13, false));
                    }
                } else {
                    timestamp = data.getLong("MISSION_WIN_500000_TIMESTAMP", 0);
                    complete = data.getBoolean("MISSION_WIN_500000", false);
                    if (GameUtils.getTodayDate(context) != timestamp) {
                        data.edit().putBoolean("MISSION_WIN_500000", false).apply();
                        complete = false;
                    }
                    if (!complete) {
                        // Example: prize 600000 with tiers 50000 and 200000 claimed today reaches
                        // this tier. It is unlocked, so id 14 is listed with 5000 and counted.
                        if (prize >= 500000) {
                            missions.add(new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_claim_gift), 5000, 14));
                            completeNumber++;
                        } else {
                            missions.add(new Mission(context.getString(R.string.mission_daily_win_500000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 5000)), context.getString(R.string.button_unreach), 0, 14, false));
                        }
                    } else {
                        timestamp = data.getLong("MISSION_WIN_1000000_TIMESTAMP", 0);
                        complete = data.getBoolean("MISSION_WIN_1000000", false);
                        if (GameUtils.getTodayDate(context) != timestamp) {
                            data.edit().putBoolean("MISSION_WIN_1000000", false).apply();
                            complete = false;
                        }
                        if (!complete) {
                            if (prize >= 1000000) {
                                missions.add(new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_claim_gift), 10000, 15));
                                completeNumber++;
                            } else {
                                missions.add(new Mission(context.getString(R.string.mission_daily_win_1000000, String.format(FormatStrings.numberFormat, prize)), context.getString(R.string.mission_earn_money, String.format(FormatStrings.numberFormat, 10000)), context.getString(R.string.button_unreach), 0, 15, false));
                            }
                        }
                    }
                }
            }
        }
        // One notification after the whole rebuild, since rows were added without notifying the
        // adapter.
        adapter.notifyDataSetChanged();
        // Reported only when a host is set. This is how show and dismiss pass the fresh count on.
        if (callBack != null) {
            callBack.onCountChanged(completeNumber);
        }
    }

    /**
     * Host hooks. The dialog only updates its own list and prefs; the actual payout of money, lucky tickets
     * and video is done through these calls.
     */
    public interface MissionCallback {
        /**
         * Called at the start of show, before the list is rebuilt.
         */
        void onShow();

        /**
         * Receives the two flags given to dismiss unchanged, before the overlay starts hiding.
         */
        void onDismiss(boolean playSound, boolean animate);
        /**
         * Receives completeNumber after each refresh and after each successful claim.
         */
        void onCountChanged(int completeMissions);
        /**
         * reward is the money amount of a daily tier. Every call in this class passes 0 as delay.
         */
        void onReward(int reward, long delay);
        /**
         * Called instead of onPlayVideo when IronSource reports that no rewarded video is ready.
         */
        void onVideoUnavailable();
        /**
         * Case 2 passes false with 3000, and case 3 passes true with 0.
         */
        void onPlayVideo(boolean shareVideo, int payout);
        /**
         * Lucky-ticket count for an install mission: 15, 7 or 3, depending on the mission.
         */
        void onBonusGranted(int luckyTickets);
    }

    /**
     * Child views from the layout can be found only after inflation has finished, so view lookup
     * and list setup happen here rather than in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * True after show. It becomes false as soon as dismiss is called, even while the slide-out is
     * still running.
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Value from the last refresh, minus any claims made since.
     */
    public int getCompleteNumber() {
        return completeNumber;
    }

    /**
     * Setting a callback does not resend the count. The new host receives it on the next refresh
     * or claim.
     */
    public void setCallBack(MissionCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Changes the title text directly. The next show overwrites it with its own argument.
     */
    public void setTitleRes(String titleRes) {
        this.titleText.setText(titleRes);
    }
}
