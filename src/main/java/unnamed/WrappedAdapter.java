/*
 * Forwards every RecyclerView adapter call to an inner adapter, and relays the inner adapter's
 * change events as this adapter's own notify calls, so a RecyclerView bound to the wrapper stays
 * in step with the wrapped data. The relaying observer is registered once, in the constructor, on
 * the adapter passed in.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that wraps another and passes its items through: rows, types and ids come from the
 * wrapped adapter, and its change notifications are passed on to this one's observers.
 */
public class WrappedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecyclerView.Adapter adapter;

    public WrappedAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // A RecyclerView observes only the adapter it is given, which is the wrapper; without this
        // observer, changes inside the inner adapter would never reach the list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types pass through unchanged, so each holder created here is the kind the inner
        // adapter's onBindViewHolder expects.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses these ids only when this wrapper itself has stable ids set.
        return adapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The count is read from the inner adapter on every call, so it always matches the inner
        // adapter.
        return adapter.getItemCount();
    }
}
