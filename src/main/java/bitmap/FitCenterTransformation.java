/*
 * Scales a bitmap to fit inside the requested size through TransformationUtils.fitCenter, drawing
 * bitmaps from the pool.
 */
package bitmap;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import recycle.BitmapPool;

public class FitCenterTransformation extends Screen {
    /**
     * These bytes are fed into the disk cache key; changing them makes earlier cached outputs stop
     * matching.
     */
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(cachekey.Screen.CHARSET);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Every instance equals every other and shares one fixed hash, as the transformation has no
     * parameters.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }
}
