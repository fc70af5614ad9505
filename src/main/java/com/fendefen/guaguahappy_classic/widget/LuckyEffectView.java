/*
 * Draws an animated sparkle effect with two particle lists. Nine background lights rotate, grow
 * and fade, then respawn at random points of a 3x3 grid; stars added by spawnStar spin, shrink and
 * fade until they are removed. setIsStart(true) starts a Handler loop that invalidates the view
 * every 30 ms. Each onDraw first draws both lists and then advances every particle one step, so
 * one frame equals one animation step. The lights are created only on the first onMeasure, and
 * detaching the view cancels the pending redraw.
 */
package com.fendefen.guaguahappy_classic.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.Random;

import app.scratch.GameUtils;

import app.scratch2.Particle2;

public class LuckyEffectView extends View {

	private Paint paint;
	private Matrix matrix;
	private float density;
	private Bitmap starBitmap;
	private Bitmap lightBgBitmap;

	private int starHalfWidth;
	private int starHalfHeight;
	private int lightHalfWidth;
	private int lightHalfHeight;

	private int measuredWidth;
	private int measuredHeight;
	private int stepWidth;
	private int stepHeight;

	private boolean alternate = true;
	private boolean running = false;
	private boolean started = false;

	private int angle = 0;

	private ArrayList<Particle2> bgStars;
	private ArrayList<Particle2> ticketStars;
	private Handler handler;

	public LuckyEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadResources();

		bgStars = new ArrayList<Particle2>();
		ticketStars = new ArrayList<Particle2>();
		handler = new Handler();
	}

	private void loadResources() {
		// density scales the values returned by getAcceleration and getVelocity.
		density = getResources().getDimension(R.dimen.scale_1dp);
		paint = new Paint();
		matrix = new Matrix();
		starBitmap = loadBitmap(R.drawable.scratch_star);
		lightBgBitmap = loadBitmap(R.drawable.lucky_star_light_bg);

		// Half sizes give the bitmap centre, which centres stars on the touch point and serves as
		// the pivot for rotation and scaling in onDraw.
		starHalfWidth = starBitmap.getWidth() / 2;
		starHalfHeight = starBitmap.getHeight() / 2;
		lightHalfWidth = lightBgBitmap.getWidth() / 2;
		lightHalfHeight = lightBgBitmap.getHeight() / 2;
	}

	public Bitmap loadBitmap(int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Resources r = getResources();
		// Returns null when the view has no Resources.
		return (r != null) ? BitmapFactory.decodeResource(r, id, options) : null;
	}

	public void spawnStar(int tx, int ty) {

		// only every second call adds a star
		if (alternate) {
			// Subtracting half the star size places the bitmap's centre at (tx, ty).
			ticketStars.add(new Particle2(tx - starHalfWidth, ty - starHalfHeight, angle, 255, 2.0f));
			// angle grows by 5 for each added star and is never reset, so successive stars start
			// at different rotations.
			angle += 5;
		}

		alternate = !alternate;
	}

	public int getBgAnimX() {

		// Picks one of three equal columns, then a random x inside it: a width of 300 gives step
		// 100, and column 2 yields 200 to 299. A width below 3 gives step 0 and returns 0.
		stepWidth = getMeasuredWidth() / 3;

		if (stepWidth > 0) {
			Random r = GameUtils.random;
			int which = r.nextInt(3);

			if (which == 0) {
				return r.nextInt(stepWidth);
			} else if (which == 1) {
				return stepWidth + r.nextInt(stepWidth);
			} else if (which == 2) {
				return 2 * stepWidth + r.nextInt(stepWidth);
			}
		}

		return 0;
	}

	public int getBgAnimY() {

		// Same scheme as getBgAnimX, applied to the measured height.
		stepHeight = getMeasuredHeight() / 3;

		if (stepHeight > 0) {
			Random r = GameUtils.random;
			int which = r.nextInt(3);

			if (which == 0) {
				return r.nextInt(stepHeight);
			} else if (which == 1) {
				return stepHeight + r.nextInt(stepHeight);
			} else if (which == 2) {
				return 2 * stepHeight + r.nextInt(stepHeight);
			}
		}

		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback ends the 30 ms loop, which would otherwise keep reposting itself.
		handler.removeCallbacks(redrawTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// While not running, nothing is drawn and no particle advances, so the effect freezes in
		// place.
		if (!running)
			return;

		Particle2 p;
		int i;

		int count = bgStars.size();
		for (i = 0; i < count; i++) {
			p = bgStars.get(i);
			// The draw translates to (p.x, p.y), then rotates and scales about the bitmap centre
			// (tx, ty).
			int tx = p.x + lightHalfWidth;
			int ty = p.y + lightHalfHeight;
			matrix.reset();
			matrix.setTranslate(p.x, p.y);
			matrix.postRotate(p.rotation, tx, ty);
			matrix.postScale(p.scale, p.scale, tx, ty);
			paint.setAlpha(p.alpha);
			canvas.drawBitmap(lightBgBitmap, matrix, paint);
		}

		// Each frame lowers alpha by 13. From 255 a light grows for 19 frames to about 4.3x scale;
		// on the 20th step alpha reaches -5 and the light resets to a new random cell. Rotation is
		// not reset.
		for (i = 0; i < count; i++) {
			p = bgStars.get(i);
			p.alpha -= 13;
			if (p.alpha > 0) {
				p.rotation += 10f;
				p.scale *= 1.08f;
			} else {
				p.alpha = 255;
				p.scale = 1.0f;
				p.x = getBgAnimX();
				p.y = getBgAnimY();
			}
		}

		count = ticketStars.size();
		for (i = 0; i < count; i++) {
			p = ticketStars.get(i);
			int tx = p.x + starHalfWidth;
			int ty = p.y + starHalfHeight;
			matrix.reset();
			matrix.setTranslate(p.x, p.y);
			matrix.postRotate(p.rotation, tx, ty);
			matrix.postScale(p.scale, p.scale, tx, ty);
			paint.setAlpha(p.alpha);
			canvas.drawBitmap(starBitmap, matrix, paint);
		}

		// Stars lose 20 alpha per frame, so one starting at 255 shrinks for 12 frames and is
		// removed on the 13th. Decrementing i and count keeps the loop on the element that shifts
		// into slot i.
		for (i = 0; i < count; i++) {
			p = ticketStars.get(i);
			p.alpha -= 20;
			if (p.alpha > 0) {
				p.rotation += 10f;
				p.scale *= 0.85f;
			} else {
				ticketStars.remove(i--);
				count--;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		stepWidth = measuredWidth / 3;
		stepHeight = measuredHeight / 3;

		// onMeasure can run many times, so started ensures the lights are added only once.
		if (!started) {
			started = true;

			// nine background lights with alpha falling from 250 to 50
			int i = 0;
			for (i = 0; i < 9; i++) {
				// The staggered alphas make the nine lights reach zero and respawn on different
				// frames.
				bgStars.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, (10 - i) * 25, 1.0f));
			}
		}
	}

    public void setIsStart(boolean start) {
		this.running = start;
		// Removing before posting keeps repeated setIsStart(true) calls from stacking parallel
		// redraw loops.
		handler.removeCallbacks(redrawTask);
		if(start) {
			handler.post(redrawTask);
		}
	}

	public float getAcceleration() {
		// nextInt(7)/10 + 1 gives 1.0 to 1.6, multiplied by density/3. With density 3 the result
		// stays 1.0 to 1.6.
		return (GameUtils.random.nextInt(7) / 10.0f + 1) / (3.0f / density);
	}

	public float getVelocity() {
		// Gives 10 to 14, multiplied by density/3.
		return (GameUtils.random.nextInt(5) + 10) / (3.0f / density);
	}

	Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
			invalidate();
			// The task reposts itself, so the loop runs until removeCallbacks is called.
			handler.postDelayed(this, 30);
        }
    };
}
