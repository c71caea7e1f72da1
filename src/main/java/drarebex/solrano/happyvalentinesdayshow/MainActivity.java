/*
 * Runs a slide show of a title, two names, a looping song and eight photos, with the photos shown
 * one per tap. onCreate checks external storage for the show's photo and name files and, if all
 * are there, calls start(); otherwise a tap on the locate image opens a file chooser.
 * onActivityResult sets filepath from the picked file, calls start(), then copies the files into
 * storage with dd. start() chains CountDownTimers for the intro and installs a layout click
 * listener that steps through stages keyed by the field count, and each stage's last timer sets
 * count to the next stage number. filepath chooses the source folder everywhere, and count2 marks
 * whether the show has already run once.
 */
package drarebex.solrano.happyvalentinesdayshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MainActivity extends Activity {

	/**
	 * img1 shows every slide photo in turn; img2 is added only at stage 8, holding the same photo
	 * as img1 so the two can slide apart.
	 */
	ImageView locate, img1, img2, imgheart, imgheart2, imgtitle, logod;
	RelativeLayout rl;
	/**
	 * Kept as fields because they are built on the first pass only. On later passes the views are
	 * re-added without params and keep the ones set here, since a view removed from its parent
	 * still holds its layout params.
	 */
	RelativeLayout.LayoutParams rlpmtitle, rlpmname1,
			rlpmname2, rlpmlogod, rlpmimgheart, rlpmimgheart2;
	TextView name1, name2;
	MediaPlayer mp;
	/**
	 * A field so the first tap can cancel it and drop the reference.
	 */
	CountDownTimer waitTimer11;
	/**
	 * The heart's endless fade, held so the first tap can cancel and reset it.
	 */
	AlphaAnimation anim11;
	/**
	 * The logo's back-and-forth slide, which runs from stage 1 until stage 9 cancels it.
	 */
	TranslateAnimation animation11;
	/**
	 * count is the stage the next tap will run, from 1 to 10. It is 0 while a stage is still
	 * animating, so taps then match no branch and do nothing. count2 is 0 on the first pass and
	 * becomes 2 once stage 10 ends; it switches the tap handler to re-adding views with their
	 * stored params.
	 */
	int width, height, count, count2;

	/**
	 * The two name files, reassigned on each start() from whichever folder filepath selects.
	 */
	File file1, file2;
	/**
	 * Folder derived from the chooser pick; null means every file is read from the
	 * external-storage copy.
	 */
	String filepath;

	/**
	 * Request code that onActivityResult matches to recognise the chooser's reply.
	 */
	private static final int REQUEST_CHOOSER = 1234;

	/**
	 * Builds every view once, sizes the layout from the screen and decides whether the show can
	 * start at once. Either way the locate image stays on screen with a click listener, so the
	 * user can always pick a show folder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locate = new ImageView(this);
		rl = new RelativeLayout(this);
		imgtitle = new ImageView(this);
		mp = new MediaPlayer();

		name1 = new TextView(this);
		name2 = new TextView(this);
		name1.setTextColor(Color.WHITE);
		name2.setTextColor(Color.WHITE);

		imgheart = new ImageView(this);
		imgheart2 = new ImageView(this);
		img1 = new ImageView(this);
		img2 = new ImageView(this);

		logod = new ImageView(this);
		// Screen size in pixels; every size and margin below is a fraction of it. For a 720×1280
		// screen, the locate image's top margin is 640 and its left margin is 7.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// The content view is a bare RelativeLayout, and every view is added to it in code.
		setContentView(rl);
		rl.setBackgroundResource(R.drawable.grey);

		locate.setImageResource(R.drawable.locate);

		// Eight photos, a to h, and two name files make up the check below; the song is not
		// checked and is only looked for when start() loads it.
		File imgFile1 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/a.jpg");
		File imgFile2 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/b.jpg");
		File imgFile3 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/c.jpg");
		File imgFile4 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/d.jpg");
		File imgFile5 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/e.jpg");
		File imgFile6 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/f.jpg");
		File imgFile7 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/g.jpg");
		File imgFile8 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.img/h.jpg");

		File nameFile1 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.txt/name1.txt");
		File nameFile2 = new File(Environment.getExternalStorageDirectory()
				+ "/HappyValentinesDay/.txt/name2.txt");

		// All ten must exist as regular files. If even one is missing, the show waits for the user
		// to pick a file.
		if (imgFile1.isFile() && imgFile2.isFile() && imgFile3.isFile()
				&& imgFile4.isFile() && imgFile5.isFile() && imgFile6.isFile()
				&& imgFile7.isFile() && imgFile8.isFile() && nameFile1.isFile()
				&& nameFile2.isFile()) {

			// The locate image is placed the same way in both branches. In this one, start() at
			// once swaps it to the found image and clears it two seconds later.
			RelativeLayout.LayoutParams rlpmlocate = new RelativeLayout.LayoutParams(
					width, height);
			rlpmlocate.leftMargin = width / 100;
			rlpmlocate.topMargin = height / 2;
			rl.addView(locate, rlpmlocate);
			// filepath is still null here, so start() reads from the storage copy.
			start();

		} else {

			RelativeLayout.LayoutParams rlpmlocate = new RelativeLayout.LayoutParams(
					width, height);
			rlpmlocate.leftMargin = width / 100;
			rlpmlocate.topMargin = height / 2;
			rl.addView(locate, rlpmlocate);
		}

		// Attached in both branches; while start() waits its first two seconds, a tap here still
		// opens the chooser.
		locate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The aFileChooser helper builds a get-content intent, shown here in the system
				// chooser under this title.
				Intent intent = Intent.createChooser(
						FileUtils.createGetContentIntent(), "Select a file");
				// The pick comes back to onActivityResult with REQUEST_CHOOSER.
				startActivityForResult(intent, REQUEST_CHOOSER);

			}
		});

	}

	/**
	 * Handles only the chooser's reply. A successful pick becomes the show folder, the show starts
	 * from it, and its files are then copied under external storage so that the next launch finds
	 * them in onCreate.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case REQUEST_CHOOSER:
			// A cancelled pick leaves the locate screen as it is, so the user can tap again.
			if (resultCode == RESULT_OK) {

				final Uri uri = data.getData();

				// Resolves the returned URI to a file-system path through aFileChooser; null means
				// no local path was found.
				String path = FileUtils.getPath(this, uri);
				// a pick with no local path, or one too short to hold a show folder, is ignored
				if (path == null || path.length() < 22) {
					break;
				}
				// cut the chosen file's trailing part to get the show folder
				path = path.substring(0, path.length() - 22);
				// path now holds all but its last 22 characters; a 40-character path keeps its
				// first 18.
				// filepath is set before start(), so start() reads the song, names and photos from
				// the chosen folder directly. The copies below only serve later launches, which
				// onCreate finds in external storage.
				filepath = path;
				start();

				// The three subfolders are made only when the top folder is not yet a directory.
				// If it already exists, this whole block is skipped and the subfolders are taken
				// as they are.
				if (!new File(Environment.getExternalStorageDirectory()
						+ "/HappyValentinesDay").isDirectory()) {
					File folder = new File(Environment
							.getExternalStorageDirectory()
							+ "/HappyValentinesDay");
					// success stays true unless mkdir was tried and returned false.
					boolean success = true;
					if (!folder.exists()) {
						success = folder.mkdir();
					}
					if (success) {
						String newFolder = "/HappyValentinesDay/.img";
						String extStorageDirectory = Environment
								.getExternalStorageDirectory().toString();
						File myNewFolder = new File(extStorageDirectory
								+ newFolder);
						// mkdir's result is ignored; it returns false when the folder already
						// exists or cannot be made.
						myNewFolder.mkdir();
						// Folder2
						newFolder = "/HappyValentinesDay/.song";
						extStorageDirectory = Environment
								.getExternalStorageDirectory().toString();
						myNewFolder = new File(extStorageDirectory + newFolder);
						myNewFolder.mkdir();
						// Folder3
						newFolder = "/HappyValentinesDay/.txt";
						extStorageDirectory = Environment
								.getExternalStorageDirectory().toString();
						myNewFolder = new File(extStorageDirectory + newFolder);
						myNewFolder.mkdir();
					}
				}

				// copy the show's files into external storage
				try {

					ddCopy(filepath + "/.img/a.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/a.jpg");

					ddCopy(filepath + "/.img/b.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/b.jpg");

					ddCopy(filepath + "/.img/c.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/c.jpg");

					ddCopy(filepath + "/.img/d.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/d.jpg");

					ddCopy(filepath + "/.img/e.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/e.jpg");

					ddCopy(filepath + "/.img/f.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/f.jpg");

					ddCopy(filepath + "/.img/g.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/g.jpg");

					ddCopy(filepath + "/.img/h.jpg",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.img/h.jpg");

					ddCopy(filepath + "/.txt/name1.txt",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.txt/name1.txt");

					ddCopy(filepath + "/.txt/name2.txt",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.txt/name2.txt");

					ddCopy(filepath + "/.song/valentine.mp3",
							Environment.getExternalStorageDirectory()
							+ "/HappyValentinesDay/.song/valentine.mp3");

				} catch (IOException e) {
					// Only logged, because the show is already running from the picked folder.
					e.printStackTrace();

				}
			}
			break;
		}
	}

	/**
	 * Passing the command as an array keeps each path in one argument, even when it holds spaces.
	 */
	private static void ddCopy(String source, String target) throws IOException {
		// exec returns as soon as the process starts. The copy may still be running, and its exit
		// status is never read. dd works on the files themselves, so its pipes are closed at once.
		Process process = Runtime.getRuntime().exec(
				new String[] { "dd", "if=" + source, "of=" + target });
		process.getOutputStream().close();
		process.getInputStream().close();
		process.getErrorStream().close();
	}

	/**
	 * Plays the intro and installs the tap handler. The timers nest so that each step starts when
	 * the one before finishes: 2000 ms, then title 1000 ms, then names after 2000 ms, heart after
	 * 2000 ms, name2 after 900 ms, and count becomes 1 after 1000 ms more, about 8900 ms after the
	 * call. Taps before then find count at 0 and do nothing.
	 */
	public void start() {

		locate.setImageResource(R.drawable.found);

		// CountDownTimer serves as a plain delay here: onTick is empty and only onFinish matters.
		// Its callbacks run on the looper of the thread that made it, which is the main thread, so
		// they may change views.
		CountDownTimer waitTimer = new CountDownTimer(2000, 300) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {

				// Removes the locate image; from here on the screen is built from the show's views
				// only.
				rl.removeAllViews();
				rl.setBackgroundResource(R.drawable.black);
				imgtitle.setImageResource(R.drawable.title);
				rlpmtitle = new RelativeLayout.LayoutParams(width, height);
				rlpmtitle.leftMargin = width / 100;
				rlpmtitle.topMargin = height / 100;
				rl.addView(imgtitle, rlpmtitle);
				// Fades the title in over 2000 ms.
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(2000);
				imgtitle.startAnimation(anim);

				// Fires 1000 ms in, while the fade is still running. The new animation replaces
				// the fade on the view.
				CountDownTimer waitTimer4 = new CountDownTimer(1000, 300) {

					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {

						// Moves the title up by h/3 + h/10, which on a 1280-pixel screen is 426 +
						// 128 = 554 pixels. setFillAfter keeps it there when the animation ends.
						TranslateAnimation animation = new TranslateAnimation(
								0, 0, 0, -height / 3 - height / 10);
						animation.setDuration(2000);
						animation.setFillAfter(true);
						imgtitle.startAnimation(animation);

						// The song and both names come from the picked folder when filepath is
						// set, else from external storage. setDataSource runs first, so an
						// exception from it jumps to the catches below and the names are not read.
						try {
							if (filepath != null) {
								mp.setDataSource(filepath
										+ "/.song/valentine.mp3");
								file1 = new File(filepath + "/.txt/name1.txt");
								// Each line is appended with a newline, so a one-line file "Ann"
								// gives "Ann\n". A read error shows a toast and keeps whatever was
								// read before it, possibly nothing.
								StringBuilder text1 = new StringBuilder();
								try {
									BufferedReader br = new BufferedReader(
											new FileReader(file1));
									String line;
									while ((line = br.readLine()) != null) {
										text1.append(line);
										text1.append('\n');
									}
									br.close();
								} catch (IOException e) {
									Toast.makeText(getApplicationContext(),
											"Name text Error .. ",
											Toast.LENGTH_LONG).show();

								}
								name1.setText(text1);

								file2 = new File(filepath + "/.txt/name2.txt");
								StringBuilder text2 = new StringBuilder();
								try {
									BufferedReader br = new BufferedReader(
											new FileReader(file2));
									String line;
									while ((line = br.readLine()) != null) {
										text2.append(line);
										text2.append('\n');
									}
									br.close();
								} catch (IOException e) {
									Toast.makeText(getApplicationContext(),
											"Name text Error .. ",
											Toast.LENGTH_LONG).show();
								}

								name2.setText(text2);

							} else if (filepath == null) {
								mp.setDataSource(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.song/valentine.mp3");

								file1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.txt/name1.txt");
								file2 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.txt/name2.txt");
								StringBuilder text1 = new StringBuilder();
								try {
									BufferedReader br = new BufferedReader(
											new FileReader(file1));
									String line;
									while ((line = br.readLine()) != null) {
										text1.append(line);
										text1.append('\n');
									}
									br.close();
								} catch (IOException e) {
									Toast.makeText(getApplicationContext(),
											"Name text Error .. ",
											Toast.LENGTH_LONG).show();

								}
								name1.setText(text1);
								StringBuilder text2 = new StringBuilder();
								try {
									BufferedReader br = new BufferedReader(
											new FileReader(file2));
									String line;
									while ((line = br.readLine()) != null) {
										text2.append(line);
										text2.append('\n');
									}
									br.close();
								} catch (IOException e) {
									Toast.makeText(getApplicationContext(),
											"Name text Error .. ",
											Toast.LENGTH_LONG).show();
								}

								name2.setText(text2);

							}

							// Prepares the song synchronously on the main thread, then loops it
							// until onPause or onDestroy stops it.
							mp.prepare();
							mp.setLooping(true);
							mp.start();

						} catch (IllegalArgumentException e) {
							Toast.makeText(getApplicationContext(),
									"No MP3 music Found !", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						} catch (SecurityException e) {
							Toast.makeText(getApplicationContext(),
									"No MP3 music Found !", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						} catch (IllegalStateException e) {
							Toast.makeText(getApplicationContext(),
									"No MP3 music Found !", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(),
									"No MP3 music Found !", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						}

						// Starts 2000 ms after the title slide begins, when that slide has just
						// finished.
						CountDownTimer waitTimer2 = new CountDownTimer(2000,
								300) {

							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {

								// name1 sits at left w/20 and top h/4 + h/8; on 720×1280 that is
								// 36 and 320 + 160 = 480.
								rlpmname1 = new RelativeLayout.LayoutParams(
										width, height / 6);
								rlpmname1.leftMargin = width / 20;
								rlpmname1.topMargin = height / 4 + height / 8;
								rl.addView(name1, rlpmname1);

								// Grows name1 from nothing to full size about its own centre over
								// 2000 ms.
								ScaleAnimation scal = new ScaleAnimation(0.0f,
										1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
										0.5f, Animation.RELATIVE_TO_SELF,
										0.5f);
								scal.setDuration(2000);
								scal.setFillAfter(true);
								name1.startAnimation(scal);

								// A field, unlike the other timers, so the first tap can reach it.
								waitTimer11 = new CountDownTimer(2000, 300) {

									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {
										imgheart
												.setImageResource(R.drawable.heart);
										// The heart takes a quarter of each screen side. Its left
										// margin is w/3 + w/40 and its top is h/2 − h/10, which on
										// 720×1280 gives 240 + 18 = 258 and 640 − 128 = 512.
										rlpmimgheart = new RelativeLayout.LayoutParams(
												width / 4, height / 4);
										rlpmimgheart.leftMargin = width / 3
												+ width / 40;
										rlpmimgheart.topMargin = height / 2
												- height / 10;
										rl.addView(imgheart, rlpmimgheart);

										 anim11 = new AlphaAnimation(0.0f,
												1.0f);
										anim11.setDuration(1000);
										// The heart fades in and out for about 1000 s unless the
										// first tap cancels it.
										anim11.setRepeatCount(1000);
										anim11.setRepeatMode(Animation.REVERSE);
										imgheart.startAnimation(anim11);

										// 400 ms, then 500 ms in the nested timer: name2 appears
										// 900 ms after the heart.
										CountDownTimer waitTimer = new CountDownTimer(
												400, 300) {

											public void onTick(
													long millisUntilFinished) {
											}

											public void onFinish() {
												CountDownTimer waitTimer23 = new CountDownTimer(
														500, 300) {

													public void onTick(
															long millisUntilFinished) {
													}

													public void onFinish() {

														// name2 sits at left w/2 + w/5 and top h/2 + h/8; on
														// 720×1280 that is 504 and 800.
														rlpmname2 = new RelativeLayout.LayoutParams(
																width,
																height / 6);
														rlpmname2.leftMargin = width
																/ 2
																+ width
																/ 5;
														rlpmname2.topMargin = height
																/ 2
																+ height
																/ 8;
														rl.addView(name2,
																rlpmname2);

														ScaleAnimation scal = new ScaleAnimation(
																0.0f, 1.0f,
																0.0f, 1.0f,
																Animation.RELATIVE_TO_SELF,
																0.5f,
																Animation.RELATIVE_TO_SELF,
																0.5f);
														scal.setDuration(1000);
														scal.setFillAfter(true);
														name2.startAnimation(scal);

														// Its 1000 ms matches name2's scale, so taps turn on
														// just as that scale ends.
														CountDownTimer waitTimerfinal = new CountDownTimer(
																1000, 300) {

															public void onTick(
																	long millisUntilFinished) {
															}

															public void onFinish() {

																count = 1;
															}

														};

														waitTimerfinal.start();

													}

												};

												waitTimer23.start();

											}

										};

										waitTimer.start();

									}

								};
								waitTimer11.start();

							}

						};
						waitTimer2.start();
					}

				};

				waitTimer4.start();

			}

		};

		waitTimer.start();

		// Each tap runs at most one stage. The stage first sets count to 0, which ignores further
		// taps, and its last timer stores the next stage number. Stages 1 to 9 each end by setting
		// count one higher, and stage 10 sets it back to 1.
		rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stage 1 clears the intro and lays out the slide screen: the logo sliding along
				// the bottom, the title at the top and photo a filling the screen.
				if (count == 1) {

					count = 0;

					// Only the first pass has a heart to stop; on later passes it is not shown
					// again.
					if (count2 == 0) {

						anim11.cancel();
						anim11.reset();

						waitTimer11.cancel();
						waitTimer11 = null;
					}

					// Drops the names and the heart. The logo, title and photo are added back
					// below in that order.
					rl.removeAllViews();

					if (count2 == 0) {

						logod.setImageResource(R.drawable.logod);
						// The logo is a fifth of each screen side, at the left edge, with top h/2
						// + h/3; on a 1280-pixel screen that is 640 + 426 = 1066.
						rlpmlogod = new RelativeLayout.LayoutParams(width / 5,
								height / 5);
						rlpmlogod.leftMargin = 0;

						rlpmlogod.topMargin = height / 2 + height / 3;

						rl.addView(logod, rlpmlogod);

					} else {
						rl.addView(logod);
					}

					logod.bringToFront();
					// Moves the logo right by w/2 + w/4 + w/20 and back every 7000 ms, which is
					// 360 + 180 + 36 = 576 pixels on a 720-wide screen. With 50000 reverse repeats
					// it keeps going until stage 9 cancels it.
					animation11 = new TranslateAnimation(0, width / 2 + width
							/ 4 + width / 20, 0, 0);
					animation11.setDuration(7000);
					animation11.setRepeatCount(50000);
					animation11.setRepeatMode(Animation.REVERSE);
					logod.startAnimation(animation11);

					if (count2 == 0) {

						// The title now gets a strip h/8 tall at the top, in place of its
						// full-screen intro params.
						rlpmtitle = new RelativeLayout.LayoutParams(width,
								height / 8);

						rlpmtitle.topMargin = 0;

						rl.addView(imgtitle, rlpmtitle);

					} else {
						rl.addView(imgtitle);
					}

					// Each stage loads its photo by this same rule: from the picked folder when
					// filepath is set, else from the storage copy. A missing file leaves the
					// previous photo in place.
					if (filepath == null) {

						File imgFile1 = new File(Environment
								.getExternalStorageDirectory()
								+ "/HappyValentinesDay/.img/a.jpg");
						if (imgFile1.exists()) {

							// decodeFile returns null when the file cannot be decoded as an image.
							Bitmap myBitmap = BitmapFactory
									.decodeFile(imgFile1.getAbsolutePath());
							img1.setImageBitmap(myBitmap);
						}

					}

					else if (filepath != null) {

						File imgFile1 = new File(filepath + "/.img/a.jpg");
						if (imgFile1.exists()) {
							Bitmap myBitmap = BitmapFactory
									.decodeFile(imgFile1.getAbsolutePath());
							img1.setImageBitmap(myBitmap);
						}

					}

					if (count2 == 0) {

						RelativeLayout.LayoutParams rlpmimg1 = new RelativeLayout.LayoutParams(width,
								height);
						rlpmimg1.leftMargin = 0;
						rlpmimg1.topMargin = height / 20;
						rl.addView(img1, rlpmimg1);
					} else {
						rl.addView(img1);
					}

					// The later bringToFront call wins, so the logo is drawn above the title, and
					// both are drawn above the photo.
					imgtitle.bringToFront();
					AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(1000);
					img1.startAnimation(anim);

					logod.bringToFront();

					// Fires as photo a's 1000 ms fade ends.
					CountDownTimer waitTimer = new CountDownTimer(1000, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							count = 2;

						}

					};

					waitTimer.start();

				}

				else if (count == 2) {

					// Stage 2 spins the photo once about the middle of its right edge over 1000
					// ms. At 500 ms, mid-spin, it swaps in b, and count becomes 3 at 1500 ms.
					count = 0;

					RotateAnimation r = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 1f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					r.setDuration(1000);
					r.setFillAfter(true);
					img1.startAnimation(r);

					CountDownTimer waitTimer1 = new CountDownTimer(500, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/b.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/b.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							CountDownTimer waitTimerfinal = new CountDownTimer(
									1000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 3;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer1.start();

				}

				else if (count == 3) {

					count = 0;

					// Stage 3 flies the photo up by h/2 + h/4 + h/5, 640 + 320 + 256 = 1216 pixels
					// on a 1280 screen, and back again. One reverse repeat makes 4000 ms in total.
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							0, -height / 2 - height / 4 - height / 5);
					animation.setDuration(2000);
					animation.setRepeatCount(1);
					animation.setRepeatMode(Animation.REVERSE);
					img1.startAnimation(animation);

					// At 2000 ms the photo is at the top of its flight, and c replaces b there.
					// count becomes 4 at 4000 ms, as it lands.
					CountDownTimer waitTimer2 = new CountDownTimer(2000, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/c.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/c.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							CountDownTimer waitTimerfinal = new CountDownTimer(
									2000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 4;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer2.start();

				}

				else if (count == 4) {

					// Stage 4 waits 300 ms, swaps in d and fades it in over 1000 ms; count becomes
					// 5 at 1300 ms.
					count = 0;

					CountDownTimer waitTimer4 = new CountDownTimer(300, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/d.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/d.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
							anim.setDuration(1000);
							img1.startAnimation(anim);

							CountDownTimer waitTimerfinal = new CountDownTimer(
									1000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 5;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer4.start();

				}

				else if (count == 5) {

					// Stage 5 waits 300 ms, swaps in e and grows it from nothing over 2000 ms;
					// count becomes 6 at 2300 ms.
					count = 0;

					CountDownTimer waitTimer5 = new CountDownTimer(300, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/e.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/e.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							ScaleAnimation scal = new ScaleAnimation(0.0f, 1.0f,
									0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							scal.setDuration(2000);
							scal.setFillAfter(true);
							img1.startAnimation(scal);

							CountDownTimer waitTimerfinal = new CountDownTimer(
									2000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 6;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer5.start();

				}

				else if (count == 6) {

					// Stage 6 zooms the photo to 3× over 1000 ms and holds it there. f is swapped
					// in at 900 ms while the photo is still large, and 300 ms later it shrinks
					// back over 1000 ms, so count becomes 7 at 2200 ms.
					count = 0;

					ScaleAnimation scal = new ScaleAnimation(1.0f, 3.0f, 1.0f,
							3.0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scal.setDuration(1000);
					scal.setFillAfter(true);
					img1.startAnimation(scal);

					CountDownTimer waitTimer6 = new CountDownTimer(900, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/f.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/f.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap);
								}

							}
							CountDownTimer waitTimer66 = new CountDownTimer(
									300, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									ScaleAnimation scal = new ScaleAnimation(
											3.0f, 1.0f, 3.0f, 1.0f,
											Animation.RELATIVE_TO_SELF, 0.5f,
											Animation.RELATIVE_TO_SELF, 0.5f);
									scal.setDuration(1000);
									scal.setFillAfter(true);
									img1.startAnimation(scal);

									CountDownTimer waitTimerfinal = new CountDownTimer(
											1000, 300) {

										public void onTick(
												long millisUntilFinished) {
										}

										public void onFinish() {

											count = 7;

										}

									};

									waitTimerfinal.start();

								}

							};

							waitTimer66.start();

						}

					};

					waitTimer6.start();

				}

				else if (count == 7) {

					count = 0;

					// Stage 7 shrinks the photo to nothing without fill-after, so it springs back
					// to full size when the shrink ends.
					ScaleAnimation scal = new ScaleAnimation(1.0f, 0.0f, 1.0f,
							0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scal.setDuration(1000);
					img1.startAnimation(scal);

					CountDownTimer waitTimer7 = new CountDownTimer(900, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/g.jpg");
								if (imgFile1.exists()) {

									// One bitmap goes to both views. img2, not yet on screen,
									// keeps g for the split in stage 8 while img1 changes.
									Bitmap myBitmap1 = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap1);
									img2.setImageBitmap(myBitmap1);

								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/g.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap1 = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap1);
									img2.setImageBitmap(myBitmap1);

								}

							}

							AlphaAnimation animn = new AlphaAnimation(0.0f,
									1.0f);
							animn.setDuration(1000);
							animn.setRepeatMode(Animation.REVERSE);
							img1.startAnimation(animn);

							CountDownTimer waitTimerfinal = new CountDownTimer(
									1000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 8;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer7.start();

				}

				else if (count == 8) {

					// Stage 8 lays img2, showing g, exactly over img1 and then slides them apart:
					// img2 left and img1 right, each by a full screen width.
					count = 0;

					RelativeLayout.LayoutParams rlpmimg2 = new RelativeLayout.LayoutParams(width, height);
					rlpmimg2.leftMargin = 0;
					rlpmimg2.topMargin = height / 20;
					// Stage 1 clears every view on each pass, so img2 is only ever in the layout
					// once.
					rl.addView(img2, rlpmimg2);

					logod.bringToFront();

					TranslateAnimation animation = new TranslateAnimation(0,
							-width, 0, 0);
					animation.setDuration(1000);
					animation.setFillAfter(true);
					img2.startAnimation(animation);

					TranslateAnimation animation1 = new TranslateAnimation(0,
							width, 0, 0);
					animation1.setDuration(1000);
					animation1.setFillAfter(true);
					img1.startAnimation(animation1);

					// After the slide, img1 gets h and a fade-in that replaces its held
					// translation, so it shows in its own place again while img2 stays off screen.
					// count becomes 9 at 2000 ms.
					CountDownTimer waitTimer9 = new CountDownTimer(1000, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							if (filepath == null) {

								File imgFile1 = new File(Environment
										.getExternalStorageDirectory()
										+ "/HappyValentinesDay/.img/h.jpg");
								if (imgFile1.exists()) {

									Bitmap myBitmap2 = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap2);
								}

							}

							else if (filepath != null) {

								File imgFile1 = new File(filepath
										+ "/.img/h.jpg");
								if (imgFile1.exists()) {
									Bitmap myBitmap2 = BitmapFactory
											.decodeFile(imgFile1
													.getAbsolutePath());
									img1.setImageBitmap(myBitmap2);
								}

							}

							AlphaAnimation animn = new AlphaAnimation(0.0f,
									1.0f);
							animn.setDuration(1000);
							animn.setRepeatMode(Animation.REVERSE);
							img1.startAnimation(animn);

							CountDownTimer waitTimerfinal = new CountDownTimer(
									1000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 9;

								}

							};

							waitTimerfinal.start();

						}

					};

					waitTimer9.start();

				}

				else if (count == 9) {

					// Stage 9 stops and removes the logo, shows the closing image and pulses it to
					// 1.5× and back; count becomes 10 at 2000 ms.
					count = 0;

					animation11.cancel();
					animation11.reset();
					rl.removeView(logod);
					logod.setImageResource(R.drawable.blank);

					img1.setImageResource(R.drawable.last);

					ScaleAnimation scal1 = new ScaleAnimation(1.0f, 1.5f, 1.0f,
							1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					scal1.setDuration(1000);
					img1.startAnimation(scal1);

					CountDownTimer waitTimer10 = new CountDownTimer(1000, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							ScaleAnimation scal1 = new ScaleAnimation(1.5f,
									1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							scal1.setDuration(1000);
							img1.startAnimation(scal1);

							CountDownTimer waitTimerfinal = new CountDownTimer(
									1000, 300) {

								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {

									count = 10;

								}

							};

							waitTimerfinal.start();
						}

					};

					waitTimer10.start();

				}

				else if (count == 10) {

					// Stage 10 opens a web link in whatever app handles it. 500 ms later it sets
					// count to 1 and count2 to 2, so the next tap starts stage 1 again on the
					// replay branches. The song is not stopped here.
					count = 0;

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/details?id=com.example.happyvalentinesday"));
					startActivity(intent);
					CountDownTimer waitTimerfinal = new CountDownTimer(500, 300) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {

							count = 1;
							count2 = 2;

						}

					};

					waitTimerfinal.start();

				}

			}

		});

	}

	/**
	 * Set by the first back press and cleared by a timer.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * A first back press only arms the flag and shows a toast. A second press within 2000 ms ends
	 * the whole process with System.exit(0).
	 */
	@Override
	public void onBackPressed() {

		if (doubleBackToExitPressedOnce)

		{

			System.exit(0);
			super.onBackPressed();
		} else {

			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Press BACK again to exit !",
					Toast.LENGTH_SHORT).show();

			// The Handler binds to the main thread's looper, so the flag is cleared on the same
			// thread that reads it.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					doubleBackToExitPressedOnce = false;
				}
			}, 2000);

		}
	}

	/**
	 * Pauses the song while another screen, such as the one opened at stage 10, is in front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mp.pause();
	}

	/**
	 * Resumes the song when the activity returns to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mp.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player goes with the activity; a new one is made in onCreate.
		mp.release();
	}

}
