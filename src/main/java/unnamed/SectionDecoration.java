/*
 * Declares the callback that list decorations ask about where sections start. The class itself is
 * only a holder and can't be instantiated.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section rules for list decorations: a SectionCallback tells which rows start a section, and
 * ListDividerDecoration draws no divider under those.
 */
public final class SectionDecoration {

    /**
     * Private, so nothing can create instances of this holder.
     */
    private SectionDecoration() {
    }

    public interface SectionCallback {
        boolean isSection(int position, RecyclerView view);
    }
}
