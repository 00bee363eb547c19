/*
 * Loads fonts/FallingSky.otf from the app assets in its constructor and applies it, so each
 * instance inflated from a layout shows that typeface.
 */
package com.dorvatec.spamcallblocker.pro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class StylishTextView extends TextView {

	private Context context;
	private String fontName;

	public StylishTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		fontName = "FallingSky.otf";
		applyFont();
	}

	/**
	 * Creates a new Typeface from assets on each call, so each view loads the font file once when
	 * it is constructed.
	 */
	private void applyFont() {
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + fontName);
		setTypeface(font);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
}
