/*
 * Fills a grid with one of three cell kinds: an animated free-spin cell, piggy bubbles, or scratch
 * cards that show either a price or a per-card amount. Callers set card ids or piggy mode and
 * counts, then call randomizeSpin, which reads getCount to place the spin cell. getView and the
 * touch handler both subtract one from positions past the spin cell to index the data arrays. Each
 * getView rebinds one inflated layout by toggling three containers' visibility, and attaches a
 * touch listener that plays press animations and reports a release inside the cell to the
 * CardSelectionListener.
 */
package app.scratch2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.fendefen.guaguahappy_classic.R;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import card.CardRegistry;

public class CardGridAdapter extends ArrayAdapter {

    /**
     * These view references are reassigned on every getView call, so they only point at the most
     * recently bound cell.
     */
    private RelativeLayout piggyContent;
    private ImageView piggyImage;
    private TextView piggyLevelText;

    private RelativeLayout adContent;
    private ImageView adImage;

    private LinearLayout cardContent;
    private ImageView cardImage;
    private TextView typeText;
    private View typeImage;

    private int cardCount;

    /**
     * Indexed by data index (position with the spin offset removed), not by grid position.
     */
    private int[] cardIds;
    private int[] amounts;
    private int[] piggyCounts;

    private boolean spinActive;
    /**
     * Grid position of the free-spin cell, meaningful only while spinActive is true.
     */
    private int spinIndex;

    private CardSelectionListener listener;

    private boolean littleMode;
    private boolean piggyMode;
    private boolean xmas = false;

    private Context context;

    public CardGridAdapter(Context context, boolean xmas) {
        super(context, 0);
        this.context = context;
        this.xmas = xmas;
        // The animation fields are built by field initializers, which run before this body.
        // Leaving the shrink in place until the release animation runs depends on setFillAfter.
        pressDownAnimation.setDuration(50);
        pressDownAnimation.setFillAfter(true);
        pressUpAnimation.setDuration(50);
    }

    @Override
    public int getCount() {
        // Example: with the spin cell active and 9 card ids there are 10 cells. Piggy mode always
        // gives 20 cells, plus the spin cell if active. With no card ids and no piggy mode there is
        // only the spin cell, or none.
        int count = 0;
        if (spinActive) {
            count++;
        }
        if (piggyMode) {
            count = count + 20;
        } else if (cardIds != null) {
            count = count + cardCount;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.gridview_card_snapshot, parent, false);
        }

        piggyContent = (RelativeLayout)convertView.findViewById(R.id.id_piggy_content);
        piggyImage = (ImageView)convertView.findViewById(R.id.id_piggy_image);
        piggyLevelText = (TextView)convertView.findViewById(R.id.id_piggy_level_text);

        cardContent = (LinearLayout)convertView.findViewById(R.id.card_content);
        cardImage = (ImageView)convertView.findViewById(R.id.card_image);
        typeText = (TextView)convertView.findViewById(R.id.id_type_text);
        typeImage = (View)convertView.findViewById(R.id.id_type_image);

        adContent = (RelativeLayout)convertView.findViewById(R.id.ad_content);
        adImage = (ImageView)convertView.findViewById(R.id.ad_image);

        // The spin cell takes the ad container and shows an animation drawable, picking the
        // holiday variant when xmas is set.
        if (spinActive && spinIndex == position) {
            final AnimationDrawable drawable = (AnimationDrawable)
                    ContextCompat.getDrawable(getContext(),
                            xmas ? R.drawable.spin_free_xmas_anim : R.drawable.spin_free_anim);
            adImage.setImageDrawable(drawable);
            // Starting the drawable is queued on the view's handler rather than called directly,
            // so it runs after getView has returned the view.
            adImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawable.start();
                }
            }, 0);
            piggyContent.setVisibility(View.GONE);
            adContent.setVisibility(View.VISIBLE);
            cardContent.setVisibility(View.GONE);
        } else {
            // Cells after the free-spin cell are shifted by one
            int index = position;
            if (spinActive && spinIndex < position) {
                index--;
            }

            // Piggy data index can reach 19, so piggyCounts and both BubbleRes arrays need at
            // least 20 entries. For example, a count of 3 gives the active image and the label
            // "X3", while 0 gives the inactive image and an empty label.
            if (piggyMode) {
                piggyImage.setImageResource(piggyCounts[index] > 0 ?
                        BubbleRes.activeImages[index] : BubbleRes.inactiveImages[index]);
                piggyLevelText.setText(piggyCounts[index] > 0 ? "X" + piggyCounts[index] : "");
                piggyContent.setVisibility(View.VISIBLE);
                adContent.setVisibility(View.GONE);
                cardContent.setVisibility(View.GONE);
            } else {
                if (littleMode) {
                    // Little mode shows per-card amounts, so amounts must be at least as long as
                    // cardIds.
                    cardImage.setImageResource(CardRegistry.getImageResources().get(cardIds[index]));
                    typeText.setText(String.format(FormatStrings.amountFormat, amounts[index]));
                    typeImage.setBackgroundResource(R.drawable.icon_little_scratcher);
                } else {
                    // The card id must be a key in both the image map and the price map, since the
                    // price is formatted straight from the map lookup.
                    cardImage.setImageResource(CardRegistry.getImageResources().get(cardIds[index]));
                    typeText.setText(String.format(FormatStrings.amountFormat, CardRegistry.cardPriceMap().get(cardIds[index])));
                    typeImage.setBackgroundResource(R.drawable.icon_coin);
                }
                piggyContent.setVisibility(View.GONE);
                adContent.setVisibility(View.GONE);
                cardContent.setVisibility(View.VISIBLE);
            }
        }

        // The handler reads piggyMode, spinActive, littleMode and listener when the touch happens,
        // not when the cell is bound. Only position is captured at bind time.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;
            private boolean inside = true;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // In piggy mode only the spin cell reacts. Other bubbles still consume the touch,
                // but they play no animation and send no callback.
                if (!piggyMode ||
                        (spinActive && spinIndex == position)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.startAnimation(pressDownAnimation);
                            inside = true;
                            // The rect is in parent coordinates, so the later check adds the
                            // view's left and top to the view-relative event coordinates.
                            rect = new Rect(view.getLeft(), view.getTop(),
                                    view.getRight(), view.getBottom());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (rect == null) {
                                rect = new Rect(view.getLeft(), view.getTop(),
                                        view.getRight(), view.getBottom());
                            }
                            inside = rect.contains(view.getLeft() + (int)event.getX(),
                                    view.getTop() + (int)event.getY());
                            break;
                        case MotionEvent.ACTION_UP:
                            // A release counts only if the last move stayed inside the bounds
                            // taken at press time.
                            if (inside && listener != null) {
                                int index = position;
                                if (spinActive && spinIndex < position) {
                                    index--;
                                }
                                if (spinActive && spinIndex == position) {
                                    listener.onFreeSpin();
                                } else {
                                    listener.onCardSelected(index, littleMode);
                                }
                            }
                        // ACTION_UP has no break and falls through here, so every release also
                        // plays the grow-back animation.
                        case MotionEvent.ACTION_CANCEL:
                            view.startAnimation(pressUpAnimation);
                            break;
                    }
                    return true;
                }
                return true;
            }
        });

        return convertView;
    }

    /**
     * Call this after setCardIds or setPiggyMode. getCount here already includes the spin cell
     * because spinActive is set first.
     */
    public void randomizeSpin(boolean active) {
        spinActive = active;
        if (spinActive) {
            // Place the free-spin cell within the first three cells
            int count = getCount() > 3 ? 3 : getCount();
            spinIndex = GameUtils.random.nextInt(count);
            if (spinIndex % 3 == 2) {
                spinIndex--;
            } else if (spinIndex % 3 == 0) {
                if (spinIndex >=3) {
                    spinIndex = spinIndex - 2;
                } else {
                    spinIndex = count == 1 ? 0 : 1;
                }
            }
        }
    }

    public void setCardIds(int[] cardIds) {
        this.cardIds = cardIds;
        // The array must be non-null. Its length is cached here for getCount.
        this.cardCount = cardIds.length;
    }

    public int[] getCardIds() {
        return cardIds;
    }

    public void setListener(CardSelectionListener listener) {
        this.listener = listener;
    }

    public void setLittleMode(boolean littleMode) {
        this.littleMode = littleMode;
    }

    public void setPiggyMode(boolean piggyMode) {
        this.piggyMode = piggyMode;
    }

    public void setXmas(boolean xmas) {
        this.xmas = xmas;
    }

    public void setAmounts(int[] amounts) {
        this.amounts = amounts;
    }

    public void setPiggyCounts(int[] piggyCounts) {
        this.piggyCounts = piggyCounts;
    }

    /**
     * The index passed to onCardSelected is already corrected for the spin cell, so it indexes
     * cardIds directly.
     */
    public interface CardSelectionListener {

        void onCardSelected(int index, boolean littleMode);

        void onFreeSpin();
    }

    /**
     * Shrinks the cell to 85% about its center over 50 ms.
     */
    private final Animation pressDownAnimation = new ScaleAnimation(
            1.0f, 0.85f, 1.0f, 0.85f,//from x, to x, from y, to y
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private final Animation pressUpAnimation = new ScaleAnimation(
            0.85f, 1.0f, 0.85f, 1.0f,//from x, to x, from y, to y
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
}
