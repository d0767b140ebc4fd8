/*
 * Shows saved voice recordings from DBHelper in a list, plays a tapped one through a MediaPlayer
 * with a seek bar and time labels, searches by typed text or by a date picked in a dialog, deletes
 * a recording when its row is swiped away, and appends more rows when the list is scrolled to its
 * end. onCreate builds the views and starts AsyncTaskDisplay, which fetches the first page off the
 * UI thread and hands it to init. init stores the given list in voiceListRecords, wraps it in a
 * new DateAndTitle2 and attaches the swipe, scroll and tap listeners. The text watcher,
 * AsyncTaskSearch and the page loaded in onCreate all replace that shared list, while additems and
 * the swipe callback change it in place. init must run before additems, because additems appends
 * to the field and expects the adapter to hold the same list.
 */
package com.draritia.voicediary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hudomju.swipe.SwipeToDismissTouchListener;
import com.hudomju.swipe.adapter.ListViewAdapter;
import com.draritia.voicediary.R;
import com.draritia.voicediary._interface.Update_text_color;
import com.draritia.voicediary.bean.VoiceBean;
import com.draritia.voicediary.database.DBHelper;
import com.draritia.voicediary.network.ConnectionDetector;
import com.draritia.voicediary.utility.SongsManager;
import com.draritia.voicediary.utility.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidBuildingMusicPlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Milliseconds passed to setDismissDelay in init, for the swipe listener's pending dismisses.
	 */
	private final static int TIME_TO_AUTOMATICALLY_DISMISS_ITEM = 3000;

	private ImageButton btnBackward;
	private ImageButton btnForward;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private ImageButton btnPlaylist;
	private SeekBar songProgressBar;
	private TextView songTitleLabel;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	// Media Player
	private MediaPlayer mp;
	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();
	private SongsManager songManager;
	private Utilities utils;
	private int seekForwardTime = 5000; // 5000 milliseconds
	private int seekBackwardTime = 5000; // 5000 milliseconds
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	private int mYear, mMonth, mDay;
	EditText editText;
	String pickedDate;
	DBHelper dbHelper;
	/**
	 * The list currently shown: init replaces it, additems appends to it, and onDismiss removes
	 * from it. The play button and row taps read from it.
	 */
	ArrayList<VoiceBean> voiceListRecords = new ArrayList<VoiceBean>();
	/**
	 * The last page fetched by additems.
	 */
	ArrayList<VoiceBean> nextPage = new ArrayList<VoiceBean>();
	ListView listView;
	ImageView date;
	/**
	 * Rebuilt by each init. Its getCount is the offset that AsyncTaskDisplay and additems pass to
	 * the database.
	 */
	DateAndTitle2 adapter;
	DateAndTitle2 dateAndTitle;
	/**
	 * Taken from the launching intent, then overwritten by each row tap.
	 */
	String PATH, DESCRIPTION;
	int POSITION;
	/**
	 * Set to 1 in onCreate when records exist and reset to 0 by a pause or by playSong. While it
	 * is 1, the play button loads the first shown record.
	 */
	int stat = 0;
	private ImageView btnPlay;
	VoiceBean voiceBean;
	LinearLayout linear;
	
	ProgressBar progressBar;
	ConnectionDetector connectionDetector;
	WebView ad_view;
	Update_text_color update_text_color;
	/**
	 * Starts at 0, so onCreate loads the first page into voiceListRecords.
	 */
	int start=0; 
	Intent intent;
	/**
	 * A second player that is only created and released. Playback goes through mp.
	 */
	MediaPlayer mediaPlayer;
	 @Override
	 public void onCreate(Bundle savedInstanceState) { 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.player_layout);

		 mediaPlayer = new MediaPlayer();

		 intent= getIntent();
		 // getStringExtra gives null for a missing extra, so either value may be null here.
		 PATH = intent.getStringExtra("PATH");
		 DESCRIPTION = intent.getStringExtra("DESCRIPTION");
		 
		 System.out.println("////path...." + PATH);
		 System.out.println("////desc...." + DESCRIPTION);
		 System.out.println("////position...." + POSITION);


		 voiceBean = new VoiceBean();
		 voiceBean.setDesc(DESCRIPTION);
		 voiceBean.setPath(PATH);
		 
		 btnPlay = (ImageView) findViewById(R.id.btnPlay);
		 songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		 songTitleLabel = (TextView) findViewById(R.id.songTitle);
		 songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		 songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		 listView = (ListView) findViewById(R.id.listView);
		 date = (ImageView) findViewById(R.id.ivView);

		 linear = (LinearLayout) findViewById(R.id.linear);
		 
		 final Calendar c = Calendar.getInstance();
		 mYear = c.get(Calendar.YEAR);
		 mMonth = c.get(Calendar.MONTH);
		 mDay = c.get(Calendar.DATE);
		 
		 editText = (EditText) findViewById(R.id.etResult);
		 DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
		 // This text is set before the TextWatcher is added below, so it does not start a search.
		 editText.setText(sdf1.format(c.getTime()));
		 
		 dbHelper = new DBHelper(this);

	 // The adapter starts on the empty field list, so getCount is 0 when AsyncTaskDisplay reads
	 // it, and the first fetch starts at offset 0.
	 adapter = new DateAndTitle2(this, voiceListRecords);
	 listView.setAdapter(adapter);
	 
	 // onPostExecute passes the fetched page to init, or finishes the activity if it is empty.
	 new AsyncTaskDisplay().execute();
	

	 editText.setOnClickListener(new View.OnClickListener() {

	 @Override
	 public void onClick(View arg0) {

	 openDatePicker();
	 }
	 });

	 editText.addTextChangedListener(new TextWatcher() {

	 @Override
	 public void onTextChanged(CharSequence s, int start, int before,
	 int count) {
	 }

	 @Override
	 public void beforeTextChanged(CharSequence s, int start, int count,
	 int after) {
	 }

	 @Override
	 public void afterTextChanged(Editable s) {
	 // Paging appends pages of all recordings, so it rests while a search is shown.
	 flag_loading = s.length() >= 1;

	 // Both branches show the name matches, so when nothing matches, the list becomes empty.
	 if (s.length() >= 1) {
	 String voiceName = s.toString();
	 System.out.println("//////////////// voiceName(S) : "
	 + voiceName);
	 voiceListRecords = dbHelper.checkName(s.toString());

	 System.out
	 .println("///////////////////// voiceListRecords size :"
	 + voiceListRecords.size());

	 if (voiceListRecords.size() > 0) {
	 System.out.println("///////////inside name  ");
	 init(listView, voiceListRecords);
	 } else {
	 init(listView, voiceListRecords);
	 }
	 }

	 // Text containing a digit is also tried as a date. For example, "12" shows the date matches
	 // if checkByDate finds any; otherwise the name matches stay on screen.
	 Pattern pattern = Pattern.compile("[0-9]");
	 Matcher matcher = pattern.matcher(s.toString());
	 if (matcher.find()) {
	 if (s.length() >= 1) {
	 String voiceDate = s.toString();
	 System.out.println("//////////////// voiceDate(S) : "
	 + voiceDate);
	 // init sets the field, so it keeps the name matches when no date matches.
	 ArrayList<VoiceBean> found = dbHelper.checkByDate(s.toString());

	 System.out
	 .println("///////////////////// voiceListRecords size :"
	 + found.size());

	 if (found.size() > 0) {
	 System.out.println("///////////inside date ");
	 init(listView, found);
	 }
	 }
	 }

	 // Clearing the field shows the first page of all recordings again, from offset 0.
	 if (s.length() < 1) {
	 System.out
	 .println("///////////inside s.length < 1 ");
	 voiceListRecords = dbHelper.display(0);
	
	
	 init(listView, voiceListRecords);
	
	 }

	 }
	 });

	 date.setOnClickListener(new View.OnClickListener() {

		 @Override
		 public void onClick(View arg0) {

		 openDatePicker();
		 }
		 });

		 // All playback uses mp. This activity gets its completion callback and handles the seek
		 // bar drags.
		 mp = new MediaPlayer();
		 songManager = new SongsManager(this);
		 utils = new Utilities();
		
		 songProgressBar.setOnSeekBarChangeListener(this);
		 mp.setOnCompletionListener(this);
		 
		if(start==0)
		{
			// This replaces the field synchronously. Until init runs, the adapter still holds the
			// earlier empty list.
			voiceListRecords = dbHelper.display(0);
		}
		else
		{
			start=1;
		}
		 
		// With records present, the labels show the first record and zero times. stat is set to 1
		// so that the first press of play loads that record.
		if (voiceListRecords.size() > 0) 
		{
		
			mp.start();
			stat = 1;
			
			songTitleLabel.setText(voiceListRecords.get(0).getDesc());
			songProgressBar.setProgress(0);
			songCurrentDurationLabel.setText("0:00");
			songTotalDurationLabel.setText("0:00");
		
		}
		
		 /**
		 * Play button click event plays a song and changes button to pause
		 * image pauses a song and changes button to play image
		 * */
		 btnPlay.setOnClickListener(new View.OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
		 // check for already playing
		 if (mp.isPlaying()) {
		 if (mp != null) {
		 mp.pause();
		 stat = 0;
		 // Changing button image to play button
		 updateProgressBar();
		 btnPlay.setImageResource(R.drawable.ic_play_circle);
		 }
		 } else {
		 // Resume song
		 if (mp != null) {
		 mp.start();
		 if (stat == 1 && voiceListRecords.size() > 0) {
		 playSong(voiceListRecords.get(0));
		 }
		 // Changing button image to pause button
		 updateProgressBar();
		 btnPlay.setImageResource(R.drawable.ic_pause_circle);
		 }
		 }
		
		 }
		 });

		 // onResume checks it to decide whether ad_view is shown.
		 connectionDetector = new ConnectionDetector(
				 AndroidBuildingMusicPlayerActivity.this);

			ad_view = (WebView) findViewById(R.id.ad_view);

			// Returning true after loadUrl keeps followed links inside this WebView instead of
			// handing them to another app.
			ad_view.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String urls) {
					view.loadUrl(urls);
					return true;
				}
			});
			ad_view.getSettings().setJavaScriptEnabled(true);

		}
		
		/**
		 * The page loaded into ad_view by onResume.
		 */
		String url="http://pages.example/pagesforyou.html";
		/**
		 * While true, reaching the list end does not call additems. It is set while search text is
		 * present or while a page load is in flight, and additems clears it only after a nonempty
		 * page.
		 */
		boolean flag_loading = false;
		/**
		 * Posts the delayed footer removal in the scroll listener.
		 */
		Handler handler = new Handler();
		public int offset = 0;

		@Override
		protected void onResume() {
			super.onResume();

			// onResume runs after onCreate, so ad_view and connectionDetector are already set. The
			// page reloads on every resume while online and is hidden otherwise.
			if (connectionDetector.isConnectingToInternet()) {
				ad_view.setVisibility(View.VISIBLE);
				ad_view.loadUrl(url);

			} else {
				ad_view.setVisibility(View.GONE);
			}

		}

	 /**
	 * Receiving song index from playlist view
	 * */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 // Only result code 100 is handled. It reads songIndex from the result extras.
	 if (resultCode == 100) {
	 currentSongIndex = data.getExtras().getInt("songIndex");
	 }
	
	 }

	 @Override
	 protected void onStart() {
	 super.onStart();
		 
	 // onStart runs after onCreate and on every return to the foreground, and each time replaces
	 // dbHelper with a new one. onDestroy closes the latest one.
	 dbHelper = new DBHelper(this);
	 }

	 /**
	 * Function to play a song
	 * 
	 * @param voiceBean
	 *            - recording to play
	 * */
	 public void playSong(VoiceBean voiceBean) {
	 // Play song
	 try {
	 // reset returns the player to idle so that a new source can be set whatever its state was.
	 // prepare blocks until the file is ready. If any step throws, the exception is printed and
	 // the labels and icon stay unchanged.
	 mp.reset();
	 mp.setDataSource(voiceBean.getPath());
	 mp.prepare();
	 mp.start();
	 // A recording is chosen now, so the play button resumes it.
	 stat = 0;
	 // Displaying Song title
	 String desc = voiceBean.getDesc();
	 songTitleLabel.setText(desc); 
	 btnPlay.setImageResource(R.drawable.ic_pause_circle);
	
	 // set Progress bar values
	 songProgressBar.setProgress(0);
	 // A maximum of 100 matches the percentage that the tick writes into the bar.
	 songProgressBar.setMax(100);
	
	 // Updating progress bar
	 updateProgressBar();
	 
	 
	 } catch (IllegalArgumentException e) {
	 e.printStackTrace();
	 } catch (IllegalStateException e) {
	 e.printStackTrace();
	 } catch (IOException e) {
	 e.printStackTrace();
	 }
	 }

	 /**
	 * Update timer on seekbar
	 * */
	 public void updateProgressBar() {
	 // The first tick runs 100 ms after this call. Each tick then posts the next one.
	 mHandler.postDelayed(mUpdateTimeTask, 100);
	 }

	 /**
	 * Updates the time labels and seek bar every 100 ms until playback ends
	 * */
	 private Runnable mUpdateTimeTask = new Runnable() {
	 public void run() {
	 // Each tick formats the duration and position with milliSecondsToTimer and turns them into a
	 // percentage. At 100 it stops reposting and shows the play icon.
	 long totalDuration = mp.getDuration();
	 long currentDuration = mp.getCurrentPosition();
	
	 // Displaying Total Duration time
	 songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
	 // Displaying time completed playing
	 songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
	
	 // Updating progress bar
	 int progress = (int) (utils.getProgressPercentage(currentDuration,
	 totalDuration));
	 if (progress == 100) {
	 Log.d("Progress", "" + progress);
	 songProgressBar.setProgress(progress);
	 btnPlay.setImageResource(R.drawable.ic_play_circle);
	 } else {
	 songProgressBar.setProgress(progress);
	 // Running this thread after 100 milliseconds
	 mHandler.postDelayed(this, 100);
	 }
	
	 }
	 };
	
	 @Override
	 public void onProgressChanged(SeekBar seekBar, int progress,
	 boolean fromTouch) {
	
	 }
	
	 /**
	 * When user starts moving the progress handler
	 * */
	 @Override
	 public void onStartTrackingTouch(SeekBar seekBar) {
	 // remove message Handler from updating progress bar
	 mHandler.removeCallbacks(mUpdateTimeTask);
	 }
	
	 /**
	 * When user stops moving the progress hanlder
	 * */
	 @Override
	 public void onStopTrackingTouch(SeekBar seekBar) {
	 // The progress (0 to 100) is converted to milliseconds of the current recording and sought
	 // to. Ticking then resumes from the new position.
	 mHandler.removeCallbacks(mUpdateTimeTask);
	 int totalDuration = mp.getDuration();
	 int currentPosition = utils.progressToTimer(seekBar.getProgress(),
	 totalDuration);
	
	 // forward or backward to certain seconds
	 mp.seekTo(currentPosition);
	
	 // update timer progress again
	 updateProgressBar();
	 }
	
	 /**
	  * End of playback is handled by the tick reaching 100, not here.
	  */
	 @Override
	 public void onCompletion(MediaPlayer arg0) {
	 }
	
	 @Override
	 public void onDestroy() {
	 // Releases both players, closes the current DBHelper and drops any pending tick.
	 super.onDestroy();
	 dbHelper.close();
	 mp.release();
	 mediaPlayer.release();
	 mHandler.removeCallbacks(mUpdateTimeTask);
	 }
	
	 @Override
	 public void onBackPressed() {
	 super.onBackPressed();
	 // Releases mp and stops ticks before the activity finishes.
	 mp.release();
	 mHandler.removeCallbacks(mUpdateTimeTask);
	 finish();
	 }
	
	 /**
	  * Loads recordings from offset adapter.getCount() in the background, showing a progress
	  * dialog until they arrive.
	  */
	 public class AsyncTaskDisplay extends
	 AsyncTask<String, Integer, ArrayList<VoiceBean>> {
	
	 @Override
	 protected ArrayList<VoiceBean> doInBackground(String... params) {
	 System.out
	 .println(">>>//////////////////// AsyncTask display ** "
	 + voiceListRecords.size());
	 // A local list: init sets the field on the UI thread.
	 ArrayList<VoiceBean> voiceListRecords = dbHelper.display(adapter.getCount());
	 System.out
	 .println(">>>//////////////////// voiceListRecords.size display** : "
	 + voiceListRecords.size());
	 return voiceListRecords;
	 }
	
	 @Override
	 protected void onPreExecute() {
	 super.onPreExecute();
	 progressDialog = new ProgressDialog(
	 AndroidBuildingMusicPlayerActivity.this);
	 progressDialog.show();
	 }
	
	 /**
	  * Created in onPreExecute and closed in onPostExecute. Both run on the UI thread.
	  */
	 ProgressDialog progressDialog;
	
	 @Override
	 protected void onPostExecute(ArrayList<VoiceBean> result) {
	 progressDialog.hide();
	 progressDialog.dismiss();
	 // A nonempty page sets the title to its first record and is installed by init. Any exception
	 // there is printed. An empty page means there is nothing to show, so the activity finishes.
	 if (result.size() > 0) {
	 System.out
	 .println(">>>//////////////////// result.size : "
	 + result.size());
	 try {
	 songTitleLabel.setText(result.get(0).getDesc());
	 init(listView, result);
	
	 } catch (Exception e) {
	 e.printStackTrace();
	 }
		
	 } else {
	 finish();
	 }
	
	 }
	
	 }

	/**
	 * Each call builds a new adapter and new listeners over the given list. The listeners read the
	 * parameter, which is the same object as the field until the next init.
	 */
	private void init(ListView listView, final ArrayList<VoiceBean> voiceListRecords) {
		// additems appends to the field, so it must be the list shown.
		this.voiceListRecords = voiceListRecords;
		 System.out
		 .println(">>>///////// init ///////// voiceListRecords.size : "
		 + voiceListRecords.size());
		 adapter = new DateAndTitle2(this, voiceListRecords);

		 listView.setAdapter(adapter);

		// Create a ListViewAdapter for this ListView

		final ListViewAdapter wrapperAdapter = new ListViewAdapter(listView);
		
		// canDismiss returns true, so any row can be swiped.
		SwipeToDismissTouchListener touchListener = new SwipeToDismissTouchListener<ListViewAdapter>(wrapperAdapter,
				new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>() {
					@Override
					public boolean canDismiss(int position) {
						return true;
					}

					@Override
					public void onDismiss(ListViewAdapter view, int position) {
						 System.out
						 .println("/////////onDismiss//////// voiceListRecords : "
						 + voiceListRecords.get(position).getId());
						 // The record is handed to the delete task before the row is removed, so
						 // the task gets the right bean. Afterwards the title moves to the new
						 // first row, or the activity finishes when no rows are left.
						 new AsyncTaskDeleteData().execute(voiceListRecords.get(position));
						 voiceListRecords.remove(position);

						 if (voiceListRecords.size() > 0) {
						 songTitleLabel.setText(voiceListRecords.get(0).getDesc());
						 adapter.notifyDataSetChanged();
						 } else {
						 finish();
						 }

					}

					@Override
					public void onPendingDismiss(ListViewAdapter view, int position) {
					}
				});
		touchListener.setDismissDelay(TIME_TO_AUTOMATICALLY_DISMISS_ITEM);
		 listView.setOnTouchListener(touchListener);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				System.out
						.println("///////////////// voiceListRecords.size() onScroll: "
								+ voiceListRecords.size());
				// This fires when the last visible row is the last item, for example first row 3
				// plus 7 visible rows out of 10. It then locks paging and appends the next page.
				// Otherwise the footer is removed a second later.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount != 0) {
					if (flag_loading == false) {
						flag_loading = true;
						additems(offset);
					}
				} else {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							listView.removeFooterView(progressBar);

						}
					}, 1000);

				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap remembers the row and plays it. If a swipe is still pending, the
						// tap undoes it and pauses the playback it just started.
						PATH = voiceListRecords.get(position).getPath();
						DESCRIPTION = voiceListRecords.get(position).getDesc();
						POSITION = position;
						view.setSelected(true);
						if (voiceListRecords != null)
							playSong(voiceListRecords.get(position));
						System.out.println("path////////////// ."
								+ voiceListRecords.get(position).getPath());
						System.out.println("desc//////////// "
								+ voiceListRecords.get(position).getDesc());

						if (touchListener.existPendingDismisses()) {
							touchListener.undoPendingDismiss();
							mp.pause();
							btnPlay.setImageResource(R.drawable.ic_play_circle);
						}

					}
				});

	}

	/**
	 * Deletes the database row by id in the background. The file is deleted only if deleteData
	 * reports more than 0 rows, and the same count makes onPostExecute show the toast.
	 */
	public class AsyncTaskDeleteData extends AsyncTask<VoiceBean, Integer, Integer> {

		@Override
		protected Integer doInBackground(VoiceBean... params) {
			VoiceBean voiceBean = params[0];
			System.out
					.println("///////////////////// bean.getId() : "
							+ voiceBean.getId());
			System.out
					.println("///////////////////// bean.getDesc() : "
							+ voiceBean.getDesc());
			int res = dbHelper.deleteData(voiceBean.getId());
			System.out.println("///////////////////// bean.getDesc() : "
							+ voiceBean.getDesc());
			System.out.println("///////////////////// delete status : " + res);
			if (res > 0) {
				File path = new File(voiceBean.getPath());
				boolean deleted = path.delete();
				System.out.println("///////////////////// deleted : " + deleted);
			} else {
				System.out.println("/////////////////////NOT deleted : ");

			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			System.out.println("///////////////////// result : " + result);
			if (result > 0) {
				Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
						"Successfully deleted..", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the page that starts at adapter.getCount() and appends it to the shared list; for
	 * example, 10 rows shown gives display10(10). An empty page leaves flag_loading true, so later
	 * scrolls stop asking.
	 */
	private void additems(int offset) {

		nextPage.clear();
		System.out
				.println("++++++++++++++++++++++++ voiceListRecords.size() : "
						+ voiceListRecords.size());
		System.out.println("++++++++++++++++++++++++ adapter.getCount() : "
				+ adapter.getCount());

		nextPage = dbHelper.display10(adapter.getCount());

		System.out
				.println("///////////////// nextPage.size() : "
						+ nextPage.size());

		for (int i = 0; i < nextPage.size(); i++) {
			voiceListRecords.add(nextPage.get(i));

		}
		System.out
				.println("///////////////// voiceListRecords.size() 2: "
						+ voiceListRecords.size());

		if (nextPage.size() > 0) {
			adapter.notifyDataSetChanged();
			// The next end of the list loads the page after this one.
			flag_loading = false;
		}
	}

	/**
	 * Opens the dialog on today's date. On a pick, the day and month are padded to two digits, for
	 * example dayOfMonth 7 and monthOfYear 2 give 07 and 03. The result is written as dd/MM/yyyy
	 * and then searched.
	 */
	public void openDatePicker() {

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);

		// This string is only logged. The field uses the padded form built in onDateSet.
		SimpleDateFormat sdf1 = new SimpleDateFormat("d/M/yyyy");
		String date = sdf1.format(c.getTime());
		System.out.println("//// date :" + date);

		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						System.out
								.println("///////////////////////////// dayOfMonth : "
										+ dayOfMonth);
						System.out
								.println("///////////////////////////// monthOfYear : "
										+ monthOfYear);
						System.out
								.println("///////////////////////////// year : "
										+ year);

						String day = "", month, currentyear;

						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
							System.out
									.println("///////////////////////////// day < 10: "
											+ day);
						} else {
							day = dayOfMonth + "";
							System.out
									.println("///////////////////////////// day > 10: "
											+ day);
						}

						// monthOfYear is zero-based
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
							System.out
									.println("///////////////////////////// month < 10: "
											+ month);
						} else {
							month = (monthOfYear + 1) + "";
							System.out
									.println("///////////////////////////// month > 10: "
											+ month);
						}

						currentyear = year + "";

						System.out
								.println("///////////////////////////// day : "
										+ day);
						System.out
								.println("///////////////////////////// month : "
										+ month);
						System.out
								.println("///////////////////////////// day month year:"
										+ day + "-" + month + "-" + currentyear);

						// setText runs the TextWatcher at once. The text has digits, so the name
						// and date lookups run and paging is locked. The search started by
						// dateTime then replaces the list when it finishes.
						editText.setText(day + "/" + month + "/" + currentyear);

						dateTime(day, month, currentyear);

					}
				}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	public void dateTime(String day, String month, String year) {

		pickedDate = day + "/" + month + "/" + year;
		new AsyncTaskSearch().execute(pickedDate);

		System.out.println("///////////// pickedDate " + pickedDate);
	}

	/**
	 * Looks up recordings for the picked date in the background. A non-null result, even an empty
	 * one, goes to init; null shows a toast.
	 */
	public class AsyncTaskSearch extends
			AsyncTask<String, Integer, ArrayList<VoiceBean>> {

		@Override
		protected ArrayList<VoiceBean> doInBackground(String... params) {

			System.out.println("////////// inside async task search");
			String etResult = params[0];
			System.out.println("////////// etResult " + etResult);
			// A local list: init sets the field on the UI thread.
			ArrayList<VoiceBean> voiceListRecords = dbHelper.displayVoiceDatewise(etResult);
			System.out
					.println("//////////////////////// voiceListRecords size search: "
							+ voiceListRecords.size());

			return voiceListRecords;
		}

		@Override
		protected void onPostExecute(ArrayList<VoiceBean> result) {
			System.out
					.println("///////////////////////onPostExecute result : "
							+ result);
			if (result != null) {
				init(listView, result);

			} else {

				Toast.makeText(AndroidBuildingMusicPlayerActivity.this,
						"No records found", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Keeps a reference to the list it is given, so changes made to that list appear after
	 * notifyDataSetChanged.
	 */
	static class DateAndTitle2 extends BaseAdapter {
		Context context;
		int lastAnimPosition, pos;
		private ArrayList<VoiceBean> voiceList = new ArrayList<VoiceBean>();

		public DateAndTitle2(Context context, ArrayList<VoiceBean> voiceList) {

			this.context = context;
			this.voiceList = voiceList;
		}

		@Override
		public int getCount() {
			return voiceList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the bean. getItemId does the same.
			return i;
		}

		/**
		 * Removes the entry from the list it shares with the activity and refreshes the rows.
		 */
		public void remove(int i) {
			voiceList.remove(i);
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			ViewHolder holder;
			View rowView = view;
			// New rows are inflated and get a ViewHolder stored as their tag. Recycled rows reuse
			// that holder.
			if (rowView == null) {
				LayoutInflater inflater = LayoutInflater.from(viewGroup
						.getContext());
				rowView = inflater.inflate(
						R.layout.adapter_record_list,
						viewGroup, false);
				holder = new ViewHolder(rowView);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			holder.textViewDate.setText(voiceList.get(position).getDate());
			holder.textViewdesc.setText(voiceList.get(position).getDesc());

			
			// lastAnimPosition is the furthest row shown so far. A row beyond it slides in after
			// position × 50 ms, for example row 4 after 200 ms. Rows already reached slide in with
			// no delay, and so does row 0, since the field starts at 0.
			if (position > lastAnimPosition) {
				lastAnimPosition = position;
				System.out.println("//////////////// Inside First Anime");
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.slide_from_right);
				animation.setStartOffset(position * 50);
				rowView.startAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.slide_from_right);
				rowView.startAnimation(animation);
			}
			return rowView;
		}

		/**
		 * Caches a row's views. The constructor stores the holder as the row's tag for reuse in
		 * getView.
		 */
		static class ViewHolder {
			TextView textViewDate, textViewdesc;
			LinearLayout ll_adapter_row;

			public ViewHolder(View rowView) {
				ll_adapter_row = (LinearLayout) rowView
						.findViewById(R.id.ll_adapter_row);
				textViewdesc = (TextView) rowView.findViewById(R.id.tvDes);
				textViewDate = (TextView) rowView.findViewById(R.id.tvDate);

				rowView.setTag(this);
			}

		}
	}
}
