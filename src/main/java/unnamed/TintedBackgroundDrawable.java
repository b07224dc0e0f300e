/*
 * Fills its whole bounds as one rectangle with the Paint passed to draw; the ColorStateList is
 * only passed on to StateColorDrawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TintedBackgroundDrawable extends StateColorDrawable {
  public TintedBackgroundDrawable(ColorStateList colorStateList) {
    super(colorStateList);
  }

  @Override public void draw(Canvas canvas, Paint tintPaint) {
    canvas.drawRect(getBounds(), tintPaint);
  }
}
