/*
 * Saves streamed downloads into a "Lightroom Presets" subfolder and returns them as FileProvider
 * content URIs that other apps can be handed. Every public method checks storage access through
 * the PermissionManager first. saveFile creates the folder, then the file, then copies the stream
 * into it. It then resolves the URI through getFile. On failure it deletes the partial file and
 * rethrows. The path is built in one place, by getPathForFile, so saving, lookup and deletion all
 * point at the same location.
 */
package com.welledor.lightroompresets.core.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.welledor.lightroompresets.core.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFileManager implements FileManager {

    private static final String FileProviderName = "com.welledor.lightroompresets.fileprovider";

    private static final String LightroomDownloadsFolderName = "Lightroom Presets";

    private Context mContext;
    private PermissionManager mPermissionManager;

    private File mDownloadsFolder;

    public LocalFileManager(Context context, PermissionManager permissionManager) {
        mContext = context;
        mPermissionManager = permissionManager;
        // The app-specific Downloads directory is used when external storage is mounted, and the
        // internal files directory otherwise. This choice is made once, at construction.
        mDownloadsFolder = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                : context.getFilesDir();
    }

    @Override
    public boolean isFileDownloaded(String filename) {
        if (!mPermissionManager.hasExternalStorageAccess()) {
            return false;
        }
        return false;
    }

    @Override
    public Uri saveFile(String filename, InputStream data) {

        // Without access, saving fails loudly with NoAccessException, whereas getFile quietly
        // returns null.
        if (!mPermissionManager.hasExternalStorageAccess()) {
            throw new NoAccessException();
        }

        Exception exception = null;
        boolean success = false;

        InputStream input = data;
        OutputStream output = null;

        Uri result = null;

        // This call sits outside the try blocks, so a folder-creation failure propagates as is and
        // no cleanup is attempted.
        createLightroomDownloadsFolderIfNotExists();

        // The outer handler also catches failures to create the file and to close the streams
        try {

            final File newFilePath = createNewFile(filename);

            try {

                // The copy runs in 4096-byte chunks, so a 10000-byte stream is read as 4096, 4096
                // and 1808 bytes, and then read returns -1.
                final byte[] buffer = new byte[4096];

                output = new FileOutputStream(newFilePath);

                int read;

                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.flush();

                success = true;
                // The URI is resolved only after the bytes are flushed, because getFile returns
                // null unless the file already exists.
                result = getFile(filename);

            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
            } finally {
                if (input != null) {
                    // The caller's input stream is closed here as well, so callers must not reuse
                    // it after saveFile.
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }

        if (!success) {
            // The partly written file is removed, and the recorded cause is wrapped in an
            // unchecked RuntimeException.
            deleteFile(filename);
            throw new RuntimeException(exception);
        }

        return result;
    }

    @Override
    public Uri getFile(String filename) {
        if (!mPermissionManager.hasExternalStorageAccess()) return null;

        File file = new File(getPathForFile(), filename);
        Uri result = null;

        if (file.exists()) {
            // The authority must match a FileProvider declared in the manifest, and the folder
            // must be covered by its paths configuration, or getUriForFile throws.
            result = FileProvider.getUriForFile(mContext, FileProviderName, file);
        }

        return result;

    }

    private void createLightroomDownloadsFolderIfNotExists() {
        File lightroomDownloadsFolder = new File(mDownloadsFolder, LightroomDownloadsFolderName);

        // Creation is attempted only when the folder is missing; mkdirs also creates any missing
        // parent directories.
        if (lightroomDownloadsFolder.exists() == false &&
                lightroomDownloadsFolder.mkdirs() == false) {
            throw new RuntimeException("Cant create a folder");
        }

    }

    private File createNewFile(String filename) {
        File newFile = new File(getPathForFile(), filename);

        try {
            // createNewFile returns false when the file already exists, which is only logged here.
            // FileOutputStream then truncates that file, so saving under an existing name
            // overwrites it.
            if (newFile.createNewFile() == false) {
                Log.d("FileManger", "Cant create a new file");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return newFile;
    }

    private void deleteFile(String filename) {

        File file = new File(getPathForFile(), filename);
        boolean deleted = false;
        try {

            if (file.exists()) {
                deleted = file.delete();
            }

        } catch (Exception e) {
            Log.d("FileManager", "deleteFile", e);
        }

        // This also logs when the file never existed, not only when a delete attempt failed.
        if (deleted == false) {
            Log.d("FileManager", "Cant delete a file");
        }

    }

    private String getPathForFile() {
        return mDownloadsFolder.getAbsolutePath() + File.separator + LightroomDownloadsFolderName;
    }

}
