/*
 * Turns a received notification, described by an item id, a module id, a category string and a
 * numeric content type, into an Android Intent that opens the matching screen. buildIntent first
 * calls createDetailIntent, which picks the target activity from the type alone and returns a
 * splash-screen intent instead when the stored session is incomplete. buildIntent then passes that
 * intent to one put...Extras method, chosen by the category. Many of those methods query a content
 * provider for the newest stored row with the same broadcast id, copy its texts and often attach
 * the parsed Universal object; the rest fill fixed or blank placeholder extras. All state is the
 * five public fields set in the constructor, and they are read when buildIntent runs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.application.beans.CourseList;
import com.application.beans.QuizQuestion;
import com.application.beans.Universal;
import com.application.ui.activity.AssessmentQuizActivity;
import com.application.ui.activity.AudioDetailActivity;
import com.application.ui.activity.AwardDetailActivity;
import com.application.ui.activity.BroadcastRecyclerActivity;
import com.application.ui.activity.ConferenceDetailActivity;
import com.application.ui.activity.ConfiguredLoginActivity;
import com.application.ui.activity.CourseActivity;
import com.application.ui.activity.CustomTodoApprovalDetailActivity;
import com.application.ui.activity.CustomTodoDetailActivity;
import com.application.ui.activity.DiscussionForumDetailsActivity;
import com.application.ui.activity.DocDetailActivity;
import com.application.ui.activity.EventDetailActivity;
import com.application.ui.activity.FeedbackActivity;
import com.application.ui.activity.GifDetailActivity;
import com.application.ui.activity.GrievanceChatActivity;
import com.application.ui.activity.ImageDetailActivity;
import com.application.ui.activity.InteractiveDetailActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.PdfDetailActivity;
import com.application.ui.activity.PptDetailActivity;
import com.application.ui.activity.QuizDescriptionActivity;
import com.application.ui.activity.RecruitmentDetailActivity;
import com.application.ui.activity.SplashActivity;
import com.application.ui.activity.TextDetailActivity;
import com.application.ui.activity.TodoDetailActivity;
import com.application.ui.activity.VideoDetailActivity;
import com.application.ui.activity.XlsDetailActivity;
import com.application.ui.activity.YouTubeLiveStreamActivity;
import com.application.ui.raymond.activity.CTApprovalDetailsActivity;
import com.application.ui.raymond.activity.CustomTailorAttendanceDetailsActivity;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

/**
 * Holds one notification's values in public fields. A caller builds one instance per notification
 * and calls buildIntent, the entry point that chains createDetailIntent with one extras method.
 */
public class NotificationHandler {
    /**
     * Log tag, the simple class name, used by every Logger call in this class.
     */
    public static final String TAG = NotificationHandler.class.getSimpleName();
    /**
     * Context used to build explicit intents, to reach the ContentResolver for the lookups and to
     * read string resources; the lookup and resource methods dereference it directly.
     */
    public Context context;
    /**
     * id fills the broadcast (or module-specific) id selection argument of each lookup, moduleId
     * narrows most broadcast-table lookups, and type alone chooses the activity in
     * createDetailIntent. Extras carry these ids as strings in most places but as ints in some, so
     * readers must use the matching getter.
     */
    public int id, moduleId, type;
    /**
     * Category string that selects the extras method. It must be non-null, because buildIntent
     * calls equalsIgnoreCase on it first. In the recommend-bulk case it also carries a module type
     * after a '#'.
     */
    public String category;

    /**
     * Only stores the arguments and logs them; no lookup happens until buildIntent, so the fields
     * can still be changed before that call and the later values are used.
     */
    public NotificationHandler(Context context, int id, int moduleId, String category, int type) {
        Logger.logMessage(TAG, "NotificationHandle :: mId " + id + " :: mModuleId " + moduleId + " :: mCategory " + category + " :: mType " + type);
        this.id = id;
        this.moduleId = moduleId;
        this.category = category;
        this.type = type;
        this.context = context;
    }

    /**
     * Builds the result in two steps: the activity comes from type via createDetailIntent, then
     * the first matching category branch adds extras to that same object and returns it. For
     * example, type 13 with category "event" gives an EventDetailActivity intent. It carries
     * moduleId and isFromNotification from the first step, plus the event's Universal object from
     * putEventExtras when the row exists.
     */
    public Intent buildIntent() {
        // Must run first, since every put...Extras method writes into the intent it is given. If
        // the session check inside fails, this is a bare SplashActivity intent, and the category
        // extras below are added to it instead.
        Intent intentReturn = createDetailIntent();

        // Exact names are compared ignoring case, so "MOBCAST" and "mobcast" both take this
        // branch.
        if (category.equalsIgnoreCase("mobcast")) {
            intentReturn = putMobcastExtras(intentReturn);
        } else if (category.equalsIgnoreCase("Recruitment")) {
            intentReturn = putRecruitmentExtras(intentReturn);
        } else if (category.equalsIgnoreCase("TargetedNotification")) {
            intentReturn = putTargetedExtras(intentReturn);
        } else if (category.equalsIgnoreCase("training")) {
            intentReturn = putTrainingExtras(intentReturn);
        } else if (category.equalsIgnoreCase("QuestionBank")) {
            intentReturn = putQuestionBankExtras(intentReturn);
        } else if (category.equalsIgnoreCase("feedback")) {
            intentReturn = putFeedbackExtras(intentReturn);
        } else if (category.equalsIgnoreCase("event")) {
            intentReturn = putEventExtras(intentReturn);
        } else if (category.equalsIgnoreCase("conference")) {
            intentReturn = putConferenceExtras(intentReturn);
        } else if (category.equalsIgnoreCase("relogin")) {
            intentReturn = putReloginExtras(intentReturn);
        } else if (category.equalsIgnoreCase("updateApp")) {
            intentReturn = putUpdateAppExtras(intentReturn);
        } else if (category.equalsIgnoreCase("BirthdayNotification")) {
            intentReturn = putBirthdayExtras(intentReturn);
        } else if (category.equalsIgnoreCase("appRemind")) {
            intentReturn = putAppRemindExtras(intentReturn);
        } else if (category.equalsIgnoreCase("notifRemind")) {
            intentReturn = putAppRemindExtras(intentReturn);
        } else if (category.equalsIgnoreCase("login")) {
            intentReturn = putLoginExtras(intentReturn);
        } else if (category.contains("unreadRecommendBulk")) {
            intentReturn = putRecommendBulkExtras(intentReturn);
        } else if (category.contains("award")) {
            intentReturn = putAwardExtras(intentReturn);
        } else if (category.contains("todo")) {
            intentReturn = putTodoExtras(intentReturn);
        }else if (category.contains("custom-todo")) {
            intentReturn = putTodoExtras(intentReturn);
        }else if (category.contains("custom-todo-approval")) {
            intentReturn = putTodoExtras(intentReturn);
        }else if (category.contains("Grievance")) {
            intentReturn = putGrievanceExtras(intentReturn);
        } else if (category.contains("DiscussionForum")) {
            intentReturn = putDiscussionForumExtras(intentReturn);
        }else if(category.contains("CustomLeaderboard")){
            intentReturn = putCustomLeaderboardExtras(intentReturn);
        }else if(category.contains("LiveStream")){
            intentReturn = putLiveStreamExtras(intentReturn);
        } else if (category.equalsIgnoreCase("unreadRecommendBulk")) {
            intentReturn = putRecommendBulkExtras(intentReturn);
        } else if (category.equalsIgnoreCase("award")) {
            intentReturn = putAwardExtras(intentReturn);
        }else if (category.equalsIgnoreCase("CustomTailorApproval")) {
            intentReturn = putCustomTailorApprovalExtras(intentReturn);
        }else if (category.equalsIgnoreCase("CustomTrainingEvent")) {
            intentReturn = putCustomTrainingEventExtras(intentReturn);
        } else if (category.equalsIgnoreCase("home")) {
            intentReturn = putHomeExtras(intentReturn);
        } else if (category.equalsIgnoreCase("Grievance")) {
            intentReturn = putGrievanceExtras(intentReturn);
        }
        // A category that matches no branch returns the detail intent with only the extras set by
        // createDetailIntent.
        return intentReturn;
    }

    /**
     * Fills fixed extras without any lookup: the category, both ids as strings, and single-space
     * strings for the text and media fields, so readers of these keys always get a non-null value.
     */
    public Intent putReloginExtras(Intent intentReturn) {
        intentReturn.putExtra("category", "relogin");
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", " ");
        intentReturn.putExtra("message", " ");
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Same shape as the relogin extras, but title and message come from string resources.
     * isFromNotification is false here, the only extras method that sets it false, and it
     * overwrites the true that createDetailIntent may have put.
     */
    public Intent putUpdateAppExtras(Intent intentReturn) {
        intentReturn.putExtra("category", "updateApp");
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", context.getResources().getString(R.string.notification_update_title));
        intentReturn.putExtra("message", context.getResources().getString(R.string.notification_update_msg));
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", false);
        return intentReturn;
    }

    /**
     * Shared by the appRemind and notifRemind categories; texts come from resources and the
     * category extra is always "appRemind".
     */
    public Intent putAppRemindExtras(Intent intentReturn) {
        intentReturn.putExtra("category", "appRemind");
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", context.getResources().getString(R.string.notification_app_remind_title));
        intentReturn.putExtra("message", context.getResources().getString(R.string.notification_app_remind_msg));
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Uses resource texts and no lookup; id and moduleId are passed through as strings.
     */
    public Intent putBirthdayExtras(Intent intentReturn) {
        intentReturn.putExtra("category", "BirthdayNotification");
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", context.getResources().getString(R.string.birthday_notification_title));
        intentReturn.putExtra("message", context.getResources().getString(R.string.birthday_notification_msg));
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Looks up the newest row for this module and broadcast id. When one exists, it copies the
     * title and description and attaches the whole Universal object under "universal_object". When
     * none exists, the intent is returned unchanged.
     */
    public Intent putMobcastExtras(Intent intentReturn) {
        // The selection arguments bind moduleId, then id, to the two placeholders in that order;
        // the _id DESC sort puts the newest row first.
        Cursor broadcastCursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (broadcastCursor != null && broadcastCursor.getCount() > 0) {
            // retrieveFromDatabase turns the cursor rows into Universal objects; only the first
            // element is used.
            ArrayList<Universal> aListBroadcasts = Universal.retrieveFromDatabase(broadcastCursor);
            if (aListBroadcasts.size() > 0) {
                Universal objBroadcast = aListBroadcasts.get(0);
                intentReturn.putExtra("category", "mobcast");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        // The cursor is closed on both the found and not-found paths. This method has no try
        // block, so an exception from the query or parsing reaches buildIntent's caller.
        if (broadcastCursor != null) {
            broadcastCursor.close();
        }
        return intentReturn;
    }

    /**
     * Serves recommendation notifications whose module type follows a '#' in the category, reading
     * title and description from that module's own table. Both fall back to "mobcast" when the row
     * is missing or the type is not mobcast, training or event.
     */
    public Intent putRecommendBulkExtras(Intent intentReturn) {
        Cursor cursor = null;
        String message = "mobcast";
        String title = "mobcast";
        // the module type follows the "#" in the category
        String moduleTypeByCat = category.substring(category.indexOf("#") + 1, category.length());
        // The category extra carries the extracted module type, not the full notification
        // category.
        intentReturn.putExtra("category", moduleTypeByCat);

        // Each branch queries by id only, not moduleId, sorted newest _id first, and reads just
        // the first row.
        if (moduleTypeByCat.equalsIgnoreCase("mobcast")) {
            cursor = context.getContentResolver().query(MobcastTable.CONTENT_URI, null, "_mobcast_id=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                // With _id DESC ordering, moveToFirst puts the cursor on the newest matching row,
                // the only one read.
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_mobcast_title"));
                message = cursor.getString(cursor.getColumnIndex("_mobcast_desc"));
            }
        } else if (moduleTypeByCat.equalsIgnoreCase("training")) {
            cursor = context.getContentResolver().query(TrainingTable.CONTENT_URI, null, "_training_id=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_training_title"));
                message = cursor.getString(cursor.getColumnIndex("_training_desc"));
            }
        } else if (moduleTypeByCat.equalsIgnoreCase("event")) {
            cursor = context.getContentResolver().query(EventTable.CONTENT_URI, null, "_event_id=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                title = cursor.getString(cursor.getColumnIndex("_event_title"));
                message = cursor.getString(cursor.getColumnIndex("_event_desc"));
            }
        }
        // One close covers whichever branch opened the cursor; cursor stays null when no branch
        // ran.
        if (cursor != null) {
            cursor.close();
        }
        // These extras are added whether or not a row was found, so title and message may still be
        // the "mobcast" defaults.
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", title);
        intentReturn.putExtra("message", message);
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Looks up by broadcast id and maps award columns onto the generic keys: duration gets
     * _awarddate, pages gets _senttime and size gets _thumblink. Any exception is logged, and the
     * intent is returned with whatever extras were already set. moduleId is not added here.
     */
    public final Intent putAwardExtras(Intent intentReturn) {
        try {
            // Unlike most lookups here, moduleId is not in this selection, so the newest row with
            // this broadcast id is taken whatever its module.
            Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_broadcastid=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The id is put again as a string. This replaces the int id that
                    // createDetailIntent sets for type 14, since an intent's extras keep one value
                    // per key.
                    intentReturn.putExtra("id", String.valueOf(id));
                    intentReturn.putExtra("category", "award");
                    intentReturn.putExtra("title", cursor.getString(cursor.getColumnIndex("_title")));
                    intentReturn.putExtra("message", cursor.getString(cursor.getColumnIndex("_description")));
                    intentReturn.putExtra("isFromNotification", true);
                    intentReturn.putExtra("ThumbnailPath", cursor.getString(cursor.getColumnIndex("_thumbpath")));
                    intentReturn.putExtra("duration", cursor.getString(cursor.getColumnIndex("_awarddate")));
                    intentReturn.putExtra("pages", cursor.getString(cursor.getColumnIndex("_senttime")));
                    intentReturn.putExtra("size", cursor.getString(cursor.getColumnIndex("_thumblink")));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }

    public final Intent putTodoExtras(Intent intentReturn) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                // The flag is set as soon as any row matches, even if parsing yields an empty
                // list.
                intentReturn.putExtra("isFromNotification", true);
                ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
                if (aListBroadcast.size() > 0) {
                    Universal objBroadcast = aListBroadcast.get(0);
                    intentReturn.putExtra("universal_object", objBroadcast);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }


    /**
     * Same lookup and extras as the mobcast method, under category "TargetedNotification"; a
     * missing row leaves the intent unchanged.
     */
    public Intent putTargetedExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "TargetedNotification");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Same lookup pattern under category "Recruitment"; a missing row leaves the intent unchanged.
     */
    public Intent putRecruitmentExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "Recruitment");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Besides the usual title, message and Universal object, passes the broadcast's quiz questions
     * under "course" with position 0, so the list starts at its first question. That pair is
     * skipped when the list is empty.
     */
    public Intent putTrainingExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "training");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                // The question list must not be null, since size() is called on it directly.
                ArrayList<QuizQuestion> aListQuizQuestion = objBroadcast.getmArrayListQuestions();
                if (aListQuizQuestion.size() > 0) {
                    intentReturn.putParcelableArrayListExtra("course", aListQuizQuestion);
                    intentReturn.putExtra("position", 0);
                }
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Fixed placeholders as in the relogin method, under category "login".
     */
    public Intent putLoginExtras(Intent intentReturn) {
        intentReturn.putExtra("category", "login");
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", " ");
        intentReturn.putExtra("message", " ");
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Same lookup pattern as the mobcast method, under category "feedback"; the moduleId and id
     * extras are both strings.
     */
    public Intent putFeedbackExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "feedback");
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Unlike the mobcast method, no title or message is added: only the ids, the flag and the
     * Universal object.
     */
    public Intent putEventExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "event");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Same as the event method, under category "conference".
     */
    public Intent putConferenceExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "conference");
                intentReturn.putExtra("id", String.valueOf(id));
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("isFromNotification", true);
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Drills from the broadcast into its first course and that course's question list. When both
     * are non-empty, "course" holds the questions, position is 0, and "id" holds the first
     * question's course id rather than this notification's id. The parsed object's broadcast id
     * goes under parentBroadcastId either way.
     */
    public Intent putQuestionBankExtras(Intent intentReturn) {
        Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId), String.valueOf(id)}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
            if (aListBroadcast.size() > 0) {
                Universal objBroadcast = aListBroadcast.get(0);
                intentReturn.putExtra("category", "QuestionBank");
                intentReturn.putExtra("moduleId", String.valueOf(moduleId));
                intentReturn.putExtra("title", objBroadcast.getTitle());
                intentReturn.putExtra("message", objBroadcast.getDescription());
                intentReturn.putExtra("isFromNotification", true);
                // The course list must not be null, since size() is called on it directly.
                ArrayList<CourseList> aListCourseList = objBroadcast.getmArrayListCourses();
                if (aListCourseList.size() > 0) {
                    CourseList objCourseList = aListCourseList.get(0);
                    ArrayList<QuizQuestion> aListQuizQuestion = objCourseList.getmArrayListQuestions();
                    if (aListQuizQuestion.size() > 0) {
                        intentReturn.putParcelableArrayListExtra("course", aListQuizQuestion);
                        // Replaces any id put earlier. If the first question reports course 7,
                        // "id" becomes that value whatever this.id is.
                        intentReturn.putExtra("id", aListQuizQuestion.get(0).getCourseID());
                        intentReturn.putExtra("position", 0);
                    }
                }
                intentReturn.putExtra("parentBroadcastId", objBroadcast.getBroadcastID());
                intentReturn.putExtra("universal_object", objBroadcast);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return intentReturn;
    }

    /**
     * Placeholders only, with no category extra, so the target screen is decided wholly by
     * createDetailIntent.
     */
    public Intent putHomeExtras(Intent intentReturn) {
        intentReturn.putExtra("id", String.valueOf(id));
        intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        intentReturn.putExtra("title", " ");
        intentReturn.putExtra("message", " ");
        intentReturn.putExtra("duration", " ");
        intentReturn.putExtra("pages", " ");
        intentReturn.putExtra("size", " ");
        intentReturn.putExtra("ThumbnailPath", " ");
        intentReturn.putExtra("isFromNotification", true);
        return intentReturn;
    }

    /**
     * Chooses the activity from type alone. Branches that do not break fall through to shared
     * isFromNotification and string moduleId extras. After the block every intent gets comingfrom
     * 2, and then the stored session decides whether that intent is returned or replaced by a
     * splash intent.
     */
    public final Intent createDetailIntent() {

        Intent intent = null;
        // branches that break out skip the common extras below
        detail:
        {
            // Each listed type value maps to one activity, and some share a target: 10 and 26 both
            // open FeedbackActivity, and 41 and 45 both open BroadcastRecyclerActivity.
            if (this.type == 8) {
                intent = new Intent(this.context, TextDetailActivity.class);
            } else if (this.type == 2) {
                intent = new Intent(this.context, AudioDetailActivity.class);
            } else if (this.type == 0) {
                intent = new Intent(this.context, ImageDetailActivity.class);
            } else if (this.type == 1) {
                intent = new Intent(this.context, VideoDetailActivity.class);
            } else if (this.type == 4) {
                intent = new Intent(this.context, PdfDetailActivity.class);
            } else if (this.type == 6) {
                intent = new Intent(this.context, XlsDetailActivity.class);
            } else if (this.type == 3) {
                intent = new Intent(this.context, DocDetailActivity.class);
            } else if (this.type == 5) {
                intent = new Intent(this.context, PptDetailActivity.class);
            } else if (this.type == 9) {
                intent = new Intent(this.context, YouTubeLiveStreamActivity.class);
            } else if (this.type == 10) {
                intent = new Intent(this.context, FeedbackActivity.class);
            }else if (this.type == 26) {
                intent = new Intent(this.context, FeedbackActivity.class);
            } else if (this.type == 11) {
                intent = new Intent(this.context, QuizDescriptionActivity.class);
            }  else if (this.type == 13) {
                intent = new Intent(this.context, EventDetailActivity.class);
            } else if (this.type == 36) {
                intent = new Intent(this.context, ConferenceDetailActivity.class);
            } else if (this.type == 24) {
                intent = new Intent(this.context, InteractiveDetailActivity.class);
            }else if (this.type == 32) {
                intent = new Intent(this.context, CourseActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                // Building a type 32 intent also sets the static NotificationFlags.courseFlag to
                // false, a side effect on shared state that every reader of that flag sees.
                NotificationFlags.courseFlag = false;
                break detail;
            }else if (this.type == 15) {
                intent = new Intent(this.context, ConfiguredLoginActivity.class);
            }else if (this.type == 19) {
                intent = new Intent(this.context, GifDetailActivity.class);
            }  else if (this.type == 14) {
                // These break-out branches put id as an int, while the fall-through path puts no
                // id at all. A category extras method may later replace it with a string under the
                // same key.
                intent = new Intent(this.context, AwardDetailActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }else if (this.type == 37) {
                intent = new Intent(this.context, TodoDetailActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }else if (this.type == 39) {
                intent = new Intent(this.context, CustomTodoDetailActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }else if (this.type == 40) {
                intent = new Intent(this.context, CustomTodoApprovalDetailActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }else if (this.type == 41) {
                intent = new Intent(this.context, BroadcastRecyclerActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }
            else if (this.type == 17) {
                intent = new Intent(this.context, RecruitmentDetailActivity.class);
            }else if (this.type == 33) {
                intent = new Intent(this.context, AssessmentQuizActivity.class);
            } else if (this.type == 35) {
                intent = new Intent(this.context, GrievanceChatActivity.class);
            }else if (this.type == 44) {
                intent = new Intent(this.context, DiscussionForumDetailsActivity.class);
            } else if (this.type == 55) {
                intent = new Intent(this.context, CustomTailorAttendanceDetailsActivity.class);
            }else if (this.type == 56) {
                intent = new Intent(this.context, CTApprovalDetailsActivity.class);
            }else if(this.type == 45){
                intent = new Intent(this.context, BroadcastRecyclerActivity.class);
                intent.putExtra("isFromNotification", true);
                intent.putExtra("moduleId", String.valueOf(moduleId));
                intent.putExtra("id", id);
                break detail;
            }else {
                // Any type not listed above, including negative values, opens MotherActivity with
                // only the notification flag; moduleId is not added.
                intent = new Intent(this.context, MotherActivity.class);
                intent.putExtra("isFromNotification", true);
                break detail;
            }
            // Shared extras for the branches that did not break; moduleId is sent as a string.
            intent.putExtra("isFromNotification", true);
            intent.putExtra("moduleId", String.valueOf(moduleId));
        }
        // Added to every intent built above, whichever branch ran.
        intent.putExtra("comingfrom", 2);

        // If the stored cb value or user id is null, or the token is flagged invalid, everything
        // built above is discarded and a bare SplashActivity intent is returned. buildIntent still
        // adds its category extras to that intent.
        if (ApplicationLoader.getInstance().getPreferences().getCbValue() == null || ApplicationLoader.getInstance().getPreferences().getUserId() == null || ApplicationLoader.getInstance().getPreferences().isInValidToken()) {
            return new Intent(this.context, SplashActivity.class);
        } else {
            Logger.logMessage(TAG, "REGULAR FLOW");
        }
        return intent;
    }

    /**
     * Reads the newest row from CustomTailorApprovalTable by broadcast id only. The same id is
     * sent as a string under both "id" and "BroadcastID", with position 0 and the row's _title.
     * Exceptions are logged, and the partly filled intent is returned.
     */
    public final Intent putCustomTailorApprovalExtras(Intent intentReturn) {
        try {
            Cursor cursor = context.getContentResolver().query(CustomTailorApprovalTable.CONTENT_URI, null, "_broadcastid=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    intentReturn.putExtra("id", String.valueOf(id));
                    intentReturn.putExtra("BroadcastID", String.valueOf(id));
                    intentReturn.putExtra("position", 0);
                    intentReturn.putExtra("category", "CustomTailorApproval");
                    intentReturn.putExtra("title", cursor.getString(cursor.getColumnIndex("_title")));
                    intentReturn.putExtra("isFromNotification", true);

                }
                // Closed inside the non-null check, after either outcome of the count test.
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }

    /**
     * Same as the tailor-approval lookup, but against BroadcastUris.CONTENT_URI and with category
     * "CustomTrainingEvent".
     */
    public final Intent putCustomTrainingEventExtras(Intent intentReturn) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastUris.CONTENT_URI, null, "_broadcastid=?", new String[]{String.valueOf(id)}, "_id DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    intentReturn.putExtra("id", String.valueOf(id));
                    intentReturn.putExtra("BroadcastID", String.valueOf(id));
                    intentReturn.putExtra("position", 0);
                    intentReturn.putExtra("category", "CustomTrainingEvent");
                    intentReturn.putExtra("title", cursor.getString(cursor.getColumnIndex("_title")));
                    intentReturn.putExtra("isFromNotification", true);

                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }

    /**
     * No lookup. Text fields are empty strings rather than the single spaces other placeholder
     * methods use.
     */
    public final Intent putGrievanceExtras(Intent intentReturn) {
        try {
            intentReturn.putExtra("id", String.valueOf(id));
            intentReturn.putExtra("category", "Grievance");
            intentReturn.putExtra("title", "");
            intentReturn.putExtra("message", "");
            intentReturn.putExtra("isFromNotification", true);
            intentReturn.putExtra("ThumbnailPath", "");
            intentReturn.putExtra("duration", "");
            intentReturn.putExtra("pages", "");
            intentReturn.putExtra("size", "");
            // moduleId is put as an int here, replacing the string moduleId that
            // createDetailIntent puts for fall-through types such as 35. A reader must use the int
            // getter for this key.
            intentReturn.putExtra("moduleId", moduleId);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;

    }

    /**
     * Same placeholders as the grievance method, but moduleId stays a string.
     */
    public final Intent putDiscussionForumExtras(Intent intentReturn) {
        try {
            intentReturn.putExtra("id", String.valueOf(id));
            intentReturn.putExtra("category", "DiscussionForum");
            intentReturn.putExtra("title", "");
            intentReturn.putExtra("message", "");
            intentReturn.putExtra("isFromNotification", true);
            intentReturn.putExtra("ThumbnailPath", "");
            intentReturn.putExtra("duration", "");
            intentReturn.putExtra("pages", "");
            intentReturn.putExtra("size", "");
            intentReturn.putExtra("moduleId", String.valueOf(moduleId));
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;

    }

    public final Intent putCustomLeaderboardExtras(Intent intentReturn) {
        try {
            Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId),String.valueOf(id)}, "_id DESC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    intentReturn.putExtra("isFromNotification", true);
                    ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
                    if (aListBroadcast.size() > 0) {
                        Universal objBroadcast = aListBroadcast.get(0);
                        intentReturn.putExtra("universal_object", objBroadcast);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }

    /**
     * Puts id as an int before the lookup, so it is present even when no row matches or the query
     * throws. The flag and Universal object are added only when a row is found.
     */
    public final Intent putLiveStreamExtras(Intent intentReturn){
        try {
            intentReturn.putExtra("id", id);
            Cursor cursor = context.getContentResolver().query(BroadcastTable.CONTENT_URI, null, "_moduleid=? AND _broadcastid=?", new String[]{String.valueOf(moduleId),String.valueOf(id)}, "_id DESC");
            if (cursor != null && cursor.getCount()>0) {
            intentReturn.putExtra("isFromNotification", true);
                ArrayList<Universal> aListBroadcast = Universal.retrieveFromDatabase(cursor);
                if (aListBroadcast.size() > 0) {
                    Universal objBroadcast = aListBroadcast.get(0);
                    intentReturn.putExtra("universal_object", objBroadcast);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return intentReturn;
    }
}
