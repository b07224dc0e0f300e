/*
 * Shows a single-column list of iPerform summary figures for the signed-in user, fetched from a
 * web endpoint. onCreate reads the optional moduleId extra and binds the toolbar and views, then
 * either starts a visible fetch or, when offline, builds the list at once. A successful response
 * is saved to the cache under "iPerformdetails", and one second later setupRecycler builds a fresh
 * adapter and the list replaces the loader. Failed or offline visible fetches show an empty panel
 * whose retry button starts another visible fetch. Static helpers at the end give the anonymous
 * callbacks access to the activity's fields and methods.
 */
package com.application.ui.raymond.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.R;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import org.json.JSONObject;

import unnamed.ApiRequestTask;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.CacheUtils;
import unnamed.DisplayUtils;
import unnamed.InnerAdapterWrapper;
import unnamed.ListDividerDecoration;
import unnamed.ListItemAnimator;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.OuterAdapterWrapper;
import unnamed.RequestBuilder;
import unnamed.SummaryAdapter;
import unnamed.UiUtils;

public class IPerformDetailsRecyclerActivity extends BaseActivity {

    /**
     * Set to this activity in initViews, so it is null until then; setupRecycler and
     * handleSummaryResponse pass it on as the Context.
     */
    public IPerformDetailsRecyclerActivity context;
    public ImageView backButton;
    public LinearLayout placeholderLayout;
    public View placeholderView;
    public ProgressWheel progressWheel;
    /**
     * Holds the adapter as built, while on modern API levels the RecyclerView holds it inside two
     * wrappers, so getAdapter(act) and recyclerView.getAdapter() can be different objects.
     */
    public SummaryAdapter adapter;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RecyclerView.ItemDecoration itemDecoration;
    public Toolbar toolbar;
    public AppCompatTextView titleView;
    public FrameLayout emptyContainer;
    public AppCompatTextView emptyTitle;
    public AppCompatTextView emptyMessage;
    public AppCompatButton retryButton;
    public Intent intent;
    /**
     * Stays null when the launching intent carries no moduleId extra, and is then passed as is to
     * the label lookups in showEmptyMessage.
     */
    public String moduleId;

    public static final String TAG = IPerformDetailsRecyclerActivity.class.getSimpleName();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Screen tracking runs on every resume, not only on creation; a tracking failure is
            // only logged so the resume still completes.
            Analytics.trackScreen("iPerform", this);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item takes the same exit path as the back button, including finish
        // and the exit transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iperform_details_list);

        // Order matters: extras first, because showEmptyMessage reads moduleId. The toolbar comes
        // before initViews and requestLocation, which attach to it, and setupUi comes last
        // because it needs retryButton and backButton. All steps share one try, so a failure skips
        // every later step.
        try {
            prepareActivity();
            readIntentExtras();
            initToolbar();
            initViews();
            requestLocation();
            setupUi();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Its own catch means a location failure is logged without skipping setupUi in onCreate.
     */
    public final void requestLocation() {
        try {
            LocationHelper.getInstance(this).attach(this, this, toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    public final void setupRecyclerSafely() {
        try {
            setupRecycler();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * With silentSync true the refresh runs in the background: the current list stays visible and
     * a failure or missing network changes nothing on screen. With false the loader replaces the
     * list and empty panel, and a failure switches to the empty panel with a toast.
     */
    public final void fetchSummary(boolean silentSync) {
        try {
            if (DisplayUtils.isNetworkAvailable()) {
                if (!silentSync) {
                    progressWheel.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                JSONObject parameter = RequestBuilder.buildBaseRequest();

                // The endpoint path ends with the stored user id, so each user's summary is
                // requested from its own URL.
                ApiRequestTask async = new ApiRequestTask(
                        this,
                        false,
                        "",
                        parameter,
                        "https://portal.example/api/iperform-statistics/summary/"
                                + ApplicationLoader.getInstance().getPreferences().getUserId(),
                        0,
                        TAG
                );

                // On newer API levels the task goes to the shared thread pool instead of the
                // default serial executor, so it does not wait behind other queued tasks.
                if (UiUtils.isModernApi()) {
                    async.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{null, null, null}
                    );
                } else {
                    async.execute();
                }

                async.setResultCallback(new ApiRequestTask.ResultCallback() {

                    @Override
                    public void onResult(String response) {
                        try {
                            if (DisplayUtils.isSuccessResponse(response)) {
                                // The response has already passed the success check here;
                                // silentSync is handed on unchanged.
                                handleSummaryResponse(response, silentSync);
                            } else {
                                if (!silentSync) {
                                    showEmptyState(IPerformDetailsRecyclerActivity.this);
                                    UiUtils.showToast(IPerformDetailsRecyclerActivity.this,
                                            DisplayUtils.getErrorMessage(response));
                                }
                            }

                            // The loader is hidden after both outcomes; on success the delayed
                            // reload also hides it when it reveals the list.
                            getProgressWheel(IPerformDetailsRecyclerActivity.this).setVisibility(View.GONE);

                        } catch (Exception e) {
                            Logger.error(getTag(), e.toString());
                        }
                    }
                });

            } else if (!silentSync) {
                // Offline with a visible fetch: the empty panel takes the screen and a no-network
                // toast explains why.
                showEmptyMessage();
                UiUtils.showToast(this, getResources().getString(R.string.error_no_network));
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }


    /**
     * Only moduleId is kept; when the intent or the extra is missing, moduleId keeps its earlier
     * value, which is null on a fresh activity.
     */
    public final void readIntentExtras() {
        intent = getIntent();

        if (intent != null) {
            try {
                if (intent.hasExtra("isFromNotification")) {
                    intent.getBooleanExtra("isFromNotification", false);
                }

                if (intent.hasExtra("moduleId")) {
                    moduleId = intent.getStringExtra("moduleId");
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    public final void initToolbar() {
        try {
            // All three views must be found before setTitleText, which writes to titleView;
            // setSupportActionBar makes this toolbar the action bar that onOptionsItemSelected
            // serves.
            toolbar = findViewById(R.id.cartToolbar);
            titleView = findViewById(R.id.cartTitle);
            setTitleText("iPerform Details");
            backButton = findViewById(R.id.backIcon);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    public final void initViews() {
        try {
            // context must be set here, before the layout manager and any setupRecycler call use
            // it.
            context = IPerformDetailsRecyclerActivity.this;

            recyclerView = findViewById(R.id.detailList);
            emptyContainer = findViewById(R.id.emptyContainer);
            emptyTitle = findViewById(R.id.emptyTitle);
            emptyMessage = findViewById(R.id.emptyMessage);
            retryButton = findViewById(R.id.emptyAction);

            placeholderLayout = findViewById(R.id.placeholder_layout);
            placeholderView = findViewById(R.id.placeholderView);

            AppCompatTextView name = findViewById(R.id.name);
            AppCompatTextView value = findViewById(R.id.value);
            progressWheel = findViewById(R.id.detailLoader);

            // A span count of 1 turns the grid into a single column.
            layoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(layoutManager);

            placeholderLayout.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);

            // With network a visible fetch starts and the list is built once its response arrives;
            // offline, the list is built immediately without any request.
            if (DisplayUtils.isNetworkAvailable()) {
                fetchSummary(false);
            } else {
                setupRecyclerSafely();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * The success check is repeated so only good responses are cached even when this is called
     * directly. The raw string is saved before the reload is scheduled, so it is in the cache by
     * the time setupRecycler runs a second later.
     */
    public void handleSummaryResponse(String response, boolean silentSync) {
        try {
            if (DisplayUtils.isSuccessResponse(response)) {
                CacheUtils.save(context, "iPerformdetails", response);
                scheduleReload();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    public void scheduleReload() {
        try {
            UiUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // reloadRecycler always builds a fresh adapter, so the adapter is null
                        // afterwards only if that build failed; then setupRecycler is tried once
                        // more and setupUi sets the listeners again, which replaces rather than
                        // adds them.
                        reloadRecycler(IPerformDetailsRecyclerActivity.this);

                        if (getAdapter(IPerformDetailsRecyclerActivity.this) != null) {
                            // Position -1 with the flag set sends a change notification covering
                            // every row of the new adapter.
                            notifyItemAt(IPerformDetailsRecyclerActivity.this, -1, true);
                        } else {
                            setupRecyclerView(IPerformDetailsRecyclerActivity.this);
                            setupUiHelper(IPerformDetailsRecyclerActivity.this);
                        }

                        // Reveals the list only if it is still hidden, as after a visible fetch; a
                        // silent refresh leaves the visible list in place.
                        if (getRecyclerView(IPerformDetailsRecyclerActivity.this).getVisibility() == View.GONE) {
                            getEmptyContainer(IPerformDetailsRecyclerActivity.this).setVisibility(View.GONE);
                            getRecyclerView(IPerformDetailsRecyclerActivity.this).setVisibility(View.VISIBLE);
                            getProgressWheel(IPerformDetailsRecyclerActivity.this).setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Logger.error(getTag(), e.toString());
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Needs retryButton and backButton, so it must run after initViews and initToolbar have found
     * them; setOnClickListener replaces an earlier listener, so repeat calls do not stack
     * listeners.
     */
    public final void setClickListeners() {
        try {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry is always a visible fetch, so the loader replaces the empty panel
                    // while the request runs.
                    refreshSummary(IPerformDetailsRecyclerActivity.this, false);
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPerformDetailsRecyclerActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }


    public final void showEmptyMessage() {
        try {
            // Every other state view is hidden so only the empty panel shows, whether reached from
            // a failed fetch or an offline start.
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);

            // Both texts use the label looked up for "ReadUnreadDashboard" and the current
            // moduleId, so a different moduleId changes the wording of title and message together.
            emptyTitle.setText(getResources().getString(R.string.no) + " "
                    + DisplayUtils.getModuleLabel("ReadUnreadDashboard", moduleId));

            emptyMessage.setText(
                    getResources().getString(R.string.yet)
                            + " "
                            + DisplayUtils.getModuleLabel("ReadUnreadDashboard", moduleId)
                            + ", it will show up here."
            );
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    public final void applyButtonStyle() {
        try {
            // applyButtonTheme comes from the base activity; a failure is only logged, so setupUi
            // still goes on to set the click listeners.
            applyButtonTheme(retryButton);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    public final void setupRecycler() {
        try {
            // Each call drops the previous adapter and builds a new one, so every reload rebuilds
            // the list from scratch rather than updating it.
            if (adapter != null) adapter = null;

            adapter = new SummaryAdapter(context);
            recyclerView.setItemAnimator(new ListItemAnimator());
            // Not fixed size, so changes in the content can change the list's size.
            recyclerView.setHasFixedSize(false);

            RecyclerView.Adapter adapterToSet;
            // The field keeps the adapter as built even when wrappers go on the view, so
            // loadSummary and the divider below work on the inner adapter.
            if (UiUtils.isModernApi()) {
                InnerAdapterWrapper wrapped = new InnerAdapterWrapper(adapter);
                adapterToSet = new OuterAdapterWrapper(wrapped);
                recyclerView.setAdapter(adapterToSet);
            } else {
                adapterToSet = adapter;
                recyclerView.setAdapter(adapterToSet);
            }

            adapter.loadSummary();

            // The view keeps its decorations when adapters are swapped, so the divider is added
            // only on the first call, and later calls point it at the new adapter. Otherwise each
            // reload would stack another one.
            if (itemDecoration == null) {
                ListDividerDecoration.Builder builder = new ListDividerDecoration.Builder(context);
                builder.setColor(Color.WHITE);
                builder.setSizeResource(R.dimen.divider);
                builder.setVisibilityProvider(adapter);

                recyclerView.addItemDecoration(itemDecoration = builder.build());
            } else {
                ((ListDividerDecoration) itemDecoration).visibilityProvider = adapter;
            }

            // Same swap as in scheduleReload, so the list also appears when setupRecycler is
            // reached from the offline path.
            if (recyclerView.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Requires titleView, so it can only be called after initToolbar has found it.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Styling comes before listeners; each step catches its own errors, so a styling failure still
     * leaves the buttons clickable.
     */
    public final void setupUi() {
        applyButtonStyle();
        setClickListeners();
    }

    // position -1 means the whole list; the flag selects a change notification over an insert
    public final void postItemNotification(int pos, boolean notifyAll) {
        try {
            // Posting defers the notification to a later pass of the current thread's message
            // loop, after the work now running has finished.
            new Handler().post(new Runnable() {
                public void run() {
                    try {
                        // For a real position with the flag set: pos 3 with 3 items passes the
                        // check and sends an insert at 3, while pos 4 with 3 items sends nothing.
                        if (pos != -1 && notifyAll) {
                            if (getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().getItemCount() >= pos) {
                                getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().notifyItemInserted(pos);
                            }

                        } else if (pos == -1 && notifyAll) {
                            // The range length is read from the adapter field, while the
                            // notification goes to the view's adapter, which on modern API levels
                            // is the outer wrapper.
                            getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().notifyItemRangeChanged(
                                    0,
                                    getAdapter(IPerformDetailsRecyclerActivity.this).getItemCount()
                            );

                        } else if (pos == -1 && !notifyAll) {
                            // An empty list sends nothing in this branch. The notifyAll branch above
                            // sends its range even when the count is 0.
                            if (getAdapter(IPerformDetailsRecyclerActivity.this).getItemCount() <= 0) return;

                            getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().notifyItemRangeChanged(
                                    0,
                                    getAdapter(IPerformDetailsRecyclerActivity.this).getItemCount()
                            );

                        } else if (pos != -1 && !notifyAll) {
                            // pos > 0 means position 0 is never reported as removed; pos 2 with 2
                            // items sends a removal at 2.
                            if (getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().getItemCount() >= pos
                                    && pos > 0) {
                                getRecyclerView(IPerformDetailsRecyclerActivity.this).getAdapter().notifyItemRemoved(pos);
                            }
                        }

                    } catch (Exception e) {
                        Logger.error(getTag(), e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // finish and the exit transition follow the default back handling; any failure is
            // logged instead of ending the activity with an exception.
            super.onBackPressed();
            finish();
            UiUtils.applyExitTransition(this);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Static wrappers like this one let the anonymous listeners and callbacks reach the activity
     * through an explicit reference.
     */
    public static void refreshSummary(IPerformDetailsRecyclerActivity act, boolean silent) {
        act.fetchSummary(silent);
    }

    public static String getTag() {
        return TAG;
    }

    public static void showEmptyState(IPerformDetailsRecyclerActivity act) {
        act.showEmptyMessage();
    }

    public static void reloadRecycler(IPerformDetailsRecyclerActivity act) {
        act.setupRecyclerSafely();
    }

    /**
     * Returns the adapter as built, not the possibly wrapped one the RecyclerView holds.
     */
    public static SummaryAdapter getAdapter(IPerformDetailsRecyclerActivity act) {
        return act.adapter;
    }

    public static void notifyItemAt(IPerformDetailsRecyclerActivity act, int pos, boolean notifyAll) {
        act.postItemNotification(pos, notifyAll);
    }

    public static void setupRecyclerView(IPerformDetailsRecyclerActivity act) {
        act.setupRecycler();
    }

    public static void setupUiHelper(IPerformDetailsRecyclerActivity act) {
        act.setupUi();
    }

    public static RecyclerView getRecyclerView(IPerformDetailsRecyclerActivity act) {
        return act.recyclerView;
    }

    public static FrameLayout getEmptyContainer(IPerformDetailsRecyclerActivity act) {
        return act.emptyContainer;
    }

    public static ProgressWheel getProgressWheel(IPerformDetailsRecyclerActivity act) {
        return act.progressWheel;
    }
}
