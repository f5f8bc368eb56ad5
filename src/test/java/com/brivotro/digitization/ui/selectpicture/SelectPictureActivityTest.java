/*
 * Drives the picture-selection screen under Robolectric against JPEG files written into the app's
 * picture folder, and checks what it hands on to the recording screen. Each test seeds the folder
 * with `pictures`, opens the screen with `open`, taps grid cells and the title text, and reads the
 * started Intent. `sel` and `act` are shared between helpers, so `open` must run before `grid`,
 * `item`, `title` or `next`. The recording permission decides where the title tap leads: to the
 * recording screen when it is granted, to a settings dialog when it is not.
 */
package com.brivotro.digitization.ui.selectpicture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.ServerSupport;
import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.ui.createpicture.view.CreatePictureActivity;
import com.brivotro.digitization.ui.recordvideo.view.RecordVideoActivity;
import com.brivotro.digitization.ui.selectpicture.view.SelectPictureActivity;
import com.brivotro.digitization.util.FileManager;
import com.brivotro.digitization.util.NoDoubleClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureActivityTest {
	/**
	 * Controller kept so one test can send the screen to the background and bring it back, as
	 * happens while another screen is on top.
	 */
	private ActivityController<SelectPictureActivity> sel;
	private SelectPictureActivity act;

	@Before
	public void clickClock() {
		// the clock restarts with every test, the last accepted click does not
		ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", -1000L);
	}

	/** n images in the picture folder, old0 the oldest */
	private List<File> pictures(int n) throws Exception {
		// The folder may not exist in a fresh test sandbox, so it is created before any file is
		// written.
		List<File> files = new ArrayList<>();
		FileManager.getPictureDir().mkdirs();
		for (int i = 0; i < n; i++) {
			File f = new File(FileManager.getPictureDir(), "old" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				// A real 4x4 JPEG rather than an empty file, so that anything decoding the files
				// gets a valid image.
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// Distinct, rising timestamps give the files a fixed order: old0 at 1_000_000_000_000,
			// old2 at 1_000_000_002_000. The first test relies on this when it expects grid
			// position 2 to be old2.
			f.setLastModified(1_000_000_000_000L + i * 1000L);
			files.add(f);
		}
		return files;
	}

	private void open() {
		Intent i = new Intent().putExtra("business", "1").putExtra("userid", "u1").putExtra("courseid", "c1");
		sel = Robolectric.buildActivity(SelectPictureActivity.class, i).setup();
		act = sel.get();
	}

	private RecyclerView grid() {
		// Runs queued main-thread work, such as adapter binding and layout, so that the grid's
		// children exist before they are counted or looked up.
		shadowOf(getMainLooper()).idle();
		return act.select_picture;
	}

	private View item(int position) {
		return grid().findViewHolderForAdapterPosition(position).itemView;
	}

	private void tap(View v) {
		// Moves the fake clock two seconds ahead so the double-click guard accepts every tap, even
		// taps made back to back.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		v.performClick();
	}

	private String title() {
		return act.title_right_text.getText().toString();
	}

	/** taps "N下一步" and returns the started activity */
	private Intent next() {
		tap(act.title_right_text);
		// Removes the Intent from the queue, so each call sees only the activity started by this
		// tap.
		return shadowOf(act).getNextStartedActivity();
	}

	private String onlyPath(Intent rec) {
		// Fails unless the title tap led to the recording screen with exactly one picture, then
		// returns that picture's path.
		assertEquals(RecordVideoActivity.class.getName(), rec.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<PictureList> path = (List<PictureList>) rec.getSerializableExtra("path");
		assertEquals(1, path.size());
		return path.get(0).getPath();
	}

	@Test
	public void selectsPicturesAndOpensRecording() throws Exception {
		List<File> files = pictures(3);
		open();
		ServerSupport.assertBelowTitle(act, act.select_picture);
		assertEquals(3, grid().getChildCount());
		// Selecting positions 0 and 2 and then deselecting 0 leaves only position 2. The count in
		// the title and the tick on each cell must follow both adding and removing.
		tap(item(0));
		tap(item(2));
		assertEquals("2下一步", title());
		assertEquals(View.VISIBLE, item(2).findViewById(R.id.tv_item_select).getVisibility());
		tap(item(0));
		assertEquals("1下一步", title());
		assertEquals(View.GONE, item(0).findViewById(R.id.tv_item_select).getVisibility());

		// Granted before the title tap, so it starts recording instead of opening the settings
		// dialog seen in the last test.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		Intent rec = next();
		assertEquals(files.get(2).getAbsolutePath(), onlyPath(rec));
		// The three extras from `open` must reach the recording screen unchanged.
		assertEquals("1", rec.getStringExtra("business"));
		assertEquals("u1", rec.getStringExtra("userid"));
		assertEquals("c1", rec.getStringExtra("courseid"));
	}

	@Test
	public void drawnPictureIsSavedAndSelected() throws Exception {
		pictures(2);
		open();
		tap(act.iv_select_picture);                   // after backing out, the large image opens the page again
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		tap(act.iv_select_picture);
		ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(100, req.requestCode);
		assertEquals(CreatePictureActivity.class.getName(), req.intent.getComponent().getClassName());
		// Mirrors the screen going to the background while the drawing screen runs on top of it.
		sel.pause().stop().saveInstanceState(new Bundle());

		CreatePictureActivity cp = Robolectric.buildActivity(CreatePictureActivity.class, req.intent).setup().get();
		cp.picture_edit.setText("消防安全");
		tap(cp.title_right_text);
		// Waits until the drawing screen finishes, which happens only after it has saved the
		// picture.
		ServerSupport.await(cp::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
		// Filters out the seeded "old" files, so only the newly drawn picture is counted.
		File[] made = FileManager.getPictureDir().listFiles(f -> !f.getName().startsWith("old"));
		assertEquals(1, made.length);
		assertTrue(made[0].length() > 0);

		// The result is delivered before restart and resume, the same order Android uses when
		// returning to an activity.
		shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(cp).getResultIntent());
		sel.restart().resume();
		// The drawn picture is already selected on return: the count is 1, the grid grows from 2
		// cells to 3, and it is the only path passed on.
		assertEquals("1下一步", title());
		assertEquals(3, grid().getChildCount());
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertEquals(made[0].getAbsolutePath(), onlyPath(next()));
	}

	@Test
	public void refusesNinthPictureAndAsksForMicrophone() throws Exception {
		pictures(9);
		open();
		// Nine taps: the first eight select, and the ninth must be refused with a toast while the
		// count stays at 8.
		for (int i = 0; i < 9; i++) {
			tap(item(i));
		}
		assertEquals("最多可以选择8张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("8下一步", title());
		// No recording permission was granted, so the title tap starts the settings holder
		// activity. Building it shows the dialog that asks for the microphone.
		Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, next()).setup();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		assertEquals("录音权限", ((TextView) settings.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		assertEquals("应用没有获取到录音权限，请开启录音权限！",
				((TextView) settings.findViewById(android.R.id.message)).getText().toString());
	}
}
