/*
 * Builds a share sheet from three parallel lists. option() appends a label, an icon and an intent
 * at the same index. build() turns the labels into a three-column GridView: its adapter looks up
 * the matching icon, and its click handler starts the matching intent. build() only creates the
 * dialog; the caller shows it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The share sheet: a dialog with a title and icon listing share targets three to a row; tapping a
 * target starts its intent and closes the sheet.
 */
public class DialogBuilder extends AlertDialog {
    private static final String TAG = DialogBuilder.class.getSimpleName();

    DialogBuilder(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int icon;
        /**
         * These three lists must stay the same length and order, because one grid position indexes
         * all of them.
         */
        private final ArrayList<CharSequence> labels = new ArrayList<>();
        private final ArrayList<Drawable> icons = new ArrayList<>();
        private final ArrayList<Intent> intents = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Lays the targets out three to a row. */
        public Builder grid() {
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The sheet's icon, a drawable resource id. */
        public Builder icon(int drawableId) {
            icon = drawableId;
            return this;
        }

        /** Adds one target: its label and icon, and the intent a tap starts. */
        public Builder option(CharSequence label, Drawable drawable, Intent intent) {
            labels.add(label);
            icons.add(drawable);
            intents.add(intent);
            return this;
        }

        public DialogBuilder build() {
            final DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle(title);
            // An icon id of 0 leaves the sheet without an icon.
            dialog.setIcon(icon);
            GridView view = new GridView(context);
            // This fixed column count is the only layout setting; the grid is built the same way
            // whether or not grid() was called.
            view.setNumColumns(3);
            // The adapter is backed by the labels list itself, so its item count is the number of
            // options added.
            view.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, labels) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The root of simple_list_item_1 is a TextView, so the cast holds, and the
                    // superclass has already set the label text.
                    TextView cell = (TextView) super.getView(position, convertView, parent);
                    // The icon sits above the label at its own size, and a null drawable leaves
                    // the cell text-only. Each recycled cell gets its icon set again here.
                    cell.setCompoundDrawablesWithIntrinsicBounds(null, icons.get(position), null, null);
                    return cell;
                }
            });
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // A failed start, such as when no activity is left to handle the intent, is
                    // only logged.
                    try {
                        context.startActivity(intents.get(position));
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                    }
                    // The sheet closes after every tap, whether the start worked or not.
                    dialog.dismiss();
                }
            });
            dialog.setView(view);
            return dialog;
        }
    }
}
