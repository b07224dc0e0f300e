/*
 * Binds a mixed list of BroadcastEvent and EventItem rows into one layout for two screens.
 * onBindViewHolder picks the fields according to the item's class and passes them to bind, which
 * sets the texts and shows each button according to its "true" flag. The row and its three buttons
 * share one click listener, which dispatches on the item's class, the host screen and the view
 * that was tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.raymond.activity.CustomTailorAttendanceRecyclerActivity;
import com.application.ui.raymond.activity.EventAttendanceRecyclerActivityRaymond;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of both attendance lists: BroadcastEvent rows (custom tailor attendance) open the
 * screen's details, EventItem rows (event attendance) offer start, end and scan. A row shows its
 * start or end button when the event's flag is "true".
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<Object> items = new ArrayList<Object>();

    public AttendanceAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /** Replaces the rows; notify redraws them at once. */
    public void setItems(List<?> list, boolean notify) {
        // Copies the list, so later changes to the caller's list show only after another setItems.
        items = new ArrayList<Object>(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If binding one row fails, the exception is logged and that row keeps whatever it showed
        // before, while the rest of the list still binds.
        try {
            Object item = items.get(position);
            if (item instanceof BroadcastEvent) {
                BroadcastEvent event = (BroadcastEvent) item;
                holder.bind(event.getTitle(), event.getStartDate() + " " + event.getStartTime() + "  " + event.getVenue(),
                        event.getAttendeesCount(), event.getShowStartButton(), event.getShowEndButton(), false);
            } else if (item instanceof EventItem) {
                EventItem event = (EventItem) item;
                // EventItem rows show the publish time as formatted by DisplayUtils.getDateTime
                // and pass true for eventRow, which allows the scan button.
                holder.bind(event.getTitle(), DisplayUtils.getDateTime(event.getPublishTime()), event.getTotal(),
                        event.showStartButton, event.showEndButton, true);
            }
        } catch (Exception e) {
            Logger.error("AttendanceAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView titleText, detailText, totalText;
        public AppCompatButton scanButton, startButton, endButton;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_title);
            detailText = view.findViewById(R.id.item_detail);
            totalText = view.findViewById(R.id.item_total);
            scanButton = view.findViewById(R.id.item_scan_button);
            startButton = view.findViewById(R.id.item_start_button);
            endButton = view.findViewById(R.id.item_end_button);
            view.setOnClickListener(this);
            scanButton.setOnClickListener(this);
            startButton.setOnClickListener(this);
            endButton.setOnClickListener(this);
        }

        /** The scan button shows on an event row while the event runs (its end button shows). */
        void bind(String title, String detail, String total, String showStart, String showEnd, boolean eventRow) {
            titleText.setText(title);
            detailText.setText(detail);
            totalText.setText(total);
            // The flags are strings compared ignoring case: "TRUE" or "true" shows a button, while
            // null, "false" or any other value hides it; calling equalsIgnoreCase on the literal
            // accepts a null flag.
            boolean start = "true".equalsIgnoreCase(showStart), end = "true".equalsIgnoreCase(showEnd);
            startButton.setVisibility(start ? View.VISIBLE : View.GONE);
            endButton.setVisibility(end ? View.VISIBLE : View.GONE);
            // An EventItem with showStart "false" and showEnd "true" shows the end and scan
            // buttons; a BroadcastEvent with the same flags shows only the end button.
            scanButton.setVisibility(eventRow && end ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A negative position (NO_POSITION) means the row is no longer bound, so the tap is
            // ignored.
            if (position < 0) {
                return;
            }
            Object item = items.get(position);
            // Both the item's class and the host activity must match before casting, so a row of
            // one kind under the other screen does nothing when tapped.
            if (item instanceof BroadcastEvent && activity instanceof CustomTailorAttendanceRecyclerActivity) {
                ((CustomTailorAttendanceRecyclerActivity) activity).goForDetailsScreen((BroadcastEvent) item, position);
            } else if (item instanceof EventItem && activity instanceof EventAttendanceRecyclerActivityRaymond) {
                EventAttendanceRecyclerActivityRaymond screen = (EventAttendanceRecyclerActivityRaymond) activity;
                // A tap on an event row outside its buttons matches none of these views and does
                // nothing.
                if (v == scanButton) {
                    screen.openScanner((EventItem) item);
                } else if (v == startButton || v == endButton) {
                    // Passes true for the start button and false for the end button.
                    screen.showConfirmDialog((EventItem) item, v == startButton);
                }
            }
        }
    }
}
