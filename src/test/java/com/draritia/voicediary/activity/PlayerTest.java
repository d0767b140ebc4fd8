/*
 * Exercises the recordings player screen under Robolectric. Each test stores recordings with empty
 * files and registered durations, opens the screen and waits for its background load. It then acts
 * through the list, play button, seek bar, search box, date view and swipes, and checks labels,
 * row text, the play button's drawable, toasts, the database and the files. Every shadow media
 * player is set to copy a real player's reaction to calls made in the wrong state. Storing must
 * come before opening, because opening waits for a given row count.
 */
package com.draritia.voicediary.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritia.voicediary.R;
import com.draritia.voicediary.database.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.draritia.voicediary.Host.frame;
import static com.draritia.voicediary.Host.pickDate;
import static com.draritia.voicediary.Host.visible;
import static com.draritia.voicediary.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * File paths in storing order, so paths.get(1) is note 2's file.
	 */
	private final List<String> paths = new ArrayList<>();
	private AndroidBuildingMusicPlayerActivity player;

	@Before
	public void emulateTheDevicesPlayer() {
		// Set before each test so it also covers the players the screen creates later.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
	}

	/** Stores recordings "note 1" to "note n", note i lasting i minutes, the odd ones on 01/02/2026. */
	private void store(int n) throws Exception {
		for (int i = 1; i <= n; i++) {
			// Each file is named by its number, and odd and even notes get different dates, which
			// the date-part search test counts on.
			String path = com.draritia.voicediary.Host.store(i + ".mp4", "note " + i, i % 2 == 1 ? "01/02/2026" : "02/02/2026");
			// Registers a duration of i minutes for the file's path: i = 2 gives 120000 ms, which
			// the total label shows as 2:00.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(60000 * i, 0));
			paths.add(path);
		}
	}

	private void open(int rows) throws Exception {
		// The window is made visible as a device would show it, so the screen's timed label
		// updates run when the main looper moves on.
		player = visible(Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class).setup().get());
		// The list fills in the background, so the test polls until the adapter holds the expected
		// count; with more than ten stored, that count is the first page of ten.
		waitFor(() -> player.listView.getAdapter().getCount() == rows);
		frame();
	}

	private void tap(int position) {
		ListView list = player.listView;
		// Child views exist only for rows on screen, so the position is made relative to the first
		// visible row; the position also serves as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private String row(int position) {
		// Builds a fresh row view from the adapter, so rows off screen can be read too.
		View row = player.listView.getAdapter().getView(position, null, player.listView);
		return ((TextView) row.findViewById(R.id.tvDes)).getText().toString();
	}

	private int button() {
		// The resource the play button's image was made from tells play from pause.
		return shadowOf(((ImageView) player.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
	}

	private void swipe(int position) {
		ListView list = player.listView;
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		// Touches at the row's vertical middle so that pointToPosition resolves this row.
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down near the left edge, then a move to the middle and up near the right edge: the
		// sideways travel, width minus 10, passes the touch slop and half the row's width, so the
		// row becomes pending.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
	}

	@Test
	public void opensWithTheNewestTenAndAppendsEachNextPage() throws Exception {
		store(25);
		open(10);
		// Newest first: note 25 heads the list and is also the title shown before any tap.
		assertEquals("note 25", row(0));
		assertEquals("note 25", text(R.id.songTitle));
		// Reaching the tenth row, the page's last, appends the next ten; reaching the twentieth
		// appends the last five, 25 in all.
		player.listView.setSelection(9);
		frame();
		assertEquals(20, player.listView.getAdapter().getCount());
		player.listView.setSelection(19);
		frame();
		assertEquals(25, player.listView.getAdapter().getCount());
		assertEquals("note 1", row(24));
	}

	@Test
	public void closesWithNothingStored() throws Exception {
		// Nothing is stored, and the window is not made visible; the screen finishes itself once
		// its load finds no rows.
		player = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class).setup().get();
		waitFor(() -> player.isFinishing());
	}

	@Test
	public void aTappedRowPlaysAndThePlayButtonPausesAndResumes() throws Exception {
		store(2);
		open(2);
		// With no row tapped, play starts the first listed recording, note 2, whose two minutes
		// show as 2:00.
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals(R.drawable.ic_pause_circle, button());
		shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("2:00", text(R.id.songTotalDurationLabel));
		// Tapping position 1 plays note 1; after 1.5 s the label reads 0:01 and the bar 2, since
		// 1500 of 60000 ms is 2.5 percent.
		tap(1);
		assertEquals("note 1", text(R.id.songTitle));
		shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		assertEquals("1:00", text(R.id.songTotalDurationLabel));
		assertEquals(2, ((SeekBar) player.findViewById(R.id.songProgressBar)).getProgress());
		// Sixty more seconds run note 1 to its end; play then starts it again from the beginning,
		// with the title unchanged.
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(60));
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals("note 1", text(R.id.songTitle));
		shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));

		// Pause swaps the icon and holds the position at 0:01 for two seconds; after resuming, one
		// more second shows 0:02.
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals(R.drawable.ic_play_circle, button());
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("0:01", text(R.id.songCurrentDurationLabel));
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals(R.drawable.ic_pause_circle, button());
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0:02", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void theSeekBarMovesPlaybackToItsShare() throws Exception {
		store(1);
		open(1);
		tap(0);
		SeekBar seekBar = player.findViewById(R.id.songProgressBar);
		// setProgress from code fires no tracking callbacks, so the test calls the stop handler
		// itself; half of 60000 ms is 30000, shown as 0:30.
		seekBar.setProgress(50);
		player.onStopTrackingTouch(seekBar);
		shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals("0:30", text(R.id.songCurrentDurationLabel));
	}

	@Test
	public void searchesByDescriptionAndDateAndListsAllWhenEmpty() throws Exception {
		store(15);
		// A sixteenth row with its own description and a third date, so that one typed word and
		// one date part each pick a distinct set.
		com.draritia.voicediary.Host.store("w.mp4", "walk", "03/02/2026");
		open(10);
		player.editText.setText("walk");
		frame();
		assertEquals(1, player.listView.getAdapter().getCount());
		// Play with this text in the box plays the row titled note 1, although notes 10 to 15 also
		// contain the text.
		player.editText.setText("note 1");
		player.findViewById(R.id.btnPlay).performClick();
		assertEquals("note 1", text(R.id.songTitle));
		// Part of a date filters too: the odd notes among 1 to 15 share the matching date, eight
		// rows.
		player.editText.setText("01/02");
		frame();
		assertEquals(8, player.listView.getAdapter().getCount());
		// Emptying the box brings back the first page of ten, checked without moving the looper.
		player.editText.setText("");
		assertEquals(10, player.listView.getAdapter().getCount());
	}

	@Test
	public void thePickedDayGoesIntoTheBoxAndIsListed() throws Exception {
		store(3);
		open(3);
		// The date view opens a picker whose month is zero-based, so 1 is the second month; the
		// box then gets the day as dd/MM/yyyy and the list narrows to note 2.
		player.date.performClick();
		pickDate(2026, 1, 2);
		assertEquals("02/02/2026", player.editText.getText().toString());
		waitFor(() -> player.listView.getAdapter().getCount() == 1 && row(0).equals("note 2"));
	}

	@Test
	public void aSwipedRowIsDeletedAfterTheDelayUnlessTapped() throws Exception {
		store(2);
		open(2);
		swipe(0);
		// A tap while the swiped row is pending keeps it, so four seconds later both rows remain.
		tap(0);
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(2, player.listView.getAdapter().getCount());

		swipe(0);
		// The delete fires between two and three seconds after the swipe; it removes the newest
		// row, note 2, from the list, the database and the disk.
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, player.listView.getAdapter().getCount());
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "Successfully deleted..".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("note 1", row(0));
		assertEquals(1, new DBHelper(RuntimeEnvironment.getApplication()).display(0).size());
		assertFalse(new File(paths.get(1)).exists());

		frame();
		// Swiping away the last row closes the screen, as an empty list does on opening.
		swipe(0);
		shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(player.isFinishing());
	}
}
