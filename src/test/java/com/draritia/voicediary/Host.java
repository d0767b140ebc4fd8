package com.draritia.voicediary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Environment;
import android.os.Looper;

import com.draritia.voicediary.database.DBHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the host's clock, window and background work, and for stored recordings. */
public final class Host {
	/** Moves the main looper on by a frame. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits, within a bound, for background work to bring about the condition. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			frame();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Makes the activity's window visible, as a device does, so that its chronometer ticks. */
	public static <T extends Activity> T visible(T activity) {
		activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		ShadowChoreographer.setPaused(true);
		frame();
		return activity;
	}

	/** Picks the day in the date picker that is showing. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		frame();
	}

	/** Stores a recording as Record does, with its file; returns the file's path. */
	public static String store(String name, String desc, String date) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "myvoiceRecord/" + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		new DBHelper(RuntimeEnvironment.getApplication()).insertData(name, file.getPath(), desc, date);
		return file.getPath();
	}
}
