/*
 * A single-method contract that turns a float axis value, together with the axis it sits on, into
 * label text.
 */
package unnamed;

/**
 * Turns a value on a chart axis into its label.
 */
public interface AxisValueFormatter {
    String getFormattedValue(float value, ChartAxis axis);
}
