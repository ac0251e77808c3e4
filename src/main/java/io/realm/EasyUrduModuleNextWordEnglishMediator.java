/*
 * Links the two model classes of this Realm module to the generated helper classes that back them:
 * V is served by P and U by N. Realm asks it for the expected schema, column info, simple class
 * names and new proxy objects, and each method picks the helper by comparing the class it is
 * given. Any class outside the module ends in the base class's missing-proxy exception.
 * newInstance fills the shared object context before it builds a proxy and clears it in a finally
 * block, so the two steps always run as a pair.
 */
package io.realm;

import com.android.inputmethodcommon.U;
import com.android.inputmethodcommon.V;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A RealmProxyMediator that exposes the Realm Java models defined in a given module.
 */
@RealmModule
class EasyUrduModuleNextWordEnglishMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Fixed, read-only set of model classes in this module; getModelClasses() returns it
     * directly, so callers cannot change it.
     */
    private static final Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 2 matches the two classes added below.
        Set<Class<? extends io.realm.RealmModel>> modelClasses = new HashSet<Class<? extends io.realm.RealmModel>>(2);
        modelClasses.add(V.class);
        modelClasses.add(U.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A fresh map is built on each call, so a caller that changes the result does not affect
        // later calls.
        Map<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo>(2);
        infoMap.put(V.class, P.getExpectedObjectSchemaInfo());
        infoMap.put(U.class, N.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public Set<Class<? extends io.realm.RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends io.realm.RealmModel> clazz) {
        // The base class checks the argument before any dispatch.
        io.realm.internal.RealmProxyMediator.checkClass(clazz);

        if (clazz.equals(V.class)) {
            return P.getSimpleClassName();
        } else if (clazz.equals(U.class)) {
            return N.getSimpleClassName();
        } else {
            // Reached by any class other than the two in MODEL_CLASSES.
            throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends io.realm.RealmModel> clazz,
                                                                   OsSchemaInfo osSchemaInfo) {
        io.realm.internal.RealmProxyMediator.checkClass(clazz);

        if (clazz.equals(V.class)) {
            return P.createColumnInfo(osSchemaInfo);
        } else if (clazz.equals(U.class)) {
            return N.createColumnInfo(osSchemaInfo);
        } else {
            throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row,
                                             io.realm.internal.ColumnInfo schema, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is filled before the proxy is constructed, so the new object can take its
        // realm, row and schema from it.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, schema, acceptDefaultValue, excludeFields);
            io.realm.internal.RealmProxyMediator.checkClass(clazz);

            if (clazz.equals(V.class)) {
                return clazz.cast(new P());
            } else if (clazz.equals(U.class)) {
                return clazz.cast(new N());
            } else {
                throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally also runs when the unknown-class exception is thrown, so a later
            // construction never sees this call's realm, row or schema.
            objectContext.clear();
        }
    }

    @Override
    public boolean transformerApplied() {
        // Always reports true, with no check.
        return true;
    }
}
