/*
 * Lets the user record voice notes by holding a button, then keep or discard each clip and store
 * kept ones through DBHelper. Pressing the record image builds an unused timestamped file path and
 * starts a MediaRecorder and chronometer; releasing stops both, then opens a title dialog or
 * deletes the file depending on the elapsed time. Saving passes the title to an AsyncTask that
 * inserts a row from the filename, path and date fields set by the last press, so those fields
 * link the touch handler, the dialog and the task. It also requests permissions, checks
 * connectivity and confirms before exiting.
 */
package com.draritia.voicediary.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.draritia.voicediary.R;
import com.draritia.voicediary.database.DBHelper;
import com.draritia.voicediary.exceptions.UnCaughtException;
import com.draritia.voicediary.network.ConnectionDetector;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Record extends Activity {
    WebView ad_view;
    /**
     * Page loaded into ad_view by onResume each time a connection is detected.
     */
    String url="http://promo.example/pagesforyou.html";
    /**
     * Set to 1 when MediaRecorder.start succeeds and to 0 when it fails; while it is 0, ACTION_UP
     * skips all stop, save and delete work, so a failed start never reaches stop().
     */
    int START_STATUS=0;
    ImageView btnSpeak;
    MediaRecorder myAudioRecorder;
    /**
     * Full path of the clip being recorded, set on every ACTION_DOWN and read later by both delete
     * paths and by AsyncTaskRunner.
     */
    String outputFile;
    String filename;
    File file;
    DBHelper dbHelper;
    private int mYear, mMonth, mDay;
    /**
     * dialogDate holds the recording date as day/month/year; it is set on each press or by
     * dateTime after the picker, and is what gets stored with the row.
     */
    String dialogDate,formattedDate;
    Button SearchVoiceBtn;
    Chronometer chronometer;
    AlphaAnimation blinkanimation;
    Button reset;
    int stat=0;
    ConnectionDetector connectionDetector;
    /**
     * Request code for the combined request in checkPermissions; onRequestPermissionsResult
     * handles only this code, not the 100 and 101 codes used below API 23.
     */
    public static final  int MULTIPLE_PERMISSIONS = 10;
    /**
     * checkPermissions checks these one by one and requests only the ones not yet granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(Record.this));
        setContentView(R.layout.activity_record);
        SearchVoiceBtn = (Button) findViewById(R.id.SearchVoiceBtn);
        reset=(Button) findViewById(R.id.reset);
        dbHelper = new DBHelper(this);
        btnSpeak = (ImageView) findViewById(R.id.btnRecord);
        chronometer = (Chronometer)findViewById(R.id.chronometer);
        // Runtime permission requests start at API 23, where all missing permissions go in one
        // request; on older levels each is requested separately with its own code.
        if(Build.VERSION.SDK_INT>=23) {
            checkPermissions();
        } else {
            makeRequestAudio();
            makeRequestStorage();
        }
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only changes the displayed time and leaves any recorder or file as it is.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer. setText("00:00");
            }
        });

        btnSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN starts a recording and ACTION_UP ends it; every other action falls
                // to default, and returning false leaves the event to the view's own handling.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        // The directory must exist before the recorder can write into it; the
                        // blink animation starts only on the press that creates the directory.
                        File myDirectory = new File(Environment.getExternalStorageDirectory(), "/myvoiceRecord");
                        System.out.println("////////////////// ***** myDirectory..." + myDirectory.exists());
                        if (myDirectory.exists()) {
                        } else {
                            myDirectory.mkdirs();
                            System.out.println("////////////////// ***** myDirectory..." + myDirectory.exists());
                            Animation blink = AnimationUtils.loadAnimation(Record.this, R.anim.blink);
                            btnSpeak.startAnimation(blink);
                        }
                        // Pick a timestamped file name that is not taken yet
                        do {
                            // Names have one-second resolution, so a second press within the same
                            // second finds the name taken and the loop keeps rebuilding it until
                            // the clock reaches an unused second.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                            Date time = new Date();
                            dialogDate = df.format(time);
                            filename = sdf.format(time) + ".mp4";
                            // This path must sit in the directory created above, with a name
                            // following the yyyy_MM_dd_HH_mm_ss pattern plus ".mp4".
                            outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myvoiceRecord/" + filename;
                            file = new File(outputFile);
                            System.out.println("////////////////////////// o/p..." + outputFile + " file  " + file.getAbsolutePath());
                        } while (file.exists());
                        btnSpeak.setImageResource(R.drawable.ic_voice_green);

                        // A recorder left by a press that failed to start or was cancelled is
                        // released before it is replaced.
                        if (myAudioRecorder != null) {
                            myAudioRecorder.release();
                        }
                        myAudioRecorder = new MediaRecorder();
                        // MediaRecorder requires source, then output format, then encoder, then
                        // output file and prepare, in that order; any other order throws
                        // IllegalStateException.
                        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        myAudioRecorder.setOutputFile(file.getAbsolutePath());
                        // A failed prepare is only printed; start below then throws
                        // IllegalStateException, which sets START_STATUS back to 0.
                        try {
                            myAudioRecorder.prepare();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (IllegalStateException e2) {
                            e2.printStackTrace();
                        }
                        try {
                            myAudioRecorder.start();
                            // The chronometer base is set at the moment recording starts, so its
                            // text later equals the clip length.
                            chronometer.setBase(SystemClock.elapsedRealtime()); chronometer. setText("00:00");
                            chronometer.start();
                            START_STATUS=1;
                        } catch (IllegalStateException e) {
                            START_STATUS=0;
                            e.printStackTrace();
                            System.out.println("start failed");
                        }
                        Toast.makeText(getApplicationContext(), "Audio is recording", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{

                        // With START_STATUS at 0 there is no recorder to stop and no file worth
                        // keeping.
                        if(START_STATUS==0)
                        {}
                        else
                        {
                            if (myAudioRecorder != null)
                            {
                                try {
                                    // stop can throw when too little data was captured; release in
                                    // finally frees the recorder either way, and nulling it keeps
                                    // a later ACTION_UP from stopping it twice.
                                    myAudioRecorder.stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finally {
                                    myAudioRecorder.release();
                                    myAudioRecorder = null;}
                            }
                            try {
                                System.out.println("start START_STATUS :" +START_STATUS);

                                btnSpeak.setImageResource(R.drawable.ic_voice);
                                chronometer.stop();
                                btnSpeak.clearAnimation();
                            }
                            catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            // Keep the recording only if the elapsed time is above 2 seconds
                            String elapsed= chronometer.getText().toString().trim();
                            // Worked example: text "00:05" splits into "00" and "05" and gives 5,
                            // which is above 2, so popUp runs; "01:01" gives 61; "00:01" gives 1
                            // and the file is deleted.
                            String[] ary=elapsed.split(":");
                            int seconds=Integer.valueOf(ary[0])*60+Integer.valueOf(ary[1]);
                            if(seconds>2)
                            {
                                popUp();
                            }
                            else
                            {
                                // Rebuilt from outputFile so it points at the clip just recorded.
                                file = new File(outputFile);

                                if (file.exists()) {
                                    System.out.println("start file : "+file.exists());
                                }
                                // The result of delete is ignored, so a missing file passes
                                // silently.
                                file.delete();
                            }
                        }


                        break;
                    }
                    default:break;
                }
                return false;
            }
        });
        SearchVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // display(0) returns the saved records; the player screen opens only when at least
                // one exists.
                ArrayList records = dbHelper.display(0);
                if (records.size() > 0) {
                    Intent intent = new Intent(Record.this, AndroidBuildingMusicPlayerActivity.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(Record.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        connectionDetector = new ConnectionDetector(Record.this);
        // Without a connection the dialog below closes this activity once it is dismissed.
        boolean isInternetPresent=connectionDetector.isConnectingToInternet();
        if(!isInternetPresent)
        {
            internetErrorAlertDialog();
        }
        ad_view=(WebView)findViewById(R.id.ad_view);
        // Links clicked inside the web view load in that same view instead of going to another
        // app.
        ad_view.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        ad_view.getSettings().setJavaScriptEnabled(true);



    }

    @Override
    protected void onResume() {
        super.onResume();

            // Checked on every resume, so the view is hidden when the connection is gone and the
            // page reloads each time it is shown again.
            if (connectionDetector.isConnectingToInternet()) {
                ad_view.setVisibility(View.VISIBLE);
                ad_view.loadUrl(url);

            } else {
                ad_view.setVisibility(View.GONE);
            }

    }

    public void internetErrorAlertDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(Record.this);
        builder.setTitle("No Internet  .. ");
        builder.setMessage("Please do not turn off internet, Because this will stop the ongoing process also" +
                " it is the only way we can design new products for free.");
        // The dialog cannot be cancelled, so its only way out is Ok, which finishes Record.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }
    /**
     * Requests a single permission only when it is not granted; both rationale branches make the
     * same request.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(Record.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(Record.this, permission)){

                ActivityCompat.requestPermissions(Record.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(Record.this, new String[]{permission}, requestCode);
            }
        }
    }
    /**
     * Used below API 23; request codes 100 and 101 are not handled in onRequestPermissionsResult.
     */
    protected void makeRequestAudio() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                100);
    }
    protected void makeRequestStorage() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101);
    }
    public void openDatePicker() {
        // Today's date seeds the picker; the local dialogDate below shadows the field, so only
        // dateTime changes the stored date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy");
        formattedDate = timeStampFormat.format(c.getTime());

       String dialogDate = df.format(c.getTime());
        System.out.println("//// date :" + dialogDate);
       DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String day, month;
                        // Pads single digits so day 7 becomes "07" while 15 stays "15".
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                            System.out.println("///////////////////////////// day < 10: "+day);
                        }
                        else{
                            day = "" + dayOfMonth;
                            System.out.println("///////////////////////////// day > 10: "+day);
                        }

                        // The picker's month is zero-based
                        monthOfYear++;
                        // After the increment a picked month index of 2 becomes 3 and then "03";
                        // months 10 to 12 are left unpadded.
                        if (monthOfYear < 10) {
                            month = "0" + monthOfYear;
                            System.out.println("///////////////////////////// month < 10: "+month);
                        }
                        else {
                            month = "" + monthOfYear;
                            System.out.println("///////////////////////////// month > 10: " + month);
                        }
                        String year1=""+year;
                        System.out.println("///////////////////////////// day : "+day);
                        System.out.println("///////////////////////////// month : "+month);
                        System.out.println("///////////////////////////// day month year:"+day+"-"+month+"-"+year1);

                        dateTime(day, month, year1);

                    }
                }, mYear, mMonth, mDay);

                    datePickerDialog.show();



    }
    /**
     * Writes the field in day/month/year order to match the format set on press; the next
     * ACTION_DOWN overwrites it.
     */
    public void dateTime(String day,String month,String year)
    {
        dialogDate = day + "/" + month+ "/" + year;
        System.out.println("///////////// datee " + dialogDate);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns filename as soon as the dialog is shown, before the user picks save or cancel; the
     * choice is handled only in the listeners.
     */
    public String popUp() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setTitle("Enter Description");
        dialog.setContentView(R.layout.record_popup);
        dialog.setCancelable(false);
        final EditText title = (EditText) dialog.findViewById(R.id.etName);
        Button save = (Button) dialog.findViewById(R.id.btnSave);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancle);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String dialogTitle = title.getText().toString();
                // An empty title only sets an error on the field and keeps the dialog open.
                if (dialogTitle.length() == 0) {
                    title.setError("Please Enter title..");
                } else {

                    // The insert runs in the background; the chronometer is reset and the dialog
                    // dismissed without waiting for it to finish.
                    AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner();
                    asyncTaskRunner.execute(dialogTitle);
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer. setText("00:00");


                    dialog.dismiss();

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer. setText("00:00");
                Toast.makeText(getApplicationContext(), "Audio not saved", Toast.LENGTH_LONG).show();
                // Cancel deletes the clip just recorded, since outputFile still holds its path.
                file = new File(outputFile);
                if (file.exists()) {
                    System.out.println("start file : "+file.exists());
                }
                file.delete();
                dialog.dismiss();

            }

        });
        dialog.show();
        return filename;

    }
    public void hideSoftKeyboard() {
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }
    /**
     * Exit confirmation shown by onBackPressed; it cannot be cancelled, Yes finishes the activity
     * and No only closes the dialog.
     */
    public void exitDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.exit_popup);
        dialog.setCancelable(false);
        Button Yes = (Button) dialog.findViewById(R.id.btnYes);
        Button No = (Button) dialog.findViewById(R.id.btnNo);
        Yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        No.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });
        dialog.show();

    }
    /**
     * Runs the database insert off the main thread and reports back through a "1" or "0" string.
     */
    public class AsyncTaskRunner extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Record.this);
            progressDialog.setTitle("saving....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... array) {
            String result;
            String desc = array[0];

            // filename, outputFile and dialogDate are read from the activity when the task runs,
            // so they hold the values of the latest press.
            long id = dbHelper.insertData(filename, outputFile, desc, dialogDate);
            // The flag is "1" for any new row id; insert gives -1 on failure.
            if (id > 0) {
                result = "1";
            } else {
                result = "0";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.hide();
            progressDialog.dismiss();
            // Any result other than "1" gives no message at all.
            if (result.equals("1")) {

                Toast.makeText(Record.this, "Saved Successfully...", Toast.LENGTH_LONG).show();
            }
        }


    }
    /**
     * Returns true only when every permission in the array is already granted; otherwise it sends
     * one request for the missing ones and returns false.
     */
    private  boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(this,p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS );
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the combined request code is handled; results for any other code fall through
        // without effect.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:{
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                            permissionsDenied += "\n" + per;
                        }
                    }
                }
                return;
            }
        }
    }
    static final Integer REQUEST_CAPTURE_AUDIO_OUTPUT_PERMISSION = 6 ;
    public static final int MY_PERMISSIONS_RECORD_AUDIO = 131;

    @Override
    public void onBackPressed() {
        exitDialog();
    }
}
