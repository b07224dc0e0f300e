/*
 * Keeps the app's persistent state in two private SharedPreferences files: a main store for user
 * profile text, tokens, configuration JSON, module ids, flags, timestamps and per-module limits,
 * and a second store for a few values that resetSession does not clear. Each setter opens an
 * editor on one store, writes under a fixed or composed key and saves it, mostly with a
 * synchronous commit; setFeedbackTypes only applies. Getters return a fixed default, such as null,
 * "{}", -1, 0 or a boolean, when their key is absent. resetSession clears the main store and
 * writes back a chosen few values. setInValidToken can trigger that reset, wipe the cache and the
 * app directory and restart at the splash screen, at most once per 8 seconds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.beans.Actions;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Calendar;

/**
 * resetSession, setNotificationUnreadCount and setInValidToken reach preferences through
 * ApplicationLoader.getInstance().getAppPreferences() rather than through this, so they act on the
 * stores of that shared instance.
 */
public class AppPreferences {

    /**
     * Main store; resetSession removes every key here except the values it writes back.
     */
    public SharedPreferences prefs;
    /**
     * Second store, which resetSession does not clear, so the quiz attempt, app-rated flag,
     * feedback types, temp user id and invalid-token flag kept here survive a session reset.
     */
    public SharedPreferences tempPrefs;
    /**
     * Shared by the setters: each one replaces it with a fresh editor before writing, so it only
     * holds the editor from the latest call.
     */
    public SharedPreferences.Editor editor;
    /**
     * Same pattern as editor, used by most of the setters that write to tempPrefs.
     */
    public SharedPreferences.Editor tempEditor;
    /**
     * Milliseconds of the last invalid-token logout that setInValidToken acted on. It starts at 0,
     * so the first call passes the 8-second check, and it lives only in memory, so each new
     * instance starts again at 0.
     */
    public long lastLogoutTime=0;



    /**
     * Both stores are opened here and nowhere else, and every accessor uses the fields without a
     * null check, so an instance is only usable through this constructor.
     */
    public AppPreferences(Context context) {
        String package_name = "com.example.app";
        package_name = package_name.replaceAll(".", "");
        prefs = context.getSharedPreferences(package_name + "Cache", Context.MODE_PRIVATE);
        tempPrefs = context.getSharedPreferences(package_name + "tempCache", Context.MODE_PRIVATE);
    }

    /**
     * resetSession uses this to clear the whole main store in one commit.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Clears the cached preferences while keeping the action ids, the login and module
     * configuration and the FCM registration token.
     */
    public void resetSession() {
        // These three values are read before the clear, which would erase them.
        // getApplicationActionId returns "{}" when unset, and that exact text is the only value
        // treated as having no actions; any other stored text must parse as a JSON object, or Gson
        // throws before anything is cleared.
        String applicationActionId = ApplicationLoader.getInstance().getAppPreferences().getApplicationActionId();
        String loginConfiguration = ApplicationLoader.getInstance().getAppPreferences().getLoginConfiguration();
        String moduleConfig = ApplicationLoader.getInstance().getAppPreferences().getModuleConfig();
        if (!applicationActionId.equalsIgnoreCase("{}")) {
            // Feeds the parsed actions to the Actions singleton while the old store is still
            // intact.
            Actions.getInstance().dataSetter(new JsonParser().parse(applicationActionId).getAsJsonObject());
        }
        // Kept whatever the action id holds; it is null if no token was ever stored.
        String fcmToken = ApplicationLoader.getInstance().getAppPreferences().getFcmRegistrationToken();
        // commit writes synchronously, so the writes below land in a store that is already empty;
        // tempPrefs is not touched.
        SharedPreferences.Editor prefsEditor = ApplicationLoader.getInstance().getAppPreferences().getPreferences().edit();
        prefsEditor.clear();
        prefsEditor.commit();
        // Login and module configuration come back only together with a real action id. If the id
        // was "{}", they are dropped with everything else, and getLoginConfiguration then reads
        // its "{}" default.
        if (!applicationActionId.equalsIgnoreCase("{}")) {
            Actions.getInstance().dataSetter(new JsonParser().parse(applicationActionId).getAsJsonObject());
            ApplicationLoader.getInstance().getAppPreferences().setApplicationActionId(applicationActionId);
            ApplicationLoader.getInstance().getAppPreferences().setLoginConfiguration(loginConfiguration);
            // getModuleConfig defaults to null, and SharedPreferences treats putString with a null
            // value as removing the key, so a module config that was never set stays unset.
            ApplicationLoader.getInstance().getAppPreferences().setModuleConfig(moduleConfig);
        }
        // A null token, in the same way, just leaves the key absent.
        ApplicationLoader.getInstance().getAppPreferences().setFcmRegistrationToken(fcmToken);
        // Called last, once the main store holds only the values written back above.
        SessionManager.getInstance().clearSession();
    }

    public void setUserType(String userType) {
        editor = prefs.edit();
        editor.putString("_userType_", userType);
        editor.commit();
    }

    public String getUserType() {
        // Defaults to "existing" when no type has been stored.
        return prefs.getString("_userType_", "existing");
    }

    public void setUserId(String id) {

        editor = prefs.edit();
        // The value goes through echoText, which returns it unchanged, so the stored text equals
        // the argument.
        editor.putString("_userId_", echoText(id));
        editor.commit();
    }

    public String getUserId() {
        // Returns null when no id is stored; the result of echoValue is discarded, so the returned
        // text is exactly what getString read.
        String id = prefs.getString("_userId_", null);
        if (id != null) {
            echoValue(id);
        }
        return id;
    }

    public void setUserName(String name) {
        editor = prefs.edit();
        editor.putString("_userName_", echoText(name));
        editor.commit();
    }

    public String getUserName() {
        String name = prefs.getString("_userName_", null);
        if (name != null) {
            echoValue(name);
        }
        return name;
    }

    /**
     * Returns its argument unchanged; the getters call it on non-null values they have just read.
     */
    public final String echoValue(String value) {

        return value;
    }

    /**
     * Returns its argument unchanged; the setters pass values through it before putString.
     */
    public final String echoText(String value) {

        return value;
    }

    public void setUserDisplayName(String displayName) {
        editor = prefs.edit();
        editor.putString("userDisplayName", echoText(displayName));
        editor.commit();
    }

    public String getUserDisplayName() {
        String displayName = prefs.getString("userDisplayName", null);
        if (displayName != null) {
            echoValue(displayName);
        }
        return displayName;
    }

    public void setUserEmailAddress(String emailAddress) {
        editor = prefs.edit();
        editor.putString("userEmailAddress", echoText(emailAddress));
        editor.commit();
    }

    public String getUserEmailAddress() {
        String emailAddress = prefs.getString("userEmailAddress", null);
        if (emailAddress != null) {
            echoValue(emailAddress);
        }
        return emailAddress;
    }

    public void setUserMobileNumber(String mobileNumber) {
        editor = prefs.edit();
        editor.putString("userMobileNumber", echoText(mobileNumber));
        editor.commit();
    }

    public String getUserMobileNumber() {
        String mobileNumber = prefs.getString("userMobileNumber", null);
        if (mobileNumber != null) {
            echoValue(mobileNumber);
        }
        return mobileNumber;
    }

    public void setUserQrCodeImageLink(String qrCodeImageLink) {
        editor = prefs.edit();
        editor.putString("userQRCodeImageLink", echoText(qrCodeImageLink));
        editor.commit();
    }

    public String getUserQrCodeImageLink() {
        String qrCodeImageLink = prefs.getString("userQRCodeImageLink", null);
        if (qrCodeImageLink != null) {
            echoValue(qrCodeImageLink);
        }
        return qrCodeImageLink;
    }

    public void setUserProfileImageLink(String profileImageLink) {
        editor = prefs.edit();
        editor.putString("userProfileImageLink", echoText(profileImageLink));
        editor.commit();
    }

    public String getUserProfileImageLink() {
        String profileImageLink = prefs.getString("userProfileImageLink", null);
        if (profileImageLink != null) {
            echoValue(profileImageLink);
        }
        return profileImageLink;
    }

    public void setUserProfileImagePath(final String profileImagePath) {
        editor = prefs.edit();
        editor.putString("userProfileImagePath", echoText(profileImagePath));
        editor.commit();
    }

    public void setUserMpin(String mpin) {
        editor = prefs.edit();
        editor.putString("userMPIN", echoText(mpin));
        editor.commit();
    }

    /**
     * Returns null when no MPIN is stored; resetSession clears it along with the other user
     * fields.
     */
    public String getUserMpin() {
        String mpin = prefs.getString("userMPIN", null);
        if (mpin != null) {
            echoValue(mpin);
        }
        return mpin;
    }

    /**
     * Kept under its own key, separate from the regular MPIN, so setting one does not change the
     * other.
     */
    public void setUserTempMpin(String tempMpin) {
        editor = prefs.edit();
        editor.putString("userTempMPIN", echoText(tempMpin));
        editor.commit();
    }

    public String getUserTempMpin() {
        String tempMpin = prefs.getString("userTempMPIN", null);
        if (tempMpin != null) {
            echoValue(tempMpin);
        }
        return tempMpin;
    }

    public void setUserDoj(String doj) {
        editor = prefs.edit();
        editor.putString("userDOJ", echoText(doj));
        editor.commit();
    }

    public String getUserDoj() {
        String doj = prefs.getString("userDOJ", null);
        if (doj != null) {
            echoValue(doj);
        }
        return doj;
    }


    public void setUserDob(String dob) {
        editor = prefs.edit();
        editor.putString("userDOB", echoText(dob));
        editor.commit();
    }

    public void setUserEmployeeId(String employeeId) {
        editor = prefs.edit();
        editor.putString("userEmployeeId", echoText(employeeId));
        editor.commit();
    }

    public String getUserEmployeeId() {
        String employeeId = prefs.getString("userEmployeeId", null);
        if (employeeId != null) {
            echoValue(employeeId);
        }
        return employeeId;
    }

    public void setUserLocation(String location) {
        editor = prefs.edit();
        editor.putString("userLocation", echoText(location));
        editor.commit();
    }

    public void setUserDesignation(String designation) {
        editor = prefs.edit();
        editor.putString("userDesignation", designation);
        editor.commit();
    }

    public void setUserLob(String lob) {
        editor = prefs.edit();
        editor.putString("UserLOB", lob);
        editor.commit();
    }

    /**
     * One of the few main-store values that resetSession writes back after clearing.
     */
    public void setFcmRegistrationToken(String fcmToken) {
        editor = prefs.edit();
        editor.putString("FCMRegistrationToken", echoText(fcmToken));
        editor.commit();
    }

    public String getFcmRegistrationToken() {
        String fcmToken = prefs.getString("FCMRegistrationToken", null);
        if (fcmToken != null) {
            echoValue(fcmToken);
        }
        return fcmToken;
    }

    /**
     * Defaults to "en"; no setter for this key appears among these methods.
     */
    public String getAppLanguageCode() {
        return prefs.getString("appLanguageCode", "en");
    }

    /**
     * Stored as raw JSON text; resetSession parses it and keeps it across a reset.
     */
    public void setApplicationActionId(String appActionResponseId) {
        editor = prefs.edit();
        editor.putString("ApplicationActionId", appActionResponseId);
        editor.commit();
    }

    public String getApplicationActionId() {
        // The "{}" default is the same literal that resetSession compares against to skip parsing
        // and restoring.
        return prefs.getString("ApplicationActionId", "{}");
    }

    public void setApplicationManagerDashboard(String appMgrDashboard) {
        editor = prefs.edit();
        editor.putString("ApplicationManagerDashboard", appMgrDashboard);
        editor.commit();
    }

    public String getApplicationManagerDashboard() {
        return prefs.getString("ApplicationManagerDashboard", "{}");
    }

    public void setMetaProductLibrary(String metaProductLibrary) {
        editor = prefs.edit();
        editor.putString("metaProductLibrary", metaProductLibrary);
        editor.commit();
    }

    public String getMetaProductLibrary() {
        return prefs.getString("metaProductLibrary", "{}");
    }


    /**
     * resetSession restores this only when a real action id is also stored.
     */
    public void setLoginConfiguration(String loginConfiguration) {
        editor = prefs.edit();
        editor.putString("LoginConfiguration", loginConfiguration);
        editor.commit();
    }

    public String getLoginConfiguration() {
        return prefs.getString("LoginConfiguration", "{}");
    }

    public void setModuleConfig(String moduleConfig) {
        editor = prefs.edit();
        editor.putString("ModuleConfig", moduleConfig);
        editor.commit();
    }

    public String getModuleConfig() {
        // Defaults to null, unlike the other configuration getters here, which default to "{}", so
        // callers must handle null.
        return prefs.getString("ModuleConfig", null);
    }

    public void setEmployeeBrand(String employeeBrand) {
        editor = prefs.edit();
        editor.putString("EmployeeBrand", employeeBrand);
        editor.commit();
    }

    public void setEmployeeStore(String employeeStore) {
        editor = prefs.edit();
        editor.putString("EmployeeStore", employeeStore);
        editor.commit();
    }

    public void setEmployeeSupervisor(String employeeSupervisor) {
        editor = prefs.edit();
        editor.putString("EmployeeSupervisor", employeeSupervisor);
        editor.commit();
    }

    public void setAppProfileConfiguration(String appProfileConfiguration) {
        editor = prefs.edit();
        editor.putString("AppProfileConfiguration", appProfileConfiguration);
        editor.commit();
    }

    public String getAppProfileConfiguration() {
        // new JsonObject().toString() produces "{}", the same default text as the other
        // configuration getters.
        return prefs.getString("AppProfileConfiguration", new JsonObject().toString());
    }

    public void setUserRole(String user_role) {
        editor = prefs.edit();
        editor.putString("UserRole", user_role);
        editor.commit();
    }

    /**
     * setNotificationUnreadCount sets this to true when the count changes; it becomes false only
     * when a caller passes false.
     */
    public void setUnreadTagCall(boolean unreadTagCall) {
        editor = prefs.edit();
        editor.putBoolean("UnreadTagCall", unreadTagCall);
        editor.apply();
        editor.commit();
    }

    public boolean isUnreadTagCall() {
        return prefs.getBoolean("UnreadTagCall", false);
    }

    public void setNotificationId(int notificationId) {
        editor = prefs.edit();
        editor.putInt("NotificationId", notificationId);
        editor.commit();
    }

    public int getNotificationId() {
        return prefs.getInt("NotificationId", 434);
    }

    public void setNotificationUnreadCount(int unreadCount) {
        // The old count must be read before the write; if it were read afterwards, the comparison
        // would always see the new value and never mark a change.
        int previousCount = getNotificationUnreadCount();
        editor = prefs.edit();
        editor.putInt("NotificationUnreadCount", unreadCount);
        editor.apply();
        editor.commit();
        // A changed count marks the tag call as unread
        if (unreadCount != previousCount) {
            // Equal counts, for example 3 then 3 again, leave the flag as it was; this branch only
            // ever sets it to true.
            ApplicationLoader.getInstance().getAppPreferences().setUnreadTagCall(true);
        }
    }

    public int getNotificationUnreadCount() {
        // 0 when never stored, so a first call with 0 does not raise the flag, while a first call
        // with 2 does.
        return prefs.getInt("NotificationUnreadCount", 0);
    }

    /**
     * The module id setters and getters share one pattern: each id is stored under its own fixed
     * key, and each getter returns -1 when no id has been stored.
     */
    public void setModuleIdTodo(int moduleIdTodo) {
        editor = prefs.edit();
        editor.putInt("ModuleIdTodo", moduleIdTodo);
        editor.commit();
    }

    public int getModuleIdTodo() {
        return prefs.getInt("ModuleIdTodo", -1);
    }

    public void setModuleIdAward(int moduleIdAward) {
        editor = prefs.edit();
        editor.putInt("ModuleIdAward", moduleIdAward);
        editor.commit();
    }

    public int getModuleIdAward() {
        return prefs.getInt("ModuleIdAward", -1);
    }

    public void setModuleIdCertificate(int moduleIdCertificate) {
        editor = prefs.edit();
        editor.putInt("ModuleIdCertificate", moduleIdCertificate);
        editor.commit();
    }

    public int getModuleIdCertificate() {
        return prefs.getInt("ModuleIdCertificate", -1);
    }

    public void setModuleIdCustomTodo(int moduleIdCustomTodo) {
        editor = prefs.edit();
        editor.putInt("ModuleIdCustomTodo", moduleIdCustomTodo);
        editor.commit();
    }

    public int getModuleIdCustomTodo() {
        return prefs.getInt("ModuleIdCustomTodo", -1);
    }

    public void setModuleIdCustomLeaderboard(int moduleIdCustomLeaderboard) {
        editor = prefs.edit();
        editor.putInt("ModuleIdCustomLeaderboard", moduleIdCustomLeaderboard);
        editor.commit();
    }

    public int getModuleIdCustomLeaderboard() {
        return prefs.getInt("ModuleIdCustomLeaderboard", -1);
    }

    public void setModuleIdCustomTodoApproval(int moduleIdCustomTodoApproval) {
        editor = prefs.edit();
        editor.putInt("ModuleIdCustomTodoApproval", moduleIdCustomTodoApproval);
        editor.commit();
    }

    public int getModuleIdCustomTodoApproval() {
        return prefs.getInt("ModuleIdCustomTodoApproval", -1);
    }

    public void setModuleIdBirthday(int moduleIdBirthday) {
        editor = prefs.edit();
        editor.putInt("ModuleIdBirthday", moduleIdBirthday);
        editor.commit();
    }

    public int getModuleIdBirthday() {
        return prefs.getInt("ModuleIdBirthday", -1);
    }

    public void setModuleIdEvent(int moduleIdEvent) {
        editor = prefs.edit();
        editor.putInt("ModuleIdEvent", moduleIdEvent);
        editor.commit();
    }

    public int getModuleIdEvent() {
        return prefs.getInt("ModuleIdEvent", -1);
    }

    public void setModuleIdEventAttendance(int moduleIdEventAttendance) {
        editor = prefs.edit();
        editor.putInt("ModuleIdEventAttendance", moduleIdEventAttendance);
        editor.commit();
    }

    public int getModuleIdEventAttendance() {
        return prefs.getInt("ModuleIdEventAttendance", -1);
    }

    public void setModuleIdConference(int moduleIdConference) {
        editor = prefs.edit();
        editor.putInt("ModuleIdConference", moduleIdConference);
        editor.commit();
    }

    public int getModuleIdConference() {
        return prefs.getInt("ModuleIdConference", -1);
    }

    public void setModuleIdFeed(int moduleIdFeed) {
        editor = prefs.edit();
        // The key is "ModuleIdMobcast", not one named after the method; getModuleIdFeed reads the
        // same key, so both must change together or the stored id is lost.
        editor.putInt("ModuleIdMobcast", moduleIdFeed);
        editor.commit();
    }

    public int getModuleIdFeed() {
        return prefs.getInt("ModuleIdMobcast", -1);
    }

    public void setCustomTailorAttendance(int moduleId) {
        // Writes through a chained editor and leaves the editor field untouched.
        prefs.edit().putInt("CustomTailorAttendance", moduleId).commit();
    }

    public int getCustomTailorAttendance() {
        return prefs.getInt("CustomTailorAttendance", -1);
    }

    public void setCustomTailorAttendanceApproval(int moduleId) {
        prefs.edit().putInt("CustomTailorAttendanceApproval", moduleId).commit();
    }

    public int getCustomTailorAttendanceApproval() {
        return prefs.getInt("CustomTailorAttendanceApproval", -1);
    }

    public void setAwardMessage(String awardMessage) {
        editor = prefs.edit();
        editor.putString("mAwardMessage", awardMessage);
        editor.commit();
    }

    public String getAwardMessage() {
        // Returns null when no award message has been stored.
        return prefs.getString("mAwardMessage", null);
    }

    public void setModuleIdRcu(int rcu_id) {
        editor = prefs.edit();
        editor.putInt("ModuleIdRCU", rcu_id);
        editor.commit();
    }

    public int getModuleIdRcu() {
        return prefs.getInt("ModuleIdRCU", -1);
    }

    public void setModuleIdKnowledgeBank(int moduleIdKnowledgeBank) {
        editor = prefs.edit();
        editor.putInt("ModuleIdKnowledgeBank", moduleIdKnowledgeBank);
        editor.commit();
    }

    public int getModuleIdKnowledgeBank() {
        return prefs.getInt("ModuleIdKnowledgeBank", -1);
    }

    public void setModuleIdRecruitment(int moduleIdRecruitment) {
        editor = prefs.edit();
        editor.putInt("ModuleIdRecruitment", moduleIdRecruitment);
        editor.commit();
    }

    public int getModuleIdRecruitment() {
        return prefs.getInt("ModuleIdRecruitment", -1);
    }

    public void setModuleIdSalesAssist(int moduleIdSalesAssist) {
        editor = prefs.edit();
        editor.putInt("ModuleIdSalesAssist", moduleIdSalesAssist);
        editor.commit();
    }

    public int getModuleIdSalesAssist() {
        return prefs.getInt("ModuleIdSalesAssist", -1);
    }

    public void setModuleIdFeedback(int moduleIdFeedback) {
        editor = prefs.edit();
        editor.putInt("ModuleIdFeedback", moduleIdFeedback);
        editor.commit();
    }

    public int getModuleIdFeedback() {
        return prefs.getInt("ModuleIdFeedback", -1);
    }

    public void setModuleIdTraining(int moduleIdTraining) {
        editor = prefs.edit();
        editor.putInt("ModuleIdTraining", moduleIdTraining);
        editor.commit();
    }

    public int getModuleIdTraining() {
        return prefs.getInt("ModuleIdTraining", -1);
    }

    public void setModuleIdEmailDeclaration(int moduleIdEmailDeclaration) {
        editor = prefs.edit();
        editor.putInt("ModuleIdEmailDeclaration", moduleIdEmailDeclaration);
        editor.commit();
    }

    public int getModuleIdEmailDeclaration() {
        return prefs.getInt("ModuleIdEmailDeclaration", -1);
    }

    public void setModuleIdTarget(int moduleIdTarget) {
        editor = prefs.edit();
        editor.putInt("ModuleIdTarget", moduleIdTarget);
        editor.commit();
    }

    public int getModuleIdTarget() {
        return prefs.getInt("ModuleIdTarget", -1);
    }

    public void setModuleIdBroadcast(int moduleIdBroadcast) {
        editor = prefs.edit();
        editor.putInt("ModuleIdBroadcast", moduleIdBroadcast);
        editor.apply();
        editor.commit();
    }

    public int getModuleIdBroadcast() {
        return prefs.getInt("ModuleIdBroadcast", -1);
    }

    public void setModuleIdAssessment(int moduleIdAssessment) {
        editor = prefs.edit();
        editor.putInt("ModuleIdAssessment", moduleIdAssessment);
        editor.commit();
    }

    public int getModuleIdAssessment() {
        return prefs.getInt("ModuleIdAssessment", -1);
    }

    public int getPositionAudioPlay() {

        // The key starts with "set" and is shared with setPositionAudioPlay; the default is -1
        // when no position is saved.
        return prefs.getInt("setPositionAudioPlay", -1);
    }

    public void setPositionAudioPlay(int positionAudio) {

        editor = prefs.edit();
        editor.putInt("setPositionAudioPlay", positionAudio);
        editor.commit();
    }

    public void setViewIdConference(String conferenceCaseId) {

        editor = prefs.edit();
        editor.putString("setViewIdConference", conferenceCaseId);
        editor.commit();
    }

    public String getViewIdConference() {
        // The default "-1" is text, not a number, so callers compare strings.
        return prefs.getString("setViewIdConference", "-1");
    }

    public void setViewIdTodoManager(String todoMgrId) {

        editor = prefs.edit();
        editor.putString("setViewIdTodoManager", todoMgrId);
        editor.commit();
    }

    public String getViewIdTodoManager() {
        return prefs.getString("setViewIdTodoManager", "-1");
    }

    public void setAppLaunchFromBackground(boolean isAppLaunchFromBackground) {
        editor = prefs.edit();
        editor.putBoolean("isAppLaunchFromBackground", isAppLaunchFromBackground);
        editor.commit();
    }

    public void setAppInBackgroundTime(Long timeStamp) {
        editor = prefs.edit();
        // The Long argument is unboxed for putLong, so passing null throws a NullPointerException.
        editor.putLong("mAppInBackgroundTimeStamp", timeStamp);
        editor.commit();
    }

    public void setFingerPrintUnlockEnable(boolean setFingerPrintUnlockEnable) {
        editor = prefs.edit();
        editor.putBoolean("setFingerPrintUnlockEnable", setFingerPrintUnlockEnable);
        editor.commit();
    }

    public boolean isFingerPrintUnlockEnable() {
        // Defaults to true, so fingerprint unlock counts as enabled until false is stored.
        return prefs.getBoolean("setFingerPrintUnlockEnable", true);
    }

    public void setDiscussionForumTag(String projectId, String tag) {
        editor = prefs.edit();
        // The key is the prefix plus the project id, giving one entry per project. Project "42"
        // uses "DiscussionForumTag42", and a null id becomes "DiscussionForumTagnull".
        editor.putString("DiscussionForumTag" + projectId, tag);
        editor.commit();
    }

    public String getDiscussionForumTag(String projectId) {
        // Returns an empty string, not null, for a project with no stored tag.
        return prefs.getString("DiscussionForumTag" + projectId, "");
    }

    public void setAccessToken(String accessToken) {
        editor = prefs.edit();
        editor.putString("accessToken", accessToken);
        editor.commit();
    }

    public String getAccessToken() {
        return prefs.getString("accessToken", null);
    }

    public void setFireStoreAllowed(String isFirestoreallowed) {
        boolean isFireStoreallowed = false;
        // Only "true" in any letter case, or "1", gives true; "yes", "0" or "" store false, and a
        // null argument throws at the first equalsIgnoreCase.
        if (isFirestoreallowed.equalsIgnoreCase("true") || isFirestoreallowed.equalsIgnoreCase("1"))
            isFireStoreallowed = true;

        editor = prefs.edit();
        editor.putBoolean("IsFireStoreAllowed", isFireStoreallowed);
        editor.apply();
        editor.commit();
    }

    public boolean isFireStoreAllowed() {
        // False until a setter call has stored true.
        return prefs.getBoolean("IsFireStoreAllowed", false);
    }

    public void setMultipleReadAllowed(String isMultipleReadallowed) {
        boolean isMultipleReadAllowed = false;
        // Uses the same string rule as setFireStoreAllowed.
        if (isMultipleReadallowed.equalsIgnoreCase("true") || isMultipleReadallowed.equalsIgnoreCase("1"))
            isMultipleReadAllowed = true;

        editor = prefs.edit();
        editor.putBoolean("IsMultipleReadAllowed", isMultipleReadAllowed);
        editor.apply();
        editor.commit();
    }

    public boolean isMultipleReadAllowed() {
        // Defaults to true, while the setter stores false for any string it does not recognise, so
        // an unset key and a stored "0" give different answers.
        return prefs.getBoolean("IsMultipleReadAllowed", true);
    }

    public void setUserActiveStatsReportAllowed(String isReport) {
        boolean isStatsReports = false;
        // Uses the same "true"/"1" rule; anything else stores false.
        if (isReport.equalsIgnoreCase("true") || isReport.equalsIgnoreCase("1"))
            isStatsReports = true;

        editor = prefs.edit();
        editor.putBoolean("IsUserActiveStatsReportAllowed", isStatsReports);
        editor.apply();
        editor.commit();
    }

    public boolean isUserActiveStatsReportAllowed() {
        return prefs.getBoolean("IsUserActiveStatsReportAllowed", false);
    }

    public void setInteractiveLandscape(boolean isInteractiveLandScape) {
        editor = prefs.edit();
        editor.putBoolean("mIsInteractiveLandscape", isInteractiveLandScape);
        editor.commit();
    }

    public boolean isInteractiveLandscape() {
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean("mIsInteractiveLandscape", true);
    }

    public void setRefreshFeedWithNewDataAvail(boolean refreshFeed) {
        editor = prefs.edit();
        editor.putBoolean("mRefreshMobcastWithNewDataAvail", refreshFeed);
        editor.commit();
    }

    public boolean isRefreshFeedWithNewDataAvail() {
        return prefs.getBoolean("mRefreshMobcastWithNewDataAvail", false);
    }

    public void setRefreshTrainingWithNewDataAvail(boolean refreshTraining) {
        editor = prefs.edit();
        editor.putBoolean("mRefreshTrainingWithNewDataAvail", refreshTraining);
        editor.commit();
    }

    public boolean isCourseQuizAttempt() {
        // Read from tempPrefs, so a recorded attempt survives resetSession.
        return tempPrefs.getBoolean("courseQuizeAttempt", false);
    }

    public void setCourseQuizeAttempt(boolean attempted) {
        // Writes to tempPrefs through the editor field rather than tempEditor.
        editor = tempPrefs.edit();
        editor.putBoolean("courseQuizeAttempt", attempted);
        editor.commit();
    }

    public String getScormAuthToken() {
        // The "" default keeps the result non-null when no token is stored.
        String scormAuthToken = prefs.getString("ScormAuthToken", "");
        if (scormAuthToken != null) {
            echoValue(scormAuthToken);
        }
        return scormAuthToken;
    }

    public void setScormAuthToken(String scormAuthToken) {
        editor = prefs.edit();
        editor.putString("ScormAuthToken", echoText(scormAuthToken));
        editor.commit();
    }


    public void setAttemptCount(int attemptcount) {
        editor = prefs.edit();
        editor.putInt("mAttemptCount", attemptcount);
        editor.commit();
    }

    public int getAttemptCount() {
        // 0 when no attempt count has been stored.
        return prefs.getInt("mAttemptCount", 0);
    }

    public void setAttemptedToLoginDidntReceiveOtp(boolean isAttemptedToLoginDidntReceiveOTP) {
        editor = prefs.edit();
        editor.putBoolean("isAttemptedToLoginDidntReceiveOTP", isAttemptedToLoginDidntReceiveOTP);
        editor.commit();
    }

    public void setEventDeclineReason(String eventDeclineReason) {
        editor = prefs.edit();
        editor.putString("mEventDeclineReason", eventDeclineReason);
        editor.commit();
    }

    public String getEventDeclineReason() {
        return prefs.getString("mEventDeclineReason", null);
    }

    public void setShowBirthdayAnimation(boolean showBirthdayAnimation) {
        editor = prefs.edit();
        editor.putBoolean("ShowBirthdayAnimation", showBirthdayAnimation);
        editor.commit();
    }

    public boolean isShowBirthdayAnimation() {
        return prefs.getBoolean("ShowBirthdayAnimation", false);
    }

    public void setLastHit(String module) {
        // Records the current wall-clock time in milliseconds under "LastHit_" plus the module
        // name, giving one entry per module.
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();

        editor = prefs.edit();
        editor.putLong("LastHit_" + module, currentTimeStamp);
        editor.apply();
        editor.commit();
    }

    public final long getLastHit(String module) {
        // 0 means no hit has been recorded for this module, or the main store was cleared since.
        return prefs.getLong("LastHit_" + module, 0);
    }

    /**
     * A hit counts as expired when none is recorded, or once diffTime minutes have passed.
     * Example: lastHit 1,000,000 and diffTime 5 add 300,000 ms, so the result is true from
     * 1,300,000 on; a diffTime of 0 is expired at once.
     */
    public boolean isHitExpired(String module, int diffTime) {

        long lastHit = getLastHit(module);
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        if (lastHit == 0) {
            return true;
        }
        // diffTime * 60 * 1000 is computed in int before being added to the long, so it stays
        // exact only up to diffTime 35791 (about 24.8 days); larger values wrap around.
        return currentTimeStamp >= (lastHit + diffTime * 60 * 1000);
    }

    public boolean isChatSound() {
        return prefs.getBoolean("mChatSound", false);
    }

    public void setImageUploadLimit(String module, int imageUploadLimit) {
        editor = prefs.edit();
        // Upload limits are kept per module under a type prefix plus the module name, so image,
        // video, audio and document limits never share a key.
        editor.putInt("ImageUploadLimit_" + module, imageUploadLimit);
        editor.commit();
    }

    public int getImageUploadLimit(String module) {
        // 0 when no limit is stored for this module; the other upload-limit getters use the same
        // default.
        return prefs.getInt("ImageUploadLimit_" + module, 0);
    }

    public void setVideoUploadLimit(String module, int videoUploadLimit) {
        editor = prefs.edit();
        editor.putInt("VideoUploadLimit_" + module, videoUploadLimit);
        editor.commit();
    }

    public int getVideoUploadLimit(String module) {
        return prefs.getInt("VideoUploadLimit_" + module, 0);
    }

    public void setAudioUploadLimit(String module, int audioUploadLimit) {
        editor = prefs.edit();
        editor.putInt("AudioUploadLimit_" + module, audioUploadLimit);
        editor.commit();
    }

    public int getAudioUploadLimit(String module) {
        return prefs.getInt("AudioUploadLimit_" + module, 0);
    }

    public void setDocumentUploadLimit(String module, int documentUploadLimit) {
        editor = prefs.edit();
        editor.putInt("DocumentUploadLimit_" + module, documentUploadLimit);
        editor.commit();
    }

    public int getDocumentUploadLimit(String module) {
        return prefs.getInt("DocumentUploadLimit_" + module, 0);
    }

    public void setBirthdayYear(String BirthdayYear) {
        editor = prefs.edit();
        editor.putString("BirthdayYear", BirthdayYear);
        editor.commit();
    }

    public String getBirthdayYear() {
        return prefs.getString("BirthdayYear", null);
    }

    public void setAppRateCount(int appRateCount) {
        editor = prefs.edit();
        editor.putInt("AppRateCount", appRateCount);
        editor.commit();
    }

    public int getAppRateCount() {
        return prefs.getInt("AppRateCount", 0);
    }

    public void setAppRatePopUpTime(Long timeStamp) {
        editor = prefs.edit();
        editor.putLong("mAppRatePopUpTimeStamp", timeStamp);
        editor.commit();

    }

    public Long getAppRatePopUpTime() {
        // -1L marks that no popup time has been stored; the result is returned boxed as a Long.
        return prefs.getLong("mAppRatePopUpTimeStamp", -1L);

    }

    public boolean isAppRated() {
        // Kept in tempPrefs, so the rated flag survives resetSession.
        return tempPrefs.getBoolean("isAppRated", false);
    }

    public void setAppRated(boolean appRated) {
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isAppRated", appRated);
        tempEditor.commit();
    }

    /**
     * Stored in tempPrefs as text; no getter for this key appears among these methods.
     */
    public void setSnowFlakesDisplayedOnceToday(String snowFlakesDisplayed) {

        tempEditor = tempPrefs.edit();
        tempEditor.putString("isSnowFlakesDisplayedOnceToday", snowFlakesDisplayed);
        tempEditor.commit();
    }


    public void setBackUpOfflineReport(String mBackUpOfflineReport) {

        // The offline backups live in the main store, so resetSession discards them.
        editor = prefs.edit();
        editor.putString("mBackUpOfflineReport", mBackUpOfflineReport);
        editor.commit();

    }

    public String getBackUpOfflineReport() {

        return prefs.getString("mBackUpOfflineReport", null);
    }

    public void setBackUpOfflineSync(String mBackUpOfflineSync) {

        editor = prefs.edit();
        editor.putString("mBackUpOfflineSync", mBackUpOfflineSync);
        editor.commit();

    }

    public String getBackUpOfflineSync() {

        return prefs.getString("mBackUpOfflineSync", null);
    }


    public void setLastAppOpenTime(Long timeStamp) {

        editor = prefs.edit();
        editor.putLong("mLastAppOpenTimeStamp", timeStamp);
        editor.commit();

    }

    public Long getLastFailedAttemptMpinTime() {

        // -1L when no failed MPIN attempt has been recorded.
        return prefs.getLong("mLastFailedAttemptMPINTimeStamp", -1L);

    }

    public void setLastFailedAttemptMpinTime(Long timeStamp) {

        editor = prefs.edit();
        editor.putLong("mLastFailedAttemptMPINTimeStamp", timeStamp);
        editor.commit();

    }

    public void setLastAuthorizationTokenTime(Long timeStamp) {

        editor = prefs.edit();
        editor.putLong("mLastAuthorizationTokenTimeStamp", timeStamp);
        editor.commit();

    }

    public Long getLastAuthorizationTokenTime() {

        // -1L when no token time has been recorded.
        return prefs.getLong("mLastAuthorizationTokenTimeStamp", -1L);

    }

    public void setLastMpinState(int state) {

        editor = prefs.edit();
        editor.putInt("mLastMPINState", state);
        editor.commit();

    }

    public void setLastBootDevice(Long timeStamp) {

        editor = prefs.edit();
        editor.putLong("mLastBootDevice", timeStamp);
        editor.commit();

    }

    public void setAppUpdateMessage(String appUpdateMsg) {

        editor = prefs.edit();
        editor.putString("AppUpdateMessage", appUpdateMsg);
        editor.commit();

    }

    public String getAppUpdateMessage() {

        return prefs.getString("AppUpdateMessage", null);
    }

    public int getAppTheme() {

        return prefs.getInt("AppTheme", 5);
    }

    public String getPostTags() {

        // Returns null when no tags are stored.
        return prefs.getString("PostTags", null);
    }

    public void setPostTags(String postTags) {
        editor = prefs.edit();
        editor.putString("PostTags", postTags);
        editor.commit();
    }

    public void setCbValue(String cb_value) {

        editor = prefs.edit();
        editor.putString("cbA78h2whbjacTych", cb_value);
        editor.commit();
    }

    public String getCbValue() {

        return prefs.getString("cbA78h2whbjacTych", null);
    }

    public void setRcuSaveDrafts(String rcuSaveDrafts) {

        editor = prefs.edit();
        editor.putString("mRCUSaveDrafts", rcuSaveDrafts);
        editor.commit();

    }

    public String getRcuSaveDrafts() {

        return prefs.getString("mRCUSaveDrafts", null);
    }

    public void setFeedbackTypes(String feedbackTypes) {

        // Uses apply only, unlike the other tempPrefs setters, which commit: getFeedbackTypes sees
        // the new value at once, while the disk write happens in the background.
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mFeedbackTypes", feedbackTypes);
        tempEditor.apply();
    }

    public String getFeedbackTypes() {
        return tempPrefs.getString("mFeedbackTypes", null);
    }

    public void setTempUserId(String tempUserId) {
        // Kept in tempPrefs, so it outlives resetSession, unlike the user id in the main store.
        tempEditor = tempPrefs.edit();
        tempEditor.putString("mTempUserId", tempUserId);
        tempEditor.commit();
    }

    public String getTempUserId() {
        return tempPrefs.getString("mTempUserId", null);
    }

    public void setUserBadge(String badgeImg) {

        // The badge image, link and points are separate string keys, and each getter returns null
        // when its key is absent.
        editor = prefs.edit();
        editor.putString("mUserBadge", badgeImg);
        editor.commit();

    }

    public String getUserBadge() {

        return prefs.getString("mUserBadge", null);
    }

    public void setUserBadgeLink(String badgeLink) {

        editor = prefs.edit();
        editor.putString("mUserBadgeLink", badgeLink);
        editor.commit();

    }

    public String getUserBadgeLink() {

        return prefs.getString("mUserBadgeLink", null);
    }

    public void setUserBadgePoints(String badgePoints) {

        editor = prefs.edit();
        editor.putString("mUserBadgePoints", badgePoints);
        editor.commit();

    }

    public String getUserBadgePoints() {

        return prefs.getString("mUserBadgePoints", null);
    }

    public void setDevScreenShotEnableMode(boolean enable_mode) {

        editor = prefs.edit();
        // The setter and getter share this exact key text; the default is false.
        editor.putBoolean("mDevScreenSchotEnableMode", enable_mode);
        editor.commit();
    }

    public boolean isDevScreenShotEnableMode() {

        return prefs.getBoolean("mDevScreenSchotEnableMode", false);
    }

    public void setMisCropWork(boolean enable) {

        editor = prefs.edit();
        editor.putBoolean("misCropWork", enable);
        editor.commit();
    }

    public boolean isMisCropWork() {

        // Defaults to true when nothing has been stored.
        return prefs.getBoolean("misCropWork", true);
    }

    public long getVideoPlayPosition(String id) {

        // The key is "setPositionVideoView" plus the id, one saved position per video, and 0 when
        // none is saved; the id and position are passed to Logger.debug before returning.
        long position = prefs.getLong("setPositionVideoView" + id, 0);
        Logger.debug("VIDEOLOADDURATION", id + " : " + position);
        return position;
    }

    public void setVideoPlayPosition(String id, long position) {
        // Passes the id and position to Logger.debug before the write, so they are logged even if
        // the commit fails.
        Logger.debug("VIDEOSAVEDURATION", id + " : " + position);
        editor = prefs.edit();
        editor.putLong("setPositionVideoView" + id, position);
        editor.commit();
    }

    public void setResetRequestUsingTempPin(boolean isResetRequest) {

        editor = prefs.edit();
        editor.putBoolean("isResetRequestUsingTempPin", isResetRequest);
        editor.commit();
    }

    public boolean isResetRequestUsingTempPin() {
        // Defaults to false when no reset request has been stored.
        return prefs.getBoolean("isResetRequestUsingTempPin", false);
    }

    public void setProfileVerificationPending(boolean isPending) {
        editor = prefs.edit();
        editor.putBoolean("isProfileVerificationPending", isPending);
        editor.commit();
    }

    public boolean isSyncAlarmService() {
        // False when absent; no setter for this key appears among these methods.
        return prefs.getBoolean("isSyncAlarmService", false);
    }

    public void setInValidToken(boolean isInvalid) {

        // Only a true value can trigger the logout; false just records the flag below.
        if (isInvalid) {
            long logout_click_time = Calendar.getInstance().getTimeInMillis();
            // Logs out only if more than 8000 ms have passed since the last logout handled here.
            // Calls at 100,000 and 105,000 ms run the logout once, because the gap is 5,000; a
            // third call at 108,001 ms is 8,001 ms after the first and runs it again.
            if (logout_click_time - lastLogoutTime > 8000) {
                lastLogoutTime = logout_click_time;

                // The preferences are reset first, then the cache and the app directory are
                // deleted, before the restart.
                ApplicationLoader.getInstance().getAppPreferences().resetSession();

                DisplayUtils.clearCache();
                DisplayUtils.deleteDirectory(new File(FilePaths.APP_DIRECTORY));

                Intent intent = new Intent(ApplicationLoader.getAppContext(), SplashActivity.class);
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                // to start one; combined with CLEAR_TASK, it removes the existing task's
                // activities, so the splash screen starts alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                ApplicationLoader.getAppContext().startActivity(intent);
            }
        }

        // Written for both true and false, whether or not the 8-second check skipped the logout;
        // it is stored in tempPrefs, so the resetSession above does not erase this flag.
        tempEditor = tempPrefs.edit();
        tempEditor.putBoolean("isInValidToken", isInvalid);
        tempEditor.commit();
    }

    public boolean isInValidToken() {
        // False until a call has stored true.
        return tempPrefs.getBoolean("isInValidToken", false);
    }

    public void setGrievanceImagesSynced(boolean isSynced) {
        // Commits through a chained editor, leaving the editor field unchanged.
        prefs.edit().putBoolean("grievance_images_synced", isSynced).commit();
    }

}
