package app.resource;

import android.content.Context;

import java.security.MessageDigest;

import h1.l_2;
import k1.v_2;

/**
 * Stateless, so one shared instance serves every type; b returns the given resource unchanged.
 */
public final class IdentityTransform implements l_2<Object> {
    private static final l_2<?> INSTANCE = new IdentityTransform();

    /**
     * Writes nothing, so it adds no bytes to any digest built from it.
     */
    @Override
    public void a(MessageDigest messageDigest) {
    }

    private IdentityTransform() {
    }

    public static <T> IdentityTransform get() {
        return (IdentityTransform) INSTANCE;
    }

    @Override
    public v_2<Object> b(Context context, v_2<Object> resource, int i4, int i5) {
        return resource;
    }
}
