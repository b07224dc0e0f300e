/*
 * An Android screen that loads a user's statistics and shows them as a single-column list.
 * onCreate wires the toolbar and views, requests location and sets up the retry and back buttons.
 * initViews also starts the first load. When the network is up, loadStatistics sends a request
 * whose URL ends with the session's user id. A valid reply is cached under "iPerform", and a
 * second later scheduleRefresh rebuilds the adapter and shows the list. A bad reply, or no network
 * on a visible load, switches to an empty state with a toast. The progress wheel, empty container
 * and recycler view are toggled so that one state is visible at a time.
 */
package com.application.ui.raymond.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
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
import com.application.ui.view.MaterialRippleLayout;
import com.application.ui.view.ProgressWheel;
import com.application.utils.ApplicationLoader;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.WrappedAdapter;
import unnamed.ApiRequestTask;
import androidx.core.view.MenuItemCompat;
import unnamed.ScaleAdapterWrapper;
import unnamed.CacheUtils;
import unnamed.LocationHelper;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import unnamed.ItemAdapter;
import unnamed.AppLog;
import unnamed.CustomItemAnimator;
import unnamed.RequestBuilder;
import unnamed.ListItem;
import unnamed.HeaderDecoration;
import unnamed.Analytics;
import unnamed.UiUtils;

public class IPerformRecyclerActivity extends BaseActivity {


    public static final String TAG = IPerformRecyclerActivity.class.getSimpleName();

    public Intent intent;
    public String moduleId;
    public Toolbar toolbar;
    public AppCompatTextView titleText;
    public ImageView backButton;
    public ImageView menuIcon;
    public ProgressWheel menuProgressWheel;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public ProgressWheel progressWheel;
    public AppCompatTextView emptyTitleText, emptyMessageText;
    public AppCompatButton retryButton;
    public Context context;
    public GridLayoutManager layoutManager;
    /**
     * Created only once, in the first populateRecyclerView call, so later rebuilds do not stack
     * more decorations; it stays bound to the adapter from that first call.
     */
    public RecyclerView.ItemDecoration itemDecoration;
    public ItemAdapter adapter;
    /**
     * Every ItemAdapter built by populateRecyclerView is given this same list instance.
     */
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public LinearLayout headerLayout;
    public View separatorView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        // The order matters: bindToolbar must run before requestLocation, which receives the
        // toolbar. initViews must run before setUpContent, which sets listeners on the buttons it
        // looks up. A throw in any step skips all the steps after it.
        try {
            setupBase();
            readIntentExtras();
            bindToolbar();
            initViews();
            requestLocation();
            setUpContent();
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }


    public final void requestLocation() {
        try {
            // The activity is passed twice along with the toolbar; any failure is only logged, so
            // the list still loads without a location.
            LocationHelper.getInstance(this).requestLocation(this, this, toolbar);
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        }
    }

    public final void reloadAdapter() {
        try {
            populateRecyclerView();
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        }
    }

    /**
     * With shouldRefresh false this is a visible load: the spinner shows, and failures switch to
     * the empty state with a toast. With true it runs silently, and failures leave the current
     * screen untouched.
     */
    public final void loadStatistics(final boolean shouldRefresh) {
        try {
            if (AppUtils.isNetworkAvailable()) {
                if (!shouldRefresh) {
                    progressWheel.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }

                JSONObject jsonObject = RequestBuilder.buildBaseRequest();

                String url = "https://api.example/api/iperform-statistics/" + ApplicationLoader.getInstance().getSession().getUserId();


                ApiRequestTask apiRequestTask = new ApiRequestTask(this, false, "", jsonObject, url, 0, TAG);
                // UiUtils.shouldUseParallelExecutor decides between the shared thread pool and the
                // default AsyncTask execution; the same flag later picks the wrapped adapter chain
                // in populateRecyclerView.
                if (UiUtils.shouldUseParallelExecutor()) {
                    apiRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{null, null, null});
                } else {
                    apiRequestTask.execute();
                }
                apiRequestTask.setResultCallback(new ApiRequestTask.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // A valid result goes to saveAndRefresh, which caches it and schedules
                            // the list rebuild. An invalid one shows the server's error message,
                            // but only on a visible load.
                            if (AppUtils.isValidResponse(result)) {
                                saveAndRefresh(result, shouldRefresh);
                            } else if (!shouldRefresh) {
                                showEmptyState();
                                UiUtils.showToast(IPerformRecyclerActivity.this, AppUtils.getErrorMessage(result));
                            }
                            // Runs after either branch, so the spinner is hidden even after a
                            // silent refresh or a failed reply.
                            progressWheel.setVisibility(View.GONE);
                        } catch (Exception e) {
                            AppLog.error(TAG,e.toString());
                        }
                    }
                });
            } else if (!shouldRefresh) {
                showEmptyState();
                UiUtils.showToast(IPerformRecyclerActivity.this,getResources().getString(R.string.you_are_not_connected_to_internet_upper_case));
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        }
    }

    public final void readIntentExtras() {
        intent = getIntent();
        if (intent != null) {
            try {
                intent.getBooleanExtra("isFromNotification", false);
                // showEmptyState uses moduleId to look up the module's localized name; it stays
                // null when the extra is absent.
                moduleId = intent.getStringExtra("moduleId");
            } catch (Exception e) {
                AppLog.error(TAG,e.toString());
            }
        }
    }

    public final void openDetailsActivity() {
        // The details screen is opened with no extras, so it gets nothing from this screen's
        // state.
        Intent intent = new Intent(this, IPerformDetailsRecyclerActivity.class);
        startActivity(intent);
        UiUtils.applyForwardTransition(this);
    }

    public final void bindToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            titleText = findViewById(R.id.title_text);
            titleText.setText("iPerform");
            backButton = findViewById(R.id.back_button);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    public final void initViews() {
        try {
            context = IPerformRecyclerActivity.this;
            recyclerView = findViewById(R.id.recycler_view);
            emptyContainer = findViewById(R.id.empty_view_container);
            emptyTitleText = findViewById(R.id.empty_view_title_text);
            emptyMessageText = findViewById(R.id.empty_view_message_text);
            retryButton = findViewById(R.id.retry_button);
            headerLayout = findViewById(R.id.header_layout);
            separatorView = findViewById(R.id.separator_view);
            AppCompatTextView headerTitleText = findViewById(R.id.header_title_text);
            AppCompatTextView headerMessageText = findViewById(R.id.header_message_text);
            progressWheel = findViewById(R.id.progress_wheel);
            // A span count of 1 makes the grid behave as a plain vertical list.
            layoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(layoutManager);

            // The header and separator start hidden; showEmptyState hides them again, and nothing
            // in this class shows them.
            headerLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);

            // Online, the first load shows the spinner until the reply arrives. Offline, the
            // adapter is built at once from the current items list, with no request.
            if (AppUtils.isNetworkAvailable()) {
                loadStatistics(false);
            } else {
                reloadAdapter();
            }

        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }


    public void saveAndRefresh(String result, boolean shouldRefresh) {
        try {
            if (AppUtils.isValidResponse(result)) {
                // The raw response string is stored under the key "iPerform" before the delayed
                // rebuild is scheduled.
                CacheUtils.save(context,"iPerform",result);
                scheduleRefresh();
            }
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }


    public void scheduleRefresh() {
        try {
            // After 1000 ms, reloadAdapter rebuilds the adapter, so adapter is normally non-null
            // and the whole range is notified. The else branch runs only if the rebuild left no
            // adapter; it tries once more and re-applies setUpContent.
            UiUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        reloadAdapter();
                        if (adapter != null) {
                            notifyItemsChanged(-1, true);
                        } else {
                            populateRecyclerView();
                            setUpContent();
                        }
                        // The list is revealed only if it is still hidden, which is the case after
                        // a visible load that showed the spinner.
                        if (recyclerView.getVisibility() == View.GONE) {
                            emptyContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressWheel.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        AppLog.error(TAG,e.toString());
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    public final void setClickListeners() {
        try {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry repeats a visible load, so the spinner replaces the empty state while
                    // the request runs.
                    loadStatistics(false);
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    public final void showEmptyState() {
        try {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            // The title and message each join a string resource, a space and the localized
            // "ReadUnreadDashboard" text for moduleId.
            emptyTitleText.setText(getResources().getString(R.string.sorry_you_have_not_subscribed_to) + " " + AppUtils.getLocalizedText("ReadUnreadDashboard", moduleId));
            emptyMessageText.setText(getResources().getString(R.string.once_you_subscribe_to) + " " + AppUtils.getLocalizedText("ReadUnreadDashboard", moduleId) + ", it will show up here.");
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    public final void styleRetryButton() {
        try {
            applyButtonStyle(retryButton);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    public final void populateRecyclerView() {
        try {
            // Each call replaces any earlier adapter with a new one over the same items list.
            if (adapter != null) adapter = null;

            adapter = new ItemAdapter(context, items);
            recyclerView.setItemAnimator(new CustomItemAnimator());
            recyclerView.setHasFixedSize(false);
            // When the flag is set, the adapter is wrapped first in WrappedAdapter and then in
            // ScaleAdapterWrapper. From then on, recyclerView.getAdapter() returns the outer
            // wrapper, not the ItemAdapter.
            if (UiUtils.shouldUseParallelExecutor()) {
                WrappedAdapter wrappedAdapter = new WrappedAdapter(adapter);
                ScaleAdapterWrapper scaleAdapterWrapper = new ScaleAdapterWrapper(wrappedAdapter);
                recyclerView.setAdapter(scaleAdapterWrapper);
            } else {
                recyclerView.setAdapter(adapter);
            }
            if (itemDecoration == null) {
                itemDecoration = new HeaderDecoration.Builder(context).setHeaderColor(Color.WHITE).setHeaderResource(R.dimen.list_header_height).setAdapter(adapter).build();
                recyclerView.addItemDecoration(itemDecoration);
            }
            // The list is shown and the spinner and empty view are hidden whenever the list was
            // gone; this includes the offline path from initViews.
            if (recyclerView.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e.toString());
        }
    }


    public final void setUpContent() {
        // Must run after initViews and bindToolbar, because it needs retryButton and backButton to
        // exist.
        styleRetryButton();
        setClickListeners();
    }


    public final void showMenuProgress() {
        try {
            // menuIcon and menuProgressWheel are assigned only in onCreateOptionsMenu when the
            // sync action is shown. Otherwise they are null, and the resulting exception is caught
            // and logged.
            menuIcon.setVisibility(View.GONE);
            menuProgressWheel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    // position -1 refreshes the whole list; otherwise notifyAll inserts and !notifyAll removes the item at position
    public final void notifyItemsChanged(final int position, final boolean notifyAll) {
        try {
            // Posting to a new Handler on the calling thread's looper delays the notification
            // until after the current message is handled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Worked example with 5 items: position 3 with notifyAll true passes 5 >=
                        // 3 and inserts at 3. Position 3 with notifyAll false removes at 3.
                        // Position 0 with notifyAll false is never removed, because of the
                        // position > 0 check.
                        if (position != -1 && notifyAll) {
                            if (recyclerView.getAdapter().getItemCount() >= position) {
                                recyclerView.getAdapter().notifyItemInserted(position);
                            }
                        } else if (position == -1 && notifyAll) {
                            // Both -1 branches notify the range from 0 to the inner adapter's
                            // count, sent through whichever adapter (wrapper or plain) the
                            // RecyclerView holds. With notifyAll false, an empty list sends
                            // nothing.
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        } else if (position != -1 && !notifyAll) {
                            if (recyclerView.getAdapter().getItemCount() >= position && position > 0) {
                                recyclerView.getAdapter().notifyItemRemoved(position);
                            }
                        } else {
                            if (adapter.getItemCount() <= 0) {
                                return;
                            }
                            recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
                        }

                    } catch (Exception e) {
                        AppLog.error(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ireport, menu);
        // The sync action's custom view is wired only when UiUtils.isMenuActionVisible returns
        // true. Tapping it only swaps the icon for the spinner. Returning true always displays the
        // menu.
        if (UiUtils.isMenuActionVisible()) {
            MenuItem item = menu.findItem(R.id.action_sync);
            if (item != null) {
                View view = MenuItemCompat.getActionView(item);
                MaterialRippleLayout menuRipple = view.findViewById(R.id.menu_ripple);
                menuProgressWheel = view.findViewById(R.id.menu_progress_wheel);
                menuIcon = view.findViewById(R.id.menu_icon);
                menuRipple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuProgress();
                    }
                });
            }
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home arrow behaves like back, and the settings item opens the details screen;
            // all other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_settings:
                openDetailsActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // finish is called after super.onBackPressed so the activity is closed and the back
            // transition is applied even if a subclass changes the default back behaviour.
            finish();
            UiUtils.applyBackTransition(this);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume records a screen view named "iPerform"; tracking errors are logged and
            // do not interrupt the resume.
            Analytics.trackScreen("iPerform", this);
        } catch (Exception e) {
            AppLog.error(TAG,e.toString());
        }
    }
}
