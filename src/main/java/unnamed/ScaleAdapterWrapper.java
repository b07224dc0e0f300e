/*
 * Wraps a RecyclerView adapter by passing it to WrappedAdapter, and adds nothing of its own.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The iPerform screens' name for WrappedAdapter. */
public class ScaleAdapterWrapper extends WrappedAdapter {

    public ScaleAdapterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
