/*
 * Binds a list of VoiceBean records to list rows that show each record's date and description. The
 * adapter keeps the list object it is given, so remove() also shrinks the caller's list;
 * SearchByDate uses that same object as its voiceListRecords field when it reads clicked records.
 * Rows are reused through a Holder kept in the view's tag, and each row slides in from the right
 * when it is bound.
 */
package com.draritia.voicediary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritia.voicediary.R;
import com.draritia.voicediary.bean.VoiceBean;

import java.util.ArrayList;

/** Adapter for display records */
public class DateAndTitle extends BaseAdapter {

	/**
	 * This empty list is replaced by the constructor's argument.
	 */
	private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();
	/**
	 * Set to the position being bound in getView; it is read only within that call.
	 */
	int pos;
	VoiceBean voiceList1;
	Holder mHolder = null;
	Context context;
	public DateAndTitle(Context context, ArrayList<VoiceBean> voiceList) {
		this.context=context;
		this.voiceList=voiceList;
	}

	// returns the number of elements in the list.
	@Override
	public int getCount() {
		return voiceList.size();
	}

	// returns the item attached to the element in this position.
	@Override
	public Object getItem(int position) {

		return voiceList.get(position);
	}

	// This method return a view related to the position of the element in the
	// originating list received by the adapter.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means no reusable row exists, so one is inflated and its views are
		// looked up once and cached in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_record_list, parent,
					false);
			mHolder = new Holder();

			mHolder.ll_adapter_row = (LinearLayout) convertView.findViewById(R.id.ll_adapter_row);
			System.out.println("/////////////////////////////////// ");

			mHolder.textViewdesc=(TextView)convertView.findViewById(R.id.tvDes);
			mHolder.textViewDate=(TextView)convertView.findViewById(R.id.tvDate);

			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_from_right);
			convertView.startAnimation(animation);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		this.pos = position;

		mHolder.textViewDate.setText(voiceList.get(pos).getDate());

		mHolder.textViewdesc.setText(voiceList.get(pos).getDesc());

		// Started on every bind, reused rows included, so each row that scrolls into view slides
		// in again.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_from_right);
		convertView.startAnimation(animation);
		return convertView;

	}

	// remove the item at the given position
	public void remove(int pos) {
		// Shrinks the caller's list too, since it is the same object; an out-of-range position
		// throws IndexOutOfBoundsException.
		voiceList.remove(pos);
		notifyDataSetChanged();

	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, so an item's ID drops by one when an earlier item is removed.
		return position;
	}

	/**
	 * Makes the view visible when the slide starts, so a hidden view appears as it moves in.
	 */
	private void slideInView(final View view) {
		Animation slideIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_from_right);
		if (slideIn != null) {
			slideIn.setAnimationListener(new ViewAnimationListener(view) {

				@Override
				protected void onAnimationStart(View v, Animation animation) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				protected void onAnimationEnd(View v, Animation animation) {

				}
			});
			view.startAnimation(slideIn);
		}

	}

	public class Holder {
		TextView textViewDate;
		TextView textViewdesc;
		LinearLayout ll_adapter_row;
	}

	/** An animation listener that passes its view to the start and end callbacks */
	private abstract class ViewAnimationListener implements Animation.AnimationListener {

		private final View view;

		/** Keeps the view for the callbacks */
		protected ViewAnimationListener(View view) {
			this.view = view;
		}

		/**
		 * The one-argument framework callbacks forward to the two-argument ones with the kept
		 * view.
		 */
		public void onAnimationStart(Animation animation) {
			onAnimationStart(view, animation);
		}

		public void onAnimationEnd(Animation animation) {
			onAnimationEnd(view, animation);
		}

		protected abstract void onAnimationEnd(View view, Animation animation);

		protected abstract void onAnimationStart(View view, Animation animation);

		public void onAnimationRepeat(Animation animation) {
		}
	}
}
