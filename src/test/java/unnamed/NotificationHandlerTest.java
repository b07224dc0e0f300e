/*
 * Tests how NotificationHandler turns a notification's id, module, category and type into the
 * Intent that opens a screen. Before each test, preferences hold a session value and a user id.
 * Tests seed the content-provider tables through DataTestSupport, so extras such as title and
 * message come from stored rows, not from the push itself. The last test goes through
 * PushMessagingService to the posted notification and checks the saved content intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.application.beans.Universal;
import com.application.ui.activity.*;
import com.application.ui.raymond.activity.CTApprovalDetailsActivity;
import com.application.ui.raymond.activity.CustomTailorAttendanceDetailsActivity;
import com.application.ui.service.PushMessagingService;
import com.application.utils.ApplicationLoader;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    public Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // A non-null session value is what lets intents go to the detail screens; clearing it
        // sends every type to the splash screen.
        ApplicationLoader.getInstance().getPreferences().setCbValue("token");
        ApplicationLoader.getInstance().getPreferences().setUserId("E100");
    }

    /**
     * Arguments are id, module id, category and type, in that order.
     */
    public Intent build(int id, int moduleId, String category, int type) {
        return new NotificationHandler(context, id, moduleId, category, type).buildIntent();
    }

    /**
     * Arguments alternate column name and value, and each call inserts one row into the broadcast
     * table.
     */
    public static void broadcast(Object... pairs) {
        DataTestSupport.resolver().insert(BroadcastTable.CONTENT_URI, DataTestSupport.values(pairs));
    }

    @Test
    public void eachTypeOpensItsScreenAndUnknownTypesOpenHome() {
        // Each pair maps a notification type to its expected screen. Types 10 and 26 both open
        // feedback, and 41 and 45 both open the broadcast list. 99 is in no other pair and falls
        // back to MotherActivity.
        Object[][] routes = {{8, TextDetailActivity.class}, {2, AudioDetailActivity.class},
                {0, ImageDetailActivity.class}, {1, VideoDetailActivity.class}, {4, PdfDetailActivity.class},
                {6, XlsDetailActivity.class}, {3, DocDetailActivity.class}, {5, PptDetailActivity.class},
                {9, YouTubeLiveStreamActivity.class}, {10, FeedbackActivity.class}, {26, FeedbackActivity.class},
                {11, QuizDescriptionActivity.class}, {13, EventDetailActivity.class},
                {36, ConferenceDetailActivity.class}, {24, InteractiveDetailActivity.class},
                {32, CourseActivity.class}, {15, ConfiguredLoginActivity.class}, {19, GifDetailActivity.class},
                {14, AwardDetailActivity.class}, {37, TodoDetailActivity.class},
                {39, CustomTodoDetailActivity.class}, {40, CustomTodoApprovalDetailActivity.class},
                {41, BroadcastRecyclerActivity.class}, {45, BroadcastRecyclerActivity.class},
                {17, RecruitmentDetailActivity.class}, {33, AssessmentQuizActivity.class},
                {35, GrievanceChatActivity.class}, {44, DiscussionForumDetailsActivity.class},
                {55, CustomTailorAttendanceDetailsActivity.class}, {56, CTApprovalDetailsActivity.class},
                {99, MotherActivity.class}};
        // Set before the loop; some build in the loop clears it, as the check after the loop
        // shows.
        NotificationFlags.courseFlag = true;
        for (Object[] route : routes) {
            Intent intent = build(5, 7, "home", (Integer) route[0]);
            assertEquals("type " + route[0], ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            // Every route carries comingfrom 2 and the notification flag, with the module id
            // turned into a string.
            assertEquals(2, intent.getIntExtra("comingfrom", 0));
            assertTrue(intent.getBooleanExtra("isFromNotification", false));
            assertEquals("7", intent.getStringExtra("moduleId"));
        }
        assertFalse(NotificationFlags.courseFlag);
    }

    @Test
    public void withoutASessionEveryTypeOpensTheSplash() {
        ApplicationLoader.getInstance().getPreferences().setCbValue(null);
        assertEquals(SplashActivity.class.getName(), build(5, 7, "home", 8).getComponent().getClassName());
    }

    @Test
    public void mobcastTakesTheNewestBroadcastOfItsModuleOrNothing() {
        // Module 7 gets two rows for broadcast 5. The last one inserted, "Launch", is the one
        // chosen, and the module 8 row is ignored.
        broadcast("_moduleid", 7, "_broadcastid", 5, "_title", "Old", "_description", "old text");
        broadcast("_moduleid", 7, "_broadcastid", 5, "_title", "Launch", "_description", "New range");
        broadcast("_moduleid", 8, "_broadcastid", 5, "_title", "Other module", "_description", "-");
        Intent intent = build(5, 7, "mobcast", 8);
        assertEquals("mobcast", intent.getStringExtra("category"));
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals("Launch", intent.getStringExtra("title"));
        assertEquals("New range", intent.getStringExtra("message"));
        assertEquals("Launch", intent.<Universal>getParcelableExtra("universal_object").getTitle());

        // With no row for broadcast 6, the intent carries no category or title.
        Intent missing = build(6, 7, "mobcast", 8);
        assertNull(missing.getStringExtra("category"));
        assertNull(missing.getStringExtra("title"));
    }

    @Test
    public void awardTakesItsRowByBroadcastIdInTheGenericKeys() {
        // The row is stored under module 3 while the intent is built for module 7, so award rows
        // are found by broadcast id alone. The date, sent time and thumbnail link go into the
        // generic duration, pages and size extras.
        broadcast("_moduleid", 3, "_broadcastid", 9, "_title", "Star", "_description", "Well done",
                "_thumbpath", "/t.png", "_awarddate", "2026-01-02", "_senttime", "10:00", "_thumblink", "http://x/t");
        Intent intent = build(9, 7, "award", 14);
        assertEquals(AwardDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("id"));
        assertEquals("Star", intent.getStringExtra("title"));
        assertEquals("Well done", intent.getStringExtra("message"));
        assertEquals("/t.png", intent.getStringExtra("ThumbnailPath"));
        assertEquals("2026-01-02", intent.getStringExtra("duration"));
        assertEquals("10:00", intent.getStringExtra("pages"));
        assertEquals("http://x/t", intent.getStringExtra("size"));
    }

    @Test
    public void tailorApprovalTakesItsTitleFromTheApprovalTable() {
        // Approval titles are read from the approval table, not the broadcast table.
        DataTestSupport.resolver().insert(CustomTailorApprovalTable.CONTENT_URI,
                DataTestSupport.values("_broadcastid", 11, "_title", "Suit fitting"));
        Intent intent = build(11, 4, "CustomTailorApproval", 56);
        assertEquals(CTApprovalDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("BroadcastID"));
        // The position extra is 0, and the broadcast id is passed as a string under BroadcastID.
        assertEquals(0, intent.getIntExtra("position", -1));
        assertEquals("CustomTailorApproval", intent.getStringExtra("category"));
        assertEquals("Suit fitting", intent.getStringExtra("title"));
    }

    @Test
    public void recommendBulkReadsTheTableOfTheTypeAfterTheHash() {
        // The part after '#' in the category, here "training", picks the table that is read and
        // becomes the category extra.
        DataTestSupport.resolver().insert(TrainingTable.CONTENT_URI,
                DataTestSupport.values("_training_id", 12, "_training_title", "Safety", "_training_desc", "Module 1"));
        Intent intent = build(12, 2, "unreadRecommendBulk#training", 8);
        assertEquals("training", intent.getStringExtra("category"));
        assertEquals("Safety", intent.getStringExtra("title"));
        assertEquals("Module 1", intent.getStringExtra("message"));
        // When the training table has no row for id 13, the title falls back to "mobcast".
        assertEquals("mobcast", build(13, 2, "unreadRecommendBulk#training", 8).getStringExtra("title"));
    }

    @Test
    public void aPushIsPostedAsANotificationOpeningItsScreen() {
        broadcast("_moduleid", 3, "_broadcastid", 9, "_title", "Star", "_description", "Well done");
        Map<String, String> data = new HashMap<>();
        data.put("id", "9");
        data.put("moduleId", "3");
        data.put("category", "award");
        data.put("type", "14");
        data.put("title", "New award");
        data.put("message", "You have an award");
        // The push data carries the same id, module, category and type that build() would take.
        Robolectric.buildService(PushMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification shows the push's own title, while the intent it opens carries the
        // stored row's title, "Star".
        assertEquals("New award", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AwardDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Star", opened.getStringExtra("title"));
    }
}
