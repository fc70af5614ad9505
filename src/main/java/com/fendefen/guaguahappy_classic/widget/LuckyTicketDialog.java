/*
 * Builds an overlay panel offering two card kinds, shown as tappable panels with "use" buttons,
 * four buy buttons and the owned count for each card. All taps go to a single Callback: onUse gets
 * card id 7771 or 7772, and onBuy gets the tag of the buy button. Child views are looked up in
 * onFinishInflate, so every view field stays null until inflation finishes. open() refreshes the
 * counts, shows the panel and slides animContainer in. close() notifies the callback first, then
 * hides the panel at once or after a slide-out.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendefen.guaguahappy_classic.AnimationHelper;
import com.fendefen.guaguahappy_classic.R;

import java.util.Locale;

import app.scratch.FormatStrings;

import app.scratch.GameUtils;

import pricing.PriceConfig;

public class LuckyTicketDialog extends RelativeLayout {
	/**
	 * self is always this; anonymous listeners use it to reach the dialog and its callback.
	 */
	private LuckyTicketDialog self;
	private Context context;
	/**
	 * opened follows open() and close() calls, not actual visibility.
	 */
	private boolean opened;

	private TextView titleText;
	private TextView cheaterCardDesc;
	private TextView ownCheaterCardText;
	private TextView cheaterPrice1;
	private TextView cheaterPrice2;
	private Button buyCheater1Button;
	private Button buyCheater2Button;
	private Button cheaterCardButton;

	private TextView diamondCardDesc;
	private TextView diamondPrice1;
	private TextView diamondPrice2;
	private Button buyDiamond1Button;
	private Button buyDiamond2Button;
	private Button diamondCardButton;
	private TextView ownDiamondCardText;
	private Button closeButton;

	private RelativeLayout luckyTicket;
	private RelativeLayout superTicket;
	private RelativeLayout animContainer;
	/**
	 * callback may be null; every dispatch checks it first.
	 */
	private Callback callback;

	public LuckyTicketDialog(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		this.self = this;
	}

	private void initViews() {
		// The panel starts hidden until open() is called.
		this.self.setVisibility(View.GONE);
		// Returning true consumes every touch that reaches the panel itself, so views underneath
		// receive none while it is shown.
		this.self.setOnTouchListener(new RelativeLayout.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		animContainer = (RelativeLayout) findViewById(R.id.id_dialog_anim_container);
		titleText = (TextView) findViewById(R.id.id_dialog_title_text);

		closeButton = (Button) findViewById(R.id.id_dialog_close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close(true);
			}
		});

		// local const
		final float scale1 = 1.0f;
		final float scale2 = 0.9f;
		final float pivotX = 0.5f;
		final float pivotY = 0.5f;
		final long duration = 35L;

		// Press feedback shrinks the card to 90% in 35 ms. fillAfter holds the pressed size until
		// releaseAnim restores it.
		final ScaleAnimation pressAnim = new ScaleAnimation(scale1, scale2, scale1, scale2,
				ScaleAnimation.RELATIVE_TO_SELF, pivotX,
				ScaleAnimation.RELATIVE_TO_SELF, pivotY);

		pressAnim.setDuration(duration);
		pressAnim.setFillAfter(true);

		final ScaleAnimation releaseAnim = new ScaleAnimation(scale2, scale1, scale2, scale1,
				ScaleAnimation.RELATIVE_TO_SELF, pivotX,
				ScaleAnimation.RELATIVE_TO_SELF, pivotY);

		// releaseAnim has no fillAfter, so after it ends the view goes back to its normal layout
		// size, which is also where the animation stops.
		releaseAnim.setDuration(duration);

		// Both card panels share this one listener instance, so rect and inside always hold the
		// state of the most recent ACTION_DOWN.
		final RelativeLayout.OnTouchListener touchListener = new RelativeLayout.OnTouchListener() {
			private Rect rect;
			private boolean inside = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every view given this listener must hold an Integer tag, or the cast throws.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.startAnimation(pressAnim);
						inside = true;
						// rect holds the view's bounds in parent coordinates. ACTION_MOVE adds the
						// view's left and top to the view-local event point before the test: with
						// left 100 and event x 30, the test point is 130, which lies inside.
						rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
						break;
					case MotionEvent.ACTION_UP:
						v.startAnimation(releaseAnim);
						// onUse fires only if the last ACTION_MOVE left the finger inside the
						// bounds recorded at ACTION_DOWN. Dragging off the card and lifting only
						// plays the release animation.
						if (inside && self.callback != null) {
							self.callback.onUse((Integer) v.getTag());
						}
						break;
					case MotionEvent.ACTION_MOVE:
						inside = rect.contains(v.getLeft() + (int) event.getX(),
								v.getTop() + (int) event.getY());
						break;
				}

				// Returning true claims the gesture, so this listener keeps receiving ACTION_MOVE
				// and ACTION_UP.
				return true;
			}
		};

		// -- card pack
		final int cheaterCardIdOffer = 7771;
		luckyTicket = (RelativeLayout) findViewById(R.id.id_lucky_ticket);
		luckyTicket.setTag(cheaterCardIdOffer);
		luckyTicket.setOnTouchListener(touchListener);

		final int diamondCardIdOffer = 7772;
		superTicket = (RelativeLayout) findViewById(R.id.id_suoer_ticket);
		superTicket.setTag(diamondCardIdOffer);
		superTicket.setOnTouchListener(touchListener);

		cheaterCardButton = (Button) findViewById(R.id.id_use_cheater_card);
		cheaterCardButton.setTag(cheaterCardIdOffer);
		cheaterCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (self.callback != null) {
					self.callback.onUse((Integer) view.getTag());
				}
			}
		});

		diamondCardButton = (Button) findViewById(R.id.id_use_diamond_card);
		diamondCardButton.setTag(diamondCardIdOffer);
		diamondCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (self.callback != null) {
					self.callback.onUse((Integer) view.getTag());
				}
			}
		});

		ownCheaterCardText = (TextView) findViewById(R.id.id_own_cheater_card_text);
		ownDiamondCardText = (TextView) findViewById(R.id.id_own_diamond_card_text);
		cheaterCardDesc = (TextView) findViewById(R.id.id_des_cheater_card);
		diamondCardDesc = (TextView) findViewById(R.id.id_des_diamond_card);
		cheaterPrice1 = (TextView) findViewById(R.id.id_price_cheater_card_1);
		cheaterPrice2 = (TextView) findViewById(R.id.id_price_cheater_card_2);
		diamondPrice1 = (TextView) findViewById(R.id.id_price_diamond_card_1);
		diamondPrice2 = (TextView) findViewById(R.id.id_price_diamond_card_2);

		// Price texts come straight from PriceConfig in button order: cheater 1 and 2, then
		// diamond 1 and 2.
		cheaterPrice1.setText(PriceConfig.priceCheater20);
		cheaterPrice2.setText(PriceConfig.priceCheater50);

		diamondPrice1.setText(PriceConfig.priceDiamond5);
		diamondPrice2.setText(PriceConfig.priceDiamond20);

		buyCheater1Button = (Button) findViewById(R.id.id_buy_cheater_card_1);
		buyCheater2Button = (Button) findViewById(R.id.id_buy_cheater_card_2);
		buyDiamond1Button = (Button) findViewById(R.id.id_buy_diamond_card_1);
		buyDiamond2Button = (Button) findViewById(R.id.id_buy_diamond_card_2);

		// These buy ids are separate from the card ids and reach the callback unchanged through
		// onBuy.
		buyCheater1Button.setTag(10004);
		buyCheater2Button.setTag(10005);
		buyDiamond1Button.setTag(10007);
		buyDiamond2Button.setTag(10008);

		// One listener serves all four buy buttons; the view's tag tells them apart.
		View.OnClickListener buyButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (self.callback != null) {
					self.callback.onBuy((Integer) view.getTag());
				}
			}
		};

		buyCheater1Button.setOnClickListener(buyButtonListener);
		buyCheater2Button.setOnClickListener(buyButtonListener);
		buyDiamond1Button.setOnClickListener(buyButtonListener);
		buyDiamond2Button.setOnClickListener(buyButtonListener);

		// fix text width
		String lang = Locale.getDefault().toString();
		float sx;
		try {
			if(lang.startsWith("fr")) {
				sx = 0.55f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
				diamondCardDesc.setTextScaleX(0.85f);

			} else if(lang.startsWith("de")) {
				sx = 0.65f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
				cheaterCardDesc.setTextScaleX(0.8f);
				diamondCardDesc.setTextScaleX(0.80f);

			} else if(lang.startsWith("pl")) {
				diamondCardDesc.setTextScaleX(0.9f);
			} else if(lang.startsWith("pt")) {
				buyCheater1Button.setTextScaleX(0.5f);
				buyCheater2Button.setTextScaleX(0.5f);
				buyDiamond1Button.setTextScaleX(0.5f);
				buyDiamond2Button.setTextScaleX(0.5f);
				cheaterCardDesc.setTextScaleX(0.85f);
				diamondCardDesc.setTextScaleX(0.72f);
			} else if(lang.startsWith("ru")) {
				sx = 0.60f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
				cheaterCardDesc.setTextScaleX(0.8f);
				diamondCardDesc.setTextScaleX(0.8f);
			} else if(lang.startsWith("es")) {
				buyCheater1Button.setTextScaleX(0.50f);
				buyCheater2Button.setTextScaleX(0.50f);
				buyDiamond1Button.setTextScaleX(0.50f);
				buyDiamond2Button.setTextScaleX(0.50f);
				cheaterCardDesc.setTextScaleX(0.8f);
				diamondCardDesc.setTextScaleX(0.7f);

			} else if(lang.startsWith("it")) {
				buyCheater1Button.setTextScaleX(0.55f);
				buyCheater2Button.setTextScaleX(0.55f);
				buyDiamond1Button.setTextScaleX(0.55f);
				buyDiamond2Button.setTextScaleX(0.55f);

				cheaterCardDesc.setTextScaleX(0.85f);
				diamondCardDesc.setTextScaleX(0.75f);
			} else if(lang.startsWith("hu")) {
				sx = 0.9f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
				diamondCardDesc.setTextScaleX(sx);
			} else if(lang.startsWith("hi")) {
				sx = 0.80f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
			} else if(lang.startsWith("bg")) {
				sx = 0.9f;
				buyCheater1Button.setTextScaleX(sx);
				buyCheater2Button.setTextScaleX(sx);
				buyDiamond1Button.setTextScaleX(sx);
				buyDiamond2Button.setTextScaleX(sx);
				cheaterCardDesc.setTextScaleX(sx);
				diamondCardDesc.setTextScaleX(0.75f);
			}
		}
		catch(Exception ex) {}
	}

	/**
	 * Callers get onClose(withAnim) from this method. With withAnim true, the view hides
	 * only after a 150 ms slide, while opened becomes false at once.
	 */
	public void close(boolean withAnim) {
		// self is assigned in the constructor, so this branch always runs.
		if(self != null) {
            if(callback != null) {
                // onClose fires before any hiding, so the callback runs while the panel is still
                // visible.
                callback.onClose(withAnim);
            }

    		if(withAnim) {
    			Animation animation = AnimationHelper.createSlideAnimation(
    					false, 0.0f, 0.0f, 0.15f, -0.02f, 150L);
    			
    			animation.setAnimationListener(new Animation.AnimationListener() {
    				@Override
    				public void onAnimationStart(Animation animation) {
    					
    				}
    
    				@Override
    				public void onAnimationRepeat(Animation animation) {
    					
    				}
    
    				@Override
    				public void onAnimationEnd(Animation animation) {
    					// Hiding waits until the slide ends so the exit motion stays visible.
    					self.setVisibility(View.GONE);
    				}
    			});
    			
    			animContainer.startAnimation(animation);
    		} else {
        		self.setVisibility(View.GONE);
    		}
		}
		
		opened = false;
	}
	
	public void open() {
		if(self != null) {
			// opened is set before onOpen, so the callback already sees isOpened() return true.
			opened = true;
			
			if(callback != null) {
				callback.onOpen();
			}
			
			// Counts are reread on every open, so balance changes made while the panel was closed
			// appear.
			refreshOwnCounts();
			
			// The panel must be visible before the slide-in starts, or the animation would not be
			// seen.
			self.setVisibility(View.VISIBLE);
			
			Animation animation = AnimationHelper.createSlideAnimation(
					true, 0.0f, 0.0f, 0.2f, 0, 150L);
			
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {}
			});
			
			animContainer.startAnimation(animation);
		}
	}
	
	public void refreshOwnCounts() {
		// The balance for card id 7771 is formatted with the shared count pattern; the next call
		// does the same for 7772.
		ownCheaterCardText.setText(String.format(FormatStrings.countFormat, 
				GameUtils.getTicketsBalance(context, 7771)));
		ownDiamondCardText.setText(String.format(FormatStrings.countFormat, 
				GameUtils.getTicketsBalance(context, 7772)));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews runs here because child views from the layout exist only after inflation.
		initViews();
	}
	
	public boolean isOpened() {
		return opened;
	}
	
	public void setCallBack(Callback callBack) {
		// A later call replaces the earlier callback; passing null turns off all dispatch.
		this.callback = callBack;
	}
	
	public void setTitleRes(int id) {
		// Takes a string resource id.
		titleText.setText(id);
	}
	
	/**
	 * onUse receives 7771 or 7772, and onBuy receives 10004, 10005, 10007 or 10008, taken from the
	 * view tags.
	 */
	public interface Callback {
		void onOpen();
		void onClose(boolean withAnim);
		void onBuy(int buyId);
		void onUse(int cardId);
	}
}
