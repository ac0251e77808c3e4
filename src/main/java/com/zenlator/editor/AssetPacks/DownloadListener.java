package com.zenlator.editor.AssetPacks;

/**
 * This interface is used for getting callback from download helper class for server/asset pack download
 */
public interface DownloadListener {

    /**
     * This method will be called when download will be completed successfully.
     * @param complete
     */
    void onDownloadComplete(Boolean complete);

    /**
     * This method will return progress of download to the callback where the interface is implemented
     * @param progress
     */
    void onDownloadProgress(Integer progress);

}
