/*
 * Binds a list of participant rows followed by exactly one employee row, all inflated from the
 * same item layout. onBindViewHolder picks the row kind by position: positions below items.size()
 * are participants, and the last one is the employee with its three image slots. The image path
 * and URL fields are public and read at bind time, so a new path shows only after that row is
 * rebound. Taps on the upload buttons go through ItemHolder to the ClickListener with the view and
 * row position, and the caller tells the slots apart by the view's id.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The approval details rows: one per participant (name, presence, agency and location), then the
 * company employee's row with the three image slots. A slot shows its picked file, else its
 * link; its button is handed to the ClickListener.
 */
public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ItemHolder> {
    public static final String TAG = ParticipantAdapter.class.getSimpleName();

    public Context context;
    public ArrayList<ParticipantRecord> items;
    /**
     * Shown only in the final row, and never tied to any participant record.
     */
    public String employeeName, employeeId;
    public boolean employeePresent;
    public String image1Url, image2Url, image3Url;
    public Uri image1Uri, image2Uri, image3Uri;
    /**
     * Local file paths for the three slots. They start null and, when set, take precedence over
     * the matching URL.
     */
    public String image1Path, image2Path, image3Path;
    /**
     * Null until setItemClickListener is called, and taps are ignored until then.
     */
    public ClickListener itemClickListener;

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    public ParticipantAdapter(Context context, ArrayList<ParticipantRecord> participants, String broadcastId, String employeeName, String employeeId, boolean employeePresent, String image1Url, String image2Url, String image3Url) {
        this.context = context;
        this.items = participants;
        this.employeeName = employeeName;
        this.employeeId = employeeId;
        this.employeePresent = employeePresent;
        this.image1Url = image1Url;
        this.image2Url = image2Url;
        this.image3Url = image3Url;
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item_approval_form, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        try {
            // Example: with 3 participants, positions 0 to 2 bind records and position 3 binds the
            // employee.
            if (position < items.size()) {
                ParticipantRecord record = items.get(position);
                // A null or empty name shows as "Anonymous".
                holder.nameText.setText(TextUtils.isEmpty(record.getName()) ? "Anonymous" : record.getName());
                // Only the text "true", in any case, counts as present; null or any other value
                // shows as absent.
                holder.valueText.setText(presence("true".equalsIgnoreCase(record.getIsPresent())) + ", "
                        + record.getAgencyName() + ", " + record.getLocation());
                // Visibility is set on both branches because recycled holders move between row
                // kinds, so without this a participant row could show the employee's slots.
                holder.slots.setVisibility(View.GONE);
            } else {
                // The id is added in parentheses only when it is non-empty, for example "Name
                // (123)".
                holder.nameText.setText(employeeName + (TextUtils.isEmpty(employeeId) ? "" : " (" + employeeId + ")"));
                holder.valueText.setText(presence(employeePresent));
                holder.slots.setVisibility(View.VISIBLE);
                showImage(holder.image1, image1Path, image1Url);
                showImage(holder.image2, image2Path, image2Url);
                showImage(holder.image3, image3Path, image3Url);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private String presence(boolean present) {
        return context.getString(present ? R.string.present : R.string.absent);
    }

    /** A picked file wins over the link; with neither the slot keeps its placeholder. */
    private void showImage(ImageView view, String path, String url) {
        if (!TextUtils.isEmpty(path)) {
            Picasso.get().load(new File(path)).placeholder(R.drawable.ic_image_thumbnail).into(view);
        } else if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.ic_image_thumbnail).into(view);
        } else {
            // Resetting to the placeholder matters for recycled views, which could otherwise keep
            // an earlier picture.
            view.setImageResource(R.drawable.ic_image_thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the participants, so an empty list still shows the employee row.
        return items.size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView nameText, valueText;
        public View slots;
        public AppCompatImageView image1, image2, image3;

        public ItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            valueText = view.findViewById(R.id.value);
            slots = view.findViewById(R.id.photo_slots);
            image1 = view.findViewById(R.id.imageview1);
            image2 = view.findViewById(R.id.imageview2);
            image3 = view.findViewById(R.id.imageview3);
            // All three buttons share this one listener, and the caller tells them apart by the
            // clicked view.
            view.findViewById(R.id.button_upload_1).setOnClickListener(this);
            view.findViewById(R.id.button_upload_2).setOnClickListener(this);
            view.findViewById(R.id.button_upload_3).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, and it is passed on as it is.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
