/*
 * Callbacks from FlingAnimation: pixel offsets each update, then completion when it stops.
 */
package com.pridara.utility.polites.android;

public interface FlingAnimationListener {
	public void onMove(float calculatedXInc, float calculatedYInc);
	public void onComplete();
}
