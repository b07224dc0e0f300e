package unnamed;

/**
 * Event data that is encoded and uploaded to the measurement service.
 */
public class EncodeInput {
}
