package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The item animator of the iPerform lists: RecyclerView's default add, remove, move and change animations. */
public class CustomItemAnimator extends DefaultItemAnimator {
}
