/*
 * Serves Realm a module that holds a single model class, f, which is backed by the generated
 * helper k. It supplies that class's expected schema, column info, simple name and new proxy
 * instances. Each method first has the base class check the argument, and any class other than f
 * gets the missing-proxy exception. newInstance fills the shared object context before it builds a
 * proxy and clears it in finally, whether or not construction succeeds.
 */
package io.realm;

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
class UserDatabaseEasyUrduModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Single-class module; the set is read-only and returned directly by getModelClasses().
     */
    private static final Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 1 matches the one class in this module.
        Set<Class<? extends io.realm.RealmModel>> modelClasses = new HashSet<Class<? extends io.realm.RealmModel>>(1);
        modelClasses.add(com.android.inputmethodcommon.f.class);
        // Read-only, so the shared set returned by getModelClasses() cannot be changed by callers.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Built on each call and holding one entry, for f.
        Map<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends io.realm.RealmModel>, OsObjectSchemaInfo>(1);
        infoMap.put(com.android.inputmethodcommon.f.class, k.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public Set<Class<? extends io.realm.RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends io.realm.RealmModel> clazz) {
        // The argument is checked by the base class before being compared against f.
        io.realm.internal.RealmProxyMediator.checkClass(clazz);

        if (clazz.equals(com.android.inputmethodcommon.f.class)) {
            return k.getSimpleClassName();
        } else {
            // Any class other than f lands here.
            throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends io.realm.RealmModel> clazz,
                                                                   OsSchemaInfo osSchemaInfo) {
        io.realm.internal.RealmProxyMediator.checkClass(clazz);

        if (clazz.equals(com.android.inputmethodcommon.f.class)) {
            return k.createColumnInfo(osSchemaInfo);
        } else {
            // Only f can get column info; every other class throws.
            throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row,
                                             io.realm.internal.ColumnInfo schema, boolean acceptDefaultValue, List<String> excludeFields) {
        // The realm, row, schema and default-value settings are put into the context first,
        // because the constructor reads them from there.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, schema, acceptDefaultValue, excludeFields);
            io.realm.internal.RealmProxyMediator.checkClass(clazz);

            if (clazz.equals(com.android.inputmethodcommon.f.class)) {
                return clazz.cast(new k());
            } else {
                throw io.realm.internal.RealmProxyMediator.getMissingProxyClassException(clazz);
            }
        } finally {
            // Cleared in finally so that a failed or successful construction leaves nothing for
            // the next one.
            objectContext.clear();
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns true without any condition.
        return true;
    }
}
