package unnamed;

/**
 * A chart axis, handed to an AxisValueFormatter with each value it labels.
 */
public class ChartAxis {
}
