/*
 * Stores one sample's time as an immutable long value.
 */
package unnamed;

/**
 * A sample taken at a time; samples are ordered by their time.
 */
public final class Sample {
    public final long time;

    public Sample(long time) {
        this.time = time;
    }
}
