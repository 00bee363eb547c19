/*
 * Stand-in for an ad network's banner view: the ad network is not rebuilt. It shows a plain grey
 * strip with its ad unit's name, so a screen can be seen to hold a banner.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {

	public BannerAdView(Context context, String adUnit) {
		super(context);
		setText(adUnit);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}
}
