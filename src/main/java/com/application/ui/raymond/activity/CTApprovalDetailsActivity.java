/*
 * Shows one custom-tailor approval broadcast, read from local content-provider tables by broadcast
 * id, lists its participants, and lets the user approve or reject it with a remark that is posted
 * to the server. onCreate binds the views and reads the intent extras; that step also loads the
 * cursor rows into broadcastEvent and participants and builds the adapter. The approve and reject
 * buttons start ActionTask, which posts through submitAction on a worker thread and, on success,
 * returns the action type and list position as the result before leaving. broadcastId, moduleId
 * and fromNotification are shared by loading, posting and back navigation, and fromNotification
 * decides which screen opens on exit.
 */
package com.application.ui.raymond.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.application.R;
import com.application.beans.Actions;
import com.application.ui.activity.ImageFullScreenActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;
import com.application.utils.LinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.ApiClient;
import unnamed.DialogBuilder;
import unnamed.ThemeColors;
import unnamed.BaseActivity;
import unnamed.ShareHelper;
import unnamed.DisplayUtils;
import unnamed.EventDetailsTask;
import androidx.core.content.ContextCompat;
import unnamed.Logger;
import unnamed.BroadcastEvent;
import unnamed.ParticipantRecord;
import unnamed.ScreenTracker;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import androidx.core.app.ActivityCompat;
import unnamed.CustomTailorApprovalTable;
import unnamed.ParticipantTable;
import unnamed.ParticipantAdapter;

public class CTApprovalDetailsActivity extends BaseActivity {
    /**
     * Used as the log tag and also passed as the tag argument to ApiClient and EventDetailsTask.
     */
    private static final String TAG = CTApprovalDetailsActivity.class.getSimpleName();
    public ImageView contentImage;
    /**
     * List position taken from the extras and returned unchanged in the result intent after a
     * successful action, so the caller can find the item it opened.
     */
    public int position;
    /**
     * Kept as text. openImage parses it with Integer.parseInt, so a non-numeric value lands in
     * that method's catch and no image opens.
     */
    public String moduleId;
    public String eventTitle, eventDate, eventTime, eventVenue, eventDescription;
    ProgressWheel progressWheel;
    String eventId, eventType;
    boolean fromNotification = false;
    Intent intent;
    /**
     * "-1" means no broadcast id was passed in. loadParticipants skips its query for this value.
     */
    String broadcastId = "-1";
    /**
     * Chooses which of the adapter's three image uri/path pairs setImageForSlot fills. -1 matches
     * none of them, and a cancelled activity result sets it back to -1.
     */
    int imageSlot = -1;
    private FrameLayout rootLayout;
    private Context context;
    private ParticipantAdapter participantAdapter;
    private RecyclerView recyclerView;
    private BroadcastEvent broadcastEvent;
    private LoadingDialog loadingDialog;
    private ArrayList<ParticipantRecord> participants;
    private AppCompatTextView rejectButton, approveButton, eventLabelView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppCompatEditText remarkInput;
    private ImageView backButton;
    private AppCompatTextView titleView;
    private Toolbar toolbar;
    /**
     * Read in the 1002 result branch. With scoped storage, cameraFilePath is used as is; otherwise
     * the path is resolved from this uri.
     */
    private Uri cameraUri;
    private String cameraFilePath;

    /**
     * Builds the JSON body from the module, broadcast, action type, the session's employee id and
     * the remark. It posts synchronously and returns the raw response, or null if building or
     * posting throws. It blocks, so ActionTask calls it from doInBackground.
     */
    private String submitAction(String actionType) {
        try {
            JSONObject params = new JSONObject();
            params.put("ModuleID", moduleId);
            params.put("BroadcastID", broadcastId);
            params.put("ActionType", actionType); // 1 approve, 0 reject
            params.put("EmployeeID", ApplicationLoader.getInstance().getSession().getEmployeeId());
            // Sent untrimmed. Only the reject path requires a non-blank remark; approve posts
            // whatever is typed, including nothing.
            params.put("Remark", remarkInput.getText().toString());
            Logger.debug(TAG, params.toString());
            return ApiClient.post(1, "https://portal.example/api/tailoreventapproved/trainingapprovebyapproval", params, TAG, "", "");
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Reached only after the remark and network checks pass. Confirming starts ActionTask with
     * "0", cancelling just dismisses, and builder errors are logged rather than thrown.
     */
    private void showRejectDialog() {
        try {
            final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(CTApprovalDetailsActivity.this);
            builder.setTitle("Reject");
            builder.setTitleColor(DisplayUtils.getPrimaryColor());
            builder.setMessage(getString(R.string.sure_to_reject));
            builder.setMessageColor(DisplayUtils.getPrimaryColor());
            builder.setPositiveText(getString(R.string.yes));
            builder.setPositiveColor(DisplayUtils.getPrimaryColor());
            builder.setNegativeText(getString(R.string.f_no));
            builder.setNegativeColor(DisplayUtils.getPrimaryColor());
            builder.setListener(new ConfirmDialog.Listener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    try {
                        // The null arguments are ignored, because doInBackground reads only the
                        // task's own fields.
                        new ActionTask("0").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } catch (Exception e) {
                        Logger.debug(TAG, e.toString());
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Routes a picked image to the adapter pair for slot 1, 2 or 3. Any other slot leaves the
     * adapter unchanged; onActivityResult notifies the adapter afterwards.
     */
    private void setImageForSlot(Uri uri, String filePath) {
        Logger.debug("URI ", ": " + uri + " \n path:" + filePath);
        if (imageSlot == 1) {
            participantAdapter.image1Uri = uri;
            participantAdapter.image1Path = filePath;
        } else if (imageSlot == 2) {
            participantAdapter.image2Uri = uri;
            participantAdapter.image2Path = filePath;
        } else if (imageSlot == 3) {
            participantAdapter.image3Uri = uri;
            participantAdapter.image3Path = filePath;
        }
    }

    /**
     * Asks for write storage only when AppUtils reports it is needed and it is not yet granted.
     * Errors are logged, never rethrown.
     */
    private void requestStoragePermission() {
        try {
            if (AppUtils.needsStoragePermission()) {
                int permissionCheck = ContextCompat.checkSelfPermission(CTApprovalDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CTApprovalDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                }

            }
        } catch (Exception e) {
            Logger.error(TAG, e);

        }

    }

    /**
     * Rebuilds participants from ParticipantTable rows whose _broadcastid matches. It clears the
     * list first, so repeated calls don't duplicate entries. With "-1" or no rows the list stays
     * empty. participants must already exist; readIntentExtras creates it before loadAttendance
     * calls this.
     */
    private void loadParticipants() {
        participants.clear();
        if (!broadcastId.equalsIgnoreCase("-1")) {
            Cursor mCursor = getContentResolver().query(ParticipantTable.CONTENT_URI, null, "_broadcastid=?", new String[]{broadcastId}, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                Logger.debug("getAttendees", ": " + broadcastId + " mCursor:" + mCursor.getCount());

                // The do-while reads the current row before moving. It relies on this moveToFirst
                // and the count check above, so the first readCursor always has a row.
                mCursor.moveToFirst();
                do {
                    ParticipantRecord participantRecord = new ParticipantRecord();
                    participantRecord.readCursor(mCursor);
                    participants.add(participantRecord);
                } while (mCursor.moveToNext());
            }
            // Closed whether or not rows were found.
            if (mCursor != null) {
                mCursor.close();
            }

        }
    }

    /**
     * Creates the participants list, copies the extras into fields, then loads local data through
     * loadAttendance. It must run after bindToolbar and bindViews, because it uses titleView,
     * eventLabelView and recyclerView. With no extras bundle, loadAttendance is not called and the
     * adapter stays null. Any exception finishes the activity.
     */
    private void readIntentExtras() {
        participants = new ArrayList<>();
        intent = getIntent();
        try {
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b != null) {
                    if (b.containsKey("object"))
                        broadcastEvent = b.getParcelable("object");

                    if (b.containsKey("BroadcastID")) {
                        broadcastId = b.getString("BroadcastID");
                        // eventId mirrors the broadcast id for EventDetailsTask and share
                        // tracking.
                        eventId = broadcastId;
                    }
                    if (b.containsKey("moduleId"))
                        moduleId = "" + b.get("moduleId");
                    if (b.containsKey("position"))
                        position = b.getInt("position");
                    // When true, the back button and onBackPressed reopen the approval list
                    // instead of just closing.
                    fromNotification = intent.getBooleanExtra("isFromNotification", false);
                    if (titleView != null) {
                        titleView.setText(DisplayUtils.getModuleTitle("CustomTailorApproval", moduleId));
                    }
                    loadAttendance();
                }
            }
            // Runs after loadAttendance, so broadcastEvent holds cursor data when rows existed.
            // The label is shown only when it is non-empty; otherwise it is cleared and hidden.
            if (broadcastEvent != null) {
                String label = broadcastEvent.getEventDetailLabel();
                if (TextUtils.isEmpty(label)) {
                    eventLabelView.setText("");
                    eventLabelView.setVisibility(View.GONE);
                } else {
                    eventLabelView.setText(label);
                    eventLabelView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            finish();
            AppUtils.finishTransition(this);
        }
    }


    /**
     * Builds the share text from the event fields that loadAttendance copies from the cursor. If
     * no row was found those fields are unset, and concatenation writes them as "null". It is
     * reached through onCreateDialog after showDialog(0).
     */
    public DialogBuilder createShareDialog() {
        String shareMessage = eventTitle + "\n\n" + eventDescription + "\n\n\n on" + eventDate + " at " + eventTime + "\n\n" + eventVenue + "\n\n" + getResources().getString(R.string.download_app);

        DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(this);
        dialogBuilder.grid();
        dialogBuilder.title("Share To ");
        addShareOptions(dialogBuilder, shareMessage);
        dialogBuilder.icon(R.drawable.logo);

        return dialogBuilder.build();
    }

    /**
     * The title starts empty; readIntentExtras later sets it from the module title for the
     * received moduleId.
     */
    private void bindToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("");
        backButton = findViewById(R.id.image_back);

        setSupportActionBar(toolbar);
    }

    /**
     * Sets context, which ActionTask's dialogs and toasts and the recycler's layout manager use.
     * It restores the session before submitAction reads the employee id. Lookup failures are
     * logged, not thrown.
     */
    private void bindViews() {
        try {
            context = this;
            ApplicationLoader.getInstance().getSession().restore();
            rootLayout = findViewById(R.id.rootlayout);
            recyclerView = findViewById(R.id.recycler_view);
            remarkInput = findViewById(R.id.input_remark);
            rejectButton = findViewById(R.id.button_reject);
            approveButton = findViewById(R.id.button_approve);
            eventLabelView = findViewById(R.id.label);
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            contentImage = findViewById(R.id.content_image);
            progressWheel = findViewById(R.id.progress_wheel);


        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Does nothing without a network. In that case the progress wheel that refreshData showed
     * stays visible until a later successful fetch.
     */
    private void fetchEventDetails() {
        if (DisplayUtils.isNetworkAvailable()) {
            if (!swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(true);
            EventDetailsTask eventDetailsTask = new EventDetailsTask(this, eventId, eventType, TAG);
            eventDetailsTask.execute();
            eventDetailsTask.setCallback(new EventDetailsTask.Callback() {
                @Override
                public void onResult(String status, String message) {
                    // Runs for any status, so the spinner stops and the content image returns
                    // whether or not the fetch succeeded.
                    swipeRefreshLayout.setRefreshing(false);

                    contentImage.setVisibility(View.VISIBLE);
                    progressWheel.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Loads participants, then fills broadcastEvent from CustomTailorApprovalTable rows for this
     * broadcast. Every row is fed into the same object, so with several rows each later row
     * overwrites the fields it sets. It then pulls the employee name and id, three image URLs and
     * the presence flag, and builds a new adapter from them.
     */
    private void loadAttendance() {
        loadParticipants();

        if (broadcastEvent == null) {
            broadcastEvent = new BroadcastEvent();
        }

        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        String empName = "";
        String empId = "";
        // Defaults to present. Only a non-empty value other than "true" (case ignored) sets it
        // false. For example, "TRUE" gives true, "no" gives false, and an empty value keeps true.
        boolean isEmpPresent = true;
        Cursor mCursor = getContentResolver().query(CustomTailorApprovalTable.CONTENT_URI, null, "_broadcastid=?", new String[]{broadcastId}, null);
        Logger.debug("getAttendance", " before mBroadCastID: " + broadcastId + " mCursor:" + mCursor.getCount());

        if (mCursor != null && mCursor.getCount() > 0) {
            Logger.debug("getAttendance", " mBroadCastID: " + broadcastId + " mCursor:" + mCursor.getCount());

            mCursor.moveToFirst();
            do {
                broadcastEvent.fillFromCursor(mCursor);
            } while (mCursor.moveToNext());
            // Copied for the share text in createShareDialog.
            eventTitle = broadcastEvent.getTitle();
            eventDescription = broadcastEvent.getDescription();
            eventDate = broadcastEvent.getStartDate();
            eventTime = broadcastEvent.getStartTime();
            eventVenue = broadcastEvent.getVenue();
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // Always non-null here, because it is created above when missing.
        if (broadcastEvent != null) {
            if (!TextUtils.isEmpty(broadcastEvent.getCompanyEmployeeName())) {
                empName = broadcastEvent.getCompanyEmployeeName();

            }
            if (!TextUtils.isEmpty(broadcastEvent.getCompanyEmployeeId())) {
                empId = broadcastEvent.getCompanyEmployeeId();

            }
            if (!TextUtils.isEmpty(broadcastEvent.getImage1Url())) {
                imageUrl1 = broadcastEvent.getImage1Url();

            }
            if (!TextUtils.isEmpty(broadcastEvent.getImage2Url())) {
                imageUrl2 = broadcastEvent.getImage2Url();

            }
            if (!TextUtils.isEmpty(broadcastEvent.getImage3Url())) {
                imageUrl3 = broadcastEvent.getImage3Url();

            }
            if (!TextUtils.isEmpty(broadcastEvent.getIsCompanyEmployeePresent())) {
                if (broadcastEvent.getIsCompanyEmployeePresent().equalsIgnoreCase("true")) {
                    isEmpPresent = true;
                } else {
                    isEmpPresent = false;

                }
            }
        }
        Logger.debug("isEmpPresent", "isEmpPresent:" + isEmpPresent + " imageUrl1:" + imageUrl1 + " imageUrl2:" + imageUrl2 + " imageUrl3:" + imageUrl3);

        // A new adapter is built on every call, so adapter state such as chosen image uris starts
        // fresh each time.
        participantAdapter = new ParticipantAdapter(this, participants, broadcastId, empName, empId, isEmpPresent, imageUrl1, imageUrl2, imageUrl3);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(participantAdapter);

        // Each upload button opens its existing image URL full screen. An empty URL is ignored,
        // and the clicked position is not used.
        participantAdapter.setItemClickListener(new ParticipantAdapter.ClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                new ContentValues();
                switch (view.getId()) {


                    case R.id.button_upload_1:

                        if (!TextUtils.isEmpty(participantAdapter.image1Url))
                            openImage(participantAdapter.image1Url);
                        break;
                    case R.id.button_upload_2:

                        if (!TextUtils.isEmpty(participantAdapter.image2Url))
                            openImage(participantAdapter.image2Url);

                        break;
                    case R.id.button_upload_3:

                        if (!TextUtils.isEmpty(participantAdapter.image3Url))
                            openImage(participantAdapter.image3Url);


                        break;

                }
            }
        });


    }

    /**
     * Approve needs only a network. Reject first needs a non-blank trimmed remark, then a network,
     * then confirmation. For example, a remark of "   " shows the remark error snackbar and sends
     * nothing.
     */
    private void setClickListeners() {
        try {
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DisplayUtils.isNetworkAvailable()) {
                        new ActionTask("1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                    } else {
                        showNoNetwork();

                    }
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed here, so whitespace counts as empty for this check even though
                    // submitAction sends the remark untrimmed.
                    if (TextUtils.isEmpty(remarkInput.getText().toString().trim())) {
                        DisplayUtils.showSnackbar(CTApprovalDetailsActivity.this, rootLayout, getString(R.string.error_remark), ThemeColors.ACCENT_COLOR);
                    } else {
                        if (DisplayUtils.isNetworkAvailable()) {
                            showRejectDialog();
                        } else {
                            showNoNetwork();

                        }
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Coming from a notification there may be no list screen underneath, so the
                    // list activity is started for this module before finishing.
                    if (fromNotification) {
                        Intent intent = new Intent(CTApprovalDetailsActivity.this, CTApprovalRecyclerActivity.class);
                        intent.putExtra("moduleId", moduleId);
                        intent.putExtra("isFromNotification", true);
                        startActivity(intent);
                    }
                    finish();
                    AppUtils.finishTransition(CTApprovalDetailsActivity.this);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e);

        }
    }

    private void initListeners() {
        setClickListeners();
    }

    /**
     * Only informs the user; screens already loaded from local tables stay usable.
     */
    private void showNoNetwork() {
        DisplayUtils.showSnackbar(CTApprovalDetailsActivity.this, rootLayout, getString(R.string.no_intenet), ThemeColors.ACCENT_COLOR);
    }

    /**
     * Passes the single URL as a one-element array under both "object" and "objectlink". The
     * category is derived from the numeric moduleId, and any parse or launch error is caught and
     * printed.
     */
    private void openImage(String imageLink) {
        try {
            Log.e("mModuleId", ":" + moduleId + " category:" + DisplayUtils.getCategory(Integer.parseInt(moduleId)));

            Intent i = new Intent(CTApprovalDetailsActivity.this, ImageFullScreenActivity.class);
            i.putExtra("category", (DisplayUtils.getCategory(Integer.parseInt(moduleId))));
            i.putExtra("moduleId", (moduleId));
            String[] urls = new String[]{imageLink};
            i.putExtra("object", (urls));
            i.putExtra("objectlink", (urls));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Hides the content and shows the wheel before fetching. Only the fetch callback reverses
     * this.
     */
    private void refreshData() {
        try {
            contentImage.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);

            fetchEventDetails();
        } catch (Exception e) {
            Logger.error(TAG, e);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1001) {
                    Uri uri = data.getData();
                    String filePath = DisplayUtils.getFilePath(uri);
                    // file extension, result unused
                    filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    if (!TextUtils.isEmpty(filePath)) {
                        // A zero-length file is rejected with a snackbar instead of being attached
                        // to a slot.
                        if (new File(filePath).length() > 0L) {
                            setImageForSlot(uri, filePath);
                        } else {
                            DisplayUtils.showSnackbar(this, rootLayout, getString(R.string.error_empty_file), ThemeColors.ACCENT_COLOR);
                        }
                    }
                } else if (requestCode == 1002) {
                    String filePath;
                    if (AppUtils.hasScopedStorage()) {
                        filePath = cameraFilePath;
                    } else {
                        filePath = DisplayUtils.getFilePath(cameraUri);
                    }
                    // file extension, result unused
                    filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    // The camera branch has no size check; any non-empty path is accepted.
                    if (!TextUtils.isEmpty(filePath)) {
                        setImageForSlot(cameraUri, filePath);
                    }
                }
                // Runs for every OK result, whatever the request code.
                participantAdapter.notifyDataSetChanged();
            } else {
                imageSlot = -1;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes first; the list screen opens afterwards only when fromNotification is
        // set. ActionTask calls this after setResult, so its result still reaches the caller.
        super.onBackPressed();
        if (fromNotification) {
            Intent intent = new Intent(CTApprovalDetailsActivity.this, CTApprovalRecyclerActivity.class);
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", moduleId);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctapproval_details);
        applyTheme();

        bindToolbar();
        bindViews();
        requestStoragePermission();
        readIntentExtras();
        initListeners();
        if (!DisplayUtils.isNetworkAvailable()) {
            showNoNetwork();
        }
    }

    /**
     * Every id yields the share dialog. showDialog creates a dialog only once per id and reuses it
     * afterwards, so trackAction runs on first creation only.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {

            default:
                // Tracked only when the dialog is first created, as the comment above explains.
                ShareHelper.trackAction(eventId, moduleId, eventType, Actions.getInstance().getShare(), "");
                return createShareDialog();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ctapproval_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                AppUtils.finishTransition(this);
                if (fromNotification) {
                    Intent intent = new Intent(CTApprovalDetailsActivity.this, MotherActivity.class);
                    intent.putExtra("isFromNotification", true);
                    intent.putExtra("moduleId", moduleId);
                    startActivity(intent);
                }
                return true;
            case R.id.action_download:
            case R.id.action_favourite:
                break;
            case R.id.action_refresh:
                refreshData();
                break;
            case R.id.share:
                showDialog(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            int permissionCheck = grantResults[0];
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ScreenTracker.trackScreen("Event Detail", this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

    }

    /**
     * onPreExecute shows a loading dialog on the UI thread, doInBackground posts the action, and
     * onPostExecute handles the reply on the UI thread. actionType ("1" approve, "0" reject) goes
     * both to the server and into the result intent as "type".
     */
    public class ActionTask extends AsyncTask<Void, Void, Void> {
        String response;
        boolean success = false;
        String actionType;

        public ActionTask(String actionType) {

            this.actionType = actionType;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                response = submitAction(actionType);
                // If submitAction or the check throws, success stays false and the failure branch
                // runs.
                success = DisplayUtils.isResponseSuccess(response);
            } catch (Exception e) {
                Logger.error(CTApprovalDetailsActivity.TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            try {

                // On success it shows the server's message, sets RESULT_OK with the type and
                // position, and leaves through onBackPressed, which also reopens the list for
                // notification launches.
                if (success) {
                    Logger.debug(CTApprovalDetailsActivity.TAG, "Success " + response);
                    Toast.makeText(context, DisplayUtils.getToastMessage(response), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("type", actionType);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    onBackPressed();


                } else {

                    // On failure the error from the response is shown and the activity stays open,
                    // so the user can edit the remark and try again.
                    AppUtils.showErrorAlert((Activity) context, DisplayUtils.getErrorMessage(response));

                }

                // Dismissed after either branch, closing the dialog opened in onPreExecute.
                if (loadingDialog != null)
                    loadingDialog.dismiss();


            } catch (Exception e) {
                Logger.error(CTApprovalDetailsActivity.TAG, e);

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run and stored in the shared field, so
            // onPostExecute dismisses the latest one.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage(ApplicationLoader.getContext().getResources().getString(R.string.please_wait_message));
            loadingDialog.show();

        }

    }

}
