package com.fendefen.guaguahappy_classic;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.fendefen.guaguahappy_classic.widget.ActionBar;
import com.fendefen.guaguahappy_classic.widget.AdDialog;
import com.fendefen.guaguahappy_classic.widget.CardStoreDialog;
import com.fendefen.guaguahappy_classic.widget.GiftStatus;
import com.fendefen.guaguahappy_classic.widget.MissionDialog;
import com.fendefen.guaguahappy_classic.widget.MsgDialog;
import com.fendefen.guaguahappy_classic.widget.NativeAdPanelNew;
import com.fendefen.guaguahappy_classic.widget.PrizeRecordDialog;
import com.fendefen.guaguahappy_classic.widget.RateDialog;
import com.fendefen.guaguahappy_classic.widget.ResultDialog;
import com.fendefen.guaguahappy_classic.widget.ScaledImageView;
import com.fendefen.guaguahappy_classic.widget.ShopDialog;
import com.fendefen.guaguahappy_classic.widget.SnowEffectView;
import com.fendefen.guaguahappy_classic.widget.SpecialOfferDialog;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;
import card.CardBase;
import card.CardRegistry;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch.PrizeTable;
import app.scratch2.CardGridAdapter;
import app.scratch2.GridCell;
import app.scratch2.ProgressStore;
import app.scratch2.SettingsAdapter;
import app.scratch2.SharedState;
import app.scratch2.SoundSettings;
import pricing.PriceConfig;
import app.ui.loginbonus.IapInfo;
import app.ui.loginbonus.LittleMaryGameView;
import app.ui.loginbonus.LoginBonusDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Most dialogs here are views inside activity_lobby found by id rather than separate windows, so
 * this activity tracks their visibility itself, routes the back key through them in onKeyDown and
 * dims the lobby through dimBg.
 */
public class Lobby extends Activity {
    /**
     * Static, so the field holds one banner reference at class level; onCreate assigns a new
     * AdView to it, and onPause, onResume and onDestroy act on whatever it currently holds.
     */
    protected static AdView adView;
    private LoginBonusDialog loginBonusDialog;
    /**
     * Set when the SKU details response arrives; every buy click also requires billingReady and a
     * non-null client, because skuDetailsMap is empty before the first response.
     */
    private boolean skuQueried;
    private CardStoreDialog cardStoreDialog;
    private PrizeRecordDialog prizeRecordDialog;
    private RateDialog rateDialog;
    private ResultDialog resultDialog;
    private MissionDialog missionDialog;
    private SpecialOfferDialog specialOfferDialog;
    private ShopDialog shopDialog;
    private MsgDialog msgDialog;
    /**
     * Second message dialog, used for prompts that can appear over another overlay; instead of
     * dimBg and the native ad panel it tints its own background with 0xA0000000 on show and clears
     * it to 0 on hide.
     */
    MsgDialog msgDialogSecondary;
    private RelativeLayout storeTab;
    private RelativeLayout scratchersTab;
    private RelativeLayout piggysTab;
    /**
     * Handler used to post reward dialogs and follow-up refreshes; created in onCreate, and each
     * method that posts to it creates it first if it is still null.
     */
    Handler uiHandler;
    /**
     * Set to true just before the first banner load and cleared by that banner's onAdLoaded
     * callback.
     */
    private boolean adLoading;
    private RelativeLayout adContainer;
    /**
     * Carries adRefreshTask: scheduleNativeAdRefresh reposts it 30 seconds ahead, onResume posts
     * it at once, and onPause removes any pending run.
     */
    private Handler delayHandler;
    private NativeAdPanelNew nativeAdPanel;
    private AdListener adListener;
    private NativeAd nativeAd;
    /**
     * Stops showSettings from stacking a second settings AlertDialog; the dialog's dismiss
     * listener clears it.
     */
    private boolean settingsOpen;
    /**
     * The three tab flags are kept so that exactly one is true; every branch that sets one clears
     * the other two, swaps the tab backgrounds and sets gridMode to the matching value.
     */
    private boolean storeTabSelected;
    private boolean scratchersTabSelected;
    private boolean piggysTabSelected;
    Context context;
    /**
     * Set just before a rewarded video meant to unlock a prize-board play; onAdRewarded tests
     * coinsVideoPending first, then this flag, and otherwise falls back to the card reward.
     */
    boolean playMaryVideoPending;
    private SnowEffectView snowEffectView;
    /**
     * Set just before a rewarded video whose reward is rewardAmount coins; every other video path
     * clears it so a stale value cannot redirect the next reward.
     */
    boolean coinsVideoPending;
    ActionBar actionBar;
    /**
     * Recomputed from GameUtils.isHolidaySeason in onCreate, refreshCardGrid and onResume; it
     * controls the snow view, the grid styling, and whether a video-unlocked play opens board type
     * 88882 instead of 88881.
     */
    private boolean xmasMode;
    private GridView cardGrid;
    /**
     * Set in onCreate from GameUtils.hasPhoneAspect; when true, refillNativeAd never shows the
     * panel and the native ad refresh is neither scheduled nor cancelled.
     */
    private boolean adsDisabled;
    /**
     * Card id granted by showRewardDialog; set by showFreeCardDialog before a free-card video, or
     * from the RewardCardId extra of the launching Intent.
     */
    private int rewardCardId;
    private CardGridAdapter cardAdapter;
    private int rewardCardNum;
    /**
     * Raw resource of the current background track; the prize board switches it to a win track and
     * back to the lobby track, and onResume replays whichever was chosen last, defaulting to the
     * lobby track when still 0.
     */
    private int bgmRawId;
    int winSoundId;
    private ScaledImageView counterView;
    private Tracker analyticsTracker;
    private GiftStatus giftStatus;
    /**
     * Set at the start of onResume; onPause sends the difference to the analytics tracker as the
     * length of this lobby visit.
     */
    private long resumeTimeMillis;
    private RelativeLayout dailyBonusContainer;
    private ValueAnimator giftTimerAnimator;
    private ImageView dailyBonusIcon;
    private RelativeLayout missionIconContainer;
    private ImageView missionIcon;
    private RelativeLayout missionBubble;
    /**
     * True from openScratchRoom until onActivityResult for request 900001; while set,
     * onPurchasesUpdated returns without handling anything.
     */
    public boolean scratchRoomOpen;
    private TextView missionBubbleText;
    private RelativeLayout specialOfferContainer;
    /**
     * True while a prize board is on screen; playLittleMary refuses a second board and onKeyDown
     * swallows the back key until onLeave clears it.
     */
    private boolean gameInProgress;
    private ValueAnimator specialOfferTimerAnimator;
    private LittleMaryGameView littleMaryView;
    private ImageView specialOfferIcon;
    // Columns: 0 card id, 1 card count, 2 coins, 3 lucky tickets, 4 super tickets
    private int[][] prizeTable;
    private TextView specialOfferTime;
    private RelativeLayout newGameContainer;
    private View newGameIcon;
    private AnimationDrawable promoteIconAnim;
    private RelativeLayout dimBg;
    private RelativeLayout dialogContainer;
    private BillingClient billingClient;
    private AdDialog adDialog;
    private boolean billingReady;
    /**
     * Set before every showRewardedVideo call so onPause keeps the reward listener registered
     * while the video covers the activity; onResume clears it and skips re-registering the
     * listener that one time.
     */
    boolean rewardedVideoShowing = false;
    /**
     * Set after a purchase is consumed; the next onResume skips the interstitial and the login
     * bonus, then clears it.
     */
    private boolean purchaseMade = false;
    /**
     * Shared press feedback that shrinks a touched view to 90% around its centre; onCreate later
     * gives it 50 ms and fillAfter, so the view stays shrunk until pressUpAnimation scales it back
     * to full size.
     */
    private final Animation pressDownAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final Animation pressUpAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private final String logTag;
    /**
     * Selects what the grid lists: 300001 for the store tab, 300002 for the player's own cards
     * (the default, matching the tab highlighted in onCreate) and 300003 for piggy counts.
     */
    public int gridMode;
    /**
     * Coins paid when a coins video rewards: 3000 for the shop's free-coins offer, the mission's
     * payout for mission videos, and 0 before videos that pay something else.
     */
    int rewardAmount;
    /**
     * The only ironSource rewarded-video listener; onResume registers it and onPause removes it
     * unless a video is being shown.
     */
    LevelPlayRewardedVideoListener rewardedVideoListener;
    Runnable adRefreshTask;
    private int pendingSkuId;
    /**
     * Maps each SKU id to its SkuDetails from the latest query; launchBillingFlow needs the
     * SkuDetails object, so a product absent from this map cannot be bought.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;

    /**
     * Sets only plain fields and the two callback objects; every view lookup waits for onCreate,
     * because the views do not exist until setContentView has run.
     */
    public Lobby() {
        logTag = "Lobby";
        gridMode = 300002;
        rewardAmount = 2000;

        // Only onAdRewarded does anything; the other LevelPlay callbacks are empty, so a failed or
        // closed video leaves the pending flags as they were until the next video path resets
        // them.
        rewardedVideoListener = new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                // The reward may be reported before onCreate has made the handler, so it is
                // created here when missing.
                if (uiHandler == null) {
                    uiHandler = new Handler();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flags are read when the posted runnable runs. Example: the shop's
                        // free-coins offer sets coinsVideoPending with rewardAmount 3000, so the
                        // reward schedules a 3000-coin dialog with no delay; a free-card offer
                        // clears both flags and ends in showRewardDialog with the stored card id
                        // and count.
                        if (coinsVideoPending) {
                            scheduleCoinReward(rewardAmount, 0L);
                        } else if (playMaryVideoPending) {
                            // The board type follows the current holiday flag, not the placement
                            // name that started the video: 88882 in the holiday season, 88881
                            // otherwise.
                            playLittleMary(xmasMode ? 88882 : 88881);
                        } else {
                            showRewardDialog(false);
                        }
                    }
                });
            }

            @Override
            public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
            }

            @Override
            public void onAdUnavailable() {
            }

            @Override
            public void onAdAvailable(AdInfo adInfo) {
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
            }
        };

        // Wrapping the native ad load in one Runnable lets delayHandler post it and cancel it by
        // identity.
        adRefreshTask = new Runnable() {
            @Override
            public void run() {
                loadNativeAd();
            }
        };
        pendingSkuId = 0;
        skuDetailsMap = new HashMap<>();
    }

    /**
     * Stops the gift countdown; startGiftTimer calls this first so two animators never write the
     * same text view.
     */
    private void cancelGiftTimer() {
        if (giftTimerAnimator != null) {
            giftTimerAnimator.cancel();
        }
    }

    @TargetApi(11)
    private void cancelSpecialOfferTimer() {
        if (specialOfferTimerAnimator != null) {
            specialOfferTimerAnimator.cancel();
        }
    }

    /**
     * Shows the claimable login bonus and returns true only on a new login day, when no purchase
     * has just completed, the player is not new and the promotion dialog is not up; otherwise it
     * returns false and shows nothing.
     */
    private boolean tryShowLoginBonus() {
        if (!purchaseMade && !SharedState.newPlayer && !adDialog.isShowing() && GameUtils.isNewLoginDay(this)) {
            showLoginBonus(true);
            return true;
        }
        return false;
    }

    /**
     * Runs when an overlay closes: if the native panel is up it is hidden and a new load is queued
     * 30 seconds later. Nothing happens when ads are disabled or the panel is already hidden.
     */
    private void scheduleNativeAdRefresh(boolean force) {
        if (!adsDisabled && nativeAdPanel.isShowing()) {
            nativeAdPanel.hide(force);
            // Removing the pending run first means several closes in a row leave a single load
            // queued 30 seconds after the last one.
            delayHandler.removeCallbacks(adRefreshTask);
            delayHandler.postDelayed(adRefreshTask, 30000L);
        }
    }

    /**
     * Builds a 12-cell prize board for board type mode and overlays it on the lobby; when the
     * player leaves it, the callback credits the prize at the reported cell and offers another
     * play through a rewarded video, or a rate prompt when no video is ready.
     */
    private void showLittleMaryBoard(int mode) {
        try {
            // slot is drawn from 50 to 85 inclusive; fillPrizeCards reduces it to a cell with
            // (slot - 1) % 12, so 50 gives 1 and 85 gives 0.
            int slot = GameUtils.random.nextInt(36) + 50;
            IapInfo[] prizeItems = new IapInfo[12];
            // Must run before setItems, because it creates the display items and refills
            // prizeTable, which onLeave later reads by cell index.
            fillPrizeCards(prizeItems, slot, mode);

            littleMaryView = new LittleMaryGameView(context);
            littleMaryView.setType(mode);
            littleMaryView.setItems(prizeItems, slot);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Set before the board is added so the back key and playLittleMary are blocked for the
            // board's whole lifetime.
            gameInProgress = true;
            dimBg.setVisibility(View.VISIBLE);
            dialogContainer.addView(littleMaryView, params);
            refillNativeAd();
            // The slide-in and the switch to the win music only run inside this check; the board
            // itself was already added above.
            if (dialogContainer != null) {
                Animation slideInBottomAnimation = AnimationHelper.createSlideAnimation(true, 0f, 0f, 0.2f, 0f, 150L);
                slideInBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                littleMaryView.startAnimation(slideInBottomAnimation);

                // Music swap order is pause, stop, start the new track, resume; onLeave uses the
                // same four calls to restore the lobby track.
                if (SoundSettings.music) {
                    bgmRawId = R.raw.big_win_bg;
                    GameUtils.pauseBgm();
                    GameUtils.stopBgm();
                    GameUtils.playBackground(this, bgmRawId);
                    GameUtils.resumeBgm();
                }
            }

            // The callback keeps the result kind and amounts in its own fields so the message
            // built after crediting can describe the prize that was just paid.
            littleMaryView.setCallBack(new LittleMaryGameView.Callback() {
                int resultKind;
                int coinAmount;
                int cardNameRes;
                int cardNum;

                @Override
                public void onLeave(int cardIndex) {
                    // The first nonzero column among coins, lucky tickets and super tickets
                    // decides the prize; a row with none of them is a card prize. Example: a row
                    // {0, 0, 5000, 0, 0} credits 5000 coins and sets resultKind 0.
                    if (prizeTable != null && prizeTable[cardIndex] != null) {
                        if (prizeTable[cardIndex][2] != 0) {
                            // The counter animation starts from the balance before the credit,
                            // found by subtracting the prize from the total that addMoney returns,
                            // and runs up by the prize.
                            long money = GameUtils.addMoney(context, prizeTable[cardIndex][2]);
                            AnimationHelper.animateCounter(actionBar.getMoneyText(), money - prizeTable[cardIndex][2], prizeTable[cardIndex][2]);
                            actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, money));
                            resultKind = 0;
                            coinAmount = prizeTable[cardIndex][2];
                        } else if (prizeTable[cardIndex][3] != 0) {
                            GameUtils.addTickets(context, 7771, prizeTable[cardIndex][3]);
                            resultKind = 2;
                        } else if (prizeTable[cardIndex][4] != 0) {
                            GameUtils.addTickets(context, 7772, prizeTable[cardIndex][4]);
                            resultKind = 3;
                        } else {
                            // The grid is refreshed right away so the owned-cards tab shows the
                            // new count.
                            giveCards(prizeTable[cardIndex][0], prizeTable[cardIndex][1]);
                            refreshCardGrid();
                            resultKind = 1;
                            cardNameRes = CardRegistry.cardNameMap().get(prizeTable[cardIndex][0]);
                            cardNum = prizeTable[cardIndex][1];
                        }
                    }
                    // The type is read before the view reference is dropped, because the video
                    // button below picks its placement from it.
                    int littleMaryType = littleMaryView.getType();
                    dimBg.setVisibility(View.GONE);
                    dialogContainer.removeView(littleMaryView);
                    littleMaryView = null;
                    gameInProgress = false;
                    // Passing false is forwarded to the panel's hide call; the dim is cleared
                    // before the result dialog sets it again.
                    scheduleNativeAdRefresh(false);

                    StringBuffer sb = new StringBuffer();
                    // Builds the prize line from the kind chosen above; kinds 2 and 3 read the
                    // ticket count straight from prizeTable for this cell.
                    switch (resultKind) {
                        case 0:
                            sb.append(getString(R.string.mission_earn, String.format(FormatStrings.countFormat, coinAmount)));
                            break;
                        case 1:
                            sb.append(getString(R.string.mission_earn, getString(cardNameRes)));
                            sb.append("");
                            sb.append(cardNum);
                            break;
                        case 2:
                            sb.append(getString(R.string.mission_earn, getString(R.string.lucky_ticket_name)));
                            sb.append("");
                            sb.append(prizeTable[cardIndex][3]);
                            break;
                        case 3:
                            sb.append(getString(R.string.mission_earn, getString(R.string.super_ticket_name)));
                            sb.append("");
                            sb.append(prizeTable[cardIndex][4]);
                            break;
                    }
                    // Video availability is read once here and reused for the message, the button
                    // label and onOkClick, so all three agree even if availability changes while
                    // the dialog is open.
                    boolean rewardOK = IronSource.isRewardedVideoAvailable();
                    msgDialog.setTitleRes(R.string.dialog_reward_title);
                    if (rewardOK) {
                        sb.append("\n\n");
                        sb.append(getString(R.string.message_watch_video_play_little_mary_game));
                    }
                    msgDialog.setMsgRes(sb.toString());
                    msgDialog.setOkBtnVisibility(true);
                    // With a video the button offers another play; without one it carries the rate
                    // label and leads to showRateDialog.
                    msgDialog.setOkBtnTextAndVideo(rewardOK ? R.string.button_play_video : R.string.bubble_item_five_stars, rewardOK);
                    msgDialog.showCloseBtn();
                    msgDialog.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            dimBg.setVisibility(View.VISIBLE);
                            refillNativeAd();
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            dimBg.setVisibility(View.GONE);
                            scheduleNativeAdRefresh(withAnim);
                        }

                        @Override
                        public void onOkClick() {
                            // Marking playMaryVideoPending makes onAdRewarded open a new board
                            // instead of paying coins or cards; rewardedVideoShowing keeps the
                            // listener registered across the pause the video causes.
                            if (rewardOK) {
                                rewardAmount = 0;
                                rewardedVideoShowing = true;
                                playMaryVideoPending = true;
                                coinsVideoPending = false;
                                // The placement name follows the type of the board that just
                                // closed, 88881 or otherwise.
                                IronSource.showRewardedVideo(littleMaryType == 88881 ? "Lobby_Play_Little_Marry_Game" : "XMAS_Play_Little_Marry_Game");
                            } else {
                                showRateDialog();
                            }
                            msgDialog.dismiss(false, false);
                        }
                    });
                    msgDialog.show(false, rewardOK);

                    // Restores the lobby track and records it in bgmRawId, so a later onResume
                    // replays the lobby music rather than the win track.
                    if (SoundSettings.music) {
                        bgmRawId = R.raw.swamp;
                        GameUtils.pauseBgm();
                        GameUtils.stopBgm();
                        GameUtils.playBackground(context, bgmRawId);
                        GameUtils.resumeBgm();
                    }
                }

                @Override
                public boolean start() {
                    return true;
                }

                @Override
                public void onRollFinished(int winNum) {
                }

            });
        } catch (Exception e) {
            // Any exception while building or wiring the board is only printed; views already
            // added stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Fills the 12 display items and prizeTable together, one row per cell, so onLeave credits
     * exactly what the board showed. Cells 3, 7 and 11 are the special cells in both board types;
     * a gameType other than 88881 or 88882 leaves the table zeroed and the items null.
     */
    private void fillPrizeCards(IapInfo[] prizeItems, int slot, int gameType) {
        // Cell index derived from slot; the modulo keeps it in 0 to 11.
        int position = (slot - 1) % 12;

        // A fresh table for every board, so no prize from an earlier board survives into this one.
        prizeTable = new int[12][5];

        if (gameType == 88881) {
            for (int i = 0; i < 12; i++) {
                if (i == 3 || i == 7 || i == 11) {
                    // Treasure chest slots hold coins
                    int prizeAmount;
                    // The special cell just before position (3 before 4, 7 before 8, 11 before 0)
                    // always holds a large coin prize: 500000 half the time, 200000 a quarter and
                    // 100000 a quarter.
                    if ((i == 3 && position == 4) || (i == 7 && position == 8) || (i == 11 && position == 0)) {
                        if (GameUtils.random.nextBoolean()) {
                            prizeAmount = 500000;
                        } else if (GameUtils.random.nextBoolean()) {
                            prizeAmount = 200000;
                        } else {
                            prizeAmount = 100000;
                        }
                    } else if (i != position && i != 7) {
                        // Other special cells draw from commonCoins, except cell 7 and the cell at
                        // position itself, which draw from chestCoins.
                        prizeAmount = PrizeTable.commonCoins[GameUtils.random.nextInt(PrizeTable.commonCoins.length)];
                    } else {
                        prizeAmount = PrizeTable.chestCoins[GameUtils.random.nextInt(PrizeTable.chestCoins.length)];
                    }
                    prizeItems[i] = new IapInfo();
                    prizeItems[i].title = String.format(FormatStrings.countFormat, prizeAmount);
                    // Coin prizes of 10000 or more use the larger coin icon and are highlighted.
                    if (prizeAmount >= 10000) {
                        prizeItems[i].iconRes = R.drawable.coin_mountain_icon3;
                        prizeItems[i].highlighted = true;
                    } else {
                        prizeItems[i].iconRes = R.drawable.coin_mountain_icon2;
                        prizeItems[i].highlighted = false;
                    }

                    prizeTable[i][2] = prizeAmount;
                } else {
                    int luckyTicketCount;
                    int[] prizeCard;

                    // On ordinary cells other than position, cells 0, 5 and 9 give 1 to 3 lucky
                    // tickets and cells 2 and 8 give a fixed card prize; the cell at position and
                    // cells 1, 4, 6 and 10 take the random draw below.
                    if (i != position && (i == 0 || i == 2 || i == 5 || i == 8 || i == 9)) {
                        if (i != 2 && i != 8) {
                            luckyTicketCount = GameUtils.random.nextInt(3) + 1;
                            prizeCard = null;
                        } else {
                            int mapIndex;
                            // Locale code 5553 selects the alternate prize tables, here and in the
                            // random draw.
                            if (GameUtils.getLocaleCode() == 5553) {
                                mapIndex = GameUtils.random.nextInt(PrizeTable.fixedCardPrizesAlt.length);
                                prizeCard = PrizeTable.fixedCardPrizesAlt[mapIndex];
                            } else {
                                mapIndex = GameUtils.random.nextInt(PrizeTable.fixedCardPrizes.length);
                                prizeCard = PrizeTable.fixedCardPrizes[mapIndex];
                            }
                            luckyTicketCount = 0;
                        }
                    } else {
                        // rand runs from 0 to 119: 0, 31, 62 and 93 give one lucky ticket (4
                        // chances in 120), 61 gives two, 81 gives three, and the remaining 114
                        // values give a random card prize.
                        int rand = GameUtils.random.nextInt(120);
                        if (rand % 31 == 0) {
                            prizeCard = null;
                            luckyTicketCount = 1;
                        } else if (rand == 61) {
                            prizeCard = null;
                            luckyTicketCount = 2;
                        } else if (rand == 81) {
                            prizeCard = null;
                            luckyTicketCount = 3;
                        } else {
                            int mapIndex;
                            if (GameUtils.getLocaleCode() == 5553) {
                                mapIndex = GameUtils.random.nextInt(PrizeTable.cardPrizesAlt.length);
                                prizeCard = PrizeTable.cardPrizesAlt[mapIndex];
                            } else {
                                mapIndex = GameUtils.random.nextInt(PrizeTable.cardPrizes.length);
                                prizeCard = PrizeTable.cardPrizes[mapIndex];
                            }
                            luckyTicketCount = 0;
                        }
                    }

                    // A card prize is a pair {card id, count}; the id's index in
                    // CardRegistry.cards selects the class name that is instantiated to supply the
                    // icon, and counts of 50 or more are highlighted.
                    if (luckyTicketCount <= 0) {
                        int cardIndex = 0;
                        for (int j = 0; j < CardRegistry.cards.length; j++) {
                            if (prizeCard[0] == CardRegistry.cards[j]) {
                                cardIndex = j;
                                break;
                            }
                        }
                        CardBase card = null;
                        try {
                            card = (CardBase) Class.forName(CardRegistry.classNames[cardIndex]).newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (card != null) {
                            prizeItems[i] = new IapInfo();
                            prizeItems[i].iconRes = card.getIconRes();
                            prizeItems[i].title = "" + prizeCard[1];

                            if (prizeCard[1] >= 50) {
                                prizeItems[i].highlighted = true;
                            } else {
                                prizeItems[i].highlighted = false;
                            }

                            prizeTable[i][0] = prizeCard[0];
                            prizeTable[i][1] = prizeCard[1];
                        }
                        continue;
                    }
                    // Ticket cells are always highlighted; one ticket uses the single-ticket icon
                    // and two or three use the other icon.
                    prizeItems[i] = new IapInfo();
                    prizeItems[i].highlighted = true;
                    prizeItems[i].title = "" + luckyTicketCount;
                    if (luckyTicketCount == 1) {
                        prizeItems[i].iconRes = R.drawable.cheater_card_icon1;
                    } else {
                        prizeItems[i].iconRes = R.drawable.cheater_card_icon2;
                    }
                    prizeTable[i][3] = luckyTicketCount;
                }
            }
        } else if (gameType == 88882) {
            for (int i = 0; i < 12; i++) {
                if (i == 3 || i == 7 || i == 11) {
                    int superTicketCount;
                    int ticketCount;

                    // In board type 88882 the special cell just before position always holds one
                    // super ticket.
                    if ((i == 3 && position == 4) || (i == 7 && position == 8) || (i == 11 && position == 0)) {
                        superTicketCount = 1;
                        ticketCount = 0;
                    } else if (i == position) {
                        // At position itself r runs from 0 to 29: 15 gives one super ticket, 10
                        // five lucky tickets, 5 or 27 three, 3, 20 or 25 two, and the other 23
                        // values one lucky ticket.
                        int r = GameUtils.random.nextInt(30);
                        if (r == 15) {
                            superTicketCount = 1;
                            ticketCount = 0;
                        } else if (r == 10) {
                            superTicketCount = 0;
                            ticketCount = 5;
                        } else if (r == 5 || r == 27) {
                            superTicketCount = 0;
                            ticketCount = 3;
                        } else if (r == 3 || r == 20 || r == 25) {
                            superTicketCount = 0;
                            ticketCount = 2;
                        } else {
                            superTicketCount = 0;
                            ticketCount = 1;
                        }
                    } else if (GameUtils.random.nextBoolean()) {
                        // Remaining special cells are an even coin flip between one super ticket
                        // and five lucky tickets.
                        superTicketCount = 1;
                        ticketCount = 0;
                    } else {
                        superTicketCount = 0;
                        ticketCount = 5;
                    }

                    prizeItems[i] = new IapInfo();
                    prizeItems[i].highlighted = true;
                    // Exactly one of the two counts is nonzero, and it decides the icon and
                    // whether column 3 or column 4 of the row is filled.
                    if (ticketCount > 0) {
                        prizeItems[i].iconRes = R.drawable.pile_cheater_card;
                        prizeItems[i].title = "" + ticketCount;

                        prizeTable[i][3] = ticketCount;
                    } else {
                        prizeItems[i].iconRes = R.drawable.pile_diamond_card;
                        prizeItems[i].title = "" + superTicketCount;

                        prizeTable[i][4] = superTicketCount;
                    }
                } else {
                    int prizeAmount;

                    // Ordinary cells 2, 5, 8 and 9, when not at position, draw from commonCoins;
                    // every other ordinary cell, including position, draws from maryCoins.
                    if (i != position && (i == 2 || i == 5 || i == 8 || i == 9)) {
                        prizeAmount = PrizeTable.commonCoins[GameUtils.random.nextInt(PrizeTable.commonCoins.length)];
                    } else {
                        prizeAmount = PrizeTable.maryCoins[GameUtils.random.nextInt(PrizeTable.maryCoins.length)];
                    }
                    prizeItems[i] = new IapInfo();
                    prizeItems[i].iconRes = R.drawable.little_mary_coins;
                    prizeItems[i].title = String.format(FormatStrings.countFormat, prizeAmount);
                    if (prizeAmount >= 10000) {
                        prizeItems[i].highlighted = true;
                    } else {
                        prizeItems[i].highlighted = false;
                    }

                    prizeTable[i][2] = prizeAmount;
                }
            }
        }
    }

    /**
     * Converts the screen width to density-independent pixels for an anchored adaptive banner in
     * the current orientation, e.g. 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Only logs success; the goods were already credited in handlePurchase before consumption was
     * requested, so a failed consume credits nothing twice here.
     */
    private void onConsumeResponse(BillingResult result, String purchaseToken) {
        if (result.getResponseCode() == 0) {
            Log.d("Lobby", "Consume Purchase OK response!");
        }
    }

    /**
     * Receives every purchase result for the billing client built in initBilling.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // While the scratch room is open this lobby ignores purchase results; onActivityResult
        // rebuilds the billing client when that activity returns.
        if (scratchRoomOpen) {
            return;
        }
        int responseCode = result.getResponseCode();
        // These are Play Billing response codes: 0 OK, 1 user canceled, 7 item already owned, 5
        // developer error; only OK with a non-null list reaches handlePurchase, one call per
        // purchase.
        switch (responseCode) {
            case 0:
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    Log.d("Lobby", "Null Purchase List Returned from OK response!");
                }
                break;
            case 1:
                Log.i("Lobby", "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7:
                Log.i("Lobby", "onPurchasesUpdated: The user already owns this item");
                break;
            case 5:
                Log.e("Lobby", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            default:
                Log.d("Lobby", "BillingResult [" + result.getResponseCode() + "]: " + result.getDebugMessage());
                break;
        }
    }

    /**
     * Sizes the static banner to the current width and starts loading it; Google Mobile Ads
     * requires the size to be set before loadAd.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdaptiveBannerSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adLoading) {
                    adLoading = false;
                }
            }
        });
    }

    /**
     * Posts to uiHandler a message announcing ticketCount lucky tickets; nothing is shown if the
     * secondary dialog is already open or the activity is finishing.
     */
    private void showCheaterCardReward(final int ticketCount) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Casting context works because onCreate sets it to this activity.
                if (!msgDialogSecondary.isShowing() && !((Activity) context).isFinishing()) {
                    msgDialogSecondary.setMsgRes(getString(R.string.dialog_reward_cheater_card_message, ticketCount));
                    msgDialogSecondary.setTitleRes(R.string.dialog_reward_title);
                    msgDialogSecondary.setOkBtnVisibility(true);
                    msgDialogSecondary.setOkBtnTextAndVideo(R.string.button_yeah, false);
                    msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            msgDialogSecondary.setBackgroundColor(0xA0000000);
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            msgDialogSecondary.setBackgroundColor(0);
                            // onHide returns early when called with confirmed true; otherwise it
                            // adds ticketCount tickets of kind 7771 and refreshes the mission list
                            // if it is open.
                            if (confirmed) {
                                return;
                            }
                            GameUtils.addTickets(context, 7771, ticketCount);
                            if (missionDialog != null && missionDialog.isShowing()) {
                                missionDialog.refreshMissions();
                            }
                        }

                        @Override
                        public void onOkClick() {
                            msgDialogSecondary.dismiss(true, false);
                        }
                    });
                    msgDialogSecondary.showDefault(false);

                    // SoundPool.play with volume 1 on both channels, priority 1, no loop and
                    // normal rate; skipped until sounds are loaded or when sound is switched off.
                    if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                        GameUtils.soundPool.play(winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                }
            }
        });
    }

    /**
     * Posts a RewardDialogTask for the coins after delay milliseconds; onAdRewarded passes 0 and
     * missions pass their own delay.
     */
    private void scheduleCoinReward(final int coins, long delay) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.postDelayed(new RewardDialogTask(this, coins), delay);
    }

    /**
     * Credits rewardCardNum cards of rewardCardId before the message appears, so closing the
     * dialog by any route keeps them. true uses msgDialog with the dim and native ad; false uses
     * msgDialogSecondary with its own tint.
     */
    private void showRewardDialog(final boolean usePrimaryDialog) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        giveCards(rewardCardId, rewardCardNum);
        // Both dialog instances are set up the same way; only the show and hide callbacks below
        // differ by usePrimaryDialog.
        final MsgDialog msgInstance = usePrimaryDialog ? msgDialog : msgDialogSecondary;
        msgInstance.setTitleRes(R.string.dialog_reward_title);
        msgInstance.setMsgRes(getString(R.string.mission_earn, getString(CardRegistry.cardNameMap().get(rewardCardId))) + "" + rewardCardNum);
        msgInstance.setOkBtnVisibility(true);
        msgInstance.setOkBtnTextAndVideo(R.string.button_yeah, false);
        msgInstance.setIsShowLittleVideo(false);
        msgInstance.setCallBack(new MsgDialog.Callback() {
            @Override
            public void onShow() {
                if (usePrimaryDialog) {
                    dimBg.setVisibility(View.VISIBLE);
                    refillNativeAd();
                } else {
                    msgInstance.setBackgroundColor(0xA0000000);
                }
            }

            @Override
            public void onHide(boolean confirmed, boolean withAnim) {
                if (usePrimaryDialog) {
                    dimBg.setVisibility(View.GONE);
                    scheduleNativeAdRefresh(withAnim);
                } else {
                    msgInstance.setBackgroundColor(0);
                }

                // The store refresh is posted so it runs after this hide callback returns, and
                // only when the store dialog is still open.
                if (uiHandler == null) {
                    uiHandler = new Handler();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cardStoreDialog != null && cardStoreDialog.isShowing()) {
                            cardStoreDialog.refresh();
                        }
                    }
                });
            }

            @Override
            public void onOkClick() {
                msgInstance.dismiss(true, false);
            }
        });
        msgInstance.showDefault(false);
    }

    /**
     * Opens the scratch room only when the stored value for the card is 0 or more; request code
     * 900001 lets onActivityResult reset scratchRoomOpen and rebuild billing.
     */
    private void openScratchRoom(int id) {
        if (GameUtils.getMyCardValue(this, id) >= 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("CardId", id);
            intent.putExtras(bundle);
            intent.setClass(this, ScratchRoom.class);
            startActivityForResult(intent, 900001);
            scratchRoomOpen = true;
        }
    }

    /**
     * preMsg is put in front of the offer, e.g. the not-enough-money text from onBuy. With a video
     * ready it stores the card id and GameUtils.getRewardCardCount(cardId) for showRewardDialog to
     * grant after the reward; otherwise it shows a loading message and stores nothing.
     */
    private void showFreeCardDialog(final int cardId, String preMsg) {
        boolean isRewardOK = IronSource.isRewardedVideoAvailable();
        msgDialogSecondary.setTitleRes(R.string.free_tickets);
        msgDialogSecondary.setOkBtnVisibility(true);
        msgDialogSecondary.setOkBtnTextAndVideo(isRewardOK ? R.string.button_play_video : R.string.dialog_close, isRewardOK);
        if (isRewardOK) {
            rewardCardId = cardId;
            rewardCardNum = GameUtils.getRewardCardCount(cardId);
            msgDialogSecondary.setMsgRes(preMsg + getString(R.string.message_watch_video_reward_card, rewardCardNum));
        } else {
            msgDialogSecondary.setMsgRes(getString(R.string.video_loading));
        }
        msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
            @Override
            public void onShow() {
                msgDialogSecondary.setBackgroundColor(0xA0000000);
            }

            @Override
            public void onHide(boolean confirmed, boolean withAnim) {
                msgDialogSecondary.setBackgroundColor(0);
            }

            @Override
            public void onOkClick() {
                // Both pending flags are cleared so onAdRewarded falls through to showRewardDialog
                // with the card stored above.
                if (isRewardOK) {
                    rewardAmount = 0;
                    rewardedVideoShowing = true;
                    playMaryVideoPending = false;
                    coinsVideoPending = false;
                    IronSource.showRewardedVideo("Get_Free_Scratchers");
                }
                msgDialogSecondary.dismiss(false, false);
            }
        });
        msgDialogSecondary.show(false, isRewardOK);
    }

    /**
     * Requests one native ad; on success it binds it into nativeAdPanel and marks the panel filled
     * so refillNativeAd may show it. Failures are only logged, and the next load comes from
     * scheduleNativeAdRefresh or onResume.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "");
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // A callback arriving after the activity is gone must only release the ad.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // The previous ad is destroyed before being replaced, since each NativeAd must be
                // destroyed when no longer shown.
                if (Lobby.this.nativeAd != null) {
                    Lobby.this.nativeAd.destroy();
                }
                Lobby.this.nativeAd = nativeAd;
                populateNativeAd(nativeAd, nativeAdPanel);
                nativeAdPanel.setIsFillAD(true);
            }


        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build());

        // Only onAdFailedToLoad adds anything, logging the error's domain, code and message; the
        // other overrides just call through.
        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.e(logTag,
                        "Failed to load native ad with error " + error);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(adRequest);
    }

    /**
     * The dialog is created, given its callback and added to dialogContainer only on the first
     * call; later calls show the same instance, so the canClaim value captured then stays in force
     * until the claim path swaps the callback.
     */
    private void showLoginBonus(final boolean canClaim) {
        if (loginBonusDialog == null) {
            loginBonusDialog = new LoginBonusDialog(this);
            loginBonusDialog.setActionText(canClaim ? R.string.get_prize : R.string.dialog_close);
            loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusCallback() {
                @Override
                public void onShow() {
                    dimBg.setVisibility(View.VISIBLE);
                    // Phone-aspect devices are the ones where adsDisabled is set, so the native ad
                    // is skipped for them here as well.
                    if (!GameUtils.hasPhoneAspect(context)) {
                        refillNativeAd();
                    }
                }

                @Override
                public void onHide(boolean animated) {
                    dimBg.setVisibility(View.GONE);
                    if (!GameUtils.hasPhoneAspect(context)) {
                        scheduleNativeAdRefresh(animated);
                    }
                }

                // With a claimable bonus this records the login day, loads today's reward and
                // credits it, then relabels the button Close and installs a callback whose
                // canPlaySound only hides the dialog, so the bonus cannot be collected twice.
                // Without a claim it hides and returns false.
                @Override
                public boolean canPlaySound() {
                    if (canClaim) {
                        GameUtils.updateLoginDays(context);
                        GridCell reward = loginBonusDialog.getLoginBonusView().loadLoginBonus(true);
                        // Kind 7777770 pays coins with the counter animation, 7777771 pays lucky
                        // tickets of kind 7771, and any other kind credits nothing in this method.
                        switch (reward.kind) {
                            case 7777770: {
                                long money = GameUtils.addMoney(context, reward.amount);
                                TextView moneyText = actionBar.getMoneyText();
                                int amount = reward.amount;
                                AnimationHelper.animateCounter(moneyText, money - amount, amount);
                                actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, money));
                                break;
                            }
                            case 7777771: {
                                GameUtils.addTickets(context, 7771, reward.amount);
                                break;
                            }
                            default:
                                break;
                        }
                        loginBonusDialog.setActionText(R.string.dialog_close);
                        loginBonusDialog.setCallBack(new LoginBonusDialog.LoginBonusCallback() {
                            @Override
                            public void onShow() {
                                dimBg.setVisibility(View.VISIBLE);
                                if (!GameUtils.hasPhoneAspect(context)) {
                                    refillNativeAd();
                                }
                            }

                            @Override
                            public void onHide(boolean animated) {
                                dimBg.setVisibility(View.GONE);
                                if (!GameUtils.hasPhoneAspect(context)) {
                                    scheduleNativeAdRefresh(animated);
                                }
                            }

                            @Override
                            public boolean canPlaySound() {
                                loginBonusDialog.hide(true);
                                return false;
                            }
                        });
                        return true;
                    }
                    loginBonusDialog.hide(true);
                    return false;
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            dialogContainer.addView(loginBonusDialog, params);
        }
        loginBonusDialog.show();
    }

    // Shows the native ad panel when an ad has been loaded into it.
    private void refillNativeAd() {
        // All three conditions are needed: ads enabled, an ad already bound by loadNativeAd, and
        // the panel not already visible, so repeated overlay opens do not show it again.
        if (!adsDisabled && nativeAdPanel.getIsFillAD() && !nativeAdPanel.isShowing()) {
            nativeAdPanel.show();
        }
    }

    /**
     * Asks Play Billing for the 11 in-app products and stores each price string in PriceConfig and
     * each SkuDetails in skuDetailsMap for launchBillingFlow.
     */
    private void queryProducts() {
        Log.d("Lobby", "startQueryProduct");
        // ready stays false from the request until the whole list has been processed; an exception
        // in the callback, including a null list, is logged and leaves it false.
        PriceConfig.ready = false;
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_coins_50000");
        skuList.add("sku_coins_200000");
        skuList.add("sku_coins_450000");
        skuList.add("sku_coins_1500000");
        skuList.add("sku_cheater_card_20");
        skuList.add("sku_cheater_card_50");
        skuList.add("sku_cheater_card_100");
        skuList.add("sku_diamond_card_5");
        skuList.add("sku_diamond_card_20");
        skuList.add("sku_diamond_card_50");
        skuList.add("sku_special_offer");
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(
                params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        try {
                            skuQueried = true;

                            // Clearing first means a product missing from this response cannot be
                            // bought with details from an older response.
                            skuDetailsMap.clear();
                            for (SkuDetails details : skuDetailsList) {
                                String skuId = details.getSku();
                                skuDetailsMap.put(skuId, details);

                                if (skuId.equals("sku_coins_50000")) {
                                    PriceConfig.priceCoins50000 = details.getPrice();
                                } else if (skuId.equals("sku_coins_200000")) {
                                    PriceConfig.priceCoins200000 = details.getPrice();
                                } else if (skuId.equals("sku_coins_450000")) {
                                    PriceConfig.priceCoins450000 = details.getPrice();
                                } else if (skuId.equals("sku_coins_1500000")) {
                                    PriceConfig.priceCoins1500000 = details.getPrice();
                                } else if (skuId.equals("sku_cheater_card_20")) {
                                    PriceConfig.priceCheater20 = details.getPrice();
                                } else if (skuId.equals("sku_cheater_card_50")) {
                                    PriceConfig.priceCheater50 = details.getPrice();
                                } else if (skuId.equals("sku_cheater_card_100")) {
                                    PriceConfig.priceCheater100 = details.getPrice();
                                } else if (skuId.equals("sku_diamond_card_5")) {
                                    PriceConfig.priceDiamond5 = details.getPrice();
                                } else if (skuId.equals("sku_diamond_card_20")) {
                                    PriceConfig.priceDiamond20 = details.getPrice();
                                } else if (skuId.equals("sku_diamond_card_50")) {
                                    PriceConfig.priceDiamond50 = details.getPrice();
                                } else if (skuId.equals("sku_special_offer")) {
                                    PriceConfig.specialOfferPrice = details.getPrice();
                                }
                            }
                            PriceConfig.ready = true;
                        } catch (Exception e) {
                            Log.e("Lobby", e.toString());
                        }
                    }
                });
    }

    /**
     * Replaces any running countdown with one that shows the time left in giftStatus's timer text;
     * when it ends the gift button is enabled, so its next click plays a free board.
     */
    private void startGiftTimer(long millis) {
        cancelGiftTimer();
        TextView timerText = giftStatus.getTimerText();
        // Whole seconds for the animator, e.g. 90500 ms gives 90; the full millisecond value is
        // passed alongside it.
        long duration = millis / 1000L;
        giftTimerAnimator = AnimationHelper.createCountDownAnimator(timerText, duration, (int) duration, millis, new AnimationHelper.AnimationEndListener() {

            @Override
            public void onFinished() {
                giftStatus.setEnable(true);
            }
        });
    }

    /**
     * Countdown for the special offer icon; when it ends the icon is replaced by the new-game
     * icon, the same swap hideSpecialOffer does.
     */
    @TargetApi(11)
    private void startSpecialOfferTimer(long millis) {
        cancelSpecialOfferTimer();
        long duration = millis / 1000L;
        specialOfferTimerAnimator = AnimationHelper.createCountDownAnimator(specialOfferTime, duration, (int) duration, millis, new AnimationHelper.AnimationEndListener() {

            @Override
            public void onFinished() {
                specialOfferContainer.setVisibility(View.GONE);
                newGameContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps the window out of the display cutout area; the cutout mode field exists from API 28,
     * which is why onCreate calls this only on those versions.
     */
    @TargetApi(28)
    public void allowDisplayCutout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(lp);
    }

    /**
     * True during the local hours 1, 3, 8, 12, 17 and 22; onResume then shows the offer icon with
     * a countdown to the end of the current hour.
     */
    public boolean isSpecialOfferHour() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);

        if (hour == 1 || hour == 3 || hour == 8 || hour == 12 || hour == 17 || hour == 22)
            return true;
        return false;
    }

    /**
     * Plain AlertDialog with the message and one confirm button that dismisses it; used for
     * purchase confirmations.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Credits the goods for one completed purchase and consumes it so the same product can be
     * bought again.
     */
    void handlePurchase(Purchase purchase) {
        // Only completed purchases are credited and consumed; a pending one returns here with
        // neither done.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        List<String> products = purchase.getSkus();
        int count = products.size();
        int amount = 0;
        boolean isCoinsProduct = false;
        boolean isSuperCardProduct = false;
        boolean isLuckyCardProduct = false;
        boolean isSpecialOffer = false;

        // Each SKU maps to a fixed grant: coin packs add coins, cheater-card packs add tickets of
        // kind 7771, diamond packs add kind 7772, and the special offer adds 200000 coins plus 15
        // kind 7772 tickets. Each grant shows its own success alert.
        for (int i = 0; i < count; i++) {
            String sku = products.get(i);
            if (sku.equals("sku_coins_50000")) {
                amount = 50000;
                isCoinsProduct = true;
            } else if (sku.equals("sku_coins_200000")) {
                amount = 200000;
                isCoinsProduct = true;
            } else if (sku.equals("sku_coins_450000")) {
                amount = 450000;
                isCoinsProduct = true;
            } else if (sku.equals("sku_coins_1500000")) {
                amount = 1500000;
                isCoinsProduct = true;
            } else if (sku.equals("sku_cheater_card_20")) {
                amount = 20;
                isLuckyCardProduct = true;
            } else if (sku.equals("sku_cheater_card_50")) {
                amount = 50;
                isLuckyCardProduct = true;
            } else if (sku.equals("sku_cheater_card_100")) {
                amount = 100;
                isLuckyCardProduct = true;
            } else if (sku.equals("sku_diamond_card_5")) {
                amount = 5;
                isSuperCardProduct = true;
            } else if (sku.equals("sku_diamond_card_20")) {
                amount = 20;
                isSuperCardProduct = true;
            } else if (sku.equals("sku_diamond_card_50")) {
                amount = 50;
                isSuperCardProduct = true;
            } else if (sku.equals("sku_special_offer")) {
                isSpecialOffer = true;
            }

            if (isCoinsProduct && amount > 0) {
                // The counter animates from the balance read before addMoney, and the text then
                // shows the total that addMoney returns.
                long old = GameUtils.getMoney(context);
                AnimationHelper.animateCounter(actionBar.getMoneyText(), old, amount);
                actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context, amount)));
                showAlert(getString(R.string.dialog_buy_success_message, String.format(FormatStrings.countFormat, amount)));
            } else if (isSuperCardProduct && amount > 0) {
                GameUtils.addTickets(context, 7772, amount);
                showAlert(getString(R.string.dialog_buy_super_tickets_success_message, String.valueOf(amount)));
            } else if (isLuckyCardProduct && amount > 0) {
                GameUtils.addTickets(context, 7771, amount);
                showAlert(getString(R.string.dialog_buy_lucky_tickets_success_message, String.valueOf(amount)));
            } else if (isSpecialOffer) {
                // The special offer is fixed at 200000 coins and 15 tickets of kind 7772, the same
                // numbers given to the success message.
                long old = GameUtils.getMoney(context);
                AnimationHelper.animateCounter(actionBar.getMoneyText(), old, 200000);
                actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context, 200000L)));
                GameUtils.addTickets(context, 7772, 15L);
                showAlert(getString(R.string.dialog_buy_special_offer_success_message, 15, String.format(FormatStrings.countFormat, 200000)));
            }
        }

        // Consumption is requested after crediting, for every purchase that reaches this point,
        // whatever its SKUs were.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> onConsumeResponse(billingResult, purchaseToken);

        billingClient.consumeAsync(consumeParams, listener);
        // Set only after crediting and the consume request; the next onResume reads it to skip the
        // interstitial and the login bonus.
        purchaseMade = true;
    }

    /**
     * Binds each asset into the views under containerView and registers them with the NativeAdView
     * so clicks and impressions are tracked; setNativeAd comes last, after every asset view is
     * registered.
     */
    public void populateNativeAd(NativeAd nativeAd, View containerView) {
        NativeAdView adView = containerView.findViewById(R.id.id_native_ad_view);

        ImageView adIcon = containerView.findViewById(R.id.id_ad_icon);
        // A missing icon hides the view completely, while a missing headline or call to action
        // below only makes its view invisible, keeping its space in the layout; a missing
        // advertiser shows a fixed label.
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            adIcon.setVisibility(View.VISIBLE);
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(adIcon);
        }

        TextView sponsorText = containerView.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            sponsorText.setText("Sponsored AD");
            adView.setAdvertiserView(sponsorText);
        } else {
            sponsorText.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(sponsorText);
        }

        TextView textTitle = containerView.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            textTitle.setVisibility(View.INVISIBLE);
        } else {
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(nativeAd.getHeadline());
            textTitle.setSelected(true);
            adView.setHeadlineView(textTitle);
        }

        Button actionButton = containerView.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(actionButton);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Called once from onCreate after cardGrid is found: seeds first-run data, shows the balance
     * and builds the grid adapter for the current gridMode with its selection and free-spin
     * callbacks.
     */
    public void initCardAdapter() {
        SharedPreferences userDataPrefs = getSharedPreferences(
                "USER_DATA", Context.MODE_PRIVATE);
        if (userDataPrefs != null) {
            // One lucky ticket (kind 7771) is saved the first time, and IS_GAVE_LUCKY_TICKETS
            // keeps it from being saved again.
            boolean isGaveLuckyTickets = userDataPrefs.getBoolean("IS_GAVE_LUCKY_TICKETS", false);
            if (!isGaveLuckyTickets) {
                userDataPrefs.edit().putBoolean("IS_GAVE_LUCKY_TICKETS", true).commit();
                GameUtils.saveTickets(Lobby.this, 7771, 1L);
            }
            long currentMoney = GameUtils.getMoney(context);
            // A stored balance of -1 marks a new player: 1000 starting coins are saved, the
            // continuous-login streak is flagged as stopped, today becomes the last login day and
            // the app version is recorded.
            if (currentMoney == -1L) {
                SharedState.newPlayer = true;
                userDataPrefs.edit().putString("MONEY", GameUtils.encodeMoney(1000L)).apply();
                currentMoney = 1000L;

                userDataPrefs.edit().putBoolean("LOGIN_CONTINUOUS_DAYS_STOP", true).apply();
                GameUtils.setLastLoginDay(context, FormatStrings.getToday());

                try {
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    userDataPrefs.edit().putString("AP_LAST_VERSION", version).apply();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, currentMoney));
        } else {
            actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, 0));
        }

        cardAdapter = new CardGridAdapter(this, xmasMode);
        // The owned-cards mode lists only the player's cards with their counts; any other mode
        // lists the full catalogue for the locale with no counts.
        if (gridMode == 300002) {
            int[] cardIds = GameUtils.getMyCardArrays(context);
            cardAdapter.setLittleMode(true);
            cardAdapter.setCardIds(cardIds);
            cardAdapter.setAmounts(GameUtils.mapValues(GameUtils.getMyCardMap(context), cardIds));
        } else {
            cardAdapter.setLittleMode(false);
            switch (GameUtils.getLocaleCode()) {
                case 5550:
                    cardAdapter.setCardIds(CardRegistry.defaultCardIds);
                    break;
                case 5553:
                    cardAdapter.setCardIds(CardRegistry.altCardIds);
                    break;
                default:
                    cardAdapter.setCardIds(CardRegistry.defaultCardIds);
                    break;
            }
            cardAdapter.setAmounts(null);

        }
        cardAdapter.setListener(new CardGridAdapter.CardSelectionListener() {

            @Override
            public void onCardSelected(int position, boolean isPrizeRecord) {
                // For a prize-record selection the position indexes the adapter's own id list; the
                // prize record dialog is not opened twice.
                if (isPrizeRecord) {
                    if (prizeRecordDialog.isShowing()) {
                        return;
                    }
                    int id = cardAdapter.getCardIds()[position];
                    prizeRecordDialog.show(getString(R.string.dialog_prize_record_title), id);
                } else {
                    // A store selection indexes the locale catalogue directly, the same table the
                    // adapter receives for the store tab.
                    int id;
                    switch (GameUtils.getLocaleCode()) {
                        case 5550:
                            id = CardRegistry.defaultCardIds[position];
                            break;
                        case 5553:
                            id = CardRegistry.altCardIds[position];
                            break;
                        default:
                            id = CardRegistry.defaultCardIds[position];
                            break;
                    }
                    // The store dialog gets the card id and the bet symbols GameUtils derives from
                    // the card's price.
                    cardStoreDialog.show(id, GameUtils.getBetSymbols(context, CardRegistry.cardPriceMap().get(id), true));
                }
            }

            // Offers a prize-board play for a video, with the placement name chosen by xmasMode;
            // with no video ready the primary loading dialog is shown instead.
            @Override
            public void onFreeSpin() {
                if (IronSource.isRewardedVideoAvailable()) {
                    msgDialog.setTitleRes(R.string.lucky_spin);
                    msgDialog.setMsgRes(getString(R.string.message_watch_video_play_little_mary_game2));
                    msgDialog.setOkBtnVisibility(true);
                    msgDialog.setOkBtnTextAndVideo(R.string.button_play_video, true);
                    msgDialog.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            dimBg.setVisibility(View.VISIBLE);
                            refillNativeAd();
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            dimBg.setVisibility(View.GONE);
                            scheduleNativeAdRefresh(withAnim);
                        }

                        @Override
                        public void onOkClick() {
                            rewardAmount = 0;
                            rewardedVideoShowing = true;
                            playMaryVideoPending = true;
                            coinsVideoPending = false;
                            IronSource.showRewardedVideo(xmasMode ? "XMAS_Play_Little_Marry_Game" : "Lobby_Play_Little_Marry_Game");
                            msgDialog.dismiss(false, false);
                        }
                    });

                    msgDialog.show(false, true);
                } else {
                    showVideoLoading(true);
                }
            }
        });
        cardGrid.setAdapter(cardAdapter);
    }

    /**
     * Ends any existing client before building a new one, which lets onActivityResult call this
     * again after the scratch room returns.
     */
    public void initBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        // Every purchase result is routed through onPurchasesUpdated; enablePendingPurchases is
        // required by this Play Billing API when building the client.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // billingReady becomes true only on an OK setup, and the product query follows at
                // once so prices can be filled.
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect clears billingReady, which blocks buy clicks; a new connection is
                // made only by another initBilling call.
                billingReady = false;
            }
        });
    }

    /**
     * Opens a prize board of the given type unless one is already running.
     */
    public void playLittleMary(int type) {
        if (gameInProgress) {
            return;
        }
        // The play counter is reset to 0 at the end of onCreate.
        SoundSettings.littleMaryPlays++;
        showLittleMaryBoard(type);
        // A play unlocked by video leaves the gift cooldown alone and only clears the flag; a free
        // play records a new gift timestamp, starting a fresh cooldown.
        if (playMaryVideoPending) {
            playMaryVideoPending = false;
        } else {
            GameUtils.setGiftTimestamp(context);
        }
        // In both cases the countdown restarts from the remaining cooldown and the gift button is
        // disabled until it ends.
        startGiftTimer(GameUtils.getGiftRemaining(context));
        giftStatus.setEnable(false);
    }

    /**
     * Shows the rating dialog with its title, ignoring the call while it is already open.
     */
    public void showRateDialog() {
        if (rateDialog.isShowing()) {
            return;
        }
        rateDialog.setTitleRes(R.string.mission_rate);
        rateDialog.show();
    }

    /**
     * Builds the settings list from SettingsAdapter inside an AlertDialog with only a close
     * button.
     */
    public void showSettings() {
        if (settingsOpen) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.dialog_setting_title);
        builder.setAdapter(new SettingsAdapter(this), null);
        builder.setNegativeButton(R.string.dialog_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog dialog = builder.show();
        // Set after show so the dismiss listener below, which fires for the close button and any
        // other dismissal, can reset it.
        settingsOpen = true;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                settingsOpen = false;
            }
        });
    }

    public void goToLauncher() {
        // onActivityResult and the onResume after it may both come here: the first one goes.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, Launcher.class);
        startActivity(intent);
        finish();
    }

    /**
     * Tells the player a video is still loading, with a close button only; true uses msgDialog
     * with the dim and native ad, false the secondary dialog with its own tint.
     */
    public void showVideoLoading(final boolean usePrimaryDialog) {
        final MsgDialog msgInstance = usePrimaryDialog ? msgDialog : msgDialogSecondary;
        msgInstance.clearTitle();
        msgInstance.showCloseBtn();
        msgInstance.setMsgRes(getString(R.string.video_loading));
        msgInstance.setOkBtnVisibility(true);
        msgInstance.setOkBtnTextAndVideo(R.string.dialog_close, false);
        msgInstance.setCallBack(new MsgDialog.Callback() {
            @Override
            public void onShow() {
                if (usePrimaryDialog) {
                    dimBg.setVisibility(View.VISIBLE);
                    refillNativeAd();
                } else {
                    msgInstance.setBackgroundColor(0xA0000000);
                }
            }

            @Override
            public void onHide(boolean confirmed, boolean withAnim) {
                if (usePrimaryDialog) {
                    dimBg.setVisibility(View.GONE);
                    scheduleNativeAdRefresh(withAnim);
                } else {
                    msgInstance.setBackgroundColor(0);
                }
            }

            @Override
            public void onOkClick() {
                msgInstance.dismiss(true, false);
            }
        });
        msgInstance.showDefault(false);
    }

    /**
     * Swaps the new-game icon for the offer icon and starts its countdown from millis.
     */
    public void showSpecialOffer(long millis) {
        specialOfferContainer.setVisibility(View.VISIBLE);
        newGameContainer.setVisibility(View.GONE);
        startSpecialOfferTimer(millis);
    }

    /**
     * Undoes showSpecialOffer and stops its countdown; onPause calls this, and onResume shows the
     * offer again if the current hour qualifies.
     */
    public void hideSpecialOffer() {
        specialOfferContainer.setVisibility(View.GONE);
        newGameContainer.setVisibility(View.VISIBLE);
        cancelSpecialOfferTimer();
    }

    /**
     * Reloads the adapter data for gridMode and animates the grid; returns early until
     * initCardAdapter has created the adapter. Piggy mode uses ProgressStore counts, and an
     * unknown gridMode leaves the data unchanged.
     */
    public void refreshCardGrid() {
        if (cardAdapter == null) {
            return;
        }
        if (gridMode == 300002) {
            int[] cardIds = GameUtils.getMyCardArrays(context);
            cardAdapter.setPiggyMode(false);
            cardAdapter.setLittleMode(true);
            cardAdapter.setCardIds(cardIds);
            cardAdapter.setAmounts(GameUtils.mapValues(GameUtils.getMyCardMap(context), cardIds));
        } else if (gridMode == 300001) {
            cardAdapter.setPiggyMode(false);
            cardAdapter.setLittleMode(false);
            switch (GameUtils.getLocaleCode()) {
                case 5550:
                    cardAdapter.setCardIds(CardRegistry.defaultCardIds);
                    break;
                case 5553:
                    cardAdapter.setCardIds(CardRegistry.altCardIds);
                    break;
                default:
                    cardAdapter.setCardIds(CardRegistry.defaultCardIds);
                    break;
            }
            cardAdapter.setAmounts(null);
        } else if (gridMode == 300003) {
            cardAdapter.setPiggyMode(true);
            cardAdapter.setLittleMode(false);
            cardAdapter.setPiggyCounts(ProgressStore.loadPiggyCounts(context));
        }

        // The holiday flag is refreshed here too, so a change of season shows up on the next tab
        // switch.
        xmasMode = GameUtils.isHolidaySeason(this);
        cardAdapter.setXmas(xmasMode);
        // Receives whether a rewarded video is ready.
        cardAdapter.randomizeSpin(IronSource.isRewardedVideoAvailable());
        cardAdapter.notifyDataSetChanged();
        // The same item animation plays per cell, delayed by 0.2 of its duration for each column
        // and each row.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.grid_item_anim);
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.2f, 0.2f);

        cardGrid.setLayoutAnimation(controller);
    }

    /**
     * Handles the return from the scratch room started by openScratchRoom.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // When the application has an ad pending, the lobby goes straight back to the Launcher and
        // ignores the result.
        if (GuaGuaApplication.adPending) {
            goToLauncher();
            return;
        }
        // Request 900001 is the scratch room; purchase handling resumes here and the billing
        // client is rebuilt for this activity.
        if (requestCode == 900001) {
            scratchRoomOpen = false;
            initBilling();
        }
        // Result 900003 switches to the piggy tab exactly as a tap on that tab would, including
        // scrolling to the top and refreshing the grid.
        if (resultCode == 900003) {
            storeTabSelected = false;
            scratchersTabSelected = false;
            piggysTabSelected = true;
            piggysTab.setBackgroundResource(R.drawable.tab_pressed);
            storeTab.setBackgroundResource(R.drawable.tab_off);
            scratchersTab.setBackgroundResource(R.drawable.tab_off);
            cardGrid.smoothScrollToPosition(0);
            gridMode = 300003;
            refreshCardGrid();
        }
    }

    /**
     * Sets up, in order: window and layout, billing and ads, the action bar, every overlay's
     * callbacks, the tabs and lobby icons, any reward passed in the Intent, the card grid,
     * analytics and a package-name check. Each view is found before its callback is set, and
     * cardGrid before initCardAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // allowDisplayCutout uses an API 28 window attribute, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            allowDisplayCutout();
        }
        GameUtils.installUncaughtHandler();
        setContentView(R.layout.activity_lobby);
        context = this;

        // Screen density is stored in shared state for code that scales by it; onResume stores it
        // again.
        SharedState.scale = getResources().getDisplayMetrics().density;

        // Phone-aspect devices run without the native ad panel; the banner below is still created.
        adsDisabled = GameUtils.hasPhoneAspect(this.context);

        // Billing starts early so the product query can finish while the rest of the screen is
        // built.
        this.initBilling();

        // ironSource is initialised for rewarded video only.
        IronSource.init(this, "", IronSource.AD_UNIT.REWARDED_VIDEO);

        adContainer = findViewById(R.id.id_ad_container_lobby);
        adLoading = true;
        // A new banner is assigned to the static field and added to its container before
        // loadBannerAd sizes and loads it.
        adView = new AdView(this);
        adView.setVisibility(View.VISIBLE);
        adView.setAdUnitId("");
        adContainer.addView(adView);
        loadBannerAd();
        delayHandler = new Handler();
        // Handler for native ad reloads, created before anything can schedule adRefreshTask.
        nativeAdPanel = findViewById(R.id.id_native_ad_panel_new);
        nativeAdPanel.setCallBack(new NativeAdPanelNew.Callback() {
            @Override
            public void close() {

            }

            @Override
            public void onShow() {

            }
        });
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the layout to that root and returns it, so
        // nativeAdPanel still refers to the panel whose callback was set above.
        nativeAdPanel = (NativeAdPanelNew) inflater.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);

        snowEffectView = findViewById(R.id.id_snow_effect_view);
        xmasMode = GameUtils.isHolidaySeason(this);
        winSoundId = GameUtils.loadSound(this, R.raw.win_big);
        actionBar = findViewById(R.id.id_action_bar);
        // 13 is the id reported when the title is tapped as an item, which the switch below
        // handles by opening the shop.
        actionBar.setTitle(R.string.shop, 13);
        // Menu items 1 to 4 match the first four cases below: settings, rating and two external
        // links.
        actionBar.setMoreItems(new int[]{1, 2, 3, 4});
        actionBar.initMenu();
        actionBar.showBackButton(false);
        actionBar.showLoginButton(false);
        actionBar.setCallBack(new ActionBar.ActionBarListener() {
            @Override
            public void onItemClick(int itemId) {
                switch (itemId) {
                    case 1:
                        showSettings();
                        break;
                    case 2:
                        showRateDialog();
                        break;
                    case 3:
                        GameUtils.openLink(context, getString(R.string.fans_club_link), getString(R.string.fans_club_id_link), true);
                        break;
                    case 4:
                        GameUtils.openLink(context, getString(R.string.fans_group_link), getString(R.string.fans_group_id_link), true);
                        break;
                    case 13:
                        if (!shopDialog.isShowing()) {
                            shopDialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTitleClick() {
            }
        });

        SharedPreferences userDataPrefs = getSharedPreferences(
                "USER_DATA", Context.MODE_PRIVATE);
        GameUtils.initVibrator(this);
        // The same -1 balance test as initCardAdapter, made here so SharedState.newPlayer is set
        // before the promotion check below.
        if (GameUtils.getMoney(this) == -1L) {
            SharedState.newPlayer = true;
        }
        // Created here on the main thread; earlier reward callbacks would have created their own.
        uiHandler = new Handler();

        dimBg = findViewById(R.id.id_drak_bg);
        // Consumes every touch so nothing under the dim layer can be pressed while an overlay is
        // open.
        dimBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        dialogContainer = findViewById(R.id.id_dialog_container);
        counterView = findViewById(R.id.counter);
        // The card store dialog is where cards are bought with coins or, when coins fall short,
        // earned with a video.
        cardStoreDialog = (CardStoreDialog) findViewById(R.id.id_card_store_dialog);
        cardStoreDialog.setCallBack(new CardStoreDialog.CardStoreListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onClose(boolean withAnim) {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(withAnim);
            }

            // isMoneyInsufficient comes from the dialog itself; the balance is checked again below
            // before coins are taken.
            @Override
            public void onBuy(final int cardId, final int selected, boolean isMoneyInsufficient) {
                if (isMoneyInsufficient) {
                    showFreeCardDialog(cardId, "");
                } else {
                    // selected carries the count offset by 8000. Example: selected 8005 with a
                    // price of 100 gives 5 cards costing 500; a balance of 1200 drops to 700.
                    int count = selected - 8000;
                    int spend = ((Integer) CardRegistry.cardPriceMap().get(cardId)).intValue() * count;
                    long balance = GameUtils.getMoney(context);
                    long spendLong = spend;
                    if (balance >= spendLong) {
                        long newBalance = GameUtils.addMoney(context, -spend);
                        // The animation starts from the balance before the purchase, rebuilt by
                        // adding the cost back, and runs down by the cost.
                        AnimationHelper.animateCounter(actionBar.getMoneyText(), GameUtils.getMoney(context) + spendLong, -spend);
                        actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, newBalance));
                        GameUtils.addCardCount(context, cardId, count);

                        cardStoreDialog.refresh();
                        // The Play now message is shown only when the secondary dialog is free;
                        // the cards were already added either way.
                        if (!msgDialogSecondary.isShowing()) {
                            msgDialogSecondary.setTitleRes(R.string.dialog_reward_title);
                            msgDialogSecondary.setMsgRes(getString(R.string.received_scratcher_number, count));
                            msgDialogSecondary.setOkBtnVisibility(true);
                            msgDialogSecondary.setOkBtnTextAndVideo(R.string.play_now, false);
                            msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                                @Override
                                public void onShow() {
                                    msgDialogSecondary.setBackgroundColor(0xA0000000);
                                }

                                @Override
                                public void onHide(boolean isOkBtnPressed, boolean show_popup) {
                                    msgDialogSecondary.setBackgroundColor(0);
                                }

                                @Override
                                public void onOkClick() {
                                    // Closes both dialogs and opens the scratch room for the card
                                    // just bought.
                                    msgDialogSecondary.dismiss(false, false);
                                    cardStoreDialog.dismiss(false);
                                    openScratchRoom(cardId);
                                }
                            });
                            msgDialogSecondary.showDefault(false);

                            if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                                GameUtils.soundPool.play(winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                            }
                        }
                    } else {
                        // A balance that falls short here leads to the free-card offer with the
                        // not-enough-money text in front.
                        showFreeCardDialog(cardId, getString(R.string.not_enough_money) + " ");
                    }
                }
            }

            @Override
            public void onPlay(boolean isOpenScratchRoom, int cardId) {
                // isOpenScratchRoom true goes straight to the scratch room; false means the player
                // has no card of this kind, so the free-card offer appears with the
                // not-enough-card text.
                if (isOpenScratchRoom) {
                    cardStoreDialog.dismiss(false);
                    openScratchRoom(cardId);
                } else {
                    showFreeCardDialog(cardId, getString(R.string.not_enough_card) + " ");
                }
            }
        });
        specialOfferDialog = findViewById(R.id.id_special_offer_dialog);
        specialOfferDialog.setCallBack(new SpecialOfferDialog.SpecialOfferListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onCloseClick() {
            }

            // Buying the special offer needs a connected client and a finished product query;
            // without the SKU's details nothing happens.
            @Override
            public void onBuyClick() {
                // The purchase result comes back through onPurchasesUpdated; the response code
                // returned here is not used.
                if (billingReady && skuQueried && billingClient != null) {
                    pendingSkuId = 30001;
                    SkuDetails details = skuDetailsMap.get("sku_special_offer");
                    if (details != null) {
                        BillingFlowParams flowParams =
                                BillingFlowParams.newBuilder()
                                        .setSkuDetails(details)
                                        .build();
                        billingClient
                                .launchBillingFlow((Activity) context, flowParams)
                                .getResponseCode();
                    }
                }
            }

            @Override
            public void close() {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(true);
            }
        });
        shopDialog = (ShopDialog) findViewById(R.id.id_shop_dialog);
        shopDialog.setCallBack(new ShopDialog.ShopListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onClose(boolean withAnim) {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(withAnim);
            }

            @Override
            public void onItemSelected(int itemId) {
                // Item 9999 is the free-coins offer: a video paying 3000 coins through the coins
                // path of onAdRewarded, or the secondary loading dialog when no video is ready.
                if (itemId == 9999) {
                    if (IronSource.isRewardedVideoAvailable()) {
                        msgDialogSecondary.setTitleRes(R.string.free_coins);
                        msgDialogSecondary.setMsgRes(getString(R.string.message_watch_video_get_coins, 3000));
                        msgDialogSecondary.setOkBtnVisibility(true);
                        msgDialogSecondary.setOkBtnTextAndVideo(R.string.button_play_video, true);
                        msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                            @Override
                            public void onShow() {
                                msgDialogSecondary.setBackgroundColor(0xA0000000);
                            }

                            @Override
                            public void onHide(boolean confirmed, boolean withAnim) {
                                msgDialogSecondary.setBackgroundColor(0);
                            }

                            @Override
                            public void onOkClick() {
                                rewardAmount = 3000;
                                rewardedVideoShowing = true;
                                playMaryVideoPending = false;
                                coinsVideoPending = true;
                                IronSource.showRewardedVideo("Coins");
                                msgDialogSecondary.dismiss(false, false);
                            }
                        });
                        msgDialogSecondary.show(false, true);
                    } else {
                        showVideoLoading(false);
                    }
                } else if (billingReady && skuQueried && billingClient != null) {
                    // Any other item id is mapped to its SKU by PriceConfig.getSku and bought
                    // through the billing flow.
                    pendingSkuId = itemId;
                    String skuId = PriceConfig.getSku(itemId);
                    SkuDetails details = skuDetailsMap.get(skuId);
                    if (details != null) {
                        BillingFlowParams flowParams =
                                BillingFlowParams.newBuilder()
                                        .setSkuDetails(details)
                                        .build();
                        billingClient
                                .launchBillingFlow((Activity) context, flowParams)
                                .getResponseCode();
                    }
                }
            }
        });
        missionDialog = (MissionDialog) findViewById(R.id.id_mission_dialog);
        missionDialog.setCallBack(new MissionDialog.MissionCallback() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onDismiss(boolean show_popup, boolean fromUser) {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(show_popup);
            }

            // The badge shows the count of missions ready to claim; 0 or less hides it.
            @Override
            public void onCountChanged(int badge) {
                if (badge > 0) {
                    missionBubble.setVisibility(View.VISIBLE);
                    missionBubbleText.setText(String.format(FormatStrings.moneyFormat, badge));
                } else {
                    missionBubble.setVisibility(View.GONE);
                }
            }

            // A loading notice with no OK button, shown only when the secondary dialog is free.
            @Override
            public void onVideoUnavailable() {
                if (!msgDialogSecondary.isShowing()) {
                    msgDialogSecondary.setTitleRes(R.string.mission_watch_video_clip);
                    msgDialogSecondary.setMsgRes(getString(R.string.button_loading));
                    msgDialogSecondary.setOkBtnVisibility(false);
                    msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            msgDialogSecondary.setBackgroundColor(0xA0000000);
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            msgDialogSecondary.setBackgroundColor(0);
                        }

                        @Override
                        public void onOkClick() {

                        }
                    });
                    msgDialogSecondary.showDefault(false);
                }
            }

            // Only coin payouts start a video here, paying payout through the coins path; a
            // lucky-ticket request or an unready video does nothing in this callback.
            @Override
            public void onPlayVideo(boolean isLuckyTicket, int payout) {
                if (IronSource.isRewardedVideoAvailable() && !isLuckyTicket) {
                    rewardAmount = payout;
                    rewardedVideoShowing = true;
                    playMaryVideoPending = false;
                    coinsVideoPending = true;
                    IronSource.showRewardedVideo("Coins");
                }
            }

            // Mission coin rewards reach the same delayed dialog as coins videos.
            @Override
            public void onReward(final int currentCount, long delay) {
                scheduleCoinReward(currentCount, delay);
            }

            // Ticket bonuses from missions go through showCheaterCardReward, which credits them
            // when its dialog hides.
            @Override
            public void onBonusGranted(int ticketCount) {
                showCheaterCardReward(ticketCount);
            }
        });
        prizeRecordDialog = (PrizeRecordDialog) findViewById(R.id.id_prize_record_dialog);
        prizeRecordDialog.setCallBack(new PrizeRecordDialog.PrizeRecordListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onClose(boolean withAnim) {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(withAnim);
            }

            // Playing from the prize record closes the record and opens the scratch room for that
            // card.
            @Override
            public void onPlay(int id) {
                prizeRecordDialog.dismiss(false);
                openScratchRoom(id);
            }

            // canReward true shows the 10-ticket reward message; false shows what is still needed.
            // This callback itself adds no tickets.
            @Override
            public void onGift(int id, boolean canReward) {
                if (canReward) {
                    msgDialogSecondary.setTitleRes(R.string.dialog_reward_title);
                    msgDialogSecondary.setMsgRes(getString(R.string.dialog_reward_cheater_card_message, 10));
                    msgDialogSecondary.setOkBtnVisibility(true);
                    msgDialogSecondary.setOkBtnTextAndVideo(R.string.dialog_confirm, false);
                    msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            msgDialogSecondary.setBackgroundColor(0xA0000000);
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            msgDialogSecondary.setBackgroundColor(0);
                        }

                        @Override
                        public void onOkClick() {
                            msgDialogSecondary.dismiss(true, false);
                        }
                    });
                    msgDialogSecondary.showDefault(false);

                    if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                        GameUtils.soundPool.play(winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                } else {
                    msgDialogSecondary.setTitleRes(R.string.button_unreach);
                    msgDialogSecondary.setMsgRes(getString(R.string.message_complete_gift, 10, getString(R.string.lucky_ticket_name)));
                    msgDialogSecondary.setOkBtnVisibility(true);
                    msgDialogSecondary.setOkBtnTextAndVideo(R.string.dialog_confirm, false);
                    msgDialogSecondary.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            msgDialogSecondary.setBackgroundColor(0xA0000000);
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            msgDialogSecondary.setBackgroundColor(0);
                        }

                        @Override
                        public void onOkClick() {
                            msgDialogSecondary.dismiss(true, false);
                        }
                    });
                    msgDialogSecondary.showDefault(false);
                }
            }
        });
        // Promotion dialog for another game; it is shown automatically below under several
        // conditions and on demand from the new-game icon.
        adDialog = (AdDialog) findViewById(R.id.id_ad_dialog);
        adDialog.setTitleRes(R.string.new_game_ad_title);
        adDialog.setAgreeBtnText(R.string.button_play_free);
        adDialog.setCallBack(new AdDialog.AdDialogListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                if (!GameUtils.hasPhoneAspect(context)) {
                    refillNativeAd();
                }
            }

            @Override
            public void onClose(boolean withAnim) {
                dimBg.setVisibility(View.GONE);
                if (!GameUtils.hasPhoneAspect(context)) {
                    scheduleNativeAdRefresh(withAnim);
                }
            }

            @Override
            public void onAgree() {
                // Agreement is recorded before the store page is opened, which stops the automatic
                // showing below on later launches.
                userDataPrefs.edit().putBoolean("AGREE_DOWNLOAD_FL_AP", true).apply();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.bunny_scratch.fl"));
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Counts automatic showings across launches; the dialog stops appearing automatically
        // after 10.
        int downloadFlShown = userDataPrefs.getInt("DOWNLOAD_FL_SHOW_TIMES", 0);
        // Shown automatically at most once per process, fewer than 10 times in total, never to a
        // new player, and never after agreement or when the promoted package is already installed.
        if (!GuaGuaApplication.promoDialogShown && downloadFlShown < 10 && !SharedState.newPlayer && !userDataPrefs.getBoolean("AGREE_DOWNLOAD_FL_AP", false) && !GameUtils.isPackageInstalled(this, "com.bunny_scratch.fl")) {
            adDialog.show(R.drawable.scratch_fun_ad, getString(R.string.new_game_ad_content), false);
            userDataPrefs.edit().putInt("DOWNLOAD_FL_SHOW_TIMES", downloadFlShown + 1).apply();
            GuaGuaApplication.promoDialogShown = true;
        }

        // The message dialogs are found here, before any tab or icon touch can reach code that
        // uses them.
        msgDialog = (MsgDialog) findViewById(R.id.id_msg_dialog);
        msgDialogSecondary = (MsgDialog) findViewById(R.id.id_msg_dialog2);
        storeTab = findViewById(R.id.id_tab_store);
        scratchersTab = findViewById(R.id.id_tab_myscratchers);
        piggysTab = findViewById(R.id.id_tab_mypiggys);
        // The owned-cards tab starts selected, matching the constructor's default gridMode of
        // 300002.
        storeTabSelected = false;
        scratchersTabSelected = true;
        piggysTabSelected = false;
        storeTab.setBackgroundResource(R.drawable.tab_off);
        scratchersTab.setBackgroundResource(R.drawable.tab_pressed);
        piggysTab.setBackgroundResource(R.drawable.tab_off);

        // DOWN shrinks and highlights the tab and records its bounds in parent coordinates; UP
        // tests the release point against those bounds and, if inside and the tab was not
        // selected, selects it and reloads the grid in store mode. Returning true keeps the
        // gesture coming to this listener.
        View.OnTouchListener storeTabTouch = new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        storeTab.setBackgroundResource(R.drawable.tab_pressed);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (bounds == null) {
                            bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        // getX and getY are relative to the view, so adding its left and top puts
                        // the point in the same parent coordinates as bounds.
                        inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing on the tab that is already selected only restores its pressed
                        // look; the grid is not reloaded.
                        if (storeTabSelected) {
                            storeTab.setBackgroundResource(R.drawable.tab_pressed);
                        } else {
                            // A release outside the bounds restores the off background, cancelling
                            // the highlight set on DOWN.
                            inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                            if (inside) {
                                storeTabSelected = true;
                                scratchersTabSelected = false;
                                piggysTabSelected = false;
                                storeTab.setBackgroundResource(R.drawable.tab_pressed);
                                scratchersTab.setBackgroundResource(R.drawable.tab_off);
                                piggysTab.setBackgroundResource(R.drawable.tab_off);
                                cardGrid.smoothScrollToPosition(0);
                                gridMode = 300001;
                                refreshCardGrid();
                            } else {
                                storeTab.setBackgroundResource(R.drawable.tab_off);
                            }
                        }
                        view.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        storeTab.setOnTouchListener(storeTabTouch);

        // Same press handling as the store tab, selecting the owned-cards grid, gridMode 300002.
        View.OnTouchListener scratchersTabTouch = new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        scratchersTab.setBackgroundResource(R.drawable.tab_pressed);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (bounds == null) {
                            bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scratchersTabSelected) {
                            scratchersTab.setBackgroundResource(R.drawable.tab_pressed);
                        } else {
                            inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                            if (inside) {
                                storeTabSelected = false;
                                scratchersTabSelected = true;
                                piggysTabSelected = false;
                                scratchersTab.setBackgroundResource(R.drawable.tab_pressed);
                                storeTab.setBackgroundResource(R.drawable.tab_off);
                                piggysTab.setBackgroundResource(R.drawable.tab_off);
                                cardGrid.smoothScrollToPosition(0);
                                gridMode = 300002;
                                refreshCardGrid();
                            } else {
                                scratchersTab.setBackgroundResource(R.drawable.tab_off);
                            }
                        }
                        view.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        scratchersTab.setOnTouchListener(scratchersTabTouch);

        // Same press handling as the store tab, selecting the piggy grid, gridMode 300003.
        View.OnTouchListener piggysTabTouch = new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        piggysTab.setBackgroundResource(R.drawable.tab_pressed);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (bounds == null) {
                            bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        }
                        inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (piggysTabSelected) {
                            piggysTab.setBackgroundResource(R.drawable.tab_pressed);
                        } else {
                            inside = bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                            if (inside) {
                                storeTabSelected = false;
                                scratchersTabSelected = false;
                                piggysTabSelected = true;
                                piggysTab.setBackgroundResource(R.drawable.tab_pressed);
                                storeTab.setBackgroundResource(R.drawable.tab_off);
                                scratchersTab.setBackgroundResource(R.drawable.tab_off);
                                cardGrid.smoothScrollToPosition(0);
                                gridMode = 300003;
                                refreshCardGrid();
                            } else {
                                piggysTab.setBackgroundResource(R.drawable.tab_off);
                            }
                        }
                        view.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        piggysTab.setOnTouchListener(piggysTabTouch);

        // Must be found before initCardAdapter at the end of onCreate, which attaches the adapter
        // to it.
        cardGrid = (GridView) findViewById(R.id.card_showcase);

        giftStatus = (GiftStatus) findViewById(R.id.id_gift_status);
        giftStatus.setCallBack(new GiftStatus.ClickListener() {
            @Override
            public void onDisabledClick() {
                // While the gift is cooling down a click offers a board for a video, with a
                // loading notice if none is ready.
                if (IronSource.isRewardedVideoAvailable()) {
                    msgDialog.setTitleRes(R.string.lucky_spin);
                    msgDialog.setMsgRes(getString(R.string.message_watch_video_play_little_mary_game));
                    msgDialog.setOkBtnVisibility(true);
                    msgDialog.setOkBtnTextAndVideo(R.string.button_play_video, true);
                    msgDialog.setCallBack(new MsgDialog.Callback() {
                        @Override
                        public void onShow() {
                            dimBg.setVisibility(View.VISIBLE);
                            refillNativeAd();
                        }

                        @Override
                        public void onHide(boolean confirmed, boolean withAnim) {
                            dimBg.setVisibility(View.GONE);
                            scheduleNativeAdRefresh(withAnim);
                        }

                        @Override
                        public void onOkClick() {
                            rewardAmount = 0;
                            rewardedVideoShowing = true;
                            playMaryVideoPending = true;
                            coinsVideoPending = false;
                            IronSource.showRewardedVideo("Lobby_Play_Little_Marry_Game");
                            msgDialog.dismiss(false, false);
                        }
                    });
                    msgDialog.show(false, true);
                } else {
                    showVideoLoading(true);
                }
            }

            @Override
            public void onEnabledClick() {
                // A click on the enabled gift plays a free board of type 88881, which
                // playLittleMary counts as using up the gift.
                playLittleMary(88881);
            }
        });

        specialOfferContainer = (RelativeLayout) findViewById(R.id.id_special_offer_icon_container);
        // The animated icons are started half a second later through a post on their own views
        // rather than at once.
        final AnimationDrawable specialOfferIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.special_offer_icon_anim);
        specialOfferIcon = (ImageView) findViewById(R.id.id_special_offer_icon);
        specialOfferIcon.setImageDrawable(specialOfferIconAnim);
        specialOfferIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                specialOfferIconAnim.start();
            }
        }, 500L);
        // Unlike the tabs, this decides on UP from the inside value left by DOWN or the last MOVE,
        // without testing the release point again.
        specialOfferContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // The offer dialog opens only when the promotion dialog is not up and the
                        // offer is not already showing.
                        if (inside) {
                            if (!adDialog.isShowing() && specialOfferDialog != null && !specialOfferDialog.isOfferShowing()) {
                                // Time left until the end of the current hour
                                Calendar now = Calendar.getInstance();
                                int minute = now.get(Calendar.MINUTE);
                                int second = now.get(Calendar.SECOND);
                                // Seconds left in the hour: 3600 minus elapsed. Example: 12:45:30
                                // gives 2730 elapsed and 870 seconds, passed as 870000 ms.
                                int elapsed = (minute * 60 + second);
                                int remaining = 60 * 59 + 60 - elapsed;
                                specialOfferDialog.show(remaining * 1000);
                            }
                        }
                        v.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        specialOfferTime = (TextView) findViewById(R.id.id_special_offer_time);

        dailyBonusContainer = (RelativeLayout) findViewById(R.id.id_daily_bonus_icon_container);
        dailyBonusIcon = (ImageView) findViewById(R.id.id_daily_bonus_icon);
        final AnimationDrawable dailyBonusIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.daily_bonus_icon);
        dailyBonusIcon.setImageDrawable(dailyBonusIconAnim);
        dailyBonusIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                dailyBonusIconAnim.start();
            }
        }, 500L);
        // The daily bonus icon opens the login bonus, claimable only on a new login day.
        dailyBonusContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (inside) {
                            // On an old login day this opens the dialog with claiming off, but
                            // only if no dialog was created earlier in this activity.
                            showLoginBonus(GameUtils.isNewLoginDay(context));
                        }
                        v.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        missionIconContainer = (RelativeLayout) findViewById(R.id.id_mission_icon_container);
        missionIcon = (ImageView) findViewById(R.id.id_mission_icon);
        missionBubble = (RelativeLayout) findViewById(R.id.id_mission_bubble);
        missionBubbleText = (TextView) findViewById(R.id.id_mission_bubble_text);

        final AnimationDrawable missionIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.mission_icon);
        missionIcon.setImageDrawable(missionIconAnim);
        missionIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                missionIconAnim.start();
            }
        }, 500L);
        // The mission icon opens the mission list unless it is already showing.
        missionIconContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (inside && !missionDialog.isShowing()) {
                            missionDialog.show(getString(R.string.mission_bonus));
                        }
                        v.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Both press animations last 50 ms; only the press-down one keeps its end state, so the
        // view stays small while held.
        pressDownAnimation.setDuration(50L);
        pressDownAnimation.setFillAfter(true);
        pressUpAnimation.setDuration(50L);

        newGameIcon = (ImageView) findViewById(R.id.id_new_game);
        newGameContainer = (RelativeLayout) findViewById(R.id.id_new_game_container);
        // The new-game icon shows the promotion dialog on demand, without the counters that limit
        // its automatic showing.
        newGameContainer.setOnTouchListener(new View.OnTouchListener() {
            private Rect bounds;
            private boolean inside = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(pressDownAnimation);
                        inside = true;
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (bounds == null) {
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        }
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        if (inside && !adDialog.isShowing()) {
                            adDialog.show(R.drawable.scratch_fun_ad, getString(R.string.new_game_ad_content), false);
                        }
                        v.startAnimation(pressUpAnimation);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.startAnimation(pressUpAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // A launch without extras makes getExtras return null and the empty catch turns that into
        // no reward; with a positive RewardCardNum the cards are granted and announced in the
        // primary dialog.
        try {
            Bundle bundle = getIntent().getExtras();
            int id = bundle.getInt("RewardCardId");
            int num = bundle.getInt("RewardCardNum");
            if (num > 0) {
                rewardCardId = id;
                rewardCardNum = num;
                showRewardDialog(true);
            }
        } catch (Exception e) {
        }

        rateDialog = (RateDialog) findViewById(R.id.id_rate_dialog);
        rateDialog.setCallBack(new RateDialog.RateListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            @Override
            public void onClose(boolean withAnim) {
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(withAnim);
            }

            // Opens the app's store page through a market URI; a failure to start it is ignored
            // and the rating dialog still closes.
            @Override
            public void onRate(boolean isFiveStars) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fendefen.guaguahappy_classic"));
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                rateDialog.dismiss(false);
            }

            // Opens a mail chooser with the share subject; no mail app being present is ignored.
            @Override
            public void onFeedback(boolean isFiveStars) {
                try {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_brandmark));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.go_email)));
                } catch (ActivityNotFoundException ex) {
                }
                rateDialog.dismiss(false);
            }
        });

        resultDialog = (ResultDialog) findViewById(R.id.id_result_dialog);
        resultDialog.setCallBack(new ResultDialog.ResultListener() {
            @Override
            public void onShow() {
                dimBg.setVisibility(View.VISIBLE);
                refillNativeAd();
            }

            // Leaving goes to the Leave activity and finishes the lobby.
            @Override
            public void onLeave() {
                Intent intent = new Intent();
                intent.setClass(context, Leave.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }

            @Override
            public void close() {
                // close is handled like the other overlays' close, forcing the panel hide with
                // true.
                dimBg.setVisibility(View.GONE);
                scheduleNativeAdRefresh(true);
            }

            @Override
            public void onRate() {
                showRateDialog();
            }

            @Override
            public void resume() {

            }
        });

        // Runs after cardGrid and every dialog it may open have been found.
        initCardAdapter();

        // Analytics failures, including a missing tracker, are swallowed so they cannot stop the
        // lobby from starting.
        try {
            GuaGuaApplication application = (GuaGuaApplication) getApplication();
            analyticsTracker = application.getTracker(GuaGuaApplication.TrackerKey.APP_TRACKER);
            analyticsTracker.setScreenName("Classic Lobby");
            analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {

        }

        // Crash collection is switched on at runtime, and a view_item event records this screen.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Bundle fBundle = new Bundle();
        fBundle.putString("item_category", "screen");
        fBundle.putString("item_name", "Classic Lobby");
        GuaGuaApplication.analytics.logEvent("view_item", fBundle);

        // Stops the app with an exception when its package name does not start with the expected
        // prefix.
        if (!getPackageName().startsWith("com.fendefen.guaguahappy_classic")) {
            throw new RuntimeException("Wrong Package");
        }

        // Visit statistics restart with each lobby creation: the start time and the board play
        // count.
        SoundSettings.lobbyStartTime = System.currentTimeMillis();
        SoundSettings.littleMaryPlays = 0;
    }

    /**
     * Releases what this activity owns: the billing connection, the last native ad and the banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled so no later call can use a closed client.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * On the first back press, closes one open overlay per press in the fixed order below, or
     * shows the leave dialog with today's stats when none is open. Repeats and other keys go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While a board is on screen the back key is consumed and nothing closes.
            if (gameInProgress) {
                return true;
            }

            // This order sets priority when several overlays are open at once, e.g. the shop
            // closes before the message dialogs.
            if (specialOfferDialog != null && specialOfferDialog.isOfferShowing()) {
                specialOfferDialog.dismiss();
                return true;
            }
            if (shopDialog != null && shopDialog.isShowing()) {
                shopDialog.dismiss(false);
                return true;
            }
            if (loginBonusDialog != null && loginBonusDialog.isVisible()) {
                loginBonusDialog.hide(false);
                return true;
            }
            if (missionDialog != null && missionDialog.isShowing()) {
                missionDialog.dismiss(false, true);
                return true;
            }
            if (msgDialog != null && msgDialog.isShowing()) {
                msgDialog.dismiss(false, false);
                return true;
            }
            if (msgDialogSecondary != null && msgDialogSecondary.isShowing()) {
                msgDialogSecondary.dismiss(false, false);
                return true;
            }
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss(false);
                return true;
            }
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss(false);
                return true;
            }
            if (cardStoreDialog != null && cardStoreDialog.isShowing()) {
                cardStoreDialog.dismiss(false);
                return true;
            }
            if (prizeRecordDialog != null && prizeRecordDialog.isShowing()) {
                prizeRecordDialog.dismiss(false);
                return true;
            }
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss(false);
                return true;
            }

            int totalFree = GameUtils.getTodayTotalTickets(this);

            // Chooses the next scratch mission by today's count: under 50 the 50-card goal with
            // 750 coins, then 100 for 1500, 250 for 5000, 500 for 10000, 1000 for 25000, and no
            // text at 1000 or more. Example: 120 gives the 250 goal with 5000.
            String pretext =
                    totalFree >= 50
                            ? totalFree >= 100
                            ? totalFree >= 250
                            ? totalFree >= 500
                            ? totalFree >= 1000 ? ""
                            : getString(R.string.dialog_leave_ap_incoming_mission, getString(R.string.mission_daily_scratched_card_1000, totalFree), getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, 25000)))
                            : getString(R.string.dialog_leave_ap_incoming_mission, getString(R.string.mission_daily_scratched_card_500, totalFree), getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, 10000)))
                            : getString(R.string.dialog_leave_ap_incoming_mission, getString(R.string.mission_daily_scratched_card_250, totalFree), getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, 5000)))
                            : getString(R.string.dialog_leave_ap_incoming_mission, getString(R.string.mission_daily_scratched_card_100, totalFree), getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, 1500)))
                            : getString(R.string.dialog_leave_ap_incoming_mission, getString(R.string.mission_daily_scratched_card_50, totalFree), getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, 750)));

            // Today's top prize, total tickets and won prize fill the leave message, followed by
            // the mission text.
            String prestring = getString(R.string.dialog_leave_ap_message,
                    String.format(FormatStrings.countFormat, GameUtils.getTodayTopPrize(this)),
                    String.format(FormatStrings.moneyFormat, GameUtils.getTodayTotalTickets(this)),
                    String.format(FormatStrings.countFormat, GameUtils.getTodayWinPrize(this)),
                    pretext);

            resultDialog.show(getString(R.string.dialog_leave_ap_title), prestring);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Stops timers, music, ad refreshes and the snow effect, saves state and records the time of
     * leaving for onResume's timeout check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the gift countdown is cancelled here; onResume restarts it from the stored
        // remaining time.
        cancelGiftTimer();
        // The visit duration is measured from resumeTimeMillis; a missing tracker is ignored.
        try {
            analyticsTracker.send(new HitBuilders.TimingBuilder()
                    .setCategory("Classic Duration")
                    .setValue(System.currentTimeMillis() - resumeTimeMillis)
                    .setVariable("LobbyVariable")
                    .setLabel("LobbyLabel")
                    .build());
        } catch (Exception e) {

        }
        GameUtils.backupMoney(this);
        if (SoundSettings.music) {
            GameUtils.pauseBgm();
            GameUtils.stopBgm();
        }
        // Pending native ad loads are dropped; onResume posts a new one.
        if (!adsDisabled) {
            delayHandler.removeCallbacks(adRefreshTask);
        }
        IronSource.onPause(this);
        // The listener stays registered while a rewarded video is showing, so a reward that
        // arrives during the pause still reaches it.
        if (!rewardedVideoShowing) {
            IronSource.removeRewardedVideoListener();
        }
        if (adView != null) {
            adView.pause();
        }
        // Read by onResume: more than 900000 ms since this time sends the player back to the
        // Launcher.
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
        if (xmasMode) {
            snowEffectView.setVisibility(View.GONE);
            snowEffectView.setIsStart(false);
        }
        if (promoteIconAnim != null) {
            promoteIconAnim.stop();
        }
        // The offer icon is hidden on every pause and shown again on resume only during an offer
        // hour.
        hideSpecialOffer();
    }

    /**
     * Returns to the Launcher after an absence of over 15 minutes or when an ad is pending;
     * otherwise reloads ads, balance, settings, music, timers and the grid, then decides on an
     * interstitial, the login bonus and the special offer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        resumeTimeMillis = now;
        // 900000 ms is 15 minutes since onPause stamped lastLeaveTime.
        if (GuaGuaApplication.adPending || (now - GuaGuaApplication.lastLeaveTime) > 900000L) {
            goToLauncher();
            return;
        }

        SharedState.scale = getResources().getDisplayMetrics().density;
        // Starts loading an interstitial for later; the one shown below is whatever the
        // application already holds.
        GuaGuaApplication.loadInterstitialAd(this);

        // Loads a native ad at once, not after the usual 30-second delay.
        if (!adsDisabled) {
            delayHandler.post(adRefreshTask);
        }
        // The balance is reread because purchases or the scratch room may have changed it.
        actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, GameUtils.getMoney(context)));
        xmasMode = GameUtils.isHolidaySeason(this);
        cardAdapter.setXmas(xmasMode);
        cardAdapter.randomizeSpin(IronSource.isRewardedVideoAvailable());
        cardAdapter.notifyDataSetChanged();
        // Daily statistics and the login mission are updated before the grid and the missions are
        // refreshed.
        GameUtils.resetTodayStatsIfNeeded(this);
        GameUtils.updateMissionLogin(this);
        refreshCardGrid();
        SharedPreferences userDataPrefs = getSharedPreferences(
                "USER_DATA", Context.MODE_PRIVATE);
        if (userDataPrefs != null) {
            // Player settings are reloaded on every resume, so changes made in the settings dialog
            // or elsewhere apply here.
            SoundSettings.quotes = userDataPrefs.getBoolean("QUOTES_SWITCH", true);
            SoundSettings.soundEnabled = userDataPrefs.getBoolean("SOUND_SWITCH", true);
            SoundSettings.vibrateOn = userDataPrefs.getBoolean("VIBRATION_SWITCH", false);
            SoundSettings.music = userDataPrefs.getBoolean("MUSIC_SWITCH", true);
            SoundSettings.scratchEffect = userDataPrefs.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            SoundSettings.autoMark = userDataPrefs.getBoolean("AUTO_MARK_SWITCH", true);
            if (SoundSettings.music) {
                // bgmRawId is 0 only before any track was chosen, so the first resume starts the
                // lobby track.
                if (bgmRawId == 0) {
                    bgmRawId = R.raw.swamp;
                }
                GameUtils.pauseBgm();
                GameUtils.stopBgm();
                GameUtils.playBackground(this, bgmRawId);
                GameUtils.resumeBgm();
            }
        }

        // A remaining cooldown restarts the countdown with the gift disabled; zero or less enables
        // the gift.
        long remaining = GameUtils.getGiftRemaining(context);
        if (remaining > 0L) {
            startGiftTimer(remaining);
            giftStatus.setEnable(false);
        } else {
            giftStatus.setEnable(true);
        }

        // A new animation drawable is made on each resume because onPause stops the previous one.
        promoteIconAnim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.promote_ad_icon_anim);
        newGameIcon.setBackground(promoteIconAnim);
        newGameIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                promoteIconAnim.start();
            }
        }, 500L);

        if (missionDialog != null) {
            missionDialog.refreshMissions();
        }

        // Any error while showing the interstitial is only logged.
        try {
            InterstitialAd interstitialAd = GuaGuaApplication.getInterstitialAd(this);
            if (interstitialAd != null) {
                // At most one interstitial per 270000 ms, i.e. 4.5 minutes, tracked in the
                // application's lastAdShownTime.
                if (now - GuaGuaApplication.lastAdShownTime > 270000L) {
                    // New players are spared until today's total tickets reach 5, and nothing
                    // shows right after a rewarded video or a purchase.
                    if (!SharedState.newPlayer || GameUtils.getTodayTotalTickets(context) >= 5) {
                        if (!rewardedVideoShowing && !purchaseMade) {
                            interstitialAd.show(this);
                            GuaGuaApplication.lastAdShownTime = now;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("TEST", e.toString());
        }

        // The login bonus waits while msgDialog is open, e.g. when a reward from the launching
        // Intent is still on screen.
        if (!msgDialog.isShowing()) {
            tryShowLoginBonus();
        }

        // Cleared only after the interstitial and login-bonus checks above have read it.
        if (purchaseMade) {
            purchaseMade = false;
        }
        IronSource.onResume(this);
        // Right after a video the listener was never removed, so only the flag is cleared;
        // otherwise the listener is registered again.
        if (rewardedVideoShowing) {
            rewardedVideoShowing = false;
        } else {
            IronSource.setLevelPlayRewardedVideoListener(rewardedVideoListener);
        }
        if (xmasMode) {
            snowEffectView.setVisibility(View.VISIBLE);
            snowEffectView.setIsStart(true);
        }
        // During an offer hour the icon and countdown run to the end of that hour, computed as in
        // the offer icon's touch handler.
        if (isSpecialOfferHour()) {
            Calendar now2 = Calendar.getInstance();
            int minute = now2.get(Calendar.MINUTE);
            int second = now2.get(Calendar.SECOND);
            int elapsed = (minute * 60 + second);
            int remaining2 = 60 * 59 + 60 - elapsed;

            showSpecialOffer(remaining2 * 1000);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Publishes the counter view's measured size to the application each time focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GuaGuaApplication.counterViewWidth = counterView.getViewWidth();
        GuaGuaApplication.counterViewHeight = counterView.getViewHeight();
    }

    /**
     * Adds cardCount cards of cardId and returns the value addCardCount gives back; returns 0
     * before onCreate has set context.
     */
    public int giveCards(int cardId, int cardCount) {
        if (context == null) {
            return 0;
        }
        return GameUtils.addCardCount(this, cardId, cardCount);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
