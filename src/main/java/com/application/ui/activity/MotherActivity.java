/*
 * Reads the non-group rows of the module table in priority order into two parallel lists, the
 * titles for the ListView and id/name pairs in modules, so a tapped position maps straight to its
 * row. openModule resolves the name through MODULE_SCREENS and starts that screen with the module
 * id and a notification id. Logout goes out as a request to OfflineSyncService and comes back as a
 * broadcast that logOutReceiver handles only between onResume and onPause.
 */
package com.application.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.application.R;
import com.application.ui.raymond.activity.CTApprovalRecyclerActivity;
import com.application.ui.raymond.activity.CustomTailorAttendanceRecyclerActivity;
import com.application.ui.raymond.activity.EventAttendanceRecyclerActivityRaymond;
import com.application.ui.raymond.activity.IPerformRecyclerActivity;
import com.application.ui.service.OfflineSyncService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.ModuleContract;
import unnamed.UiUtils;

/**
 * MotherActivity is the home screen: it lists the modules that the login stored in the module
 * table and opens each module's own screen with its "moduleId". Notification and back paths land
 * here too: with both "id" and "moduleId" it opens that module's screen; its menu logs out.
 */
public class MotherActivity extends BaseActivity {
    public static final String TAG = MotherActivity.class.getSimpleName();

    /** The screen of each module name the code knows. */
    public static final Map<String, Class<?>> MODULE_SCREENS = new HashMap<>();

    static {
        // Keys are compared exactly with the _module_name column; a listed module whose name is
        // not a key opens nothing when tapped.
        MODULE_SCREENS.put("CustomTailorApproval", CTApprovalRecyclerActivity.class);
        MODULE_SCREENS.put("CustomTrainingEvent", CustomTailorAttendanceRecyclerActivity.class);
        MODULE_SCREENS.put("EventAttendance", EventAttendanceRecyclerActivityRaymond.class);
        MODULE_SCREENS.put("ReadUnreadDashboard", IPerformRecyclerActivity.class);
    }

    /** Module id, name and title of each listed row. */
    public ArrayList<String[]> modules = new ArrayList<>();

    /** OfflineSyncService's logout result: login as the only screen, or the error. */
    public final BroadcastReceiver logOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "logOut" extra counts as false and shows the error text instead.
            if (intent.getBooleanExtra("logOut", false)) {
                Intent login = new Intent(MotherActivity.this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK drops every screen of the task, so back from login
                // cannot return to a signed-in screen.
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
            } else {
                UiUtils.showToast(MotherActivity.this, DisplayUtils.getErrorMessage(intent.getStringExtra("error")));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setToolbar(toolbar);
            toolbar.setTitle(R.string.app_name);
            ListView list = findViewById(R.id.module_list);
            ArrayList<String> titles = new ArrayList<>();
            // Only rows with _module_is_group "0" are listed, sorted by _module_priority; groups
            // never appear.
            Cursor cursor = getContentResolver().query(ModuleContract.CONTENT_URI, null,
                    "_module_is_group = ?", new String[]{"0"}, "_module_priority");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("_module_name"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("_module_client_name"));
                    // Each entry is {id, name}, added in the same pass as its title so both lists
                    // share indexes.
                    modules.add(new String[]{cursor.getString(cursor.getColumnIndexOrThrow("_module_id")), name});
                    // An empty or null client name falls back to the module name, e.g. name
                    // "EventAttendance" with no client name is shown as "EventAttendance".
                    titles.add(title == null || title.isEmpty() ? name : title);
                }
                cursor.close();
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openModule(modules.get(position)[0], modules.get(position)[1], null);
                }
            });
            // A notification's ids (both, as login and splash pass them) open its module's screen.
            String id = getIntent().getStringExtra("id");
            for (String[] module : modules) {
                // Runs for every row whose id equals the "moduleId" extra, and only when an "id"
                // extra is present; a notification without "id" just shows the list.
                if (!TextUtils.isEmpty(id) && module[0].equals(getIntent().getStringExtra("moduleId"))) {
                    openModule(module[0], module[1], id);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /** Opens the screen of the module with this id and name, if the app has one, with a notification's id. */
    public void openModule(String moduleId, String moduleName, String id) {
        // An unknown name returns before any intent is built.
        Class<?> screen = MODULE_SCREENS.get(moduleName);
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("moduleId", moduleId);
        // For a plain tap id is null, so the extra is put as null.
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mother, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // Logout is not done here: the service decides and reports back through
            // logOutReceiver.
            startService(new Intent(this, OfflineSyncService.class).putExtra("logOut", true));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.application.ui.service.OfflineSyncService.checkIfToLogOutTheUser");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on a receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps other apps from sending it this action.
            registerReceiver(logOutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logOutReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws, so the two must stay in these matching callbacks.
        unregisterReceiver(logOutReceiver);
        super.onPause();
    }
}
