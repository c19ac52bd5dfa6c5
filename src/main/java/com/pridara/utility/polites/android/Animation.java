/*
 * Animation step on a GestureImageView; FlingAnimation returns true while it should continue.
 */
package com.pridara.utility.polites.android;

public interface Animation {
	public boolean update(GestureImageView view, long currentTimeMillis);
}
