/*
 * Describes one download: the source URL, the output path that DownloadTask fills in, a fixed file
 * name, and the listener told of the outcome.
 */
package com.ixsanix.game.sdk.download;

public class DownloadRequest {

    /**
     * onSuccess and onFailed come from the task's onPostExecute; onCancel comes from the progress
     * dialog's cancel button.
     */
    public interface DownloadRequestListener {
        void onSuccess(DownloadRequest req);
        void onCancel(DownloadRequest req);
        void onFailed(DownloadRequest req);
    }

    private String mUrl;
    private String mFilePath;
    private String mFileName;
    private DownloadRequestListener mListener;

    public DownloadRequest() {
    }

    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String url) {
        this.mUrl = url;
        // Every setUrl call sets the name to "tmp.apk", so getFileName returns null until a URL
        // has been set.
        mFileName = "tmp.apk";
    }
    public String getFilePath() {
        return mFilePath;
    }
    /**
     * Set by DownloadTask before the file is written.
     */
    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public DownloadRequestListener getListener() {
        return mListener;
    }
    public void setListener(DownloadRequestListener listener) {
        this.mListener = listener;
    }
}
