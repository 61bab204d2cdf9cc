/*
 * Glide transformation for rounded corners. equals, hashCode and the disk cache key all depend
 * only on the radius, so Glide treats two instances with the same radius as the same
 * transformation and reuses cached results per radius.
 */
package base.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image by a radius in pixels.
 */
public class RoundedTransformation extends BitmapTransformation {
    private final int radiusPx;

    public RoundedTransformation(int radiusPx) {
        this.radiusPx = radiusPx;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight go unused: the bitmap keeps its size and only its corners are
        // clipped.
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With a radius of 12 the key bytes are "RoundedTransformation12"; changing this text
        // makes earlier cached results unreachable.
        messageDigest.update(("RoundedTransformation" + radiusPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Must stay consistent with the cache key, since Glide compares transformations with
        // equals when building its memory cache keys.
        return o instanceof RoundedTransformation && ((RoundedTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, as the equals above requires.
        return 31 * RoundedTransformation.class.hashCode() + radiusPx;
    }
}
