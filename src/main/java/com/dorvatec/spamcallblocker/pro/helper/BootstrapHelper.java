/*
 * Serves theme colours and drawables from three colour arrays that are read once from resources.
 * initialize must run before any getter, because the arrays stay null until then. Each getter
 * passes its index through theme(), which swaps -1 for the theme stored in SharedPrefs, and then
 * reads the matching array. The drawable getters build new ColorDrawable objects from those
 * colours on every call.
 */
package com.dorvatec.spamcallblocker.pro.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

/**
 * The colours and drawables of the themes. A theme is an index into the colour arrays in
 * resources; index -1 means the stored theme.
 */
public class BootstrapHelper {

	private static BootstrapHelper instance;

	private int[] primaryColors;
	private int[] accentColors;
	private int[] backgroundColors;

	public static synchronized BootstrapHelper getInstance() {
		if (instance == null) {
			instance = new BootstrapHelper();
		}
		return instance;
	}

	public void initialize(Context ctx) {
		primaryColors = readColors(ctx, R.array.primary_colors);
		accentColors = readColors(ctx, R.array.accent_colors);
		backgroundColors = readColors(ctx, R.array.background_colors);
	}

	private static int[] readColors(Context ctx, int arrayId) {
		TypedArray array = ctx.getResources().obtainTypedArray(arrayId);
		int[] colors = new int[array.length()];
		for (int i = 0; i < colors.length; i++) {
			// An entry that cannot be read as a colour comes back as 0, which is fully
			// transparent.
			colors[i] = array.getColor(i, 0);
		}
		// TypedArray instances are pooled, so recycle hands this one back once the colours are
		// copied out.
		array.recycle();
		return colors;
	}

	private int theme(Context ctx, int index) {
		// The resolved index must lie inside every array; for three-entry arrays only 0 to 2 work,
		// and anything else throws ArrayIndexOutOfBoundsException.
		return index == -1 ? SharedPrefs.getThemeChange(ctx) : index;
	}

	public int getPrimaryColor(Context ctx, int index) {
		return primaryColors[theme(ctx, index)];
	}

	public int getThemeColor(Context ctx, int index) {
		return accentColors[theme(ctx, index)];
	}

	public int getBackgroundColor(Context ctx, int index) {
		return backgroundColors[theme(ctx, index)];
	}

	public Drawable getDialogBackground(Context ctx, int index) {
		return new ColorDrawable(getBackgroundColor(ctx, index));
	}

	/**
	 * The primary colour, and the accent colour while pressed.
	 */
	public Drawable getButtonBackground(Context ctx, int index) {
		StateListDrawable background = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first state set that
		// matches, and the empty set matches every state.
		background.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(getThemeColor(ctx, index)));
		background.addState(new int[0], new ColorDrawable(getPrimaryColor(ctx, index)));
		return background;
	}

	public int getButtonTextAppearance(Context ctx, int index) {
		return R.style.ButtonTextAppearance;
	}
}
