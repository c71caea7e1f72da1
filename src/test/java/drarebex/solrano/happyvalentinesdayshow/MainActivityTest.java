/*
 * Drives MainActivity under Robolectric as a user would: launching it, answering its file chooser,
 * tapping through the show, pressing back, and pausing and resuming it. Each show test first
 * writes the show files, either into the stored folder on external storage or into a temporary
 * folder that is then picked. It then moves the main looper on with idle() so the activity's timed
 * steps run in order. HostMediaPlayer lets the written song play. Assertions read the activity's
 * fields, and the resource ids or file paths that Robolectric's shadows record for its drawables.
 */
package drarebex.solrano.happyvalentinesdayshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
public class MainActivityTest {

	/**
	 * Eight photos a to h, two name files and one song, as paths inside a show folder; the photo
	 * test relies on the letters running a to h, and the copy test walks this same list.
	 */
	private static final String[] SHOW_FILES = { ".img/a.jpg", ".img/b.jpg", ".img/c.jpg", ".img/d.jpg",
			".img/e.jpg", ".img/f.jpg", ".img/g.jpg", ".img/h.jpg", ".txt/name1.txt", ".txt/name2.txt",
			".song/valentine.mp3" };

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void framesWaitForTheClock() {
		ShadowChoreographer.setPaused(true); // as on a phone, drawing frames takes no time
	}

	/** Writes a show whose files each hold their own name, less the files named in leaveOut. */
	private static File writeShow(File folder, String... leaveOut) throws IOException {
		// Each file holds its own name as bytes, so name1.txt holds "name1.txt"; that is how the
		// name assertions tell the two files apart.
		for (String name : SHOW_FILES) {
			if (!Arrays.asList(leaveOut).contains(name)) {
				File file = new File(folder, name);
				// Creates .img, .txt or .song as needed; the result is ignored, since a folder
				// made for an earlier file already exists.
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), file.getName().getBytes());
			}
		}
		return folder;
	}

	/**
	 * The folder where the activity looks for a show at launch, and where a picked show is copied.
	 */
	private static File stored() {
		return new File(Environment.getExternalStorageDirectory(), "HappyValentinesDay");
	}

	/** Moves time on in short steps: a longer one stops at a pending frame and runs late timers late. */
	private static void idle(long millis) {
		// 10 ms steps; idle(9000) runs 900 of them, a span that is not a multiple of 10 rounds up
		// to one more step, and 0 runs none.
		for (long step = 0; step < millis; step += 10) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	/** Taps the locate image and answers the chooser with a 21-character file in the folder. */
	private static IntentForResult pick(MainActivity activity, File folder) {
		return pick(activity, Uri.fromFile(new File(folder, "choose-this-file.show")));
	}

	/** Taps the locate image and answers the chooser with the URI. */
	private static IntentForResult pick(MainActivity activity, Uri uri) {
		activity.locate.performClick();
		// The click started the chooser for a result; answering with that same intent delivers the
		// picked URI to the activity under the chooser's request code.
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return chooser;
	}

	/** Starts the stored show and waits for its intro to end. */
	private static MainActivity introDone() throws IOException {
		writeShow(stored());
		MainActivity activity = launch();
		// 9000 ms is the wait that every intro test in this class uses before it taps.
		idle(9000);
		return activity;
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void tap(MainActivity activity) {
		activity.rl.performClick();
		// 4000 ms lets a step finish; a second tap 100 ms after the first is ignored, as
		// tapWhileAStepAnimatesIsIgnored checks.
		idle(4000);
	}

	private static String photo(MainActivity activity) {
		// The path the shown bitmap was decoded from; this cast fails for a resource drawable, so
		// the last image is checked with resource() instead.
		return shadowOf(((BitmapDrawable) activity.img1.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	private static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launchShowsLocateOnGreyAndWaits() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// With no show stored, ten seconds pass with locate as the only child and no activity
		// started.
		idle(10000);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.locate.getLayoutParams();
		assertEquals(R.drawable.grey, resource(activity.rl.getBackground()));
		assertEquals(R.drawable.locate, resource(activity.locate.getDrawable()));
		assertEquals(activity.height / 2, params.topMargin);
		assertEquals(1, activity.rl.getChildCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showInExternalStorageStartsAtLaunch() throws IOException {
		MainActivity activity = introDone();

		assertEquals("name1.txt\n", activity.name1.getText().toString());
		assertTrue(activity.mp.isPlaying());
		tap(activity);
		assertEquals(new File(stored(), ".img/a.jpg").getPath(), photo(activity));
	}

	@Test
	public void pickedFileStartsShowFromItsFolder() throws IOException {
		File folder = writeShow(temp.newFolder("show"));
		MainActivity activity = launch();

		IntentForResult chooser = pick(activity, folder);
		// The chooser wraps a GET_CONTENT request as its extra intent, and the activity's filepath
		// becomes the picked file's folder.
		assertEquals(1234, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals(folder.getPath(), activity.filepath);
		idle(9000);
		assertEquals("name2.txt\n", activity.name2.getText().toString());
		tap(activity);
		assertEquals(new File(folder, ".img/a.jpg").getPath(), photo(activity));
	}

	@Test
	public void pickWithoutAShowFolderLeavesLocate() {
		MainActivity activity = launch();

		// Neither URI leads to a show: the content URI has no file path behind it and /x.show sits
		// in the root folder, so filepath stays null and locate keeps its image.
		pick(activity, Uri.parse("content://nowhere/1"));
		pick(activity, Uri.fromFile(new File("/x.show")));
		assertNull(activity.filepath);
		assertEquals(R.drawable.locate, resource(activity.locate.getDrawable()));
	}

	@Test
	public void pickKeepsShowForNextLaunch() throws Exception {
		File folder = writeShow(temp.newFolder("show"));
		pick(launch(), folder);

		for (String name : SHOW_FILES) {
			File copy = new File(stored(), name);
			// Polls up to 100 times at 100 ms, so up to ten seconds, until each copy is as long as
			// its source, as the copy may still be being written.
			for (int tries = 0; tries < 100 && copy.length() < new File(folder, name).length(); tries++) {
				Thread.sleep(100);
			}
			assertArrayEquals(name, Files.readAllBytes(new File(folder, name).toPath()),
					Files.readAllBytes(copy.toPath()));
		}
		// A fresh launch finds the copied show in the stored folder and shows the found image.
		MainActivity next = launch();
		assertEquals(R.drawable.found, resource(next.locate.getDrawable()));
	}

	@Test
	public void introPlaysSongAndNamesThenEnablesTaps() throws IOException {
		writeShow(stored());
		MainActivity activity = launch();
		assertEquals(R.drawable.found, resource(activity.locate.getDrawable()));

		// By 3100 ms the background is black, the title shows and the song plays on a loop.
		idle(3100);
		assertEquals(R.drawable.black, resource(activity.rl.getBackground()));
		assertEquals(R.drawable.title, resource(activity.imgtitle.getDrawable()));
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());
		// At 8100 ms name2 and the heart are already on screen but count is still 0; by 9100 ms
		// the names are filled in and count is 1, which enables taps.
		idle(5000);
		assertEquals(0, activity.count);
		assertEquals(activity.rl, activity.name2.getParent());
		assertEquals(R.drawable.heart, resource(activity.imgheart.getDrawable()));
		idle(1000);
		assertEquals("name1.txt\n", activity.name1.getText().toString());
		assertEquals("name2.txt\n", activity.name2.getText().toString());
		assertEquals(1, activity.count);
	}

	@Test
	public void missingSongToastsAndLeavesNamesEmpty() throws IOException {
		// Without the song the intro still ends with count at 1, but it toasts and the name fields
		// stay empty.
		writeShow(stored(), ".song/valentine.mp3");
		MainActivity activity = launch();
		idle(9000);

		assertEquals("No MP3 music Found !", ShadowToast.getTextOfLatestToast());
		assertEquals("", activity.name1.getText().toString());
		assertFalse(activity.mp.isPlaying());
		assertEquals(1, activity.count);
	}

	@Test
	public void missingNameFileToasts() throws IOException {
		MainActivity activity = launch();
		// Only name2.txt is left out, so name1 is still read while name2 stays empty.
		pick(activity, writeShow(temp.newFolder("show"), ".txt/name2.txt"));
		idle(9000);

		assertEquals("Name text Error .. ", ShadowToast.getTextOfLatestToast());
		assertEquals("name1.txt\n", activity.name1.getText().toString());
		assertEquals("", activity.name2.getText().toString());
	}

	@Test
	public void tapsStepThroughThePhotosToTheLastImage() throws IOException {
		MainActivity activity = introDone();

		// Taps one to eight show photos a to h, each with logod on screen; the ninth shows the
		// last image and removes logod.
		for (char letter = 'a'; letter <= 'h'; letter++) {
			tap(activity);
			assertEquals(new File(stored(), ".img/" + letter + ".jpg").getPath(), photo(activity));
			assertEquals(activity.rl, activity.logod.getParent());
		}
		tap(activity);
		assertEquals(R.drawable.last, resource(activity.img1.getDrawable()));
		assertNull(activity.logod.getParent());
	}

	@Test
	public void tapWhileAStepAnimatesIsIgnored() throws IOException {
		MainActivity activity = introDone();

		activity.rl.performClick();
		idle(100);
		// This tap comes 100 ms into the first one's step, while count is 0; count then reaches 2
		// with photo a shown, so it did not move the show on.
		activity.rl.performClick();
		assertEquals(0, activity.count);
		idle(1000);
		assertEquals(2, activity.count);
		assertEquals(new File(stored(), ".img/a.jpg").getPath(), photo(activity));
	}

	@Test
	public void tenthTapOpensStorePageThenReplays() throws IOException {
		MainActivity activity = introDone();
		// The tenth tap opens the store page in a browsable view intent, and the eleventh starts
		// again at photo a.
		for (int step = 1; step <= 10; step++) {
			tap(activity);
		}

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.happyvalentinesday",
				store.getDataString());
		tap(activity);
		assertEquals(new File(stored(), ".img/a.jpg").getPath(), photo(activity));
	}

	@Test
	public void firstBackPressToasts() {
		MainActivity activity = launch();

		activity.onBackPressed();
		assertEquals("Press BACK again to exit !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backPressAfterTwoSecondsIsAFirstPressAgain() {
		MainActivity activity = launch();

		activity.onBackPressed();
		// Two seconds pass, so the next press counts as a first press and toasts again, making two
		// toasts.
		idle(2000);
		activity.onBackPressed(); // would end the JVM if it counted as a second press
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void musicFollowsTheActivity() throws IOException {
		writeShow(stored());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(9000);

		// Pausing the activity stops the song and resuming it plays the song again.
		controller.pause();
		assertFalse(controller.get().mp.isPlaying());
		controller.resume();
		assertTrue(controller.get().mp.isPlaying());
	}
}
