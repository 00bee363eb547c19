/*
 * Stand-in for the RippleView library's listener, which no registry serves: told when a ripple ends.
 */
package com.andexert.library;

public interface RippleAnimationListener {
	void onRippleAnimationEnd();
}
