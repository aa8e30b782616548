package app.database;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copy file database in background
 */
public class DatabaseCopyTask extends AsyncTask<String, Void, Integer> {

    /**
     * Application context for file copying
     */
    private Context context;

    /**
     * Listener for backup and restore result
     */
    private CopyListener listener;

    /**
     * Uri for open stream
     */
    Uri uri;

    /**
     * Store the context used for file copying
     *
     * @param context application context for file copying
     */
    public DatabaseCopyTask(Context context) {
        // Only getContentResolver and getDatabasePath are used on this context, and both run on
        // the background thread.
        this.context = context;
    }

    /**
     * Copy database file from one destination to another
     *
     * @param dbFile       local file database
     * @param functionName backupDatabase or restoreDatabase
     * @return operation status
     */
    private int copyDatabase(File dbFile, String functionName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            if (functionName.equals("backupDatabase")) {
                // Backup reads the local database file and writes it to the Uri. Restore reads the
                // Uri and overwrites the local file. The Uri must be set with setUri before
                // execute.
                outputStream = context.getContentResolver().openOutputStream(uri);
                inputStream = new FileInputStream(dbFile);
            } else if (functionName.equals("restoreDatabase")) {
                inputStream = context.getContentResolver().openInputStream(uri);
                outputStream = new FileOutputStream(dbFile);
            }

            // The copy moves 1024-byte chunks until read returns -1. Only length bytes are
            // written, because the last chunk may be partial: a 2500-byte file is copied as 1024,
            // 1024 and 452.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            inputStream.close();
            outputStream.flush();
            outputStream.close();
            // Status codes are 1 for backup success, 2 for restore success, 3 for backup failure
            // and 4 for restore failure. 0 is returned only when the name matches neither
            // operation.
            if (functionName.equals("backupDatabase")) {
                return 1;
            } else if (functionName.equals("restoreDatabase")) {
                return 2;
            }
        } catch (Exception e) {
            if (functionName.equals("backupDatabase")) {
                return 3;
            } else if (functionName.equals("restoreDatabase")) {
                return 4;
            }
        } finally {
            // Streams left open by a failure are closed here. Closing one again does nothing.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * call copy database task in background
     *
     * @param strings argument from execute task
     * @return operation status
     */
    @Override
    protected Integer doInBackground(String... strings) {
        // Location of the database file in the application data folder
        File dbFile = context.getDatabasePath("NatureDatabase");
        int status = 0;
        // execute needs at least one argument, or strings[0] throws
        // ArrayIndexOutOfBoundsException.
        String functionName = strings[0];
        if (functionName.equals("backupDatabase")) {
            status = copyDatabase(dbFile, "backupDatabase");
        } else if (functionName.equals("restoreDatabase")) {
            status = copyDatabase(dbFile, "restoreDatabase");
        } else {
            // An unknown operation name is reported with the same code as a failed backup.
            status = 3;
        }

        return status;
    }

    /**
     * Report the operation result to the listener
     *
     * @param status result operation
     */
    @Override
    protected void onPostExecute(Integer status) {
        // This runs on the UI thread. Every code other than 1 or 2 reaches onError with that code,
        // so the listener can tell a backup failure (3) from a restore failure (4).
        switch (status) {
            case 1:
                // The listener is optional. Without one, the result is dropped.
                if (this.listener != null) {
                    this.listener.onBackupSuccess();
                }
                break;
            case 2:
                if (this.listener != null) {
                    this.listener.onRestoreSuccess();
                }
                break;
            default:
                if (this.listener != null) {
                    this.listener.onError(status);
                }
        }
    }

    /**
     * Set listener for give result to the class who call backup and restore function
     *
     * @param listener interface from the class
     */
    public void setListener(CopyListener listener) {
        this.listener = listener;
    }

    /**
     * Set the Uri used as backup destination or restore source
     *
     * @param data Uri to open the stream on
     */
    public void setUri(Uri data) {
        // This is read by copyDatabase on the background thread, so set it before execute.
        this.uri = data;
    }


    /**
     * interface listener between this class and class who call the function backup and restore
     */
    public interface CopyListener {

        /**
         * handle success result backup operation
         */
        void onBackupSuccess();

        /**
         * handle success result restore operation
         */
        void onRestoreSuccess();

        /**
         * handle error operation
         *
         * @param status describe error situation
         */
        void onError(int status);
    }

}
