/*
 * Callbacks for a zoom animation: each zoom value with a point, and completion.
 */
package com.pridara.utility.polites.android;

public interface ZoomAnimationListener {
	public void onZoom(float zoom, float x, float y);
	public void onComplete();
}
