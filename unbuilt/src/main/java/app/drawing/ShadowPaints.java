/*
 * Holds a path and a set of paints for drawing shadows, all preset in the constructor. Three
 * shadow colors come from ShadowHelper.withAlpha on one base color with 68, 20 and 0, and only the
 * start color is applied to shadowPaint.
 */
package app.drawing;

import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.ShadowHelper;

public final class ShadowPaints {
   public static final int[] shadowColors = new int[3];
   /**
    * Stop positions for gradients; the three shadow stops are spaced evenly from 0 to 1.
    */
   public static final float[] shadowStops = new float[]{0.0F, 0.5F, 1.0F};
   public static final int[] cornerColors = new int[4];
   /**
    * cornerStops repeats 0.0, so its first two colors meet at the very start.
    */
   public static final float[] cornerStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   public final Path path;
   public final Paint clearPaint;
   public final Paint shadowPaint;
   public int shadowColorStart;
   public int shadowColorMid;
   public int shadowColorEnd;
   public final Paint cornerPaint;
   public final Paint edgePaint;

   public ShadowPaints() {
      this.path = new Path();
      this.clearPaint = new Paint();
      this.shadowPaint = new Paint();
      this.shadowColorStart = ShadowHelper.withAlpha(-16777216, 68);
      this.shadowColorMid = ShadowHelper.withAlpha(-16777216, 20);
      this.shadowColorEnd = ShadowHelper.withAlpha(-16777216, 0);
      this.shadowPaint.setColor(this.shadowColorStart);
      this.clearPaint.setColor(0);
      this.cornerPaint = new Paint(4);
      this.cornerPaint.setStyle(Paint.Style.FILL);
      // edgePaint copies cornerPaint after the FILL style is set, so it fills too; doing this copy
      // earlier would lose that style.
      this.edgePaint = new Paint(this.cornerPaint);
   }
}
