/*
 * Callback receiving computed x and y coordinates during a move animation.
 */
package com.pridara.utility.polites.android;

public interface MoveAnimationListener {
	public void onMove(float calculatedX, float calculatedY);
}
