/*
 * Shows a list of ParticipantRecord rows in a RecyclerView, followed by one extra form row.
 * getViewType maps positions below items.size() to type 1 (ItemHolder, with status icons per
 * record) and the final position to type 2 (FormHolder, with three photo slots plus name and id
 * inputs). The form reads the adapter's shared fields (image paths, employeeName, employeeId,
 * showEmptyForm, readOnly) when it is bound. Its text watchers and show/hide button write changes
 * back both to those fields and, through updateRecord, to the broadcasts provider row matching
 * broadcastId. Clicks leave the adapter through itemClickListener together with the row position.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.application.utils.ApplicationLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TailorDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerSupport.AdapterCallbacks {

    public static final String TAG = TailorDetailsAdapter.class.getSimpleName();

    public Context context;
    public ArrayList<ParticipantRecord> items;
    public LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    /**
     * Whether the form's name and id inputs are visible; the form's show/hide button flips it and
     * persists it as "true" or "false".
     */
    public boolean showEmptyForm = true;
    /**
     * When true, record-row clicks are dropped, the show/hide button does nothing, all photo
     * overlays are hidden, and only the three photos still reach itemClickListener.
     */
    public boolean readOnly = false;

    /**
     * Local file paths of the three photos; null means no photo, which shows the thumbnail
     * drawable and hides that slot's overlay.
     */
    public String frontImagePath = null;
    public String backImagePath = null;
    public String sideImagePath = null;

    /**
     * Key of the provider row that updateRecord writes; an empty value or "-1" turns every write
     * into a log line only.
     */
    public String broadcastId;

    /**
     * Mirrors the form's inputs; the text watchers overwrite these fields on every change.
     */
    public String employeeName = "";
    public String employeeId = "";
    public String label = "";
    public String hint = "";
    public String remark = "";

    /**
     * Delegates to getViewType, so row types and full-span decisions follow one rule.
     */
    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    public TailorDetailsAdapter(Context context, ArrayList<ParticipantRecord> participantRecords, String broadCastId, String employeeName1, String employeeId1, boolean isShowEmpForm, String frontImagePath1, String backImagePath1, String sideImagePath1, boolean isReadOnly) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = participantRecords;
        this.broadcastId = broadCastId;
        this.employeeName = employeeName1;
        this.employeeId = employeeId1;
        showEmptyForm = isShowEmpForm;
        this.frontImagePath = frontImagePath1;
        this.backImagePath = backImagePath1;
        this.sideImagePath = sideImagePath1;

        readOnly = isReadOnly;

        // Restores the application session once per adapter, before any row can be bound.
        ApplicationLoader.getInstance().getSession().restore();

        context.getResources().getDrawable(R.drawable.ic_nobackground);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 inflates a record row and type 2 the form; any other type gets the remark footer
        // layout.
        switch (viewType) {
            case 1:
                return new ItemHolder(inflater.inflate(R.layout.recycler_view_item_tailor_details, viewGroup, false));
            case 2:
                return new FormHolder(inflater.inflate(R.layout.recycler_view_item_tailoring_details_form, viewGroup, false));
        }
        return new FooterHolder(inflater.inflate(R.layout.recycler_view_item_tailor_details_remark, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // FooterHolder rows have nothing to bind.
        if (holder instanceof ItemHolder) {
            bindItem(holder, position);
        } else if (holder instanceof FormHolder) {
            bindFormItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row beyond the records holds the form: with 3 records the count is 4 and position 3
        // is the form. An empty list still yields the form on its own.
        return items.size() + 1;
    }

    @Override
    public boolean isFullSpan(int position, RecyclerView recyclerView) {
        // Only the form row is reported as spanning the full width through
        // RecyclerSupport.AdapterCallbacks.
        return getViewType(position) == 2;
    }

    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception here, including an out-of-range position, is logged by the outer catch
            // and leaves the row as it was.
            ParticipantRecord record = items.get(position);

            // A null or empty name is shown as "Anonymous".
            String niceName = (!TextUtils.isEmpty(record.getName())) ? record.getName() : "Anonymous";
            ((ItemHolder) holder).nameText.setText(niceName);

            // A separate try, so that a failure while setting icons still leaves the name in
            // place.
            try {
                // Each flag is a string, and only "true" in any letter case selects the active
                // icon; null, "" or any other text shows the inactive one. The same rule drives
                // the three checks below.
                if (!TextUtils.isEmpty(record.getIsPresent()) && record.getIsPresent().equalsIgnoreCase("true")) {
                    ((ItemHolder) holder).flagIcon.setImageResource(R.drawable.ic_quick_checked_green);
                } else {
                    ((ItemHolder) holder).flagIcon.setImageResource(R.drawable.ic_quick_checked);
                }

                if (!TextUtils.isEmpty(record.getHaveSmartPhone()) && record.getHaveSmartPhone().equalsIgnoreCase("true")) {
                    ((ItemHolder) holder).flagIcon2.setImageResource(R.drawable.ic_smart_phone);
                } else {
                    ((ItemHolder) holder).flagIcon2.setImageResource(R.drawable.ic_normal_phone);
                }


                if (!TextUtils.isEmpty(record.getIsAssessmentGiven()) && record.getIsAssessmentGiven().equalsIgnoreCase("true")) {
                    ((ItemHolder) holder).statusIcon2.setImageResource(R.drawable.ic_court_green);
                } else {
                    ((ItemHolder) holder).statusIcon2.setImageResource(R.drawable.ic_court);
                }

                if (!TextUtils.isEmpty(record.getIsFeedbackGiven()) && record.getIsFeedbackGiven().equalsIgnoreCase("true")) {
                    ((ItemHolder) holder).statusIcon.setImageResource(R.drawable.ic_heart_filled);
                } else {
                    ((ItemHolder) holder).statusIcon.setImageResource(R.drawable.ic_heart_unfilled);
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }


        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Fills the single form row from the adapter's fields. Because setText fires the TextWatchers
     * added in FormHolder, every bind also writes the current name and id back through
     * updateRecord. All failures are logged rather than thrown.
     */
    public final void bindFormItem(RecyclerView.ViewHolder holder, int position) {
        try {
            // ARGB_8888 decoding keeps full colour before the bitmap is scaled down.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Target width for all three photos; each height follows its source's aspect ratio.
            double mWidth = 512;
            double mHeight = -1;
            Bitmap _tempBitmap;
            if (frontImagePath != null) {
                try {
                    // A 1024x768 photo gives a ratio of 512/1024 = 0.5 and a 512x384 bitmap. If
                    // decodeFile returns null, getHeight throws, the catch logs it, and the slot
                    // keeps whatever image it had.
                    _tempBitmap = BitmapFactory.decodeFile(frontImagePath, options);
                    double bitMapHeight = _tempBitmap.getHeight();
                    double bitMapWidth = _tempBitmap.getWidth();
                    double ratio = mWidth / bitMapWidth;
                    mHeight = bitMapHeight * ratio;
                    Bitmap scaled = Bitmap.createScaledBitmap(_tempBitmap, 512, (int) mHeight, true);
                    ((FormHolder) holder).frontImage.setImageBitmap(scaled);
                    ((FormHolder) holder).frontOverlay.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            } else {
                // Without a path, Picasso loads the thumbnail drawable as image, placeholder and
                // error alike, with no fade, replacing any photo a recycled holder still shows.
                int target = R.drawable.ic_image_thumbnail;
                RequestCreator builder = Picasso.get().load(target);
                builder.noFade();
                builder.placeholder(target);
                builder.error(target);
                builder.into(((FormHolder) holder).frontImage);
                ((FormHolder) holder).frontOverlay.setVisibility(View.GONE);
            }

            // Same decoding and width-512 scaling as the front photo, applied to the back slot.
            if (backImagePath != null) {
                try {
                    _tempBitmap = BitmapFactory.decodeFile(backImagePath, options);
                    double bitMapHeight = _tempBitmap.getHeight();
                    double bitMapWidth = _tempBitmap.getWidth();
                    double ratio = mWidth / bitMapWidth;
                    mHeight = bitMapHeight * ratio;
                    Bitmap scaled = Bitmap.createScaledBitmap(_tempBitmap, 512, (int) mHeight, true);
                    ((FormHolder) holder).backImage.setImageBitmap(scaled);
                    ((FormHolder) holder).backOverlay.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            } else {
                int target = R.drawable.ic_image_thumbnail;
                RequestCreator builder = Picasso.get().load(target);
                builder.noFade();
                builder.placeholder(target);
                builder.error(target);
                builder.into(((FormHolder) holder).backImage);
                ((FormHolder) holder).backOverlay.setVisibility(View.GONE);
            }

            // Same again for the side slot.
            if (sideImagePath != null) {
                try {
                    _tempBitmap = BitmapFactory.decodeFile(sideImagePath, options);
                    double bitMapHeight = _tempBitmap.getHeight();
                    double bitMapWidth = _tempBitmap.getWidth();
                    double ratio = mWidth / bitMapWidth;
                    mHeight = bitMapHeight * ratio;
                    Bitmap scaled = Bitmap.createScaledBitmap(_tempBitmap, 512, (int) mHeight, true);
                    ((FormHolder) holder).sideImage.setImageBitmap(scaled);
                    ((FormHolder) holder).sideOverlay.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            } else {
                int target = R.drawable.ic_image_thumbnail;
                RequestCreator builder = Picasso.get().load(target);
                builder.noFade();
                builder.placeholder(target);
                builder.error(target);
                builder.into(((FormHolder) holder).sideImage);
                ((FormHolder) holder).sideOverlay.setVisibility(View.GONE);
            }

            ((FormHolder) holder).nameInput.setText(employeeName);
            ((FormHolder) holder).idInput.setText(employeeId);

            // Re-applied on every bind, so a recycled form always matches the adapter's current
            // flag.
            if (showEmptyForm) {
                ((FormHolder) holder).showFormContents();
            } else {
                ((FormHolder) holder).hideFormContents();
            }

            // This block sets the final overlay visibility, overriding whatever the photo branches
            // set: all hidden in read-only mode, otherwise shown exactly for slots with a non-null
            // path.
            if (readOnly) {
                ((FormHolder) holder).frontOverlay.setVisibility(View.GONE);
                ((FormHolder) holder).backOverlay.setVisibility(View.GONE);
                ((FormHolder) holder).sideOverlay.setVisibility(View.GONE);
            } else {
                if (frontImagePath != null) {
                    ((FormHolder) holder).frontOverlay.setVisibility(View.VISIBLE);
                } else {
                    ((FormHolder) holder).frontOverlay.setVisibility(View.GONE);
                }
                if (backImagePath != null) {
                    ((FormHolder) holder).backOverlay.setVisibility(View.VISIBLE);
                } else {
                    ((FormHolder) holder).backOverlay.setVisibility(View.GONE);
                }
                if (sideImagePath != null) {
                    ((FormHolder) holder).sideOverlay.setVisibility(View.VISIBLE);
                } else {
                    ((FormHolder) holder).sideOverlay.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Writes values into every broadcasts provider row whose _broadcastid equals broadcastId. It
     * runs on each keystroke in the inputs and on each toggle, so writes are frequent and small.
     */
    public final void updateRecord(Context context, ContentValues values) {
        if (TextUtils.isEmpty(broadcastId) || broadcastId.equalsIgnoreCase("-1")) {
            Logger.d("CUSTOM TAILOR DETAILS ADAPTER", " BROADCAST ID IS INVALID");
        } else {
            Logger.d("CUSTOM TAILOR DETAILS ADAPTER", " UPDATE");
            String selection = "_broadcastid=?";
            String[] selectionArgs = new String[]{broadcastId};
            context.getContentResolver().update(BroadcastUris.BROADCASTS_URI, values, selection, selectionArgs);
        }
    }

    /**
     * The position equal to items.size() is the form; every other position, larger ones included,
     * counts as a record row.
     */
    public int getViewType(int position) {
        if (position == this.items.size()) {
            return 2;
        }
        return 1;
    }

    /**
     * Must be set before any form view is clicked, because FormHolder calls the listener without
     * checking for null.
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Holds the form row's views. Clicks on the button, photos and overlays all arrive at one
     * onClick, and the text watchers push each edit into the adapter's fields and the provider.
     */
    public class FormHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView showHideButton, frontImage, backImage, sideImage, frontOverlay, backOverlay, sideOverlay;
        public AppCompatEditText nameInput, idInput;

        public FormHolder(View view) {
            super(view);
            RelativeLayout root = view.findViewById(R.id.root);
            showHideButton = view.findViewById(R.id.show_hide_button);
            frontImage = view.findViewById(R.id.photo_front);
            frontOverlay = view.findViewById(R.id.overlay_front);

            backImage = view.findViewById(R.id.photo_back);
            backOverlay = view.findViewById(R.id.overlay_back);

            sideImage = view.findViewById(R.id.photo_side);
            sideOverlay = view.findViewById(R.id.overlay_side);

            idInput = view.findViewById(R.id.id_input);
            nameInput = view.findViewById(R.id.name_input);

            AppCompatTextView labelLabel = view.findViewById(R.id.label);
            LinearLayout labelContainer = view.findViewById(R.id.label_container);

            // All seven views share this holder's onClick, which tells them apart by id.
            showHideButton.setOnClickListener(this);
            frontOverlay.setOnClickListener(this);
            backOverlay.setOnClickListener(this);
            sideOverlay.setOnClickListener(this);

            frontImage.setOnClickListener(this);
            backImage.setOnClickListener(this);
            sideImage.setOnClickListener(this);

            idInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every character change and also on setText during binding, so each
                    // change is stored at once rather than when the field loses focus.
                    employeeId = s.toString();
                    ContentValues values = new ContentValues();
                    // Stored in the employee id column of the broadcast row, keyed by broadcastId.
                    values.put("_raymondemployeeid", employeeId);
                    updateRecord(context, values);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same handling for the name, stored in its own column.
                    employeeName = s.toString();
                    ContentValues values = new ContentValues();
                    values.put("_raymondemployeename", employeeName);
                    updateRecord(context, values);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        /**
         * Hides both inputs and switches the button to the "show" icon; showFormContents reverses
         * exactly these three changes.
         */
        public final void hideFormContents() {
            nameInput.setVisibility(View.GONE);
            idInput.setVisibility(View.GONE);
            showHideButton.setImageResource(R.drawable.ic_show);
        }

        public final void showFormContents() {
            showHideButton.setImageResource(R.drawable.ic_hide);
            nameInput.setVisibility(View.VISIBLE);
            idInput.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_hide_button:
                    // In read-only mode the toggle is ignored entirely, so neither the visible
                    // state nor the stored flag changes.
                    if (!readOnly) {
                        if (showEmptyForm) {
                            showEmptyForm = false;
                            hideFormContents();
                        } else {
                            showEmptyForm = true;
                            showFormContents();
                        }

                        Logger.d("ADAPTER ", "isShowEmpForm called: " + showEmptyForm);

                        ContentValues values = new ContentValues();
                        // Persists the new state as the string "true" or "false".
                        values.put("_israymondemployeepresent", String.valueOf(showEmptyForm));
                        updateRecord(context, values);
                    }
                    break;
                // Every other clicked view (photos and overlays) is forwarded with
                // getAdapterPosition, which for the form row is items.size().
                default:
                    // in read-only mode only the photos stay clickable
                    if (!readOnly || v.getId() == R.id.photo_front || v.getId() == R.id.photo_back || v.getId() == R.id.photo_side) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * Holder for the remark footer layout; it has no fields and binds nothing.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View view) {
            super(view);
        }
    }

    /**
     * One record row; a click on any of its four sub-rows reports the same layout position.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public AppCompatTextView nameText;

        public RelativeLayout primaryRow;
        public RelativeLayout secondaryRow;

        public RelativeLayout tertiaryRow;
        public RelativeLayout quaternaryRow;


        public AppCompatImageView flagIcon, flagIcon2, statusIcon, statusIcon2;

        public ItemHolder(View view) {
            super(view);
            RelativeLayout root = view.findViewById(R.id.root_item);

            primaryRow = view.findViewById(R.id.primary_row);
            secondaryRow = view.findViewById(R.id.secondary_row);

            tertiaryRow = view.findViewById(R.id.tertiary_row);
            quaternaryRow = view.findViewById(R.id.quaternary_row);

            nameText = view.findViewById(R.id.name);
            flagIcon = view.findViewById(R.id.flag_icon);
            flagIcon2 = view.findViewById(R.id.flag_icon2);
            statusIcon = view.findViewById(R.id.status_icon);
            statusIcon2 = view.findViewById(R.id.status_icon2);

            // The four sub-rows, not the root, receive clicks, and each reports through this
            // holder's onClick.
            primaryRow.setOnClickListener(this);
            secondaryRow.setOnClickListener(this);

            tertiaryRow.setOnClickListener(this);
            quaternaryRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is dropped when no listener is set or the adapter is read-only.
            if (itemClickListener != null && !readOnly) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null && !readOnly) {
                itemLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returns true even when nothing was forwarded, so the long press is always consumed.
            return true;
        }
    }


}
