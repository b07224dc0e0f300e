/*
 * Tests the iPerform list and details screens under Robolectric against StubServerHelper's server,
 * with a fixed user signed in before each test. Each test builds a screen and waits for its fetch
 * to finish, seen as a cache entry or a visible empty layout. It then idles the main looper past
 * the screen's delay so the views are rebuilt. Assertions read the laid-out RecyclerView texts,
 * the visibility of the list, wheel and empty views, and the CacheUtils entries that let the
 * screens work offline.
 */
package com.application.ui.raymond.activity;

import static com.application.StubServerHelper.goOffline;
import static com.application.StubServerHelper.layOut;
import static com.application.StubServerHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.application.utils.ApplicationLoader;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.application.R;
import com.application.StubServerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.CacheUtils;
import unnamed.SummaryRow;

@RunWith(RobolectricTestRunner.class)
public class IPerformScreensTest {

    /**
     * Application context used for CacheUtils reads and writes, the same cache the screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Waits for the condition, then moves the clock a second on for the screen's delayed rebuild. */
    private static void waitAndRebuild(BooleanSupplier condition) {
        StubServerHelper.waitFor(condition);
        // Idling the main looper for this time runs every posted task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static List<String> shownTexts(RecyclerView list) {
        // Rows are only bound after a layout pass, so the list is laid out before any text is
        // read.
        layOut(list);
        return texts(list);
    }

    @Before
    public void signIn() throws Exception {
        StubServerHelper.start();
        StubServerHelper.signIn("1001", "secret1");
    }

    @Test
    public void listShowsTheStubsStatisticsAndCachesThem() throws Exception {
        IPerformRecyclerActivity screen = Robolectric.buildActivity(IPerformRecyclerActivity.class).setup().get();
        // The cache entry appearing shows that the fetch has finished and its reply has been
        // stored.
        waitAndRebuild(() -> CacheUtils.getString(app, "iPerform") != null);

        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals(View.GONE, screen.progressWheel.getVisibility());
        List<String> texts = shownTexts(screen.recyclerView);
        // Each statistic gives two texts: its name, then target, achieved and percentage joined by
        // middle dots.
        assertEquals(List.of("Sales", "Target 120 · Achieved 96 · 80%", "Trainings", "Target 10 · Achieved 9 · 90%"), texts);
        assertNull(screen.toolbar.getTitle());
    }

    @Test
    public void offlineTheListIsBuiltFromTheCache() {
        // The cached JSON has the shape of a server reply: a status code and a data array of rows.
        CacheUtils.save(app, "iPerform", "{\"status_code\":\"200\",\"data\":[{\"Name\":\"Audits\",\"Target\":\"4\","
                + "\"Achieved\":\"1\",\"Percentage\":\"25\"}]}");
        // Offline the screen cannot fetch, so the single row shown proves the list was built from
        // the cache.
        goOffline();
        IPerformRecyclerActivity screen = Robolectric.buildActivity(IPerformRecyclerActivity.class).setup().get();

        assertEquals(View.VISIBLE, screen.recyclerView.getVisibility());
        assertEquals(List.of("Audits", "Target 4 · Achieved 1 · 25%"), shownTexts(screen.recyclerView));
    }

    @Test
    public void aFailedFirstLoadShowsTheEmptyState() throws Exception {
        // A user id the server does not know makes the first fetch fail.
        ApplicationLoader.getInstance().getPreferences().setUserId("9999");
        IPerformRecyclerActivity list = Robolectric.buildActivity(IPerformRecyclerActivity.class).setup().get();
        waitAndRebuild(() -> list.emptyContainer.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, list.recyclerView.getVisibility());
        assertEquals(View.GONE, list.progressWheel.getVisibility());
        assertEquals("Sorry, you have not subscribed to ReadUnreadDashboard", list.emptyTitleText.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("9999"));
        // After the failed fetch nothing has been written to the cache.
        assertEquals(null, CacheUtils.getString(app, "iPerform"));

        // The details screen, with the same failing user, also falls back to its own empty title.
        IPerformDetailsRecyclerActivity details = Robolectric.buildActivity(IPerformDetailsRecyclerActivity.class).setup().get();
        waitAndRebuild(() -> details.emptyContainer.getVisibility() == View.VISIBLE);
        assertEquals("No ReadUnreadDashboard", details.emptyTitle.getText().toString());
        assertEquals(View.GONE, details.recyclerView.getVisibility());
    }

    @Test
    public void menuOpensDetailsAndTheSyncActionShowsItsWheel() {
        goOffline();
        IPerformRecyclerActivity screen = Robolectric.buildActivity(IPerformRecyclerActivity.class).setup().get();
        // Idling runs the posted work, so the menu views exist before the test touches them.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(screen.menuIcon);
        ((View) screen.menuIcon.getParent()).performClick();
        assertEquals(View.GONE, screen.menuIcon.getVisibility());
        assertEquals(View.VISIBLE, screen.menuProgressWheel.getVisibility());

        // clickMenuItem returns true when the item was handled. Here it must open the details
        // screen.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_settings));
        assertEquals(IPerformDetailsRecyclerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsFlattenTheSummaryIntoHeadingAndDataRows() throws Exception {
        IPerformDetailsRecyclerActivity screen = Robolectric.buildActivity(IPerformDetailsRecyclerActivity.class).setup().get();
        waitAndRebuild(() -> CacheUtils.getString(app, "iPerformdetails") != null);

        assertEquals("Quarterly summary", screen.titleView.getText().toString());
        // The adapter holds the flattened rows: one heading followed by two data rows.
        List<SummaryRow> rows = screen.adapter.items;
        assertEquals(3, rows.size());
        // Type 1 marks the heading, which carries a color, and type 0 marks a data row.
        assertEquals(1, rows.get(0).getType());
        assertEquals("#1E88E5", rows.get(0).getColor());
        assertEquals(0, rows.get(2).getType());
        // Each row gives five texts, the last one empty: the heading labels first, then each
        // metric with its three quarterly values.
        assertEquals(List.of("Metric", "Q1", "Q2", "Q3", "", "Sales", "30", "32", "34", "", "Trainings", "3", "3", "3", ""),
                shownTexts(screen.recyclerView));
        View heading = screen.recyclerView.getChildAt(0).findViewById(unnamed.R.id.container);
        // The heading's color string becomes an opaque ColorDrawable on the row's container.
        assertEquals(0xFF1E88E5, ((ColorDrawable) heading.getBackground()).getColor());
    }
}
