/*
 * Saves, updates, deletes and reads templates kept in Firestore under the per-user path
 * UrduEditorTemplates/{userId}/Templates/{templateId}. setup must run first because it creates the
 * Firestore instance with offline persistence. Without it, the write and delete methods throw
 * NullPointerException, while the read methods quietly do nothing. Reads are asynchronous, and
 * their results reach a FirestoreListener through TemplateNamesQueryListener or
 * TemplateListQueryListener. A name check chains getAllTemplateNames with
 * TemplateNameAvailabilityListener.
 */
package com.zenlator.editor.template.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.zenlator.editor.authentication.FirebaseAuthentication;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class TemplateFirestore {
    private FirebaseFirestore mFirestore;

    private final String TAG = "TemplateFirestore";

    public final void setup() {
        mFirestore = FirebaseFirestore.getInstance();

        // Firestore accepts settings only before the instance is first used, so setup has to run
        // before any read or write.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()

                .setPersistenceEnabled(true)
                .build();

        FirebaseFirestore firebaseFirestore = mFirestore;
        if (firebaseFirestore != null)
            firebaseFirestore.setFirestoreSettings(settings);
    }


    /**
     * set overwrites the whole document at fireStoreId and creates it if it is absent. The write
     * is not awaited, and its outcome is not reported to the caller.
     */
    public final void saveTemplates(String userId, Map<String, ? extends Object> mapTemplate, String fireStoreId)
    {
        Objects.requireNonNull(mFirestore)
                .collection("UrduEditorTemplates")
                .document(Objects.requireNonNull(userId))
                .collection("Templates")
                .document(Objects.requireNonNull(fireStoreId))
                .set(Objects.requireNonNull(mapTemplate));
    }


    /**
     * update changes only the given fields and fails if the document does not exist yet. The
     * unchecked cast passes the same map through.
     */
    public final void updateTemplate(String userId, Map<String, ? extends Object> mapTemplate, String fireStoreId) {
        Objects.requireNonNull(mFirestore)
                .collection("UrduEditorTemplates")
                .document(Objects.requireNonNull(userId))
                .collection("Templates")
                .document(Objects.requireNonNull(fireStoreId))
                .update((Map<String, Object>) Objects.requireNonNull(mapTemplate));
    }

    /**
     * path is a complete collection path from the caller, so it must already contain the user and
     * Templates segments. Both listeners only read the tag.
     */
    public final void deleteTemplate(String path, String id) {
        Task task = Objects.requireNonNull(mFirestore).collection(path).document(id).delete();
        task.addOnSuccessListener(result -> getTAG())
                .addOnFailureListener(e -> getTAG());
    }


    public final void getAllTemplateNames(String userId, FirestoreListener firestoreListener)
    {
        Task task;
        if (this.mFirestore != null) {
            // The slash-wrapped path names the same Templates subcollection that saveTemplates
            // writes into. A null userId becomes the segment "null".
            Query templates = mFirestore.collection("/UrduEditorTemplates/"+userId+"/Templates/");
            if (templates != null) {
                task = templates.get();
                if (task !=null) {
                    task.addOnCompleteListener(new TemplateNamesQueryListener(firestoreListener, this));
                }
            }
        }
    }


    /**
     * Runs the same query as getAllTemplateNames, but the result is built into full Template
     * objects instead of names.
     */
    public final void getListItems(String userId, FirestoreListener firestoreListener)
    {
        Task task;
        if (this.mFirestore != null) {
            Query templates = mFirestore.collection("/UrduEditorTemplates/"+userId+"/Templates/");
            if (templates != null) {
                task = templates.get();
                if (task !=null) {
                    task.addOnCompleteListener(new TemplateListQueryListener(firestoreListener, this));
                }
            }
        }
    }

    public final FirebaseFirestore getMFirestore() {
        return this.mFirestore;
    }

    public final void setMFirestore(FirebaseFirestore mFirestore) {
        this.mFirestore = mFirestore;
    }

    public final String getTAG() {
        return this.TAG;
    }

    /**
     * Once all names for the signed-in user arrive, the callback gets true when saveName is
     * already among them. The answer comes asynchronously, after this method has returned.
     */
    public final void checkTemplateNameAvailability(FirebaseAuthentication firebaseAuthentication, String saveName, Function1<Boolean, Boolean> returnCallback) {
        // check if template name available or not
        String userId = firebaseAuthentication.getUserId();
        this.getAllTemplateNames(userId, new TemplateNameAvailabilityListener(saveName, returnCallback));
    }

}
