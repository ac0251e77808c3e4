package com.zenlator.editor.Interfaces;

/**
 * The add-text panel: a new text, or a new wording for the selected text.
 */
public interface AddTextListener {
    void OnAddText(String text);

    void OnModifyText(String text);
}
