/*
 * Adds only a constructor that hands the inner adapter to WrappedAdapter unchanged.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The iPerform screens' name for WrappedAdapter. */
public class InnerAdapterWrapper extends WrappedAdapter {

    public InnerAdapterWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
