package com.pridara.utility.polites.android;

/**
 * Reduces velocity on every call and reports the distance moved in that step.
 */
public class FlingAnimation implements Animation {
	private float velocityX;
	private float velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;

	private FlingAnimationListener listener;
	
	public boolean update(GestureImageView view, long elapsed) {
		// Velocity is in px/s and elapsed is in ms, so 1000 px/s over 16 ms gives a 16 px step.
		// The step uses the velocity from before this call's decay.
		float xInc = velocityX * (elapsed / 1000.0f); // pixels
		float yInc = velocityY * (elapsed / 1000.0f); // pixels

		// Decay happens per call, not per unit of time, so longer gaps between calls make the
		// fling travel farther in total.
		velocityX *= factor;
		velocityY *= factor;

		// Both axes must stay above 10 px/s to continue. A purely horizontal fling, where
		// velocityY is 0, stops after one step.
		boolean keepMoving = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		
		if(listener != null) {
			listener.onMove(xInc, yInc);
			if(!keepMoving) {
				listener.onComplete();
			}
		}
		
		return keepMoving;
	}

	/**
	 * @param velocityX the velocityX to set
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	/**
	 * @param velocityY the velocityY to set
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	/**
	 * @param factor the factor to set
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
