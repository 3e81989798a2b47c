/*
 * Runs the app as a launcher start would, through the splash and the guide to the home feed. It
 * prints each screen's texts and saves a PNG of the last one. Each round advances the main looper
 * 4 s and taps the guide's go-home button when it is shown. It follows the next started activity
 * until none is recorded.
 */
package com.hr.e_business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalnerio.client.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Run"): the replacement server, then the launcher as Android starts it, through
 * the splash and the first-run guide to the home feed. Prints each screen and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void run() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity a = launch(launcherClass(launcher), launcher);
		// Each round is 40 steps of 100 ms simulated time, 4 s in all. A real 25 ms pause per step
		// lets work on other threads go on between steps.
		while (true) {
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(25);
			}
			print(a);
			if (a.findViewById(R.id.gohome_btn) != null && a.findViewById(R.id.gohome_btn).isShown()) {
				System.out.println("-- tap: " + ((android.widget.TextView) a.findViewById(R.id.gohome_btn)).getText());
				click(a, R.id.gohome_btn);
			}
			// No recorded start means the current screen is the last one.
			if (shadowOf(a).peekNextStartedActivity() == null) {
				break;
			}
			a = follow(a);
		}
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Written under the buildDir system property, or under target when that is unset.
		FileOutputStream out = new FileOutputStream(System.getProperty("buildDir", "target") + "/start.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launcherClass(Intent launcher) throws Exception {
		// Loads the class named by the launcher intent's component, so the start follows whatever
		// activity the manifest names.
		return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		System.out.print(texts(a.getWindow().getDecorView()));
	}
}
