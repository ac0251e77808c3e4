package com.zenlator.editor;

import androidx.core.content.FileProvider;

/**
 * The file provider of authority com.zenlator.easyurdu.fileprovider: the editor's shared pictures
 * and camera photos, and the OCR's images. Its own class, as the app already has a FileProvider for another authority.
 */
public class EditorFileProvider extends FileProvider {
}
