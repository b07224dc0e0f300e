/*
 * Shows the broadcast events for one module, loaded from a posts endpoint, and opens a details
 * screen for each. onCreate reads moduleId from the intent, then binds views and the adapter, then
 * asks for camera and location permission. onResume binds click listeners and calls refreshList:
 * an empty approvals list triggers ApprovalLoadTask, and a filled one triggers a bulk attendance
 * request. Parsed posts fill the shared approvals list, sorted newest first, and are handed to the
 * adapter after a delay; an empty list switches to the empty view. Results from the details screen
 * remove the returned position, and location updates stop in onDestroy.
 */
package com.application.ui.raymond.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.application.R;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.ApprovalAdapter;
import unnamed.BaseActivity;
import unnamed.BroadcastEvent;
import unnamed.DisplayUtils;
import androidx.core.content.ContextCompat;
import unnamed.HttpHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.RequestBuilder;
import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.PermissionRequester;

public class CTApprovalRecyclerActivity extends BaseActivity implements LocationListener {
    public static final String TAG = CTApprovalRecyclerActivity.class.getSimpleName();

    /**
     * Set to this activity in bindViews and passed to the adapter constructor, so setupAdapter
     * must run after bindViews.
     */
    public CTApprovalRecyclerActivity host;

    /**
     * Read from the "isFromNotification" extra; when true, leaving by back press or the back
     * button opens MotherActivity with the same moduleId.
     */
    public boolean fromNotification = false;

    public String moduleId;
    public Toolbar toolbar;
    public AppCompatTextView titleView;
    public ImageView backButton;
    public FrameLayout emptyLayout;
    public AppCompatTextView emptyTitle, emptyMessage;
    public AppCompatButton refreshButton;
    public ProgressWheel progressWheel;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Uri fileUri;
    public ApprovalAdapter adapter;
    /**
     * Shared by parseApprovals, the adapter, fetchAttendance and onActivityResult; its size
     * decides whether refreshList loads posts or attendance and whether the list or the empty view
     * is shown.
     */
    public ArrayList<BroadcastEvent> approvals = new ArrayList<>();
    /**
     * Assigned in startLocationUpdates and read in onDestroy; it stays null if updates were never
     * started.
     */
    public LocationManager locationManager =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ct_approval_recycler);
        // Order matters: readIntentExtras sets moduleId before bindToolbar uses it for the title,
        // and bindViews sets host and recyclerView before setupAdapter uses them.
        initActivity();
        readIntentExtras();
        bindToolbar();
        bindViews();
        setupAdapter();
        initTracking();
        requestPermissions();
    }

    public final void initTracking() {
        try {
            LocationHelper.getInstance(CTApprovalRecyclerActivity.this)
                    .attach(CTApprovalRecyclerActivity.this,
                            CTApprovalRecyclerActivity.this,
                            toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Each permission is requested separately with its own request code, 13 for camera and 15 for
     * fine location, and onRequestPermissionsResult matches on those codes. Location updates start
     * at once when the permission is already held or no runtime check is required; otherwise they
     * wait for the grant under code 15.
     */
    public final void requestPermissions() {
        try {
            if (UiUtils.isPermissionCheckRequired()) {
                int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (camera != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester
                            .requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    13);
                }
                int location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (location != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester
                            .requestPermissions(this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    15);
                } else if (location == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
            } else {
                startLocationUpdates();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so this screen is already finishing when MotherActivity
        // is started for a notification launch.
        if (this.fromNotification) {
            Intent i = new Intent(CTApprovalRecyclerActivity.this, MotherActivity.class);
            i.putExtra("isFromNotification", true);
            i.putExtra("moduleId", moduleId);
            startActivity(i);
        }
    }

    /**
     * onResume calls this after bindListeners, so performClick reaches the refresh listener and
     * runs fetchApprovals. That fetch is asynchronous, so the list is still empty at the second
     * check and fetchAttendance only runs on a later call, once the list holds items.
     */
    public final void refreshList() {
        try {
            if(approvals.size()==0) {
                refreshButton.performClick();
            }

            if(approvals.size()>0) {
                fetchAttendance();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void readIntentExtras() {
        try {
            Intent i = getIntent();
            if (i != null) {
                moduleId = i.getStringExtra("moduleId");
                fromNotification = i.getBooleanExtra("isFromNotification", false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * position is sent with the intent and handed back by the details screen; onActivityResult
     * uses it under request code 1003 to remove that entry from approvals.
     */
    public void openDetails(BroadcastEvent eventModel, int position) {
        try {
            Intent intent = new Intent(CTApprovalRecyclerActivity.this, CTApprovalDetailsActivity.class);
            String module = DisplayUtils.getCategory(moduleId);
            intent.putExtra("category", module);
            intent.putExtra("moduleId", moduleId);
            intent.putExtra("BroadcastID", eventModel.getBroadcastId());
            intent.putExtra("object", eventModel);
            intent.putExtra("position", position);
            startActivityForResult(intent, 1003);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.service_title);
        String term = DisplayUtils.getTerm("EventAttendance", moduleId);
        titleView.setText(term);
        backButton = findViewById(R.id.ib_back);
        setToolbar(toolbar);
    }

    public final void bindViews() {
        host = CTApprovalRecyclerActivity.this;
        FrameLayout frame = findViewById(R.id.frame);
        recyclerView = findViewById(R.id.rc_event);
        emptyLayout = findViewById(R.id.fl_no_data);
        emptyTitle = findViewById(R.id.tv_msg_no_data);
        emptyMessage = findViewById(R.id.tv_error_info);
        refreshButton = findViewById(R.id.btn_refresh);
        progressWheel = findViewById(R.id.progress_bar);

        layoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(layoutManager);

        // Starts in the loading state: only the progress wheel shows until a fetch result decides
        // between the list and the empty view.
        progressWheel.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the bulk attendance response and reads its "data" array; a missing key or malformed
     * JSON throws and is only logged.
     */
    public final void checkResponseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            org.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    public void parseApprovals(String response) {
        try {
            // The list is cleared before the success check, so a failed response leaves it empty.
            // The delayed refresh below then pushes that empty list to the adapter and switches to
            // the empty view.
            approvals.clear();
            // Each object in "data" becomes a BroadcastEvent that is saved first and only then
            // checked against the list. A duplicate is still saved but not added twice, and
            // whether it counts as a duplicate depends on BroadcastEvent's equals.
            if (DisplayUtils.isSuccess(response)) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(response).getAsJsonObject();
                JsonArray array = object.get("data").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.get(i).getAsJsonObject();
                    BroadcastEvent model = new BroadcastEvent();
                    model.fromJson(item);
                    model.save(CTApprovalRecyclerActivity.this);
                    //add to array list
                    if (!approvals.contains(model)) {
                        approvals.add(model);
                    }
                }
                Collections.sort(approvals, new TimestampComparator());
            }

            refreshAfterDelay(0, "event");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sorts newest first: for timestamps 100 and 200 it returns 1, so the 100 item moves after the
     * 200 item. A timestamp that fails to parse makes the pair compare as equal, so those items
     * keep no defined position relative to each other.
     */
    public class TimestampComparator implements Comparator<BroadcastEvent> {
        //moving the event having greater timestamp to front of array
        @Override
        public int compare(BroadcastEvent left, BroadcastEvent right) {
            try {
                long t1 = Long.parseLong(left.getUnixTimestamp());
                long t2 = Long.parseLong(right.getUnixTimestamp());
                return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            return 0;
        }
    }

    public void refreshAfterDelay(int position, String sectionType) {
        try {
            // Only the "event" section type does anything here; parseApprovals always passes
            // "event" with position 0.
            if (sectionType.equalsIgnoreCase("event")) {
                // Runs through UiUtils.runDelayed with a 1000L delay. It reads approvals at run
                // time, not at scheduling time, so any change made in between is what the adapter
                // receives.
                UiUtils.runDelayed(new Runnable() {
                    public void run() {
                        // The adapter is null only if setupAdapter failed and its exception was
                        // logged; the visibility switch below still runs.
                        if (adapter != null) {
                            adapter.setItems(approvals, true);
                            adapter.refresh();
                        }

                        // The list only becomes visible when it has items. An empty list shows
                        // the empty view.
                        if (approvals.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressWheel.setVisibility(View.GONE);
                        } else {
                            showEmpty();
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Uses the thread-pool executor when UiUtils reports it supported and plain execute otherwise.
     * With no network it shows the empty view and a message at once, without starting a task.
     */
    public final void fetchApprovals() {
        try {
            if (DisplayUtils.isNetworkAvailable()) {
                if (UiUtils.isExecutorSupported()) {
                    new ApprovalLoadTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            null,
                            null,
                            null);
                } else {
                    new ApprovalLoadTask().execute();
                }
            } else {
                this.showEmpty();
                UiUtils.showMessage(CTApprovalRecyclerActivity.this, this.getResources()
                        .getString(R.string.please_check_internet));
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Sets response and success on the background thread; onPostExecute reads both on the UI
     * thread. response stays null when requestPosts fails.
     */
    public class ApprovalLoadTask extends AsyncTask<Void, Void, Void> {
        public String response;
        public boolean success = false;

        @Override
        public Void doInBackground(Void... params) {
            try {
                response = requestPosts();
                // success is checked here against the raw response, and parseApprovals checks
                // isSuccess again before reading "data".
                if (DisplayUtils.isSuccess(response)) {
                    success = true;
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // With the 1000L delay here and another in refreshAfterDelay, a successful
                // response reaches the screen through two delayed steps.
                UiUtils.runDelayed(new Runnable() {
                    public void run() {
                        if (success) {
                            parseApprovals(response);
                        } else {
                            showEmpty();
                            UiUtils.showMessage(CTApprovalRecyclerActivity.this,
                                    DisplayUtils.getErrorMessage(response));
                        }
                        // The wheel is hidden on both branches; on success the list stays hidden
                        // until refreshAfterDelay shows it or the empty view.
                        progressWheel.setVisibility(View.GONE);
                    }
                }, 1000L);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute also goes through the delayed runner, so the wheel and empty-view
            // change may land after the fetch has already progressed.
            UiUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    progressWheel.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }, 1000L);
        }
    }

    /**
     * Called on every onResume, so listeners are set again each time; setOnClickListener replaces
     * the earlier listener rather than adding one.
     */
    public final void setClickListeners() {
        try {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchApprovals();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // finish runs before MotherActivity is started, so a notification launch
                    // returns to MotherActivity instead of the previous task stack.
                    CTApprovalRecyclerActivity.this.finish();
                    UiUtils.applyExitTransition(CTApprovalRecyclerActivity.this);

                    if (fromNotification) {
                        Intent intent = new Intent(CTApprovalRecyclerActivity.this, MotherActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("isFromNotification", true);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The title and message are built from string resources plus the module's "EventAttendance"
     * term, the same term used for the toolbar title.
     */
    public final void showEmpty() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);

            emptyTitle.setText(getResources().getString(R.string.oops) + " " + DisplayUtils.getTerm("EventAttendance", moduleId));
            emptyMessage.setText(getResources().getString(R.string.no) + " " + DisplayUtils.getTerm("EventAttendance", moduleId) + ", it will show up here.");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * The URL combines moduleId with the stored user id, so moduleId must already be read from the
     * intent. Returns null when building the URL or the request throws, and callers then treat the
     * response as a failure.
     */
    public String requestPosts() {
        String result = null;
        try {
            String url = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();


            JSONObject params = new JSONObject();
            result = HttpHelper.request(0, url, params, TAG, "", "");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return result;
    }

    /**
     * Creates a fresh adapter each call; onActivityResult calls it again and then feeds approvals
     * into the new adapter.
     */
    public final void setupAdapter() {
        try {
            adapter = new ApprovalAdapter(host);
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public final void bindListeners() {
        setClickListeners();
    }

    /**
     * Registers this activity for both the network and GPS providers, with a minimum of 5000 ms
     * and 5 meters between updates. Missing permission raises SecurityException, which is only
     * printed.
     */
    public final void startLocationUpdates() {
        try {
            locationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        5000L, 5, this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        5000L, 5, this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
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

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Sends every broadcast id in approvals, in list order, in one bulk "eventAttendance" request.
     * Only a response that passes isSuccess reaches checkResponseData; without network nothing is
     * sent and nothing is shown.
     */
    public final void fetchAttendance() {
        try{
            if (DisplayUtils.isNetworkAvailable()) {
                ArrayList<String> broadcastIds = new ArrayList<>();
                for(int i=0; i<this.approvals.size(); i++) {
                    String id = approvals.get(i).getBroadcastId();
                    broadcastIds.add(id);
                }
                JSONObject params = RequestBuilder.buildBulkRequest(moduleId, "eventAttendance", broadcastIds);

                String url = "https://portal.example/api/statistics/bulk/fetch";

                // Built with this activity and a "please wait" string, plus params, url, the value
                // 1 and TAG, as ApiRequestTask's constructor takes them.
                ApiRequestTask task = new ApiRequestTask(this, false, getResources().getString(R.string.please_wait), params, url, 1, TAG);
                if (UiUtils.isExecutorSupported()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    task.execute();
                }

                task.setResultCallback(new ApiRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String response) {
                        try {
                            if (DisplayUtils.isSuccess(response)) {
                                checkResponseData(response);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                });

            }
        } catch(Exception e){
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent i) {
        super.onActivityResult(request, resultCode, i);
        // 1003 is the request code used in openDetails, and only an OK result changes the list.
        if (request == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle b = i.getExtras();
                    if (b != null) {
                        if (b.containsKey("position")) {
                            // Removing by index shifts every later item down by one; for example,
                            // with five items, position 2 removes the third, and the former fourth
                            // moves to index 2.
                            int position = b.getInt("position");
                            Logger.debug(TAG, " position: " + position);
                            approvals.remove(position);
                            // After a removal the adapter is rebuilt with the remaining items, or
                            // the empty view is shown once the last item is gone.
                            if (approvals != null && approvals.size() > 0) {
                                Logger.debug(TAG, " position: " + position + " update adapter size>0");
                                setupAdapter();
                                adapter.setItems(approvals, true);
                            } else {
                                showEmpty();
                            }
                        } else {
                            //handle case when no position is passed
                            if (approvals != null && approvals.size() > 0) {
                                setupAdapter();
                                adapter.setItems(approvals, true);
                            } else {
                                showEmpty();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri survives recreation under "file_uri" and is restored in onRestoreInstanceState.
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button only finishes with the exit transition; unlike the back button and
        // onBackPressed, it does not open MotherActivity for notification launches.
        if (id == android.R.id.home) {
            finish();
            UiUtils.applyExitTransition(CTApprovalRecyclerActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 13: {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
            }
            case 15:{
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    // Only the first result is checked, which matches the single permission
                    // requested under each code.
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        startLocationUpdates();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Listeners must be bound before refreshList, because refreshList may call
            // performClick on the refresh button.
            this.bindListeners();
            refreshList();
            // Records an "Attendance List" screen view on each resume.
            Analytics.trackScreen("Attendance List", CTApprovalRecyclerActivity.this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates requested by startLocationUpdates end with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

}
