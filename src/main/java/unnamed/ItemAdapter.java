/*
 * Reads the cached reply once in the constructor and turns each element of its "data" array into a
 * ListItem with Gson; each row then shows the item's name as title and a detail line formatted
 * from a string resource with target, achieved and percentage.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The iPerform list: fills the screen's list from the cached "iPerform" reply and shows each
 * statistic with its target, achievement and percentage.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    public static final String TAG = ItemAdapter.class.getSimpleName();

    public Context context;
    public LayoutInflater inflater;
    /**
     * Shared with the caller, not copied, so loadItems clearing it empties the screen's own list
     * too.
     */
    public ArrayList<ListItem> items;

    public ItemAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        loadItems();
    }

    /** Replaces the list's rows with the data array of the cached reply; no cache leaves it empty. */
    public void loadItems() {
        // Does not notify the adapter, so a later call needs notifyDataSetChanged to refresh the
        // list.
        try {
            // Cleared first, so a missing or unparsable cache leaves the list empty rather than
            // stale.
            items.clear();
            JsonObject reply = DisplayUtils.parseResponse(CacheUtils.getString(context, "iPerform"));
            // A reply without a "data" array adds nothing.
            if (reply != null && reply.has("data") && reply.get("data").isJsonArray()) {
                Gson gson = new Gson();
                for (JsonElement row : reply.getAsJsonArray("data")) {
                    items.add(gson.fromJson(row, ListItem.class));
                }
            }
        } catch (Exception e) {
            // A failure part way keeps the rows added so far.
            Logger.error(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching, leaving the RecyclerView to add them.
        return new ItemHolder(inflater.inflate(R.layout.item_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ListItem item = items.get(position);
        holder.title.setText(item.name);
        holder.detail.setText(context.getString(R.string.iperform_row_detail, item.target, item.achieved, item.percentage));
    }

    /** Holds the row's title and detail line. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public AppCompatTextView detail;

        public ItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            detail = itemView.findViewById(R.id.item_detail);
        }
    }
}
