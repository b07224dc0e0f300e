/*
 * Runs the sign-in screen in two modes: a login id with password, or a mobile number lookup for
 * new joiners, chosen by the boolean "mobileNumber" launch extra. Password login posts the
 * credentials and stores the returned employee profile and authorization token in the app
 * preferences. It then fetches the module list, rebuilds the module table through the content
 * resolver, starts icon downloads and opens MotherActivity. The mobile lookup fetches the employee
 * type and hands off to PasswordActivity or OTPVerifyActivity. Alongside, the screen registers the
 * FCM token, asks for runtime permissions and drives a flexible Play in-app update whose state is
 * shared through appUpdateManager and installStateListener.
 */
package com.application.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.application.R;
import com.application.beans.EmployeeDetail;
import com.application.beans.ModuleConfig;
import com.application.utils.ApplicationLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppFlags;
import unnamed.ApiRequestTask;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.BroadcastUtils;
import androidx.core.content.ContextCompat;
import unnamed.CommentContract;
import unnamed.DisplayUtils;
import com.google.gson.Gson;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import unnamed.LoginRequestTask;
import unnamed.Logger;
import unnamed.ModuleContract;
import com.google.android.gms.tasks.OnCompleteListener;
import unnamed.PermissionRequester;
import unnamed.RequestBuilder;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;
import unnamed.UiUtils;
import unnamed.UpdateManagers;

/**
 * LoginActivity the class(Activity) where we have implemented login screen
 * functionality. Here user will be able to input their login ID and password
 * to get into the application. Also user will be allowed to input their mobile
 * number to get into the application in case of new employees.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Log tag passed to every Logger call and to the request tasks as their caller tag; getLogTag
     * returns the same value.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Made visible by applyMobileNumberMode. Its click handler replaces this screen with a fresh
     * LoginActivity launched without extras, which therefore opens in password mode.
     */
    public ImageView backButton;

    /** launchIntent object of the class Intent */
    public Intent launchIntent;
    /** mobileNumberMode of type boolean*/
    public boolean mobileNumberMode = false;
    /** hasIntentIds of type boolean*/
    public boolean hasIntentIds = false;
    /** intentId of type String*/
    public String intentId;
    /** intentModuleId of type String*/
    public String intentModuleId;
    /** isMPinSet of type boolean*/
    public boolean isMPinSet = false;
    /** passwordVisible of type boolean*/
    public boolean passwordVisible = false;
    /** INSTANCE OF APP UPDATE MANAGER*/
    public AppUpdateManager appUpdateManager;
    /** INSTANCE OF INSTALL STATE UPDATED LISTENER */
    public InstallStateUpdatedListener installStateListener;
    /** updateRequestCode OF TYPE INT DENOTING UPDATE REQUEST CODE*/
    public int updateRequestCode = 18;
    /** rootLayout object of the class RelativeLayout */
    public RelativeLayout rootLayout;
    /** titleText object of the class AppCompatTextView */
    public AppCompatTextView titleText;
    /** loginIdInput object of the class AppCompatEditText */
    public AppCompatEditText loginIdInput;
    /** passwordInput object of the class AppCompatEditText */
    public AppCompatEditText passwordInput;
    /** loginButton object of the class AppCompatButton */
    public AppCompatButton loginButton;
    /** termsCheckBox object of the class CheckBox */
    public CheckBox termsCheckBox;
    /** passwordToggle object of the class ImageView*/
    public ImageView passwordToggle;
    /** newCandidateLink object of the class AppCompatTextView */
    public AppCompatTextView newCandidateLink;
    /** usernameLine object of the class View */
    public View usernameLine;
    /** passwordLine object of the class View */
    public View passwordLine;
    /** passwordContainer object of the class FrameLayout */
    public FrameLayout passwordContainer;
    /** termsLink object of the class AppCompatTextView*/
    public AppCompatTextView termsLink;
    /** candidateLayout object of the class View */
    public View candidateLayout;
    /** candidateHeader object of the class View */
    public View candidateHeader;
    /** candidateFooter object of the class View */
    public View candidateFooter;
    /** Icon download targets, kept here because Picasso holds a target only weakly */
    public ArrayList<Target> iconTargets = new ArrayList<>();

    /**
     * Setup order matters: views are bound before setupViews attaches listeners to them, and
     * readIntentExtras sets mobileNumberMode before applyMobileNumberMode reads it. Everything
     * sits in one try block, so an exception in an early step skips all later steps, including
     * permissions, FCM registration and the update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_login);
            // Window flags are applied right after the layout is set, before the views are bound
            // or populated.
            applyWindowFlags();

            // Initialize all UI views from the layout
            bindViews();
            // Configure UI components like styles & listeners
            setupViews();
            // Fetch and store intent extras
            readIntentExtras();

            // Change behavior if launched via mobile number mode
            applyMobileNumberMode();

            // Request runtime permissions if needed
            requestPermissions();

            // Register FCM token for push notifications
            registerFcmToken();

            // Check for app update once the last check has expired
            if (ApplicationLoader.getInstance().getPreferences()
                    .isHitExpired("app_update", 4320)) {
                // The check runs only when the "app_update" hit recorded in preferences has
                // expired against the 4320 threshold. onActivityResult records a new hit when the
                // user cancels the update dialog, which postpones the next check. When the check
                // is skipped, appUpdateManager stays unassigned for this activity.
                checkForAppUpdate();
            }
        } catch (Exception exp) {
            Logger.logError(TAG, exp);
        }
    }

    /** Applies the click listeners for login button, link clicks, etc. */
    public final void setClickListeners() {
        // Wires all click handlers and relies on bindViews having filled every view field first. A
        // null view here throws, and the shared catch then skips the listeners after it.
        try {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Checks run in a fixed order. First field validation, which shows its own
                        // toast. Then the terms checkbox, so nothing is sent while it is
                        // unchecked. Finally the mode chooses between the mobile lookup and the
                        // password request.
                        if (validateInput()) {

                            if (!termsCheckBox.isChecked()) {
                                // Show toast if user hasn't accepted
                                UiUtils.showToast(LoginActivity.this,
                                        "Please accept the terms and privacy policy to continue using the app.");
                            } else if (mobileNumberMode) {
                                // Mobile number login flow
                                requestEmployeeByMobile();
                            } else {
                                // Username & password login flow
                                loginWithPassword();
                            }
                        }
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                    }
                }
            });

            newCandidateLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Open new candidate flow (mobile login)
                        Intent intent = new Intent(LoginActivity.this,
                                LoginActivity.class);
                        // Clearing the task and finishing this instance replaces the current
                        // screen instead of stacking a second login screen. The "mobileNumber"
                        // extra makes the new instance start in mobile-number mode once
                        // readIntentExtras reads it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("mobileNumber", true);
                        startActivity(intent);
                        UiUtils.applyForwardTransition(LoginActivity.this);
                        finish();
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                    }
                }
            });

            // Toggle password visibility
            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // passwordVisible tracks the field's state: false shows masked text, true
                        // shows plain text. Each branch swaps the transformation method, flips the
                        // flag and updates the eye icon to match.
                        if (!passwordVisible) {
                            // Show password as plain text
                            passwordInput.setTransformationMethod(null);
                            passwordVisible = true;
                            // Puts the cursor back at the end of the text after the transformation
                            // change, so further typing appends.
                            passwordInput.setSelection(passwordInput.getText().toString().length());
                            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_on_24dp));
                        } else {
                            // Hide password
                            passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                            passwordVisible = false;
                            passwordInput.setSelection(passwordInput.getText().toString().length());
                            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off_24dp));
                        }
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Finishes and relaunches LoginActivity with no extras; mobileNumber then
                        // defaults to false, bringing back the password form.
                        finish();
                        Intent intent = new Intent(LoginActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        UiUtils.applyBackTransition(LoginActivity.this);
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                    }
                }
            });

            termsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the privacy page in WebViewActivity. The extras give that screen
                        // its title key, the page address and a flag marking it as the terms view.
                        Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                        intent.putExtra("activityTitle", "termsprivacy");
                        String privacyUrl = "https://portal.example/privacy-policy";
                        intent.putExtra("link", privacyUrl);
                        intent.putExtra("IsTermsCondition", true);
                        startActivity(intent);
                        UiUtils.applyForwardTransition(LoginActivity.this);
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /** Sets underline color change when input field is focused */
    public final void setFocusListeners() {
        try {
            // Gaining focus colors the field's underline orange and resets the other field's line
            // to gray. Losing focus resets only the field's own line.
            loginIdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        usernameLine.
                                setBackgroundColor(getResources().getColor(R.color.dark_orange));
                        passwordLine.
                                setBackgroundColor(getResources().getColor(R.color.state_gray));
                    } else {
                        usernameLine.
                                setBackgroundColor(getResources().getColor(R.color.state_gray));
                    }

                }
            });

            passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        passwordLine.
                                setBackgroundColor(getResources().getColor(R.color.dark_orange));
                        usernameLine.
                                setBackgroundColor(getResources().getColor(R.color.state_gray));
                    } else {
                        passwordLine.
                                setBackgroundColor(getResources().getColor(R.color.state_gray));
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /** Finds the views of the layout */
    public final void bindViews() {
        try {
            // Later methods use these fields without null checks, so each id must exist in
            // activity_login. If termsLink or candidateLayout is missing, the setText or
            // setVisibility call on it throws and the lookups after it are skipped by the catch.
            rootLayout = findViewById(R.id.rootlayout);
            titleText = findViewById(R.id.act_login_title_text);
            loginIdInput = findViewById(R.id.act_login_login_id_input);
            passwordInput = findViewById(R.id.act_login_password_input);
            loginButton = findViewById(R.id.act_login_login_button);
            termsCheckBox = findViewById(R.id.act_login_terms_checkbox);

            termsLink = findViewById(R.id.term_condition_tv);
            // The terms string resource holds HTML, so it is rendered through Html.fromHtml rather
            // than set as plain text.
            termsLink.setText(Html.fromHtml(getString(R.string.accept_terms_conditions)));
            usernameLine = findViewById(R.id.act_login_login_id_line);
            passwordLine = findViewById(R.id.act_login_password_line);
            passwordToggle = findViewById(R.id.act_login_password_toggle);
            passwordContainer = findViewById(R.id.act_login_password_container);
            candidateLayout = findViewById(R.id.act_login_new_candidate_layout);
            candidateHeader = findViewById(R.id.act_login_or_layout);
            candidateFooter = findViewById(R.id.act_login_create_pin_view);
            newCandidateLink = findViewById(R.id.act_login_create_pin_link);
            // The new-candidate block is shown in both modes. In mobile mode applyMobileNumberMode
            // hides only the link inside it.
            candidateLayout.setVisibility(View.VISIBLE);

            newCandidateLink.setText(Html.fromHtml("New candidate going to join Northwind? <br/><u><font color=\"red\">Click here</u></font>"));
            backButton = findViewById(R.id.back_button);
        } catch (Exception exp) {
            Logger.logError(TAG, exp);
        }
    }

    /** Applies the base activity's styling to the login views */
    public final void applyViewStyles() {
        try {
            // Passes the button, checkbox and terms link to the inherited styleView.
            styleView(loginButton);
            styleView(termsCheckBox);
            styleView(termsLink);
        } catch (Exception exp) {
            Logger.logError(TAG, exp);
        }
    }

    /** Initializes everything for the view */
    public final void setupViews() {
        try {
            // Applies styles first, then the click and focus listeners; all three steps expect
            // bindViews to have run.
            applyViewStyles();
            setClickListeners();
            setFocusListeners();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Gets intent extras and stores them in relevant fields
     */
    public final void readIntentExtras() {
        try {
            // hasIntentIds becomes true only when both "id" and "moduleId" are non-empty. It then
            // gates forwarding that pair to MotherActivity, PasswordActivity or OTPVerifyActivity.
            // With only one of them present, neither is forwarded.
            launchIntent = getIntent();
            mobileNumberMode = launchIntent.getBooleanExtra("mobileNumber", false);
            intentId = launchIntent.getStringExtra("id");
            intentModuleId = launchIntent.getStringExtra("moduleId");
            if (!TextUtils.isEmpty(intentId) && !TextUtils.isEmpty(intentModuleId)) {
                hasIntentIds = true;
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /** Applies view configuration for mobile number login mode */
    public final void applyMobileNumberMode() {
        try {
            // Mobile mode reuses the id field for the number. It retitles the screen, removes the
            // password container and the new-candidate link, clears the hint and shows the back
            // button. validateInput and the login button handler then skip the password.
            if (mobileNumberMode) {
                titleText.setText(getResources().getString(R.string.str_Enter_Mobile_Number));
                newCandidateLink.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                loginIdInput.setHint("");
                backButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /** Performs login and triggers module fetch if successful */
    public final void loginWithPassword() {
        try {
            // Refreshes the FCM token again before logging in; the fetch is asynchronous and is
            // not awaited.
            registerFcmToken();
            // Without a network only a toast is shown and no request is made.
            if (DisplayUtils.isNetworkAvailable()) {

                JSONObject loginParams = RequestBuilder.buildLoginParams
                        (loginIdInput.getText().toString(), passwordInput.getText().toString());

                String url = "https://portal.example/api/login/existing";
                LoginRequestTask requestTask = new LoginRequestTask(this, true,
                        getResources().getString(R.string.progress_login), loginParams, url, 2, TAG);
                // Runs the task on the shared thread pool where supported, so it does not queue
                // behind other AsyncTasks on the serial executor.
                if (UiUtils.isHoneycombOrAbove()) {
                    requestTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    requestTask.execute();
                }

                // The callback gets two strings: index 0 is the response body and index 1 the
                // authorization token. On a valid body the employee profile is stored first,
                // because fetchModules builds its URL from the user id that applyEmployeeDetails
                // saves. A missing token only shows a toast, and modules are still fetched. Any
                // server message is toasted whether or not the response was valid.
                requestTask.setResultCallback(new LoginRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String[] strings) {
                        try {
                            if (DisplayUtils.isValidResponse(strings[0])) {
                                applyEmployeeDetails(strings[0]);
                                if (!TextUtils.isEmpty(strings[1])) {
                                    // The token, its issue time and the cleared invalid-token flag
                                    // are written together, so the three values describe the same
                                    // token.
                                    ApplicationLoader.getInstance().getPreferences().setCbValue(strings[1]);
                                    ApplicationLoader.getInstance().getPreferences()
                                            .setLastAuthorizationTokenTime(System.currentTimeMillis());
                                    ApplicationLoader.getInstance().getPreferences()
                                            .setInValidToken(false);
                                } else {
                                    UiUtils.showToast(LoginActivity.this,
                                            "Unable to fetch Authorization-Token. Please try again!");
                                }
                                fetchModules();
                            }
                            if (!TextUtils.isEmpty(DisplayUtils.getResponseMessage(strings[0]))) {
                                UiUtils.showToast(LoginActivity.this, DisplayUtils.getResponseMessage(strings[0]));
                            }
                        } catch (Exception exp) {
                            Logger.logError(TAG, exp);
                        }
                    }
                });

            } else {
                UiUtils.showToast(LoginActivity.this,
                        getResources().getString(R.string.err_no_network));
            }
        } catch (Exception exp) {
            Logger.logError(TAG, exp);
        }
    }

    /** Initiates module list fetch after successful login */
    public final void fetchModules() {
        // Requests the modules for the stored user id; with no network nothing happens and no
        // screen is opened. A valid response goes to handleModulesResponse. An invalid response,
        // or an exception while handling it, still opens MotherActivity.
        if (DisplayUtils.isNetworkAvailable()) {

            String url = "https://portal.example/api/modules/" +
                    ApplicationLoader.getInstance().getPreferences().getUserId();
            ApiRequestTask requestTask = new ApiRequestTask(this, true,
                    getResources().getString(R.string.progress_wait), null, url,
                    0, TAG);
            // Run on the thread pool executor where supported
            if (UiUtils.isHoneycombOrAbove()) {
                requestTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
            } else {
                requestTask.execute();
            }
            requestTask.setResultCallback(new ApiRequestTask.ResultCallback() {
                @Override
                public void onResult(String result) {
                    try {
                        if (DisplayUtils.isValidResponse(result)) {
                            handleModulesResponse(result);
                        } else {
                            openMotherActivity();
                        }
                    } catch (Exception exp) {
                        Logger.logError(TAG, exp);
                        openMotherActivity();
                    }
                }
            });
        }
    }

    /**
     * Method used for parsing the json object used for add the objects in model list
     * @param result String object to parse
     */
    public  void handleModulesResponse(String result) {
        // Rebuilds the local module table from the response. Every existing module row is deleted
        // before new rows are inserted, so the table holds only what this response lists. Each
        // entry of "data" becomes a ModuleConfig. Optional parts (icon, unread count, filter and
        // tag fields, group id) are parsed in their own try blocks, so a bad value loses just that
        // part. A missing required key such as ModuleName throws to the outer catch, which opens
        // MotherActivity with only the modules saved so far.
        ArrayList<ModuleConfig> moduleConfigArrayList = new ArrayList<>();
        try {
            //Only handle a valid response
            if (!DisplayUtils.isValidResponse(result)) { return;  }
            JSONObject resultObj = new JSONObject(result);
            JSONArray modulesArray = resultObj.getJSONArray("data");
            //Removing all modules
            getContentResolver().delete(ModuleContract.CONTENT_URI, null, null);

            for (int i = 0; i < modulesArray.length(); i++) {
                JSONObject moduleJSONObj = modulesArray.getJSONObject(i);
                ModuleConfig mcfg = new ModuleConfig();
                mcfg.setmBroadcastID(moduleJSONObj.getString("ModuleID"));
                mcfg.setmName(moduleJSONObj.getString("ModuleName"));
                mcfg.setmClientName(moduleJSONObj.getString("ModuleClientName"));
                mcfg.setmColor(moduleJSONObj.getString("ModuleColor"));
                mcfg.setmPriority(moduleJSONObj.getString("ModulePriority"));
                try {
                    mcfg.setmIconURL(moduleJSONObj.getJSONObject("IconID").getString("IconRemoteURL"));
                    // The local icon path is built from the file name at the end of the remote
                    // URL. If IconID or its fields are missing, the exception is logged and the
                    // module is kept without those icon values.
                    mcfg.setmIconPath(DisplayUtils.buildIconPath(0, true,
                            DisplayUtils.fileNameFromUrl(mcfg.getmIconURL())));
                    mcfg.setmIconName(moduleJSONObj.getJSONObject("IconID").getString("IconName"));
                } catch (Exception ex) {
                    Logger.logError(TAG, ex);
                }
                try {
                    // A missing or non-numeric TotalUnread is logged and the unread count is left
                    // as ModuleConfig holds it.
                    mcfg.setmUnread(Integer.parseInt
                            (moduleJSONObj.getString("TotalUnread")));
                } catch (Exception ex) {
                    Logger.logError(TAG, ex);
                }
                try {
                    //To parse filter informations
                    mcfg.setIsFilterEnabled(moduleJSONObj.has("IsFilterEnabled") ? "" + moduleJSONObj.get("IsFilterEnabled") : "false");
                    mcfg.setTagTemplateType(moduleJSONObj.has("TagTemplateType") ? "" + moduleJSONObj.get("TagTemplateType") : "");
                    mcfg.setIsTagListEnabled(moduleJSONObj.has("IsTagListEnabled") ? "" + moduleJSONObj.get("IsTagListEnabled") : "false");
                    mcfg.setBroadcastTags(moduleJSONObj.has("BroadcastTags") ?
                            "" + moduleJSONObj.get("BroadcastTags") : "[]");
                } catch (Exception ex) {
                    Logger.logError(TAG, ex);
                }
                mcfg.setGroup(false);
                // Set group ID in case of group module
                try {
                    // An empty GroupID or the literal text "null" maps to "0", the same value
                    // group rows get. Any other value is kept, so "7" stays "7". A missing GroupID
                    // key throws and the group id stays unset.
                    mcfg.setmGroupId(!TextUtils.isEmpty(moduleJSONObj.getString("GroupID"))
                            && !moduleJSONObj.getString("GroupID").equalsIgnoreCase("null") ?
                            moduleJSONObj.getString("GroupID") : "0");
                } catch (Exception ex) {
                    Logger.logError(TAG, ex);
                }

                moduleConfigArrayList.add(mcfg);
                //Saving the values in database
                saveModuleConfig(mcfg);
            }
            try {
                //Get module group list
                JSONArray groupings = resultObj.getJSONObject("meta").getJSONArray("Groupings");
                for (int i = 0; i < groupings.length(); i++) {
                    JSONObject groupObj = groupings.getJSONObject(i);
                    ModuleConfig mcfg = new ModuleConfig();
                    mcfg.setmBroadcastID("G-" + groupObj.getString("GroupID"));
                    mcfg.setmName(groupObj.getString("GroupName"));
                    mcfg.setmClientName(groupObj.getString("GroupName"));
                    mcfg.setmPriority(groupObj.getString("Priority"));
                    mcfg.setmIconURL(groupObj.getJSONObject("IconID").getString("IconRemoteURL"));
                    mcfg.setmIconPath(DisplayUtils.buildIconPath(0, true,
                            DisplayUtils.fileNameFromUrl(mcfg.getmIconURL())));
                    mcfg.setmIconName(groupObj.getJSONObject("IconID").getString("IconName"));
                    mcfg.setmGroupId("0");
                    mcfg.setGroup(true);
                    moduleConfigArrayList.add(mcfg);
                    saveModuleConfig(mcfg);
                }
            } catch (Exception ex) {
                Logger.logError(TAG, ex);
            }

            //Remove deleted broadcasts
            try {
                // Deletion runs only when meta.DeletedBroadcasts exists and is not JSON null,
                // whose text form is "null". The org.json array is re-parsed into a Gson array
                // because BroadcastUtils.deleteBroadcasts takes that type.
                if (resultObj.getJSONObject("meta").has("DeletedBroadcasts") &&
                        !("" + resultObj.getJSONObject("meta").get("DeletedBroadcasts")).equals("null")) {
                    JSONArray deleted = resultObj.getJSONObject("meta").getJSONArray("DeletedBroadcasts");
                    BroadcastUtils.deleteBroadcasts(this, new JsonParser().parse(deleted.toString()).getAsJsonArray());
                }
            } catch (Exception ex) {
                Logger.logError(TAG, ex);
            }

            //Remove deleted comment items
            try {
                if (resultObj.getJSONObject("meta").has("DeletedCommentEntryIDs")) {
                    String deletedComments = "" + resultObj.getJSONObject("meta").get("DeletedCommentEntryIDs");
                    if (!deletedComments.equals("null")) {
                        ArrayList<String> list = new Gson().fromJson(deletedComments, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        // Builds one placeholder per id so the ids are bound as selection
                        // arguments. Three ids, for example, give "entryid IN (?,?,?)" with the
                        // three strings as arguments.
                        String placeholders = StringUtils.repeat("?", ",", list.size());
                        getContentResolver().delete(CommentContract.CONTENT_URI, "entryid IN (" + placeholders + ")",
                                list.toArray(new String[0]));
                    }
                }
            } catch (Exception ex) {
                Logger.logError(TAG, ex);
            }

            //Start download of all icons
            downloadModuleIcons(moduleConfigArrayList);
            //Saving the module configuration in application preference
            ApplicationLoader.getInstance().getPreferences().setModuleConfig(result);
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
            openMotherActivity();
        }
    }

    /**
     * Looks up the employee by the entered login id for mobile login
     */
    public final void requestEmployeeByMobile() {
        // Looks up the entered value on the server and does nothing when the field is empty or
        // there is no network. The typed text is appended to the URL path as is. A valid response
        // goes to navigateAfterLookup, and any message in the response is toasted either way.
        try {
            if (!TextUtils.isEmpty(loginIdInput.getText().toString()) && DisplayUtils.isNetworkAvailable()) {
                String url = "https://portal.example/api/login/employee/" + loginIdInput.getText().toString();
                ApiRequestTask requestTask = new ApiRequestTask(this, true,
                        getResources().getString(R.string.progress_wait), null, url,
                        0, TAG);
                if (UiUtils.isHoneycombOrAbove()) {
                    requestTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
                } else {
                    requestTask.execute();
                }

                requestTask.setResultCallback(new ApiRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            if (DisplayUtils.isValidResponse(result)) {
                                navigateAfterLookup(result);
                            }
                            if (!TextUtils.isEmpty(DisplayUtils.getResponseMessage(result))) {
                                UiUtils.showToast(LoginActivity.this, DisplayUtils.getResponseMessage(result));
                            }
                        } catch (Exception ex) {
                            Logger.logError(TAG, ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /**
     * Method to download the icons on loading
     * @param mcs List of ModuleConfig object
     */
    public final void downloadModuleIcons(ArrayList<ModuleConfig> mcs) {
        try {
            // Starts one Picasso load per module that has a non-empty icon path. Each Target
            // writes the bitmap to its own module's path once loaded, and load failures are
            // ignored.
            for (int i = 0; i < mcs.size(); i++) {
                final String imgPath = mcs.get(i).getmIconPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                DisplayUtils.saveBitmap(bitmap, imgPath);
                            } catch (Exception ex) {
                                Logger.logError(TAG, ex);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    iconTargets.add(target);
                    Picasso.get().load(mcs.get(i).getmIconURL()).into(target);
                }
            }
            // MotherActivity opens as soon as the loads are queued, without waiting for any
            // download. The catch opens it too, so a failure here still moves past the login
            // screen.
            openMotherActivity();
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
            openMotherActivity();
        }
    }

    /**
     * Method for open mother activity
     */
    public final void openMotherActivity() {
        try {
            Intent openMotherActivity;
            // isMPinSet is set only by applyEmployeeDetails during password login; otherwise its
            // default false applies.
            if (isMPinSet && !TextUtils.isEmpty(ApplicationLoader.getInstance().getPreferences().getUserMpin())) {
                openMotherActivity = new Intent(LoginActivity.this, MotherActivity.class);
            } else {
                openMotherActivity = new Intent(LoginActivity.this, MotherActivity.class);
            }
            if (hasIntentIds) {
                openMotherActivity.putExtra("id", intentId);
                openMotherActivity.putExtra("moduleId", intentModuleId);
            }
            // The mPin extra is 2 with isToVerify true when the employee has an MPIN, otherwise 0
            // with false. The flags clear the task, so the login screen is not left behind
            // MotherActivity.
            openMotherActivity.putExtra("mPin", isMPinSet ? 2 : 0);
            openMotherActivity.putExtra("isToVerify", isMPinSet ? true : false);
            openMotherActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(openMotherActivity);
            UiUtils.applyForwardTransition(LoginActivity.this);
            finish();
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /**
     * Method used for parsing the details of an Employee from json object
     * @param response String object to parse
     */
    public final void applyEmployeeDetails(String response) {
        // Reads the first element of the response's "data" array. Each profile value is written to
        // preferences only when it is non-empty and not the text "null" (case-insensitive), so a
        // missing field keeps whatever was stored before. If parsing fails the method returns
        // early and leaves isMPinSet and the stored MPIN untouched.
        EmployeeDetail employeeDetail;
        try {
            JsonParser parser = new JsonParser();
            JsonObject dataObject = parser.parse(response).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            employeeDetail = new EmployeeDetail(dataObject);
            String employeeId = employeeDetail.getEmployeeID();
            String employeeName = employeeDetail.getEmployeeName();
            String employeeMobileNumber = employeeDetail.getEmployeeMobileNumber();
            String employeeEmailAddress = employeeDetail.getEmployeeEmailAddress();
            String employeeEmployeeID = employeeDetail.getEmployeeEmployeeID();
            String employeeRole = employeeDetail.getEmployeeRole();
            String employeeDateOfJoining = employeeDetail.getEmployeeDateOfJoining();
            String employeeDateOfBirth = employeeDetail.getEmployeeDateOfBirth();
            String employeeQRCodeURL = employeeDetail.getEmployeeQRCodeURL();
            String employeeProfilePictureURL = employeeDetail.getEmployeeProfilePictureURL();
            String employeeManagerName = employeeDetail.getEmployeeManagerName();
            String employeeLOBId = employeeDetail.getLOBID();
            String appFeedbackGiven = employeeDetail.getIsAppFeedbackGiven();

            if (!TextUtils.isEmpty(employeeId) && !employeeId.equalsIgnoreCase("null")) {
                // The employee id is stored three times: as the user id that fetchModules puts in
                // its URL, as the access token and as the temp user id.
                ApplicationLoader.getInstance().getPreferences().setUserId(employeeId);
                ApplicationLoader.getInstance().getPreferences().setAccessToken(employeeId);
                //To set temp user id which is logged user id
                ApplicationLoader.getInstance().getPreferences().setTempUserId(employeeId);
            }

            if (!TextUtils.isEmpty(employeeName) && !employeeName.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDisplayName(employeeName);
            }

            if (!TextUtils.isEmpty(employeeMobileNumber) && !employeeMobileNumber.equalsIgnoreCase("null")) {
                // The mobile number also becomes the stored user name.
                ApplicationLoader.getInstance().getPreferences().setUserMobileNumber(employeeMobileNumber);
                ApplicationLoader.getInstance().getPreferences().setUserName(employeeMobileNumber);
            }

            if (!TextUtils.isEmpty(employeeEmailAddress) && !employeeEmailAddress.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserEmailAddress(employeeEmailAddress);
            }

            if (!TextUtils.isEmpty(employeeEmployeeID) && !employeeEmployeeID.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserEmployeeId(employeeEmployeeID);
            }

            if (!TextUtils.isEmpty(employeeQRCodeURL) && !employeeQRCodeURL.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserQrCodeImageLink(employeeQRCodeURL);
            }

            if (!TextUtils.isEmpty(employeeDateOfJoining) && !employeeDateOfJoining.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDoj(employeeDateOfJoining);
            }

            if (!TextUtils.isEmpty(employeeDateOfBirth) && !employeeDateOfBirth.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserDob(employeeDateOfBirth);
            }

            if (!TextUtils.isEmpty(employeeRole) && !employeeRole.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserRole(employeeRole);
            }

            if (!TextUtils.isEmpty(employeeProfilePictureURL) && !employeeProfilePictureURL.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserProfileImageLink(employeeProfilePictureURL);
            }

            if (!TextUtils.isEmpty(employeeManagerName) && !employeeManagerName.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setEmployeeSupervisor(employeeManagerName);
            }

            if (!TextUtils.isEmpty(employeeLOBId) && !employeeLOBId.equalsIgnoreCase("null")) {
                ApplicationLoader.getInstance().getPreferences().setUserLob(employeeLOBId);
            }

            // Only "1" marks the app as rated; any other value leaves the stored flag unchanged.
            if (!TextUtils.isEmpty(appFeedbackGiven) && appFeedbackGiven.equalsIgnoreCase("1")) {
                ApplicationLoader.getInstance().getPreferences().setAppRated(true);
            }

            //Time used for the app rate pop-up
            ApplicationLoader.getInstance().getPreferences().setAppRatePopUpTime(System.currentTimeMillis());
            // Marks the user type "existing"; the mobile lookup path stores the server's
            // EmployeeType instead.
            ApplicationLoader.getInstance().getPreferences().setUserType("existing");
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
            return;
        }
        //Mpin value
        try {
            // Boolean.parseBoolean returns true only for "true", ignoring case. Null or any other
            // text means no MPIN, and the stored MPIN is then cleared to an empty string.
            isMPinSet = Boolean.parseBoolean(employeeDetail.getIsSetMPin());
            ApplicationLoader.getInstance().getPreferences().setUserMpin(isMPinSet ? employeeDetail.getEmployeeMPin() : "");
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
        try {
            ApplicationLoader.getInstance().getPreferences().setAttemptedToLoginDidntReceiveOtp(true);
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /**
     * Stores the looked-up employee and opens the password or OTP screen
     * @param response String object
     */
    public final void navigateAfterLookup(String response) {
        try {
            // An empty response does nothing. Otherwise the entered number becomes the user name,
            // and profile verification is marked pending before the employee type is read.
            if (!TextUtils.isEmpty(response)) {
                ApplicationLoader.getInstance().getPreferences().setUserName(loginIdInput.getText().toString());
                ApplicationLoader.getInstance().getPreferences().setLastBootDevice(System.currentTimeMillis());
                ApplicationLoader.getInstance().getPreferences().setProfileVerificationPending(true);
                ApplicationLoader.getInstance().getPreferences().setUserType("preboarding");
                JSONObject responseObj = new JSONObject(response);
                // data.EmployeeType picks the next screen: "existing" in any case opens
                // PasswordActivity, and any other value opens OTPVerifyActivity. The temporary
                // "preboarding" user type set above is then replaced by this value.
                String type = responseObj.getJSONObject("data").getString("EmployeeType");
                Intent openOTPVerify;
                if (type.equalsIgnoreCase("existing")) {
                    openOTPVerify = new Intent(LoginActivity.this, PasswordActivity.class);
                } else {
                    openOTPVerify = new Intent(LoginActivity.this, OTPVerifyActivity.class);
                }
                if (hasIntentIds) {
                    openOTPVerify.putExtra("id", intentId);
                    openOTPVerify.putExtra("moduleId", intentModuleId);
                }
                openOTPVerify.putExtra("isFromLogin", true);
                ApplicationLoader.getInstance().getPreferences().setUserType(type);
                openOTPVerify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(openOTPVerify);
                UiUtils.applyForwardTransition(LoginActivity.this);
                finish();
            }
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /** Displays a Snackbar until update completion. */
    public final void showUpdateSnackbar() {
        // LENGTH_INDEFINITE keeps the message on screen until its restart action is tapped. The
        // action calls completeUpdate to install the downloaded update.
        Snackbar update_snackbar = Snackbar.make(rootLayout, getString(R.string.update_message), Snackbar.LENGTH_INDEFINITE);
        update_snackbar.setAction(getString(R.string.restart), this::completeUpdate);
        update_snackbar.setActionTextColor(getResources().getColor(R.color.snackbar_action));
        update_snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only results for updateRequestCode are handled. A cancel records the "app_update"
            // hit, so onCreate waits for it to expire before asking again. A failed in-app update
            // shows a toast. Success needs nothing here, because install progress arrives through
            // installStateListener.
            if (requestCode == updateRequestCode) {
                if (resultCode == RESULT_CANCELED) {
                    ApplicationLoader.getInstance().getPreferences().setLastHit("app_update");
                } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    // In-app update failed
                    UiUtils.showToast(this, getString(R.string.update_failed));
                }
            }
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /** Requests runtime permissions if required */
    public final void requestPermissions() {
        try {
            // When runtime permissions apply, this first asks for storage and phone-state access
            // together with request code 15 if both are missing. It then asks for each one still
            // not granted with code 12. onRequestPermissionsResult accepts those two codes.
            if (UiUtils.isRuntimePermissionNeeded()) {
                //Storage and phone state permissions
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED)) {
                    PermissionRequester.request(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE},
                            15);
                }
                if((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    PermissionRequester.request(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            12);
                }
                if((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    PermissionRequester.request(this, new String[]{
                                    Manifest.permission.READ_PHONE_STATE},
                            12);
                }
            }
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /** Fetches the FCM token and stores it in the app preferences */
    public final void registerFcmToken() {
        try {
            // The token arrives asynchronously. A failed task is only logged, and only a non-empty
            // token is stored, so a failure keeps the previously saved token.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                //if there are some problems with firebase
                                Logger.logDebug(TAG, "FCM Registration Token : failed");
                                return;
                            }
                            InstanceIdResult result = task.getResult();
                            if (result != null) {
                                String token = result.getToken();
                                Logger.logDebug(TAG, "FCM Registration Token : received");
                                if (!TextUtils.isEmpty(token)) {
                                    ApplicationLoader.getInstance().getPreferences()
                                            .setFcmRegistrationToken(token);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Validates login and password inputs */
    public final boolean validateInput() {
        try {
            // Returns true when the id field has text and, outside mobile mode, the password also
            // has text. Otherwise it shows a toast naming the empty field and returns false. An id
            // with an empty password gives false and the password toast in password mode, while
            // the same input gives true in mobile mode.
            if (!TextUtils.isEmpty(loginIdInput.getText().toString())) {
                if (mobileNumberMode) {
                    return true;
                } else if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                    return true;
                } else {
                    UiUtils.showToast(this, "Please enter valid windows password");
                    return false;
                }
            } else {
                if (mobileNumberMode) {
                    UiUtils.showToast(this, "Please enter valid mobile number");
                } else {
                    UiUtils.showToast(this, "Please enter valid windows login id");
                }
                return false;
            }
        } catch (Exception exp) {
            Logger.logError(TAG, exp);
            return false;
        }
    }

    /** Saves the module into the database */
    public final void saveModuleConfig(ModuleConfig config) {
        try {
            // Maps one ModuleConfig to one row. The color goes into both the icon-color and color
            // columns, and isGroup is written as "1" or "0".
            ContentValues moduleConfig = new ContentValues();
            moduleConfig.put("_module_id", config.getmBroadcastID());
            moduleConfig.put("_module_name", config.getmName());
            moduleConfig.put("_module_client_name", config.getmClientName());
            moduleConfig.put("_module_icon_color", config.getmColor());
            moduleConfig.put("_module_icon_path", config.getmIconPath());
            moduleConfig.put("_module_icon_url", config.getmIconURL());
            moduleConfig.put("_module_priority", config.getmPriority());
            moduleConfig.put("_module_group_id", config.getmGroupId());
            moduleConfig.put("_module_color", config.getmColor());
            moduleConfig.put("_module_icon_name", config.getmIconName());
            moduleConfig.put("_module_is_group", config.isGroup() ? "1" : "0");
            moduleConfig.put("_module_unread", config.getmUnread());
            moduleConfig.put("_module_tag_template_type", config.getTagTemplateType());
            moduleConfig.put("_module_is_tag_list_enabled", config.getIsTagListEnabled());
            moduleConfig.put("_module_is_filter_enabled", config.getIsFilterEnabled());
            moduleConfig.put("_module_broadcast_tags", config.getBroadcastTags());

            // Insert failures are only logged, so a failing module is missing from the table while
            // the others are still saved.
            getContentResolver().insert(ModuleContract.CONTENT_URI, moduleConfig);
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    /** Registers for install state updates and checks for an available update */
    public final void checkForAppUpdate() {
        // Assigns the shared appUpdateManager and listener that onResume, onDestroy,
        // completeUpdate and resumeFlexibleUpdate use. This runs only when onCreate's expiry check
        // passes.
        appUpdateManager = UpdateManagers.create(this);
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // DOWNLOADED shows the restart snackbar, INSTALLED unregisters this listener, and
                // any other status is only logged.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    // Downloaded
                    showUpdateSnackbar();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    // Installed
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(installStateListener);
                    }
                } else {
                    Log.e(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
                }
            }
        };
        // The listener must be registered for the restart snackbar to appear when a flexible
        // download finishes; onDestroy removes it again.
        appUpdateManager.registerListener(installStateListener);

        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateAvailable);
    }

    /**
     * Handles the fetched app update info.
     * @param appUpdateInfo The update info
     */
    private void onUpdateAvailable(AppUpdateInfo appUpdateInfo) {
        // Update available and flexible update (type 0) allowed
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            // Starts the flexible update flow; its result comes back to onActivityResult under
            // updateRequestCode.
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,
                        LoginActivity.this, updateRequestCode);

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // Update already downloaded
            showUpdateSnackbar();
        } else {
            // Remaining cases, such as no update being available or flexible updates not being
            // allowed, are only logged.
            Log.e(TAG, "checkForAppUpdateAvailability: something else");
        }
    }

    /**
     * Resumes an update flow that is still in progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume re-queries the update info, so a flexible update started by the app and
            // still in progress is picked up again. This uses appUpdateManager, which only
            // checkForAppUpdate assigns.
            Analytics.trackScreen("Login", this);
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(appUpdateInfo -> {
                        resumeFlexibleUpdate(appUpdateInfo);
                    });
        } catch (Exception ex) {
            Logger.logError(TAG, ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appUpdateManager != null) {
            // Unregistering stops install state callbacks from reaching this activity after it is
            // destroyed.
            appUpdateManager.unregisterListener(installStateListener);
        }
    }

    /** If a developer triggered update is in progress,
     * restarts its flexible update flow. */
    private void resumeFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        // Only the in-progress case restarts the flow, with the same request code, so
        // onActivityResult still handles its result.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,
                        LoginActivity.this, updateRequestCode);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes the downloaded flexible update.
     */
    private void completeUpdate(View view) {
        if (appUpdateManager != null) {
            // The null check covers an activity in which the update check never ran.
            appUpdateManager.completeUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // In mobile mode back relaunches a plain LoginActivity, returning to the password
            // form; otherwise the screen just closes.
            if (mobileNumberMode) {
                this.finish();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                this.finish();
            }
            UiUtils.applyBackTransition(this);
        } catch (Exception Ex) {
            Logger.logError(TAG, Ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the two codes used by requestPermissions, with a non-empty result array, are
        // examined; the first entry belongs to the first permission asked for.
        if ((requestCode == 12 || requestCode == 15) && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    @Override
    public void applyWindowFlags() {
        // FLAG_SECURE keeps the screen out of screenshots and off non-secure displays unless
        // AppFlags.secureScreenDisabled is set. onCreate applies it right after setContentView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !AppFlags.secureScreenDisabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static String getLogTag() {
        return TAG;
    }
}
