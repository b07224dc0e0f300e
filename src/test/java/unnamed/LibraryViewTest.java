/*
 * Robolectric tests for the library's view code, run with native graphics so drawables really
 * paint into bitmaps that the tests read pixel by pixel. Animated drawables first pass through
 * scheduled(), which routes their frame callbacks to the main looper; idle() then advances that
 * looper's clock, so time-based behaviour is checked at exact millisecond points. Other tests
 * dispatch touch sequences to the swipe-back layout, bind adapter rows directly or through a
 * RecyclerView, and check how an activity host classifies activity types. Color expectations come
 * from the shared COLORS list, so changing it changes every drawable test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.beans.SimpleItem;
import com.application.ui.view.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The view parts of the library classes: drawables, compat calls, animation, swipe back, item list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryViewTest {

    /**
     * State set for a pressed view; drawable tests apply it with setState to switch colors.
     */
    static final int[] PRESSED = {android.R.attr.state_pressed};
    /**
     * A ColorStateList picks the first row that matches. Pressed gives red, and the empty set
     * matches any state, so every other state gives blue; swapping the rows would make everything
     * blue.
     */
    static final ColorStateList COLORS = new ColorStateList(new int[][]{PRESSED, {}},
            new int[]{Color.RED, Color.BLUE});

    /** The drawable's callback, held here: a drawable holds it only weakly, and a collected one drops the frames. */
    static Drawable.Callback callback;

    /** Runs a drawable's scheduled frames on the main looper. */
    static <T extends Drawable> T scheduled(T drawable) {
        // Frames posted here run only when the test idles the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        callback = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { }
            // The drawable is the token for each post, so unscheduleDrawable removes only this
            // drawable's frames. The time is an uptime timestamp on the same clock that idle()
            // advances.
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) { handler.postAtTime(what, who, when); }
            @Override public void unscheduleDrawable(Drawable who, Runnable what) { handler.removeCallbacks(what, who); }
        };
        // The callback is stored in the static field first, so it stays reachable while the
        // drawable holds it.
        drawable.setCallback(callback);
        return drawable;
    }

    /** The color at the center of the drawable drawn in a 20x20 bitmap. */
    static int centerColor(Drawable drawable) {
        // The bounds fill the whole 20 by 20 bitmap, so pixel (10, 10) sits at the center of what
        // was drawn.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by the given amount and runs every message that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tintedBackgroundFillsWithTheStateColor() {
        TintedBackgroundDrawable drawable = new TintedBackgroundDrawable(COLORS);
        // In the default state the pressed row does not match, so the fill is blue.
        assertEquals(Color.BLUE, centerColor(drawable));
        // setState reports true because the new state changes the chosen color.
        assertTrue(drawable.setState(PRESSED));
        assertEquals(Color.RED, centerColor(drawable));
    }

    @Test
    public void pulseCircleHidesAfterAHundredMillis() {
        // The drawable is wired to the looper before the pulse starts; otherwise its frames would
        // never run.
        PulseDrawable pulse = scheduled(new PulseDrawable(COLORS, 10));
        assertEquals(Color.BLUE, centerColor(pulse));
        pulse.startPulse();
        assertTrue(pulse.isRunning());
        // At 99 ms the circle is still drawn. At 100 ms the pulse stops and the center becomes
        // transparent.
        idle(99);
        assertEquals(Color.BLUE, centerColor(pulse));
        idle(1);
        assertFalse(pulse.isRunning());
        assertEquals(Color.TRANSPARENT, centerColor(pulse));
        // stop() brings the blue circle back after the pulse has hidden it.
        pulse.stop();
        assertEquals(Color.BLUE, centerColor(pulse));
    }

    @Test
    public void animatedCheckRunsToEachTargetAndReportsIt() {
        final List<String> events = new ArrayList<>();
        // The listener records start as "unchecked" and end as "checked"; it says nothing about
        // which animation fired them.
        AnimatedCheckDrawable check = scheduled(new AnimatedCheckDrawable(COLORS, 4));
        check.setListener(new AnimatedCheckDrawable.AnimationListener() {
            @Override public void onAnimationStart() { events.add("unchecked"); }
            @Override public void onAnimationEnd() { events.add("checked"); }
        });
        check.setBounds(0, 0, 20, 20);
        // 300 ms is enough for each animation to finish. Progress is 1 after the unchecked
        // animation and 0 after the checked one.
        check.animateUnchecked();
        idle(300);
        assertEquals(1f, check.progress, 0f);
        assertEquals(Color.BLUE, centerColor(check));
        check.animateChecked();
        idle(300);
        assertEquals(0f, check.progress, 0f);
        // Across the two animations, the listener sees exactly one start and one end.
        assertEquals(Arrays.asList("unchecked", "checked"), events);
        // A red channel halfway from 255 to 0 is 127.5, and the expected 127 shows the fraction is
        // dropped rather than rounded up.
        assertEquals(Color.rgb(127, 0, 0), AnimatedCheckDrawable.blendColor(Color.RED, Color.BLACK, 0.5f));
    }

    @Test
    public void compatHelperInsetsBoundsAndReportsCheckState() {
        Drawable drawable = CompatHelper.createDrawable(COLORS);
        // For an 80 by 80 box, the bounds come out inset by 10 on every side.
        CompatHelper.setBoundsInset(drawable, 0, 0, 80, 80);
        assertEquals(new Rect(10, 10, 70, 70), drawable.getBounds());

        View view = new View(Robolectric.setupActivity(Activity.class));
        AnimatedCheckDrawable check = new AnimatedCheckDrawable(COLORS, 4);
        // The node reports the drawable's target state: with toChecked true, it is both checkable
        // and checked.
        check.toChecked = true;
        CompatHelper.setAccessibilityDelegate(view, check);
        AccessibilityNodeInfo info = view.createAccessibilityNodeInfo();
        assertTrue(info.isCheckable());
        assertTrue(info.isChecked());
    }

    @Test
    public void animatorWrapperForwardsToTheListener() {
        final List<String> events = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        AnimatorWrapper wrapper = new AnimatorWrapper(animator);
        BaseAnimator.AnimatorListener listener = new BaseAnimator.AnimatorListener() {
            @Override public void onAnimationStart() { events.add("start"); }
            @Override public void onAnimationEnd() { events.add("end"); }
            @Override public void onAnimationCancel() { events.add("cancel"); }
            @Override public void onAnimationRepeat() { events.add("repeat"); }
        };
        // Setting the same listener twice must not double the callbacks; the events list holds one
        // start and one end.
        wrapper.setListener(listener);
        wrapper.setListener(listener);
        // A 50 ms duration ends well within the 100 ms the looper is advanced.
        wrapper.setDuration(50);
        wrapper.start();
        idle(100);
        assertEquals(Arrays.asList("start", "end"), events);
        // Clearing the listener detaches it, so the second run adds no events.
        wrapper.setListener(null);
        wrapper.start();
        idle(100);
        assertEquals(Arrays.asList("start", "end"), events);
    }

    @Test
    public void swipeFromTheEdgeFinishesTheActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SwipeBackController controller = new SwipeBackController(activity);
        // setupSwipeBack runs before attachSwipeBack, and after both the activity's content view
        // is still found through the controller.
        controller.setupSwipeBack();
        controller.attachSwipeBack();
        SwipeBackLayout layout = controller.swipeLayout;
        assertNotNull(controller.findViewById(android.R.id.content));
        // The layout is sized by hand to 400 by 800, because nothing has measured it.
        layout.layout(0, 0, 400, 800);

        // A drag from the edge to 150 does not finish the activity, and neither does a drag from
        // 300 to 390 that starts away from the edge. Only the edge start dragged to 300 does.
        swipe(layout, 5, 150);
        assertFalse(activity.isFinishing());
        swipe(layout, 300, 390);
        assertFalse(activity.isFinishing());
        swipe(layout, 5, 300);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends down, move and up with one timestamp at y = 100. Down is at fromX; move and up are at
     * toX, so the whole drag happens in a single move.
     */
    static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? fromX : toX, 100, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Builds a row model; selected and reason decide which row views are visible.
     */
    static SimpleItem item(String text, boolean selected, boolean reason) {
        SimpleItem item = new SimpleItem();
        item.mString = text;
        item.selected = selected;
        item.reason = reason;
        return item;
    }

    @Test
    public void simpleItemAdapterBindsRowsAndReportsClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<SimpleItem> items = new ArrayList<>(Arrays.asList(
                item("Fit", true, false), item("Other", false, true)));
        // The themed context is used so the row layouts inflate with the app theme's attributes.
        SimpleItemAdapter adapter = new SimpleItemAdapter(new ContextThemeWrapper(activity, R.style.AppTheme), items);
        final List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((view, position) -> clicks.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Forces a layout pass so the list has child views to inspect.
        com.application.StubServerHelper.layOut(list);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Fit", ((TextView) first.findViewById(R.id.lib_item_title)).getText().toString());
        // The selected first item shows its check mark, and because reason is false its remark
        // field is gone. The unselected second item hides the check.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lib_item_check).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.lib_item_remark).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.lib_item_check).getVisibility());
        ((EditText) second.findViewById(R.id.lib_item_remark)).setText("too tight");
        assertEquals("too tight", items.get(1).mRemark);
        // The first item's remark is expected to equal its title, "Fit", although no remark was
        // typed for it.
        assertEquals("Fit", items.get(0).mRemark);

        // Clicking a row's root view reports that row's adapter position, here 1.
        second.findViewById(R.id.lib_item_root).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    public void simpleItemRowRecycledForAnotherItemKeepsEachRemark() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<SimpleItem> items = new ArrayList<>(Arrays.asList(
                item("Loose", false, true), item("Other", false, true)));
        SimpleItemAdapter adapter = new SimpleItemAdapter(new ContextThemeWrapper(activity, R.style.AppTheme), items);
        // One holder is rebound between items to copy what recycling does, without a RecyclerView.
        SimpleItemAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.remarkView.setText("too loose");
        // Rebinding to item 1 shows its own empty remark, and later edits go to item 1, not to the
        // item bound first.
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.remarkView.getText().toString());
        holder.remarkView.setText("too tight");
        adapter.bindViewHolder(holder, 0);
        // Binding back to item 0 restores its earlier text, so each item keeps its own remark
        // while the row is reused.
        assertEquals("too loose", holder.remarkView.getText().toString());
        assertEquals("too loose", items.get(0).mRemark);
        assertEquals("too tight", items.get(1).mRemark);
    }

    @Test
    public void activityHostTellsFragmentHostsApart() {
        // A FragmentActivity counts as a fragment host. A plain Activity is only an activity host,
        // and a null activity is rejected with a NullPointerException carrying the message below.
        assertTrue(new ActivityHost(Robolectric.setupActivity(FragmentActivity.class)).isFragmentHost());
        ActivityHost plain = new ActivityHost(Robolectric.setupActivity(Activity.class));
        assertFalse(plain.isFragmentHost());
        assertTrue(plain.isActivityHost());
        try {
            new ActivityHost(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Activity must not be null", expected.getMessage());
        }
    }
}
