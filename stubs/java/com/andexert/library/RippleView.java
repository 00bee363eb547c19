/*
 * Stand-in for the RippleView library, which no registry serves. It draws no ripple: when a touch
 * ends, the "animation" ends at once and the listener is told. The end is posted, so it comes after
 * the click that View posts on the same touch (lollipin's keyboard counts the digit on that click).
 */
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

	private RippleAnimationListener listener;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRippleAnimationListener(RippleAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onRippleAnimationEnd();
				}
			});
		}
		return true;
	}
}
