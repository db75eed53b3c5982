/*
 * A Glide Transformation that hands every resource back unchanged, exposed as one shared instance
 * that holds no state.
 */
package app.resource;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransform implements Transformation {

    public static final Transformation IDENTITY = new IdentityTransform();

    // Returns the shared instance; the transformation keeps no state.
    public static IdentityTransform getInstance() {
        return (IdentityTransform) IDENTITY;
    }

    /**
     * Writes nothing into the digest, so this transformation adds no bytes to Glide's disk cache
     * key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // No op.
    }

    /**
     * The requested width and height are ignored, and the same resource object is returned.
     */
    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
