/*
 * Drives MemeselfActivity as a user would, through clicks, key presses and touches on the real
 * views, and fakes the camera, picker and share apps by feeding results back through Robolectric's
 * shadow activity. Every test first calls start() or editor(), because each helper reads the
 * current activity from the a field. After each click, touch or answer, the main looper is run so
 * that work the activity posts has finished before anything is checked. The private state of
 * SimView is read by reflection. Bitmaps are compared by their centre pixel rather than pixel by
 * pixel.
 */
package com.ixretix.android.memeselfapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixretix.android.simview.Image;
import com.ixretix.android.simview.SimView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The jobs of MemeselfActivity as a user does them, one test each, then the rules they rest on.
 * The camera, gallery and share apps are played through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MemeselfActivityTest {
	/**
	 * Kept so that recreate() can stand in for the screen turning while another app is open.
	 */
	private ActivityController<MemeselfActivity> controller;
	/**
	 * The current activity. It must be reassigned after start() and after recreate(), because the
	 * old instance no longer receives results.
	 */
	private MemeselfActivity a;

	// ---- jobs ----

	@Test
	public void startShowsMainMenuIconsAndOneBackMenuItem() {
		start();
		for (int id : new int[] {R.id.take_picture, R.id.open_file, R.id.open_template, R.id.back})
			assertNotNull(((ImageView) a.findViewById(id)).getDrawable());
		// Exactly one options item is expected. backKeyAsksBeforeExit relies on that item.
		assertEquals(1, shadowOf(a).getOptionsMenu().size());
		assertEquals("Back", shadowOf(a).getOptionsMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void infoOpensManualWithWorkingLinksAndBackReturns() {
		start();
		click(R.id.back);
		TextView manual = a.findViewById(R.id.manual);
		assertTrue(manual.getText().toString().startsWith("Some Tips:"));
		assertTrue(manual.getText().toString().contains("About:"));
		// The manual's text must keep its URL spans. The check below uses the second one, and its
		// URL must reach an ACTION_VIEW intent unchanged.
		URLSpan[] links = ((Spanned) manual.getText()).getSpans(0, manual.length(), URLSpan.class);
		assertEquals(2, links.length);
		links[1].onClick(manual);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(links[1].getURL(), view.getDataString());
		click(R.id.backFromManual);
		// The take_picture view exists again only once the main menu layout is back.
		assertNotNull(a.findViewById(R.id.take_picture));
	}

	@Test
	public void cameraPhotoOpensInEditorAndCancelLeavesMenu() throws Exception {
		start();
		click(R.id.take_picture);
		IntentForResult cancelled = shadowOf(a).getNextStartedActivityForResult();
		// A cancelled capture must leave the user on the menu and open no editor.
		shadowOf(a).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
		assertNotNull(a.findViewById(R.id.take_picture));

		click(R.id.take_picture);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is told where to write through EXTRA_OUTPUT. The test then plays the camera
		// by writing that file itself, which is why the file must not exist yet.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), ".temp"), photo.getParentFile());
		assertFalse(photo.exists());
		writePicture(photo, 400, 300);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// A 400 by 300 picture is small enough to be decoded at full width; see the sample size
		// table further down.
		assertEquals(400, background().getWidth());
		// The design buttons stay hidden until a meme is chosen.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.frame_layout3).getVisibility());

		// the screen turns while the camera is open
		start();
		click(R.id.take_picture);
		camera = shadowOf(a).getNextStartedActivityForResult();
		// The result arrives at the new instance, which must still know the photo path from before
		// the turn.
		a = controller.recreate().get();
		writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(300, background().getWidth());

		// no file can be made for the photo
		start();
		File temp = new File(Environment.getExternalStorageDirectory(), ".temp");
		for (File f : temp.listFiles())
			f.delete();
		// Replacing the .temp folder with a plain file of the same name means no photo file can be
		// made there. The activity must then start no camera and show a toast instead.
		assertTrue(temp.delete() && temp.createNewFile());
		click(R.id.take_picture);
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void openFileLoadsPickedPictureAndCancelChangesNothing() throws Exception {
		start();
		click(R.id.open_file);
		IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		// The picker sits inside a chooser, so the GET_CONTENT intent is read from EXTRA_INTENT.
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNotNull(a.findViewById(R.id.take_picture));

		openPicture(false, 300, 200);
		assertEquals(300, background().getWidth());
		assertEquals(200, background().getHeight());
	}

	@Test
	public void templateTapOpensItsFullImageWithBoldCapitalText() {
		start();
		click(R.id.open_template);
		assertEquals(60, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
		openTemplate(2);
		assertEquals(480, background().getWidth());
		// Position 2 must open timefordat's full image. The centre pixel stands in for the whole
		// image.
		assertEquals(colour(R.drawable.timefordat), centre(background()));
		click(R.id.addText);
		EditText text = a.getTextView();
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
		// Caps is one flag in a bitmask, so it is tested with AND rather than by equality.
		assertTrue((text.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0);
	}

	@Test
	public void memeStripStepsAndWrapsAtBothEnds() {
		editor();
		// The strip shows three memes. Right steps one page of three, two lefts from the second
		// page wrap round to the last page, and one right from there wraps back to the first page.
		assertThumbnails(R.drawable.hat, R.drawable.jesusdog, R.drawable.holefacepalm);
		click(R.id.right);
		assertThumbnails(R.drawable.areyoufuckingkiddingme, R.drawable.areyouserious, R.drawable.youdontsay);
		click(R.id.left);
		click(R.id.left);
		assertThumbnails(R.drawable.disgustedmotherofgod, R.drawable.pffffft, R.drawable.knowwhatimean);
		click(R.id.right);
		assertThumbnails(R.drawable.hat, R.drawable.jesusdog, R.drawable.holefacepalm);
	}

	@Test
	public void thumbnailTapAddsMemeAndShowsDesignButtons() {
		// a display wider in dots per inch than high, so that a 1 cm meme is not square in pixels
		shadowOf(ShadowDisplay.getDefaultDisplay()).setXdpi(240);
		editor();
		// With xdpi 240, one centimetre is a different number of pixels across than down. Width
		// and height are checked separately so that a swap would show.
		assertNotEquals(a.dstWidth, a.dstHeight);
		click(R.id.thumbnail1);
		assertEquals(a.dstWidth, simView().m_chosenImage.m_currWidth);
		assertEquals(a.dstHeight, simView().m_chosenImage.m_currHeight);
		assertEquals(colour(R.drawable.jesusdog), centre(simView().m_chosenImage.m_bitmap));
		assertEquals(colour(R.drawable.jesusdog), shown(R.id.curr_image));
		assertEquals(View.VISIBLE, a.findViewById(R.id.frame_layout3).getVisibility());
	}

	@Test
	public void designButtonsResizeFlipRotateAndRemove() {
		editor();
		click(R.id.thumbnail0);
		Image meme = simView().m_chosenImage;
		// Traced: a height of 60 becomes 55 after shrink and 60 again after enlarge, so each step
		// is 5.
		click(R.id.shrink);
		assertEquals(55, meme.m_currHeight);
		click(R.id.enlarge);
		assertEquals(60, meme.m_currHeight);
		click(R.id.flip);
		assertTrue(meme.flip);
		click(R.id.rotate_left);
		// Rotation is counted in steps that wrap. From 0, rotate_left gives 35, and two
		// rotate_rights give 0 and then 1.
		assertEquals(35, meme.getAngleConst());
		click(R.id.rotate_right);
		click(R.id.rotate_right);
		assertEquals(1, meme.getAngleConst());
		click(R.id.remove);
		assertNull(simView().m_chosenImage);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.frame_layout3).getVisibility());
		Bitmap logo = BitmapFactory.decodeResource(a.getResources(), R.drawable.logo);
		Bitmap current = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.curr_image)).getDrawable()).getBitmap();
		// After removal, curr_image falls back to the logo. The sample is taken at a tenth of the
		// width, where the logo has something drawn.
		assertEquals(logo.getPixel(logo.getWidth() / 10, logo.getHeight() / 2),
				current.getPixel(current.getWidth() / 10, current.getHeight() / 2));
	}

	@Test
	public void tapChoosesMemeDragMovesItAndCornerSwipeTurnsBackground() throws Exception {
		editor();
		click(R.id.thumbnail0);
		Image first = simView().m_chosenImage;
		click(R.id.thumbnail1);
		// thumbnail1 made the second meme the chosen one, so a tap 5 pixels inside the first meme
		// must select it again.
		touch(MotionEvent.ACTION_DOWN, first.x + 5, first.y + 5);
		assertSame(first, simView().m_chosenImage);
		assertEquals(colour(R.drawable.hat), shown(R.id.curr_image));
		int x = first.x;
		touch(MotionEvent.ACTION_MOVE, first.x + 25, 35);
		touch(MotionEvent.ACTION_UP, first.x, 35);
		// Grabbed at x+5 and dragged to x+25, the meme moves by 20. Vertically, grabbed 5 below
		// its top and dragged to 35, its y becomes 35 - 5 = 30.
		assertEquals(x + 20, first.x);
		assertEquals(30, first.y);

		// A swipe from the middle of the right edge into the top-left corner turns the background
		// by -90.
		swipe(300, 100, 10, 10);
		assertEquals(-90, angle());
		SimView view = simView();
		// After the turn, the visible background, which is the view width minus both side margins,
		// is narrower than it is high.
		assertTrue(view.m_viewWidth - 2 * view.m_backgroundX < view.m_backgroundY);
	}

	@Test
	public void textButtonEditsInColourStylesAndTurnsTextIntoImage() {
		editor();
		click(R.id.addText);
		EditText text = a.getTextView();
		assertSame(a.findViewById(R.id.mainLayout), text.getParent());
		// While the text field is open, shrink and enlarge set the text colour to black and white
		// instead of resizing anything.
		click(R.id.shrink);
		assertEquals(Color.BLACK, text.getCurrentTextColor());
		click(R.id.enlarge);
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		text.setText("HELLO");
		// The looper must run so that the field has a laid-out width before it is turned into an
		// image.
		idle();
		click(R.id.addText);
		assertNull(text.getParent());
		// A second addText tap detaches the field and adds an image exactly as wide as it.
		assertEquals(text.getWidth(), simView().m_chosenImage.m_currWidth);
		assertEquals(View.VISIBLE, a.findViewById(R.id.flip).getVisibility());

		click(R.id.addText);
		click(R.id.thumbnail0);
		// Choosing a meme puts the editor in design mode, and tapping the text field takes it back
		// out.
		assertTrue(a.mDesignMode);
		text.performClick();
		assertFalse(a.mDesignMode);
		click(R.id.rotate_left);
		assertEquals(Color.BLACK, text.getCurrentTextColor());
	}

	@Test
	public void saveWritesCroppedPngScansItAndSaysWhere() {
		editor();
		click(R.id.save);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "memeself").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG covers only the background. Its width is the view width minus the two side
		// margins, and its height is backgroundY.
		assertEquals(simView().m_viewWidth - 2 * simView().m_backgroundX, png.getWidth());
		assertEquals(simView().m_backgroundY, png.getHeight());
		// The path must have been handed to MediaScannerConnection so that the gallery can find
		// the file.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		assertEquals("file saved under " + saved[0].getAbsolutePath(), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void shareSendsPngAndDeletesItWhenShareReturns() {
		editor();
		// The PNG must be deleted whether the share app reports success or cancel.
		for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
			click(R.id.share);
			IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
			Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
			assertTrue(png.getName().endsWith(".png") && png.length() > 0);
			// a second tap before the share returns starts nothing
			click(R.id.share);
			assertNull(shadowOf(a).getNextStartedActivityForResult());
			shadowOf(a).receiveResult(chooser.intent, result, null);
			assertFalse(png.exists());
		}

		// the screen turns while the share app is open
		click(R.id.share);
		IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		a = controller.recreate().get();
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		// The new instance must still know which temporary PNG to delete.
		assertFalse(png.exists());
	}

	@Test
	public void backToMenuAsksAndYesClearsTheEditor() {
		editor();
		click(R.id.thumbnail0);
		click(R.id.addText);
		click(R.id.backToMenu);
		// Answering no keeps the editor, and the SimView stays attached.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertSame(a.findViewById(R.id.mainLayout), simView().getParent());
		click(R.id.backToMenu);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(a.findViewById(R.id.take_picture));
		assertNull(a.getTextView().getParent());
		// Yes must detach the text field and clear the editing state, so that the next template
		// opens fresh. sadcat is checked below to confirm it.
		assertFalse(a.isCurrentlyEditing());
		openTemplate(0);
		assertEquals(colour(R.drawable.sadcat), centre(background()));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		start();
		pressBack();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		assertFalse(dialog().isShowing());
		// the options menu's one item, Back, asks the same question
		shadowOf(a).clickMenuItem(1);
		assertTrue(dialog().isShowing());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	// ---- rules ----

	@Test
	public void sampleSizeFollowsPixelCountOfQuarterDecode() throws Exception {
		// width x height of the picture, then the width it is decoded at
		int[][] cases = {{400, 300, 400}, {1600, 1200, 800}, {4000, 3000, 1000}, {8000, 6000, 1000}};
		for (boolean camera : new boolean[] {true, false})
			for (int[] c : cases) {
				start();
				openPicture(camera, c[0], c[1]);
				// The message names the failing case, for example "1600x1200 camera".
				assertEquals(c[0] + "x" + c[1] + (camera ? " camera" : " file"), c[2], background().getWidth());
			}
	}

	@Test
	public void everyTemplateCellOpensItsOwnFullImage() {
		start();
		click(R.id.open_template);
		ListAdapter adapter = ((GridView) a.findViewById(R.id.gridview)).getAdapter();
		Set<Long> fullIds = new HashSet<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView cell = (ImageView) adapter.getView(i, null, null);
			int thumb = centre(((BitmapDrawable) cell.getDrawable()).getBitmap());
			// Each item id is the full image's drawable id. The cell's thumbnail must share its
			// centre colour, and the 60 distinct ids show that no two cells open the same image.
			assertEquals("position " + i, thumb, colour((int) adapter.getItemId(i)));
			fullIds.add(adapter.getItemId(i));
		}
		assertEquals(60, fullIds.size());
	}

	@Test
	public void shrinkStopsAtHeightTwentyAndRotationWraps() {
		editor();
		click(R.id.thumbnail0);
		Image meme = simView().m_chosenImage;
		for (int i = 0; i < 20; i++)
			click(R.id.shrink);
		// Twenty shrinks from 60 leave the height at 18, however many more clicks follow.
		assertEquals(18, meme.m_currHeight);
		for (int i = 0; i < 36; i++)
			click(R.id.rotate_right);
		// Thirty-six right turns go all the way round and back to step 0.
		assertEquals(0, meme.getAngleConst());
	}

	@Test
	public void eachCornerSwipeTurnsItsWayAndOthersDoNot() throws Exception {
		editor();
		// from x, y to x, y, then the turn it gives
		int[][] swipes = {
			{300, 100, 10, 10, -90}, {10, 100, 310, 10, 90}, {300, 100, 10, 230, 90}, {10, 100, 310, 230, -90},
			{50, 230, 50, 5, 90}, {300, 230, 300, 5, -90}, {50, 5, 50, 230, -90}, {300, 5, 300, 230, 90},
			{300, 100, 10, 120, 0}, {160, 230, 160, 5, 0}, {100, 100, 150, 10, 0}};
		for (int[] s : swipes) {
			int before = angle();
			swipe(s[0], s[1], s[2], s[3]);
			// The change in angle is compared rather than the angle itself, because the turns add
			// up over the loop.
			assertEquals(Arrays.toString(s), s[4], angle() - before);
		}
	}

	@Test
	public void tooManyMemesWarningShowsOnlyOnce() {
		editor();
		for (int i = 0; i < 9; i++)
			click(R.id.thumbnail0);
		// Nine memes raise no dialog, and the tenth triggers the warning.
		assertNull(dialog());
		click(R.id.thumbnail0);
		AlertDialog warning = dialog();
		assertTrue(warning.isShowing());
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("Warning"));
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(R.id.remove);
		click(R.id.thumbnail0);
		// After one is removed and another added, the same dialog object is the latest one and is
		// not shown again, so the warning appears once per editor.
		assertSame(warning, dialog());
		assertFalse(warning.isShowing());
	}

	@Test
	public void textStylesDifferInTemplateAndPhotoMode() throws Exception {
		editor();
		click(R.id.addText);
		// In template mode the text gets a shadow radius of 3, and rotate_left switches its shadow
		// to white.
		assertEquals(3f, a.getTextView().getShadowRadius(), 0);
		click(R.id.rotate_left);
		assertEquals(Color.WHITE, a.getTextView().getShadowColor());
		assertEquals(3f, a.getTextView().getShadowRadius(), 0);

		start();
		openPicture(false, 300, 200);
		click(R.id.addText);
		EditText text = a.getTextView();
		// A photo background gives normal, lowercase-capable text with a thinner shadow of radius
		// 1. rotate_right sets white text on a black shadow.
		assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
		assertEquals(0, text.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		assertEquals(1f, text.getShadowRadius(), 0);
		click(R.id.rotate_right);
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertEquals(Color.BLACK, text.getShadowColor());
		assertEquals(1f, text.getShadowRadius(), 0);
	}

	// ---- helpers ----

	private void start() {
		// setup() takes the activity through create, start and resume, so that the menu is laid
		// out.
		controller = Robolectric.buildActivity(MemeselfActivity.class).setup();
		a = controller.get();
	}

	/** Opens the first template in the editor. */
	private void editor() {
		start();
		openTemplate(0);
	}

	private void openTemplate(int position) {
		// The grid is opened only if it is not already shown, so the helper works both from the
		// menu and from the template screen.
		if (a.findViewById(R.id.gridview) == null)
			click(R.id.open_template);
		GridView grid = a.findViewById(R.id.gridview);
		// A null view is enough here, because the handler is given the position and the id.
		grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
		idle();
	}

	/** Returns a picture of the given size from the camera or the open-file chooser. */
	private void openPicture(boolean camera, int width, int height) throws Exception {
		click(camera ? R.id.take_picture : R.id.open_file);
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		// The camera writes to EXTRA_OUTPUT and returns no data. A picked file instead comes back
		// as a file Uri in the result intent.
		File picture = camera ? new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(Environment.getExternalStorageDirectory(), "picked.png");
		writePicture(picture, width, height);
		Intent data = camera ? null : new Intent().setData(Uri.fromFile(picture));
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
		idle();
	}

	private static void writePicture(File file, int width, int height) throws Exception {
		// This is written with ImageIO on the JVM, since the test machine can encode PNGs without
		// Android's Bitmap.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY), "png", file);
	}

	private void click(int id) {
		// Every click is followed by idle(), so that posted work completes before the next step.
		a.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		// Runs all tasks queued on the main looper, including delayed dialogs and layouts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pressBack() {
		// Both down and up are sent, because the activity reacts to the whole key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static AlertDialog dialog() {
		// Returns null when no dialog has been shown, which tooManyMemesWarningShowsOnlyOnce
		// relies on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	private SimView simView() {
		// The SimView is expected to be child 0 of mainLayout whenever the editor is open.
		return (SimView) ((FrameLayout) a.findViewById(R.id.mainLayout)).getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		// Downtime, eventtime and meta state are 0, since these events do not need real
		// timestamps.
		simView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void swipe(int fromX, int fromY, int toX, int toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		// Down, one move and up make a single swipe. The end point is repeated in up so that it is
		// what the view sees last.
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	private Object field(String name) throws Exception {
		// These fields are private, so they are read by name through reflection.
		Field f = SimView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(simView());
	}

	/** The picture as decoded, before it is scaled to the view. */
	private Bitmap background() {
		try {
			return (Bitmap) field("mOriginalBackgroundPic");
		} catch (Exception e) {
			// Wrapped as AssertionError so that callers need not declare checked exceptions.
			throw new AssertionError(e);
		}
	}

	private int angle() throws Exception {
		return (Integer) field("mBackgroundAngle");
	}

	private static int centre(Bitmap b) {
		// The centre pixel serves as a cheap fingerprint to tell images apart.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private int colour(int drawable) {
		return centre(BitmapFactory.decodeResource(a.getResources(), drawable));
	}

	private int shown(int imageView) {
		return centre(((BitmapDrawable) ((ImageView) a.findViewById(imageView)).getDrawable()).getBitmap());
	}

	private void assertThumbnails(int... memes) {
		int[] views = {R.id.thumbnail0, R.id.thumbnail1, R.id.thumbnail2};
		// memes must hold at least three entries, one for each thumbnail view.
		for (int i = 0; i < 3; i++)
			assertEquals(colour(memes[i]), shown(views[i]));
	}
}
