/*
 * Reveals or hides a view over 300 ms by setting its layout height on each animation frame and
 * requesting a new layout.
 */
package com.dorvatec.spamcallblocker.pro.lib;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands and collapses a view by animating its height.
 */
public class ViewAnimations {

	private static final int DURATION = 300;

	public static void expand(final View view) {
		// Finds the natural height by measuring at most the parent's width wide with no height
		// limit, so the parent must already have been laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
				View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
		final int targetHeight = view.getMeasuredHeight();
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At the end the height goes back to WRAP_CONTENT so later content changes can
				// resize the view. For example, a 200-pixel target is 100 pixels at the halfway
				// point.
				view.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}

	public static void collapse(final View view) {
		final int initialHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					// The view ends up GONE with WRAP_CONTENT restored, so a later expand measures
					// it from its normal layout.
					view.setVisibility(View.GONE);
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					view.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
				}
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}
}
