package unnamed;

/** The details screen's name for CustomItemAnimator. */
public class ListItemAnimator extends CustomItemAnimator {
}
