/*
 * Pays the given coins into the lobby's balance and animates the money counter from the old
 * balance. It then shows the lobby's secondary message dialog with the amount, and plays the win
 * sound when sounds are loaded and enabled.
 */
package com.fendefen.guaguahappy_classic;

import com.fendefen.guaguahappy_classic.widget.MsgDialog;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SoundSettings;

/**
 * Pays coins earned in the lobby (a mission, a video) and shows what was earned.
 */
public class RewardDialogTask implements Runnable {
    private final Lobby lobby;
    private final int coins;

    public RewardDialogTask(Lobby lobby, int coins) {
        this.lobby = lobby;
        this.coins = coins;
    }

    @Override
    public void run() {
        // When the lobby is finishing, nothing is paid and no dialog is shown.
        if (lobby.isFinishing()) {
            return;
        }
        long money = GameUtils.addMoney(lobby, coins);
        // addMoney returns the new balance, so money - coins is the starting value; with 500 held
        // and 100 earned, money is 600 and the count runs from 500 up by 100.
        AnimationHelper.animateCounter(lobby.actionBar.getMoneyText(), money - coins, coins);
        lobby.actionBar.getMoneyText().setText(String.format(FormatStrings.moneyFormat, money));

        final MsgDialog dialog = lobby.msgDialogSecondary;
        dialog.setTitleRes(R.string.dialog_reward_title);
        dialog.setMsgRes(lobby.getString(R.string.mission_earn_money, String.format(FormatStrings.countFormat, coins)));
        dialog.setOkBtnVisibility(true);
        dialog.setOkBtnTextAndVideo(R.string.button_yeah, false);
        // The callback dims the screen behind the dialog while it is shown and removes the dim on
        // hide.
        dialog.setCallBack(new MsgDialog.Callback() {
            @Override
            public void onShow() {
                dialog.setBackgroundColor(0xA0000000);
            }

            @Override
            public void onHide(boolean confirmed, boolean withAnim) {
                dialog.setBackgroundColor(0);
            }

            @Override
            public void onOkClick() {
                dialog.dismiss(true, false);
            }
        });
        dialog.showDefault(false);

        if (GameUtils.soundLoaded && SoundSettings.soundEnabled) {
            GameUtils.soundPool.play(lobby.winSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
