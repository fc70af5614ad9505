/*
 * A slide dialog whose three buttons each report to the listener. Only the stay button also
 * dismisses the dialog, after calling resume; leave and rate leave closing to the listener. The
 * listener's default onClose forwards to close, so implementers write close() and ignore the
 * animation flag.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

/**
 * The leave dialog: a title, a message and the buttons leave, rate and stay.
 */
public class ResultDialog extends SlideDialog<ResultDialog.ResultListener> {
    private TextView titleText;
    private TextView msgText;

    public ResultDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.result_dialog);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        findViewById(R.id.id_leave_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onLeave();
                }
            }
        });
        findViewById(R.id.id_rate_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRate();
                }
            }
        });
        findViewById(R.id.id_stay_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.resume();
                }
                // resume is heard before the dismiss starts.
                dismiss(true);
            }
        });
    }

    /**
     * Both texts are set before slideIn, so the dialog never slides in with the previous message.
     */
    public void show(String title, String message) {
        titleText.setText(title);
        msgText.setText(message);
        slideIn();
    }

    public interface ResultListener extends Listener {
        void onLeave();

        void close();

        void onRate();

        void resume();

        /**
         * close() is heard on every hide.
         */
        default void onClose(boolean withAnim) {
            // withAnim is dropped here; close() is called the same way for animated and immediate
            // hides.
            close();
        }
    }
}
