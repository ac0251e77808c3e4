/*
 * Adapts the name list from a template-name query into a yes or no answer on whether a given name
 * already exists.
 */
package com.zenlator.editor.template.firestore;

import com.zenlator.editor.common.dto.model.Template;

import java.util.ArrayList;

import kotlin.NotImplementedError;
import kotlin.jvm.functions.Function1;

public final class TemplateNameAvailabilityListener implements FirestoreListener {
    final String saveName;
    final Function1<Boolean, Boolean> returnCallback;

    TemplateNameAvailabilityListener(String saveName, Function1<Boolean, Boolean> returnCallback) {
        this.saveName = saveName;
        this.returnCallback = returnCallback;
    }

    @Override
    public void onTemplateFetchSuccessfull(ArrayList<Template> templateList) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void onTemplateNameFetchSuccessfull(ArrayList<String> templateList) {
        // contains compares with equals, so the match is exact and case-sensitive. For example,
        // "Invoice" against ["invoice", "Letter"] gives false. The callback's return value is
        // ignored.
        if (templateList.contains(saveName)) {
            returnCallback.invoke(true);
        } else {
            returnCallback.invoke(false);
        }
    }
}
