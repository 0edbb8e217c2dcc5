/*
 * Each appendLog call opens the file in append mode, writes one line and closes it, so nothing
 * stays open between calls.
 */
package com.daltator.dji.tracker;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends rows to CSV files in one log folder on external storage. Callers write from several
 * threads, so appends are serialized.
 */
public class Logger {
    private static final String TAG = "Logger";
    private static final String LOG_DIR = "tracker_logs";

    public Logger() {
    }

    /**
     * Appends one line to the named file, creating the folder and file as needed. A header row is
     * appended like any other row; its write also reports the file's path in the log.
     */
    public synchronized void appendLog(String fileName, String line, boolean header) {
        // Failures never reach the caller: a folder that can't be made or a write that fails is
        // logged and the line is dropped. synchronized locks this instance, so only callers
        // sharing one Logger are serialized.
        File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create log folder " + dir);
            return;
        }
        File file = new File(dir, fileName);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + file, e);
            return;
        }
        if (header) {
            Log.i(TAG, "Logging to " + file.getAbsolutePath());
        }
    }
}
