/*
 * Runs the scratch-card screen for the one card type named by the CardId extra. onCreate connects
 * billing and builds the views through setupLayout. onResume loads session counters, music and ad
 * refresh, and onPause writes those counters back. Each card is bound by startNextCard,
 * startCardRound or useTicket, which precompute prizeText, quoteContent and jackpotFlag;
 * onClaimClick then either reveals and settles that card or deals the next, depending on
 * cardClaimable. Rewarded videos, purchases and dialogs report back asynchronously through shared
 * flags such as doubleRewardAmount, videoForBonus, pendingSku and rewardVideoPending, which decide
 * what each later callback grants.
 */
package com.fendefen.guaguahappy_classic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.fendefen.guaguahappy_classic.cardview.GuaGuaCardBase;
import com.fendefen.guaguahappy_classic.widget.AdDialog;
import com.fendefen.guaguahappy_classic.widget.BigPrizeNewDialog;
import com.fendefen.guaguahappy_classic.widget.ComboView;
import com.fendefen.guaguahappy_classic.widget.LuckyEffectView;
import com.fendefen.guaguahappy_classic.widget.LuckyTicketDialog;
import com.fendefen.guaguahappy_classic.widget.MsgDialog;
import com.fendefen.guaguahappy_classic.widget.NativeAdPanelNew;
import com.fendefen.guaguahappy_classic.widget.PrizeRecordDialog;
import com.fendefen.guaguahappy_classic.widget.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch.ScratchOdds;

import app.scratch2.MakerImages;
import app.scratch2.SharedState;
import app.scratch2.SoundSettings;

import app.ui.loginbonus.IapDialogView;
import app.ui.loginbonus.IapInfo;
import app.ui.loginbonus.LittleMaryGameView;

import card.CardBase;
import card.CardLayout;
import card.CardRegistry;

import pricing.PriceConfig;

public class ScratchRoom extends Activity {
    /**
     * Adaptive banner created only in portrait. It stays GONE until the first next-card click
     * after it has loaded. onPause, onResume and onDestroy forward lifecycle calls to it only in
     * portrait.
     */
    protected AdView bannerAdView;

    /**
     * Sets up the final and collection fields before onCreate runs, so the reward-level array,
     * avatar table, press animations and rewarded-video listener already exist when any callback
     * uses them. Of the listener's callbacks, only onAdRewarded has a body.
     */
    public ScratchRoom() {
        rewardLevelCount = 6;
        rewardLevelClaimed = new boolean[rewardLevelCount];
        // Ten avatars in two halves. The quote bubble picks indices 0–4 for a winning card and 5–9
        // for a losing one, so the order of this table matters.
        avatarIds = new int[]{R.drawable.winne_avatar_happy,
                R.drawable.winne_avatar_normal,
                R.drawable.winne_avatar_meh,
                R.drawable.winne_avatar_money,
                R.drawable.winne_avatar_shy,
                R.drawable.winne_avatar_evil,
                R.drawable.winne_avatar_sad,
                R.drawable.winne_avatar_faint,
                R.drawable.winne_avatar_white_eye,
                R.drawable.winne_avatar_shock};
        // Press feedback that shrinks a touched button to 90% around its centre. setupLayout gives
        // both animations 50 ms and makes pressInAnim hold its end state until pressOutAnim brings
        // the button back to full size.
        pressInAnim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pressOutAnim = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        logTag = "ScratchRoom";
        rewardedVideoListener = new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdClosed(AdInfo adinfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adinfo) {
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adinfo) {
                // mainHandler is normally created in onCreate; it is created here only if the
                // field is still null. Posting moves the dialog work onto the handler's looper
                // instead of running it inside the ad callback.
                if (mainHandler == null) {
                    mainHandler = new Handler();
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The order of the checks matters: a pending double prize
                        // (doubleRewardAmount > 0) wins over the bonus flag, so every path that
                        // starts any other video first resets doubleRewardAmount to 0. Example:
                        // showPrizeDialog for 300 sets it to 600, and the reward then shows a 600
                        // prize dialog that offers no second video.
                        if (doubleRewardAmount > 0) {
                            showPrizeDialog(doubleRewardAmount, false, true);
                        } else if (videoForBonus) {
                            showBonus();
                        } else {
                            showPrizeReward(true);
                        }
                    }
                });
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adinfo) {
            }

            @Override
            public void onAdAvailable(AdInfo adinfo) {
            }

            @Override
            public void onAdUnavailable() {
            }
        };
        // onResume posts this runnable, and refreshAdPanel posts it 30 s after a panel hides, to
        // fetch a fresh native ad. onPause removes any pending post.
        refreshAdRunnable = new Runnable() {
            public void run() {
                loadNativeAd();
            }
        };
        // No purchase target yet. Every buy callback sets pendingSku just before launching a
        // billing flow, and onPurchaseGranted reads it for tip purchases.
        pendingSku = 0;
        skuDetailsMap = new HashMap<>();
    }

    /**
     * Converts the display width from pixels to density-independent pixels, the unit the adaptive
     * banner call takes. Example: 1080 px at density 2.75 is 392.7, which the cast truncates to
     * 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fisher–Yates shuffle in place using the shared GameUtils.random: each position i, counting
     * down from the end, swaps with a random index in 0..i. The argument array itself is reordered
     * and returned, so the caller's reference sees the new order.
     */
    public static int[] shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int index = GameUtils.random.nextInt(i + 1);
            // Simple swap
            int tmp = array[index];
            array[index] = array[i];
            array[i] = tmp;
        }
        return array;
    }

    /**
     * Inflates the portrait or landscape layout, binds the first card and wires every button and
     * dialog callback. It runs from onCreate before handler, nativeAdPanel, dimLayer and
     * dialogContainer are assigned, so the listeners installed here may use those fields only when
     * they fire later, not during setup. Everything after the first card lookup sits in one try
     * block: an exception there, such as a bad card class name, is printed and leaves the
     * remaining views unbound.
     */
    private void setupLayout() {
        if (!landscape) {
            setContentView(R.layout.activity_scratch_room);
        } else {
            setContentView(R.layout.activity_scratch_room_land);
        }
        ScratchOdds.resetStreak();
        totalTickets = GameUtils.getTotalTickets(ScratchRoom.this);
        // The prize ceiling grows with lifetime tickets: 20000 plus 20 per ticket, so 150 tickets
        // give 23000. onClaimClick and onResume apply the same formula again.
        ScratchOdds.prizeLimit = 20000 + (totalTickets * 20);
        cardCount = GameUtils.getMyCardValue(ScratchRoom.this, cardId);
        String strClassName = CardRegistry.getClassNames().get(cardId);
        pressInAnim.setDuration(50);
        pressInAnim.setFillAfter(true);
        pressOutAnim.setDuration(50);
        // Banner ads exist only in portrait. adLoading stays true until the banner's onAdLoaded,
        // and onClaimClick shows the banner only after that.
        if (!landscape) {
            adLoading = true;
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            bannerAdView.setVisibility(View.GONE);
            adContainer = (RelativeLayout) findViewById(R.id.id_ad_container_scratch_room);
            adContainer.addView(bannerAdView);
            loadBannerAd();
        }
        scratchCard = (GuaGuaCardBase) findViewById(R.id.giv);
        // The first scratch on an unclaimed card commits the player. cardFinished becomes true, so
        // back now asks before leaving, and the buy-change and ticket controls are disabled so the
        // card can no longer be swapped.
        scratchCard.setCallBack(new GuaGuaCardBase.ScratchListener() {
            @Override
            public void onScratchStart() {
                if (!cardClaimable) {
                    cardFinished = true;
                    buyChangeButton.setEnabled(false);
                    remainPanel.setAlpha(0f);
                    remainDiamondView.setEnabled(false);
                    remainCheaterView.setEnabled(false);
                }
                try {
                    cheatButton.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onScratch(int x, int y) {
                // Each scratch point spawns a star at the touch coordinates. The effect view is
                // made visible only in ticket rounds and big-prize rounds.
                luckyEffectView.spawnStar(x, y);
            }
        });
        luckyEffectView = (LuckyEffectView) findViewById(R.id.id_lucky_effect_view);
        luckyEffectView.setVisibility(View.GONE);
        luckyEffectView.setIsStart(false);
        // Fresh card state. cardReady lets buy-change work; cardClaimable false means the claim
        // button reveals rather than advances; leaveDialogShowing false lets the back key ask
        // again.
        cardReady = true;
        cardClaimable = false;
        shareAvailable = false;
        leaveDialogShowing = false;
        try {
            // The card's behaviour comes from a class whose name CardRegistry gives for cardId,
            // created by reflection. That class needs an accessible no-argument constructor and
            // must be a CardBase; otherwise the catch at the end of this method absorbs the
            // failure.
            final CardBase cardBase = (CardBase) Class.forName(strClassName).newInstance();
            cardConfig = cardBase;
            cardNameRes = cardBase.getNameRes();
            rewardCardCount = GameUtils.getRewardCardCount(cardId);
            scratchCard.setPrize(cardBase.getFinalImageRes(), cardBase.getIconRes(), R.drawable.coin, false,
                    cardBase.getPrizeOffset());

            // The first card uses tier 3 with slot 7770, the slot value that startNextCard and
            // startCardRound also pass for normal play. Its streak is fed back to ScratchOdds
            // before binding.
            CardLayout layout = cardConfig.createLayout(context, 3, 7770);
            ScratchOdds.updateStreak(layout.streak);
            scratchCard.bindCard(layout, cardConfig.getPrizeSize(), cardConfig.getPrizeX(), cardConfig.getPrizeY(), false);

            jackpotFlag = false;

            // A prize index of 1 to 5 marks a jackpot card. The same check runs wherever a new
            // layout is bound. While jackpotFlag is set, the claim and buy-change clicks are
            // ignored once the card is claimable, until the big prize dialog's close clears the
            // flag.
            int prizeIndex = ScratchOdds.findPrizeIndex(cardId, cardConfig.getPrizeValue());
            switch (prizeIndex) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    jackpotFlag = true;
                    break;
            }
            // prizeText keeps the prize encoded by GameUtils.encodeMoney, and every reader decodes
            // it back. quoteContent is the bubble text shown after the reveal; a leading '#'
            // selects the bottom bubble with no avatar.
            prizeText = GameUtils.encodeMoney(cardBase.getPrizeValue());
            quoteContent = ScratchOdds.buildResultText(context, cardId, cardConfig.getPrizeValue());
            quoteLayout = (RelativeLayout) findViewById(R.id.quote);
            quoteText = (TextView) findViewById(R.id.quote_text);
            quoteAvatar = (ImageView) findViewById(R.id.quote_avatar);
            giftLayout = (RelativeLayout) findViewById(R.id.gift);
            giftText = (TextView) findViewById(R.id.gift_content);
            giftButton = (Button) findViewById(R.id.id_get_btn);
            giftIcon = (ImageView) findViewById(R.id.gift_icon);
            moneyText = (TextView) findViewById(R.id.money_text);
            // Shows the stored balance, decoded from the MONEY preference. If the preferences
            // object is null, the label shows 0.
            SharedPreferences sp = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            if (sp != null) {
                long money = GameUtils.decodeMoney(sp.getString("MONEY", "0a;0b;0c;0"));
                moneyText.setText(String.format(FormatStrings.moneyFormat, money));
            } else {
                moneyText.setText(String.format(FormatStrings.moneyFormat, 0));
            }
            cardNumberText = (TextView) findViewById(R.id.card_number_text);
            cardNumberText.setText(getString(R.string.scratchroom_cards, cardCount));
            remainPanel = (RelativeLayout) findViewById(R.id.id_remain_panel);
            diamondCountText = (TextView) findViewById(R.id.id_remain_diamond_text);
            cheaterCountText = (TextView) findViewById(R.id.id_remain_cheater_text);
            diamondCountText.setText(String.valueOf(GameUtils.getTicketsBalance(context, 7772)) + " ");
            cheaterCountText.setText(String.valueOf(GameUtils.getTicketsBalance(context, 7771)) + " ");
            remainDiamondView = findViewById(R.id.id_remain_diamond);
            remainCheaterView = findViewById(R.id.id_remain_cheater);
            // Tapping the super-ticket counter (type 7772) opens msgDialog. With a positive
            // balance it offers to use one ticket; with none it leads to the lucky-ticket dialog.
            // The balance is read once and captured, so onOkClick acts on that snapshot.
            remainDiamondView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final long balance = GameUtils.getTicketsBalance(context, 7772);
                    msgDialog.setTitleRes(R.string.super_ticket_name);
                    msgDialog.setOkBtnVisibility(true);
                    if (balance > 0L) {
                        msgDialog.setOkBtnTextAndVideo(R.string.use_it, false);
                        msgDialog.setMsgRes(getString(R.string.you_have_number_thing, balance, getString(R.string.super_ticket_name)));
                    } else {
                        msgDialog.setOkBtnTextAndVideo(R.string.button_ok, false);
                        msgDialog.setMsgRes(getString(R.string.no_thing_buy_some, getString(R.string.super_ticket_name)));
                    }
                    msgDialog.setCallBack(new MsgDialog.Callback() {
                        public void onHide(boolean confirmed, boolean withAnim) {
                            dimLayer.setVisibility(View.GONE);
                            refreshAdPanel(withAnim);
                        }

                        public void onOkClick() {
                            msgDialog.dismiss(false, false);
                            // The ticket is deducted before useTicket runs, because useTicket
                            // redraws the counter from storage and so shows the reduced balance.
                            // Hiding and disabling the counters afterwards stops a second ticket
                            // being started from this panel on the same card.
                            if (balance > 0L) {
                                GameUtils.addTickets(context, 7772, -1L);
                                useTicket(7772);
                                cheatButton.setVisibility(View.GONE);
                                remainPanel.setAlpha(0f);
                                remainDiamondView.setEnabled(false);
                                remainCheaterView.setEnabled(false);
                            } else {
                                luckyTicketDialog.open();
                            }
                        }

                        public void onShow() {
                            dimLayer.setVisibility(View.VISIBLE);
                            showAdPanel();
                        }
                    });
                    msgDialog.showDefault(false);
                }
            });
            // Same flow as the super-ticket counter, but for ticket type 7771, whose balance
            // cheaterCountText shows.
            remainCheaterView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final long balance;
                    balance = GameUtils.getTicketsBalance(context, 7771);
                    msgDialog.setTitleRes(R.string.lucky_ticket_name);
                    msgDialog.setOkBtnVisibility(true);
                    if (balance > 0L) {
                        msgDialog.setOkBtnTextAndVideo(R.string.use_it, false);
                        msgDialog.setMsgRes(getString(R.string.you_have_number_thing, balance, getString(R.string.lucky_ticket_name)));
                    } else {
                        msgDialog.setOkBtnTextAndVideo(R.string.button_ok, false);
                        msgDialog.setMsgRes(getString(R.string.no_thing_buy_some, getString(R.string.lucky_ticket_name)));
                    }
                    msgDialog.setCallBack(new MsgDialog.Callback() {

                        public void onHide(boolean confirmed, boolean withAnim) {
                            dimLayer.setVisibility(View.GONE);
                            refreshAdPanel(withAnim);
                        }

                        public void onOkClick() {
                            msgDialog.dismiss(false, false);
                            if (balance > 0L) {
                                GameUtils.addTickets(context, 7771, -1L);
                                useTicket(7771);
                                cheatButton.setVisibility(View.GONE);
                                remainPanel.setAlpha(0f);
                                remainDiamondView.setEnabled(false);
                                remainCheaterView.setEnabled(false);
                            } else {
                                luckyTicketDialog.open();
                            }
                        }

                        public void onShow() {
                            dimLayer.setVisibility(View.VISIBLE);
                            showAdPanel();
                        }

                    });
                    msgDialog.showDefault(false);
                }
            });

            shareButton = (Button) findViewById(R.id.id_share_btn);
            cheatButton = (ImageView) findViewById(R.id.id_cheat_btn);
            // Starting the frame animation is deferred by 500 ms through the view's queue instead
            // of calling start during onCreate.
            final AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.lucky_ticket_anim);
            cheatButton.setImageDrawable(anim);
            cheatButton.postDelayed(new Runnable() {
                public void run() {
                    anim.start();
                }
            }, 500L);
            // Custom press handling. ACTION_DOWN records the button's bounds in parent
            // coordinates. Each ACTION_MOVE adds the view's left and top to the touch point, which
            // is relative to the view, so both are compared in the same coordinates. Releasing
            // inside opens the ticket dialog; dragging out first and then releasing does nothing.
            // Example: left 100, width 80, a move at x = -10 gives 90, outside [100, 180), so
            // inside turns false. Returning true keeps the whole gesture coming here.
            cheatButton.setOnTouchListener(new View.OnTouchListener() {
                private Rect downRect;
                private boolean inside = true;

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (inside)
                                luckyTicketDialog.open();
                            v.startAnimation(pressOutAnim);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            v.startAnimation(pressOutAnim);
                            break;

                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(pressInAnim);
                            inside = true;
                            downRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // A move can arrive before this listener has seen a down, so the
                            // bounds are taken here if none are recorded yet.
                            if (this.downRect == null)
                                this.downRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            inside = downRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                            break;
                    }
                    return true;
                }

            });
            // pickPigType returns -1 when no pig should appear for the next reveal. Any other
            // value indexes MakerImages.piggyImages and is passed on to BattleField.
            pigType = ScratchOdds.pickPigType(context);
            pigVisible = (pigType == -1) ? false : true;
            pigImageView = findViewById(R.id.id_catch_pig_image);
            pigButton = (RelativeLayout) findViewById(R.id.id_catch_pig_btn);
            // Same inside-tracking as the cheat button. A release inside plays the offer sound,
            // hides the pig and opens BattleField for a result with request code 900002. The
            // intent's action is the card price as text, and the pig type and price are added as
            // extras. onActivityResult reacts to result code 900003 by passing it on and closing.
            pigButton.setOnTouchListener(new View.OnTouchListener() {
                private Rect downRect;
                private boolean inside = true;

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.startAnimation(pressInAnim);
                            inside = true;
                            downRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            break;

                        case MotionEvent.ACTION_UP:
                            if (inside) {
                                if (GameUtils.soundLoaded && SoundSettings.soundEnabled)
                                    GameUtils.soundPool.play(specialOfferSoundId, 1f, 1f, 1, 0, 1f);
                                GameUtils.vibrator.vibrate(50L);
                                pigButton.clearAnimation();
                                pigButton.setVisibility(View.GONE);
                                Intent intent = new Intent(String.valueOf(cardConfig.getPrice()));
                                intent.putExtra("maker_extra_id", pigType);
                                intent.putExtra("card_price", cardConfig.getPrice());
                                intent.setClass(ScratchRoom.this, BattleField.class);
                                ScratchRoom.this.startActivityForResult(intent, 900002);
                            }
                            v.startAnimation(pressOutAnim);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            v.startAnimation(pressOutAnim);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (downRect == null)
                                downRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            inside = downRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                            break;
                    }
                    return true;
                }

            });
            comboButton = (Button) findViewById(R.id.id_combo_btn);
            comboView = (ComboView) findViewById(R.id.combo_view);
            // Combo play spends and pays through the stored balance. onPay animates from the
            // current balance by -cost and shows the new total that addMoney returns; onWin does
            // the same with +prize. Paying or finishing disables the combo button.
            comboView.setCallBack(new ComboView.Callback() {
                @Override
                public void onShow() {
                    dimLayer.setVisibility(View.VISIBLE);
                    if (!landscape) {
                        showAdPanel();
                    }
                }

                @Override
                public void onHide(boolean withAnim) {
                    dimLayer.setVisibility(View.GONE);
                    if (!landscape) {
                        refreshAdPanel(withAnim);
                    }
                }

                @Override
                public void onPay(int cost) {
                    comboAvailable = false;
                    updateComboButton();
                    long money = GameUtils.getMoney(context);
                    int change = -cost;
                    AnimationHelper.animateCounter(moneyText, money, change);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context, change)));
                }

                @Override
                public void onFinish() {
                    comboAvailable = false;
                    updateComboButton();
                }

                @Override
                public void onWin(int prize) {
                    long money = GameUtils.getMoney(context);
                    AnimationHelper.animateCounter(moneyText, money, prize);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context, prize)));
                }
            });
            cardInfoButton = (Button) findViewById(R.id.id_card_info_btn);
            // Ignored while the combo view is on screen. Otherwise it gives a 10 ms vibration when
            // vibration is enabled and shows the prize record for this card type.
            cardInfoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (comboView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null && SoundSettings.vibrateOn) {
                        try {
                            vibrator.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    prizeRecordDialog.show(getString(R.string.dialog_prize_record_title), cardId);
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (comboView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    shareCard();
                }
            });
            updateShareButton();
            // Starts the combo game with the current card's decoded prize, hiding any quote bubble
            // first. onClaimClick enables this button only after a winning reveal.
            comboButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (context != null) {
                        if (comboView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        try {
                            if (quoteLayout != null) {
                                quoteLayout.clearAnimation();
                                quoteLayout.setVisibility(View.GONE);
                            }
                            comboView.setPrize((int) GameUtils.decodeMoney(prizeText));
                            comboView.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            buyChangeButton = (Button) findViewById(R.id.id_buy_change_one_btn);
            // Swaps the unscratched card for a new one. Once prices are loaded it may show the tip
            // offer instead: 1 in 10 until the player has dismissed a tip, then 1 in 30. Otherwise
            // startCardRound(4) deals a card; 4 is not a special tier, so startCardRound replaces
            // it with the streak tier.
            buyChangeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (cardClaimable && jackpotFlag) {
                        return;
                    }
                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null && SoundSettings.vibrateOn) {
                        try {
                            vibrator.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (cardReady) {
                        if (PriceConfig.ready && (!tipDismissed && GameUtils.random.nextInt(10) == 0
                                || tipDismissed && GameUtils.random.nextInt(30) == 0)) {
                            showWaitressTip();
                        } else {
                            startCardRound(4);
                        }
                    }
                }
            });
            claimButton = (Button) findViewById(R.id.id_claim_btn);
            claimButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClaimClick();
                }
            });
            // The free-spin offer exists only in portrait. Agreeing starts a rewarded video for
            // the bonus game: videoForBonus true and doubleRewardAmount 0 make the reward listener
            // call showBonus, and rewardVideoPending keeps the listener registered across the
            // pause the video causes.
            if (!landscape) {
                adDialog = (AdDialog) findViewById(R.id.id_ad_dialog);
                adDialog.setTitleRes(R.string.dialog_reward_title);
                adDialog.setAgreeBtnText(R.string.button_play_video);
                adDialog.setIsAdInfoScrollViewBackgroundVisible(false);
                adDialog.setDialogHeight((int) context.getResources()
                        .getDimension(GameUtils.isLargeScreen(context) ? R.dimen.scale_470dp : R.dimen.scale_420dp));
                adDialog.setCallBack(new AdDialog.AdDialogListener() {
                    @Override
                    public void onAgree() {
                        if (IronSource.isRewardedVideoAvailable()) {
                            rewardVideoPending = true;
                            videoForBonus = true;
                            doubleRewardAmount = 0;
                            IronSource.showRewardedVideo("Scratch_Play_Little_Marry_Game");
                        }
                    }

                    @Override
                    public void onShow() {
                        dimLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onClose(boolean withAnim) {
                        dimLayer.setVisibility(View.GONE);
                    }
                });
            }
            bigPrizeDialog = (BigPrizeNewDialog) findViewById(R.id.id_big_prize_new_dialog);
            // close clears bigPrizeShowing, which makes back ignored, and jackpotFlag, which
            // blocks claim and buy-change, so closing this dialog is what lets play continue after
            // a jackpot.
            bigPrizeDialog.setCallBack(new BigPrizeNewDialog.BigPrizeCallback() {
                @Override
                public void onRateClick() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.fendefen.guaguahappy_classic"));
                    startActivity(intent);
                }

                @Override
                public void close() {
                    bigPrizeShowing = false;
                    jackpotFlag = false;
                }

                @Override
                public void onSaveClick() {
                    shareCard();
                }
            });
            msgDialog = (MsgDialog) findViewById(R.id.id_msg_dialog);
            msgDialog2 = (MsgDialog) findViewById(R.id.id_msg_dialog2);
            luckyTicketDialog = (LuckyTicketDialog) findViewById(R.id.id_lucky_ticket_dialog);
            luckyTicketDialog.setTitleRes(R.string.lucky_ticket_btn);
            luckyTicketDialog.setCallBack(new LuckyTicketDialog.Callback() {
                @Override
                public void onOpen() {
                    dimLayer.setVisibility(View.VISIBLE);
                    showAdPanel();
                }

                @Override
                public void onClose(boolean withAnim) {
                    dimLayer.setVisibility(View.GONE);
                    refreshAdPanel(withAnim);
                }

                @Override
                public void onBuy(int item) {
                    // Purchases start only after billing has connected and product details have
                    // loaded. The item maps to a product id through PriceConfig.getSku, and an id
                    // without loaded details does nothing. pendingSku records the item for
                    // onPurchaseGranted.
                    if (billingReady && skuLoaded && billingClient != null) {
                        pendingSku = item;
                        String sku = PriceConfig.getSku(item);
                        SkuDetails details = skuDetailsMap.get(sku);
                        if (details != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                            billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
                        }
                    }
                }

                @Override
                public void onUse(int type) {
                    // A ticket applies only with a positive balance and while currentSlot is still
                    // 7770. useTicket sets currentSlot to the ticket type, and onClaimClick sets
                    // it back to 7770 when it moves to a new card, so only one ticket fits each
                    // card.
                    if (GameUtils.getTicketsBalance(context, type) > 0L && currentSlot == 7770) {
                        GameUtils.addTickets(context, type, -1L);
                        useTicket(type);
                        cheatButton.setVisibility(View.GONE);
                        remainPanel.setAlpha(0f);
                        remainDiamondView.setEnabled(false);
                        remainCheaterView.setEnabled(false);
                        buyChangeButton.setEnabled(false);
                        luckyTicketDialog.close(true);
                    }
                }
            });
            prizeRecordDialog = (PrizeRecordDialog) findViewById(R.id.id_prize_record_dialog);
            prizeRecordDialog.setIsShowBtnContainer(false);
            prizeRecordDialog.setCallBack(new PrizeRecordDialog.PrizeRecordListener() {
                @Override
                public void onShow() {
                    dimLayer.setVisibility(View.VISIBLE);
                    showAdPanel();
                }

                @Override
                public void onClose(boolean withAnim) {
                    dimLayer.setVisibility(View.GONE);
                    refreshAdPanel(withAnim);
                }

                // giftCount is fixed at 10 for both messages. When reached, the 7771 counter is
                // redrawn from the stored balance and a confirmation shows; otherwise the message
                // states the requirement. msgDialog2 tints its own background semi-transparent
                // black while showing instead of toggling dimLayer.
                @Override
                public void onGift(int index, boolean reached) {
                    int giftCount = 10;
                    if (reached) {
                        cheaterCountText.setText(String.valueOf(GameUtils.getTicketsBalance(context, 7771)) + " ");
                        msgDialog2.setTitleRes(R.string.dialog_reward_title);
                        msgDialog2.setMsgRes(getString(R.string.dialog_reward_cheater_card_message, giftCount));
                        msgDialog2.setOkBtnVisibility(true);
                        msgDialog2.setOkBtnTextAndVideo(R.string.button_yeah, false);
                        msgDialog2.setCallBack(new MsgDialog.Callback() {
                            public void onShow() {
                                msgDialog2.setBackgroundColor(0xa0000000);
                            }

                            public void onHide(boolean confirmed, boolean withAnim) {
                                msgDialog2.setBackgroundColor(0);
                            }

                            public void onOkClick() {
                                msgDialog2.dismiss(true, false);
                            }
                        });
                        msgDialog2.showDefault(false);
                    } else {
                        msgDialog2.setTitleRes(R.string.button_unreach);
                        msgDialog2.setMsgRes(getString(R.string.message_complete_gift, giftCount,
                                getString(R.string.lucky_ticket_name)));
                        msgDialog2.setOkBtnVisibility(true);
                        msgDialog2.setOkBtnTextAndVideo(R.string.dialog_confirm, false);
                        msgDialog2.setCallBack(new MsgDialog.Callback() {
                            public void onShow() {
                                msgDialog2.setBackgroundColor(0xa0000000);
                            }

                            public void onHide(boolean confirmed, boolean withAnim) {
                                msgDialog2.setBackgroundColor(0);
                            }

                            public void onOkClick() {
                                msgDialog2.dismiss(true, false);
                            }
                        });
                        msgDialog2.showDefault(false);
                    }
                }

                @Override
                public void onPlay(int index) {
                }
            });
            // In landscape, the Malay, German and Polish labels are squeezed to 90% width. Any
            // failure here is ignored.
            String locale = Locale.getDefault().toString();
            try {
                if (locale.startsWith("ms")) {
                    if (landscape) {
                        claimButton.setTextScaleX(0.9f);
                    }
                } else if (locale.startsWith("de")) {
                    if (landscape) {
                        comboButton.setTextScaleX(0.9f);
                    }
                } else if (locale.startsWith("pl")) {
                    if (landscape) {
                        comboButton.setTextScaleX(0.9f);
                        shareButton.setTextScaleX(0.9f);
                    }
                }
            } catch (Exception e) {
            }
            tipDialog = (TipDialog) findViewById(R.id.id_tip_dialog);
            tipDialog.setCallBack(new TipDialog.TipDialogListener() {
                @Override
                public void onPrizeClick(int item) {
                    // Items 901–903 replace the generic product id with a tip product priced from
                    // the first three entries of the card's prize table, the same entries
                    // showWaitressTip displays. After payment, onPurchaseGranted maps the same
                    // pendingSku to startCardRound tiers 5–7.
                    if (billingReady && skuLoaded && billingClient != null) {
                        pendingSku = item;
                        String sku = PriceConfig.getSku(item);
                        int[] tipTable = ScratchOdds.getPrizeTable(cardId);
                        switch (item) {
                            case 901:
                                sku = ScratchOdds.getSkuTip(tipTable[0]);
                                break;
                            case 902:
                                sku = ScratchOdds.getSkuTip(tipTable[1]);
                                break;
                            case 903:
                                sku = ScratchOdds.getSkuTip(tipTable[2]);
                                break;
                            default:
                                break;
                        }
                        SkuDetails details = skuDetailsMap.get(sku);
                        if (details != null) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                            billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
                        }
                    }
                }

                @Override
                public void onCloseClick() {
                    // Once a tip is dismissed, tips appear less often: 1 in 30 instead of 1 in 10
                    // on buy-change, and 1 in 150 instead of 1 in 75 on a new card.
                    tipDismissed = true;
                }

                @Override
                public void close() {
                }
            });
            winSoundId = GameUtils.loadSound(this, R.raw.win);
            bigWinSoundId = GameUtils.loadSound(this, R.raw.win_big);
            specialOfferSoundId = GameUtils.loadSound(this, R.raw.spe_offer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the main button, whose role depends on cardClaimable. When false, it reveals the
     * current card, settles prize, statistics and effects, credits winnings and spends one card,
     * then sets cardClaimable so the same button reads next card. When true, it clears the bubbles
     * and deals the next card, unless the player is out of cards or a free-spin offer is due.
     * Clicks are ignored while a claimable jackpot card awaits the big prize dialog, and while the
     * combo view is visible.
     */
    private void onClaimClick() {
        if (cardClaimable && jackpotFlag) {
            return;
        }
        Vibrator vibrator = GameUtils.vibrator;
        if (vibrator != null && SoundSettings.vibrateOn) {
            try {
                vibrator.vibrate(10L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Multiplier shown in the free-spin offer text. It shrinks as the card price grows; for
        // example a 1000-priced card advertises x100. Prices not listed in the switch, such as 100
        // or 777, keep 1000.
        int spinMultiplier = 1000;
        if (cardClaimable) {
            if (comboView.getVisibility() == View.VISIBLE) {
                return;
            }
            pigButton.clearAnimation();
            pigButton.setVisibility(View.GONE);
            // A new card starts back in the normal slot, which makes tickets usable again.
            currentSlot = 7770;
            // cardCount was lowered after the last reveal, so 0 here means no card of this type is
            // left. The dialog offers rewardCardCount cards for a video when one is ready and
            // otherwise only informs. The video path clears videoForBonus and doubleRewardAmount
            // so that the reward listener grants cards.
            if (cardCount == 0L) {
                final boolean canPlayVideo = IronSource.isRewardedVideoAvailable();
                msgDialog.setTitleRes(R.string.not_enough_card);
                msgDialog.setOkBtnTextAndVideo(R.string.button_play_video, true);
                msgDialog.setOkBtnVisibility(canPlayVideo);
                if (canPlayVideo) {
                    msgDialog.setMsgRes(getString(R.string.message_watch_video_reward_card, rewardCardCount));
                } else {
                    msgDialog.setMsgRes(getString(R.string.not_enough_card));
                }
                msgDialog.setCallBack(new MsgDialog.Callback() {
                    public void onShow() {
                        dimLayer.setVisibility(View.VISIBLE);
                        showAdPanel();
                    }

                    public void onHide(boolean confirmed, boolean withAnim) {
                        dimLayer.setVisibility(View.GONE);
                        refreshAdPanel(withAnim);
                    }

                    public void onOkClick() {
                        if (canPlayVideo) {
                            rewardVideoPending = true;
                            videoForBonus = false;
                            doubleRewardAmount = 0;
                            IronSource.showRewardedVideo("Game_Over");
                        }
                        msgDialog.dismiss(false, false);
                    }
                });
                msgDialog.show(false, canPlayVideo);
                return;
            }
            // A free spin is offered once for each play-count milestone reached
            if (!landscape && IronSource.isRewardedVideoAvailable() && (!rewardLevelClaimed[0] && playCount >= 15
                    || !rewardLevelClaimed[1] && playCount >= 45
                    || !rewardLevelClaimed[2] && playCount >= 90
                    || !rewardLevelClaimed[3] && playCount >= 150
                    || !rewardLevelClaimed[4] && playCount >= 220
                    || !rewardLevelClaimed[5] && playCount >= 300)) {
                // Example: a 2000-priced card advertises x50 and a 200-priced one x500.
                switch (cardConfig.getPrice()) {
                    case 200:
                        spinMultiplier = 500;
                        break;
                    case 300:
                        spinMultiplier = 300;
                        break;
                    case 500:
                        spinMultiplier = 200;
                        break;
                    case 1000:
                        spinMultiplier = 100;
                        break;
                    case 2000:
                        spinMultiplier = 50;
                        break;
                    case 3000:
                        spinMultiplier = 35;
                        break;
                    default:
                        break;
                }
                adDialog.show(R.drawable.free_spin_img,
                        getString(R.string.special_spin_content, spinMultiplier), true);
                // Every milestone already passed is marked at once, so one offer uses them all up.
                // With playCount 100, levels 0–2 (15, 45 and 90) are set and the next offer waits
                // for 150. onResume clears these flags and playCount together, so milestones count
                // per resumed session.
                if (playCount >= 15) {
                    rewardLevelClaimed[0] = true;
                    if (playCount >= 45) {
                        rewardLevelClaimed[1] = true;
                        if (playCount >= 90) {
                            rewardLevelClaimed[2] = true;
                            if (playCount >= 150) {
                                rewardLevelClaimed[3] = true;
                                if (playCount >= 220) {
                                    rewardLevelClaimed[4] = true;
                                    if (playCount >= 300) {
                                        rewardLevelClaimed[5] = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Showing the offer deals no card; the player presses the button again to
                // continue.
                return;
            }
            if (quoteLayout != null) {
                quoteLayout.clearAnimation();
                quoteLayout.setVisibility(View.GONE);
            }
            if (giftLayout != null) {
                giftLayout.clearAnimation();
                giftLayout.setVisibility(View.GONE);
            }
            comboAvailable = false;
            updateComboButton();
            startNextCard();
            pigType = ScratchOdds.pickPigType(context);
            pigVisible = pigType != -1;
            claimButton.setText(R.string.button_claim);
            cheatButton.setVisibility(View.VISIBLE);
            remainPanel.setAlpha(1f);
            remainDiamondView.setEnabled(true);
            remainCheaterView.setEnabled(true);
            buyChangeButton.setEnabled(true);
            // Once the banner has loaded, the bottom controls are anchored above the ad container
            // with no bottom margin and the banner is shown. The layout params are changed in
            // place.
            if (!adLoading && bannerAdView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomControls.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room);
                bannerAdView.setVisibility(View.VISIBLE);
            }
        } else {
            if (comboView.getVisibility() == View.VISIBLE) {
                return;
            }
            // Reveal path: scratching effects stop, the whole card is shown, sharing becomes
            // possible, and the ticket controls are hidden and disabled.
            luckyEffectView.setVisibility(View.GONE);
            luckyEffectView.setIsStart(false);
            scratchCard.revealAll();
            shareAvailable = true;
            cardFinished = true;
            comboAvailable = false;
            updateShareButton();
            updateComboButton();
            cheatButton.setVisibility(View.GONE);
            remainPanel.setAlpha(0f);
            remainDiamondView.setEnabled(false);
            remainCheaterView.setEnabled(false);
            // Session statistics are added here and written out in onPause. Example: a 300-priced
            // card winning 500 adds 300 to totalSpend and 500 to totalWin, adds 1 each to
            // playCount, totalTickets and cardsScratched, and resets prizeLimit to 20000 + 20 ×
            // totalTickets.
            final int prize = (int) GameUtils.decodeMoney(prizeText);
            if (prize > topPrizeStat) {
                topPrizeStat = prize;
            }
            if (prize > todayTopPrize) {
                todayTopPrize = prize;
            }
            totalSpend += cardConfig.getPrice();
            totalWin += prize;
            playCount++;
            totalTickets++;
            cardsScratched++;
            ScratchOdds.prizeLimit = totalTickets * 20 + 20000;
            // Prize indices 1–5 play the big-win sound and take the big-prize path below. Any
            // other index except -1 plays the normal win sound. -1 plays nothing and is not a big
            // win.
            int prizeIndex = ScratchOdds.findPrizeIndex(cardId, prize);
            boolean bigWin;
            if (prizeIndex != -1) {
                if (prizeIndex == 1 || prizeIndex == 2 || prizeIndex == 3 || prizeIndex == 4 || prizeIndex == 5) {
                    if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                        GameUtils.soundPool.play(bigWinSoundId, 1f, 1f, 1, 0, 1f);
                    }
                    bigWin = true;
                } else {
                    if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
                        GameUtils.soundPool.play(winSoundId, 1f, 1f, 1, 0, 1f);
                    }
                    bigWin = false;
                }
            } else {
                bigWin = false;
            }
            // Each prize index is recorded once per card type. prizeHistory caches the stored row
            // and is reloaded after a new record, so a repeat win in the same session is not
            // recorded again.
            if (prizeIndex > 0) {
                boolean recorded = false;
                if (prizeHistory != null) {
                    for (int i = 0; i < prizeHistory.length; i++) {
                        if (prizeHistory[i] == prizeIndex) {
                            recorded = true;
                            break;
                        }
                    }
                }
                if (!recorded) {
                    GameUtils.recordPrize(context, cardId, prizeIndex);
                    prizeHistory = GameUtils.getPrizeRow(context, cardId);
                }
            }
            // After the reveal only one effect runs, in this order of priority: a big win shows
            // the big prize dialog with the big-win track; otherwise a pending pig bubbles up;
            // otherwise, when quotes are on, a gift or quote bubble appears.
            if (bigWin) {
                Vibrator winVibrator = GameUtils.vibrator;
                if (winVibrator != null && SoundSettings.vibrateOn) {
                    try {
                        winVibrator.vibrate(100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // musicRes stays on the big-win track, and startNextCard checks for exactly that
                // value to switch back to a normal track.
                if (musicEnabled) {
                    musicRes = R.raw.big_win_bg;
                    GameUtils.pauseBgm();
                    GameUtils.stopBgm();
                    GameUtils.playBackground(context, musicRes);
                    GameUtils.resumeBgm();
                }
                bigPrizeDialog.showPrize(prizeIndex, prize);
                bigPrizeShowing = true;
            } else if (pigVisible) {
                pigImageView.setBackgroundResource(MakerImages.piggyImages[pigType]);
                // The pig bubbles for 1.5 s and hides itself when the animation ends, unless it is
                // tapped first.
                Animation pigAnim = AnimationHelper.createBubbleAnimation(0.5f, 0.5f, 1500L);
                pigAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pigButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                pigButton.setVisibility(View.VISIBLE);
                pigButton.clearAnimation();
                pigButton.startAnimation(pigAnim);
            } else if (SoundSettings.quotes) {
                boolean giftShown = false;
                if (prize == 0) {
                    // lossCount lives in SharedState, and this method increments it at the end of
                    // the branch, after this read, so the first counted loss sees 0.
                    int misses = SharedState.lossCount;
                    // A gift bubble appears on some of the losing cards
                    if (misses == 0 || misses == 4 || misses == 10 || misses == 20 || misses % 35 == 4) {
                        Random random = GameUtils.random;
                        // The gift is a random amount from a third of the card price up to just
                        // under two thirds more than that. For price 300: 100 + nextInt(200) gives
                        // 100 to 299.
                        final int reward = cardConfig.getPrice() / 3 + random.nextInt(cardConfig.getPrice() * 2 / 3);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int duration;
                        // The early gifts at 0, 4 and 10 stay for 5 s; later ones (20, 39, 74, …)
                        // flash for only 1 s.
                        if (misses != 0 && misses != 4 && misses != 10) {
                            duration = 1000;
                        } else {
                            duration = 5000;
                        }
                        Animation giftAnim;
                        // nextInt(3) yields 0 to 2, so the bubble attaches to the top, left or
                        // right. The arrow drawable, the layout anchor and the pivot passed to
                        // createBubbleAnimation have to agree for the bubble to grow out of its
                        // arrow.
                        switch (random.nextInt(3)) {
                            case 0:
                                giftLayout.setBackgroundResource(R.drawable.bubble_up);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                giftAnim = AnimationHelper.createBubbleAnimation(0.5f, 0f, duration);
                                break;
                            case 1:
                                giftLayout.setBackgroundResource(R.drawable.bubble_left);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                giftAnim = AnimationHelper.createBubbleAnimation(0f, 0.5f, duration);
                                break;
                            case 2:
                                giftLayout.setBackgroundResource(R.drawable.bubble_right);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                giftAnim = AnimationHelper.createBubbleAnimation(1f, 0.5f, duration);
                                break;
                            default:
                                giftLayout.setBackgroundResource(R.drawable.bubble_up);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                giftAnim = AnimationHelper.createBubbleAnimation(0.5f, 0f, duration);
                                break;
                        }
                        giftLayout.setLayoutParams(params);
                        giftLayout.setVisibility(View.VISIBLE);
                        giftText.setText(getString(R.string.mission_earn_money,
                                String.format(FormatStrings.prizeFormat, reward)));
                        if (giftAnim != null) {
                            giftAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    giftLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                        }
                        giftLayout.startAnimation(giftAnim);
                        giftIcon.setImageResource(R.drawable.gift);
                        // Tapping the gift opens the reward dialog with doubling allowed. The
                        // coins are credited by that dialog's onHide, not here.
                        giftButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                giftLayout.clearAnimation();
                                giftLayout.setVisibility(View.GONE);
                                showPrizeDialog(reward, true, true);
                            }
                        });
                        giftShown = true;
                    }
                }
                if (!giftShown) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    Animation quoteAnim;
                    // A quote starting with '#' is a special message: every '#' is removed from
                    // quoteContent, and the text shows for 4 s at the bottom with no avatar. Other
                    // quotes get a random side, a 2.5 s bubble and an avatar.
                    if (!quoteContent.startsWith("#")) {
                        Random random = GameUtils.random;
                        switch (random.nextInt(3)) {
                            case 0:
                                quoteLayout.setBackgroundResource(R.drawable.bubble_up);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                quoteAnim = AnimationHelper.createBubbleAnimation(0.5f, 0f, 2500L);
                                break;
                            case 1:
                                quoteLayout.setBackgroundResource(R.drawable.bubble_left);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                quoteAnim = AnimationHelper.createBubbleAnimation(0f, 0.5f, 2500L);
                                break;
                            case 2:
                                quoteLayout.setBackgroundResource(R.drawable.bubble_right);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                quoteAnim = AnimationHelper.createBubbleAnimation(1f, 0.5f, 2500L);
                                break;
                            default:
                                quoteLayout.setBackgroundResource(R.drawable.bubble_down);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                quoteAnim = AnimationHelper.createBubbleAnimation(0.5f, 1f, 2500L);
                                break;
                        }
                        quoteAvatar.setVisibility(View.VISIBLE);
                        // Winning cards draw from avatars 0–4 and losing cards from 5–9. Example:
                        // a loss with nextInt(5) = 2 shows index 7.
                        quoteAvatar.setImageResource(avatarIds[random.nextInt(5) + (prize != 0 ? 0 : 5)]);
                    } else {
                        quoteContent = quoteContent.replace("#", "");
                        quoteLayout.setBackgroundResource(R.drawable.bubble_down);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        quoteAnim = AnimationHelper.createBubbleAnimation(0.5f, 1f, 4000L);
                        quoteAvatar.setVisibility(View.GONE);
                    }
                    quoteLayout.setLayoutParams(params);
                    quoteLayout.setVisibility(View.VISIBLE);
                    quoteText.setText(quoteContent);
                    if (quoteAnim != null) {
                        quoteAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                quoteLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                    }
                    quoteLayout.startAnimation(quoteAnim);
                    // Touching the bubble dismisses it at once, and the listener consumes the
                    // touch.
                    quoteLayout.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent event) {
                            view.clearAnimation();
                            view.setVisibility(View.GONE);
                            return true;
                        }
                    });
                }
                // Losses are counted only on this path, so reveals that show the pig, or happen
                // while quotes are off, do not move the gift schedule.
                if (prize == 0) {
                    SharedState.lossCount++;
                }
            }
            // A win enables the combo and credits the prize. The counter animates from the old
            // balance while the label is set to the new total returned by addMoney.
            if (prize != 0) {
                comboAvailable = true;
                updateComboButton();
                long money = GameUtils.getMoney(context);
                AnimationHelper.animateCounter(moneyText, money, prize);
                moneyText.setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context, prize)));
                winCount++;
            }
            // The card is now settled: the button reads next card, swapping is disabled, and one
            // card of this type is spent from storage, with cardCount taking the count that call
            // returns.
            cardClaimable = true;
            cardReady = true;
            claimButton.setText(R.string.button_next_card);
            buyChangeButton.setEnabled(false);
            cardCount = GameUtils.addCardCount(context, cardId, -1);
            cardNumberText.setText(getString(R.string.scratchroom_cards, cardCount));
        }
    }

    /**
     * Only logs the outcome; code 0 is the billing library's OK. The goods were granted in
     * onPurchaseGranted before consumption was requested.
     */
    private void onConsumeResponse(BillingResult result, String token) {
        int responseCode = result.getResponseCode();
        if (responseCode == 0) {
            Log.d(logTag, "Consume Purchase OK response!");
        }
    }

    /**
     * Receives the results of every billing flow started from this screen. Only OK (0) with a
     * non-null list grants anything, calling onPurchaseGranted once per purchase. User-cancelled
     * (1), already-owned (7), developer error (5) and all other codes are only logged.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        switch (result.getResponseCode()) {
            case 0:
                if (purchases != null) {
                    Log.d("TEST", "Scratchroom --- BillingClient.BillingResponseCode.OK");
                    for (Purchase purchase : purchases) {
                        onPurchaseGranted(purchase);
                    }
                } else {
                    Log.d(logTag, "Null Purchase List Returned from OK response!");
                }
                break;
            case 1: //user canceled
                Log.i(logTag, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7: //already owned
                Log.i(logTag, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5:
                Log.e(logTag, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            default:
                Log.d(logTag, "BillingResult [" + result.getResponseCode() + "]: " + result.getDebugMessage());
                break;
        }
    }

    /**
     * Sizes the banner to the current width and requests an ad. The listener only clears
     * adLoading; showing the banner is left to onClaimClick.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adLoading) {
                    adLoading = false;
                }
            }

        });
    }

    /**
     * Deals a normal card after a claim. It stops with the no-card dialog when the cached
     * cardCount is 0 or the stored count is 0 or less. The tier comes from
     * ScratchOdds.evaluateStreak over today's tickets plus this session's, and the new card's
     * prize, quote and jackpot state are computed before any tip offer.
     */
    private void startNextCard() {
        if (cardCount == 0L) {
            showNoCardDialog();
            return;
        }
        // pickBackgroundMusic runs even with music off, so musicRes stops naming the big-win track
        // and this switch happens only once.
        if (musicRes == R.raw.big_win_bg) {
            pickBackgroundMusic();
            if (musicEnabled) {
                GameUtils.pauseBgm();
                GameUtils.stopBgm();
                GameUtils.playBackground(context, musicRes);
                GameUtils.resumeBgm();
            }
        }
        if (scratchCard == null) {
            return;
        }
        if (cardConfig == null) {
            return;
        }
        if (GameUtils.getMyCardValue(context, cardId) <= 0) {
            showNoCardDialog();
            return;
        }
        cardFinished = false;
        int streakTier = ScratchOdds.evaluateStreak(todayTickets + playCount);
        CardLayout layout = cardConfig.createLayout(context, streakTier, 7770);
        ScratchOdds.updateStreak(layout.streak);
        scratchCard.bindCard(layout, cardConfig.getPrizeSize(), cardConfig.getPrizeX(), cardConfig.getPrizeY(), false);
        scratchCard.reset();
        prizeText = GameUtils.encodeMoney(cardConfig.getPrizeValue());
        quoteContent = ScratchOdds.buildResultText(context, cardId, cardConfig.getPrizeValue());
        cardClaimable = false;
        shareAvailable = false;
        jackpotFlag = false;

        int prizeIndex = ScratchOdds.findPrizeIndex(cardId, cardConfig.getPrizeValue());
        switch (prizeIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                jackpotFlag = true;
                break;
        }
        updateShareButton();
        // Tips also appear at random on a new card, but only once prices are loaded: 1 in 75, or 1
        // in 150 after the player has dismissed one.
        if (PriceConfig.ready) {
            if ((tipDismissed == false && GameUtils.random.nextInt(75) == 0) ||
                    tipDismissed && GameUtils.random.nextInt(150) == 0) {
                showWaitressTip();
            }
        }
    }

    /**
     * Same dialog as the out-of-cards case in onClaimClick. The OK button is visible only when a
     * rewarded video is ready, and the video's reward grants rewardCardCount cards through
     * showPrizeReward(true).
     */
    private void showNoCardDialog() {
        final boolean canPlayVideo = IronSource.isRewardedVideoAvailable();
        msgDialog.setOkBtnTextAndVideo(R.string.button_play_video, true);
        msgDialog.setOkBtnVisibility(canPlayVideo);
        msgDialog.setTitleRes(R.string.not_enough_card);
        if (canPlayVideo) {
            msgDialog.setMsgRes(getString(R.string.message_watch_video_reward_card, rewardCardCount));
        } else {
            msgDialog.setMsgRes(getString(R.string.not_enough_card));
        }
        msgDialog.setCallBack(new MsgDialog.Callback() {
            public void onHide(boolean confirmed, boolean withAnim) {
                dimLayer.setVisibility(View.GONE);
                refreshAdPanel(withAnim);
            }

            public void onOkClick() {
                if (canPlayVideo) {
                    rewardVideoPending = true;
                    videoForBonus = false;
                    doubleRewardAmount = 0;
                    IronSource.showRewardedVideo("Game_Over");
                }
                msgDialog.dismiss(false, false);
            }

            public void onShow() {
                dimLayer.setVisibility(View.VISIBLE);
                showAdPanel();
            }

        });
        msgDialog.show(false, canPlayVideo);
    }

    /**
     * Shown when back is pressed on a card that was started but not settled. Leaving spends one
     * card of this type and finishes; cancelling keeps playing. leaveDialogShowing prevents
     * stacked dialogs and is cleared on each way out, including the dismiss that onPause triggers.
     */
    private void showLeaveConfirm() {
        if (leaveDialogShowing) {
            return;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_leave_message));
        builder.setTitle(getString(R.string.dialog_leave_title));
        builder.setPositiveButton(getString(R.string.dialog_leave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GameUtils.addCardCount(context, cardId, -1);
                dialog.dismiss();
                leaveDialogShowing = false;
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                leaveDialogShowing = false;
            }
        });
        leaveDialogShowing = true;
        leaveDialog = builder.create();
        leaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                leaveDialogShowing = false;
            }
        });
        leaveDialog.show();
    }

    /**
     * Offers a coin reward. Non-positive amounts and a finishing activity show nothing. firstTime
     * selects msgDialog together with dimLayer and the ad panel; otherwise msgDialog2 with its own
     * tint. Coins are credited in onHide only when it reports confirmed as false, by a post to
     * mainHandler. Choosing the video instead sets doubleRewardAmount to twice the amount, which
     * the reward listener later shows as a new dialog that cannot be doubled.
     */
    private void showPrizeDialog(final int amount, final boolean doubleAble, final boolean firstTime) {
        if (amount <= 0 || ((Activity) context).isFinishing()) {
            return;
        }
        boolean canPlayVideo = doubleAble && IronSource.isRewardedVideoAvailable();
        final MsgDialog dialog = firstTime ? msgDialog : msgDialog2;
        dialog.setTitleRes(R.string.dialog_reward_title);
        dialog.setMsgRes(getString(R.string.dialog_accident_reward_message_scratch_page,
                String.format(FormatStrings.prizeFormat, amount))
                + ((canPlayVideo) ? "\n" + getString(R.string
                .dialog_double_the_money) : ""));
        dialog.setOkBtnVisibility(true);
        if (canPlayVideo) {
            dialog.setOkBtnTextAndVideo(R.string.button_play_video, true);
        } else {
            dialog.setOkBtnTextAndVideo(R.string.button_yeah, false);
        }
        dialog.setCallBack(new MsgDialog.Callback() {
            public void onHide(boolean confirmed, boolean withAnim) {
                if (confirmed) {
                    return;
                }
                if (firstTime) {
                    dimLayer.setVisibility(View.GONE);
                    refreshAdPanel(withAnim);
                } else {
                    dialog.setBackgroundColor(Color.TRANSPARENT);
                }
                if (mainHandler == null) {
                    mainHandler = new Handler();
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        // addMoney returns the new balance, so the animation starts from money -
                        // amount. Example: balance 1000 plus 250 animates from 1000 to 1250.
                        long money = GameUtils.addMoney(context, amount);
                        AnimationHelper.animateCounter(moneyText, money - amount, amount);
                        moneyText.setText(String.format(FormatStrings.moneyFormat, money));
                    }

                });

            }

            public void onOkClick() {
                if (canPlayVideo) {
                    doubleRewardAmount = amount * 2;
                    rewardVideoPending = true;
                    videoForBonus = false;
                    IronSource.showRewardedVideo("double_prize");
                    dialog.dismiss(false, true);
                } else {
                    dialog.dismiss(true, false);
                }
            }

            public void onShow() {
                if (firstTime) {
                    dimLayer.setVisibility(View.VISIBLE);
                    showAdPanel();
                } else {
                    dialog.setBackgroundColor(0xa0000000);
                }

            }

        });
        dialog.show(false, canPlayVideo);
    }

    /**
     * Grants rewardCardCount cards of this type in storage right away through addRewardCards, then
     * shows the message. cardCount and its label change only when the dialog hides. immediate
     * picks msgDialog with dimLayer and the ad panel, or msgDialog2 with its own tint.
     * showBonusWidget depends on rewardCardCount being read synchronously here, because it
     * restores the field right after this call.
     */
    private void showPrizeReward(final boolean immediate) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        final int newCardCount = addRewardCards(cardId, rewardCardCount);
        final MsgDialog dialog;
        if (immediate) {
            dialog = msgDialog;
        } else {
            dialog = msgDialog2;
        }
        dialog.setTitleRes(R.string.dialog_reward_title);
        dialog.setMsgRes(getString(R.string.mission_earn, getString(cardNameRes)) + ("x" + rewardCardCount));
        dialog.setOkBtnVisibility(true);
        dialog.setOkBtnTextAndVideo(R.string.button_yeah, false);
        dialog.setIsShowLittleVideo(false);
        dialog.setCallBack(new MsgDialog.Callback() {
            public void onShow() {
                if (immediate) {
                    dimLayer.setVisibility(View.VISIBLE);
                    showAdPanel();
                } else {
                    dialog.setBackgroundColor(0xa0000000);
                }
            }

            public void onHide(boolean confirmed, boolean withAnim) {
                if (immediate) {
                    dimLayer.setVisibility(View.GONE);
                    refreshAdPanel(withAnim);
                } else {
                    dialog.setBackgroundColor(Color.TRANSPARENT);
                }
                cardCount = newCardCount;
                cardNumberText.setText(getString(R.string.scratchroom_cards, cardCount));
            }

            public void onOkClick() {
                dialog.dismiss(true, false);
            }
        });
        dialog.showDefault(false);
    }

    /**
     * Values 0–4 map to the five tracks, each with probability 1 in 5.
     */
    private void pickBackgroundMusic() {
        switch (GameUtils.random.nextInt(5)) {
            default:
                musicRes = R.raw.bach;
                break;

            case 0:
                musicRes = R.raw.lucky;
                break;

            case 1:
                musicRes = R.raw.roll;
                break;

            case 2:
                musicRes = R.raw.sunshine;
                break;

            case 3:
                musicRes = R.raw.soundoff;
                break;

            case 4:
                musicRes = R.raw.bach;
                break;
        }
    }

    /**
     * Requests one native ad. An ad that loads while the activity is finishing, destroyed or being
     * recreated for a configuration change is destroyed at once. Otherwise the previous ad is
     * destroyed before the new one fills nativeAdPanel, which is then marked filled so that
     * showAdPanel will show it.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000002")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativead) {
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            nativead.destroy();
                            return;
                        }
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = nativead;
                        populateNativeAd(nativead, nativeAdPanel);
                        nativeAdPanel.setIsFillAD(true);
                    }
                });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
        builder.withNativeAdOptions(adOptions);
        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String.format("domain: %s, code: %d, message: %s", adError.getDomain(), adError.getCode(), adError.getMessage());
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
     * Saving the share image needs storage access: the media-images permission from API 33,
     * external-storage write before that. Without it, the permission is requested and
     * onRequestPermissionsResult repeats the start once granted. With it, and a prize image
     * present, a blocking progress dialog shows while ShareImageTask renders and saves.
     */
    private void shareCard() {
        String permission;
        if (Build.VERSION.SDK_INT >= 33) {
            permission = "android.permission.READ_MEDIA_IMAGES";
        } else {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    PERMISSION_REQUEST_CODE);
        } else if (scratchCard.getPrizeBackground() != null &&
                context != null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog = ProgressDialog.show(context, null,
                        getResources().getString(R.string.share_creating), true);
                new ShareImageTask().execute(new Void[]{null});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the native ad panel over a dialog only in portrait with ads enabled, and only after an
     * ad has filled it. Dialog show callbacks call this, and their hide callbacks call
     * refreshAdPanel.
     */
    final void showAdPanel() {
        if (!landscape && !adsDisabled) {
            if (nativeAdPanel.getIsFillAD() && !nativeAdPanel.isShowing()) {
                nativeAdPanel.show();
            }
        }
    }

    /**
     * Plays the offer sound and shows one of three tip pictures with prices for the card's first
     * three prize-table entries. The same three entries choose the product ids in the tip dialog's
     * onPrizeClick.
     */
    private void showWaitressTip() {
        if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
            GameUtils.soundPool.play(specialOfferSoundId, 1f, 1f, 1, 0, 1f);
        }
        int[] prizeTable = ScratchOdds.getPrizeTable(cardId);
        int res = R.drawable.tip_waiteress_1;
        switch (GameUtils.random.nextInt(3)) {
            case 0:
                res = R.drawable.tip_waiteress_1;
                break;
            case 1:
                res = R.drawable.tip_waiteress_2;
                break;
            case 2:
                res = R.drawable.tip_waiteress_3;
        }
        tipDialog.show(res, ScratchOdds.getTipPrice(prizeTable[0]), ScratchOdds.getTipPrice(prizeTable[1]), ScratchOdds.getTipPrice(prizeTable[2]));
    }

    /**
     * Fetches price details for every product this screen sells. PriceConfig.ready is cleared
     * first so tip offers wait for fresh prices, and it is set again only after the loop has
     * stored each product in skuDetailsMap and its price string in PriceConfig.
     */
    private void queryProducts() {
        Log.d(logTag, "startQueryProduct");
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

        skuList.add("sku_tip_1");
        skuList.add("sku_tip_2");
        skuList.add("sku_tip_3");
        skuList.add("sku_tip_4");
        skuList.add("sku_tip_5");
        skuList.add("sku_tip_6");
        skuList.add("sku_tip_8");
        skuList.add("sku_tip_10");
        skuList.add("sku_tip_12");
        skuList.add("sku_tip_15");
        skuList.add("sku_tip_20");
        skuList.add("sku_tip_25");
        skuList.add("sku_tip_30");
        skuList.add("sku_tip_35");
        skuList.add("sku_tip_50");
        skuList.add("sku_tip_60");
        skuList.add("sku_tip_65");
        skuList.add("sku_tip_100");
        skuList.add("sku_tip_200");

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType("inapp");
        // skuLoaded turns true as soon as this callback runs, and the map is cleared before
        // refilling. Any exception in the loop, including one from a null list, is logged and
        // leaves PriceConfig.ready false.
        billingClient.querySkuDetailsAsync(builder.build(), (BillingResult billingResult, List<SkuDetails> list) -> {
            try {
                skuLoaded = true;
                skuDetailsMap.clear();
                for (SkuDetails skudetail : list) {
                    String sku = skudetail.getSku();
                    skuDetailsMap.put(sku, skudetail);
                    if (sku.equals("sku_coins_50000")) {
                        PriceConfig.priceCoins50000 = skudetail.getPrice();
                    } else if (sku.equals("sku_coins_200000")) {
                        PriceConfig.priceCoins200000 = skudetail.getPrice();
                    } else if (sku.equals("sku_coins_450000")) {
                        PriceConfig.priceCoins450000 = skudetail.getPrice();
                    } else if (sku.equals("sku_coins_1500000")) {
                        PriceConfig.priceCoins1500000 = skudetail.getPrice();
                    } else if (sku.equals("sku_cheater_card_20")) {
                        PriceConfig.priceCheater20 = skudetail.getPrice();
                    } else if (sku.equals("sku_cheater_card_50")) {
                        PriceConfig.priceCheater50 = skudetail.getPrice();
                    } else if (sku.equals("sku_cheater_card_100")) {
                        PriceConfig.priceCheater100 = skudetail.getPrice();
                    } else if (sku.equals("sku_diamond_card_5")) {
                        PriceConfig.priceDiamond5 = skudetail.getPrice();
                    } else if (sku.equals("sku_diamond_card_20")) {
                        PriceConfig.priceDiamond20 = skudetail.getPrice();
                    } else if (sku.equals("sku_diamond_card_50")) {
                        PriceConfig.priceDiamond50 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_1")) {
                        PriceConfig.priceTip1 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_2")) {
                        PriceConfig.priceTip2 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_3")) {
                        PriceConfig.priceTip3 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_4")) {
                        PriceConfig.priceTip4 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_5")) {
                        PriceConfig.priceTip5 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_6")) {
                        PriceConfig.priceTip6 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_8")) {
                        PriceConfig.priceTip8 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_10")) {
                        PriceConfig.priceTip10 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_12")) {
                        PriceConfig.priceTip12 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_15")) {
                        PriceConfig.priceTip15 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_20")) {
                        PriceConfig.priceTip20 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_25")) {
                        PriceConfig.priceTip25 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_30")) {
                        PriceConfig.priceTip30 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_35")) {
                        PriceConfig.priceTip35 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_50")) {
                        PriceConfig.priceTip50 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_60")) {
                        PriceConfig.priceTip60 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_65")) {
                        PriceConfig.priceTip65 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_100")) {
                        PriceConfig.priceTip100 = skudetail.getPrice();
                    } else if (sku.equals("sku_tip_200")) {
                        PriceConfig.priceTip200 = skudetail.getPrice();
                    }
                }
                PriceConfig.ready = true;
            } catch (Exception e) {
                Log.e("ScratchRoom", e.toString());
            }
        });
    }

    /**
     * Rebinds the current card with a ticket layout instead of dealing a new one. It does not
     * deduct the ticket; callers do that first. The usage count for the ticket type is read,
     * decides whether this use is boosted, and is stored incremented. Boosted uses switch to slot
     * 7774 for type 7772 and to 7773 otherwise; other uses keep the layout built with the ticket
     * type. Afterwards currentSlot holds the type, and cardFinished makes back ask before leaving.
     */
    private void useTicket(int type) {
        if (scratchCard == null) {
            return;
        }
        if (cardConfig == null) {
            return;
        }
        CardLayout normalLayout = cardConfig.createLayout(context, 1, type);
        // Every 12th lucky ticket or 6th super ticket (and the first ones) gives a boosted card
        boolean boosted;
        switch (type) {
            case 7771: {
                long used = GameUtils.getUsedLuckyTickets(this);
                // The count is read before it is incremented. Example for lucky tickets: used 5 is
                // boosted, used 12 is boosted because 12 % 12 == 0, and used 13 is not.
                boosted = !(used >= 12L && used % 12L != 0L);
                GameUtils.saveUsedLuckyTickets(this, used + 1L);
                cheaterCountText.setText(String.valueOf(GameUtils.getTicketsBalance(context, 7771)) + " ");
                break;
            }
            case 7772: {
                long used = GameUtils.getUsedSuperTickets(this);
                boosted = !(used >= 6L && used % 6L != 0L);
                GameUtils.saveUsedSuperTickets(this, used + 1L);
                diamondCountText.setText(String.valueOf(GameUtils.getTicketsBalance(context, 7772)) + " ");
                break;
            }
            default: {
                long used = GameUtils.getUsedLuckyTickets(this);
                boosted = !(used >= 12L && used % 12L != 0L);
                GameUtils.saveUsedLuckyTickets(this, used + 1L);
                break;
            }
        }
        CardLayout layout;
        if (boosted) {
            if (type == 7772) {
                layout = cardConfig.createLayout(context, 1, 7774);
            } else {
                layout = cardConfig.createLayout(context, 1, 7773);
            }
        } else {
            layout = normalLayout;
        }
        scratchCard.bindCard(layout, cardConfig.getPrizeSize(), cardConfig.getPrizeX(),
                cardConfig.getPrizeY(), true);
        prizeText = GameUtils.encodeMoney(cardConfig.getPrizeValue());
        quoteContent = ScratchOdds.buildResultText(context, cardId, cardConfig.getPrizeValue());
        cardClaimable = false;
        shareAvailable = false;
        jackpotFlag = false;
        int prizeIndex = ScratchOdds.findPrizeIndex(cardId, cardConfig.getPrizeValue());
        switch (prizeIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                jackpotFlag = true;
                break;
        }
        updateShareButton();
        buyChangeButton.setEnabled(false);
        currentSlot = type;
        luckyEffectView.setVisibility(View.VISIBLE);
        animateCardIn();
        cardFinished = true;
        if (musicEnabled) {
            musicRes = R.raw.big_win_bg;
            GameUtils.pauseBgm();
            GameUtils.stopBgm();
            GameUtils.playBackground(context, musicRes);
            GameUtils.resumeBgm();
        }
    }

    /**
     * Deals a replacement card with a slide-in. Tiers 5–7, bought through the tip dialog, are
     * big-prize rounds: the ticket panel, buy-change and cheat button are disabled, the lucky
     * effect and big-win track start, and bindCard gets bigPrizeMode true. Any other tier is
     * replaced by the streak tier. Scratching is off until the animation ends, and buy-change
     * comes back only for normal rounds.
     */
    private void startCardRound(int tier) {
        if (scratchCard == null) {
            return;
        }
        if (cardConfig == null) {
            return;
        }
        scratchCard.setPlayable(false);
        int streakTier = ScratchOdds.evaluateStreak(todayTickets + playCount);
        boolean showBuyButtonInTheEnd = true;
        boolean bigPrizeMode = false;
        switch (tier) {
            case 5:
            case 6:
            case 7:
                remainPanel.setAlpha(0f);
                remainDiamondView.setEnabled(false);
                remainCheaterView.setEnabled(false);
                if (musicEnabled) {
                    musicRes = R.raw.big_win_bg;
                    GameUtils.pauseBgm();
                    GameUtils.stopBgm();
                    GameUtils.playBackground(context, musicRes);
                    GameUtils.resumeBgm();
                }
                luckyEffectView.setVisibility(View.VISIBLE);
                luckyEffectView.setIsStart(true);
                buyChangeButton.setEnabled(false);
                cheatButton.setVisibility(View.GONE);
                showBuyButtonInTheEnd = false;
                bigPrizeMode = true;
                break;
            default:
                tier = streakTier;
                break;
        }

        CardLayout layout = cardConfig.createLayout(context, tier, 7770);
        ScratchOdds.updateStreak(layout.streak);
        scratchCard.bindCard(layout, cardConfig.getPrizeSize(), cardConfig.getPrizeX(), cardConfig.getPrizeY(), bigPrizeMode);
        scratchCard.reset();
        prizeText = GameUtils.encodeMoney(cardConfig.getPrizeValue());
        quoteContent = ScratchOdds.buildResultText(context, cardId, cardConfig.getPrizeValue());
        cardClaimable = false;
        shareAvailable = false;
        jackpotFlag = false;
        int prizeIndex = ScratchOdds.findPrizeIndex(cardId, cardConfig.getPrizeValue());
        switch (prizeIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                jackpotFlag = true;
                break;
        }
        Animation inAnim;
        // Portrait slides in from 1.5 card widths to the left, landscape from 1.5 heights above,
        // slowing down over 300 ms.
        if (landscape) {
            inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        inAnim.setInterpolator(new DecelerateInterpolator());
        inAnim.setDuration(300);
        final boolean enableNext = showBuyButtonInTheEnd;
        inAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                if (enableNext) {
                    buyChangeButton.setEnabled(true);
                }
                scratchCard.setPlayable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                buyChangeButton.setEnabled(false);
            }
        });
        scratchCard.startAnimation(inAnim);
    }

    /**
     * Hides the ad panel when a dialog closes and schedules a new native ad load 30 s later.
     * Removing earlier posts first keeps at most one refresh waiting.
     */
    final void refreshAdPanel(boolean withAnim) {
        if (!landscape && !adsDisabled) {
            if (nativeAdPanel.isShowing()) {
                nativeAdPanel.hide(withAnim);
                handler.removeCallbacks(refreshAdRunnable);
                handler.postDelayed(refreshAdRunnable, 30000L);
            }
        }
    }

    /**
     * Builds the Little Mary roulette after a bonus video. rollSteps (50 to 85) is drawn first so
     * that fillPrizeTable can put the chosen multiplier on the slot where the roll stops. The view
     * is added centred in dialogContainer with dimLayer shown. Any exception is printed and no
     * roulette appears.
     */
    private void showBonusWidget() {
        try {
            final int rollSteps = GameUtils.random.nextInt(36) + 50;
            IapInfo infos[] = new IapInfo[12];
            fillPrizeTable(infos, rollSteps);

            littleMaryGame = new LittleMaryGameView(context);
            littleMaryGame.setItems(infos, rollSteps);
            RelativeLayout.LayoutParams bonusParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bonusParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bonusWidgetShowing = true;
            dimLayer.setVisibility(View.VISIBLE);
            dialogContainer.addView(littleMaryGame, bonusParams);
            showAdPanel();
            if (dialogContainer != null) {
                Animation anim = AnimationHelper.createSlideAnimation(true, 0f, 0f, 0.2f, 0f, 150L);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationStart(Animation animation) {

                    }

                });
                littleMaryGame.startAnimation(anim);
                if (SoundSettings.music) {
                    musicRes = R.raw.big_win_bg;
                    GameUtils.pauseBgm();
                    GameUtils.stopBgm();
                    GameUtils.playBackground(this, musicRes);
                    GameUtils.resumeBgm();
                }
            }
            littleMaryGame.setCallBack(new LittleMaryGameView.Callback() {
                public void onRollFinished(int index) {
                }

                public void onLeave(int index) {
                    dimLayer.setVisibility(View.GONE);
                    dialogContainer.removeView(littleMaryGame);
                    littleMaryGame = null;
                    bonusWidgetShowing = false;
                    refreshAdPanel(false);
                    // prizeTable[index][1] is the multiplier placed on the landing slot, used here
                    // as the number of cards: landing on x20 grants 20 cards. The field is then
                    // set back to this card type's default.
                    rewardCardCount = prizeTable[index][1];
                    showPrizeReward(true);
                    rewardCardCount = GameUtils.getRewardCardCount(cardId);
                    if (SoundSettings.music) {
                        pickBackgroundMusic();
                        GameUtils.pauseBgm();
                        GameUtils.stopBgm();
                        GameUtils.playBackground(context, musicRes);
                        GameUtils.resumeBgm();
                    }

                }

                public boolean start() {
                    return true;
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the roulette result before the roll and lays out the 12 slots around it. The landing
     * slot is (rollSteps - 1) % 12, so 50 steps stop on slot 1 and 61 on slot 0. The card price
     * picks a 12-entry multiplier set; special-offer rounds force a fixed result, and other rounds
     * pick by a roll of 0–999 against cumulative thresholds. Each slot's multiplier goes to infos
     * for display and to prizeTable for the payout.
     */
    private void fillPrizeTable(IapInfo[] infos, int rollSteps) {
        int stopSlot = (rollSteps - 1) % 12;
        prizeTable = new int[12][3];
        int cardPrice = CardRegistry.cardPriceMap().get(cardId);
        int specialOfferRound = GameUtils.getSpecialOfferPlayCount(context);
        int roll = GameUtils.random.nextInt(1000);
        int[] multipliers = new int[12];
        switch (cardPrice) {
            case 100:
                multipliers = new int[]{1000, 100, 80, 60, 50, 50, 40, 40, 30, 30, 20, 10};
                break;
            case 200:
                multipliers = new int[]{500, 50, 40, 40, 30, 30, 25, 25, 20, 20, 15, 10};
                break;
            case 300:
                multipliers = new int[]{300, 30, 30, 20, 20, 20, 10, 10, 10, 10, 5, 5};
                break;
            case 500:
                multipliers = new int[]{200, 20, 15, 15, 10, 10, 10, 5, 5, 5, 3, 3};
                break;
            case 777:
                multipliers = new int[]{150, 15, 10, 10, 7, 7, 7, 7, 3, 3, 3, 3};
                break;
            case 1000:
                multipliers = new int[]{100, 10, 7, 7, 5, 5, 5, 3, 3, 3, 2, 2};
                break;
            case 2000:
                multipliers = new int[]{50, 5, 4, 4, 3, 3, 2, 2, 2, 2, 1, 1};
                break;
            case 3000:
                multipliers = new int[]{35, 4, 4, 3, 3, 2, 2, 2, 2, 1, 1, 1};
                break;
            default:
                break;
        }
        // Special offer rounds always land on a fixed multiplier
        int fixedMultiplier;
        boolean fixedRound;
        // Example for price 300: rounds 0, 1, 3 and 6 land on x30 and round 9 on x300. Prices
        // outside the list get x1.
        if (specialOfferRound == 0 || specialOfferRound == 1 || specialOfferRound == 3 || specialOfferRound == 6) {
            if (cardPrice == 100) {
                fixedMultiplier = 100;
            } else if (cardPrice == 200) {
                fixedMultiplier = 50;
            } else if (cardPrice == 300) {
                fixedMultiplier = 30;
            } else if (cardPrice == 500) {
                fixedMultiplier = 20;
            } else if (cardPrice == 777) {
                fixedMultiplier = 15;
            } else if (cardPrice == 1000) {
                fixedMultiplier = 10;
            } else if (cardPrice == 2000) {
                fixedMultiplier = 5;
            } else if (cardPrice == 3000) {
                fixedMultiplier = 3;
            } else {
                fixedMultiplier = 1;
            }
            fixedRound = true;
        } else if (specialOfferRound == 9) {
            if (cardPrice == 100) {
                fixedMultiplier = 1000;
            } else if (cardPrice == 200) {
                fixedMultiplier = 500;
            } else if (cardPrice == 300) {
                fixedMultiplier = 300;
            } else if (cardPrice == 500) {
                fixedMultiplier = 200;
            } else if (cardPrice == 777) {
                fixedMultiplier = 150;
            } else if (cardPrice == 1000) {
                fixedMultiplier = 100;
            } else if (cardPrice == 2000) {
                fixedMultiplier = 50;
            } else if (cardPrice == 3000) {
                fixedMultiplier = 35;
            } else {
                fixedMultiplier = 1;
            }
            fixedRound = true;
        } else {
            fixedMultiplier = 1;
            fixedRound = false;
        }
        // The count is incremented after it is read, so the first bonus game uses round 0.
        GameUtils.incrementSpecialOfferPlay(context);
        int pickedMultiplier;
        if (!fixedRound) {
            switch (cardPrice) {
                case 100:
                    // Thresholds are cumulative out of 1000. For price 100: roll 0 gives x1000
                    // (0.1%), 1–3 x100, 4–13 x80, 14–63 x60, 64–173 x50, 174–323 x40, 324–573 x30,
                    // 574–823 x20 and 824–999 x10 (17.6%).
                    if (roll < 1) {
                        pickedMultiplier = 1000;
                    } else if (roll < 4) {
                        pickedMultiplier = 100;
                    } else if (roll < 14) {
                        pickedMultiplier = 80;
                    } else if (roll < 64) {
                        pickedMultiplier = 60;
                    } else if (roll < 174) {
                        pickedMultiplier = 50;
                    } else if (roll < 324) {
                        pickedMultiplier = 40;
                    } else if (roll < 574) {
                        pickedMultiplier = 30;
                    } else if (roll < 824) {
                        pickedMultiplier = 20;
                    } else if (roll < 1000) {
                        pickedMultiplier = 10;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 200:
                    if (roll < 1) {
                        pickedMultiplier = 500;
                    } else if (roll < 4) {
                        pickedMultiplier = 50;
                    } else if (roll < 14) {
                        pickedMultiplier = 40;
                    } else if (roll < 64) {
                        pickedMultiplier = 30;
                    } else if (roll < 200) {
                        pickedMultiplier = 25;
                    } else if (roll < 400) {
                        pickedMultiplier = 20;
                    } else if (roll < 700) {
                        pickedMultiplier = 15;
                    } else if (roll < 1000) {
                        pickedMultiplier = 10;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 300:
                    if (roll < 1) {
                        pickedMultiplier = 300;
                    } else if (roll < 6) {
                        pickedMultiplier = 30;
                    } else if (roll < 256) {
                        pickedMultiplier = 20;
                    } else if (roll < 700) {
                        pickedMultiplier = 10;
                    } else if (roll < 1000) {
                        pickedMultiplier = 5;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 500:
                    if (roll < 1) {
                        pickedMultiplier = 200;
                    } else if (roll < 3) {
                        pickedMultiplier = 20;
                    } else if (roll < 23) {
                        pickedMultiplier = 15;
                    } else if (roll < 323) {
                        pickedMultiplier = 10;
                    } else if (roll < 723) {
                        pickedMultiplier = 5;
                    } else if (roll < 1000) {
                        pickedMultiplier = 3;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 777:
                    if (roll < 1) {
                        pickedMultiplier = 150;
                    } else if (roll < 3) {
                        pickedMultiplier = 15;
                    } else if (roll < 23) {
                        pickedMultiplier = 10;
                    } else if (roll < 223) {
                        pickedMultiplier = 7;
                    } else if (roll < 1000) {
                        pickedMultiplier = 3;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 1000:
                    if (roll < 1) {
                        pickedMultiplier = 100;
                    } else if (roll < 3) {
                        pickedMultiplier = 10;
                    } else if (roll < 23) {
                        pickedMultiplier = 7;
                    } else if (roll < 223) {
                        pickedMultiplier = 5;
                    } else if (roll < 550) {
                        pickedMultiplier = 3;
                    } else if (roll < 1000) {
                        pickedMultiplier = 2;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 2000:
                    if (roll < 1) {
                        pickedMultiplier = 50;
                    } else if (roll < 3) {
                        pickedMultiplier = 5;
                    } else if (roll < 23) {
                        pickedMultiplier = 4;
                    } else if (roll < 173) {
                        pickedMultiplier = 3;
                    } else if (roll < 473) {
                        pickedMultiplier = 2;
                    } else if (roll < 1000) {
                        pickedMultiplier = 1;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                case 3000:
                    if (roll < 1) {
                        pickedMultiplier = 35;
                    } else if (roll < 3) {
                        pickedMultiplier = 4;
                    } else if (roll < 23) {
                        pickedMultiplier = 3;
                    } else if (roll < 173) {
                        pickedMultiplier = 2;
                    } else if (roll < 1000) {
                        pickedMultiplier = 1;
                    } else {
                        pickedMultiplier = fixedMultiplier;
                    }
                    break;
                default:
                    pickedMultiplier = fixedMultiplier;
                    break;
            }
        } else {
            pickedMultiplier = fixedMultiplier;
        }
        // shuffled is the same array as multipliers, reordered in place. The loop swaps a slot
        // holding the picked value into stopSlot; any later matches swap equal values, so the set
        // of multipliers is unchanged. If the picked value is not in the set, nothing moves.
        int[] shuffled = shuffleArray(multipliers);
        // Move the picked multiplier to the slot where the roll stops
        for (int i = 0; i < 12; i++) {
            if (shuffled[i] == pickedMultiplier && i != stopSlot) {
                int t = shuffled[stopSlot];
                shuffled[stopSlot] = pickedMultiplier;
                shuffled[i] = t;
            }
        }
        for (int i = 0; i < 12; i++) {
            int multiplier = shuffled[i];
            // Icons go by value: x10 and up use icon_card_3, x3 to x9 use icon_card_2, and lower
            // values use icon_card_1. x50 and above are highlighted.
            int iconId = multiplier >= 10 ? R.drawable.icon_card_3 : multiplier >= 3 ?
                    R.drawable.icon_card_2 : R.drawable.icon_card_1;
            infos[i] = new IapInfo();
            infos[i].iconRes = iconId;
            infos[i].title = "x" + multiplier;
            if (multiplier >= 50) {
                infos[i].highlighted = true;
            } else {
                infos[i].highlighted = false;
            }
            // Column 0 holds the card id and column 1 the multiplier; column 2 stays 0.
            prizeTable[i][0] = cardId;
            prizeTable[i][1] = multiplier;
        }
    }

    /**
     * Grants each product in a completed purchase, then consumes the purchase token so the product
     * can be bought again. Purchases not yet in the PURCHASED state return early and are not
     * consumed. Each product id maps to an amount and a category: 0 coins, 1 tickets of type 7771,
     * 2 tickets of type 7772, 3 a tip, which closes the tip dialog and starts the tier 5–7 round
     * chosen by pendingSku (901–903).
     */
    void onPurchaseGranted(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(logTag, "Purchase not completed yet, state: " + purchase.getPurchaseState());
            return;
        }
        ArrayList<String> skuList = purchase.getSkus();
        int size = skuList.size();
        int lastAmount = 0;
        int finalCardType = 0;
        for (int index = 0; index < size; index++) {
            String item = skuList.get(index);
            int finalPayAmount;
            if (item.equals("sku_coins_50000")) {
                finalPayAmount = 50000;
                finalCardType = 0;
            } else if (item.equals("sku_coins_200000")) {
                finalPayAmount = 200000;
                finalCardType = 0;
            } else if (item.equals("sku_coins_450000")) {
                finalPayAmount = 450000;
                finalCardType = 0;
            } else if (item.equals("sku_coins_1500000")) {
                finalPayAmount = 1500000;
                finalCardType = 0;
            } else if (item.equals("sku_cheater_card_20")) {
                finalPayAmount = 20;
                finalCardType = 1;
            } else if (item.equals("sku_cheater_card_50")) {
                finalPayAmount = 50;
                finalCardType = 1;
            } else if (item.equals("sku_cheater_card_100")) {
                finalPayAmount = 100;
                finalCardType = 1;
            } else if (item.equals("sku_diamond_card_5")) {
                finalPayAmount = 5;
                finalCardType = 2;
            } else if (item.equals("sku_diamond_card_20")) {
                finalPayAmount = 20;
                finalCardType = 2;
            } else if (item.equals("sku_diamond_card_50")) {
                finalPayAmount = 50;
                finalCardType = 2;
            } else if (item.equals("sku_tip_1")) {
                finalPayAmount = 1;
                finalCardType = 3;
            } else if (item.equals("sku_tip_2")) {
                finalPayAmount = 2;
                finalCardType = 3;
            } else if (item.equals("sku_tip_3")) {
                finalPayAmount = 3;
                finalCardType = 3;
            } else if (item.equals("sku_tip_4")) {
                finalPayAmount = 4;
                finalCardType = 3;
            } else if (item.equals("sku_tip_5")) {
                finalPayAmount = 5;
                finalCardType = 3;
            } else if (item.equals("sku_tip_6")) {
                finalPayAmount = 6;
                finalCardType = 3;
            } else if (item.equals("sku_tip_8")) {
                finalPayAmount = 8;
                finalCardType = 3;
            } else if (item.equals("sku_tip_10")) {
                finalPayAmount = 10;
                finalCardType = 3;
            } else if (item.equals("sku_tip_12")) {
                finalPayAmount = 12;
                finalCardType = 3;
            } else if (item.equals("sku_tip_15")) {
                finalPayAmount = 15;
                finalCardType = 3;
            } else if (item.equals("sku_tip_20")) {
                finalPayAmount = 20;
                finalCardType = 3;
            } else if (item.equals("sku_tip_25")) {
                finalPayAmount = 25;
                finalCardType = 3;
            } else if (item.equals("sku_tip_30")) {
                finalPayAmount = 30;
                finalCardType = 3;
            } else if (item.equals("sku_tip_35")) {
                finalPayAmount = 35;
                finalCardType = 3;
            } else if (item.equals("sku_tip_50")) {
                finalPayAmount = 50;
                finalCardType = 3;
            } else if (item.equals("sku_tip_60")) {
                finalPayAmount = 60;
                finalCardType = 3;
            } else if (item.equals("sku_tip_65")) {
                finalPayAmount = 65;
                finalCardType = 3;
            } else if (item.equals("sku_tip_100")) {
                finalPayAmount = 100;
                finalCardType = 3;
            } else if (item.equals("sku_tip_200")) {
                finalPayAmount = 200;
                finalCardType = 3;
            } else {
                finalPayAmount = lastAmount;
            }

            // Example: sku_cheater_card_50 gives amount 50 in category 1, so 50 tickets of type
            // 7771 are added and the counter shows the balance that addTickets returns.
            switch (finalCardType) {
                case 0: {
                    long value = GameUtils.getMoney(context);
                    AnimationHelper.animateCounter(moneyText, value, finalPayAmount);
                    moneyText.setText(String.format(FormatStrings.moneyFormat, GameUtils.addMoney(context,
                            finalPayAmount)));
                    break;
                }
                case 1: {
                    long balance = GameUtils.addTickets(context, 7771, finalPayAmount);
                    try {
                        luckyTicketDialog.refreshOwnCounts();
                        cheaterCountText.setText(String.valueOf(balance) + " ");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 2: {
                    long balance = GameUtils.addTickets(context, 7772, finalPayAmount);
                    try {
                        luckyTicketDialog.refreshOwnCounts();
                        diamondCountText.setText(String.valueOf(balance) + " ");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 3: {
                    if (tipDialog != null && tipDialog.isTipShowing()) {
                        tipDialog.hide();
                    }
                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null && SoundSettings.vibrateOn) {
                        try {
                            vibrator.vibrate(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (cardReady) {
                        switch (pendingSku) {
                            case 901:
                                startCardRound(5);
                                break;
                            case 902:
                                startCardRound(6);
                                break;
                            case 903:
                                startCardRound(7);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Any grant closes the coin shop, then a plain alert confirms what was added.
            if (coinShopDialog != null && coinShopDialog.isShowing()) {
                coinShopDialog.dismiss(false);
            }
            switch (finalCardType) {
                case 0:
                    showMessage(getString(R.string.dialog_buy_success_message, String.format(FormatStrings
                            .prizeFormat, finalPayAmount)));
                    break;
                case 1:
                    showMessage(getString(R.string.dialog_buy_lucky_tickets_success_message,
                            String.valueOf(finalPayAmount)));
                    break;
                case 2:
                    showMessage(getString(R.string.dialog_buy_super_tickets_success_message,
                            String.valueOf(finalPayAmount)));
                    break;
                case 3:
                    showMessage(getString(R.string.dialog_buy_success_all_set));
                    break;
                default:
                    break;
            }
            lastAmount = finalPayAmount;
        }
        // Consumption runs asynchronously, and its result is only logged by onConsumeResponse.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = (BillingResult billingResult, String token) -> onConsumeResponse(billingResult, token);
        this.billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Binds the ad's assets into the panel's NativeAdView. A missing icon is hidden; a missing
     * headline or call to action is made invisible but keeps its space; a missing advertiser shows
     * a fallback label. Each asset that is present is registered with the ad view, and setNativeAd
     * comes last, after all the asset views are set.
     */
    public void populateNativeAd(NativeAd nativeAd, View view) {
        NativeAdView adView = (NativeAdView) view.findViewById(R.id.id_native_ad_view);

        ImageView imageView = (ImageView) view.findViewById(R.id.id_ad_icon);
        if (nativeAd.getIcon() == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(imageView);
        }

        // Set other ad assets.
        TextView adAdvertiserView = (TextView) view.findViewById(R.id.id_sponsered_ad);
        if (nativeAd.getAdvertiser() == null) {
            adAdvertiserView.setText("Sponsored AD");
            adView.setAdvertiserView(adAdvertiserView);
        } else {
            adAdvertiserView.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(adAdvertiserView);
        }

        TextView adHeadTitleView = (TextView) view.findViewById(R.id.id_text_title);
        if (nativeAd.getHeadline() == null) {
            adHeadTitleView.setVisibility(View.INVISIBLE);
        } else {
            adHeadTitleView.setVisibility(View.VISIBLE);
            adHeadTitleView.setText(nativeAd.getHeadline());
            adHeadTitleView.setSelected(true);
            adView.setHeadlineView(adHeadTitleView);
        }

        Button adActionButton = (Button) view.findViewById(R.id.id_action_btn);
        if (nativeAd.getCallToAction() == null) {
            adActionButton.setVisibility(View.INVISIBLE);
        } else {
            adActionButton.setVisibility(View.VISIBLE);
            adActionButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(adActionButton);
        }

        // Tells the Google Mobile Ads SDK that the native ad view is populated.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Ends any existing client before creating a new one, so only one connection and one purchase
     * listener are active. On successful setup it marks billing ready and queries prices; a
     * disconnect clears billingReady, which stops the buy callbacks.
     */
    public void initBilling() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        PurchasesUpdatedListener purchasesUpdatedListener = (BillingResult billingResult, List<Purchase> list) -> {
            onPurchasesUpdated(billingResult, list);
        };
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }
        });
    }

    /**
     * Called by the reward listener when videoForBonus is set. A second call while the roulette is
     * on screen is ignored, and videoForBonus is cleared so the next video falls back to the other
     * rewards.
     */
    public void showBonus() {
        if (bonusWidgetShowing) {
            return;
        }
        showBonusWidget();
        if (videoForBonus) {
            videoForBonus = false;
        }
    }

    /**
     * Slides the ticket card in from one width to the left with an overshoot, after a 400 ms delay
     * and over 800 ms, and starts the lucky effect.
     */
    public void animateCardIn() {
        Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setInterpolator(new OvershootInterpolator());
        inAnim.setDuration(800);
        inAnim.setStartOffset(400);
        scratchCard.startAnimation(inAnim);
        luckyEffectView.setIsStart(true);
    }

    /**
     * Mirrors comboAvailable onto the combo button; callers set the flag first and then call this.
     */
    public void updateComboButton() {
        if (comboAvailable) {
            comboButton.setEnabled(true);
        } else {
            comboButton.setEnabled(false);
        }
    }

    /**
     * Mirrors shareAvailable onto the share button; callers set the flag first and then call this.
     */
    public void updateShareButton() {
        if (shareAvailable) {
            shareButton.setEnabled(true);
        } else {
            shareButton.setEnabled(false);
        }
    }

    /**
     * Frames the revealed prize image on white with a 20-unit margin and a strip below it holding
     * the app icon and the brand text, all scaled by SharedState.scale. Example at scale 2 with a
     * 600×400 image: the bitmap is 680×540, the icon is 70 px high at y 455, and the text baseline
     * is at y 504. It needs getPrizeBackground to be non-null, which both callers check first.
     */
    public Bitmap createShareBitmap() {
        Bitmap tempBM = Bitmap.createBitmap(scratchCard.getPrizeBackground().getWidth() +
                        (int) (SharedState.scale * 40.0f),
                scratchCard.getPrizeBackground().getHeight() + (int) (SharedState.scale * 70.0f),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBM);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap iconBM = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        float iconHeight = 35.0f * SharedState.scale;
        float ratio = iconHeight / iconBM.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        iconBM = Bitmap.createBitmap(iconBM, 0, 0, iconBM.getWidth(), iconBM.getHeight(),
                matrix, true);
        canvas.drawBitmap(scratchCard.getPrizeBackground(), 20.0f * SharedState.scale,
                20.0f * SharedState.scale, paint);
        canvas.drawBitmap(iconBM, 20.0f * SharedState.scale, 27.5f * SharedState.scale +
                scratchCard.getPrizeBackground().getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14.0f * SharedState.scale);
        String strCompanyName = getResources().getString(R.string.share_brandmark);
        canvas.drawText(strCompanyName, 60.0f * SharedState.scale, 52.0f * SharedState.scale +
                scratchCard.getPrizeBackground().getHeight(), paint);
        return tempBM;
    }

    /**
     * Switches on the result code, not the request code. 900003 is passed up to this activity's
     * caller and closes the screen; 900001 and any other code keep the player here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 900001:
                break;
            case 900003:
                setResult(900003);
                finish();
                break;
        }

    }

    /**
     * Order matters here: context and cardId must be set before setupLayout, which reads both, and
     * initBilling runs first so prices can load while the views are built. The native ad panel is
     * found and then its layout is inflated into it; inflate with a root attaches to that root and
     * returns it, so nativeAdPanel still refers to the same view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCutoutMode();
        }
        GameUtils.installUncaughtHandler();
        context = this;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The launching intent must carry extras with CardId; without any extras the Bundle is
        // null and this line throws.
        cardId = extras.getInt("CardId");
        landscape = CardRegistry.getLandscapeFlags().get(cardId);
        adsDisabled = GameUtils.hasPhoneAspect(context);
        if (!landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        sensorEnabled = GameUtils.isScratchEffectOn(this);
        initBilling();
        cardsScratched = 0;
        setupLayout();
        handler = new Handler();
        nativeAdPanel = (NativeAdPanelNew) findViewById(R.id.id_native_ad_panel_new);
        nativeAdPanel.setCallBack(new NativeAdPanelNew.Callback() {
            public void onShow() {
            }

            public void close() {
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeAdPanel = (NativeAdPanelNew) layoutInflater.inflate(R.layout.ad_unit_panel_new, nativeAdPanel);
        mainHandler = new Handler();
        dimLayer = (RelativeLayout) findViewById(R.id.id_drak_bg);
        // The dim layer consumes every touch, so views underneath an open dialog cannot be
        // pressed.
        dimLayer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        dialogContainer = (RelativeLayout) findViewById(R.id.id_dialog_container);
        bottomControls = (RelativeLayout) findViewById(R.id.control_btn_container_bottom);
        rootLayout = (RelativeLayout) findViewById(R.id.id_root_view);
        coinShopDialog = new IapDialogView(this);
        coinShopDialog.setTitleRes(R.string.iap_coin_shop);
        coinShopDialog.setCallBack(new IapDialogView.DialogListener() {
            @Override
            public void onIapBoxSelected(int item) {
                if (billingReady && skuLoaded && billingClient != null) {
                    pendingSku = item;
                    String sku = PriceConfig.getSku(item);
                    SkuDetails details = skuDetailsMap.get(sku);
                    if (details != null) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                        billingClient.launchBillingFlow((Activity) context, flowParams).getResponseCode();
                    }
                }
            }

            @Override
            public void close() {
            }
        });
        // In portrait the coin shop sits above the banner container so the ad does not cover it.
        if (!landscape) {
            RelativeLayout.LayoutParams coinShopDialogParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            coinShopDialogParams.addRule(RelativeLayout.ABOVE, R.id.id_ad_container_scratch_room);
            coinShopDialog.setLayoutParams(coinShopDialogParams);
        }
        rootLayout.addView(coinShopDialog);
        // Analytics failures are caught and ignored so that they cannot stop the screen from
        // opening.
        try {
            analyticsTracker = ((GuaGuaApplication) getApplication()).getTracker(GuaGuaApplication
                    .TrackerKey.APP_TRACKER);
            analyticsTracker.setScreenName("Classic ScratchRoom");
            analyticsTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Classic ScratchRoom");
        GuaGuaApplication.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    /**
     * scratchCard is set to null before super.onDestroy, so nothing may touch it afterwards. The
     * banner, the native ad and the billing connection are released here.
     */
    @Override
    protected void onDestroy() {
        scratchCard.setBackgroundDrawable(null);
        scratchCard = null;
        if (!landscape) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        super.onDestroy();
    }

    /**
     * Back is handled in priority order. It is ignored while the big prize or tip is up or the
     * combo runs; otherwise it closes the topmost open dialog. With no dialog open, it leaves at
     * once when the card is claimable, revealed with zero prize, or not yet scratched, returning
     * 1001 after 20 or more cards in this instance and 1000 otherwise. A scratched but unclaimed
     * card asks first. Repeats, and presses while the leave dialog shows, go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                !leaveDialogShowing) {
            if (bigPrizeShowing) {
                return true;
            }
            if (tipDialog != null && tipDialog.isTipShowing()) {
                return true;
            }
            if (msgDialog != null && msgDialog.isShowing()) {
                msgDialog.dismiss(false, false);
                return true;
            }
            if (msgDialog2 != null && msgDialog2.isShowing()) {
                msgDialog2.dismiss(false, false);
                return true;
            }
            if (prizeRecordDialog != null && prizeRecordDialog.isShowing()) {
                prizeRecordDialog.dismiss(false);
                return true;
            }
            if (comboView != null && comboView.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (coinShopDialog != null && coinShopDialog.isShowing()) {
                coinShopDialog.dismiss(false);
                return true;
            }
            if (luckyTicketDialog != null && luckyTicketDialog.isOpened()) {
                luckyTicketDialog.close(false);
                return true;
            }
            if (cardClaimable || (shareAvailable && GameUtils.decodeMoney(prizeText) == 0L) ||
                    !cardFinished) {
                if (cardsScratched >= 20) {
                    setResult(1001);
                } else {
                    setResult(1000);
                }
                finish();
                return true;
            }
            showLeaveConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flushes this session's counters to storage: top prize, wins, tickets and today's stats.
     * onResume zeroes the same counters afterwards, so each pause adds them exactly once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GameUtils.backupMoney(this);
        if (musicEnabled) {
            GameUtils.pauseBgm();
            GameUtils.stopBgm();
        }
        GameUtils.setTopPrize(context, topPrizeStat);
        GameUtils.addWinTimes(context, winCount);
        GameUtils.addTotalTickets(context, playCount);
        GameUtils.updateTodayStats(context, todayTopPrize, playCount, totalSpend, totalWin);

        if (leaveDialog != null && leaveDialogShowing) {
            leaveDialog.dismiss();
        }
        // The card view is the accelerometer listener that onResume registers, so it is
        // unregistered here.
        if (sensorEnabled && scratchCard != null && sensorManager != null) {
            sensorManager.unregisterListener(scratchCard);
        }
        if (!landscape && bannerAdView != null) {
            bannerAdView.pause();
        }
        if (!landscape && !adsDisabled) {
            handler.removeCallbacks(refreshAdRunnable);
        }
        IronSource.onPause(this);
        // Keep the listener while a rewarded video is still playing
        if (!rewardVideoPending) {
            IronSource.removeRewardedVideoListener();
        }
        // onResume compares its time against this value to expire an idle session.
        GuaGuaApplication.lastLeaveTime = System.currentTimeMillis();
    }

    /**
     * Continues shareCard after the permission prompt, starting the share only if the first
     * requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (scratchCard.getPrizeBackground() != null &&
                            context != null) {
                        try {
                            progressDialog = new ProgressDialog(context);
                            progressDialog = ProgressDialog.show(context, null,
                                    getResources().getString(R.string.share_creating), true);
                            new ShareImageTask().execute(new Void[]{null});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * Returning after more than 15 minutes (900000 ms) away closes the screen and sets
     * GuaGuaApplication.adPending instead of resuming. Otherwise it reloads density, restarts ad
     * refresh, music and the sensor, resets the session counters and milestone flags that onPause
     * flushed, and reloads ticket totals and the prize row. A pending rewarded video uses up the
     * flag here and leaves the listener as it is; otherwise the listener is registered again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        lastResumeTime = System.currentTimeMillis();
        if (lastResumeTime - GuaGuaApplication.lastLeaveTime > 15 * 60 * 1000L) {
            GuaGuaApplication.adPending = true;
            winCount = 0;
            totalSpend = 0;
            totalWin = 0;
            playCount = 0;
            finish();
            return;
        }
        SharedState.scale = getResources().getDisplayMetrics().density;
        if (!landscape && !adsDisabled) {
            handler.post(refreshAdRunnable);
        }
        GameUtils.resetTodayStatsIfNeeded(this);
        GameUtils.updateMissionLogin(this);
        SharedPreferences sp = getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sp != null) {
            musicEnabled = sp.getBoolean("MUSIC_SWITCH", true);
            if (musicEnabled) {
                // musicRes 0 means no track has been chosen yet. An existing choice, including the
                // big-win track, is kept across pauses.
                if (musicRes == 0) {
                    pickBackgroundMusic();
                }
                GameUtils.pauseBgm();
                GameUtils.stopBgm();
                GameUtils.playBackground(this, musicRes);
                GameUtils.resumeBgm();
            }
            topPrizeStat = sp.getInt("STATS_TOP_PRIZE", 0);
            todayTopPrize = sp.getInt("STATS_TODAY_TOP_PRIZE", 0);

        }

        winCount = 0;
        totalSpend = 0;
        totalWin = 0;
        playCount = 0;
        totalTickets = GameUtils.getTotalTickets(ScratchRoom.this);
        todayTickets = GameUtils.getTodayTotalTickets(ScratchRoom.this);
        ScratchOdds.prizeLimit = 20000 + (totalTickets * 20);
        for (int i = 0; i < rewardLevelCount; i++) {
            rewardLevelClaimed[i] = false;
        }
        prizeHistory = GameUtils.getPrizeRow(this, cardId);
        if (sensorEnabled) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Rate 2 is SensorManager.SENSOR_DELAY_UI, and the card view itself is the listener.
            sensorManager.registerListener(scratchCard, sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), 2);
        }
        scratchCard.setIsLandscape(landscape);
        if (!landscape) {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        }
        IronSource.onResume(this);
        if (rewardVideoPending) {
            rewardVideoPending = false;
        } else {
            IronSource.setLevelPlayRewardedVideoListener(rewardedVideoListener);
        }
    }

    /**
     * Adds count cards of the given type in storage and returns the new count, or returns 0 before
     * context is set.
     */
    public int addRewardCards(int cardId, int count) {
        if (context == null) {
            return 0;
        }
        return GameUtils.addCardCount(context, cardId, count);
    }

    /**
     * Keeps the window out of the display cutout area. onCreate calls this only on API 28 and
     * later.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void setCutoutMode() {
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                .LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        getWindow().setAttributes(attributes);
    }

    /**
     * Shows a one-button alert with the given text, used to confirm purchases.
     */
    public void showMessage(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
    }

    /**
     * Renders the share bitmap and saves it to the image gallery on a background thread. Then, on
     * the main thread, it closes the progress dialog and opens the share chooser with the saved
     * image's URI. Any failure leaves imageUri null, which shows the error toast instead.
     */
    private class ShareImageTask extends AsyncTask<Void, Void, Void> {
        String imageUri;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Bitmap bitmap = createShareBitmap();
                if (bitmap != null) {
                    // insertImage returns the new image's URI string, or null if saving failed.
                    imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                            "card_" + System.currentTimeMillis(), null);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,
                                    getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (imageUri == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                getResources().getString(R.string.toast_mobile_error), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share_brandmark));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_brandmark));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            context.startActivity(Intent.createChooser(intent,
                    getResources().getString(R.string.share_to)));
        }
    }

    /**
     * Identifies the storage permission request so that onRequestPermissionsResult can match it.
     */
    private static final int PERMISSION_REQUEST_CODE = 991314;

    /**
     * Card type of this screen, taken from the CardId extra. It keys card counts, prize records,
     * odds and layout flags.
     */
    private int cardId;
    /**
     * Chosen per card type by CardRegistry. It selects the layout and orientation, and in
     * landscape there are no banner, ad panel or free-spin offer.
     */
    private boolean landscape;
    private boolean adsDisabled;
    private Context context;
    /**
     * Cached count of this type's cards, refreshed from the values addCardCount returns.
     */
    long cardCount;

    private GuaGuaCardBase scratchCard;
    private CardBase cardConfig;
    /**
     * 7770 while no ticket is used on the current card; useTicket sets it to the ticket type, and
     * a new card resets it.
     */
    private int currentSlot = 7770;
    private boolean musicEnabled;
    /**
     * Current background track. 0 means none has been chosen; the big-win value tells
     * startNextCard to switch back to a normal track.
     */
    private int musicRes;
    /**
     * Set just before a rewarded video starts. It keeps onPause from removing the video listener,
     * and onResume clears it.
     */
    private boolean rewardVideoPending = false;
    private boolean sensorEnabled;
    private SensorManager sensorManager;
    private BillingClient billingClient;
    private boolean billingReady;
    private int rewardCardCount;
    private final int rewardLevelCount;
    /**
     * One flag per play-count milestone (15, 45, 90, 150, 220, 300). onClaimClick sets them when
     * it shows the free-spin offer, and onResume clears them.
     */
    private boolean[] rewardLevelClaimed;
    private boolean bigPrizeShowing;
    private boolean leaveDialogShowing;
    /**
     * True while the bound card holds prize index 1–5. It blocks claim and buy-change on the
     * claimable card until the big prize dialog closes.
     */
    private boolean jackpotFlag;

    private boolean tipDismissed;

    private TextView moneyText;
    private boolean comboAvailable;
    /**
     * True once the card has been scratched or a ticket was applied. Back then asks before leaving
     * unless the card is settled.
     */
    private boolean cardFinished;

    /**
     * False while the card is in play and true after the reveal; it selects which role the claim
     * button takes.
     */
    private boolean cardClaimable;
    /**
     * True between a reveal and the next card binding. It enables the share button and the
     * zero-prize exit on back.
     */
    private boolean shareAvailable;
    private boolean cardReady;
    /**
     * Tells the reward listener that the video was for the bonus roulette.
     */
    private boolean videoForBonus;
    /**
     * Non-zero when the running video should pay a doubled prize of this amount.
     */
    private int doubleRewardAmount;

    private boolean bonusWidgetShowing;
    private int cardNameRes;
    /**
     * Pig picked for the coming reveal, or -1 for none.
     */
    private int pigType;
    private boolean pigVisible;

    /**
     * Lifetime tickets from storage plus this session's reveals; it sets ScratchOdds.prizeLimit.
     */
    private int totalTickets;
    private int todayTickets;
    /**
     * Reveals since onCreate; onResume does not reset it. At 20 or more, back returns result 1001
     * instead of 1000.
     */
    private int cardsScratched;

    private long lastResumeTime;
    /**
     * winCount, totalSpend, totalWin and playCount hold this session's totals since the last
     * onResume; onPause writes them out.
     */
    private int winCount;
    private int totalSpend;
    private int totalWin; // total won money
    private int playCount;
    private int topPrizeStat;
    private int todayTopPrize;
    /**
     * Stored prize-record row for this card type, compared against new prize indices so each index
     * is recorded once.
     */
    private int[] prizeHistory;

    /**
     * True until the banner first loads; onClaimClick shows the banner only once this is false.
     */
    private boolean adLoading;
    private RelativeLayout adContainer;
    private RelativeLayout rootLayout;

    private int[] avatarIds;

    private final Animation pressInAnim;
    private final Animation pressOutAnim;
    private final String logTag;

    private Button shareButton;
    private Button buyChangeButton;
    private Button claimButton;
    private Button comboButton;
    private Button giftButton;
    private ImageView giftIcon;
    private Button cardInfoButton;
    TextView cardNumberText;
    private TextView quoteText;
    private ImageView quoteAvatar;
    private RelativeLayout quoteLayout;
    private RelativeLayout giftLayout;
    private TextView giftText;
    private ComboView comboView;
    private LuckyEffectView luckyEffectView;
    private PrizeRecordDialog prizeRecordDialog;
    private IapDialogView coinShopDialog;
    private BigPrizeNewDialog bigPrizeDialog;

    private AdListener adListener;
    private NativeAdPanelNew nativeAdPanel;
    /**
     * Posts native ad refreshes. mainHandler below carries the rewarded-video and prize-dialog
     * work.
     */
    private Handler handler;
    private NativeAd nativeAd;

    private LittleMaryGameView littleMaryGame;

    Handler mainHandler;

    private AdDialog adDialog;
    /**
     * msgDialog handles first-level prompts with dimLayer and the ad panel; msgDialog2 is used for
     * secondary prompts and tints its own background instead.
     */
    private MsgDialog msgDialog;
    private MsgDialog msgDialog2;
    private LuckyTicketDialog luckyTicketDialog;
    private RelativeLayout pigButton;
    private View pigImageView;

    private RelativeLayout remainPanel;
    private TextView diamondCountText;
    private TextView cheaterCountText;
    private View remainDiamondView;
    private View remainCheaterView;
    private ImageView cheatButton;
    /**
     * Full-screen layer shown behind dialogs. It consumes touches while visible.
     */
    RelativeLayout dimLayer;
    private RelativeLayout dialogContainer;
    private RelativeLayout bottomControls;

    Runnable refreshAdRunnable;
    private int winSoundId;
    private int bigWinSoundId;
    private int specialOfferSoundId;
    private ProgressDialog progressDialog;

    private AlertDialog leaveDialog;
    /**
     * Filled by fillPrizeTable for each roulette: one row per slot with the card id and the
     * multiplier.
     */
    private int[][] prizeTable;
    private Tracker analyticsTracker;
    private TipDialog tipDialog;

    LevelPlayRewardedVideoListener rewardedVideoListener;
    /**
     * Item of the most recent purchase request. Tip items 901–903 pick the big-prize tier once the
     * purchase is granted.
     */
    private int pendingSku;
    /**
     * Current card's prize, encoded by GameUtils.encodeMoney; readers decode it.
     */
    private String prizeText;
    private String quoteContent;
    /**
     * Loaded product details keyed by product id, filled by queryProducts. Buy callbacks launch a
     * flow only for ids found here.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;
    /**
     * True once the price query callback has run; buy callbacks require it together with
     * billingReady.
     */
    private boolean skuLoaded;

}
