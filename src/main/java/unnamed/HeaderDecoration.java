/*
 * Gives the first row a top offset of height and paints a rectangle in that gap, so the band
 * scrolls with the list. The Builder fills one instance's colour, height and adapter; setAdapter
 * must come before the first layout, since getItemOffsets reads the adapter without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a band of the header colour and height above the first row while the adapter has rows.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {

    public Paint paint = new Paint();
    public int height;
    public RecyclerView.Adapter adapter;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (adapter.getItemCount() > 0 && parent.getChildAdapterPosition(view) == 0) {
            // For example, a height of 48 pixels moves row 0 down by 48 pixels.
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Nothing is drawn while row 0 is scrolled off.
            if (parent.getChildAdapterPosition(child) == 0) {
                // Spans the width inside the parent's horizontal padding, ending at the row's top
                // edge.
                canvas.drawRect(parent.getPaddingLeft(), child.getTop() - height,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
        }
    }

    /** Sets the header's colour, its height (a dimension resource) and the adapter it heads. */
    public static class Builder {
        public Context context;
        /**
         * build returns this same instance every time, so later setters change decorations already
         * built.
         */
        public HeaderDecoration decoration = new HeaderDecoration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeaderColor(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        public Builder setHeaderResource(int dimenId) {
            decoration.height = context.getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            decoration.adapter = adapter;
            return this;
        }

        public HeaderDecoration build() {
            return decoration;
        }
    }
}
