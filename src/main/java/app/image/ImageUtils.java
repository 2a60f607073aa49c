/*
 * Small checks on EXIF rotation, plus a rule deciding whether a decode should apply EXIF data
 * under a given ExifPolicy and MIME type.
 */
package app.image;

import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

public abstract
class ImageUtils extends Object {
    /**
     * MIME types for which RESPECT_PERFORMANCE applies EXIF. Matching is exact and case-sensitive.
     */
    private static final Set supportedMimeTypes = SetsKt.setOf("image/jpeg", "image/webp", "image/heic", "image/heif");

    public static final boolean isPositive(ExifData exifData) {
        return exifData.getRotationDegrees() > 0;
    }

    /**
     * True only for quarter turns, where width and height swap; 0 and 180 return false.
     */
    public static final boolean isRotated90(ExifData exifData) {
        return exifData.getRotationDegrees() == 90 || exifData.getRotationDegrees() == 270;
    }

    /**
     * IGNORE never applies EXIF and RESPECT_ALL always does. RESPECT_PERFORMANCE applies it only
     * for a non-null MIME type in the set above. A null policy throws NullPointerException at the
     * switch.
     */
    public static final boolean shouldApplyExif(ExifPolicy policy, String mimeType) {
        switch (policy) {
            case RESPECT_PERFORMANCE:
                return mimeType != null && supportedMimeTypes.contains(mimeType);
            case IGNORE:
                return false;
            case RESPECT_ALL:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
