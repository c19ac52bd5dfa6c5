package com.pridara.utility.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its drawable into the view, centred, and lets the user pinch to zoom, drag
 * and fling it. The image can't be moved off screen: at scale 1 it stays centred, and when zoomed
 * its edges can't come inside the view's edges.
 */
public class GestureImageView extends ImageView {
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 5.0f;
	private static final long FRAME_MS = 16;

	// User's zoom on top of the fitted size, and the offset of the image centre from the view
	// centre, in pixels.
	private float scale = MIN_SCALE;
	private float offsetX;
	private float offsetY;

	// Null while ImageView's constructor runs, which may already set a drawable.
	private Matrix matrix;
	private Handler handler;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	// The running fling, if any, and when its last step ran.
	private FlingAnimation fling;
	private long lastFrame;
	// Set once a pinch happened in the current gesture, so lifting the fingers doesn't fling.
	private boolean scaled;

	private final Runnable flingStep = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			long elapsed = now - lastFrame;
			lastFrame = now;
			if (fling != null && fling.update(GestureImageView.this, elapsed)) {
				handler.postDelayed(this, FRAME_MS);
			} else {
				fling = null;
			}
		}
	};

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		handler = new Handler(Looper.getMainLooper());
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				scaled = true;
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distance is the last position minus the new one, so the image moves the other way.
				if (!scaleDetector.isInProgress()) {
					moveBy(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!scaled) {
					startFling(velocityX, velocityY);
				}
				return true;
			}
		});
	}

	/** The user's zoom: 1 is the drawable fitted into the view. */
	public float getScale() {
		return scale;
	}

	/** Horizontal offset of the image centre from the view centre, in pixels. */
	public float getImageX() {
		return offsetX;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image starts unzoomed and centred. setImageBitmap comes through here too.
		stopFling();
		scale = MIN_SCALE;
		offsetX = offsetY = 0;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopFling();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops a running fling.
			stopFling();
			scaled = false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void startFling(float velocityX, float velocityY) {
		stopFling();
		fling = new FlingAnimation();
		fling.setVelocityX(velocityX);
		fling.setVelocityY(velocityY);
		fling.setListener(new FlingAnimationListener() {
			public void onMove(float calculatedXInc, float calculatedYInc) {
				moveBy(calculatedXInc, calculatedYInc);
			}

			public void onComplete() {}
		});
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(flingStep, FRAME_MS);
	}

	private void stopFling() {
		if (handler != null) {
			handler.removeCallbacks(flingStep);
		}
		fling = null;
	}

	private void moveBy(float dx, float dy) {
		offsetX += dx;
		offsetY += dy;
		updateMatrix();
	}

	// Scales around the focus point, so the image point under the fingers stays under them.
	private void zoomBy(float factor, float focusX, float focusY) {
		float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		float applied = newScale / scale;
		float fx = focusX - getWidth() / 2f;
		float fy = focusY - getHeight() / 2f;
		offsetX = fx + (offsetX - fx) * applied;
		offsetY = fy + (offsetY - fy) * applied;
		scale = newScale;
		updateMatrix();
	}

	// Fits the drawable, applies the user's scale, clamps the offset and centres the result.
	private void updateMatrix() {
		Drawable drawable = getDrawable();
		// Nothing to fit before layout or without a sized drawable (colour drawables have no size).
		if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float vw = getWidth();
		float vh = getHeight();
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		float s = Math.min(vw / dw, vh / dh) * scale;
		float w = dw * s;
		float h = dh * s;
		// At scale 1 the image fits, so it stays exactly centred despite float rounding.
		float maxX = scale > MIN_SCALE ? Math.max(0, (w - vw) / 2) : 0;
		float maxY = scale > MIN_SCALE ? Math.max(0, (h - vh) / 2) : 0;
		offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
		offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
		matrix.setScale(s, s);
		matrix.postTranslate((vw - w) / 2 + offsetX, (vh - h) / 2 + offsetY);
		setImageMatrix(matrix);
	}
}
