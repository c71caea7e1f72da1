package drarebex.solrano.happyvalentinesdayshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric as Android's launcher does. Given -Dpick=FILE, it taps the locate
 * image, answers the chooser with that file and taps through the show, writing target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	private int toasts, screens;

	@Test
	public void launch() throws Exception {
		ShadowChoreographer.setPaused(true); // as on a phone, drawing frames takes no time
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		MainActivity activity = (MainActivity) controller.setup().get();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		report(activity);
		String pick = System.getProperty("pick", "");
		if (!pick.isEmpty()) {
			activity.locate.performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
			controller.pause();
			shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(pick))));
			controller.resume();
			if (activity.filepath == null) { // the file names no show folder, so no show starts
				report(activity);
				return;
			}
			for (int step = 0; step <= 10; step++) {
				do {
					ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
					draw(activity); // a frame, as the phone's screen draws one, moves the animations on
				} while (activity.count == 0);
				report(activity);
				if (step < 10) {
					activity.rl.performClick();
				}
			}
		}
	}

	/** Prints new toasts and started activities, and writes a picture of the screen. */
	private void report(MainActivity activity) throws IOException {
		for (; toasts < ShadowToast.shownToastCount(); toasts++) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started);
		}
		File png = new File("target/screen-" + screens++ + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
	}

	private static Bitmap draw(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		// the drawing time that a phone's frame would set, which the views' animations go by
		ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
				SystemClock.uptimeMillis());
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}
}
