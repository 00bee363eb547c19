/*
 * Builds the package's launcher activity under Robolectric from the launch intent the package
 * manager reports, then reads back the finished window in two ways. A depth-first walk from the
 * decor view prints the visible, non-empty texts, and native graphics mode renders the same view
 * into an ARGB bitmap. Both output files go under the relative directory target, which must
 * already exist, because neither PrintWriter nor FileOutputStream creates parent folders.
 */
package com.dorvatec.spamcallblocker.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command, not a test: the host creates the Application, then launches the
 * launcher activity as the phone does; what the home screen shows goes to target/home-screen.txt
 * (its texts) and target/home-screen.png (a picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenLauncher {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line would
		// then fail.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		View screen = home.getWindow().getDecorView();
		PrintWriter texts = new PrintWriter(new File("target", "home-screen.txt"), "UTF-8");
		texts.println("Started " + launch.getComponent().getClassName());
		writeTexts(screen, texts);
		texts.close();

		// A zero width or height here would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream png = new FileOutputStream(new File("target", "home-screen.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

	/**
	 * Any view that is not VISIBLE ends the walk for its whole subtree, so texts inside a GONE or
	 * INVISIBLE container are never written; siblings are written in child-index order.
	 */
	private static void writeTexts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				writeTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
