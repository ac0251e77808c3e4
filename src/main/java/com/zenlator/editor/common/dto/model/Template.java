package com.zenlator.editor.common.dto.model;

import java.io.Serializable;

/**
 * A saved picture layout: its name, its JSON, and its Firestore document id once backed up.
 */
public class Template implements Serializable {
    /**
     * Being Serializable, a Template can go whole into an Intent or Bundle, so every field must
     * stay serializable.
     */
    private String templateName;
    private String templateJson;
    /**
     * Null until set. TemplateListQueryListener fills it with the document id.
     */
    private String templateFirestoreId;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
    }

    public String getTemplateFirestoreId() {
        return templateFirestoreId;
    }

    public void setTemplateFirestoreId(String templateFirestoreId) {
        this.templateFirestoreId = templateFirestoreId;
    }
}
