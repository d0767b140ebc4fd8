package com.draritia.voicediary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.draritia.voicediary.R;
import com.draritia.voicediary.adapter.DateAndTitle;
import com.draritia.voicediary.bean.VoiceBean;
import com.draritia.voicediary.database.DBHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** search by date */
public class SearchByDate extends Activity {
	DBHelper dbHelper;
	/**
	 * Every list callback indexes this field by position, so it must hold the same list the
	 * current adapter shows. Each query replaces it rather than filling it in.
	 */
	ArrayList<VoiceBean> voiceListRecords = new ArrayList<VoiceBean>();
	ListView listView;
	DateAndTitle dateAndTitle;
	ImageView date;
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	EditText editText;
	String pickedDate;
	LinearLayout linear;

	/** onCreate method */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_by_date);
		hideSoftKeyboard();

		// findViewById for the views
		listView = (ListView) findViewById(R.id.listView);
		date = (ImageView) findViewById(R.id.ivView);
		linear = (LinearLayout) findViewById(R.id.linear);

		// get current date,month and year
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// get current system date and set it in edit text
		editText = (EditText) findViewById(R.id.etResult);
		// The field starts at today's date in the dd/MM/yyyy form, and this text also fires the
		// search listener below.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		editText.setText(df.format(c.getTime()));

		// get dbHelper class
		dbHelper = new DBHelper(SearchByDate.this);


		// async task for display all records
		new AsyncTaskDisplay().execute();

		// on click of edit text, clear its text
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		// after the text changes, search records by name and then by date
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// search by name
				if(s.length()>=1)
				{
					String voiceName = s.toString();
					System.out.println("//////////////// voiceName(S) : "+voiceName);
					 // A name match is shown first; a date match below replaces it. The field changes
					 // only together with the adapter, so it always holds the list shown.
					 ArrayList<VoiceBean> found = dbHelper.checkName(s.toString());
					System.out.println("///////////////////// voiceListRecords size :"+found.size());
					if (found.size() > 0) {
						System.out.println("///////////inside name  ");
						voiceListRecords = found;
						dateAndTitle = new DateAndTitle(
								SearchByDate.this, voiceListRecords);
						listView.setAdapter(dateAndTitle);
					}

				}
				// search by date
				if(s.length()>=1)
				{
						String voiceDate = s.toString();
					System.out.println("//////////////// voiceDate(S) : "+voiceDate);
					ArrayList<VoiceBean> found = dbHelper.checkByDate(s.toString());
					System.out.println("///////////////////// voiceListRecords size :"+found.size());
					if (found.size() > 0) {
						System.out.println("///////////inside date ");
						voiceListRecords = found;
						dateAndTitle = new DateAndTitle(
								SearchByDate.this, voiceListRecords);
						listView.setAdapter(dateAndTitle);
					}

				}

			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// on long click of list view ask to delete the record
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The record is taken from the field, which holds the adapter's list.
				confirmDelete(voiceListRecords.get(position));
				return true;
			}
		});

		// on item click of list view select record
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getApplicationContext(),
						AndroidBuildingMusicPlayerActivity.class);
				intent.putExtra("PATH", voiceListRecords.get(position).getPath());
				intent.putExtra("DESCRIPTION", voiceListRecords.get(position).getDesc());
				intent.putExtra("POSITION", position);
				System.out.println("path////////////// ."+voiceListRecords.get(position).getPath());
				System.out.println("desc//////////// "+voiceListRecords.get(position).getDesc());
				startActivity(intent);
			}
		});


		// linear layout on click open date picker
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				openDatePicker();
			}
		});
	}

	// open date picker
	@SuppressWarnings("deprecation")
	public void openDatePicker() {

		// get current date,month,year
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// log the current date
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
		String dte = simpleDateFormat.format(c.getTime());
		System.out.println("//// date :" + dte);

		/* open system default date picker */
		DatePickerDialog picker = new DatePickerDialog(
				SearchByDate.this,
				new DatePickerDialog.OnDateSetListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// format the selected date as dd/MM/yyyy and search it

						String day;
						if(dayOfMonth<10)
						{
							day = "0"+dayOfMonth;
							System.out.println("///////////////////////////// day < 10: "+day);
						}
						else
						{
							day = ""+dayOfMonth;
							System.out.println("///////////////////////////// day > 10: "+day);
						}
						String month;
						if(monthOfYear + 1<10)
						{
							 month = "0"+(monthOfYear+1);
							System.out.println("///////////////////////////// month < 10: "+month);
						}
						else
						{
							 month = ""+(monthOfYear+1);
							System.out.println("///////////////////////////// month > 10: "+month);
						}
						String year1 = ""+year;
						System.out.println("///////////////////////////// day : "+day);
						System.out.println("///////////////////////////// month : "+month);
						System.out.println("///////////////////////////// day month year:"+day+"-"+month+"-"+year1);
						// Setting the text fires the TextWatcher search, and dateTime then starts
						// a second date search on its own thread.
						editText.setText(day + "/" + month + "/" + year1);
						dateTime(day,month,year1);
					}
				}, mYear, mMonth, mDay);
		picker.show();

	}

	// entered date should be dd/MM/yyyy date format
	public void dateTime(String day, String month, String year) {
		pickedDate = day + "/" + month + "/" + year;
		// execute for search "day/month/year" string
		new AsyncTaskSearch().execute(pickedDate);
		System.out.println("///////////// pickedDate "+pickedDate);
	}

	// confirmDelete delete voice file from internal storage and data from database
	private void confirmDelete(final VoiceBean voiceBean) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SearchByDate.this);
		alertDialog.setMessage("Are you sure do you want to delete");
		alertDialog.setNegativeButton("no", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The delete and the reload run as independent tasks with no fixed order, so the
				// reload may read the list before the row is gone. A successful delete restarts
				// the activity anyway.
				new AsyncTaskDeleteData().execute(voiceBean);
				new AsyncTaskDisplay().execute("");
				// This acts on the adapter that is current now, before either task has finished.
				dateAndTitle.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	// clear all records from voiceListRecords
	public void clearData() {
		voiceListRecords.clear();
		dateAndTitle.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSoftKeyboard();
	}

	// hide soft-key board
	public void hideSoftKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)
					getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new helper is created on each start, while onDestroy closes only the last one.
		dbHelper = new DBHelper(SearchByDate.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	// display all records
	public class AsyncTaskDisplay extends AsyncTask<String, Integer, ArrayList<VoiceBean>> {
		ProgressDialog progressDialog;
		@Override
		protected ArrayList<VoiceBean> doInBackground(String... params) {
			// The argument 0 is passed as it stands. The field is set with the adapter, on the UI
			// thread.
			ArrayList<VoiceBean> voiceListRecords = dbHelper.display(0);
			return voiceListRecords;
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(SearchByDate.this);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(ArrayList<VoiceBean> result) {
			// hide is followed by dismiss so the dialog is removed from the window and not just
			// hidden.
			progressDialog.hide();
			progressDialog.dismiss();
			if (result != null) {
				voiceListRecords = result;
				dateAndTitle = new DateAndTitle(SearchByDate.this, result);
				listView.setAdapter(dateAndTitle);
			}
		}
	}

	// display the records of the given "day/month/year"
	public class AsyncTaskSearch extends AsyncTask<String, Integer, ArrayList<VoiceBean>> {
		ProgressDialog progressDialog;
		@Override
		protected ArrayList<VoiceBean> doInBackground(String... params) {
			System.out.println("////////// inside async task search");
			String etResult = params[0];
			System.out.println("////////// etResult "+etResult);
			 // The field that the click listeners read is set with the adapter, on the UI thread.
			 ArrayList<VoiceBean> voiceListRecords = dbHelper.displayVoiceDatewise(etResult);
			System.out.println("//////////////////////// voiceListRecords size: "+voiceListRecords.size());
		    return voiceListRecords;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(ArrayList<VoiceBean> result) {
			System.out.println("///////////////////////onPostExecute result : " + result);
			// A null result means no records. An empty list is still installed as an empty adapter
			// and shows no toast.
			if (result != null) {
				voiceListRecords = result;
				dateAndTitle = new DateAndTitle(SearchByDate.this, result);
				listView.setAdapter(dateAndTitle);
			}
			else
			{
				Toast.makeText(SearchByDate.this, "No records found", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// delete selected record from database and its voice file from storage
	public class AsyncTaskDeleteData extends AsyncTask<VoiceBean, Integer, Integer> {
		ProgressDialog progressDialog;
		@Override
		protected Integer doInBackground(VoiceBean... params) {
			VoiceBean bean = params[0];

			int result = dbHelper.deleteData(bean.getId());
			System.out.println("///////////////////// delete status : "+result);
			if (result > 0) {
				// The audio file is removed only after the database reports at least one deleted
				// row, so a failed row delete leaves the file in place.
				File file = new File(bean.getPath());
				boolean b = file.delete();
				System.out.println("///////////////////// deleted : "+b);
			}
			return result;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Integer result) {

			System.out.println("///////////////////// result : "+result);
			if (result > 0) {
				Toast.makeText(SearchByDate.this, "Successfully deleted..", Toast.LENGTH_SHORT)
						.show();
				// Calling finish and then starting the same intent rebuilds the screen, which
				// reloads the full list from scratch.
				finish();
				startActivity(getIntent());
			}
		}
	}
}
