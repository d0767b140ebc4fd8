/*
 * Exercises the date search screen under Robolectric with three stored recordings, two of them
 * sharing a date. It checks the list order and the box's opening text, filtering by typed title or
 * date part, the date picker, and delete by long press. Each test starts after the setup has
 * stored the rows and waited for the background load to fill the list.
 */
package com.draritia.voicediary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.draritia.voicediary.bean.VoiceBean;
import com.draritia.voicediary.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.draritia.voicediary.Host.frame;
import static com.draritia.voicediary.Host.pickDate;
import static com.draritia.voicediary.Host.store;
import static com.draritia.voicediary.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchByDateTest {
	/**
	 * Path of the Morning walk file, checked after each delete attempt.
	 */
	private String walk;
	private SearchByDate search;

	@Before
	public void open() throws Exception {
		walk = store("a.mp4", "Morning walk", "01/02/2026");
		store("b.mp4", "Evening talk", "01/02/2026");
		store("c.mp4", "Shopping", "03/02/2026");
		search = Robolectric.buildActivity(SearchByDate.class, new Intent()).setup().get();
		waitFor(() -> rows() == 3);
	}

	private int rows() {
		ListAdapter adapter = search.listView.getAdapter();
		// Gives -1 until the background load sets an adapter, so waitFor keeps polling instead of
		// failing on null.
		return adapter == null ? -1 : adapter.getCount();
	}

	private String desc(int position) {
		return ((VoiceBean) search.listView.getAdapter().getItem(position)).getDesc();
	}

	@Test
	public void opensWithTheNewestFirstAndToday() {
		// Newest first: Shopping, stored last, leads, and Morning walk, stored first, is third.
		assertEquals("Shopping", desc(0));
		assertEquals("Morning walk", desc(2));
		// The box opens with today's date as dd/MM/yyyy.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), search.editText.getText().toString());
	}

	@Test
	public void aTitleTypedListsItsRecordingAndATapOpensIt() {
		// Typing filters at once; a tap on the one remaining row starts the player with that row's
		// path, description and position as extras.
		search.editText.setText("walk");
		assertEquals(1, rows());
		search.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(walk, intent.getStringExtra("PATH"));
		assertEquals("Morning walk", intent.getStringExtra("DESCRIPTION"));
		assertEquals(0, intent.getIntExtra("POSITION", -1));

		// A date fragment matches as well; only Shopping carries the third date.
		search.editText.setText("03/02");
		assertEquals(1, rows());
		assertEquals("Shopping", desc(0));
	}

	@Test
	public void theBoxClearsAndThePickedDayIsListed() throws Exception {
		// A click on the box empties it. The linear view opens the picker, where month 1 means the
		// second month, and the two rows of that day are then listed, Evening talk first as the
		// newer.
		search.editText.performClick();
		assertEquals("", search.editText.getText().toString());
		search.linear.performClick();
		pickDate(2026, 1, 1);
		assertEquals("01/02/2026", search.editText.getText().toString());
		waitFor(() -> rows() == 2 && desc(0).equals("Evening talk"));
	}

	@Test
	public void aLongPressAsksThenDeletes() throws Exception {
		// The listener is called directly with a null view; position 2 is Morning walk, the
		// oldest.
		search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, 2, 2);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure do you want to delete", shadowOf(ask).getMessage().toString());
		// The negative button keeps both the row and its file.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frame();
		assertEquals(3, new DBHelper(search).display(0).size());
		assertTrue(new File(walk).exists());

		search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, 2, 2);
		// Confirming deletes the row and the file in the background, then finishes this screen and
		// starts a new SearchByDate.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Successfully deleted..".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, new DBHelper(RuntimeEnvironment.getApplication()).display(0).size());
		assertFalse(new File(walk).exists());
		assertTrue(search.isFinishing());
		assertEquals(SearchByDate.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}
}
