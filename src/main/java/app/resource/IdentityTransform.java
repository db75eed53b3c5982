package app.resource;

import android.content.Context;

import a1.l_2;
import c1.v_2;

import java.security.MessageDigest;

public final class IdentityTransform implements l_2 {

    /**
     * One shared instance is enough because the class keeps no state.
     */
    public static final l_2 IDENTITY = new IdentityTransform();

    // Returns the shared instance; the transformation keeps no state.
    public static IdentityTransform getInstance() {
        return (IdentityTransform) IDENTITY;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // No op.
    }

    /**
     * Returns the input resource itself whatever the target size, so nothing is allocated here.
     */
    @Override
    public v_2 b(Context context, v_2 resource, int outWidth, int outHeight) {
        return resource;
    }
}
