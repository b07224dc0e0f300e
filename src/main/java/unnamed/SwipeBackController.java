/*
 * Prepares and attaches a SwipeBackLayout so that a finished swipe finishes the host activity.
 * setupSwipeBack must run before attachSwipeBack, since attachSwipeBack uses the layout without a
 * null check.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.application.ui.view.SwipeBackLayout;

public class SwipeBackController {
    public Activity activity;
    public SwipeBackLayout swipeLayout;

    public SwipeBackController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lookups go through the swipe layout, and return null until setupSwipeBack has created it.
     */
    public View findViewById(int id) {
        if (swipeLayout != null) {
            return swipeLayout.findViewById(id);
        }
        return null;
    }

    public void setupSwipeBack() {
        // A transparent window and no decor background let whatever lies behind the activity show
        // while it is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated with no parent; attachSwipeBack places it into the activity later.
        swipeLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.lib_swipe_back, null);
        swipeLayout.setSwipeListener(new SwipeBackLayout.SwipeListener() {

            @Override
            public void onSwipeStarted() {

            }

            @Override
            public void onSwipeFinished(int state) {
                // Only the finish callback acts; the swipe state is not examined.
                ActivityFinisher.finish(activity);
            }

            @Override
            public void onSwipeProgress(int position, float ratio) {

            }
        });
    }

    public void attachSwipeBack() {
        swipeLayout.attachToActivity(activity);
    }
}
