/*
 * Keeps the signed-in employee id in one process-wide instance. The id is loaded lazily from the
 * app preferences and dropped on clearSession.
 */
package unnamed;

import com.application.utils.ApplicationLoader;

/**
 * The signed-in session held in memory: the employee id the login stored in preferences
 * (setUserId). restore() reads it back, clearSession() drops it.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();
    public String userId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void restore() {
        userId = ApplicationLoader.getInstance().getPreferences().getUserId();
    }

    public String getUserId() {
        // Reads the preferences again after clearSession. If they hold null, every call reads them
        // again.
        if (userId == null) {
            restore();
        }
        return userId;
    }

    public String getEmployeeId() {
        // Gives the same value as getUserId.
        return getUserId();
    }

    public void clearSession() {
        userId = null;
    }
}
