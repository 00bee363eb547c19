/*
 * Stand-in for the AnimCheckBox library view, which no registry serves: a plain checkable view
 * that draws a filled box when checked and an outlined one when not. No animation is played.
 */
package com.github.lguipeng.library.animcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimCheckBox extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;

	public AnimCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4);
	}

	public void setChecked(boolean checked, boolean animate) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(checked ? Color.rgb(0x2E, 0x7D, 0x32) : Color.GRAY);
		paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
		canvas.drawRect(4, 4, getWidth() - 4, getHeight() - 4, paint);
	}
}
