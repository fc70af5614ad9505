/*
 * Implements a scratch-card view: a prize bitmap is drawn through cardMatrix, and a coating bitmap
 * built from a background resource and overlay elements is drawn over it and erased along the
 * finger's path with a CLEAR stroke. setPrize must run before bindCard; bindCard renders the prize
 * with renderCard and resets state, and onDraw then fits the card to the measured view on its
 * first draw. In onTouchEvent, scratching extends scratchPath, revealAt matches card particles
 * against element slots, and the prize is re-rendered on release. Pinches go through ScaleListener
 * to zoom, drags without scratching pan, and getEdgeState limits both. A handler re-posts
 * invalidate every 30 ms so particles animate even without input.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.GameUtils;

import app.scratch2.Particle;
import app.scratch2.Particle2;
import app.scratch2.SharedState;
import app.scratch2.SoundSettings;

import card.CardElement;
import card.CardLayout;

/**
 * Also a sensor listener: onSensorChanged stores two axes as tilt, which onDraw adds to each
 * particle's velocity.
 */
public class GuaGuaCardBase extends ImageView implements SensorEventListener {

	/**
	 * onScratchStart fires on the first ACTION_DOWN after each bindCard. onScratch gets raw screen
	 * coordinates on each scratching down, move and up, but only when bindCard was given
	 * useCallback true.
	 */
	public interface ScratchListener {
		public void onScratch(int x, int y);
		public void onScratchStart();
	}

	private Context context;
	/**
	 * Stream ids from GameUtils.soundPool. Every stop site first checks lastSoundId !=
	 * playingSoundId and then copies playingSoundId into lastSoundId, so a stream is stopped at
	 * most once.
	 */
	private int lastSoundId = -1;
	private int playingSoundId;
	private int scratchSoundId;
	private int reactSoundId;
	/**
	 * Coating layer in card pixels, built lazily by drawScratchLayer and drawn over the prize with
	 * cardMatrix. initState nulls the bitmap so the next draw rebuilds it.
	 */
	private Canvas scratchCanvas;
	private Bitmap scratchBitmap;
	private Bitmap coinBitmap;
	private Bitmap unluckyBitmap;
	private Bitmap prizeRingBitmap;

	/**
	 * Top-left of the coin cursor in view pixels. ACTION_DOWN sets it to the finger minus half the
	 * coin size, and later events move it by the raw finger deltas.
	 */
	private float touchOffsetX;

	private float touchOffsetY;
	/**
	 * Current scratch point in card pixels. scratchPath is built from these points, so it can be
	 * erased directly into scratchBitmap without a transform.
	 */
	private float scratchX;
	private float scratchY;
	private Path scratchPath;

	private float lastX;
	private float lastY;
	private Bitmap[] scratchBitmaps;
	private Paint particlePaint;
	private Matrix particleMatrix;

	/**
	 * View-space edges of the scaled card. syncBounds, getEdgeState and the compute*Offset helpers
	 * all overwrite them as a side effect, so after a pan or zoom trial they can describe
	 * tempMatrix rather than cardMatrix.
	 */
	private float imageLeft;
	private float imageTop;
	private float imageRight;
	private float imageBottom;

	/**
	 * Trial copy that pan and zoom transform and test with getEdgeState before changing
	 * cardMatrix.
	 */
	private Matrix tempMatrix;
	private Paint bitmapPaint;

	private Paint scratchPaint;
	/**
	 * Applied to scratchPaint only after the coating has been painted, so later path strokes punch
	 * transparent holes instead of drawing.
	 */
	private Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	/**
	 * Pixel size of the rendered prize bitmap, set by bindCard. The coating size, the fit scale
	 * and the edge tests all use it.
	 */
	private float cardHeight;
	private float cardWidth;
	/**
	 * True when fitToView scaled the card to the view width. zoom then takes the width ratio as
	 * its minimum scale and uses a different set of edge cases.
	 */
	private boolean fitWidth;
	/**
	 * The first ACTION_DOWN takes all four edges through syncBounds; later ones only refresh left
	 * and top. initState does not clear this flag.
	 */
	private boolean hasInitialMatrix;
	private ScaleGestureDetector scaleDetector;
	private boolean isScratching = false;
	/**
	 * -1 when no finger is tracked. ACTION_MOVE and ACTION_UP look up the pointer by this id.
	 */
	private int activePointerId;
	/**
	 * Current uniform zoom of cardMatrix. View deltas are divided by it to get card pixels, and
	 * zoom keeps it between the fit ratio and 8.
	 */
	private float scale;

	private float coinHeight;
	private float coinWidth;
	private int scratchBitmapRes;
	private int strokeSize;
	private float unluckyHeight;
	private float unluckyWidth;
	private Bitmap prizeBitmap;

	private int prizeResId;
	/**
	 * When false, onTouchEvent consumes every event and does nothing with it.
	 */
	private boolean playable = true;
	private ArrayList<Particle2> particles;
	private float halfCoinWidth;
	private float halfCoinHeight;
	private boolean isLandscape;
	private boolean particlesEnabled;
	/**
	 * Read from GameUtils.isAutoMarkOn. In this class it only gates the revealAt calls in
	 * onTouchEvent, not the tilt values.
	 */
	private boolean tiltEnabled;
	/**
	 * Latest sensor values, added to every particle's velocity on each frame.
	 */
	private float tiltX;
	private float tiltY;
	private boolean touchStarted = false;
	/**
	 * Set when revealAt marks a slot during a stroke. ACTION_UP consumes it and calls refreshCard,
	 * so newly revealed colours appear when the finger lifts.
	 */
	private boolean prizeHit = false;
	private boolean useCallback = false;

	private ScratchListener callBack;
	/**
	 * Divisor from CardLayout coordinates to prize-bitmap pixels. It starts at 1; renderCard may
	 * recompute it, and otherwise it keeps its last value.
	 */
	private float density = 1;
	/**
	 * Once revealAll sets it, the coating, coin and particles are no longer drawn and touches stop
	 * scratching. initState sets it back to false.
	 */
	private boolean revealed;
	/**
	 * Compared in renderCard with the prize bitmap width divided by SharedState.scale to derive
	 * density.
	 */
	private float prizeScale = 0f;
	/**
	 * Divisors used to place the amount or unlucky image in renderCard. A value of 2 centres the
	 * result, e.g. (1000 - 400) / 2 = 300 on a 1000 px card.
	 */
	private float prizeOffsetX = 2f, prizeOffsetY = 2f;
	private boolean firstMeasure = true;
	private float viewHeight;
	private float viewWidth;
	private Handler handler;
	/**
	 * Invalidates and re-posts itself every 30 ms, about 33 frames a second. It is posted only in
	 * the constructor and removed in onDetachedFromWindow.
	 */
	Runnable redrawTask = new Runnable() {
		public void run() {
			invalidate();
			handler.postDelayed(this, 30);
		}
	};
	
	/**
	 * Whether any revealAt call on this card has marked a slot. While it is false, the first hit
	 * also marks slots whose id is Integer.MAX_VALUE; revealAll clears it.
	 */
	private boolean hitAny;
	private CardLayout cardData;
	/**
	 * Maps card pixels to view pixels and is only ever scaled and translated. Identity means the
	 * card is not yet fitted, which makes onDraw call fitToView.
	 */
	private Matrix cardMatrix;
	
	/**
	 * initState must run first because it creates the matrices and paints that onDraw uses, and
	 * the redraw loop starts right away. Sounds are loaded only if SoundSettings.soundEnabled is
	 * set at construction; otherwise the sound ids stay 0.
	 */
	public GuaGuaCardBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initState();

		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		particles = new ArrayList<Particle2>();

		this.handler = new Handler();
		handler.removeCallbacks(redrawTask);
		handler.post(redrawTask);

		if (SoundSettings.soundEnabled) {
			scratchSoundId = GameUtils.loadSound(context, R.raw.slash);
			reactSoundId = GameUtils.loadSound(context, R.raw.react);
		}
		GameUtils.initVibrator(context);

		particlesEnabled = GameUtils.isScratchEffectOn(context);
		tiltEnabled = GameUtils.isAutoMarkOn(context);
	}
	
	/**
	 * Marks the element slots uncovered at card point (x, y) and returns true if this call marked
	 * any. Each active particle within strokeSize * SharedState.scale / density of the point is
	 * switched off, and every slot whose id equals that particle's life value is set scratched.
	 * Example: strokeSize 20, SharedState.scale 2 and density 1 give a 40 px radius, so a particle
	 * at (100, 100) is hit from (130, 120), about 36 px away. A null or empty particle list
	 * returns false.
	 */
	private boolean revealAt(float x,float y)
	{
		boolean hitAny = false;
		
		ArrayList<Particle> particles = cardData.particles;
		if(particles!=null)
		{
			int np = particles.size();
			if(np<=0) return false;
			
			float threshold = strokeSize * SharedState.scale / density;
			final int ne = cardData.elements.size();
			for(int pi=0;pi<np;pi++)
			{
				Particle p = cardData.particles.get(pi);
				// Particle positions are divided by density so they can be compared with the
				// scratch point, which is in card pixels.
				if(p.active && Math.sqrt(Math.pow(x - p.x / density, 2.0D) + Math.pow(y - p.y / density, 2.0D)) <= threshold)
				{
					p.active = false; //turn particle off
					for(int ei=0;ei<ne;ei++)
					{
						CardElement ce = cardData.elements.get(ei);
						int np2 = ce.ids.length;
						for(int ii=0;ii<np2;ii++)
						{
							// This reads the field hitAny, not the local. The wildcard id
							// therefore matches in every call until some call has hit, including
							// for later particles within that first hitting call.
							if(ce.ids[ii] == p.life || (ce.ids[ii]==Integer.MAX_VALUE && !this.hitAny))
							{
								ce.scratched[ii] = true; //turn ticket element on
								hitAny = true;
							}
						}
					}
				}
			}
		}
		// Only ever sets the field to true; revealAll is the one place that clears it.
		if(hitAny) this.hitAny = true;
		return hitAny;
	}

	/**
	 * Builds the coating once, then erases the whole accumulated scratchPath into it on every
	 * call. Building needs a non-zero card size. It paints the background resource, then every
	 * overlay slot (text in its revealed or normal colour, or a bitmap) at coordinates divided by
	 * density, and only then switches scratchPaint to CLEAR. The stroke width uses the same
	 * formula as revealAt's hit radius.
	 */
	private void drawScratchLayer(int backgroundId, int strokeSize) {
		if (this.scratchBitmap == null && this.cardWidth > 0.0F
				&& this.cardHeight > 0.0F) {
			Bitmap back = loadBitmap(backgroundId);
			this.scratchBitmap = Bitmap.createBitmap((int) this.cardWidth,
					(int) this.cardHeight, Bitmap.Config.ARGB_8888);
			this.scratchCanvas = new Canvas(this.scratchBitmap);
			Rect cardRect = new Rect(0, 0, (int) this.cardWidth,
					(int) this.cardHeight);
			this.scratchPaint = new Paint();
			this.scratchPaint.setAntiAlias(true);
			this.scratchPaint
					.setStrokeWidth(strokeSize * SharedState.scale
							/ this.density);
			this.scratchPaint.setStyle(Paint.Style.STROKE);
			// scratchPaint has no xfermode yet, so the background is drawn normally here.
			this.scratchCanvas.drawBitmap(back, cardRect, cardRect, this.scratchPaint);

			ArrayList<CardElement> overlays = this.cardData.overlayElements;
			if (overlays != null) {
				int howmany = overlays.size();
				if(howmany>0)
				{
					Paint textPaint = new Paint();
					Paint imagePaint = new Paint();
					textPaint.setAntiAlias(true);
					// The context is cast to Activity to reach its assets, so this view must be
					// created from an Activity.
					if (this.context != null) {
						Typeface t = Typeface.createFromAsset(
								((Activity) this.context).getAssets(),
								"fonts/DroidSans-Bold.ttf");
						textPaint.setTypeface(t);
					}
					for (int i = 0; i < howmany; i++) {
						CardElement ce = cardData.overlayElements.get(i);
						int nr = ce.count;
						for (int j = 0; j < nr; j++) {
							if (!ce.isImage) {
								this.scratchCanvas.save();
								textPaint.setColor(ce.scratched[j] ? ce.revealedColors[j] : ce.colors[j]);
								textPaint.setTextSize(ce.textSizes[j] / this.density);
								// Stretched text gets a faint 0.1 shadow radius; unstretched text
								// gets none.
								textPaint.setShadowLayer(ce.scaleX[j] == 1.0F ? 0.0F
										: 0.1F, 0.0F, 0.0F, -16777216);
								// The canvas is stretched by scaleX, so x is divided by scaleX to
								// keep the text starting at xs / density. Example: xs 300, scaleX
								// 1.5 and density 1 draw at 200, which the stretch moves to 300.
								this.scratchCanvas.scale(ce.scaleX[j], 1.0F);
								this.scratchCanvas.drawText(ce.texts[j], ce.xs[j]
										/ ce.scaleX[j] / this.density, ce.ys[j]
										/ this.density, textPaint);
								this.scratchCanvas.restore();
							} else {
								imagePaint.setColor(ce.colors[j]);
								Bitmap bitmap = loadBitmap(ce.bitmapIds[j]);
								this.scratchCanvas.drawBitmap(bitmap, ce.xs[j]
										/ this.density, ce.ys[j] / this.density,
										imagePaint);
							}
						}
					}
				}
			}
			// Set after the coating is painted; from here on every stroke with this paint clears
			// pixels.
			this.scratchPaint.setXfermode(this.clearMode);
		}

		// Runs on every call and redraws the full path. Clearing twice leaves the same holes, so
		// repeating the strokes is harmless.
		if (this.scratchPaint != null)
			this.scratchCanvas.drawPath(this.scratchPath, this.scratchPaint);
	}

	/**
	 * Reads the card's view-space edges from cardMatrix. Because the matrix only holds scale and
	 * translation, the scale and translate entries are enough.
	 */
	private void syncBounds() {
		float[] values = new float[9];
		this.cardMatrix.getValues(values);
		float actualWid = this.cardWidth * values[Matrix.MSCALE_X];
		float actualHgt = this.cardHeight * values[Matrix.MSCALE_Y];
		this.imageLeft = values[Matrix.MTRANS_X];
		this.imageRight = (this.imageLeft + actualWid);
		this.imageTop = values[Matrix.MTRANS_Y];
		this.imageBottom = (this.imageTop + actualHgt);
	}

	/**
	 * Restores scratch state for a new card. A fresh identity cardMatrix makes onDraw refit, a
	 * null scratchBitmap makes onDraw rebuild the coating, and a new Path drops old strokes. It
	 * does not touch cardData, the prize bitmap, scratchPaint, hitAny or hasInitialMatrix, and it
	 * decodes the four particle bitmaps again on every call.
	 */
	private void initState() {
		this.revealed = false;
		this.activePointerId = -1;
		this.scale = 1.0F;
		this.cardMatrix = new Matrix();
		this.tempMatrix = new Matrix();
		this.bitmapPaint = new Paint();
		this.scratchPath = new Path();
		this.scratchBitmap = null;
		this.particlePaint = new Paint();
		this.particleMatrix = new Matrix();

		this.scratchBitmaps = new Bitmap[4];
		this.scratchBitmaps[0] = loadBitmap((R.drawable.scratch_1));
		this.scratchBitmaps[1] = loadBitmap((R.drawable.scratch_2));
		this.scratchBitmaps[2] = loadBitmap((R.drawable.scratch_3));
		this.scratchBitmaps[3] = loadBitmap((R.drawable.scratch_4));
	}

	/**
	 * Fits the whole card inside the view, centred, and sets scale and fitWidth. If the view is
	 * relatively taller than the card, it scales to the width and centres vertically. Example: a
	 * 1080x1920 view and a 540x800 card give 1.78 > 1.48, so the scale is 2, the card becomes 1600
	 * high and the top gap is 160. Otherwise it scales to the height and centres horizontally.
	 */
	private void fitToView() {
		if (this.cardMatrix.isIdentity()) {
			if (this.viewHeight / this.viewWidth > this.cardHeight
					/ this.cardWidth) {				
				float scale = this.viewWidth / this.cardWidth;
				this.cardMatrix.postScale(scale, scale, 0, 0f);
				this.scale = scale;
				this.fitWidth = true;

				float difference = this.viewHeight - this.cardHeight
						* scale;
				float heightGap = difference / 2.0F;
				this.cardMatrix.postTranslate(0.0F, heightGap);
			} else {				
				float scale = this.viewHeight / this.cardHeight;
				this.cardMatrix.postScale(scale, scale, 0,0f);
				this.scale = scale;
				this.fitWidth = false;

				float difference = this.viewWidth - this.cardWidth
						* scale;
				float widthGap = difference / 2.0F;

				this.cardMatrix.postTranslate(widthGap, 0.0F);
			}
		}
	}
	
	/**
	 * Attaches a CardLayout and renders its prize from the resource given to setPrize, so setPrize
	 * must have run first. The card size comes from the rendered bitmap, and renderCard may update
	 * density from prizeScale. reset then drops the old matrix, strokes and coating, so the next
	 * draw fits and rebuilds for the new size.
	 */
	public void bindCard(CardLayout card,float prizeScale, float prizeOffsetX, float prizeOffsetY,
			boolean useCallback) {
		this.cardData = card;
		
		this.revealed = false;
		this.useCallback = useCallback;
		this.prizeScale = prizeScale;
		
		this.prizeBitmap = loadScaledBitmap(prizeResId, prizeScale);
		
		this.cardWidth = this.prizeBitmap.getWidth();
		this.cardHeight = this.prizeBitmap.getHeight();
		
		this.prizeOffsetX = prizeOffsetX;
		this.prizeOffsetY = prizeOffsetY;
		this.touchStarted = false;
		
		reset();
	}

	/**
	 * Moves the card by (dx, dy) view pixels, testing the move on tempMatrix first. If the trial
	 * still covers the view on every side, it is applied. With a gap only to the left or right,
	 * only the vertical part is applied; with a gap only above or below, only the horizontal part.
	 * Gaps on both axes (7 to 15) leave the card where it is.
	 */
	public void pan(float dx, float dy) {
		this.tempMatrix.set(this.cardMatrix);
		this.tempMatrix.postTranslate(dx, dy);
		switch (getEdgeState(this.tempMatrix)) {
		case 0: {
			this.cardMatrix.set(this.tempMatrix);
			break;
		}
		case 1:
		case 2:
		case 3: {
			this.cardMatrix.postTranslate(0.0F, dy);
			break;
		}
		case 4:
		case 5:
		case 6:
			this.cardMatrix.postTranslate(dx, 0.0F);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		}
		if ((this.cardMatrix != null) && (this.tempMatrix != null))
			redraw();
	}

	/**
	 * Scales about the pinch focus, with the zoom kept between the fit ratio and 8; factor is
	 * rewritten to reach that limit from the current scale. Example: scale 2 and factor 5 give 10,
	 * which is cut to 8, so factor becomes 4. The trial matrix is then classified by getEdgeState,
	 * and each case picks a pivot or a corrective translate that keeps the card against the view
	 * edges.
	 */
	public void zoom(float focusX, float focusY, float factor) {
		float oldState = this.scale;
		float newState = this.scale;
		newState *= factor;
		float scaleFactor;
		// The lower bound is the ratio fitToView used, so the card cannot shrink below its fitted
		// size.
		if (this.fitWidth) {
			scaleFactor = this.viewWidth / this.cardWidth;
			if (newState < scaleFactor) {
				newState = scaleFactor;
				factor = newState / this.scale;
			} else if (newState > 8.0F) {
				newState = 8.0F;
				factor = newState / this.scale;
			}
		} else {
			scaleFactor = this.viewHeight / this.cardHeight;
			if (newState < scaleFactor) {
				newState = scaleFactor;
				factor = newState / this.scale;
			} else if (newState > 8.0F) {
				newState = 8.0F;
				factor = newState / this.scale;
			}
		}
		float sf = factor;
		this.tempMatrix.set(this.cardMatrix);
		this.tempMatrix.postScale(sf, sf, focusX, focusY);
		// In width-fit mode, horizontal gaps are handled by pivoting on the left or right view
		// edge, and vertical gaps by first translating to top, bottom or centre. Codes 3, 11, 12
		// and -1 match no case and leave cardMatrix unchanged.
		if (this.fitWidth) {
			switch (getEdgeState(this.tempMatrix)) {
			case 0: {
				this.cardMatrix.set(this.tempMatrix);
				break;
			}
			case 1: {
				this.cardMatrix.postScale(sf, sf, 0.0F, focusY);
				break;
			}
			case 2: {
				this.cardMatrix.postScale(sf, sf, this.viewWidth, focusY);
				break;
			}
			case 4: {
				this.cardMatrix.postTranslate(0.0F, computeTopOffset(this.cardMatrix));
				this.cardMatrix.postScale(sf, sf, focusX, 0.0F);
				break;
			}
			case 5: {
				this.cardMatrix.postTranslate(0.0F, computeBottomOffset(this.cardMatrix));
				this.cardMatrix.postScale(sf, sf, focusX, this.viewHeight);
				break;
			}
			case 6:	{
				this.cardMatrix.postTranslate(0.0F, computeCenterOffsetY(this.cardMatrix));
				this.cardMatrix.postScale(sf, sf, focusX, this.viewHeight / 2.0F);
				break;
			}
			case 7: {
				this.cardMatrix.postScale(sf, sf, 0.0F, 0.0F);
				break;
			}
			case 8: {
				this.cardMatrix.postScale(sf, sf, 0.0F, this.viewHeight);
				break;
			}
			case 9: {
				this.cardMatrix.postScale(sf, sf, this.viewWidth, 0.0F);
				break;
			}
			case 10: {
				this.cardMatrix.postScale(sf, sf, this.viewWidth, this.viewHeight);
				break;
			}
			case 13: {
				this.cardMatrix.postTranslate(computeLeftOffset(this.cardMatrix), computeCenterOffsetY(this.cardMatrix));

				this.cardMatrix.postScale(sf, sf, 0.0F,
						this.viewHeight / 2.0F);
				break;
			}
			case 14: {
				this.cardMatrix.postTranslate(
						computeRightOffset(this.cardMatrix),
						computeCenterOffsetY(this.cardMatrix));

				this.cardMatrix.postScale(sf, sf, this.viewWidth,
						this.viewHeight / 2.0F);
				break;
			}
			// Gaps on all four sides: the card is only recentred vertically, with no scaling for
			// this event.
			case 15:
				this.cardMatrix.postTranslate(0.0F,
						computeCenterOffsetY(this.cardMatrix));
				break;
			}
		} else {
			// Height-fit mode mirrors this with the axes swapped. Codes 6, 13, 14 and 15 apply no
			// scaling, and 15 only recentres horizontally before falling through to the empty
			// cases.
			switch (getEdgeState(this.tempMatrix)) {
			case 0: {
				this.cardMatrix.set(this.tempMatrix);
				break;
			}
			case 1: {
				this.cardMatrix.postTranslate(
						computeLeftOffset(this.cardMatrix), 0.0F);

				this.cardMatrix.postScale(sf, sf, 0.0F, focusY);
				break;
			}
			case 2: {
				this.cardMatrix.postTranslate(
						computeRightOffset(this.cardMatrix), 0.0F);

				this.cardMatrix.postScale(sf, sf, this.viewWidth, focusY);
				break;
			}
			case 3: {
				this.cardMatrix.postTranslate(
						computeCenterOffsetX(this.cardMatrix), 0.0F);

				this.cardMatrix.postScale(sf, sf, this.viewWidth / 2.0F,
						focusY);
				break;
			}
			case 4: {
				this.cardMatrix.postScale(sf, sf, focusX, 0.0F);
				break;
			}
			case 5: {
				this.cardMatrix.postScale(sf, sf, focusX, this.viewHeight);
				break;
			}
			case 6:
				break;
			case 7: {
				this.cardMatrix.postScale(sf, sf, 0.0F, 0.0F);
				break;
			}
			case 8: {
				this.cardMatrix.postScale(sf, sf, 0.0F, this.viewHeight);
				break;
			}
			case 9: {
				this.cardMatrix.postScale(sf, sf, this.viewWidth, 0.0F);
				break;
			}
			case 10:
				this.cardMatrix.postScale(sf, sf, this.viewWidth,
						this.viewHeight);
				break;
			case 11:
				this.cardMatrix.postTranslate(
						computeCenterOffsetX(this.cardMatrix),
						computeTopOffset(this.cardMatrix));

				this.cardMatrix.postScale(sf, sf, this.viewWidth / 2.0F, 0.0F);
				break;
			case 12:
				this.cardMatrix.postTranslate(
						computeCenterOffsetX(this.cardMatrix),
						computeBottomOffset(this.cardMatrix));

				this.cardMatrix.postScale(sf, sf, this.viewWidth / 2.0F,
						this.viewHeight);
				break;
			case 15:
				this.cardMatrix.postTranslate(
						computeCenterOffsetX(this.cardMatrix), 0.0F);

			case 13:
			case 14:
			}
		}
		if ((this.cardMatrix != null) && (this.tempMatrix != null)) {
			float[] values = new float[9];
			this.cardMatrix.getValues(values);
			// scale takes the limited value even in cases where cardMatrix was not scaled.
			this.scale = newState;
			redraw();
		}
	}

	/**
	 * Re-renders the prize so that slots marked by revealAt show their revealed colours or
	 * bitmaps. It then plays the react sound once (loop count 0), first stopping the scratch
	 * stream if that has not already been stopped.
	 */
	public void refreshCard() {
		this.prizeBitmap = loadScaledBitmap(prizeResId, prizeScale);
		redraw();
		if (SoundSettings.soundEnabled) {
			if (this.lastSoundId != this.playingSoundId) {
				GameUtils.soundPool.stop(this.playingSoundId);
				this.lastSoundId = this.playingSoundId;
			}
			this.playingSoundId = GameUtils.soundPool.play(this.reactSoundId,
					1.0F, 1.0F, 1, 0, 1.0F);
		}
	}

	/**
	 * Adds one to three particles near card point (x, y), but only if the point lies strictly
	 * inside the card; (imageRight - imageLeft) / scale is the card width in card pixels. Each
	 * particle is shifted right and up by a random amount below about a quarter of the coin size,
	 * with a random third argument from 0 to 3. The coin must be at least 4 px wide and tall,
	 * because the random bound is truncated to an int and nextInt rejects 0.
	 */
	public void spawnParticle(int x, int y) {
		if (!this.particlesEnabled)
			return;

		if ((x > 0) && (x < (this.imageRight - this.imageLeft) / this.scale)
				&& (y > 0) && (y < (this.imageBottom - this.imageTop) / this.scale))
			for (int i = GameUtils.random.nextInt(3); i >= 0; i--)
				this.particles.add(new Particle2(x
						+ GameUtils.random.nextInt((int) this.halfCoinWidth / 2),
						y - GameUtils.random.nextInt((int) this.halfCoinHeight / 2),
						GameUtils.random.nextInt(4)));
	}

	/**
	 * Ends a stroke from code by dispatching a synthetic ACTION_UP at (0, 0) with pointer id 0
	 * through the normal touch path. When no pointer is tracked, that path only stops the sound.
	 */
	public void simulateRelease() {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis() + 100L, MotionEvent.ACTION_UP, 0.0F, 0.0F, 0);
		dispatchTouchEvent(event);
	}

	public void clearParticles() {
		if (!this.particlesEnabled)
			return;
		this.particles.clear();
	}

	/**
	 * Decodes a drawable resource with default options; returns null when getResources() is null.
	 */
	public Bitmap loadBitmap(int backgroundId) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		if (getResources() != null)
			return BitmapFactory.decodeResource(getResources(),
					backgroundId, options);
		return null;
	}

	/**
	 * Returns the vertical shift that puts the card's bottom on the view's bottom, and records
	 * imageBottom. Example: a view 1920 high and a card bottom at 1800 give 120.
	 */
	public float computeBottomOffset(Matrix m) {
		if (m == null)
			return 0.0F;

		float actualHeight = 0.0F;

		float[] values = new float[9];
		m.getValues(values);

		actualHeight = this.cardHeight * values[Matrix.MSCALE_Y];

		this.imageBottom = (values[Matrix.MTRANS_Y] + actualHeight);

		float bottomOffset = this.viewHeight - this.imageBottom;
		return bottomOffset;
	}

	/**
	 * Returns the horizontal shift that centres the scaled card in the view, and records
	 * imageLeft. Example: in a 1080 px view, a 540 px card at scale 1.5 is 810 wide, so its
	 * centred left edge is at 135; from a left edge at 50 the shift is 85.
	 */
	public float computeCenterOffsetX(Matrix m) {
		if (m == null)
			return 0.0F;

		float actualWidth = 0.0F;

		float[] values = new float[9];
		m.getValues(values);

		actualWidth = this.cardWidth * values[Matrix.MSCALE_X];

		this.imageLeft = values[Matrix.MTRANS_X];

		float horizontalGap = (this.viewWidth - actualWidth) / 2.0F;

		float offset = 0.0F;
		offset += horizontalGap - this.imageLeft;
		return offset;
	}

	/**
	 * Returns minus the current horizontal translation, which is the shift that puts the left edge
	 * at x 0; also records imageLeft.
	 */
	public float computeLeftOffset(Matrix m) {
		if (m == null)
			return 0.0F;

		float offset = 0.0F;

		float[] values = new float[9];
		m.getValues(values);
		this.imageLeft = values[Matrix.MTRANS_X];

		offset += 0.0F - this.imageLeft;
		return offset;
	}

	/**
	 * Returns the shift that aligns the card's right edge with the view's right edge; it is
	 * positive when there is a gap. Also records imageRight.
	 */
	public float computeRightOffset(Matrix m) {
		if (m == null)
			return 0.0F;

		float actualWidth = 0.0F;
		float offset = 0.0F;

		float[] values = new float[9];
		m.getValues(values);

		actualWidth = this.cardWidth * values[Matrix.MSCALE_X];

		this.imageRight = (values[Matrix.MTRANS_X] + actualWidth);

		offset += this.viewWidth - this.imageRight;
		return offset;
	}

	/**
	 * Drops the bitmap, paint and path references, stops any playing stream and removes the redraw
	 * loop. cardMatrix and cardData are kept. With bitmapPaint null, onDraw skips the prize,
	 * coating and coin.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.bitmapPaint = null;
		this.scratchPaint = null;
		this.scratchCanvas = null;
		this.prizeBitmap = null;
		this.scratchBitmap = null;
		this.coinBitmap = null;
		this.unluckyBitmap = null;
		this.prizeRingBitmap = null;
		this.scratchPath = null;

		if (SoundSettings.soundEnabled) {
			if (this.lastSoundId != this.playingSoundId) {
				GameUtils.soundPool.stop(this.playingSoundId);
				this.lastSoundId = this.playingSoundId;
			}
		}
		this.handler.removeCallbacks(this.redrawTask);
	}

	/**
	 * Draws in layers: prize, coating, coin cursor, then particles. All layers go through
	 * cardMatrix except the coin, which is placed in view pixels. Once revealed, it returns after
	 * the prize. The coating is re-erased only while a stroke is in progress or when it does not
	 * exist yet; otherwise the cached bitmap is reused.
	 */
	protected void onDraw(Canvas canvas) {
		if (this.cardMatrix.isIdentity())
			fitToView();
		if ((this.prizeBitmap != null) && (this.cardMatrix != null)
				&& (this.bitmapPaint != null)) {
			canvas.drawBitmap(this.prizeBitmap, this.cardMatrix, this.bitmapPaint);
		}

		if (this.revealed)// scratch layer removed
			return;
		if ((this.cardMatrix != null) && (this.bitmapPaint != null)) {
			if (this.isScratching || this.scratchBitmap == null)
				drawScratchLayer(this.scratchBitmapRes,this.strokeSize);
			if (this.scratchBitmap != null)
				canvas.drawBitmap(this.scratchBitmap, this.cardMatrix, this.bitmapPaint);
		}
		
		if ((this.coinBitmap != null) && (this.bitmapPaint != null)
				&& (this.isScratching) && (!this.useCallback)) {
			canvas.drawBitmap(this.coinBitmap, this.touchOffsetX, this.touchOffsetY, this.bitmapPaint);
		}

		// Each frame pulls every particle's velocity toward zero by up to half a random 4 to 6,
		// adds the tilt, and moves the particle by half its velocity, truncated to int. Example:
		// velocityX 10 with random 5 gives an offset of -5 / 2 = -2 in integer division, so the
		// new velocity is 8 plus tiltX. A velocity of 3 is cancelled outright, leaving only tiltX.
		if (this.particlesEnabled) {
			int size = this.particles.size();

			for (int i = 0; i < size; i++) {
				Particle2 part = (Particle2) this.particles.get(i);
				part.tiltX = this.tiltX;
				part.tiltY = this.tiltY;

				int randomOffset = GameUtils.random.nextInt(3) + 4;

				float xOffset = 0.0F;
				if (part.velocityX > 0.0F)
					if (part.velocityX > randomOffset)
						xOffset = -randomOffset / 2;
					else
						xOffset = -part.velocityX;
				else if (part.velocityX < -randomOffset)
					xOffset = randomOffset / 2;
				else {
					xOffset = -part.velocityX;
				}

				float yOffset = 0.0F;
				if (part.velocityY > 0.0F)
					if (part.velocityY > randomOffset)
						yOffset = -randomOffset / 2;
					else
						yOffset = -part.velocityY;
				else if (part.velocityY < -randomOffset)
					yOffset = randomOffset / 2;
				else {
					yOffset = -part.velocityY;
				}
				part.velocityX += xOffset + part.tiltX;
				part.velocityY += yOffset + part.tiltY;

				part.x = ((int) (part.x - part.velocityX / 2.0F));
				part.y = ((int) (part.y - part.velocityY / 2.0F));

				this.particleMatrix.reset();
				this.particleMatrix.setTranslate(part.x, part.y);

				// The translate is in card pixels; concatenating cardMatrix moves the particle
				// along with pans and zooms.
				this.particleMatrix.postConcat(this.cardMatrix);
				canvas.drawBitmap(this.scratchBitmaps[part.imageIndex],
						this.particleMatrix, this.particlePaint);
			}

			// Keeps at most 151 particles and drops the oldest first. With 160 particles, the loop
			// runs for i from 159 down to 151 and removes 9.
			for (int i = size - 1; (i >= 0) && (i > 150); i--) {
				this.particles.remove(0);
				size--;
			}

			// Removes particles whose position, offset by the card's left and top in card units,
			// lies outside the view size in card units.
			for (int i = size - 1; i >= 0; i--) {
				Particle2 part = (Particle2) this.particles.get(i);
				if ((part.x + this.imageLeft / this.scale >= 0.0F)
						&& (part.x + this.imageLeft / this.scale <= this.viewWidth
								/ this.scale)
						&& (part.y + this.imageTop / this.scale >= 0.0F)
						&& (part.y + this.imageTop / this.scale <= this.viewHeight
								/ this.scale))
					continue;
				this.particles.remove(i);
			}
		}
	}

	/**
	 * Records the measured size used by fitToView, zoom and the edge tests. Fitting itself happens
	 * later in onDraw, while cardMatrix is still identity.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewHeight = getMeasuredHeight();
		this.viewWidth = getMeasuredWidth();

		if (this.firstMeasure)
			this.firstMeasure = false;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * In landscape, the first two axes are swapped and both negated; in portrait, only the second
	 * axis is negated.
	 */
	public void onSensorChanged(SensorEvent event) {
		float[] vectors = event.values;
		if (this.isLandscape) {
			this.tiltX = (-vectors[1]);
			this.tiltY = (-vectors[0]);
		} else {
			this.tiltX = vectors[0];
			this.tiltY = (-vectors[1]);
		}
	}

	/**
	 * Every event goes to the scale detector first, so a pinch can clear isScratching before the
	 * switch runs, and later moves then pan instead of scratching. The method always returns true,
	 * so the view keeps receiving the gesture.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.playable)
			return true;
		this.scaleDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// touchStarted is cleared only by bindCard, so onScratchStart fires once per card.
			if (!this.touchStarted) {
				this.touchStarted = true;
				if (this.callBack != null)
					this.callBack.onScratchStart();
			}
			float x;
			float y;
			x = event.getX(0);
			y = event.getY(0);
			// A down during a pinch or after revealAll does not scratch; it only records the
			// pointer and position for panning.
			if ((!this.scaleDetector.isInProgress()) && (!this.revealed)) {
				this.isScratching = true;
				if (!this.hasInitialMatrix) {
					syncBounds();
					this.hasInitialMatrix = true;
				} else {
					float[] values = new float[9];
					this.cardMatrix.getValues(values);
					this.imageLeft = values[Matrix.MTRANS_X];
					this.imageTop = values[Matrix.MTRANS_Y];
				}
				this.touchOffsetX = (x - this.coinWidth / 2.0F);
				this.touchOffsetY = (y - this.coinHeight / 2.0F);
				// Converts the finger position to card pixels, with the scratch point a quarter
				// coin to the left of and below the finger. Example: x 500, imageLeft 100, coin
				// width 80 and scale 2 give (500 - 100 - 20) / 2 = 190.
				this.scratchX = ((x - this.imageLeft - this.coinWidth / 4.0F) / this.scale);
				this.scratchY = ((y - this.imageTop + this.coinHeight / 4.0F) / this.scale);
				this.scratchPath.moveTo(this.scratchX, this.scratchY);
				redraw();
				if (SoundSettings.soundEnabled) {
					if (this.lastSoundId != this.playingSoundId) {
						GameUtils.soundPool.stop(this.playingSoundId);
						this.lastSoundId = this.playingSoundId;
					}
					// Loop count -1 repeats the scratch sound until it is stopped on release, on a
					// pinch or when the pointer is lost.
					this.playingSoundId = GameUtils.soundPool.play(
							this.scratchSoundId, 1.0F, 1.0F, 1, -1, 1.0F);
				}
				if ((GameUtils.vibrator != null)
						&& (SoundSettings.vibrateOn))
					try {
						GameUtils.vibrator.vibrate(6L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				if ((this.useCallback) && (this.callBack != null)) {
					this.callBack.onScratch((int) event.getRawX(),
							(int) event.getRawY());
				}
				if (this.particlesEnabled) {
					spawnParticle((int) this.scratchX, (int) this.scratchY);
				}
				// Only the flag is set here; the prize is re-rendered once, on ACTION_UP.
				if ((this.cardData!=null)&&(this.cardData.scratchable) && (this.tiltEnabled) && (revealAt(this.scratchX, this.scratchY))) {
					this.prizeHit = true;
				}
			}
			this.lastX = x;
			this.lastY = y;
			this.activePointerId = event.getPointerId(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int pointerIndex = event.findPointerIndex(this.activePointerId);
			// The tracked finger is gone, so the sound stops and the move is ignored.
			if (pointerIndex == -1) {
				if (SoundSettings.soundEnabled) {
					if (this.lastSoundId != this.playingSoundId) {
						GameUtils.soundPool.stop(this.playingSoundId);
						this.lastSoundId = this.playingSoundId;
					}
				}
				break;
			}
			float x = event.getX(pointerIndex);
			float y = event.getY(pointerIndex);
			if (this.isScratching) {
				if (!this.revealed) {
					// Positions advance by deltas from lastX and lastY instead of being
					// recomputed, so the coin and the scratch point keep their offset from the
					// finger. The card delta is the view delta divided by scale.
					float deltaX = x - this.lastX;
					float deltaY = y - this.lastY;

					this.touchOffsetX += deltaX;
					this.touchOffsetY += deltaY;

					this.scratchX += deltaX / this.scale;
					this.scratchY += deltaY / this.scale;
					this.scratchPath.lineTo(this.scratchX, this.scratchY);
					redraw();
					if ((GameUtils.vibrator != null)
							&& (SoundSettings.vibrateOn))
						try {
							GameUtils.vibrator.vibrate(6L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					if ((this.useCallback) && (this.callBack != null)) {
						this.callBack.onScratch((int) event.getRawX(),
								(int) event.getRawY());
					}
					if (this.particlesEnabled) {
						spawnParticle((int) this.scratchX, (int) this.scratchY);
					}
					this.lastX = x;
					this.lastY = y;

					if ((this.cardData!=null)&&(this.cardData.scratchable) && (this.tiltEnabled) && (revealAt(this.scratchX, this.scratchY))) {
						this.prizeHit = true;
					}
				}
			} else {
				// Not scratching, because a pinch has begun or the card is revealed, so a drag
				// pans the card.
				pan(x - this.lastX, y - this.lastY);
				this.lastX = x;
				this.lastY = y;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// The final segment is drawn to the lift position before the sound stops and any
			// pending prizeHit re-renders the card.
			if (!this.revealed) {
				int pointerIndex = event.findPointerIndex(this.activePointerId);
				if (pointerIndex == -1) {
					if (SoundSettings.soundEnabled) {
						if (this.lastSoundId != this.playingSoundId) {
							GameUtils.soundPool.stop(this.playingSoundId);
							this.lastSoundId = this.playingSoundId;
						}
					}
					// This break leaves the switch, so isScratching and activePointerId keep their
					// values in this case.
					break;
				}

				float x = event.getX(pointerIndex);
				float y = event.getY(pointerIndex);

				float deltaX = x - this.lastX;
				float deltaY = y - this.lastY;

				this.touchOffsetX += deltaX;
				this.touchOffsetY += deltaY;

				this.scratchX += deltaX / this.scale;
				this.scratchY += deltaY / this.scale;
				this.scratchPath.lineTo(this.scratchX, this.scratchY);
				redraw();
				if (SoundSettings.soundEnabled) {
					if (this.lastSoundId != this.playingSoundId) {
						GameUtils.soundPool.stop(this.playingSoundId);
						this.lastSoundId = this.playingSoundId;
					}
				}
				if ((GameUtils.vibrator != null)
						&& (SoundSettings.vibrateOn))
					try {
						GameUtils.vibrator.vibrate(6L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				if ((this.useCallback) && (this.callBack != null)) {
					this.callBack.onScratch((int) event.getRawX(),
							(int) event.getRawY());
				}
				if (this.particlesEnabled) {
					spawnParticle((int) this.scratchX, (int) this.scratchY);
				}

				if (this.prizeHit) {
					this.prizeHit = false;
					refreshCard();
				}
			}
			this.isScratching = false;
			this.activePointerId = -1;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			break;
		}
		// When the pointer at index 0 lifts, tracking moves to index 1; otherwise it moves to
		// index 0. lastX and lastY are not changed here.
		case MotionEvent.ACTION_POINTER_UP: {
			if (event.getActionIndex() == 0)
				this.activePointerId = event.getPointerId(1);
			else
				this.activePointerId = event.getPointerId(0);
			break;
		}
		}

		return true;
	}

	/**
	 * Returns minus the current vertical translation, which is the shift that puts the card's top
	 * at y 0; also records imageTop.
	 */
	public float computeTopOffset(Matrix m) {
		if (m == null)
			return 0.0F;

		float offset = 0.0F;

		float[] values = new float[9];
		m.getValues(values);
		this.imageTop = values[Matrix.MTRANS_Y];

		offset = offset + 0.0F - this.imageTop;
		return offset;
	}

	/**
	 * Vertical counterpart of computeCenterOffsetX: returns the shift that centres the scaled card
	 * height in the view.
	 */
	public float computeCenterOffsetY(Matrix m) {
		if (m == null)
			return 0.0F;

		float actualHeight = 0.0F;

		float[] values = new float[9];
		m.getValues(values);

		actualHeight = this.cardHeight * values[Matrix.MSCALE_Y];

		this.imageTop = values[Matrix.MTRANS_Y];
		float verticalGap = (this.viewHeight - actualHeight) / 2.0F;

		return verticalGap - this.imageTop;
	}

	/**
	 * Decodes the resource and draws the card content onto a copy of it; scale is passed on to
	 * renderCard for density.
	 */
	public Bitmap loadScaledBitmap(int res, float scale) {
		return renderCard(loadBitmap(res), scale);
	}

	/**
	 * Returns a new ARGB bitmap the size of source. The source is drawn first, then guide paths
	 * and every element slot, and, when revealed, rings, the amount or unlucky image, and outline
	 * paths. All card coordinates are divided by density. density changes only when the source
	 * width in SharedState.scale units differs from scale by more than 1. Example: width 1080,
	 * SharedState.scale 2 and scale 360 give 540, a difference of 180, so density becomes 360 /
	 * 540, about 0.67.
	 */
	public Bitmap renderCard(Bitmap source, float scale) {
		int w = source.getWidth();
		int h = source.getHeight();

		Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		float difference = w / SharedState.scale - scale;

		if ((difference > 1f) || (difference < -1f)) {
			this.density = (scale / (w / SharedState.scale));
		}
		
		Canvas canvas = new Canvas(dest);
		Paint textPaint = new Paint();
		Paint imagePaint = new Paint();
		Paint moneyPaint = new Paint();		
		Paint pathPaint = new Paint();

		int right = dest.getWidth();
		int bottom = dest.getHeight();

		Rect rect = new Rect(0, 0, right, bottom);

		// This runs before the font and anti-aliasing are set, so textPaint acts as a plain paint
		// here.
		canvas.drawBitmap(source, rect, rect, textPaint);
		
		textPaint.setAntiAlias(true);
		if (this.context != null) {
			Typeface font = Typeface.createFromAsset(((Activity) this.context)
					.getAssets(), "fonts/DroidSans-Bold.ttf");
			textPaint.setTypeface(font);
		}
		if (this.cardData!=null)
		{
			if(this.cardData.guidePaths!=null)
			{
				pathPaint.setColor(0xffaa00aa);
				pathPaint.setStyle(Paint.Style.STROKE);
				pathPaint.setPathEffect(new DashPathEffect(new float[] {3*SharedState.scale, 1*SharedState.scale}, 0));
				
				int ngp = this.cardData.guidePaths.size();
				for(int gpi=0;gpi<ngp;gpi++)
				{
					// Each path is copied before it is transformed, so the CardLayout's own paths
					// keep their units across renders.
					Matrix m = new Matrix();
					m.postScale(1/density, 1/density);
				
					Path p = cardData.guidePaths.get(gpi);
					Path p2 = new Path(p);
					p2.transform(m);

					canvas.drawPath(p2, pathPaint);
				}
			}
			
			
			ArrayList<CardElement> elements = this.cardData.elements;
			if (elements != null) {
				int howmany = elements.size();
				for (int i = 0; i < howmany; i++) {
					CardElement ce = cardData.elements.get(i);
					int nr = ce.count;
					for (int j = 0; j < nr; j++) {
						if (!ce.isImage) {
							// Rotated slots rotate and stretch about their own anchor, so their x
							// is not divided by scaleX. Unrotated slots stretch about the origin
							// and need that division.
							if (!ce.rotated[j]) {
								canvas.save();
								textPaint.setColor(ce.scratched[j] ? ce.revealedColors[j] : ce.colors[j]);
								textPaint.setTextSize(ce.textSizes[j] / density);
								textPaint.setShadowLayer(ce.scaleX[j] == 1.0F ? 0.0F: 0.1F, 0.0F, 0.0F, -16777216);
								canvas.scale(ce.scaleX[j], 1.0F);
								canvas.drawText(ce.texts[j], ce.xs[j]/ce.scaleX[j] / density, ce.ys[j] / density, textPaint);
								canvas.restore();
							} else {
								textPaint.setColor(ce.scratched[j] ? ce.revealedColors[j] : ce.colors[j]);
								textPaint.setTextSize(ce.textSizes[j] / density);
								textPaint.setShadowLayer(ce.scaleX[j] == 1.0F ? 0.0F: 0.1F, 0.0F, 0.0F, -16777216);
								canvas.save();
								canvas.rotate(ce.angles[j], ce.xs[j] / density,ce.ys[j] / density);
								canvas.scale(ce.scaleX[j], 1.0F, ce.xs[j]/density, ce.ys[j]/density);
								canvas.drawText(ce.texts[j], ce.xs[j] / density,ce.ys[j] / density, textPaint);
								canvas.restore();
							}
						} else {
							imagePaint.setColor(ce.colors[j]);
							// Image slots switch to revealedBitmapIds once scratched; each bitmap
							// is decoded again on every render.
							Bitmap bitmap = loadBitmap(ce.scratched[j] ? ce.revealedBitmapIds[j]: ce.bitmapIds[j]);
							canvas.drawBitmap(bitmap, ce.xs[j] / density,ce.ys[j] / density, imagePaint);
						}
					}
					
					if (this.revealed) {
						// The ring is placed at the element's first slot. For text, its top is
						// raised by the text size because drawText places y at the baseline.
						if (ce.hasRing) {
							textPaint.setColor(0x88d60000);
							if (!ce.rotated[0]) {
								canvas.drawBitmap(this.prizeRingBitmap,
										ce.xs[0] / density, (ce.ys[0] - (ce.isImage?0:ce.textSizes[0]))
												/ density, textPaint);
							} else {
								canvas.save();
								canvas.rotate(ce.angles[0], ce.xs[0] / density,
										ce.ys[0] / density);
								canvas.drawBitmap(this.prizeRingBitmap,
										ce.xs[0] / density, (ce.ys[0] - (ce.isImage?0:ce.textSizes[0]))
												/ density, textPaint);
								canvas.restore();
							}
							textPaint.setColor(0xffffffff);
						}
					}
				}

				if (this.revealed) {
					if (this.cardData.hasMoney) {
						// Formats with digit grouping, e.g. amount 12345 gives $12,345.
						String text = String.format("$%,d",
								this.cardData.amount);

						moneyPaint.setColor(this.cardData.amountColor);

						Typeface font = Typeface.createFromAsset(
								((Activity) this.context).getAssets(),
								"fonts/ticket_prize_typeface.ttf");
						moneyPaint.setTypeface(font);

						if (GameUtils.isHolidaySeason(this.context))
							moneyPaint.setTextSize(75.0F*SharedState.scale);
						else {
							moneyPaint.setTextSize(50.0F*SharedState.scale);
						}
						moneyPaint.setShadowLayer(7.0F*SharedState.scale, 0.0F, 0.0F, -1);

						float textWidth = moneyPaint.measureText(text);
						// Divides the text size by 1.5 on each pass until the text fits the bitmap
						// width; a 1200 px amount on a 1000 px card drops to about 800 px.
						while (textWidth > w) {
							moneyPaint.setTextSize(moneyPaint.getTextSize() / 1.5F);
							textWidth = moneyPaint.measureText(text);
						}

						float horizontalOffset = (w - textWidth) / this.prizeOffsetX;
						// With prizeOffsetY 2, the baseline lands at h / 2 plus 17.5 *
						// SharedState.scale.
						float verticalOffset = (h + 35.0F*SharedState.scale) / this.prizeOffsetY;
						canvas.drawText(text, horizontalOffset, verticalOffset,
								moneyPaint);
					} else {
						textPaint.setColor(-16777216);
						Matrix resultMatrix = new Matrix();
						float horizontalOffset = (w - this.unluckyWidth)/ this.prizeOffsetX;
						float verticalOffset = (h - this.unluckyHeight)	/ this.prizeOffsetY;
						resultMatrix.postTranslate(horizontalOffset, verticalOffset);
						canvas.drawBitmap(this.unluckyBitmap, resultMatrix,	textPaint);
					}
				}
			}
			if ((this.cardData.outlinePaths!=null)&&(this.revealed))
			{
				pathPaint.setColor(0x66ff0000);
				pathPaint.setStyle(Paint.Style.STROKE);
				pathPaint.setStrokeWidth(3*SharedState.scale);
				pathPaint.setPathEffect(null);
				
				int ngp = this.cardData.outlinePaths.size();
				for(int gpi=0;gpi<ngp;gpi++)
				{
					Matrix m = new Matrix();
					m.postScale(1/density, 1/density);
				
					Path p = cardData.outlinePaths.get(gpi);
					Path p2 = new Path(p);
					p2.transform(m);

					canvas.drawPath(p2, pathPaint);
				}
			}
		}
		return dest;
	}

	/**
	 * Classifies which view edges show a gap beside the card under m. A gap exists when the card's
	 * left or top is above 0, or its right or bottom is below the view size. 0 means no gap; 1, 2
	 * and 3 mean a left, right or both horizontal gaps only; 4, 5 and 6 mean top, bottom or both
	 * only. 7 to 10 are left-top, left-bottom, right-top and right-bottom; 11 and 12 are both
	 * sides plus top or bottom; 13 and 14 are top and bottom plus left or right; 15 is all four.
	 */
	public int getEdgeState(Matrix m) {
		if (m == null)
			return -1;

		float bitmapWidth = 0.0F;
		float bitmapHeight = 0.0F;

		float[] values = new float[9];
		m.getValues(values);

		bitmapWidth = this.cardWidth * values[Matrix.MSCALE_X];
		bitmapHeight = this.cardHeight * values[Matrix.MSCALE_Y];

		// The edges are written to the image fields even when the caller then rejects m.
		this.imageLeft = values[Matrix.MTRANS_X];
		this.imageRight = (this.imageLeft + bitmapWidth);

		this.imageTop = values[Matrix.MTRANS_Y];
		this.imageBottom = (this.imageTop + bitmapHeight);

		boolean leftGood = false;
		boolean rightGood = false;
		boolean topGood = false;
		boolean bottomGood = false;

		if (this.imageLeft > 0.0F)
			leftGood = true;
		if (this.imageRight < this.viewWidth)
			rightGood = true;
		if (this.imageTop > 0.0F)
			topGood = true;
		if (this.imageBottom < this.viewHeight)
			bottomGood = true;
		if ((!leftGood) && (!rightGood) && (!topGood) && (!bottomGood))
			return 0;
		if ((leftGood || rightGood) && (!topGood) && (!bottomGood))
			if ((this.imageLeft > 0.0F) && (this.imageRight < this.viewWidth))
				return 3;
			else {
				if (this.imageLeft > 0.0F)
					return 1;

				return 2;
			}
		if ((!leftGood) && (!rightGood) && (topGood || bottomGood))
			if ((this.imageTop > 0.0F) && (this.imageBottom < this.viewHeight))
				return 6;
			else {
				if (this.imageTop > 0.0F)
					return 4;

				return 5;
			}
		if ((leftGood || rightGood) && (topGood || bottomGood)) {
			if ((this.imageLeft > 0.0F) && (this.imageRight < this.viewWidth)
					&& (this.imageTop > 0.0F) && (this.imageBottom < this.viewHeight))
				return 15;
			if ((this.imageLeft > 0.0F) && (this.imageRight < this.viewWidth)
					&& (this.imageTop > 0.0F))
				return 11;
			if ((this.imageLeft > 0.0F) && (this.imageRight < this.viewWidth)
					&& (this.imageBottom < this.viewHeight))
				return 12;
			if ((this.imageLeft > 0.0F) && (this.imageTop > 0.0F)
					&& (this.imageBottom < this.viewHeight))
				return 13;
			if ((this.imageRight < this.viewWidth) && (this.imageTop > 0.0F)
					&& (this.imageBottom < this.viewHeight))
				return 14;
			if ((this.imageLeft > 0.0F) && (this.imageTop > 0.0F))
				return 7;
			if ((this.imageLeft > 0.0F) && (this.imageBottom < this.viewHeight))
				return 8;
			if ((this.imageRight < this.viewWidth) && (this.imageTop > 0.0F))
				return 9;
			if ((this.imageRight < this.viewWidth)
					&& (this.imageBottom < this.viewHeight)) {
				return 10;
			}
		}

		// Every gap combination is handled above, so only a null m returns -1.
		return -1;
	}

	/**
	 * Called by bindCard and by setPrize in replicaMode; the bound card and the prize bitmap stay
	 * in place.
	 */
	public void reset() {
		initState();
		redraw();
	}
	
	/**
	 * Marks every slot named by any card particle's life value, active or not, plus every
	 * Integer.MAX_VALUE slot. It then re-renders the prize with revealed set, so rings, the amount
	 * or unlucky image, and outlines appear. With no particles nothing is marked, but the card
	 * still shows as revealed. cardData must already be bound. revealed has to be set before
	 * loadScaledBitmap because renderCard reads it.
	 */
	public void revealAll() {
		this.hitAny = false;
		ArrayList<Particle> particles = cardData.particles;
		if(particles!=null)
		{
			int np = particles.size();
			if(np>0)
			{
				final int ne = cardData.elements.size();
				for(int pi=0;pi<np;pi++)
				{
					Particle p = cardData.particles.get(pi);
					
					for(int ei=0;ei<ne;ei++)
					{
						CardElement ce = cardData.elements.get(ei);
						int np2 = ce.ids.length;
						for(int ii=0;ii<np2;ii++)
						{
							boolean hit = false;
							if(ce.ids[ii] == p.life)
							{
								hit = true;
							}
							else if(ce.ids[ii]==Integer.MAX_VALUE)
							{
								hit = true;
							}
							if(hit)
							{
								ce.scratched[ii] = true; //turn ticket element on
							}
						}
					}
				}
			}
		}
		
		this.revealed = true;
		this.prizeBitmap = loadScaledBitmap(this.prizeResId, this.prizeScale);
		redraw();
		clearParticles();
	}

	/**
	 * Must run before bindCard. scratchBitmap is stored in scratchBitmapRes and later passed to
	 * drawScratchLayer as the coating background. strokeSize is both the erasing stroke width and
	 * the reveal radius. replicaMode resets the whole view state; otherwise the view is only
	 * redrawn.
	 */
	public void setPrize(int prizeBitmap, int scratchBitmap, int cursorBitmap,
			boolean replicaMode, int strokeSize) {
		// Only the resource id is stored; bindCard renders the prize later.
		this.prizeResId = prizeBitmap;
		this.scratchBitmapRes = scratchBitmap;
		this.coinBitmap = loadBitmap((cursorBitmap));
		this.prizeRingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.prize_ring);
		this.unluckyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.unlucky);

		this.coinWidth = this.coinBitmap.getWidth();
		this.coinHeight = this.coinBitmap.getHeight();

		this.unluckyWidth = this.unluckyBitmap.getWidth();
		this.unluckyHeight = this.unluckyBitmap.getHeight();

		this.strokeSize = strokeSize;
		// Half coin sizes are kept for the random offsets in spawnParticle.
		this.halfCoinWidth = (this.coinWidth / 2.0F);
		this.halfCoinHeight = (this.coinHeight / 2.0F);

		if (replicaMode)
			reset();
		else
			redraw();
	}

	/**
	 * Only schedules a draw; the 30 ms loop invalidates anyway.
	 */
	public void redraw() {
		invalidate();
	}

	public Bitmap getPrizeBackground() {
		return this.prizeBitmap;
	}

	public void setCallBack(ScratchListener callBack) {
		this.callBack = callBack;
	}

	public void setIsLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}

	/**
	 * Turns pinch gestures into zoom calls using the detector's focus and per-event factor.
	 * Starting or ending a pinch clears isScratching so that later moves pan.
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		private ScaleListener() {
		}

		public boolean onScale(ScaleGestureDetector detector) {
			float focusX = detector.getFocusX();
			float focusY = detector.getFocusY();
			float factor = detector.getScaleFactor();

			GuaGuaCardBase.this.zoom(focusX, focusY, factor);
			return true;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			GuaGuaCardBase.this.isScratching = false;

			// Stops the looping scratch sound started on ACTION_DOWN.
			if ((SoundSettings.soundEnabled)
					&& (GuaGuaCardBase.this.lastSoundId != GuaGuaCardBase.this.playingSoundId)) {
				GameUtils.soundPool.stop(GuaGuaCardBase.this.playingSoundId);
				GuaGuaCardBase.this.lastSoundId = GuaGuaCardBase.this.playingSoundId;
			}

			return super.onScaleBegin(detector);
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
			GuaGuaCardBase.this.isScratching = false;
			super.onScaleEnd(detector);
		}
	}
}
