/*
 * Fills a RecyclerView from a cached JSON summary. loadSummary flattens each SummaryData section
 * into one heading row of type 1, carrying the configured header background, followed by data rows
 * of type 0. bindHolder then colors type 1 rows from the row color and the shared textColor field,
 * and colors every other row white with a resource text color. All rows use one view type and one
 * holder. The section callback reports no sections.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.application.ui.raymond.activity.IPerformDetailsRecyclerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionDecoration.SectionCallback {
    public static final String TAG = SummaryAdapter.class.getSimpleName();

    public IPerformDetailsRecyclerActivity activity;

    public LayoutInflater inflater;
    /**
     * Flat list where section headings and data rows are interleaved; positions index straight
     * into it.
     */
    public ArrayList<SummaryRow> items = new ArrayList<>();
    public String sectionName = "";
    public String headerBackground = ""; //for heading, column name background color
    public String textColor = ""; //text color for rows
    public Gson gson = new Gson();

    public SummaryAdapter(IPerformDetailsRecyclerActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public boolean isSection(int position, RecyclerView view) {
        // Always false, so the section decoration marks no row as a section.
        return false;
    }

    public int getRowType(int position) {
        // A single view type, so every position gets a SummaryHolder.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getRowType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof guard skips any holder of another type instead of failing the cast.
        if (holder instanceof SummaryAdapter.SummaryHolder) {
            this.bindHolder(holder, position);
        }
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            SummaryRow row = items.get(position);
            // A recycled holder drops a heading's margins; the heading branch below sets them again.
            ((SummaryHolder) holder).container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((SummaryHolder) holder).column1.setText(row.getColumn1());
            ((SummaryHolder) holder).column2.setText(row.getColumn2());
            ((SummaryHolder) holder).column3.setText(row.getColumn3());
            ((SummaryHolder) holder).column4.setText(row.getColumn4());
            ((SummaryHolder) holder).column5.setText(row.getColumn5());
            // Type 1 marks a heading row built by loadSummary.
            if (row.getType() == 1) {
                String color = row.getColor();

                // With an empty color the heading gets no background or text color here and keeps
                // whatever colors the recycled holder last had.
                if (!TextUtils.isEmpty(color)) {
                    // A bare hex value gets its prefix, so "FFFFFF" becomes "#FFFFFF"; a string
                    // Color.parseColor rejects throws and ends up in the outer catch.
                    if (!color.contains("#")) {
                        color = ("#" + color);
                    }
                    ((SummaryHolder) holder).container.setBackgroundColor(Color.parseColor(color));

                    //set text color
                    if (!textColor.equals("")) {
                        // The prefix is written back into the field, so it is added once and later
                        // binds reuse "#..." unchanged.
                        if (!textColor.contains("#")) {
                            textColor = ("#" + textColor);
                        }
                        ((SummaryHolder) holder).column1.setTextColor(Color.parseColor(textColor));
                        ((SummaryHolder) holder).column2.setTextColor(Color.parseColor(textColor));
                        ((SummaryHolder) holder).column3.setTextColor(Color.parseColor(textColor));
                        ((SummaryHolder) holder).column4.setTextColor(Color.parseColor(textColor));
                        ((SummaryHolder) holder).column5.setTextColor(Color.parseColor(textColor));
                    } else {
                        ((SummaryHolder) holder).column1.setTextColor(Color.BLACK);
                        ((SummaryHolder) holder).column2.setTextColor(Color.BLACK);
                        ((SummaryHolder) holder).column3.setTextColor(Color.BLACK);
                        ((SummaryHolder) holder).column4.setTextColor(Color.BLACK);
                        ((SummaryHolder) holder).column5.setTextColor(Color.BLACK);
                    }
                    // Headings at positions 0 and 1 keep zero margins; later headings get a 25dp
                    // top gap to set them off from the rows above.
                    if (position > 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int left = DisplayUtils.dpToPx(activity, 2.0F);
                        int right = DisplayUtils.dpToPx(activity, 2.0F);
                        int top = DisplayUtils.dpToPx(activity, 25f);
                        int bottom = DisplayUtils.dpToPx(activity, 5f);
                        params.setMargins(left, top, right, bottom);
                        ((SummaryHolder) holder).container.setLayoutParams(params);
                    }

                }
            } else {
                //set common color for all row
                ((SummaryHolder) holder).container.setBackgroundColor(Color.WHITE);
                // Data rows ignore their own color value, so the "FFFFFF" stored by loadSummary is
                // not read here.
                int color = ContextCompat.getColor(activity, R.color.summary_row_text);
                ((SummaryHolder) holder).column1.setTextColor(color);
                ((SummaryHolder) holder).column2.setTextColor(color);
                ((SummaryHolder) holder).column3.setTextColor(color);
                ((SummaryHolder) holder).column4.setTextColor(color);
                ((SummaryHolder) holder).column5.setTextColor(color);
            }

        } catch (Exception e) {
            // Any failure is logged, and the holder keeps whatever text and colors were set before
            // it.
            Logger.error(TAG, e.toString());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryAdapter.SummaryHolder(inflater.inflate(R.layout.item_summary_row, parent, false));
    }

    /**
     * Rebuilds items from the cached "iPerformdetails" JSON. data.Config must hold
     * HeaderBackground and TextColor, or getString throws. SectionName is optional and also
     * becomes the title. On any exception the trace is printed and items keep whatever was added
     * before the failure, which the list is then told of.
     */
    public void loadSummary() {
        try {
            // Clearing first keeps repeated loads from stacking duplicate rows.
            items.clear();
            String jsonString = CacheUtils.getString(activity, "iPerformdetails");
            JSONObject jsonObject = new JSONObject(jsonString);
            //get data => content
            JSONObject content = jsonObject.getJSONObject("data");

            JSONObject config = content.getJSONObject("Config");
            if (config.has("SectionName")) {
                sectionName = config.getString("SectionName");
                this.activity.setTitleText(sectionName);
            }
            headerBackground = config.getString("HeaderBackground");
            textColor = config.getString("TextColor");

            JSONArray array = content.getJSONArray("SummaryData");

            for (int i = 0; i < array.length(); i++) {
                // Each array element is reparsed into a Gson tree so that the same object feeds
                // both the header parse and the SummaryResponse mapping.
                JsonObject j = new JsonParser().parse(array.get(i).toString()).getAsJsonObject();

                // Headers must hold at least four strings; fewer throw
                // ArrayIndexOutOfBoundsException, and a missing Headers key throws
                // NullPointerException here.
                String[] headings = this.parseHeaders(j.get("Headers").toString());

                // The fifth column is always empty; only four header values are shown.
                SummaryRow summaryRowHeading = new SummaryRow(headings[0], headings[1], headings[2], headings[3], "", headerBackground, 1);
                items.add(summaryRowHeading);
                SummaryResponse summaryResponse = gson.fromJson(j, SummaryResponse.class);
                for (int r = 0; r < summaryResponse.getRows().size(); r++) {
                    List<String> cells = summaryResponse.getRows().get(r);
                    // Each data row needs at least four cells; cells past the fourth are dropped.
                    String[] row = cells.toArray(new String[cells.size()]);

                    SummaryRow summaryRow = new SummaryRow(row[0], row[1], row[2], row[3], "", "FFFFFF", 0);
                    items.add(summaryRow);
                }
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            // The list is refreshed even after a failure, so it shows the cleared or partial
            // items.
            notifyDataSetChanged();
        }
    }

    /**
     * Converts a JSON array of strings into a String array in the order the deserialized
     * collection iterates, logging each value. A JSON null gives a null collection and a
     * NullPointerException at size().
     */
    public final String[] parseHeaders(final String headersJson) {
        String[] s = null;

        Type typeOfT = new TypeToken<Collection<String>>() {
        }.getType();
        Collection<String> enums = gson.fromJson(headersJson, typeOfT);
        s = new String[enums.size()];
        int i = 0;
        for (String enu : enums) {
            Log.d("TAG", "I'm doing stuff with: " + enu);
            s[i] = enu;
            i++;
        }

        return s;
    }

    public class SummaryHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public AppCompatTextView column1;
        public AppCompatTextView column2;
        public AppCompatTextView column3;
        public AppCompatTextView column4;
        public AppCompatTextView column5;

        public SummaryHolder(View itemView) {
            super(itemView);
            // findViewById returns null for a missing id without throwing, so the catch covers
            // only failures such as a view of the wrong type.
            try {
                container = itemView.findViewById(R.id.container);
                column1 = itemView.findViewById(R.id.row_1_col_1);
                column2 = itemView.findViewById(R.id.row_1_col_2);
                column3 = itemView.findViewById(R.id.row_1_col_3);
                column4 = itemView.findViewById(R.id.row_1_col_4);
                column5 = itemView.findViewById(R.id.row_1_col_5);
            } catch (Exception e) {
                Logger.error(SummaryAdapter.getTag(), e.toString());
            }
        }
    }
}
