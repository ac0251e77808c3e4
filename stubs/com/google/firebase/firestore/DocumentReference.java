// Stand-in for Cloud Firestore's DocumentReference: writes go to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore,
                FirebaseFirestore.normalize(this.collectionPath + "/" + id + "/" + collectionPath));
    }

    /**
     * Only a Map is taken here; any other object throws ClassCastException, where Firestore would
     * write a POJO's fields.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        synchronized (firestore) {
            firestore.collections.computeIfAbsent(collectionPath, k -> new LinkedHashMap<>())
                    .put(id, new HashMap<>((Map<String, Object>) data));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Map<String, Map<String, Object>> collection = firestore.collections.get(collectionPath);
            if (collection == null || !collection.containsKey(id)) {
                return Tasks.forException(new IllegalStateException("No document to update: " + collectionPath + "/" + id));
            }
            collection.get(id).putAll(data);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            Map<String, Map<String, Object>> collection = firestore.collections.get(collectionPath);
            if (collection != null) {
                collection.remove(id);
            }
        }
        return Tasks.forResult(null);
    }
}
