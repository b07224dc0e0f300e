/*
 * Axis formatter that maps integer positions to labels read from a JSON array, then returns the
 * label for each axis value.
 */
package unnamed;

import com.google.gson.JsonArray;

import java.util.HashMap;

public class IndexAxisFormatter implements AxisValueFormatter {

    public static final String TAG = IndexAxisFormatter.class.getSimpleName();
    public HashMap<String, String> labels;

    public IndexAxisFormatter(JsonArray array) {
        labels = new HashMap<>();
        labels.clear();
        for (int i = 0; i < array.size(); i++) {
            IndexLabel indexLabel = new IndexLabel(array.get(i).getAsJsonObject());
            // An index that does not parse is logged and falls back to 0, so its label is stored
            // under key "0".
            int indexInt = 0;
            String index = indexLabel.getIndex();
            try {
                indexInt = Integer.parseInt(index);
            } catch (NumberFormatException e) {
                Logger.logException(TAG, e);

            }
            // For duplicate indexes the first label is kept; "2" and "02" both map to key "2".
            if (!labels.containsKey(String.valueOf(indexInt))) {
                labels.put(String.valueOf(indexInt), indexLabel.getLabel());
            }
        }
    }

    @Override
    public String getFormattedValue(float value, ChartAxis axis) {

        if (labels != null) {
            // The float is truncated toward zero before lookup, so 2.9 finds "2"; a value with no
            // label gives an empty string.
            if (labels.containsKey(String.valueOf((int) value))) {
                return labels.get(String.valueOf((int) value));
            }
        }
        return "";

    }

}
