/*
 * Holds notification state that is shared by static access. courseFlag lives only in memory, while
 * the unread count is handed to the app preferences.
 */
package unnamed;

import com.application.utils.ApplicationLoader;

/** Notification state shared between the notification routing and the sync service. */
public final class NotificationFlags {

    /** Set while a course opened from a notification is shown. */
    public static boolean courseFlag = false;

    /** Stores the unread notification count. */
    public static void setCount(int count) {
        ApplicationLoader.getInstance().getPreferences().setNotificationUnreadCount(count);
    }
}
