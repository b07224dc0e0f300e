/*
 * Gathers static helpers for screens: short toasts, fixed fade or slide animations for opening and
 * closing activities, posting work to the main looper, and SDK level checks. Most methods are
 * aliases that delegate to a base method, so changing applyBackTransition, runDelayed,
 * isHoneycombOrAbove or isMarshmallowOrAbove changes every alias that calls it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Helpers for toasts, screen transitions, delayed work on the main thread and platform checks.
 * DisplayUtils and AppUtils extend it, so the screens reach these under all three names.
 */
public class UiUtils {

    /**
     * Always LENGTH_SHORT; Toast needs a thread that has a looper, normally the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a short toast, with the activity as its context.
     */
    public static void showMessage(Activity activity, String message) {
        showToast(activity, message);
    }

    /** Animation for a screen that was just opened. */
    public static void applyForwardTransition(Activity activity) {
        // overridePendingTransition applies to the transition just started, so it has to be called
        // right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * An alias that gives the same fade in and fade out.
     */
    public static void applyOpenTransition(Activity activity) {
        applyForwardTransition(activity);
    }

    /** Animation for a screen that was just finished. */
    public static void applyBackTransition(Activity activity) {
        // The incoming screen slides in from the left and the leaving one slides out to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * This method and applyCloseTransition, finishTransition and applyExitAnimation all give the
     * same slide as applyBackTransition.
     */
    public static void applyExitTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void applyCloseTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void finishTransition(Activity activity) {
        applyBackTransition(activity);
    }

    public static void applyExitAnimation(Activity activity) {
        applyBackTransition(activity);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void runDelayed(Runnable task, long delayMillis) {
        // Callable from any thread, because the handler is bound to the main looper and not to the
        // caller's.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        // runOnUiThreadDelayed and postDelayed are aliases with the same behaviour.
        runDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        runDelayed(task, delayMillis);
    }

    public static void runOnUiThread(Runnable task) {
        // Even with a delay of 0 the task is posted, so it runs after the current main thread work
        // and never inline, even when called from the main thread.
        runDelayed(task, 0);
    }

    /** AsyncTask.executeOnExecutor exists (API 11). */
    public static boolean isHoneycombOrAbove() {
        // isExecutorSupported, supportsExecutor, shouldUseParallelExecutor, isModernApi and
        // isMenuActionVisible all return this same check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isExecutorSupported() {
        return isHoneycombOrAbove();
    }

    public static boolean supportsExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean shouldUseParallelExecutor() {
        return isHoneycombOrAbove();
    }

    public static boolean isModernApi() {
        return isHoneycombOrAbove();
    }

    /** Menu items with action views exist (API 11). */
    public static boolean isMenuActionVisible() {
        return isHoneycombOrAbove();
    }

    /** Dangerous permissions are granted at run time (API 23). */
    public static boolean isMarshmallowOrAbove() {
        // needsRuntimePermissions, isRuntimePermissionNeeded, isPermissionCheckRequired and
        // needsStoragePermission all return this same check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsRuntimePermissions() {
        return isMarshmallowOrAbove();
    }

    public static boolean isRuntimePermissionNeeded() {
        return isMarshmallowOrAbove();
    }

    public static boolean isPermissionCheckRequired() {
        return isMarshmallowOrAbove();
    }

    public static boolean needsStoragePermission() {
        return isMarshmallowOrAbove();
    }

    /** file:// URIs may not leave the app; a FileProvider is needed (API 24). */
    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * An alias that returns the same value as isNougatOrAbove.
     */
    public static boolean needsFileProvider() {
        return isNougatOrAbove();
    }

    /** Other apps' files are reached only through content URIs (API 29). */
    public static boolean hasScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
