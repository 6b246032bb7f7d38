/*
 * SQLite helper for a single translation-history table, with static methods that look up, insert,
 * update, delete and list rows, plus a routine that copies the database file to external storage.
 * Every static accessor goes through a lazily built singleton that holds the application context.
 * Rows become TranslationItem objects by reading id, original text, translated text, from code and
 * to code as columns 0 to 4 by position, and time and tapped by name, so queries must keep that
 * leading column order. insertOrUpdateTranslation stamps the time, then looks for a row with the
 * same text and language pair to choose between update and insert.
 */
package in.valsano.inputmethod.sparks.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * The file name is DB_NAME plus DB_SUFFIX; raising DB_VERSION makes onUpgrade drop and
     * recreate the table.
     */
    private static final String DB_NAME = "translations";
    private static final String DB_SUFFIX = ".db";
    private static final int DB_VERSION = 1;
    /**
     * Folder under the external storage root that export writes into.
     */
    private static final String SD_FOLDER = "/TranslatorKeyboard";
    private static final String TAG = "DbHelper";
    /**
     * Null until the first getInstance call.
     */
    private static DbHelper mInstance;
    private static final DateFormat timeFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    /**
     * Opens the writable database up front so onCreate or onUpgrade runs now rather than on the
     * first query; failures are only printed, and later calls try opening again.
     */
    public static void init(Context context) {
        DbHelper helper = getInstance(context);
        try {
            helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DbHelper(Context con) {
        super(con, DB_NAME + DB_SUFFIX, null, DB_VERSION);
    }

    /**
     * Builds the singleton on first use from the application context; the context passed on later
     * calls is ignored.
     */
    private static DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Copies the live database file into the external folder as a new file named with the current
     * millis, for example translations_<millis>.db. Any exception is caught and logged, so the
     * caller gets no signal of failure.
     */
    public static void export(Context context) {

        Log.v(TAG, "*** Exporting db started ***");

        try {


            String sd_string = Environment.getExternalStorageDirectory().toString();
            File sd = new File(sd_string + SD_FOLDER);
            // Creates the folder on first export; a failed mkdirs is only logged, and the canWrite
            // check below then decides whether to continue.
            if (!sd.exists()) {

                boolean success = sd.mkdirs();
                if (!success) {
                    Log.e(TAG, "Directory not created");

                } else {
                    Log.e(TAG, "Directory created...");
                }

            }
            Log.v(TAG, "SD card path : " + sd);

            File data = Environment.getDataDirectory();
            Log.v(TAG, "Data directory : " + data.getPath());

            // Nothing is copied unless the folder is writable.
            if (sd.canWrite()) {
                // The path is relative to the data directory; java.io.File collapses the doubled
                // separators.
                String currentDBPath = "//data//" + context.getPackageName() + "//databases//" + DB_NAME + DB_SUFFIX;
                // The millisecond timestamp gives each export its own file name.
                String backupDBName = DB_NAME + "_" + System.currentTimeMillis() + DB_SUFFIX;
                File currentDB = new File(data, currentDBPath);
                Log.v(TAG, "DB path : " + currentDB.getPath());
                Log.v(TAG, "DB name : " + backupDBName);
                File backupDB = new File(sd, backupDBName);
                // Whether the file is created here or deleted because it already exists, the
                // FileOutputStream below opens it fresh.
                if (!backupDB.exists()) {

                    boolean success = backupDB.createNewFile();
                    if (!success) {
                        Log.e(TAG, "File not created");

                    } else {
                        Log.e(TAG, "File created...");
                    }

                } else {
                    backupDB.delete();
                }

                if (currentDB.exists()) {
                    // try-with-resources closes both channels even if the transfer throws;
                    // transferFrom copies src.size() bytes starting at position 0.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                }
                // This is logged even when the source file was absent and nothing was copied.
                Log.e(TAG, "*** Database successfully exported !! ***");
            }
        } catch (Exception e) {
            Log.v("ERROR", "***" + e.toString() + "***");
        }
    }

    /**
     * Returns only rows with userTapped equal to 1, taken from getConversationCursor. That cursor
     * already sits on the first row, so the do-while reads it before advancing. With no matching
     * rows, the list is empty and the cursor is still closed.
     */
    public static List<TranslationItem> getAllTranslations(Context context) {
        Cursor cursor = getConversationCursor(context);
        List<TranslationItem> items = new ArrayList<TranslationItem>();
        if (cursor != null && cursor.getCount() > 0) {
            do {
                TranslationItem item = getTranslationFromCursor(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    /**
     * Matches on original text alone, whatever the languages, and returns the first matching row
     * or null. A null text is turned into the string "null" by String.valueOf.
     */
    public static TranslationItem getTranslation(Context context, String orginalText) {
        SQLiteDatabase database = DbHelper.getReadableDatabase(context);
        String[] selectionArgs = {String.valueOf(orginalText)};
        Cursor cursor = database.query(TranslationItem.NAME, TranslationItem.PROJECTION, TranslationItem.COLUMN_ORGINAL_TEXT + "=?", selectionArgs, null, null, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            TranslationItem item = getTranslationFromCursor(cursor);
            cursor.close();
            return item;
        }
        cursor.close();
        return null;
    }

    /**
     * Requires text, source code and target code all to match, and uses only the first row. Any
     * read error is printed and yields null. The finally block closes the cursor after the item is
     * built.
     */
    public static TranslationItem getTranslationFromHistoryIfAny(Context context, String orginalText, String fromLanguageCode, String toLanguageCode) {
        SQLiteDatabase database = DbHelper.getReadableDatabase(context);
        String[] selectionArgs = new String[]{String.valueOf(orginalText),String.valueOf(fromLanguageCode),String.valueOf(toLanguageCode)};
        Cursor cursor = database.rawQuery("Select * from " + TranslationItem.NAME+" where "+TranslationItem.COLUMN_ORGINAL_TEXT+"=? AND "+TranslationItem.COLUMN_FROM_LANGUAGE_CODE+"=? AND "+TranslationItem.COLUMN_TO_LANGUAGE_CODE+"=?" , selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                int ID = Integer.parseInt(cursor.getString(0));
                String storedOrginalText = cursor.getString(1);
                String translatedText = cursor.getString(2);
                String storedFromLanguageCode = cursor.getString(3);
                String storedToLanguageCode = cursor.getString(4);
                long timeStamp = cursor.getLong(cursor
                        .getColumnIndex((TranslationItem.COLUMN_TIME)));
                int userTapped = cursor.getInt(cursor
                        .getColumnIndex((TranslationItem.COLUMN_USER_TAPPED)));
                return new TranslationItem(ID, storedOrginalText, translatedText,storedFromLanguageCode,storedToLanguageCode, timeStamp, userTapped);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }
    /**
     * Same lookup without the source language: if one text was translated into the same target
     * from two languages, whichever row SQLite returns first is used.
     */
    public static TranslationItem getTranslationFromHistoryIfAny(Context context, String orginalText, String toLanguageCode) {
        SQLiteDatabase database = DbHelper.getReadableDatabase(context);
        String[] selectionArgs = new String[]{String.valueOf(orginalText),String.valueOf(toLanguageCode)};
        Cursor cursor = database.rawQuery("Select * from " + TranslationItem.NAME+" where "+TranslationItem.COLUMN_ORGINAL_TEXT+"=? AND "+TranslationItem.COLUMN_TO_LANGUAGE_CODE+"=?" , selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                int ID = Integer.parseInt(cursor.getString(0));
                String storedOrginalText = cursor.getString(1);
                String translatedText = cursor.getString(2);
                String storedFromLanguageCode = cursor.getString(3);
                String storedToLanguageCode = cursor.getString(4);
                long timeStamp = cursor.getLong(cursor
                        .getColumnIndex((TranslationItem.COLUMN_TIME)));
                int userTapped = cursor.getInt(cursor
                        .getColumnIndex((TranslationItem.COLUMN_USER_TAPPED)));
                return new TranslationItem(ID, storedOrginalText, translatedText,storedFromLanguageCode,storedToLanguageCode, timeStamp, userTapped);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Cursor of rows with userTapped equal to 1, already moved to its first row; the caller owns
     * it and must close it.
     */
    public static Cursor getConversationCursor(Context context) {
        SQLiteDatabase database = DbHelper.getReadableDatabase(context);
        String[] selectionArgs = {String.valueOf(1)};
        Cursor cursor = database.query(TranslationItem.NAME, TranslationItem.PROJECTION, TranslationItem.COLUMN_USER_TAPPED + "=?", selectionArgs, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * The time is set before the lookup, so an update also refreshes the stored time. Copying the
     * existing row's ID makes updateTranslation overwrite that row instead of adding a duplicate
     * for the same text and language pair.
     */
    public static TranslationItem insertOrUpdateTranslation(Context context, TranslationItem translationItem) {
        translationItem.timeStamp = System.currentTimeMillis();
        TranslationItem fromHistoryIfAny = DbHelper.getTranslationFromHistoryIfAny(context, translationItem.orginalText,translationItem.fromLanguageCode, translationItem.toLanguageCode);
        if(fromHistoryIfAny!=null){
            translationItem.ID = fromHistoryIfAny.ID;
            return updateTranslation(context, translationItem);
        }else {
            return insertTranslation(context, translationItem);
        }
    }

    /**
     * Updates the row whose id equals the item's ID and returns the same object; the count of
     * affected rows is not checked.
     */
    public static TranslationItem updateTranslation(Context context, TranslationItem translationItem) {

        SQLiteDatabase database = DbHelper.getWritableDatabase(context);
        ContentValues values = createContentValuesFor(translationItem);
        database.update(TranslationItem.NAME, values, TranslationItem.COLUMN_ID + "=?", new String[]{String.valueOf(translationItem.ID)});
        return translationItem;

    }

    public static TranslationItem insertTranslation(Context context, TranslationItem translationItem) {
        SQLiteDatabase database = DbHelper.getReadableDatabase(context);
        ContentValues values = createContentValuesFor(translationItem);
        // insert returns the new row id, or -1 on failure, and that value becomes the item's ID.
        translationItem.ID=Math.round(database.insert(TranslationItem.NAME, null, values));
        return translationItem;
    }

    /**
     * Reads the cursor's current row without moving it. The time is stored as text but read with
     * getLong, which converts the numeric string.
     */
    public static TranslationItem getTranslationFromCursor(Cursor cursor) {

        int ID = Integer.parseInt(cursor.getString(0));
        String orginalText = cursor.getString(1);
        String translatedText = cursor.getString(2);
        String fromLanguageCode = cursor.getString(3);
        String toLanguageCode = cursor.getString(4);
        long timeStamp = cursor.getLong(cursor
                .getColumnIndex((TranslationItem.COLUMN_TIME)));
        int userTapped = cursor.getInt(cursor
                .getColumnIndex((TranslationItem.COLUMN_USER_TAPPED)));
        return new TranslationItem(ID, orginalText, translatedText,fromLanguageCode,toLanguageCode, timeStamp, userTapped);

    }

    /**
     * An ID of -1 marks an unsaved item, so the id column is left out and AUTOINCREMENT assigns
     * one. The time is written as its decimal string to fit the TEXT column.
     */
    private static ContentValues createContentValuesFor(TranslationItem translationItem) {
        ContentValues values = new ContentValues();
        if (translationItem.ID != -1) {
            values.put(TranslationItem.COLUMN_ID, translationItem.ID);
        }
        values.put(TranslationItem.COLUMN_ORGINAL_TEXT, translationItem.orginalText);
        values.put(TranslationItem.COLUMN_TRANSLATED_TEXT, translationItem.translatedText);
        values.put(TranslationItem.COLUMN_FROM_LANGUAGE_CODE, translationItem.fromLanguageCode);
        values.put(TranslationItem.COLUMN_TO_LANGUAGE_CODE, translationItem.toLanguageCode);
        values.put(TranslationItem.COLUMN_TIME, String.valueOf(translationItem.timeStamp));
        values.put(TranslationItem.COLUMN_USER_TAPPED, translationItem.userTapped);
        return values;
    }

    private static SQLiteDatabase getReadableDatabase(Context context) {
        return DbHelper.getInstance(context).getReadableDatabase();
    }

    private static SQLiteDatabase getWritableDatabase(Context context) {
        return DbHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(TranslationItem.CREATE);
    }

    /**
     * Drops the whole table, losing all history, then recreates it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(TranslationItem.DROP);
        onCreate(db);
    }

    /**
     * The int ID is concatenated into the clause, for example _id=7. Returns true when at least
     * one row was removed.
     */
    public static boolean deleteTranslation(Context context, TranslationItem translationItem) {
        SQLiteDatabase database = DbHelper.getWritableDatabase(context);
        long deletedCount = database.delete(TranslationItem.NAME, TranslationItem.COLUMN_ID + "=" + translationItem.ID, null);
        return deletedCount > 0;
    }
}
