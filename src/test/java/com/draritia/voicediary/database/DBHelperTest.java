/*
 * Checks the database helper's paging, date and description search, and delete against twelve rows
 * stored before each test, split six and six over two dates.
 */
package com.draritia.voicediary.database;

import com.draritia.voicediary.bean.VoiceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private DBHelper db;

	/** Stores "note 1" to "note 12"; the first six on 01/02/2026, the rest on 11/02/2026. */
	@Before
	public void store() {
		db = new DBHelper(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 12; i++) {
			db.insertData(i + ".mp4", "/r/" + i + ".mp4", "note " + i, i <= 6 ? "01/02/2026" : "11/02/2026");
		}
	}

	@Test
	public void pagesHoldTenNewestFirst() {
		// display(0) gives the ten newest rows, display10(10) gives the two left with the oldest
		// last, and an offset of 20 gives none.
		List<VoiceBean> first = db.display(0);
		assertEquals(10, first.size());
		assertEquals("note 12", first.get(0).getDesc());
		List<VoiceBean> second = db.display10(10);
		assertEquals(2, second.size());
		assertEquals("/r/1.mp4", second.get(1).getPath());
		assertEquals(0, db.display(20).size());
	}

	@Test
	public void datesMatchExactlyOrInPartAndDescriptionsInPart() {
		assertEquals(6, db.displayVoiceDatewise("01/02/2026").size());
		// displayVoiceDatewise needs the whole date, while checkByDate matches any part: the
		// shorter text lies inside all twelve dates, and the day-and-month part picks out the six
		// later ones.
		assertEquals(0, db.displayVoiceDatewise("1/02/2026").size());
		assertEquals(12, db.checkByDate("1/02/2026").size());
		assertEquals(6, db.checkByDate("11/02").size());
		// checkName ignores case and matches inside the text: notes 1, 10, 11 and 12 make four.
		assertEquals(4, db.checkName("NOTE 1").size());
		assertEquals(0, db.checkName("walk").size());
	}

	@Test
	public void deleteCountsTheRowsGone() {
		int id = db.display(0).get(0).getId();
		// deleteData returns the number of rows removed: one, then zero for the same id.
		assertEquals(1, db.deleteData(id));
		assertEquals(0, db.deleteData(id));
		assertEquals(11, db.checkName("note").size());
	}
}
