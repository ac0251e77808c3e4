/*
 * Turns a completed Firestore query over a user's Templates collection into Template objects and
 * passes them to a FirestoreListener. Each document yields one Template holding its document id,
 * TemplateName and TemplateJson.
 */
package com.zenlator.editor.template.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.zenlator.editor.common.dto.model.Template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class TemplateListQueryListener implements OnCompleteListener<QuerySnapshot>
{
	final FirestoreListener firestoreListener;
	final TemplateFirestore firestore;

	TemplateListQueryListener(FirestoreListener firestoreListener, TemplateFirestore firestore) {
		this.firestoreListener = firestoreListener;
		this.firestore = firestore;
	}

	@Override
	public void onComplete(Task<QuerySnapshot> task) {
		if (task.isSuccessful()) {
			ArrayList<Template> templateList = new ArrayList<>();
			// A successful task carries a result, and an empty collection still reaches the
			// listener as an empty list.
			Iterator documents = Objects.requireNonNull(task.getResult()).iterator();
			while (documents.hasNext()) {
				QueryDocumentSnapshot document = (QueryDocumentSnapshot)documents.next();
				Template template = new Template();
				template.setTemplateFirestoreId(document.getId());
				// String.valueOf turns a missing field into the text "null" rather than a null
				// name.
				template.setTemplateName(String.valueOf(document.get("TemplateName")));
				template.setTemplateJson(String.valueOf(document.get("TemplateJson")));
				templateList.add(template);
			}
			firestoreListener.onTemplateFetchSuccessfull(templateList);
		} else {
			firestore.getTAG();
			task.getException();
		}

	}
}
