/*
 * Each row with a divider gets size pixels of bottom offset, and onDraw paints a rectangle into
 * that gap; both use hasDivider, so offset and painting always match. The Builder fills one
 * instance's colour, size and visibility provider.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given colour and size under each row, except under the rows that the
 * visibility provider reports as sections.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public Paint paint = new Paint();
    public int size;
    public SectionDecoration.SectionCallback visibilityProvider;

    public boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position get no divider.
        return position != RecyclerView.NO_POSITION
                && (visibilityProvider == null || !visibilityProvider.isSection(position, parent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            // For example, a size of 2 pixels leaves a 2-pixel gap under the row.
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The rectangle runs from the row's bottom edge down by size, within the parent's
                // horizontal padding.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            }
        }
    }

    /** Sets the divider's colour, its size (a dimension resource) and which rows have none. */
    public static class Builder {
        public Context context;
        /**
         * build returns this same instance, so setters called afterwards change decorations
         * already built.
         */
        public ListDividerDecoration decoration = new ListDividerDecoration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        /**
         * Size stays 0 until this is called, which leaves no gap and draws nothing.
         */
        public Builder setSizeResource(int dimenId) {
            decoration.size = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        public Builder setVisibilityProvider(SectionDecoration.SectionCallback provider) {
            decoration.visibilityProvider = provider;
            return this;
        }

        public ListDividerDecoration build() {
            return decoration;
        }
    }
}
