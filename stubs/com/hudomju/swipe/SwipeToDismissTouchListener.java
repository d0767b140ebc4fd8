/*
 * Stand-in for the swipe-to-dismiss library, which no registry serves here; written from the
 * player screen's calls alone. Set as a list's touch listener: a sideways swipe across more than
 * half of a row, where canDismiss allows, moves the row aside and makes it pending
 * (onPendingDismiss); after the dismiss delay the row is put back and dismissed (onDismiss).
 * undoPendingDismiss cancels a pending row. One row is pending at a time; taps and vertical moves
 * are left to the list.
 */
package com.hudomju.swipe;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.hudomju.swipe.adapter.ListViewAdapter;

public class SwipeToDismissTouchListener<T extends ListViewAdapter> implements View.OnTouchListener {

	public interface DismissCallbacks<T> {
		boolean canDismiss(int position);

		void onPendingDismiss(T view, int position);

		void onDismiss(T view, int position);
	}

	private final T adapter;
	private final DismissCallbacks<T> callbacks;
	private final Handler handler = new Handler();
	private final int touchSlop;
	private int dismissDelay;
	private float downX, downY;
	private int downPosition;
	private View downView;
	private boolean swiping;
	private View pendingView;
	private int pendingPosition;

	private final Runnable dismissPending = new Runnable() {
		@Override
		public void run() {
			pendingView.setTranslationX(0);
			pendingView = null;
			callbacks.onDismiss(adapter, pendingPosition);
		}
	};

	public SwipeToDismissTouchListener(T adapter, DismissCallbacks<T> callbacks) {
		this.adapter = adapter;
		this.callbacks = callbacks;
		touchSlop = ViewConfiguration.get(adapter.getListView().getContext()).getScaledTouchSlop();
	}

	public void setDismissDelay(int dismissDelay) {
		this.dismissDelay = dismissDelay;
	}

	public boolean existPendingDismisses() {
		return pendingView != null;
	}

	public void undoPendingDismiss() {
		if (pendingView != null) {
			handler.removeCallbacks(dismissPending);
			pendingView.setTranslationX(0);
			pendingView = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ListView listView = adapter.getListView();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downView = null;
			downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
			if (pendingView == null && downPosition != ListView.INVALID_POSITION
					&& callbacks.canDismiss(downPosition)) {
				downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
				downX = event.getX();
				downY = event.getY();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downView == null) {
				return false;
			}
			float moveX = event.getX() - downX;
			if (!swiping && Math.abs(moveX) > touchSlop
					&& Math.abs(moveX) > Math.abs(event.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(moveX);
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				downView = null;
				return false;
			}
			swiping = false;
			float upX = event.getX() - downX;
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(upX) > downView.getWidth() / 2) {
				downView.setTranslationX(Math.signum(upX) * downView.getWidth());
				pendingView = downView;
				pendingPosition = downPosition;
				callbacks.onPendingDismiss(adapter, pendingPosition);
				handler.postDelayed(dismissPending, dismissDelay);
			} else {
				downView.setTranslationX(0);
			}
			downView = null;
			return true;
		default:
			return false;
		}
	}
}
