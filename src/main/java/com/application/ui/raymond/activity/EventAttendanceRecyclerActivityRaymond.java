/*
 * Lists attendance events for one module, lets the user start or end an event with the device
 * location attached, and refreshes per-event totals. onCreate reads the module id, builds the
 * views and adapter, and begins location updates. onResume wires the fetch button, then either
 * clicks it to load events through AttendanceTask or, once events exist, fetches bulk statistics.
 * Starting an event waits for a location fix and posts a JSON request; ending one first takes a
 * camera photo, then onActivityResult waits for a fix and uploads a multipart form with the photo.
 * Both paths end in handleStartEndResponse, and the shared state is the events list, the last
 * userLocation from the LocationListener callbacks, and the photo path and URI kept across
 * recreation.
 */
package com.application.ui.raymond.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.application.ui.activity.QRCodeScannerActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.HttpHelper;
import unnamed.LocationHelper;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import com.google.gson.JsonArray;
import unnamed.AttendanceAdapter;
import androidx.core.content.ContextCompat;
import unnamed.AppLog;
import unnamed.FileProviderHelper;
import com.google.gson.JsonObject;
import unnamed.EventItem;
import com.google.gson.JsonParser;
import unnamed.RequestBuilder;
import unnamed.Analytics;
import unnamed.LoadingDialog;
import unnamed.UiUtils;
import unnamed.PermissionRequester;

/**
 * Acts as its own LocationListener, so the network and GPS providers registered in
 * startLocationUpdates deliver fixes to onLocationChanged, which feeds userLocation.
 */
public class EventAttendanceRecyclerActivityRaymond extends BaseActivity implements LocationListener {

    public static final String TAG = EventAttendanceRecyclerActivityRaymond.class.getSimpleName();
    /**
     * Set to this in initViews and used as the context for the layout manager and the adapter, so
     * initViews must run before initAdapter.
     */
    public EventAttendanceRecyclerActivityRaymond activity;
    public Toolbar toolbar;
    public AppCompatTextView titleText;
    public ImageView backButton;
    public RecyclerView recyclerView;
    public AttendanceAdapter adapter;
    /**
     * Filled only by parseEvents, which clears it first; updateStatistics changes its items in
     * place, and the adapter is handed this same list.
     */
    public ArrayList<EventItem> events = new ArrayList<EventItem>();
    public FrameLayout emptyLayout;
    public LinearLayoutManager layoutManager;
    public AppCompatTextView emptyTitle;
    public AppCompatTextView emptyMessage;
    public AppCompatButton fetchButton;
    public ProgressWheel progressWheel;
    /**
     * Set by openCamera as the camera output target; when no file provider is used,
     * onActivityResult turns it back into a path.
     */
    public Uri fileUri;
    /**
     * Absolute path of the photo file created in openCamera; onActivityResult uses it directly
     * when a file provider is in use.
     */
    public String imagePath;
    /**
     * Read from the launching intent; it forms the list URL, the toolbar and empty-state titles,
     * and the statistics request.
     */
    public String moduleId;
    /**
     * Stays null until the first fix reaches onLocationChanged; waitForLocation polls it before
     * any start or end request, and both of those requests dereference it.
     */
    public Location userLocation = null;
    public LocationManager locationManager = null;
    /**
     * Keeps waitForLocation from stacking a new location prompt on every poll; either dialog
     * button sets it back to false, so the prompt may appear once more on a later poll.
     */
    public boolean locationDialogShown = false;

    /**
     * Runs on a worker thread from startOrEndEvent's end branch. Returns the body only on status
     * 200; any other status or a failure while sending leaves an empty string, while null comes
     * back only when building the client or header throws.
     */
    public final String uploadAttendance(EventItem eventItem, Location currentLocation, String url, String imagePath) {


        String result = "";
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Only the connection timeout is set, 700000 ms; the read timeout keeps the client
            // default.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 700000);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(url);
            httppost.addHeader("Authorization", "Bearer " + ApplicationLoader.getInstance().getPreferences().getCbValue());

            MultipartEntity reqEntity = new MultipartEntity();

            try {
                reqEntity.addPart("accessToken", new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
                reqEntity.addPart("EmployeeEmailAddress", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
                reqEntity.addPart("EmployeeID", new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));
                reqEntity.addPart("ModuleID", new StringBody(eventItem.getModuleId()));
                reqEntity.addPart("BroadcastID", new StringBody(eventItem.getBroadcastId()));
                // Coordinates go out as decimal text, so a latitude of 19.25 is sent as the string
                // 19.25.
                reqEntity.addPart("latitude", new StringBody("" + currentLocation.getLatitude()));
                reqEntity.addPart("longitude", new StringBody("" + currentLocation.getLongitude()));
                reqEntity.addPart("accuracy", new StringBody("" + currentLocation.getAccuracy()));

                // Without a photo path the form is sent with no TrainingPhoto part; the only
                // caller passes the path obtained in onActivityResult.
                if (imagePath!=null){
                    reqEntity.addPart("TrainingPhoto", new FileBody(new File(imagePath)));
                }

                httppost.setEntity(reqEntity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();

                // Any status other than 200, for example 401, leaves result empty and the body
                // unread.
                int responseCode = response.getStatusLine().getStatusCode();
                if (responseCode == 200) {
                    result = EntityUtils.toString(resEntity);
                }
            } catch (ClientProtocolException e) {
                AppLog.error(TAG, e);
            } catch (IOException e) {
                AppLog.error(TAG, e);
            } catch (Exception e) {
                AppLog.error(TAG, e);

            }

            // Reached after both success and a caught send failure, so the connection manager is
            // shut down whenever the request was attempted.
            httpclient.getConnectionManager().shutdown();
            AppLog.debug(TAG, result);
            return result;
        } catch (Exception e) {
            AppLog.error(TAG, e);
            return null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        // Order matters: readModuleId must precede initToolbar, which shows a module title;
        // initToolbar sets the toolbar handed to LocationHelper in requestLocation; initViews sets
        // activity and recyclerView before initAdapter uses them.
        setupActivity();
        readModuleId();
        initToolbar();
        initViews();
        initAdapter();
        requestLocation();
        requestPermissions();
        // Registers for fixes right away, so a fix may already be stored by the time the user
        // first confirms a start.
        startLocationUpdates();


    }

    /**
     * Called from AttendanceTask's background step; builds the list URL from moduleId and the
     * stored user id and returns the raw body, or null if the request throws.
     */
    public String fetchAttendanceList() {

        String response = null;
        try {
            String url = "https://portal.example/api/broadcast/posts/" + moduleId + "/" + ApplicationLoader.getInstance().getPreferences().getUserId();
            JSONObject params = new JSONObject();
            // The request body is an empty JSON object; the path alone carries the module and user
            // ids.
            response = HttpHelper.request(0, url, params, TAG, "", "");
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
        return response;
    }

    public final void requestLocation() {
        try {
            LocationHelper mLocationHelper = LocationHelper.getInstance(this);
            // The toolbar is handed to the helper here, which is why initToolbar has to run first.
            mLocationHelper.requestLocation(this, this, toolbar);
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void requestPermissions() {
        try {
            // Camera and fine location are asked for separately, each only when not yet granted;
            // request code 13 is the one onRequestPermissionsResult has a case for, while 15 has
            // none.
            if (UiUtils.needsRuntimePermissions()) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
                }

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 15);
                }


            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void checkEvents() {

        try {
            // Called from onResume after setupUi, so the fetch button already carries the
            // loadAttendance listener when it is clicked here.
            if (events.size() == 0)
                fetchButton.performClick();

            // Loading finishes asynchronously, so the list is still empty on the first resume;
            // statistics are fetched on a later resume, such as returning from the scanner, once
            // events hold items.
            if (events.size() > 0)
                fetchStatistics();

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void readModuleId() {
        try {
            Intent data = getIntent();
            if (data != null) {
                // Stays null when the extra is missing, and later string concatenation would then
                // put the text null into the URL and titles.
                moduleId = data.getStringExtra("moduleId");
            }

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void openCamera() {

        // With camera permission missing, the method only requests it and returns; the user has to
        // confirm the end again once granted, and the pending event stays stored in AppUtils
        // meanwhile.
        if (UiUtils.needsRuntimePermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
                return;
            }
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is kept before launching the camera because the result intent is never read for
        // it; onActivityResult relies on this field or on fileUri.
        File file = CustomTailorAttendanceDetailsActivity.createImageFile();
        imagePath = file.getAbsolutePath();

        // When a file provider is needed the camera gets a content URI for the file; otherwise it
        // gets a plain file URI.
        if (UiUtils.needsFileProvider()) {
            fileUri = FileProviderHelper.getUriForFile(EventAttendanceRecyclerActivityRaymond.this, "com.example.attendance", file);
        } else {
            fileUri = Uri.fromFile(file);
        }


        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // onActivityResult matches request code 1337 to continue the end flow after the photo.
        startActivityForResult(cameraIntent, 1337);


    }

    /**
     * For start, the positive button waits for a location fix and then posts the start request;
     * for end, it opens the camera, and the end request happens only after a photo comes back.
     */
    public void showConfirmDialog(final EventItem event, final boolean start) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(start ? "Start Event?" : "End Event?");
            // Not cancelable, so the user must pick a button; Cancel only closes the dialog.
            builder.setCancelable(false);
            builder.setMessage("Are you sure to " + (start ? "start" : "end") + " this event?" + (start ? "" : "\n\n*You will have to take group photo to complete this event."));

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            builder.setPositiveButton((start ? "Yes, Start Event" : "Yes, Take Photo"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (start) {
                        // The loading dialog stays up until waitForLocation finds a fix and
                        // dismisses it.
                        final LoadingDialog loadingDialog = new LoadingDialog(EventAttendanceRecyclerActivityRaymond.this);
                        loadingDialog.setMessage("Fetching Current Location ....");
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        // No image path is passed for a start, and the start branch of
                        // startOrEndEvent never sends a photo.
                        waitForLocation(loadingDialog, event, start,null);
                    } else {
                        // The photo is taken first; the event is completed in onActivityResult
                        AppUtils.pendingEvent = event;
                        // Stored statically in AppUtils rather than in a field here;
                        // onActivityResult passes both values back into waitForLocation.
                        AppUtils.pendingStart = start;
                        openCamera();
                    }

                }
            });

            AlertDialog alert = builder.show();

            // The positive button is green for start and red for end; the buttons are styled after
            // show because getButton returns them only once the dialog is shown.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor((start ? "#27ae60" : "#e74c3c")));
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(alert.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface(), Typeface.BOLD);
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);

            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ADADAD"));
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only waitForLocation calls this, and only after userLocation is non-null, which both
     * branches read. Without a network nothing is sent and nothing is shown.
     */
    public final void startOrEndEvent(final EventItem event, final boolean start, final String imagePath) {

        try {
            if (AppUtils.isNetworkAvailable()) {

                String url = start ? "https://portal.example/api/event/start" :
                        "https://portal.example/api/event/end";
                System.out.println("......................" + url);
                if (start) {
                    // The start request is JSON: RequestBuilder's module and broadcast body plus
                    // the three location fields as strings.
                    JSONObject params = RequestBuilder.buildEventRequest(event.getModuleId(), event.getBroadcastId());
                    params.put("latitude", "" + userLocation.getLatitude());
                    params.put("longitude", "" + userLocation.getLongitude());
                    params.put("accuracy", "" + userLocation.getAccuracy());

                    System.out.println("..............." + params.toString());
                    final ApiRequestTask task = new ApiRequestTask(this, true, getResources().getString(R.string.txt_starting_event), params,
                            url, 2, TAG);

                    // UiUtils.supportsExecutor decides between the thread-pool executor and the
                    // default execute.
                    if (UiUtils.supportsExecutor()) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } else {
                        task.execute();
                    }

                    task.setResultCallback(new ApiRequestTask.ResultCallback() {
                        @Override
                        public void onResult(String response) {
                            try {
                                // The start response goes through the same handler as the end
                                // upload's response.
                                handleStartEndResponse(response);

                            } catch (Exception e) {
                                AppLog.error(TAG, e);
                            }

                        }
                    });

                } else {
                    // The end path uses its own thread and loading dialog instead of
                    // ApiRequestTask because its body is the multipart upload built in
                    // uploadAttendance.
                    final LoadingDialog dialog = new LoadingDialog(this);
                    dialog.setMessage(getResources().getString(R.string.txt_ending_event));
                    dialog.setCancelable(false);
                    dialog.show();
                    new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            try

                            {
                                // imagePath here is this method's parameter, the photo path from
                                // onActivityResult, not the field.
                                String response = uploadAttendance(event, userLocation, url,imagePath);
                                // The dialog is dismissed through the UI thread;
                                // handleStartEndResponse then runs on this worker thread and posts
                                // its own UI work.
                                UiUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                });
                                // Runs even when uploadAttendance returned an empty string or
                                // null; the resulting parse failure is caught inside the handler
                                // after the list reload is already queued.
                                handleStartEndResponse(response);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }


            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }


    }

    public void showMessageDialog(final String message) {
        try {
            // Posted to the UI thread so callers on worker threads, such as the end upload path,
            // can show the message.
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EventAttendanceRecyclerActivityRaymond.this);
                    builder.setCancelable(true);

                    builder.setMessage(message);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });


                    AlertDialog alert = builder.show();

                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#27ae60"));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(alert.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface(), Typeface.BOLD);
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Checks every 3 seconds until a location fix exists, then starts or ends the event
    public final void waitForLocation(final LoadingDialog dialog, final EventItem event, final boolean start, final String imagepath) {

        // Each poll reschedules itself by calling waitForLocation again, so polling repeats until
        // a fix is stored; the Handler binds to the calling thread, which is the UI thread for
        // every caller here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debug(TAG, " userLocation:"+userLocation);
                    // Once set, the loading dialog closes and the request goes out with this fix.
                    if (userLocation != null) {
                        dialog.dismiss();
                        startOrEndEvent(event, start,imagepath);
                    } else {
                        try {
                            // Registers the providers again on each poll without a fix, for
                            // example after the user turned location on in settings; repeating a
                            // request with the same listener replaces the earlier one.
                            startLocationUpdates();
                        } catch (Exception e) {
                            AppLog.error(TAG, e);
                        }
                        if (!locationDialogShown) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(EventAttendanceRecyclerActivityRaymond.this);
                            builder.setCancelable(false);
                            builder.setMessage(getString(R.string.turn_on_location));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    locationDialogShown = false;
                                    // Opens the system location settings; polling keeps running
                                    // meanwhile, so a fix arriving after the user returns is
                                    // picked up.
                                    AppUtils.openLocationSettings(EventAttendanceRecyclerActivityRaymond.this);
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    locationDialogShown = false;
                                }
                            });


                            AlertDialog alert = builder.show();

                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT);
                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT);


                            // Set after the dialog shows, so later polls skip the prompt until one
                            // of its buttons resets the flag.
                            locationDialogShown = true;
                        }
                        waitForLocation(dialog, event, start , imagepath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        titleText = findViewById(R.id.title_text);
        // Needs moduleId, which is why readModuleId runs before this in onCreate.
        titleText.setText(AppUtils.getModuleTitle("EventAttendance", moduleId));

        backButton = findViewById(R.id.back_button);

        setToolbar(toolbar);
    }


    public final void initViews() {
        activity = this;

        FrameLayout parentLayout = findViewById(R.id.content_frame);
        recyclerView = findViewById(R.id.recycler_view);

        emptyLayout = findViewById(R.id.empty_view_container);

        emptyTitle = findViewById(R.id.empty_view_title_text);

        emptyMessage = findViewById(R.id.empty_view_message_text);

        fetchButton = findViewById(R.id.retry_button);

        progressWheel = findViewById(R.id.progress_wheel);


        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Starts in the loading state: only the progress wheel shows until a load result changes
        // it.
        progressWheel.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);

    }

    /**
     * Clears events before checking the response, so an invalid response leaves the list empty. A
     * valid one must carry a data array of objects, each turned into an EventItem, and the result
     * is sorted by EventComparator.
     */
    public void parseEvents(String response) {
        try {
            events.clear();
            if (AppUtils.isValidResponse(response)) {
                JsonObject resObj = new JsonParser().parse(response).getAsJsonObject();
                JsonArray dataArr = resObj.get("data").getAsJsonArray();

                for (int i = 0; i < dataArr.size(); i++) {
                    JsonObject dataObj = dataArr.get(i).getAsJsonObject();
                    EventItem eventItem = new EventItem(dataObj);
                    events.add(eventItem);
                }
                Collections.sort(events, new EventComparator());
            }
            // Called whether or not the response was valid; with an empty list it only refreshes
            // the adapter. A parse exception skips this call and keeps whatever items were added
            // before the failure.
            showEventList(0, "event");
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Toolbar home closes the screen with the same transition as the back button.
            finish();
            UiUtils.applyCloseTransition(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {


            // Neither outcome triggers any action; openCamera and openScanner check the permission
            // again on their next call.
            case 13: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
            }

        }
    }


    public final void startLocationUpdates() {
        try {
            // Each provider is asked for updates with a minimum interval of 5000 ms and a minimum
            // distance of 5 meters.
            locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 5000, 5, this);
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 5000, 5, this);
            }
        } catch (SecurityException e) {
            // Only a missing location permission is caught here; other failures reach the caller.
            e.printStackTrace();
        }
    }


    public void showEventList(final int source, final String mode) {
        try {

            // source is not read. Only mode event, in any letter case, does anything, and the
            // update runs on the UI thread after the 1000 delay given to UiUtils.
            if (mode.equalsIgnoreCase("event")) {
                UiUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            // The adapter receives the shared events list, so later updates from
                            // updateStatistics apply to these same items.
                            adapter.setItems(events, true);
                            adapter.refresh();
                            adapter.refresh();
                        }


                        // With items, the list replaces the wheel and the empty view; with none,
                        // visibility is left as it was.
                        if (events.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressWheel.setVisibility(View.GONE);

                        }

                    }
                }, 1000);


            }

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Like openCamera, a missing camera permission only triggers the request. The scanner gets the
     * broadcast id, title and moduleId; returning from it resumes this activity, which then
     * fetches statistics.
     */
    public void openScanner(EventItem item) {
        try {
            if (UiUtils.needsRuntimePermissions()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
                    return;
                }
            }
            Intent intent = new Intent(this, QRCodeScannerActivity.class);
            intent.putExtra("id", item.getBroadcastId());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
            UiUtils.applyOpenTransition(this);

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Loads the event list off the UI thread; response and success are written in doInBackground
     * and read in onPostExecute.
     */
    public class AttendanceTask extends AsyncTask<Void, Void, Void> {

        public String response;
        public boolean success = false;

        AttendanceTask() {
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                response = fetchAttendanceList();
                // An exception from the fetch leaves success false, so onPostExecute shows the
                // empty state.
                success = AppUtils.isValidResponse(response);

            } catch (Exception e) {
                AppLog.error(TAG, e);
            }

            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);

            try {
                UiUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // On success parseEvents fills the list; otherwise the empty state shows
                        // with a toast of AppUtils' error text for the response, which may be
                        // null.
                        if (success) {
                            parseEvents(response);
                        } else {
                            showEmptyState();
                            UiUtils.showToast(EventAttendanceRecyclerActivityRaymond.this,
                                    AppUtils.getErrorMessage(response));
                        }
                        // Hidden in both cases; on success the list itself appears later, after
                        // showEventList's own delay.
                        progressWheel.setVisibility(View.GONE);
                    }
                }, 1000);

            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Also delayed, so the wheel and empty layout change only after the task has begun.
            UiUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    progressWheel.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }, 1000);

        }


    }


    /**
     * Expects a data array whose entries carry a BroadcastID and an Actions array; the first
     * action's Total goes to every event with that id, compared without case. For example, an
     * entry with BroadcastID ab12 and Actions holding one object with Total 7 sets total 7 on an
     * event whose id is AB12. A missing key throws, and the caught exception skips the remaining
     * entries and the adapter update.
     */
    public final void updateStatistics(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray dataJsonArr = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJsonArr.length(); i++) {
                JSONObject projObj = dataJsonArr.getJSONObject(i);
                String eventId = projObj.getString("BroadcastID");

                for (int j = 0; j < events.size(); j++) {

                    if (eventId.equalsIgnoreCase(events.get(j).getBroadcastId())) {

                        JSONArray actionsArray = projObj.getJSONArray("Actions");
                        JSONObject actionObj = actionsArray.getJSONObject(0);

                        events.get(j).setTotal(actionObj.getString("Total"));
                    }
                }
            }

            if (adapter != null) {
                // Hands the same list back so the adapter shows the new totals.
                adapter.setItems(events, true);
            }


        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Each fix from either provider replaces the previous one, so the latest arrival wins
        // whatever its accuracy.
        userLocation = location;
        AppLog.debug(TAG, " userLocation:" + userLocation.toString());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        AppLog.debug(TAG, " onStatusChanged:" + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        AppLog.debug(TAG, " onProviderEnabled:" + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        AppLog.debug(TAG, " onProviderDisabled:" + provider);
    }

    public final void loadAttendance() {
        try {
            // Without a network, the empty state and a network error toast appear instead of a
            // request.
            if (AppUtils.isNetworkAvailable()) {
                if (UiUtils.supportsExecutor()) {
                    new AttendanceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    new AttendanceTask().execute();
                }
            } else {
                showEmptyState();
                UiUtils.showToast(this, getResources().getString(R.string.network_error));
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }


    public final void setListeners() {
        try {


            // Called from setupUi on every resume, where setting a listener again replaces the
            // earlier one; checkEvents relies on this listener through performClick.
            fetchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadAttendance();

                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                    UiUtils.applyCloseTransition(EventAttendanceRecyclerActivityRaymond.this);
                }
            });

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void showEmptyState() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);

            // Both texts append the module title for moduleId to string resources.
            emptyTitle.setText(getResources().getString(R.string.empty_broadcast_title) + " " + AppUtils.getModuleTitle("EventAttendance", moduleId));
            emptyMessage.setText(getResources().getString(R.string.empty_broadcast_desc) + " " + AppUtils.getModuleTitle("EventAttendance", moduleId) + ", it will show up here.");

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void setupFetchButton() {
        try {
            applyButtonStyle(fetchButton);

        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    public final void setupUi() {
        // Must run before checkEvents in onResume, since it attaches the fetch button's listener.
        setupFetchButton();
        setListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Only a successful capture with code 1337 continues; a cancelled capture does nothing,
        // and the pending event stays in AppUtils.
        if (requestCode == 1337 && resultCode == RESULT_OK) {
            String imagePath = "";
            // With a file provider the camera received a content URI, so the path stored in
            // openCamera is used; otherwise the path is derived from the file URI.
            if (UiUtils.needsFileProvider()) {
                imagePath = this.imagePath;
            } else {
                imagePath = AppUtils.getPathFromUri(fileUri);
            }

            try {
                // Updates are requested again before polling, because for an end the fix is taken
                // after the photo rather than before it.
                startLocationUpdates();
            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
            final LoadingDialog loadingDialog = new LoadingDialog(EventAttendanceRecyclerActivityRaymond.this);
            loadingDialog.setMessage("Fetching Current Location ....");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Passes the event and flag stored by showConfirmDialog, together with the photo path,
            // so the end request uploads that photo.
            waitForLocation(loadingDialog,AppUtils.pendingEvent,AppUtils.pendingStart,imagePath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileUri and the photo path are saved so they survive the activity being recreated while
        // the camera app is in front.
        outState.putParcelable("file_uri", fileUri);
        outState.putString("image_path", imagePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the photo target written in onSaveInstanceState so onActivityResult can find
        // the file after the activity is recreated.
        fileUri = savedInstanceState.getParcelable("file_uri");
        imagePath = savedInstanceState.getString("image_path");
    }

    @Override
    public void onResume() {
        super.onResume();

        try {


            setupUi();
            checkEvents();
            Analytics.trackScreen("Attendance List", this);


        } catch (Exception e) {

            AppLog.error(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Unregisters this listener from both providers so no more fixes reach the activity
            // after it is destroyed.
            locationManager.removeUpdates(this);
        }
    }

    public final void initAdapter() {
        try {
            // Uses activity, so it must follow initViews; the adapter stays empty until
            // showEventList hands it items.
            adapter = new AttendanceAdapter(activity);
            recyclerView.setAdapter(adapter);
            adapter.refresh();


        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Called from the start task's callback and from the end upload thread. The reload is queued
     * first, so the list refreshes even when parsing fails; a non-null message field is then shown
     * in a dialog.
     */
    public final void handleStartEndResponse(String response) {
        System.out.println("........................." + response);
        try {
            // Reload the list on the UI thread after the event changed
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        UiUtils.runOnUiThread(() -> loadAttendance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // A response that is not a JSON object makes this throw, which is caught and printed,
            // so no dialog appears.
            JsonObject resObj = new JsonParser().parse(response).getAsJsonObject();
            if (resObj.has("message") && !resObj.get("message").isJsonNull()) {
                showMessageDialog(resObj.get("message").getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the broadcast ids of all events, in list order, in one bulk request; without a network
     * nothing is sent. Only a valid response reaches updateStatistics.
     */
    public final void fetchStatistics() {
        try {
            if (AppUtils.isNetworkAvailable()) {

                ArrayList<String> postIdsArray = new ArrayList<String>();
                for (int i = 0; i < events.size(); i++) {
                    postIdsArray.add(events.get(i).getBroadcastId());
                }
                JSONObject json = RequestBuilder.buildBulkRequest(moduleId
                        , "eventAttendance", postIdsArray);
                final ApiRequestTask task = new ApiRequestTask(this, false, getResources().getString(R.string.please_wait), json,
                        "https://portal.example/api/statistics/bulk/fetch", 1, TAG);
                if (UiUtils.supportsExecutor()) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    task.execute();
                }
                task.setResultCallback(new ApiRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String response) {

                        try {
                            if (AppUtils.isValidResponse(response)) {
                                updateStatistics(response);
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

    // Orders events by descending publish value
    public class EventComparator implements Comparator<EventItem> {
        /**
         * Higher publish values sort first. For example, lhs 100 and rhs 200 returns 1, so 200 is
         * placed before 100. Equal values, and values that fail to parse, return 0.
         */
        @Override
        public int compare(EventItem lhs, EventItem rhs) {
            try {
                int lhsPublish = Integer.parseInt(lhs.getPublishTime());
                int rhsPublish = Integer.parseInt(rhs.getPublishTime());

                // Swapping the arguments to Integer.compare gives the descending order without
                // subtraction, so large publish values cannot overflow the result.
                return Integer.compare(rhsPublish, lhsPublish);

            } catch (Exception e) {
                AppLog.error(TAG, e);
            }
            return 0;

        }
    }

}
