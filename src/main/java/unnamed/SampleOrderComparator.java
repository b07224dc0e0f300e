/*
 * Stateless Comparator singleton that casts both arguments to Sample and defers to
 * ComparatorUtils.compareSamples; any other argument type fails with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SampleOrderComparator implements Comparator {

    public static final SampleOrderComparator INSTANCE = new SampleOrderComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object first, Object second) {
        return ComparatorUtils.compareSamples((Sample) first, (Sample) second);
    }
}
