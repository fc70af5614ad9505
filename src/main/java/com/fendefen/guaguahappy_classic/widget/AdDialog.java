/*
 * Builds on SlideDialog, which inflates the layout and provides callBack and animContainer. The
 * constructor finds the views and keeps the info area's original background, so it can be removed
 * and later restored. Callers set the title, button text and height, then call show with an image,
 * a text and the label flag, which slides the dialog in. The agree button tells the listener, when
 * there is one, and then dismisses the dialog.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.R;

/**
 * An offer with a picture, a text and an agree button: the lobby's new-game promotion and the
 * scratch room's free-spin video. Agreeing tells the listener and closes the dialog.
 */
public class AdDialog extends SlideDialog<AdDialog.AdDialogListener> {
    private TextView titleText;
    private ImageView adImage;
    private View infoScrollView;
    private Drawable infoBackground;
    private TextView infoText;
    private Button agreeButton;
    private View adLabel;

    public AdDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.ad_dialog);
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        adImage = (ImageView) findViewById(R.id.id_ad_image);
        infoScrollView = findViewById(R.id.id_ad_info_scrollview);
        // The original drawable is kept because once it is replaced by null it could not be
        // restored.
        infoBackground = infoScrollView.getBackground();
        infoText = (TextView) findViewById(R.id.id_ad_info_text);
        adLabel = findViewById(R.id.id_ad_label);
        agreeButton = (Button) findViewById(R.id.id_agree_btn);
        agreeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onAgree();
                }
                // The dismiss runs even without a listener, and after onAgree has been delivered.
                dismiss(true);
            }
        });
    }

    public void setTitleRes(int resId) {
        titleText.setText(resId);
    }

    public void setAgreeBtnText(int resId) {
        agreeButton.setText(resId);
    }

    public void setIsAdInfoScrollViewBackgroundVisible(boolean visible) {
        infoScrollView.setBackground(visible ? infoBackground : null);
    }

    public void setDialogHeight(int height) {
        // Changes the height of SlideDialog's animContainer; requestLayout makes the new height
        // take effect.
        animContainer.getLayoutParams().height = height;
        animContainer.requestLayout();
    }

    /**
     * showAdLabel marks the agree button as one that plays a video.
     */
    public void show(int imageRes, String content, boolean showAdLabel) {
        // Content is set before slideIn, so the dialog appears already showing the new image and
        // text.
        adImage.setImageResource(imageRes);
        infoText.setText(content);
        adLabel.setVisibility(showAdLabel ? VISIBLE : GONE);
        slideIn();
    }

    public interface AdDialogListener extends Listener {
        void onAgree();
    }
}
