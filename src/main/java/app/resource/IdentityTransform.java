/*
 * A Glide transformation that hands back each resource as it is, available only as one shared
 * instance.
 */
package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

/**
 * Stateless, so one shared instance serves every type; transform returns the given resource
 * unchanged.
 */
public final class IdentityTransform implements Transformation<Object> {
    private static final Transformation<?> INSTANCE = new IdentityTransform();

    /**
     * Writes nothing to the digest, so applying this transformation adds nothing to Glide's disk
     * cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private IdentityTransform() {
    }

    /**
     * T is not used; every caller gets the same instance whatever type it asks for.
     */
    public static <T> IdentityTransform get() {
        return (IdentityTransform) INSTANCE;
    }

    @Override
    public Resource<Object> transform(Context context, Resource<Object> resource, int outWidth, int outHeight) {
        return resource;
    }
}
