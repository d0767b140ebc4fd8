/*
 * Exercises the recording screen under Robolectric: opening it, holding and releasing the record
 * button, the title dialog, reset, back and the list button. Checks cover the chronometer, toasts,
 * dialogs, the ad view, the permission request, the crash handler and the stored rows. The record
 * helper presses the button, creates the recorder's output file, lets the given seconds pass and
 * releases. What follows depends on that span: two seconds drop the recording, while three or more
 * bring up the title dialog. Rows are read back through the database helper's first page.
 */
package com.draritia.voicediary.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.draritia.voicediary.R;
import com.draritia.voicediary.bean.VoiceBean;
import com.draritia.voicediary.database.DBHelper;
import com.draritia.voicediary.exceptions.UnCaughtException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static com.draritia.voicediary.Host.frame;
import static com.draritia.voicediary.Host.store;
import static com.draritia.voicediary.Host.visible;
import static com.draritia.voicediary.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	private Record open() {
		// A visible window lets the chronometer tick as the looper moves on.
		return visible(Robolectric.buildActivity(Record.class).setup().get());
	}

	/** Holds btnRecord for the given seconds and lets go, with the recorder's file in place. */
	private void record(Record record, int seconds) throws Exception {
		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("Audio is recording", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_voice_green, shadowOf(record.btnSpeak.getDrawable()).getCreatedFromResId());
		// The output file is created here so the test can check whether the screen keeps it or
		// deletes it.
		new File(record.outputFile).createNewFile();
		shadowOf(record.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private List<VoiceBean> stored() {
		return new DBHelper(RuntimeEnvironment.getApplication()).display(0);
	}

	@Test
	public void opensWithItsViewsPermissionsAndCrashHandler() {
		// Set as the default before the screen opens, so UnCaughtException picks it up as the
		// handler it passes crashes on to; the array lets the lambda keep what it receives.
		Throwable[] handedOn = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		try {
			Record record = open();
			assertEquals("00:00", record.chronometer.getText().toString());
			assertNotNull(record.findViewById(R.id.btnRecord));
			assertEquals(View.VISIBLE, record.ad_view.getVisibility());
			// With a network present, the ad view shows and loads the screen's url.
			assertEquals(record.url, shadowOf(record.ad_view).getLastLoadedUrl());
			assertEquals(Record.MULTIPLE_PERMISSIONS, shadowOf(record).getLastRequestedPermission().requestCode);
			// Both permissions are requested together under the screen's request code.
			assertEquals(2, shadowOf(record).getLastRequestedPermission().requestedPermissions.length);
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(handler instanceof UnCaughtException);
			RuntimeException crash = new RuntimeException("crash");
			// Calling the installed handler directly writes the log file to external storage and
			// passes the same throwable to the earlier handler.
			handler.uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, handedOn[0]);
			assertTrue(new File(Environment.getExternalStorageDirectory(), "logfile.txt").exists());
		} finally {
			// Puts back the default that was in place before the test, so later tests do not run
			// with this handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void withoutConnectionTheDialogClosesTheScreen() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the detector reports offline; the screen hides the ad view and
		// shows a dialog whose positive button finishes it.
		shadowOf(manager).setActiveNetworkInfo(null);
		Record record = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet  .. ", shadowOf(dialog).getTitle().toString());
		assertEquals(View.GONE, record.findViewById(R.id.ad_view).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
		assertTrue(record.isFinishing());
	}

	@Test
	public void aRecordingIsKeptWithATitleOrDroppedOnCancel() throws Exception {
		Record record = open();
		record(record, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = dialog.findViewById(R.id.etName);
		// Saving with an empty title sets an error on the field, keeps the dialog open and stores
		// nothing.
		dialog.findViewById(R.id.btnSave).performClick();
		assertEquals("Please Enter title..", title.getError().toString());
		assertTrue(dialog.isShowing());
		assertEquals(0, stored().size());

		title.setText("Morning walk");
		dialog.findViewById(R.id.btnSave).performClick();
		// The save finishes in the background, so the test polls for its toast.
		waitFor(() -> "Saved Successfully...".equals(ShadowToast.getTextOfLatestToast()));
		List<VoiceBean> rows = stored();
		assertEquals(1, rows.size());
		assertEquals("Morning walk", rows.get(0).getDesc());
		// The row gets today's date as dd/MM/yyyy and a file name of a four-digit part and five
		// two-digit parts joined by underscores, ending .mp4, under myvoiceRecord.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), rows.get(0).getDate());
		assertTrue(rows.get(0).getFileName().matches("\\d{4}(_\\d\\d){5}\\.mp4"));
		assertTrue(rows.get(0).getPath().endsWith("/myvoiceRecord/" + rows.get(0).getFileName()));
		// A save sets the chronometer back to zero.
		assertEquals("00:00", record.chronometer.getText().toString());

		record(record, 3);
		// Cancel deletes the file and adds no row.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
		assertEquals("Audio not saved", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(record.outputFile).exists());
		assertEquals(1, stored().size());

		// A 61-second hold still ends in the title dialog.
		record(record, 61);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecordingOfTwoSecondsOrACancelledPressIsDropped() throws Exception {
		Record record = open();
		// A two-second recording is dropped without a dialog: its file is deleted and no row is
		// stored.
		record(record, 2);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(new File(record.outputFile).exists());
		assertEquals(0, stored().size());

		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Keeps the cancelled press's recorder; by the time the next press is handled it has been
		// released.
		MediaRecorder cancelled = record.myAudioRecorder;
		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(cancelled).getState());
	}

	@Test
	public void resetAndBack() throws Exception {
		Record record = open();
		record.btnSpeak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Two seconds of holding show 00:02, and reset returns the chronometer to 00:00 without a
		// release.
		shadowOf(record.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:02", record.chronometer.getText().toString());
		record.reset.performClick();
		assertEquals("00:00", record.chronometer.getText().toString());

		// Back asks first: No keeps the screen, and Yes finishes it.
		record.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
		assertFalse(record.isFinishing());
		record.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(record.isFinishing());
	}

	@Test
	public void theListButtonOpensThePlayerOnlyWithRecordings() throws Exception {
		Record record = open();
		// This drain lets the null check below see only what the list button starts.
		shadowOf(record).getNextStartedActivity(); // the permission request
		record.SearchVoiceBtn.performClick();
		// With no rows the button only shows a toast; once one is stored it starts the player.
		assertEquals("No Records Found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(record).getNextStartedActivity());
		store("a.mp4", "first", "01/02/2026");
		record.SearchVoiceBtn.performClick();
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(),
				shadowOf(record).getNextStartedActivity().getComponent().getClassName());
	}
}
