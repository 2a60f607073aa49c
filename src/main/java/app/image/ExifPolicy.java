/*
 * Chooses when EXIF data is applied; ImageUtils.shouldApplyExif turns each constant, together with
 * a MIME type, into a yes or no.
 */
package app.image;

public enum ExifPolicy {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL,
}
