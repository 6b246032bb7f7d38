/*
 * Keeps the translator preferences plist in the app's private file storage and refreshes it from a
 * remote store. One shared instance comes from getInstance. init copies the bundled asset into
 * storage when no stored file exists yet, and getPlist opens the stored file for parsing. download
 * fetches a path from Firebase Storage asynchronously, writes the body to a temporary file,
 * renames it over the plist and then notifies the registered listener, so callers should re-read
 * the plist from that callback.
 */
package com.calbeza.translator.remote;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.calbeza.translator.apis.firebase.PlistService;
import com.calbeza.translator.utils.RestServiceFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlistDowloader {

    public interface PlistDowloaderListener {
        void onDownloadSuccess();
    }

    /**
     * Creates the shared instance with the first caller's context; later calls return that
     * instance and ignore their context argument.
     */
    public static PlistDowloader getInstance(Context context) {
        if(instance == null) {
            instance = new PlistDowloader(context);
        }
        return instance;
    }

    public void init() {
        initPlist();
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setPlistDowloaderListener(PlistDowloaderListener plistDowloaderListener) {
        mPlistDowloaderListener = plistDowloaderListener;
    }

    PlistDowloaderListener mPlistDowloaderListener;
    public static PlistDowloader instance;

    public PlistDowloader(Context context) {
        mContext = context;
    }

    public static final String PLIST_FILE = "APIPreferences.plist";

    private Context mContext;

    /**
     * Returns null when the stored file cannot be opened, for example before initPlist has copied
     * it.
     */
    public FileInputStream getPlist() {
        return loadPlistFromFile(mContext, PLIST_FILE);
    }

    public void download(String path) {
        download(path, PLIST_FILE);
    }

    /**
     * Encodes with the platform default charset and replaces any existing file; errors are printed
     * and not passed to the caller.
     */
    public void saveFile(Context context, String fileContent, String filename) {
        FileOutputStream stream;
        try {
            stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            stream.write(fileContent.getBytes());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the bundled plist from assets into internal storage on first run
    public void initPlist() {
        try {
            // An existing stored file is kept, so a plist downloaded earlier is not overwritten by
            // the bundled copy on later starts.
            if (!fileExistance(PLIST_FILE)) {
                String xml = readAssetFile(PLIST_FILE, mContext);
                saveFile(mContext, xml, PLIST_FILE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    };

    public String readAssetFile(String path, Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = context.getResources().getAssets().open(path,
                    AssetManager.ACCESS_RANDOM);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without their line breaks, so the result is one line of text;
                // on a read error the text read so far, possibly empty, is returned.
                builder.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

            } catch (Exception e) {
                e.getMessage();
            }
        }
        return builder.toString();
    }

    /**
     * Sizes the buffer from available(), reads once, and decodes the bytes with the platform
     * default charset.
     */
    public String readString(Resources resources, int resourceId) {
        InputStream is = resources.openRawResource(resourceId);
        int bytesTotal = 0;
        int bytesRead = 0;
        byte[] buffer = null;
        try {
            bytesTotal = is.available();
            buffer = new byte[bytesTotal];
            bytesRead = is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        assert bytesRead == bytesTotal;
        return new String(buffer);
    }

    public boolean fileExistance(String fname) {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place openFileOutput and openFileInput use.
        File file = mContext.getFileStreamPath(fname);
        return file.exists();
    }

    public FileInputStream loadPlistFromFile(Context context, String fileName) {
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Creates a new Retrofit service for the Firebase Storage host on every call, without a cache;
     * path is resolved against that base URL.
     */
    public void download(String path, final String fileName) {
        PlistService plistService = RestServiceFactory
                .createwithoutCache(mContext, "https://firebasestorage.googleapis.com/",
                        PlistService.class);
        plistService.getPlist(path).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for non-2xx responses, so an error response leaves
                // the stored plist unchanged and does not call the listener.
                ResponseBody value = response.body();
                if (value != null) {
                    // The listener fires only after the whole body is written and the rename
                    // succeeds.
                    if (writeResponseBodyToDisk(fileName, value)) {
                        if (mPlistDowloaderListener != null) {
                            mPlistDowloaderListener.onDownloadSuccess();
                        }
                    }
                }
            }

            // A network failure leaves the stored plist in place and does not call the listener.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    // Returns false if reading, writing, replacing the plist or closing the streams fails
    private boolean writeResponseBodyToDisk(String fileName, ResponseBody body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 4096-byte chunks: read returns the number of bytes to write, or -1 at the
            // end of the body.
            byte[] buffer = new byte[4096];
            inputStream = body.byteStream();
            // The copy goes to a temporary file, which replaces the plist only once the whole body
            // is written, so a failed copy leaves the previous plist as it was.
            outputStream = mContext.openFileOutput(fileName + ".tmp", Context.MODE_PRIVATE);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1)
                    break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // renameTo reports failure by returning false instead of throwing, and in that case
            // the temporary file stays on disk.
            return mContext.getFileStreamPath(fileName + ".tmp").renameTo(mContext.getFileStreamPath(fileName));
        } catch (IOException e) {
            mContext.deleteFile(fileName + ".tmp");
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // A return inside finally overrides the try's result, so a failed close yields
                // false even after a successful rename.
                return false;
            }
        }
    }
}
