package com.peltemex.amazon_inapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltemex.amazon_inapp.AmazonIapManager.EntitlementRecord;

/**
 * The app's local store of Amazon entitlement records, one row a receipt, in "entitlements.db".
 */
public class EntitlementsDataSource {

    private static final String TABLE_ENTITLEMENTS = "entitlements";
    private static final String COLUMN_RECEIPT_ID = "receipt_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_SKU = "sku";
    private static final String COLUMN_PURCHASE_DATE = "purchase_date";
    private static final String COLUMN_CANCEL_DATE = "cancel_date";

    private final EntitlementsDbHelper dbHelper;

    public EntitlementsDataSource(final Context context) {
        dbHelper = new EntitlementsDbHelper(context);
    }

    /**
     * Opens the database. The queries below open it again on their own after a close.
     */
    public void open() {
        dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the record of the user's most recent purchase of the SKU, or null when the user
     * has none.
     */
    public EntitlementRecord getLatestEntitlementRecordBySku(final String userId, final String sku) {
        final Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_ENTITLEMENTS, null,
                COLUMN_USER_ID + " = ? AND " + COLUMN_SKU + " = ?", new String[] {userId, sku},
                null, null, COLUMN_PURCHASE_DATE + " DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final EntitlementRecord record = new EntitlementRecord();
            record.setReceiptId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECEIPT_ID)));
            record.setUserId(userId);
            record.setSku(sku);
            record.setPurchaseDate(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_DATE)));
            record.setCancelDate(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CANCEL_DATE)));
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a receipt's record, replacing the one stored before under the same receipt id (a
     * receipt comes again when it is canceled).
     */
    public void insertOrUpdateEntitlementRecord(final String receiptId, final String userId, final String sku,
                                                final long purchaseDate, final long cancelDate) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_RECEIPT_ID, receiptId);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_SKU, sku);
        values.put(COLUMN_PURCHASE_DATE, purchaseDate);
        values.put(COLUMN_CANCEL_DATE, cancelDate);
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_ENTITLEMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class EntitlementsDbHelper extends SQLiteOpenHelper {

        EntitlementsDbHelper(final Context context) {
            super(context, "entitlements.db", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ENTITLEMENTS + " ("
                    + COLUMN_RECEIPT_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_USER_ID + " TEXT NOT NULL, "
                    + COLUMN_SKU + " TEXT NOT NULL, "
                    + COLUMN_PURCHASE_DATE + " INTEGER NOT NULL, "
                    + COLUMN_CANCEL_DATE + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // only version 1 exists
        }
    }
}
