/*
 * Full-screen overlay that starts hidden, swallows every touch so nothing behind it reacts, and
 * shows a title, a close button and four IapBox items inflated from a layout. All four boxes share
 * one touch listener: it shrinks a box on press, restores it on release, and reports the box's tag
 * (10000 to 10003) to the DialogListener only if the finger lifted inside that box. dismiss hides
 * the overlay, either at once or after a slide animation on the inner container, and then calls
 * the listener's close. setCallBack must run before any box is released or dismiss is called,
 * because both call the listener directly.
 */
package app.ui.loginbonus;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;
import com.fendefen.guaguahappy_classic.widget.IapBox;

public class IapDialogView extends RelativeLayout {

    private final int maskColor = 0xBF000000;
    private final int transparentColor = 0x00000000;
    private boolean showing;

    /**
     * Always this once initViews has run; dismiss does nothing while it is null.
     */
    private IapDialogView dialogRoot;

    /**
     * dismiss animates only this container, so the root and its background stay visible until the
     * slide ends.
     */
    private RelativeLayout animContainer;

    private TextView titleText;
    private Button closeButton;

    private IapBox leftTopBox;
    private IapBox rightTopBox;
    private IapBox leftBottomBox;
    private IapBox rightBottomBox;

    private DialogListener listener;

    public IapDialogView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the layout's views as children of this, so every findViewById below depends on
        // this running first.
        RelativeLayout.inflate(getContext(), R.layout.iap_dialog, this);

        dialogRoot = this;
        setVisibility(View.GONE);

        // Consume all touches so they do not reach views behind the dialog.
        dialogRoot.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);

        // Shrinks to 90% around the box centre in 50 ms; setFillAfter keeps it shrunk until the
        // release animation replaces it.
        final ScaleAnimation pressAnim = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pressAnim.setDuration(50);
        pressAnim.setFillAfter(true);


        // Grows back from 90% to full size, so it needs no fill-after.
        final ScaleAnimation releaseAnim = new ScaleAnimation(0.9f, 1, 0.9f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnim.setDuration(50);

        // One instance serves all four boxes, so inside and bounds always describe the box that
        // received the last ACTION_DOWN.
        OnTouchListener itemTouchListener = new OnTouchListener() {

            // Whether the pointer is still inside the pressed box; only then does release select it.
            boolean inside = true;
            Rect bounds;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IapBox targetBox = (IapBox) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        targetBox.setItemPressed(true);
                        targetBox.startAnimation(pressAnim);
                        inside = true;
                        // Records the box's bounds in parent coordinates, the same space used by
                        // the MOVE check.
                        bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the box, so adding left and top
                        // converts them to parent coordinates. Example: for a box spanning 100 to
                        // 300, a touch at x=250 becomes 350, which is outside.
                        inside = bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        break;

                    case MotionEvent.ACTION_UP:
                        targetBox.setItemPressed(false);
                        targetBox.startAnimation(releaseAnim);
                        if (inside) {
                            // The tag holds one of the ids set below, and the cast unboxes it.
                            listener.onIapBoxSelected((int) targetBox.getTag());
                        }
                        break;
                }

                // Returning true for every action keeps the MOVE and UP events coming to this
                // listener.
                return true;
            }
        };


        titleText = (TextView) findViewById(R.id.id_dialog_title_text);

        closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });

        leftTopBox = (IapBox) findViewById(R.id.id_iap_box_left_top);
        rightTopBox = (IapBox) findViewById(R.id.id_iap_box_right_top);
        leftBottomBox = (IapBox) findViewById(R.id.id_iap_box_left_bottom);
        rightBottomBox = (IapBox) findViewById(R.id.id_iap_box_right_bottom);

        leftTopBox.setOnTouchListener(itemTouchListener);
        rightTopBox.setOnTouchListener(itemTouchListener);
        leftBottomBox.setOnTouchListener(itemTouchListener);
        rightBottomBox.setOnTouchListener(itemTouchListener);

        // These tags are the ids that onIapBoxSelected receives.
        leftTopBox.setTag(10000);
        rightTopBox.setTag(10001);
        leftBottomBox.setTag(10002);
        rightBottomBox.setTag(10003);

    }


    public void dismiss(boolean withAnim) {
        if (dialogRoot != null) {
            if (withAnim) {
                // The hide is deferred to onAnimationEnd so the container stays visible while it
                // slides.
                Animation dismissDialogAnim = AnimationHelper.createSlideAnimation(false, 0, 0, 0.15f, -0.02f, 150);
                dismissDialogAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialogRoot.setBackgroundColor(transparentColor);
                        dialogRoot.setVisibility(View.GONE);
                    }
                });

                animContainer.startAnimation(dismissDialogAnim);
            } else {
                dialogRoot.setBackgroundColor(transparentColor);
                dialogRoot.setVisibility(View.GONE);
            }

            // Set before an animated hide finishes, so callers see the dialog as closed at once.
            showing = false;
            listener.close();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * resId is a string resource id, not text.
     */
    public void setTitleRes(int resId) {
    	titleText.setText(resId);
    }

    public void setCallBack(DialogListener listener) {
        this.listener = listener;
    }

    public static interface DialogListener {
        void onIapBoxSelected(int boxId);

        void close();
    }

}
