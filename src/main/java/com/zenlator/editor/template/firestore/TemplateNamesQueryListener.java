/*
 * Collects the TemplateName field of every document in a completed query and hands the list to a
 * FirestoreListener in the query's document order.
 */
package com.zenlator.editor.template.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class TemplateNamesQueryListener implements OnCompleteListener<QuerySnapshot>
{
	final FirestoreListener firestoreListener;
	final TemplateFirestore firestore;

	TemplateNamesQueryListener(FirestoreListener firestoreListener, TemplateFirestore firestore) {
		this.firestoreListener = firestoreListener;
		this.firestore = firestore;
	}

	@Override
	public void onComplete(Task<QuerySnapshot> task) {
		if (task.isSuccessful()) {
			ArrayList<String> templateNameList = new ArrayList<>();
			Iterator documents = Objects.requireNonNull(task.getResult()).iterator();
			while (documents.hasNext()) {
				QueryDocumentSnapshot document = (QueryDocumentSnapshot)documents.next();
				// Duplicates are kept, and a document lacking TemplateName contributes the string
				// "null".
				templateNameList.add(String.valueOf(document.get("TemplateName")));
			}
			firestoreListener.onTemplateNameFetchSuccessfull(templateNameList);
		} else {
			firestore.getTAG();
			task.getException();
		}

	}
}
