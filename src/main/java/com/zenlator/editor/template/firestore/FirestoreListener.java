/*
 * Receives results of asynchronous template queries, either as full templates or as names alone.
 */
package com.zenlator.editor.template.firestore;

import com.zenlator.editor.common.dto.model.Template;

import java.util.ArrayList;

public interface FirestoreListener {
    void onTemplateFetchSuccessfull(ArrayList<Template> templateList);
    void onTemplateNameFetchSuccessfull(ArrayList<String> templateList);
}
