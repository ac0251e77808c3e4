package com.zenlator.editor.downloadmanager;

import android.net.Uri;

/**
 * One file to download: the address to GET, the file to write it to, its priority and the
 * listener that hears of its progress and end.
 */
public class DownloadRequest {

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    private final Uri mUri;
    private Uri mDestinationURI;
    private Priority mPriority = Priority.NORMAL;
    private DownloadStatusListenerV1 mStatusListener;
    private int mDownloadId;

    public DownloadRequest(Uri uri) {
        // Null and every scheme but http or https are refused here, when the request is built. The
        // check is case-sensitive, so "HTTP" is refused.
        if (uri == null) {
            throw new NullPointerException();
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        mUri = uri;
    }

    /**
     * Required before add. download writes to this URI's getPath() as a plain file path.
     */
    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        mStatusListener = statusListener;
        return this;
    }

    public Uri getUri() {
        return mUri;
    }

    public Uri getDestinationURI() {
        return mDestinationURI;
    }

    public Priority getPriority() {
        return mPriority;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return mStatusListener;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    /**
     * Set only by ThinDownloadManager.add. Until then it reads 0.
     */
    void setDownloadId(int downloadId) {
        mDownloadId = downloadId;
    }
}
