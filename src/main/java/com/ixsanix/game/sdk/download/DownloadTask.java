/*
 * Downloads the request URL with GET into a file in the output directory, showing a horizontal
 * progress dialog with a cancel button. onPreExecute shows the dialog and tells the listener.
 * doInBackground connects, checks free storage, creates the file and streams into it while
 * publishing a percentage. onPostExecute then closes the dialog, reports success or failure to the
 * request's listener and finally to the DownloadTaskListener. The reason for a failure is kept in
 * mErrorStatus for reading after the run.
 */
package com.ixsanix.game.sdk.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

    private static final String REQUEST_METHOD = "GET";
    private static final int BUFFER_SIZE = 4 * 1024; // 4kbyte

    private static final String OUTPUT_FILE_DIR = IxsanixUtil.getOutputFileDirectory();

    private DownloadRequest mRequest;
    private DownloadTaskListener mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Stays NONE unless doInBackground records STORAGE, CONNECT or SYSTEM; a cancelled run leaves
     * it NONE.
     */
    private ErrorStatus mErrorStatus;

    private String mFilePath;

    public enum ErrorStatus {
        NONE,
        SYSTEM,
        STORAGE,
        CONNECT
    }

    public DownloadTask(Context context, DownloadRequest request, DownloadTaskListener listener) {
        this.mRequest = request;
        this.mListener = listener;
        this.mErrorStatus = ErrorStatus.NONE;

        // The Context must be an Activity, otherwise this cast throws in the constructor.
        mProgressDialog = new ProgressDialog((Activity) context);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        // Back and outside taps do not close it, so the negative button is the only way to stop.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setButton(
                ProgressDialog.BUTTON_NEGATIVE,
                context.getString(R.string.download_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request's listener hears about the cancel first, then the task
                        // listener, which in DownloadClient cancels this task.
                        if (mRequest.getListener() != null) mRequest.getListener().onCancel(mRequest);
                        if (mListener != null) mListener.onCancelled(DownloadTask.this);
                    }
                });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
        if (mListener != null) mListener.onPreExecute(this);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // Connectionの準備
            URL url = new URL(mRequest.getUrl());
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod(REQUEST_METHOD);
            con.setUseCaches(false);
            // getContentLength may be -1 when the server sends no length.
            con.connect();

            // ファイルサイズの取得
            final int fileSize = con.getContentLength();

            // OUTPUT_FILE_DIRのフォルダ作成
            File dir = new File(OUTPUT_FILE_DIR);
            // The result is not checked; an existing directory makes mkdirs return false.
            dir.mkdirs();

            // ストレージの容量チェック. 十分ではなければfalseを返す
            if (!IxsanixUtil.checkFileSize(OUTPUT_FILE_DIR, fileSize)) {
                mErrorStatus = ErrorStatus.STORAGE;
                return false;
            }

            // 出力先のファイルパスをセット
            mFilePath = OUTPUT_FILE_DIR + mRequest.getFileName();
            // The path is stored on the request before writing, so listeners can find the file.
            mRequest.setFilePath(mFilePath);

            // ファイルの生成
            final File file = new File(dir, mRequest.getFileName());
            // An existing file with the same name is truncated and overwritten.
            os = new FileOutputStream(file);

            // http通信してtmpファイルの作成
            is = con.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            while (true) {
                final int count = is.read(buffer);
                if (count == -1) {
                    // The finally block still closes the streams and the connection before this
                    // result reaches onPostExecute.
                    return true;
                }
                // Checked after each read, so a cancel takes effect within one 4 KB buffer.
                if (this.isCancelled()) {
                    // 中断した時は事前に作ったファイルを削除
                    file.delete();
                    return false;
                }
                total += count;
                // Without a content length (-1) there is no share to show.
                if (fileSize > 0) publishProgress((int) (total * 100 / fileSize));
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mErrorStatus = ErrorStatus.CONNECT;
        } catch (Exception e) {
            // Other exceptions, such as runtime errors, are recorded as SYSTEM.
            e.printStackTrace();
            mErrorStatus = ErrorStatus.SYSTEM;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every return path, including success and the storage check.
            if (con != null) con.disconnect();
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is a percentage from 0 to 100, matching setMax(100).
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // After cancel(true), AsyncTask calls this instead of onPostExecute, so the request's
        // listener gets neither onSuccess nor onFailed.
        if (mListener != null) mListener.onCancelled(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        // doInBackground never returns null, so unboxing here does not throw.
        if (result) {
            if (mRequest.getListener() != null) mRequest.getListener().onSuccess(mRequest);
        } else {
            if (mRequest.getListener() != null) mRequest.getListener().onFailed(mRequest);
        }
        if (mListener != null) mListener.onPostExecute(this, result);
    }

    public ErrorStatus getErrorStatus() {
        return mErrorStatus;
    }

    public interface DownloadTaskListener {
        void onPreExecute(DownloadTask task);

        void onCancelled(DownloadTask task);

        void onPostExecute(DownloadTask task, Boolean result);
    }
}
