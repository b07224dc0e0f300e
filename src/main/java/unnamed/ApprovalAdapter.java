/*
 * Binds a list of BroadcastEvent to two-line rows for CTApprovalRecyclerActivity. setItems swaps
 * in a copy of the screen's list, and onBindViewHolder fills the title and a date, time and venue
 * line. Each row's click listener maps its adapter position back to the item and calls the host's
 * openDetails with both.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.raymond.activity.CTApprovalRecyclerActivity;

import java.util.ArrayList;

/**
 * The rows of the tailor approval list: title, then start date, time and venue of each
 * BroadcastEvent; a tap opens its details through the screen's openDetails.
 */
public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ItemHolder> {

    public CTApprovalRecyclerActivity host;
    public ArrayList<BroadcastEvent> items = new ArrayList<>();

    public ApprovalAdapter(CTApprovalRecyclerActivity host) {
        this.host = host;
    }

    /** Takes a copy of the list, so the screen may change its own before the next refresh. */
    public void setItems(ArrayList<BroadcastEvent> events, boolean notify) {
        // Because items is a copy, changes to the screen's own list show only after the next
        // setItems; refresh alone just redraws the old copy.
        items = new ArrayList<>(events);
        if (notify) notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(host).inflate(R.layout.item_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        BroadcastEvent event = items.get(position);
        holder.titleText.setText(event.getTitle());
        // The parts are joined as "date time, venue"; string concatenation prints a null part as
        // the text null.
        holder.detailText.setText(event.getStartDate() + " " + event.getStartTime() + ", " + event.getVenue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView titleText, detailText;

        public ItemHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_title);
            detailText = view.findViewById(R.id.item_detail);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the row is no longer bound to the data, for instance
            // after removal; the tap is then dropped instead of reading a wrong index.
            if (position != RecyclerView.NO_POSITION) {
                host.openDetails(items.get(position), position);
            }
        }
    }
}
