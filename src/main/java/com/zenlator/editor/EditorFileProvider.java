package com.zenlator.editor;

import androidx.core.content.FileProvider;

/**
 * The editor's file provider (authority com.zenlator.easyurdu.fileprovider): shared pictures and
 * camera photos. Its own class, as the app already has a FileProvider for another authority.
 */
public class EditorFileProvider extends FileProvider {
}
