package com.zenlator.editor.Interfaces;

/**
 * A new background picture: a file path ("local", "firebase") or a content uri ("picker").
 */
public interface BackgroundChangeListener {
    void onBackgroundChange(String pathOrUri, String src);
}
