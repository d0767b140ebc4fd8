/*
 * Stand-in for the swipe-to-dismiss library's list wrapper, which no registry serves here; written
 * from the player screen's calls alone. It holds the ListView that SwipeToDismissTouchListener
 * works on.
 */
package com.hudomju.swipe.adapter;

import android.widget.ListView;

public class ListViewAdapter {
	private final ListView listView;

	public ListViewAdapter(ListView listView) {
		this.listView = listView;
	}

	public ListView getListView() {
		return listView;
	}
}
