/*
 * Inflates the search layout and checks that child index 1 of its title bar is a StylishTextView
 * whose typeface comes from the FallingSky font asset; the cast fails if the layout's child order
 * changes.
 */
package com.dorvatec.spamcallblocker.pro;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class StylishTextViewTest {

	@Test
	public void titleIsSetInTheAssetFont() {
		ViewGroup titleBar = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.search_layout, null).findViewById(R.id.title_bar_view);
		StylishTextView title = (StylishTextView) titleBar.getChildAt(1);

		ShadowTypeface font = Shadow.extract(title.getTypeface());
		assertEquals("fonts/FallingSky.otf", font.getFontDescription().getFamilyName());
	}
}
