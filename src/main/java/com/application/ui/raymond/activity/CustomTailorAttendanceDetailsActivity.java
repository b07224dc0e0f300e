/*
 * Shows one event's attendance screen: it loads the event row and its attendee rows from two
 * content providers keyed by the broadcast id, lists them through a TailorDetailsAdapter, and lets
 * the user toggle per-attendee flags and attach up to three photos. The start and end buttons
 * compare the device clock with the event's scheduled time, then ask for confirmation or a reason
 * before running StartEventTask or EndEventTask. Each task either posts to the server or, with no
 * network, queues an offline request and reports a local success. The fields broadcastId,
 * attendance, attendees, adapter and location are shared by the click handlers, the tasks and the
 * provider writes. Views must be found before initFromIntent builds the adapter, and the adapter
 * must exist before the end flow reads its image paths and employee fields.
 */
package com.application.ui.raymond.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.DialogBuilder;
import unnamed.ThemeColors;
import unnamed.BaseActivity;
import unnamed.ShareHelper;
import unnamed.TailorDetailsAdapter;
import unnamed.DisplayUtils;
import unnamed.EventDetailsTask;
import androidx.core.content.ContextCompat;
import unnamed.Logger;
import unnamed.FileProviderHelper;
import unnamed.BroadcastEvent;
import unnamed.ParticipantRecord;
import unnamed.TextFormatter;
import unnamed.BroadcastProvider;
import unnamed.ScreenTracker;
import unnamed.AttendeeProvider;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import androidx.core.app.ActivityCompat;

/**
 * Implements LocationListener so that onLocationChanged keeps the latest fix in the location
 * field, which the start and end requests read for their coordinates.
 */
public class CustomTailorAttendanceDetailsActivity extends BaseActivity implements LocationListener{
    private static final String logTag = CustomTailorAttendanceDetailsActivity.class.getSimpleName();
    Context context;
    Intent intent;
    /**
     * eventName, eventDescription, eventDate, eventTime and eventVenue are copied from attendance
     * in initFromIntent and are read only to build the share text; eventId is set equal to
     * broadcastId.
     */
    String eventName, eventDescription, eventTime, eventDate, eventVenue, eventId, eventCode, moduleId;
    AppCompatTextView titleView;
    ImageView backButton, imageView;
    Toolbar toolbar;
    ProgressWheel progressWheel;
    SwipeRefreshLayout refreshLayout;
    /**
     * When true, every way of leaving the screen (back arrow, toolbar home, system back, end
     * success) also launches CustomTailorAttendanceRecyclerActivity with the module id.
     */
    private boolean isFromNotification = false;
    /**
     * "-1" means no id was passed in the extras; loadAttendees skips its query for it, and every
     * provider update in this class filters rows by this value in _broadcastid.
     */
    private String broadcastId = "-1";
    FrameLayout snackbarLayout;
    /**
     * Created once in initFromIntent and refilled in place by loadAttendees; the adapter receives
     * this same list, so the toggles in the item click listener change what it shows and what
     * EndEventTask sends.
     */
    ArrayList<ParticipantRecord> attendees;
    /**
     * Starts as the parcelable from the intent, then updateAttendanceList overwrites its columns
     * from the provider row for broadcastId, or creates a new instance when none was passed.
     */
    BroadcastEvent attendance;
    /**
     * imageUri and imagePath are set by captureImageFile before the camera starts;
     * onActivityResult reads imagePath on Nougat and above and imageUri below.
     */
    private Uri imageUri;
    private String imagePath;
    /**
     * Which photo slot the pending pick or capture fills: 1 front, 2 back, 3 side; -1 means none,
     * and it is reset to -1 whenever a result is not RESULT_OK.
     */
    private int selectedImageIndex = -1;
    TailorDetailsAdapter adapter;
    RecyclerView recyclerView;
    AppCompatButton startButton;
    AppCompatButton endButton;
    /**
     * Visible exactly when the start button is visible, covering the form; a tap only shows the
     * "Please Start Event" dialog.
     */
    View lockedOverlay;

    /**
     * Null until the first location callback; while null, the start and end requests send "0.0"
     * for both coordinates.
     */
    Location location=null;
    LocationManager locationManager=null;
    /**
     * Row index taken from the "position" extra and returned in the result intent by
     * showEndSuccess.
     */
    private int position;
    /**
     * Filled from the reason dialog before the start or end task is launched.
     */
    private String remark;

    /**
     * The call order matters: initViews and findViews must run before initFromIntent, because
     * updateAttendanceList needs recyclerView and context and sets the title on titleView;
     * updateButtonVisibility must follow initFromIntent, because it reads the show flags from
     * attendance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_attendance_details_layout);
        initBaseActivity();
        initViews();
        findViews();
        requestStoragePermission();
        // Called for its side effect of creating the pictures folder through mkdirs; the returned
        // File is discarded here.
        createImageFile();
        initFromIntent();
        initButtons();
        updateButtonVisibility();
        // Location updates begin only after the views exist; onDestroy removes them.
        startLocationUpdates();
    }

    /**
     * On Marshmallow and above without WRITE_EXTERNAL_STORAGE, asks for it with request code 1234
     * and leaves the outcome to onRequestPermissionsResult; otherwise creates the pictures folder
     * right away. Any exception is logged and onCreate continues.
     */
    private void requestStoragePermission() {
        try{
            if(AppUtils.isMarshmallowOrAbove() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1234);
            }else{
                createImageFile();
            }
        }catch(Exception ex){
            Logger.error(logTag, ex);
        }
    }

    /**
     * Builds a path under the public Pictures directory in the AppConstants.IMAGE_DIRECTORY_NAME
     * subfolder, creating the folder if it is missing. The name is "IMG_" plus a yyyyMMdd_HHmmss
     * timestamp plus ".jpg", so a capture at 09:05:07 ends in "_090507.jpg". Only the folder is
     * created; the file itself is left for the camera app to write. Returns null when the folder
     * cannot be created, and captureImageFile answers that case with a "Please try again" toast.
     */
    public static File createImageFile() {
        File imagesFolder = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), AppConstants.IMAGE_DIRECTORY_NAME);
        if(!imagesFolder.exists()){
            if(!imagesFolder.mkdirs()) {
                Log.d(logTag, "Oops! Failed create " + AppConstants.IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_"+ timeStamp + ".jpg";
        return new File(imagesFolder.getPath() + File.separator + imageFileName);
    }

    /**
     * Wires the start, end, back and locked-overlay listeners; a failure while wiring is logged
     * and leaves the remaining listeners unset.
     */
    private void setClickListeners(){
        try {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scheduled start in epoch milliseconds, built by DisplayUtils from the
                    // event's start date and start time strings.
                    long eventStartDateAndTime = DisplayUtils.getDateTimeInMillis(attendance.getStartDate(), attendance.getStartTime());
                    Calendar calendarForSysTime = Calendar.getInstance();
                    long sysSelectedTime = calendarForSysTime.getTimeInMillis();
                    Logger.debug(logTag, "System Sync ::: " + eventStartDateAndTime + " :: " + sysSelectedTime);
                    SimpleDateFormat datetimeformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendarSelectedSystemTs = Calendar.getInstance();
                    calendarSelectedSystemTs.setTimeInMillis(eventStartDateAndTime);
                    Date eventStartDateTime = calendarSelectedSystemTs.getTime();
                    // Formats the scheduled start as yyyy-MM-dd and asks DisplayUtils whether that
                    // calendar day is today.
                    boolean sameDate = DisplayUtils.isToday(datetimeformat.format(eventStartDateTime));
                    // On another day, the only outcome is an error dialog: "too early" when the
                    // start lies after now, otherwise "too late". No confirm or reason path is
                    // offered.
                    if (!sameDate) {
                        if(eventStartDateTime.after(calendarForSysTime.getTime())){
                            showTimeErrorDialog(true,true);
                        }else{
                            showTimeErrorDialog(true,false);
                        }
                    } else {
                        // On the same day, a start within 30 minutes either side of now (30 * 60 *
                        // 1000 = 1,800,000 ms) gets the plain confirm dialog; anything further out
                        // needs a reason. For example, at 10:00 a start of 10:20 is confirmed,
                        // while a start of 11:00 opens the reason dialog.
                        if (eventStartDateAndTime >= (sysSelectedTime - (30 * 60 * 1000)) && eventStartDateAndTime <= (sysSelectedTime + (30 * 60 * 1000))) { // 30 minutes post and pre time
                            showConfirmDialog(true);
                        } else {
                            showReasonDialogFor(true);
                        }
                    }
                }
            });

            endButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same window and day rules as the start button apply to the end time.
                    long eventEndDateAndTime = DisplayUtils.getDateTimeInMillis(attendance.getEndDate(), attendance.getEndTime());
                    Calendar calendarForSysTime = Calendar.getInstance();
                    long sysSelectedTime = calendarForSysTime.getTimeInMillis();
                    Logger.debug(logTag, "System Sync ::: " + eventEndDateAndTime + " :: " + sysSelectedTime);

                    SimpleDateFormat datetimeformat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendarSelectedSystemTs = Calendar.getInstance(); 
                    calendarSelectedSystemTs.setTimeInMillis(eventEndDateAndTime);
                    Date eventEndDateTime = calendarSelectedSystemTs.getTime();
                    boolean sameDate = DisplayUtils.isToday(datetimeformat.format(eventEndDateTime));

                    if (!sameDate) {
                        if(eventEndDateTime.after(calendarForSysTime.getTime())){
                            showTimeErrorDialog(false,true);
                        }else{
                            showTimeErrorDialog(false,false);
                        }
                    } else {
                        // Example: with the scheduled end at 17:00 and the clock at 17:45, the gap
                        // is 45 minutes, which is outside the 30-minute window, so the reason
                        // dialog opens.
                        if (eventEndDateAndTime >= (sysSelectedTime - (30 * 60 * 1000)) && eventEndDateAndTime <= (sysSelectedTime + (30 * 60 * 1000))) { // 30 minutes post and pre time
                            showConfirmDialog(false);
                        } else {
                            showReasonDialogFor(false);
                        }
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A screen opened from a notification launches the list screen before
                    // finishing, so the user lands on the list for the same module.
                    if (isFromNotification) {

                        Intent intent = new Intent(CustomTailorAttendanceDetailsActivity.this,
                                CustomTailorAttendanceRecyclerActivity.class);
                        intent.putExtra("isFromNotification", true);
                        intent.putExtra("moduleId", moduleId);
                        startActivity(intent);
                    }
                    // The activity is finished first and then given the exit transition, matching
                    // the toolbar home path in onOptionsItemSelected.
                    finish();
                    AppUtils.applyExitAnimation(CustomTailorAttendanceDetailsActivity.this);
                }
            });
            // The overlay blocks the record form until the event is started; the tap handler only
            // explains this and changes no state.
            lockedOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(CustomTailorAttendanceDetailsActivity.this);
                        alertbox.setTitle("Please Start Event");
                        alertbox.setCancelable(false);
                        alertbox.setMessage("Please start event before filling records.");
                        // The OK listener is empty because the dialog dismisses itself when a
                        // button is pressed.
                        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // The positive button is restyled only after show(), because
                        // AlertDialog.getButton returns null until the dialog has been shown.
                        final AlertDialog show = alertbox.show();
                        Button btnPositive = show.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnPositive.setTextColor(Color.parseColor("#27AE60"));
                        btnPositive.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        btnPositive.setTypeface(btnPositive.getTypeface(), Typeface.BOLD);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * Only delegates to setClickListeners; onCreate calls it after the views are found, because
     * the listeners dereference those views.
     */
    private void initButtons() {
        setClickListeners();
    }

    /**
     * A confirmed start or end is sent with an empty remark, unlike the reason dialog, which sends
     * the typed text. Cancel does nothing. The end message warns that ending triggers approval,
     * and the positive button is green for start and red for end.
     */
    private void showConfirmDialog(boolean isStartTime) {
        try {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle(isStartTime?"Start Event?":"End Event?");
            alertbox.setCancelable(false);
            if(isStartTime){
                alertbox.setMessage("Are you sure to start this event?");
            }else{
                alertbox.setMessage("Are you sure to end this event?" + "\n\n*It will go into approval process.");
            }
            alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertbox.setPositiveButton(isStartTime?"Yes, Start Event":"Yes, End Event", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(isStartTime){
                        startEventAsync("");
                    }else{
                        endEventAsync("");
                    }
                }
            });
            // The buttons are styled after show() for the same reason as in the overlay dialog:
            // getButton returns null before the dialog is shown.
            AlertDialog show = alertbox.show();
            Button btnPositive = show.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnNegative = show.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnPositive.setTextColor(Color.parseColor(isStartTime?"#27ae60":"#e74c3c"));
            btnPositive.setBackgroundColor(Color.parseColor("#FFFFFF"));
            btnPositive.setTypeface(btnPositive.getTypeface(), Typeface.BOLD);

            btnNegative.setTextColor(Color.parseColor("#ADADAD"));
            btnNegative.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Composes the message from both flags; for example, isStartTime=true and isEarly=false gives
     * "It's too late to start this event." OK only closes the dialog.
     */
    private void showTimeErrorDialog(boolean isStartTime,boolean isEarly) {
        try{
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle("Sorry");
            alertbox.setCancelable(false);
            if(isStartTime){
                alertbox.setMessage("It's too "+(isEarly?"early":"late")+" to start this event.");
            }else{
                alertbox.setMessage("It's too "+(isEarly?"early":"late")+" to end this event.");
            }
            alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog show = alertbox.show();
            Button btnPositive = show.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPositive.setTextColor(Color.parseColor("#000000"));
            btnPositive.setBackgroundColor(Color.parseColor("#FFFFFF"));
            btnPositive.setTypeface(btnPositive.getTypeface(), Typeface.BOLD);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * A custom non-cancelable dialog, so it closes only through the close icon or a valid submit.
     * The keyboard is hidden before dismissal in both paths.
     */
    private void showReasonDialogFor(final boolean isStartTime) {
        final Dialog d = new Dialog(CustomTailorAttendanceDetailsActivity.this);
        d.setContentView(R.layout.layout_reasondialog);
        d.setCancelable(false);
        AppCompatTextView titleText = d.findViewById(R.id.title_text);
        ImageView closeButton = (AppCompatImageView) d.findViewById(R.id.close_button);
        AppCompatTextView submitButton = d.findViewById(R.id.submit_button);
        AppCompatEditText input = d.findViewById(R.id.reason_edittext);
        titleText.setText("Please provide reason.");
        DisplayUtils.applyTypeface(titleText);
        DisplayUtils.applyTypeface(submitButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    AppUtils.hideKeyboard(input);
                    d.dismiss();
                } catch (Exception ex) {
                    Logger.error(logTag, ex);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    String inputString = input.getText().toString();
                    // An empty reason shows a toast and keeps the dialog open, so no task starts
                    // without text.
                    if(TextUtils.isEmpty(inputString)){
                        Toast.makeText(context, "Please say something.",Toast.LENGTH_SHORT).show();
                    }else{
                        // Before the task runs, the reason is saved in the broadcast row's _remark
                        // column and in the remark field; startEventAsync or endEventAsync also
                        // receives it directly.
                        ContentValues values = new ContentValues();
                        values.put("_remark", inputString);
                        remark = inputString;
                        updateBroadcastRecord(values);
                        if(isStartTime){
                            startEventAsync(inputString);
                        }else{
                            endEventAsync(inputString);
                        }
                        AppUtils.hideKeyboard(input);
                        d.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.error(logTag, ex);
                }
            }
        });

        d.show();
    }


    /**
     * Runs on StartEventTask's background thread. Builds a JSON body with the employee id, module
     * id, broadcast id, remark, the current time and the start coordinates. With network it
     * returns ApiClient.post's response. Without network it saves the body as an offline request
     * of type 1 and returns a local JSON holding a success message and status_code "200". Any
     * exception is logged and the method returns null.
     */
    public String buildStartEventRequest(BroadcastEvent attendance, String remark) {
        try {
            JSONObject payload = new JSONObject();

            payload.put("EmployeeID", "" + ApplicationLoader.getInstance().getPreferences().getUserId());
            payload.put("ModuleID", moduleId);
            payload.put("BroadcastID", attendance.getBroadcastId());
            // The "" + prefix turns a null remark into the text "null" rather than leaving the
            // value out.
            payload.put("Remark", "" + remark);

            // Actual start time is sent as epoch milliseconds in string form, read at the moment
            // the request is built.
            String actualStartTime = String.valueOf(Calendar.getInstance().getTimeInMillis());
            payload.put("ActualStartTime", actualStartTime);

            // Coordinates are sent as strings; "0.0" stands in for both when no location callback
            // has arrived yet.
            if (location != null) {
                payload.put("StartLat", "" + location.getLatitude());
                payload.put("StartLong", "" + location.getLongitude());
            } else {
                payload.put("StartLat", "" + "0.0");
                payload.put("StartLong", "" + "0.0");
            }

            payload.put("StartLocation", "NA");

            if (DisplayUtils.isNetworkAvailable()) {
                final String webServiceUrl = "https://events.example/api/customevents/start-event";
                return ApiClient.post(1, webServiceUrl,
                        payload, logTag, "", "");
            } else {
                // The queued copy is the same JSON body under the same endpoint, tagged with type
                // 1.
                DisplayUtils.saveOfflineRequest("https://events.example/api/customevents/start-event", payload.toString(), 1);
                JSONObject offLinePayload = new JSONObject();
                offLinePayload.put("successMessage", "Event started in offline mode!");
                offLinePayload.put("status_code", "200");
                return offLinePayload.toString();
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
        return null;
    }


    /**
     * Registers this activity with both the network and GPS providers, at a minimum of 5000 ms and
     * 5 m between updates. Without location permission requestLocationUpdates throws
     * SecurityException, which is printed, and location then stays null, so the requests fall back
     * to "0.0".
     */
    private void startLocationUpdates() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
            }
        } catch (SecurityException ex) {
           ex.printStackTrace();

        }
    }
    /**
     * Opens a single image in ImageFullScreenActivity, passing the path as a one-element array
     * under "object" together with the module id and the category DisplayUtils derives from it.
     */
    private void openFullScreenImage(String imagePath) {
        try {
            Intent intent = new Intent();
            intent.putExtra("category", DisplayUtils.getCategory(moduleId));
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("object", new String[]{imagePath});
            intent.setClass(this, ImageFullScreenActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Swaps the refresh icon for the progress wheel before fetchEventDetails; the fetch callback
     * swaps them back.
     */
    private void showLoadingAndFetch(){
        try {
            imageView.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            fetchEventDetails();
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }
    /**
     * Updates the attendee row whose _entryid matches. The flag only gates the write:
     * "smartphone", "present", "feedback" and "assessment" map to 3, 2, 1 and 0, and any other
     * value leaves -1, so nothing is written. The columns that change come entirely from the
     * values argument. Exceptions are printed and swallowed.
     */
    private void updateAttendeeStatus(String entryId, String flag, ContentValues values){
        try{
            int updateFlag = -1;
            switch(flag){
                case "smartphone":
                    updateFlag = 3;
                    break;
                case "present":
                    updateFlag = 2;
                    break;
                case "feedback":
                    updateFlag = 1;
                    break;
                case "assessment":
                    updateFlag = 0;
                    break;
            }
            if(updateFlag == 0 || updateFlag == 1 || updateFlag ==2 || updateFlag == 3){
                getContentResolver().update(AttendeeProvider.CONTENT_URI, values,
                        "_entryid=?", new String[]{entryId});
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }



    /**
     * Writes a path into the image column for slot 1, 2 or 3 of the broadcast row; a null path
     * clears that column. For any other index no column is added, so the update carries empty
     * values.
     */
    private void saveImageColumn(int index, String path) {
        try {
            ContentValues values = new ContentValues();
            String imageColumnName = getImageColumnName(index);
            if (imageColumnName != null) {
                values.put(imageColumnName, path);
            }
            updateBroadcastRecord(values);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }
    /**
     * Every broadcast-row write in this class that passes ContentValues goes through here and is
     * filtered by the current broadcastId; failures are only logged.
     */
    private void updateBroadcastRecord(ContentValues values) {
        try {
            context.getContentResolver().update(BroadcastProvider.CONTENT_URI, values,
                    "_broadcastid=?", new String[]{broadcastId});
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * Stores the path both in the adapter field the list draws from and in the provider column, so
     * the photo survives a reload. Slot values other than 1 to 3, including -1, are ignored.
     */
    private void handleSelectedImage(String selectPath) {
        Logger.debug("selectedImagePath ",": "+selectPath);
        if (selectedImageIndex == 1) {
            adapter.frontImagePath = selectPath;
            saveImageColumn(1, selectPath);
        } else if (selectedImageIndex == 2) {
            adapter.backImagePath = selectPath;
            saveImageColumn(2, selectPath);
        }else if (selectedImageIndex == 3) {
            adapter.sideImagePath = selectPath;
            saveImageColumn(3, selectPath);
        }
    }


    /**
     * A result other than RESULT_OK clears the pending slot and returns before the list refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode != RESULT_OK) {
                selectedImageIndex = -1;
                return;
            }

            // Request 1001 carries a picked image whose URI is resolved to a file path; an empty
            // path is ignored, and a zero-length file shows the no-image snackbar instead of
            // filling the slot.
            if (requestCode == 1001) {
                Uri selectedImageUri = data.getData();
                String selectPath = DisplayUtils.getPathFromUri(selectedImageUri);
                if (!TextUtils.isEmpty(selectPath)) {
                    File recievedImage = new File(selectPath);
                    if (recievedImage.length() <= 0) {
                        DisplayUtils.showSnackbar(this, snackbarLayout,
                                getString(R.string.msg_no_image_file), ThemeColors.ERROR);
                    }else{
                        handleSelectedImage(selectPath);
                    }
                }
            } else if (requestCode == 1002) {
                // Request 1002 is the camera capture started by captureImageFile. On Nougat and
                // above the path remembered before launch is used instead of resolving the content
                // URI; older versions resolve the file URI.
                String capturedPath;
                if (AppUtils.isNougatOrAbove()) {
                    capturedPath = imagePath;
                } else {
                    capturedPath = DisplayUtils.getPathFromUri(imageUri);
                }
                if (!TextUtils.isEmpty(capturedPath)) {
                    handleSelectedImage(capturedPath);
                }
            }

            // Reached for every OK result, including ignored ones, so the adapter always redraws
            // after a pick or capture.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(logTag, e);
        }
    }

    private void captureImageFile(String title) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = createImageFile();
            if (imageFile != null) {
                imagePath = imageFile.getAbsolutePath();
                if (AppUtils.isNougatOrAbove()) {
                    imageUri = FileProviderHelper.getUriForFile(this, "com.example.events", imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // imagePath and imageUri are set before launch, because onActivityResult runs
                // later and reads them from the fields.
                startActivityForResult(intent, 1002);
            } else {
                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }
    /**
     * Counts the non-null photo slots on the adapter; the end flow needs at least two. For
     * example, front and side set gives 2, so true; only back set gives 1, so false. A null
     * adapter counts as zero.
     */
    private boolean hasMinimumImages() {
        int attachments = 0;
        if (adapter != null) {
            if (adapter.frontImagePath != null) {
                attachments++;
            }
            if (adapter.backImagePath != null) {
                attachments++;
            }
            if (adapter.sideImagePath != null) {
                attachments++;
            }
        }
        return attachments >= 2;
    }

    /**
     * Slot to column: 1 maps to _image1base64, 2 to _image2base64, 3 to _image3base64, and
     * anything else to null.
     */
    private String getImageColumnName(int i) {
        String imageColumnName = null;
        if (i == 1) {
            imageColumnName = "_image1base64";
        } else if (i == 2) {
            imageColumnName = "_image2base64";
        }else if (i == 3) {
            imageColumnName = "_image3base64";
        }
        return imageColumnName;
    }
    /**
     * Clears and refills the shared list instead of replacing it, so any holder of the list
     * reference sees the new rows. With broadcastId "-1" the list is left empty.
     */
    private void loadAttendees() {
        attendees.clear();
        if (!broadcastId.equalsIgnoreCase("-1")) {
            Cursor mCursor = getContentResolver().query(AttendeeProvider.CONTENT_URI, null,
                    "_broadcastid=?", new String[]{broadcastId}, null);

            // The do-while reads the first row straight after moveToFirst, which is only valid
            // because the count was checked to be above zero.
            if (mCursor != null && mCursor.getCount() > 0) {
                Logger.debug("getAttendees", ": " + broadcastId + " mCursor:" + mCursor.getCount());
                mCursor.moveToFirst();
                do {
                    ParticipantRecord recordsBean = new ParticipantRecord();
                    recordsBean.readCursorAlt(mCursor);
                    attendees.add(recordsBean);
                } while (mCursor.moveToNext());
            }
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Reads the event parcelable, the broadcast id, the module id, the row position and the
     * notification flag from the extras, then loads the rows from the providers. Without extras
     * nothing is loaded and the fields keep their defaults. Any exception finishes the screen with
     * the exit animation.
     */
    private void initFromIntent() {
        attendees=new ArrayList<ParticipantRecord>();
        intent = getIntent();
        if (intent != null) {
            try {
                Bundle b = intent.getExtras();
                if (b != null) {
                    if (b.containsKey("object")) {
                        attendance = b.getParcelable("object");
                    }
                    if (b.containsKey("BroadcastID")) {
                        broadcastId = b.getString("BroadcastID");
                        eventId = broadcastId;
                    }
                    if (b.containsKey("moduleId")) {
                        // "" + b.get(...) accepts the module id whatever type it was stored under,
                        // and turns a stored null into the text "null".
                        moduleId = "" + b.get("moduleId");
                        Logger.debug(logTag," mModuleId:"+moduleId);
                    }
                    if (b.containsKey("position")) {
                        position = b.getInt("position");
                    }

                    isFromNotification = intent.getBooleanExtra("isFromNotification", false);


                    // titleView was set in initViews, which onCreate runs first; the check guards
                    // a different call order.
                    if(titleView != null) {
                        titleView.setText(DisplayUtils.getModuleTitle("CustomTrainingEvent", moduleId));
                    }
                    // Runs before the event fields are copied, because it replaces attendance's
                    // columns with the provider row, so the copied name, date and venue come from
                    // the database.
                    updateAttendanceList();
                    eventName = attendance.getTitle();
                    eventDescription = attendance.getDescription();
                    eventDate = attendance.getStartDate();
                    eventTime = attendance.getStartTime();
                    eventVenue = attendance.getVenue();
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex);
                finish();
                AppUtils.applyExitAnimation(this);
            }
        }

    }
    /**
     * Loads attendees, refreshes attendance from the broadcast provider, derives the adapter's
     * arguments, then builds a new adapter and installs it with its click handling. If several
     * rows share the id, each overwrites the same object, so the last row wins.
     */
    private void updateAttendanceList() {
        loadAttendees();
        Cursor cursor = getContentResolver().query(BroadcastProvider.CONTENT_URI, null,
                "_broadcastid=?", new String[]{broadcastId}, null);
        if(attendance ==null){
            attendance=new BroadcastEvent();
        }
        if (cursor != null && cursor.getCount() > 0) {
            Logger.debug("getAttendance"," mBroadCastID: " + broadcastId + " mCursor:" + cursor.getCount());
            cursor.moveToFirst();
            do {
                attendance.fillFromCursorAlt(cursor);

            }while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }


        boolean isEmpPresent=false, isShowEmpForm=false;
        String nameOfEmp="",idOfEmp="";
        String image1=null,image2=null,image3=null;
        if(attendance!=null){
            nameOfEmp=!TextUtils.isEmpty(attendance.getCompanyEmployeeName())?attendance.getCompanyEmployeeName():"";
            idOfEmp=!TextUtils.isEmpty(attendance.getCompanyEmployeeId())?attendance.getCompanyEmployeeId():"";
            // An empty presence flag counts as present; for example "" gives true, "TRUE" gives
            // true and "false" gives false.
            isEmpPresent=TextUtils.isEmpty(attendance.getIsCompanyEmployeePresent())
                    || attendance.getIsCompanyEmployeePresent().equalsIgnoreCase("true");
            // True only when both show flags are non-empty and equal "false" ignoring case. For
            // example, start "false" with end "false" gives true, start "false" with end "true"
            // gives false, and an empty flag gives false.
            isShowEmpForm=!TextUtils.isEmpty(attendance.getShowEndButton())&&!TextUtils.isEmpty(attendance.getShowStartButton())&& attendance.getShowEndButton().equalsIgnoreCase("false")&& attendance.getShowStartButton().equalsIgnoreCase("false");
            // Empty image columns become null, so the adapter and hasMinimumImages see those slots
            // as missing.
            image1=!TextUtils.isEmpty(attendance.getImage1Base64())?attendance.getImage1Base64():null;
            image2=!TextUtils.isEmpty(attendance.getImage2Base64())?attendance.getImage2Base64():null;
            image3=!TextUtils.isEmpty(attendance.getImage3Base64())?attendance.getImage3Base64():null;
        }
        Logger.debug("isEmpPresent", "isEmpPresent:"+isEmpPresent);

        // A fresh adapter is built on each call and replaces the field, so every later reader uses
        // this instance.
        adapter = new TailorDetailsAdapter(this, attendees,broadcastId,nameOfEmp,idOfEmp,isEmpPresent,image1,image2, image3,isShowEmpForm);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // When the record says both buttons are hidden, tapping
        // an empty slot does not open the camera.
        final boolean finalIsShowEmpForm=isShowEmpForm;
        adapter.setItemClickListener(new TailorDetailsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // update status here
                String selectedImagePath="";
                ContentValues contentValues = new ContentValues();
                // Overlay taps remove a photo by nulling the adapter path and clearing the stored
                // column; they then fall through to the refresh at the end.
                switch (view.getId()) {

                    case R.id.overlay_front:
                        adapter.frontImagePath = null;
                        saveImageColumn(1, null);
                        break;
                    case R.id.overlay_back:
                        adapter.backImagePath = null;
                        saveImageColumn(2, null);
                        break;
                    case R.id.overlay_side:
                        adapter.sideImagePath = null;
                        saveImageColumn(3, null);
                        break;
                    // A slot with a path, or with non-empty adapter.label, opens the full-screen
                    // viewer; an empty slot starts the camera for slot 1 unless isShowEmpForm is
                    // set. The case returns early, so the list is refreshed by onActivityResult
                    // rather than here.
                    case R.id.photo_front:
                        if (adapter.frontImagePath != null || !TextUtils.isEmpty(adapter.label)) {
                            if (TextUtils.isEmpty(adapter.label)) {
                                selectedImagePath = adapter.frontImagePath;
                                openFullScreenImage(selectedImagePath);
                            } else {
                                openFullScreenImage(selectedImagePath);
                            }
                        } else {
                            if(!finalIsShowEmpForm) {
                                selectedImageIndex = 1;
                                captureImageFile("image");
                            }
                        }
                        return;
                    // Same rule for the back slot, keyed on adapter.hint and slot 2.
                    case R.id.photo_back:
                        if (adapter.backImagePath != null || !TextUtils.isEmpty(adapter.hint)) {
                            if (TextUtils.isEmpty(adapter.hint)) {
                                selectedImagePath = adapter.backImagePath;
                                openFullScreenImage(selectedImagePath);
                            } else {
                                openFullScreenImage(selectedImagePath);
                            }
                        } else {
                            if(!finalIsShowEmpForm) {
                                selectedImageIndex = 2;
                                captureImageFile("image");
                            }
                        }
                        return;
                    // Same rule for the side slot, keyed on adapter.remark and slot 3.
                    case R.id.photo_side:
                        if (adapter.sideImagePath != null || !TextUtils.isEmpty(adapter.remark)) {
                            if (TextUtils.isEmpty(adapter.remark)) {
                                selectedImagePath = adapter.sideImagePath;
                                openFullScreenImage(selectedImagePath);
                            } else {
                                openFullScreenImage(selectedImagePath);
                            }
                        } else {
                            if(!finalIsShowEmpForm) {
                                selectedImageIndex = 3;
                                captureImageFile("image");
                            }
                        }
                        return;

                    // Toggles the assessment flag of the attendee at position. Turning it on also
                    // marks the attendee present and as having a smartphone, in both the provider
                    // and memory; turning it off clears only the assessment flag. For example
                    // "false" becomes "true" plus two implied flags, and "true" becomes "false"
                    // alone.
                    case R.id.quaternary_row:
                        String isAssessmentGiven = "false";
                        if (!attendees.get(position).getIsAssessmentGiven().equalsIgnoreCase("true"))
                            isAssessmentGiven = "true";
                        if (isAssessmentGiven.equalsIgnoreCase("true")) {
                            contentValues.put("_havesmartphone", "true");
                            attendees.get(position).setHaveSmartPhone("true");
                            contentValues.put("_ispresent", "true");
                            attendees.get(position).setIsPresent("true");
                        }
                        contentValues.put("_isassessmentgiven", isAssessmentGiven);
                        updateAttendeeStatus(attendees.get(position).getEntryId(), "assessment", contentValues);
                        attendees.get(position).setIsAssessmentGiven(isAssessmentGiven);
                        break;

                    // Toggles only the smartphone flag and leaves the other flags as they are.
                    case R.id.secondary_row:
                        String isHaveSmartphone = "false";
                        if (!attendees.get(position).getHaveSmartPhone().equalsIgnoreCase("true"))
                            isHaveSmartphone = "true";
                        contentValues.put("_havesmartphone", isHaveSmartphone);
                        updateAttendeeStatus(attendees.get(position).getEntryId(), "smartphone", contentValues);
                        attendees.get(position).setHaveSmartPhone(isHaveSmartphone);
                        break;

                    // Toggles the feedback flag with the same rule as assessment: turning it on
                    // also sets present and smartphone, turning it off clears only feedback.
                    case R.id.tertiary_row:
                        String isFeedbackGiven = "false";
                        if (!attendees.get(position).getIsFeedbackGiven().equalsIgnoreCase("true"))
                            isFeedbackGiven = "true";
                        if (isFeedbackGiven.equalsIgnoreCase("true")) {
                            contentValues.put("_havesmartphone", "true");
                            attendees.get(position).setHaveSmartPhone("true");
                            contentValues.put("_ispresent", "true");
                            attendees.get(position).setIsPresent("true");
                        }
                        contentValues.put("_isfeedbackgiven", isFeedbackGiven);
                        updateAttendeeStatus(attendees.get(position).getEntryId(), "feedback", contentValues);
                        attendees.get(position).setIsFeedbackGiven(isFeedbackGiven);
                        break;
                    // Toggles presence. Marking absent also clears smartphone, assessment and
                    // feedback, keeping the rule that those flags are only set for present
                    // attendees.
                    case R.id.primary_row:
                        String isPresent = "false";
                        if (!attendees.get(position).getIsPresent().equalsIgnoreCase("true"))
                            isPresent = "true";
                        if (!isPresent.equalsIgnoreCase("true")) {
                            // marking absent clears the other flags
                            contentValues.put("_havesmartphone", "false");
                            attendees.get(position).setHaveSmartPhone("false");
                            contentValues.put("_isassessmentgiven", "false");
                            attendees.get(position).setIsAssessmentGiven("false");
                            contentValues.put("_isfeedbackgiven", "false");
                            attendees.get(position).setIsFeedbackGiven("false");
                        }
                        contentValues.put("_ispresent", isPresent);
                        // "smartphone" is passed only to pass updateAttendeeStatus's gate; the
                        // columns written are the ones collected in contentValues above.
                        updateAttendeeStatus(attendees.get(position).getEntryId(), "smartphone", contentValues);
                        attendees.get(position).setIsPresent(isPresent);
                        break;
                    default:
                        return;

                }
                // The four row toggles and the overlay removals reach this refresh; photo taps and
                // unknown ids have already returned.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The locked overlay follows the start button, so the form is locked while the event can still
     * be started. Each getter is compared as text, so a null flag would throw here; nothing
     * changes when attendance is null.
     */
    private void updateButtonVisibility() {
        if(attendance != null){
            if(attendance.getShowStartButton().equalsIgnoreCase("true")){
                lockedOverlay.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
            }else{
                lockedOverlay.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
            }
            if(attendance.getShowEndButton().equalsIgnoreCase("true")){
                endButton.setVisibility(View.VISIBLE);
            }else{
                endButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the event off the main thread: onPreExecute replaces any open LoadingDialog with a
     * new one, doInBackground builds and sends the request, and onPostExecute reports the outcome.
     * On success it also unlocks the form and switches to the end button.
     */
    class StartEventTask extends AsyncTask<Void, Void, Void>{
        LoadingDialog progressDialog;
        boolean success = false;
        String payload;
        /**
         * The task keeps its own reference to the event passed in, so showEndOnlyButtons uses that
         * event's broadcast id.
         */
        BroadcastEvent attendance;
        String remark="";
        public StartEventTask(BroadcastEvent attendance, String remark) {
            super();
            this.attendance = attendance;
            this.remark = remark;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                payload = buildStartEventRequest(attendance, remark);
                // Success is decided by DisplayUtils from the response text; the offline path's
                // local response is judged the same way.
                success =  DisplayUtils.isSuccessResponse(payload);
            }catch(Exception ex){
                Logger.error(logTag, ex);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                if(success){
                    Logger.debug(logTag, payload);
                    lockedOverlay.setVisibility(View.GONE);
                    AppUtils.showMessage(CustomTailorAttendanceDetailsActivity.this, DisplayUtils.getSuccessMessage(payload));
                    // Persists start hidden and end shown, so reopening the screen after a
                    // successful start keeps only the end button.
                    showEndOnlyButtons(attendance);
                }else{
                    AppUtils.showMessage(CustomTailorAttendanceDetailsActivity.this, DisplayUtils.getErrorMessage(payload));
                }
                // The loading dialog is dismissed after the message, whether the start succeeded
                // or not.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }catch(Exception ex){
                Logger.error(logTag, ex);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog!=null){
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
        }
    }

    /**
     * Records the local start time in the broadcast row before the request is sent, independent of
     * the server result. On Honeycomb and above the task runs on THREAD_POOL_EXECUTOR instead of
     * the default serial executor; the three null arguments are ignored by doInBackground.
     */
    private void startEventAsync(String remark){
        ContentValues values = new ContentValues();
        values.put("_actualstarttime"
                , String.valueOf(Calendar.getInstance().getTimeInMillis()));
        updateBroadcastRecord(values);
        if(AppUtils.isHoneycombOrAbove()){
            new StartEventTask(attendance, remark).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, null, null);
        }else{
            new StartEventTask(attendance, remark).execute();
        }
    }


    /**
     * Sets up the toolbar as the action bar and blanks the title, which initFromIntent later fills
     * with the module title.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title_view);
        titleView.setText("");
        backButton = findViewById(R.id.back_btn);
        setSupportActionBar(toolbar);
    }
    /**
     * Assigns context, which the dialogs, toasts and tasks use, restores the session, and looks up
     * the views the listeners and tasks depend on. A failure is logged and later code then works
     * with whatever was assigned.
     */
    private void findViews() {
        try {
            context = this;
            ApplicationLoader.getInstance().getSession().restore();
            snackbarLayout = findViewById(R.id.snackbar_layout);
            startButton = findViewById(R.id.startButton);
            endButton = findViewById(R.id.endButton);
            recyclerView = findViewById(R.id.recycleview);
            lockedOverlay = findViewById(R.id.locked_overlay);
            refreshLayout = findViewById(R.id.swipe_refresh_layout);
            imageView = findViewById(R.id.refresh_image);
            progressWheel = findViewById(R.id.progress_wheel);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * Reached through showDialog(0) from the share menu item. Managed dialogs are created once per
     * id and reused, so the share action is tracked only when the dialog is first built.
     */
    @Override
    @Deprecated
    public Dialog onCreateDialog(int id, Bundle args) {
        ShareHelper.trackAction(eventId, moduleId, eventCode,
                Actions.getInstance().getShare(), "");
        return createShareDialog();
    }

    /**
     * Joins the event fields copied in initFromIntent with the share URL resource into one
     * message, then builds a grid-style share dialog with the logo icon and the share options for
     * that text.
     */
    public DialogBuilder createShareDialog() {

        String message = eventName + "\n\n"
                + eventDescription + "\n\n\n "
                + "on" + eventDate
                + " at " + eventTime + "\n\n"
                + eventVenue + "\n\n"
                + getResources().getString(R.string.shareUrl);

        DialogBuilder.Builder aboutBox = new DialogBuilder.Builder(this);

        aboutBox.grid();
        aboutBox.title("Share To ");
        addShareOptions(aboutBox, message);
        aboutBox.icon(R.drawable.logo);

        return aboutBox.build();
    }

    /**
     * Inflates the attendance menu, whose share and refresh items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_details, menu);
        return true;
    }

    /**
     * Screen tracking runs on every resume, not only on creation; a tracking failure is logged and
     * does not affect the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Event Detail", this);
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates requested by startLocationUpdates end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Calendar and bookmark items are consumed with no action. Share opens the managed dialog,
     * refresh starts the network fetch, and home finishes the screen with the same notification
     * rule as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.addCal_ID:
            case R.id.bookmark_ID:
                return true;
            case R.id.share_ID:
                showDialog(0);
                return true;
            case R.id.refresh_ID:
                showLoadingAndFetch();
                return true;
            case android.R.id.home:
                finish();
                AppUtils.applyExitAnimation(this);

                if (isFromNotification) {
                    Logger.debug(logTag," mModuleId:"+moduleId);
                    Intent intent = new Intent(this, CustomTailorAttendanceRecyclerActivity.class);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("moduleId", moduleId);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ends the event off the main thread. onPreExecute shows a non-cancelable progress dialog,
     * doInBackground calls submitEndEvent and judges its response, and onPostExecute either runs
     * showEndSuccess or shows the parsed error message in a snackbar.
     */
    class EndEventTask extends AsyncTask<Void, Integer, String> {
        ProgressDialog progressDialog;
        boolean success = true;
        String result, errorMessage = "";
        String remark="";
        public EndEventTask(String remark) {
            super();
            this.remark = remark;
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                result = submitEndEvent();
                success =  DisplayUtils.isSuccessResponse(result);
                return result;
            }catch (Exception ex){
                Logger.error(logTag,ex);
                return null;
            }
        }

        /**
         * Without network, packs the request into one "key,value;" string, queues it as an offline
         * request of type 4 and returns a local success JSON. With network, sends a multipart POST
         * with a bearer token and returns the response body whatever its status. An empty or
         * missing body, or a setup failure, yields a generic error JSON built from the
         * error_something_wrong string.
         */
        String submitEndEvent() {
            try {
                String logMessage = "";
                if (!DisplayUtils.isNetworkAvailable()) {
                    // Each offline field is appended as "name,value;", for example
                    // "ModuleID,12;BroadcastID,34;", and these pairs are the only form in which
                    // the queued request keeps its data.
                    logMessage += "EmployeeID" + "," + ApplicationLoader.getInstance().getPreferences().getUserId() + ";";
                    logMessage += "accessToken" + "," + ApplicationLoader.getInstance().getPreferences().getAccessToken() + ";";
                    logMessage += "EmployeeEmailAddress" + "," + ApplicationLoader.getInstance().getPreferences().getUserEmailAddress() + ";";
                    logMessage += "ActualEndTime" + "," + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ";";
                    logMessage += "Remark" + "," + String.valueOf(remark) + ";";
                    logMessage += "ModuleID" + "," + String.valueOf(moduleId) + ";";
                    logMessage += "BroadcastID" + "," + String.valueOf(broadcastId) + ";";
                    logMessage += "RaymondEmployeeEmployeeID" + "," + String.valueOf(adapter.employeeId) + ";";
                    logMessage += "RaymondEmployeeName" + "," + String.valueOf(adapter.employeeName) + ";";
                    logMessage += "IsRaymondEmployeePresent" + "," +String.valueOf(adapter.showEmptyForm? "true":"false") + ";";
                    logMessage += "Attendee" + "," + String.valueOf(DisplayUtils.getAttendeeJson(attendees)) + ";";
                    // The offline fields mirror the online parts: "0.0" coordinates without a fix,
                    // and "NA" for the location name in both cases.
                    if (location != null) {
                        logMessage += "EndLat" + "," + String.valueOf("" + location.getLatitude()) + ";";
                        logMessage += "EndLong" + "," + String.valueOf("" + location.getLongitude()) + ";";
                        logMessage += "EndLocation" + "," + "NA" + ";";
                    }else {
                        logMessage += "EndLat" + "," + "0.0" + ";";
                        logMessage += "EndLong" + "," + "0.0" + ";";
                        logMessage += "EndLocation" + "," + "NA" + ";";
                    }
                    if (adapter != null) {
                        // Files are appended as "Files[n],path", numbered only over slots that
                        // hold a path. The previous field already ends in ";", so the first file
                        // needs no separator and later ones get a leading ";". For example, with
                        // back and side set: "Files[0],<back>;Files[1],<side>".
                        int fileIndex = 0;
                        String filePath = null;
                        if (!TextUtils.isEmpty(adapter.frontImagePath)) {
                            filePath = adapter.frontImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                logMessage += "Files[" + fileIndex + "]" + "," + file;
                                fileIndex++;
                            }
                        }
                        if (!TextUtils.isEmpty(adapter.backImagePath)) {
                            filePath = adapter.backImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                if (fileIndex > 0) {
                                    logMessage += ";" + "Files[" + fileIndex + "]" + "," + file;
                                } else {
                                    logMessage += "Files[" + fileIndex + "]" + "," + file;
                                }

                                fileIndex++;
                            }
                        }
                        if (!TextUtils.isEmpty(adapter.sideImagePath)) {
                            filePath = adapter.sideImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                if (fileIndex > 0) {
                                    logMessage += ";" + "Files[" + fileIndex + "]" + "," + file;
                                } else {
                                    logMessage += "Files[" + fileIndex + "]" + "," + file;
                                }

                            }
                        }
                    }
                    DisplayUtils.saveOfflineRequest("https://events.example/api/customevents/updateEventDetails", logMessage, 4);
                    JSONObject payload = new JSONObject();
                    payload.put("successMessage", "Event ended in offline mode!");
                    payload.put("status_code", "200");
                    return payload.toString();
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex);
                return "";
            }

            String responses = null;
            try {
                HttpResponse response;
                BasicHttpParams httpParameters = new BasicHttpParams();
                // The connection timeout is 900000 ms, which is 15 minutes.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 900000);
                HttpClient client = new DefaultHttpClient(httpParameters);
                HttpPost httppost = new HttpPost("https://events.example/api/customevents/updateEventDetails");
                // The bearer token comes from the stored preferences, separate from the
                // accessToken form part.
                httppost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getCbValue());
                MultipartEntity reqEntity = new MultipartEntity();
                try {
                    reqEntity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                    reqEntity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                    reqEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                    reqEntity.addPart("ActualEndTime", new StringBody(String.valueOf(Calendar.getInstance().getTimeInMillis())));
                    reqEntity.addPart("Remark", new StringBody(remark));
                    reqEntity.addPart("ModuleID", new StringBody(moduleId));
                    reqEntity.addPart("BroadcastID", new StringBody(broadcastId));
                    reqEntity.addPart("RaymondEmployeeEmployeeID", new StringBody(adapter.employeeId));
                    reqEntity.addPart("RaymondEmployeeName", new StringBody(adapter.employeeName));
                    reqEntity.addPart("IsRaymondEmployeePresent", new StringBody(adapter.showEmptyForm? "true":"false"));
                    // The attendee JSON is built from the in-memory list, so toggles made since
                    // loading are sent even though the provider already holds them.
                    reqEntity.addPart("Attendee", new StringBody(DisplayUtils.getAttendeeJson(attendees)));

                    if (location != null) {
                        reqEntity.addPart("EndLat", new StringBody(String.valueOf("" + location.getLatitude())));
                        reqEntity.addPart("EndLong", new StringBody(String.valueOf("" + location.getLongitude())));
                        reqEntity.addPart("EndLocation", new StringBody("NA"));
                    } else {
                        reqEntity.addPart("EndLat", new StringBody("" + "0.0"));
                        reqEntity.addPart("EndLong", new StringBody("" + "0.0"));
                        reqEntity.addPart("EndLocation", new StringBody("NA"));
                    }

                    Logger.debug(logTag, "https://events.example/api/customevents/updateEventDetails");
                    Logger.debug(logTag, "Authorization : Bearer <hidden>");
                    Logger.debug("submit  ", "clicked \npath1:" + adapter.frontImagePath +
                            " \npath12: " + adapter.backImagePath +
                            " \npath3:" + adapter.sideImagePath+
                            " \nisShowEmpForm:"+adapter.showEmptyForm+" idOfEmp:"+adapter.employeeId+" nameOfEmp:"+adapter.employeeName);
                    Logger.debug(logTag, "Attendee " + DisplayUtils.getAttendeeJson(attendees));
                    String filePath = null;
                    int fileIndex = 0;
                    // The file parts are numbered contiguously in the same way as the offline
                    // string, so a missing front photo makes the back photo Files[0].
                    if (adapter != null) {
                        if (!TextUtils.isEmpty(adapter.frontImagePath)) {
                            filePath = adapter.frontImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                reqEntity.addPart("Files[" + fileIndex + "]", new FileBody(file));
                                Logger.debug("file 0 ", ":" + file);
                                fileIndex++;
                            }
                        }
                        if (!TextUtils.isEmpty(adapter.backImagePath)) {
                            filePath = adapter.backImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                reqEntity.addPart("Files[" + fileIndex + "]", new FileBody(file));
                                Logger.debug("file 1 ", ":" + file);
                                fileIndex++;
                            }
                        }
                        if (!TextUtils.isEmpty(adapter.sideImagePath)) {
                            filePath = adapter.sideImagePath;
                            if (!TextUtils.isEmpty(filePath)) {
                                File file = new File(filePath);
                                reqEntity.addPart("Files[" + fileIndex + "]", new FileBody(file));
                                Logger.debug("file 2 ", ":" + file);
                            }
                        }
                    }

                    reqEntity.getContentLength();
                    httppost.setEntity(reqEntity);
                    response = client.execute(httppost);
                    HttpEntity ent = response.getEntity();
                    // Both branches read the body; a non-200 response is still returned, so
                    // DisplayUtils can judge it and extract its error message.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        responses = EntityUtils.toString(ent);
                    } else {
                        responses = EntityUtils.toString(ent);
                        Logger.debug(logTag, "Response:: " + responses);
                    }
                } catch (ClientProtocolException e) {
                    Logger.error(logTag, e);
                } catch (IOException ex) {
                    Logger.error(logTag, ex);
                } catch (Exception ex) {
                    Logger.error(logTag, ex);
                }
                // The connection manager is shut down after the attempt, including when the inner
                // block logged an exception.
                client.getConnectionManager().shutdown();
                Logger.debug(logTag, "Response:: " + responses);
                // A null or empty body falls through to the generic error response below.
                if (!TextUtils.isEmpty(responses))
                    return responses;
            } catch (Exception ex) {
                // request setup failures fall through to the generic error response
            }
            try {
                return TextFormatter.buildErrorResponse(ApplicationLoader.getAppContext().getResources().getString(R.string.error_something_wrong)).toString();
            } catch (Exception ex) {
                Logger.error(logTag, ex);
                return "";
            }
        }

        /**
         * success was computed in doInBackground and result holds the same string the task
         * returned. The progress dialog is dismissed before either outcome is shown.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if(success){
                    showEndSuccess(result);
                }else{
                    errorMessage = DisplayUtils.getErrorMessage(result);
                    DisplayUtils.showSnackbar(CustomTailorAttendanceDetailsActivity.this, snackbarLayout,
                            errorMessage, ThemeColors.ERROR);
                }
            }catch(Exception ex){
                Logger.error(logTag, ex);
            }
        }

        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.txt_ending_event));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
    /**
     * Validation runs first; only when it passes are the local end time written to the broadcast
     * row and the task started. Like the start time, the end time is written before the server
     * responds.
     */
    private void endEventAsync(String remark){
        if (validateAttendance()) {
            ContentValues values = new ContentValues();
            values.put("_actualendtime"
                    , String.valueOf(Calendar.getInstance().getTimeInMillis()));
            updateBroadcastRecord(values);
            if(AppUtils.isHoneycombOrAbove()){
                new EndEventTask(remark).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, null, null);
            }else{
                new EndEventTask(remark).execute();
            }
        }
    }



    /**
     * When the adapter shows the employee form, a name and then an id are required, in that order,
     * each with its own snackbar; after that, at least two photos are required. Example: form
     * shown, name set, id empty gives the no-employee-id snackbar and false, and photos are not
     * checked.
     */
    private boolean validateAttendance() {
        boolean result = false;

        if(adapter.showEmptyForm){
            if(TextUtils.isEmpty(adapter.employeeName)){
                DisplayUtils.showSnackbar(this, snackbarLayout,
                        getResources().getString(R.string.msg_no_employee_name), ThemeColors.ERROR);
                result = false;
                return result;
            }else if(TextUtils.isEmpty(adapter.employeeId)){
                DisplayUtils.showSnackbar(this, snackbarLayout,
                        getResources().getString(R.string.msg_no_employee_id), ThemeColors.ERROR);
                result = false;
                return result;
            }
        }
        if (hasMinimumImages()) {
            result = true;
        } else {
            DisplayUtils.showSnackbar(this, snackbarLayout, getResources().getString(R.string.msg_insufficient_pictures)
                    , ThemeColors.ERROR);
            result = false;
        }
        return result;
    }

    /**
     * After the success toast, hides both buttons in the broadcast row so the event cannot be
     * started or ended again, sets RESULT_OK with the row position for the caller, and leaves
     * through onBackPressed, which also applies the notification rule.
     */
    private void showEndSuccess(String message) {
        try {
            Toast.makeText(context, DisplayUtils.getSuccessMessage(message), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("_showstartbutton", "false");
            values.put("_showendbutton", "false");
            getContentResolver().update(BroadcastProvider.CONTENT_URI, values,
                    "_broadcastid=?", new String[]{broadcastId});
            Intent returnIntent = new Intent();
            returnIntent.putExtra("position", position);
            setResult(RESULT_OK, returnIntent);
            onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only with network; without it the refresh icon stays hidden and the wheel keeps
     * showing. The callback clears the swipe indicator and swaps the wheel back for the icon,
     * whatever status it receives.
     */
    private void fetchEventDetails() {
        if (DisplayUtils.isNetworkAvailable()) {
            if(!refreshLayout.isRefreshing()){
                refreshLayout.setRefreshing(true);
            }
            EventDetailsTask task = new EventDetailsTask(CustomTailorAttendanceDetailsActivity.this, eventId, eventCode, logTag);
            task.execute();
            task.setCallback(new EventDetailsTask.Callback() {
                @Override
                public void onResult(String status, String message) {
                    refreshLayout.setRefreshing(false);
                    imageView.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called after a successful start: shows only the end button and persists start "false" and
     * end "true" for the event's own broadcast id.
     */
    private void showEndOnlyButtons(BroadcastEvent broadcastEvent) {
        try {
            startButton.setVisibility(View.GONE);
            endButton.setVisibility(View.VISIBLE);
            ContentValues values = new ContentValues();
            values.put("_showstartbutton", "false");
            values.put("_showendbutton", "true");
            getContentResolver().update(BroadcastProvider.CONTENT_URI, values,
                    "_broadcastid=?", new String[]{broadcastEvent.getBroadcastId()});
        } catch (Exception ex) {
            Logger.error(logTag, ex);
        }
    }

    /**
     * The LocationListener interface requires this callback; provider status changes need no
     * handling here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Each fix from either provider replaces the previous one, so the requests use whichever
     * arrived last.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    /**
     * Only the first result is examined and nothing further happens on grant; captureImageFile
     * creates the folder later through createImageFile.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * super.onBackPressed finishes the screen first; the list activity is then started for
     * notification launches, as in the other exit paths.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isFromNotification) {
            Intent intent = new Intent(CustomTailorAttendanceDetailsActivity.this,CustomTailorAttendanceRecyclerActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
        }
    }

    /**
     * An empty override; pointer capture needs no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
