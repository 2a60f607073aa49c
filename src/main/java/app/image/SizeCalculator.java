/*
 * Computes how much to shrink a source image to meet a destination size under a FILL or FIT
 * ScaleMode. It gives an integer power-of-two sample size for decoding, and a fractional scale
 * factor in int and double forms. FILL covers the destination, so it takes the smaller sample or
 * the larger scale. FIT stays inside it, so it takes the larger sample or the smaller scale.
 */
package app.image;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.RangesKt;

import ui.layout.ScaleMode;

public final class SizeCalculator {
  public static final SizeCalculator INSTANCE = new SizeCalculator();

  private SizeCalculator() {}

  /**
   * Each axis ratio is integer-divided, then rounded down to a power of two. Example: source
   * 4000x3000 into 500x1000 gives 8 and 3, which rounds to 2, so FILL returns 2 and FIT returns 8.
   * A zero dstWidth or dstHeight throws ArithmeticException.
   */
  public static final int computeSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scale) {
    int widthSample = Integer.highestOneBit(srcWidth / dstWidth);
    int heightSample = Integer.highestOneBit(srcHeight / dstHeight);

    int maxSample;
    switch (scale) {
      case FILL:
        maxSample = Math.min(widthSample, heightSample);
        break;
      case FIT:
        maxSample = Math.max(widthSample, heightSample);
        break;
      default:
        throw new NoWhenBranchMatchedException();
    }

    // When enlarging, the ratios are 0 and highestOneBit(0) is 0, so this keeps the sample at 1 or
    // more.
    return RangesKt.coerceAtLeast(maxSample, 1);
  }

  /**
   * Ratios are destination over source, so values above 1 mean enlarging. Example: source 200x100
   * into 100x100 gives 0.5 and 1.0, so FILL returns 1.0 and FIT returns 0.5. A zero source size
   * gives infinity or NaN, not an exception.
   */
  public static final double computeScaleDouble(double srcWidth, double srcHeight, double dstWidth, double dstHeight, ScaleMode scale) {
      double widthPercent = dstWidth / srcWidth;
      double heightPercent = dstHeight / srcHeight;

      double scaleResult;
      switch (scale) {
          case FILL:
              scaleResult = Math.max(widthPercent, heightPercent);
              break;
          case FIT:
              scaleResult = Math.min(widthPercent, heightPercent);
              break;
          default:
              throw new NoWhenBranchMatchedException();
      }

      return scaleResult;
  }

  /**
   * Same rule as computeScaleDouble; casting to double first keeps integer division from
   * truncating the ratios.
   */
  public static final double computeScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scale) {
      double widthPercent = (double) dstWidth / srcWidth;
      double heightPercent = (double) dstHeight / srcHeight;

      double scaleResult;
      switch (scale) {
          case FILL:
              scaleResult = Math.max(widthPercent, heightPercent);
              break;
          case FIT:
              scaleResult = Math.min(widthPercent, heightPercent);
              break;
          default:
              throw new NoWhenBranchMatchedException();
      }

      return scaleResult;
  }
}
