/*
 * Binds SimpleItems into rows with a title, a check mark for selected items and, for reason items,
 * an editable remark written back into the item as the user types. Each bind also sets the item's
 * remark: to the title for plain items, and for reason items only while the remark is empty. Row
 * clicks go to the single OnItemClickListener with the adapter position.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.SimpleItem;

import java.util.ArrayList;

public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ViewHolder> {

    public static final String TAG = SimpleItemAdapter.class.getSimpleName();

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView titleView;
        public AppCompatImageView checkView;
        public AppCompatEditText remarkView;
        public RelativeLayout rootView;
        /** The remark watcher of the latest bind; a rebind takes it off before adding its own. */
        public TextWatcher remarkWatcher;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.lib_item_title);
            checkView = view.findViewById(R.id.lib_item_check);
            remarkView = view.findViewById(R.id.lib_item_remark);
            rootView = view.findViewById(R.id.lib_item_root);
            // The whole row is the click target; the listener is read at click time, so one set
            // later still applies.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener onItemClickListener = listener;
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION for a row that is no longer
                // bound; it is passed on unchecked.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public ArrayList<SimpleItem> items;
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public SimpleItemAdapter(Context context, ArrayList<SimpleItem> arrayList) {
        items = arrayList;
        inflater = LayoutInflater.from(context);
    }

    public static ArrayList getItems(SimpleItemAdapter simpleItemAdapter) {
        return simpleItemAdapter.items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        try {
            // A bind sets the item's remark to its title, unless the remark field of a reason item
            // already took a remark for it.
            String item = items.get(position).getmString();
            viewHolder.titleView.setText(item);
            if (items.get(position).isSelected()) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
            if (items.get(position).isReason()) {
                viewHolder.remarkView.setVisibility(View.VISIBLE);
                // The old watcher has to come off before setText, or the text change would write
                // into the item from this row's previous bind.
                viewHolder.remarkView.removeTextChangedListener(viewHolder.remarkWatcher);
                // The field shows this item's own typed remark, not the text of the row it was
                // recycled from.
                String remark = items.get(position).mRemark;
                // Title "Other" with remark "" shows an empty field and sets the remark to
                // "Other"; because that equals the title, later binds still show an empty field,
                // while a typed "late" is shown again.
                viewHolder.remarkView.setText(remark.equals(item) ? "" : remark);
                if (remark.isEmpty()) {
                    items.get(position).setmRemark(item);
                }
                // Added after setText so the text set by this bind does not trigger it; it writes
                // to the item at this bind's position.
                viewHolder.remarkView.addTextChangedListener(viewHolder.remarkWatcher = new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        items.get(position).setmRemark(editable.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }
                });
                // Skips the hide-and-reset below, which only applies to items that are not
                // reasons.
                return;
            }
            viewHolder.remarkView.setVisibility(View.GONE);
            // Overwrites any remark, so an item that stops being a reason loses what was typed.
            items.get(position).setmRemark(item);
        } catch (Exception e) {
            // An exception, such as one from a null remark, leaves the row partly bound and is
            // only logged.
            Logger.logException(TAG, e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.lib_simple_item, viewGroup, false));
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
