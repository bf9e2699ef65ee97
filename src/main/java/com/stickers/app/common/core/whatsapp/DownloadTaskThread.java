/*
 * A thread that logs, once, the AsyncTask's status at the moment it runs: PENDING, RUNNING or
 * FINISHED.
 */
package com.stickers.app.common.core.whatsapp;

import android.os.AsyncTask;
import android.util.Log;

/** Started beside a running download task; it reports that the task is under way. */
public class DownloadTaskThread extends Thread {
    public final AsyncTask<String, String, String> task;

    public DownloadTaskThread(AsyncTask<String, String, String> task) {
        this.task = task;
    }

    @Override
    public void run() {
        Log.i("DownloadTaskThread", "download " + task.getStatus());
    }
}
