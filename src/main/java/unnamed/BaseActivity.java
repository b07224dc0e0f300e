/*
 * Base activity that the screens extend. All the init-style entry points (initBaseActivity,
 * setupActivity, setupBase, prepareActivity, applyTheme) go through initActivity, which only calls
 * applyWindowFlags, so a change there reaches every screen's start-up. The toolbar override and
 * setToolbar share one path that hides the built-in title. styleView reads its colour from
 * DisplayUtils.getPrimaryColor, and the two button-style aliases call it. addShareOptions only
 * adds entries to a DialogBuilder.Builder; building and showing the sheet is left to the caller.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.application.R;

/**
 * The screens' base: window styling at start-up, the toolbar, and the theme colour on buttons,
 * check boxes and links. The init names the screens call are one behaviour.
 */
public class BaseActivity extends AppCompatActivity {

    /** Colours the status bar with the theme's colorPrimaryDark. */
    public void applyWindowFlags() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    public void initActivity() {
        // The only work every init alias ends up doing; there is no other start-up state here.
        applyWindowFlags();
    }

    public void initBaseActivity() {
        initActivity();
    }

    public void setupActivity() {
        initActivity();
    }

    public void setupBase() {
        initActivity();
    }

    public void prepareActivity() {
        initActivity();
    }

    public void applyTheme() {
        initActivity();
    }

    /** The screens' toolbars hold their own title views: the action bar shows no title of its own. */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // This runs after super so the action bar built from the toolbar already exists when its
        // title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setToolbar(Toolbar toolbar) {
        // Delegates to the override, so a toolbar set through either name also loses the title.
        setSupportActionBar(toolbar);
    }

    /** Gives a view the theme's primary colour: a check box its box, a button its background, a text its colour. */
    public void styleView(View view) {
        ColorStateList color = ColorStateList.valueOf(DisplayUtils.getPrimaryColor());
        // The order matters because CompoundButton extends Button, which extends TextView. If the
        // Button check came first, a check box would get a background tint instead of a tinted
        // box.
        if (view instanceof CompoundButton) {
            CompoundButtonCompat.setButtonTintList((CompoundButton) view, color);
        } else if (view instanceof Button) {
            // A plain button keeps its text colour; only its background tint changes.
            ViewCompat.setBackgroundTintList(view, color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void applyButtonStyle(View view) {
        styleView(view);
    }

    public void applyButtonTheme(View view) {
        styleView(view);
    }

    /** Adds to the share sheet one target per app that takes shared text, each sending message. */
    public void addShareOptions(DialogBuilder.Builder builder, String message) {
        // One base intent is reused as a template for every target, so the message is attached
        // only once.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
        PackageManager packageManager = getPackageManager();
        // Flags 0 asks for every activity that handles ACTION_SEND with text/plain. If none match,
        // the loop adds nothing and the sheet stays empty.
        for (ResolveInfo info : packageManager.queryIntentActivities(send, 0)) {
            // new Intent(send) copies the template for each entry. setClassName then pins that
            // copy to one app's activity, so a tap opens that app directly instead of a system
            // chooser.
            builder.option(info.loadLabel(packageManager), info.loadIcon(packageManager),
                    new Intent(send).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
    }
}
