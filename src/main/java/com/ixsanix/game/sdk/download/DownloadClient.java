/*
 * Starts APK downloads as DownloadTask instances through one shared client and keeps the latest
 * task so it can be cancelled. startDownload wires a listener that logs the failure reason after a
 * failed run and drops the task reference once that task ends. cancel stops the current task but
 * keeps the reference, while clearTask stops and forgets it.
 */
package com.ixsanix.game.sdk.download;

import android.content.Context;

import com.ixsanix.game.sdk.util.Log;

public final class DownloadClient {

    private static DownloadClient sInstance = null;
    private DownloadTask mTask;

    private DownloadClient() {}

    public static DownloadClient getInstance() {
        // Created on the first call and reused afterwards.
        if (sInstance == null) {
            sInstance = new DownloadClient();
        }
        return sInstance;
    }

    public void startDownload(Context context, DownloadRequest request) {
        try {
            // A new start replaces mTask without cancelling a task that may still be running.
            mTask = new DownloadTask(
                    context,
                    request,
                    new DownloadTask.DownloadTaskListener() {
                        @Override public void onPreExecute(DownloadTask task) {}
                        // Reached from the dialog's cancel button and again from AsyncTask's own
                        // onCancelled; cancelling an already cancelled task has no further effect.
                        @Override public void onCancelled(DownloadTask task) { cancel(); }
                        @Override public void onPostExecute(DownloadTask task, Boolean result) {
                            // ログの出力
                            if (result == false) {
                                // ErrorStatus.NONE has no case, so a failure without a recorded
                                // reason logs nothing.
                                switch (task.getErrorStatus()) {
                                    case STORAGE:
                                        Log.d("### DownloadTask Storage Error");
                                        break;
                                    case CONNECT:
                                        Log.d("### DownloadTask Connect Error");
                                        break;
                                    case SYSTEM:
                                        Log.d("### DownloadTask System Error");
                                        break;
                                }
                            }
                            // A later download may have replaced this one by now.
                            if (mTask == task) mTask = null;
                        }
                    });
            mTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while building or starting the task, such as a Context that is not
            // an Activity.
            request.getListener().onFailed(request);
        }
    }

    public void cancel() {
        if (mTask != null) mTask.cancel(true);
    }
    public void clearTask() {
        if (mTask != null) mTask.cancel(true);
        mTask = null;
    }
}
