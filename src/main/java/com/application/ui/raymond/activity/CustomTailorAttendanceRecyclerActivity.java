/*
 * Shows the attendance events of one module, given by the launching intent, as a list that is
 * always filled from the local content provider. Online, AttendanceFetchTask downloads the
 * module's broadcast posts, saves each into the provider and reloads the list. Offline, the cached
 * rows are read directly. In both cases only rows whose start-button or end-button column is
 * "true" are shown, newest first. attendanceList is the state shared by the fetch path, the
 * adapter, the details-screen result and the bulk statistics request. onCreate must bind views and
 * the adapter before onResume attaches listeners and starts loading.
 */
package com.application.ui.raymond.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.R;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.HttpHelper;
import unnamed.LocationHelper;
import unnamed.BaseActivity;
import com.google.gson.Gson;
import unnamed.AttendanceAdapter;
import unnamed.AppUtils;
import com.google.gson.JsonArray;
import androidx.core.content.ContextCompat;
import unnamed.AppLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.RequestBuilder;
import unnamed.BroadcastEvent;
import unnamed.BroadcastUris;
import unnamed.Analytics;
import unnamed.UiUtils;
import androidx.core.app.ActivityCompat;

/**
 * Also registers itself for network and GPS location updates for as long as the screen exists.
 */
public class CustomTailorAttendanceRecyclerActivity extends BaseActivity implements LocationListener {
    private static final String TAG = CustomTailorAttendanceRecyclerActivity.class.getSimpleName();
    private AppCompatTextView mTitle;
    private Toolbar mToolbar;
    private Uri fileUri;
    private FrameLayout mEmptyParentLayout;
    private AppCompatTextView mErrorMessageTextView;
    private AppCompatTextView mErrorSubMessageTextView;
    private AppCompatButton mRetryButton;
    private ProgressWheel mProgressWheel;
    private RecyclerView mListView;
    private LinearLayoutManager mLayoutManager;
    private AttendanceAdapter mAdapter;
    /**
     * Cleared and refilled by loadAttendanceFromDatabase. The adapter receives this same list
     * through scheduleListUpdate, and submitStatisticsRequest and onActivityResult read it.
     */
    private ArrayList<BroadcastEvent> attendanceList = new ArrayList<BroadcastEvent>();
    private CustomTailorAttendanceRecyclerActivity mActivity;
    /**
     * When true, leaving through the back button or a system back press also starts
     * MotherActivity.
     */
    private boolean fromNotification = false;
    private String moduleId;
    /**
     * Kept in a field so that onDestroy can remove the updates registered in
     * registerLocationListeners.
     */
    private LocationManager locationManager=null;

    private ImageView mBack;

    /**
     * Builds the URL from moduleId and the stored user id and returns the response body. It
     * returns null when the request throws. It is called from doInBackground, so the blocking call
     * stays off the main thread.
     */
    public String moduleData() {
        try {
            JSONObject params = new JSONObject();
            return HttpHelper.request(0, "https://api.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId(), params, TAG, "", "");
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
        return null;
    }

    /**
     * Passes this activity to LocationHelper both as context and as listener, along with the
     * toolbar. Any failure is only logged.
     */
    private void initLocationHelper() {
        try {
            LocationHelper.getInstance(this).startUpdates(this, this, mToolbar);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Only runs when UiUtils reports that runtime permissions are needed. Camera uses request code
     * 13 and fine location uses 15, and each is requested separately only if not yet granted, so
     * two system requests can be issued back to back.
     */
    private void checkRuntimePermissions() {
        try {
            if (UiUtils.needsRuntimePermissions()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 15);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Clicking retry runs loadAttendance through the listener attached just before in onResume. On
     * the network path that fetch is asynchronous, so the list is still empty at the second check.
     * Statistics are therefore requested only on a resume where the list already holds events, for
     * example after returning from the details screen.
     */
    private void resumeAttendanceFlow() {
        try {
            if (attendanceList.size() == 0) {
                mRetryButton.performClick();
            }
            if (attendanceList.size() > 0) {
                submitStatisticsRequest();
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * moduleId stays null when the extra is absent. It feeds the fetch URL, the labels and the
     * database selection, so this must run before bindToolbar.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                moduleId = intent.getStringExtra("moduleId");
                fromNotification = intent.getBooleanExtra("isFromNotification", false);
                AppLog.debug(TAG, " mModuleId:" + moduleId + " isFromNotification:" + fromNotification);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Starts the details screen with request code 1003, passing the module id, the broadcast id,
     * the event itself and its list position. onActivityResult expects that position back in order
     * to drop the row.
     */
    public void goForDetailsScreen(BroadcastEvent broadcastEvent, int position) {
        try {
            AppLog.debug(TAG, "goForDetailsScreen " + new Gson().toJson(broadcastEvent));
            Intent resultIntent = new Intent(CustomTailorAttendanceRecyclerActivity.this, CustomTailorAttendanceDetailsActivity.class);
            resultIntent.putExtra("moduleId", moduleId);
            resultIntent.putExtra("BroadcastID", broadcastEvent.getBroadcastId());
            resultIntent.putExtra("object", broadcastEvent);
            resultIntent.putExtra("position", position);
            startActivityForResult(resultIntent, 1003);

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * A non-static inner task, so it can reach the activity's views and list. responseValid and
     * responseBody are written in doInBackground and read in onPostExecute.
     */
    final class AttendanceFetchTask extends AsyncTask<Void, Void, Void> {
        boolean responseValid = false;
        String responseBody;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress wheel appears only after a 1000 ms delay, and the empty view is hidden
            // at the same time.
            UiUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mEmptyParentLayout.setVisibility(View.GONE);
                }
            }, 1000);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                responseBody = moduleData();
                // A null body from a failed request is judged by AppUtils.isValidResponse and
                // leads to the error branch in onPostExecute.
                responseValid = AppUtils.isValidResponse(responseBody);
            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Handling waits another 1000 ms. An invalid body shows the empty state and a
                // toast built from the body. The progress wheel is hidden in both branches.
                UiUtils.runDelayed(new Runnable() {
                    public void run() {


                        if (responseValid) {
                            parseAttendanceResponse(responseBody);
                        } else {
                            showEmptyStateFromTask();
                            UiUtils.showToast(getOuterActivity(), AppUtils.getErrorMessage(responseBody));
                        }
                        mProgressWheel.setVisibility(View.GONE);

                    }
                }, 1000);
            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
        }

        /**
         * Inside the Runnable, this refers to the Runnable, so the toast needs the enclosing
         * activity from here.
         */
        private CustomTailorAttendanceRecyclerActivity getOuterActivity() {
            return CustomTailorAttendanceRecyclerActivity.this;
        }
    }

    /**
     * The title label depends on moduleId, and mBack must be bound before attachClickListeners
     * uses it.
     */
    private void bindToolbar() {
        mToolbar = findViewById(com.application.ui.R.id.toolbar);
        mTitle = findViewById(com.application.ui.R.id.toolbar_title);
        mTitle.setText(AppUtils.getLabel("EventAttendance", moduleId));
        mBack = findViewById(R.id.back_btn);


        setSupportActionBar(mToolbar);
    }

    /**
     * Sets the loading state: progress visible, list and empty view hidden. mActivity is assigned
     * here because setupAdapter uses it.
     */
    private void bindViews() {

        mActivity = this;
        FrameLayout rootLayout = findViewById(com.application.ui.R.id.attendance_view_activity_parent);
        mListView = findViewById(com.application.ui.R.id.attendance_recycler_view);
        mEmptyParentLayout = findViewById(com.application.ui.R.id.emptyView);
        mErrorMessageTextView = findViewById(com.application.ui.R.id.error_message);
        mErrorSubMessageTextView = findViewById(com.application.ui.R.id.error_sub_message);
        mRetryButton = findViewById(com.application.ui.R.id.errorbtnretry);
        mProgressWheel = findViewById(com.application.ui.R.id.empty_progressbar);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(mLayoutManager);
        mProgressWheel.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mEmptyParentLayout.setVisibility(View.GONE);

    }

    /**
     * Parses the body and reads its "data" array. Malformed JSON or a missing array is logged, and
     * nothing is thrown to the caller.
     */
    private void validateResponse(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray dataArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Clears the list, saves every element of "data" into the provider, then reloads the filtered
     * rows. For example, if three events arrive and two have a start or end flag of "true" for
     * this module, two rows are shown, plus any matching rows stored earlier.
     */
    public void parseAttendanceResponse(String response) {
        try {
            attendanceList.clear();
            if (AppUtils.isValidResponse(response)) {
                JsonParser postParser = new JsonParser();
                JsonObject rootObject = postParser.parse(response).getAsJsonObject();
                JsonArray rootArray = rootObject.get("data").getAsJsonArray();
                // Parsed events are only stored; the list is rebuilt from the database below
                for (int i = 0; i < rootArray.size(); i++) {

                    JsonObject eachBroadcastEvent = rootArray.get(i).getAsJsonObject();
                    BroadcastEvent singleEvent = new BroadcastEvent();
                    singleEvent.fromJson(eachBroadcastEvent);
                    singleEvent.saveOrUpdate(CustomTailorAttendanceRecyclerActivity.this);
                }

                // Zero matching rows switches to the empty state. Otherwise the list is pushed to
                // the adapter and made visible.
                if (loadAttendanceFromDatabase() <= 0) {
                    showEmptyStateFromTask();
                } else {
                    scheduleListUpdate("event", 0);
                }

                Collections.sort(attendanceList, new BroadcastTimeComparator());
            }
            // Also runs for an invalid response. With an empty list it only hands the empty list
            // to the adapter and leaves the view visibility unchanged.
            scheduleListUpdate("event", 0);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }


    /**
     * Reads rows for moduleId whose start-button or end-button column is "true", skips items
     * already in the list according to BroadcastEvent's equals, and sorts them with
     * BroadcastTimeComparator. It returns the count loaded so far, so the result is 0 when the
     * query itself throws.
     */
    public int loadAttendanceFromDatabase() {
        try {
            attendanceList.clear();
            Cursor cursor = getContentResolver().query(BroadcastUris.CONTENT_URI, null, "_moduleid=? AND (_showstartbutton=? OR _showendbutton=?)", new String[]{moduleId, "true", "true"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The do-while reads a row before moving, so the cursor must be placed on the
                // first row. The count check guards against an empty cursor.
                cursor.moveToFirst();
                do {
                    BroadcastEvent item = new BroadcastEvent();
                    item.fillFromCursorAlt(cursor);
                    if (!attendanceList.contains(item)) {
                        attendanceList.add(item);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            Collections.sort(attendanceList, new BroadcastTimeComparator());

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }

        return attendanceList.size();
    }

    /**
     * Orders events by descending Unix timestamp, for example 200 before 100. Equal timestamps, and
     * any pair where one does not parse as a long, compare as equal.
     */
    public class BroadcastTimeComparator implements Comparator<BroadcastEvent> {
        @Override
        public int compare(BroadcastEvent broadcastEvent, BroadcastEvent broadcastEvent2) {
            try {
                long firstSchedule = Long.parseLong(broadcastEvent.getUnixTimestamp());
                long secondSchedule = Long.parseLong(broadcastEvent2.getUnixTimestamp());
                if (firstSchedule < secondSchedule) {
                    return 1;
                }
                if (firstSchedule == secondSchedule) {
                    return 0;
                }
            } catch (Exception e) {
                AppLog.error(TAG, e);
                return 0;
            }
            return -1;
        }
    }



    /**
     * Only the name "event", matched case-insensitively, does anything, and a null name is caught
     * and logged. deley is the delay in milliseconds, and every caller here passes 0. With an
     * empty list the adapter is still updated, but the visibility is left as is, so an empty state
     * shown earlier remains.
     */
    public void scheduleListUpdate(String name, final int deley) {
        try {
            if (name.equalsIgnoreCase("event")) {
                UiUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.setItems(attendanceList, true);
                            mAdapter.refresh();
                        }
                        if (attendanceList.size() > 0) {

                            mEmptyParentLayout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mProgressWheel.setVisibility(View.GONE);
                        }
                    }
                }, deley);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }

    }

    /**
     * Online, it starts a new fetch task, on the thread-pool executor when
     * UiUtils.isHoneycombOrAbove is true and with plain execute otherwise. Offline, it falls back
     * to cached rows and shows the empty state with a network-error toast when there are none.
     */
    private void loadAttendance() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                if (UiUtils.isHoneycombOrAbove())
                    new AttendanceFetchTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null, null, null});
                else
                    new AttendanceFetchTask().execute();
            } else {
                if (loadAttendanceFromDatabase() <= 0) {
                    showEmptyStateFromTask();
                    UiUtils.showToast(this, getResources().getString(R.string.network_error));
                } else {
                    scheduleListUpdate("event", 0);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }

    }

    /**
     * Runs on every onResume. setOnClickListener replaces the previous listener, so each button
     * keeps exactly one.
     */
    private void attachClickListeners() {
        try {
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAttendance();
                }
            });
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When opened from a notification, the back button also starts MotherActivity
                    // with the notification flag but without the module id.
                    finish();
                    UiUtils.applyBackTransition(CustomTailorAttendanceRecyclerActivity.this);
                    if (fromNotification) {
                        Intent intent = new Intent(CustomTailorAttendanceRecyclerActivity.this, MotherActivity.class);
                        intent.putExtra("isFromNotification", true);
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }


    /**
     * Hides the list and progress wheel and builds both messages from string resources plus the
     * module's "EventAttendance" label.
     */
    public void showEmptyStateFromTask() {
        try {
            mListView.setVisibility(View.GONE);
            mEmptyParentLayout.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.GONE);
            mErrorMessageTextView.setText(getResources().getString(R.string.empty_broadcast_title) + " " + AppUtils.getLabel("EventAttendance", moduleId));
            mErrorSubMessageTextView.setText(getResources().getString(R.string.empty_broadcast_desc) + " " + AppUtils.getLabel("EventAttendance", moduleId) + ", it will show up here.");

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * The adapter starts empty and receives attendanceList later through scheduleListUpdate. It
     * needs mListView and mActivity from bindViews.
     */
    private void setupAdapter() {
        try {
            mAdapter = new AttendanceAdapter(mActivity);
            mListView.setAdapter(mAdapter);
            mAdapter.refresh();
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }


    private void setupListeners() {
        attachClickListeners();
    }

    /**
     * The order matters: extras before the toolbar label, views before the adapter, and the
     * adapter before onResume pushes data into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.application.ui.R.layout.activity_dashboard);
        initBaseActivity();
        readIntentExtras();
        bindToolbar();
        bindViews();
        setupAdapter();
        initLocationHelper();
        checkRuntimePermissions();

        registerLocationListeners();

    }

    /**
     * Requests updates from the network and GPS providers at 5000 ms and 5 m minimums. If fine
     * location is not yet granted, which is the case while the request from
     * checkRuntimePermissions is still pending, the SecurityException is caught and printed.
     */
    private void registerLocationListeners() {
        try {
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            if(locationManager!=null){
                // Register the listener with the Location Manager to receive location updates
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,  5000, 5, this);
            }
        }
        catch (SecurityException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {



    }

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
     * Handles only request 1003 with RESULT_OK. The returned position is removed, then the list is
     * rebuilt from the database. For example, position 2 is dropped and the reload shows whatever
     * rows still match the filter. A null intent or an out-of-range position ends in the catch
     * block, and no reload happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("position")) {
                    int pos = extras.getInt("position");
                    AppLog.debug(TAG, " position: " + pos);
                    attendanceList.remove(pos);
                    if (loadAttendanceFromDatabase() <= 0) {
                        showEmptyStateFromTask();
                    } else {
                        scheduleListUpdate("event", 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * After the default back handling finishes the screen, a notification launch also starts
     * MotherActivity, and here the module id is passed as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromNotification) {
            Intent intent = new Intent(this, MotherActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
        }
    }

    /**
     * Listeners are attached before resumeAttendanceFlow because its retry click needs the retry
     * button's listener to be in place.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            setupListeners();
            resumeAttendanceFlow();
            Analytics.trackScreen("Attendance List", mActivity);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates requested by registerLocationListeners end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * fileUri is stored under "file_uri" and read back in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 13: {
                if (grantResults.length > 0) {
                    int cameraperm = grantResults[0];
                }
            }
        }
    }

    /**
     * Collects broadcast ids in list order and builds a bulk request of type "eventAttendance" for
     * the module. It posts that request to the statistics endpoint through ApiRequestTask. Valid
     * results go to validateResponse. Without a network connection nothing is sent.
     */
    private void submitStatisticsRequest() {
        try {
            if (AppUtils.isNetworkAvailable()) {

                ArrayList<String> eventIdArray = new ArrayList<>();
                for (int i = 0; i < attendanceList.size(); i++) {
                    eventIdArray.add(attendanceList.get(i).getBroadcastId());
                }

                JSONObject params = RequestBuilder.buildBulkRequest(moduleId, "eventAttendance", eventIdArray);
                ApiRequestTask attandanceRequestTask = new ApiRequestTask(this, false, getResources().getString(R.string.empty_msg), params, "https://api.example/api/statistics/bulk/fetch", 1, TAG);
                if (UiUtils.isHoneycombOrAbove()) {
                    attandanceRequestTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    attandanceRequestTask.execute();
                }
                attandanceRequestTask.setResultCallback(new ApiRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            if (AppUtils.isValidResponse(result)) {
                                validateResponse(result);
                            }
                        } catch (Exception e) {
                            AppLog.error(TAG, e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * The toolbar home item finishes with the back transition. Unlike the back button, it never
     * starts MotherActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                UiUtils.applyBackTransition(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
