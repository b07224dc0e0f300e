/*
 * A static helper that orders Sample objects by their time field with Long.compare, which can't
 * overflow the way subtracting two longs can.
 */
package unnamed;

/**
 * Comparisons for SampleOrderComparator.
 */
public final class ComparatorUtils {
    /** Orders samples by time, earliest first. */
    public static int compareSamples(Sample first, Sample second) {
        return Long.compare(first.time, second.time);
    }
}
