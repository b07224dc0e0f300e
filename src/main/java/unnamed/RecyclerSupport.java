/*
 * Groups callback interfaces that RecyclerView adapters implement for layout decisions.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Recycler pieces the adapters share. */
public final class RecyclerSupport {

    /** An adapter that says which of its rows span the whole width. */
    public interface AdapterCallbacks {
        /**
         * Return true for a row that should cover the full width.
         */
        boolean isFullSpan(int position, RecyclerView recyclerView);
    }
}
