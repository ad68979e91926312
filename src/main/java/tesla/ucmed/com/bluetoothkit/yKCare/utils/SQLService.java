/*
 * Keeps ECG records in one table of a local SQLite database that an SQLiteOpenHelper opens lazily;
 * its onCreate builds the table on first use. AddEcgRecord inserts a row, both queries turn rows
 * back into records through read(), EcgUploaded sets IS_UPLOAD to 1, and ClearECGCacheBefroeTime
 * deletes rows by start time. Every public method is synchronized on the instance, so calls from
 * several threads run one at a time against the shared helper, and closeDataBase closes it.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;

/**
 * The local store of ECG records (SQLite): each 10 s record the device sent, kept until it is
 * uploaded and cleared after some days.
 */
public final class SQLService {
    private static final String DB_NAME = "ykcare.db";
    private static final String TABLE_ECG = "TELEMONITOR_ECG";

    private final SQLiteOpenHelper mHelper;

    public SQLService(Context context) {
        // The database is at version 1; onUpgrade does nothing, so a higher version leaves the
        // table as it is.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Times are stored as INTEGER milliseconds and the two signals as BLOBs. The table
                // has no key, so two rows may share a user and a start time.
                db.execSQL("CREATE TABLE " + TABLE_ECG + " (SERIAL_NO TEXT, USER_ID TEXT, DEVICE_NAME TEXT,"
                        + " RECORD_DURATION INTEGER, RECORD_START_DATETIME INTEGER, LEADS_NUMBER INTEGER,"
                        + " HEART_RATE INTEGER, QRS_DURATION INTEGER, QT_INTERVAL INTEGER, PR_INTERVAL INTEGER,"
                        + " P_QRS_T_AXIS TEXT, QTc_INTERVAL INTEGER, ECG_RAW_ORIGINAL BLOB, ECG_RAW_STANDARD BLOB,"
                        + " CREATE_DATETIME INTEGER, IS_UPLOAD INTEGER, STATE INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void AddEcgRecord(TelemonitorEcgTb ecg) {
        ContentValues values = new ContentValues();
        values.put("SERIAL_NO", ecg.SERIAL_NO);
        values.put("USER_ID", ecg.USER_ID);
        values.put("DEVICE_NAME", ecg.DEVICE_NAME);
        values.put("RECORD_DURATION", ecg.RECORD_DURATION);
        values.put("RECORD_START_DATETIME", ecg.RECORD_START_DATETIME);
        values.put("LEADS_NUMBER", ecg.LEADS_NUMBER);
        values.put("HEART_RATE", ecg.HEART_RATE);
        values.put("QRS_DURATION", ecg.QRS_DURATION);
        values.put("QT_INTERVAL", ecg.QT_INTERVAL);
        values.put("PR_INTERVAL", ecg.PR_INTERVAL);
        values.put("P_QRS_T_AXIS", ecg.P_QRS_T_AXIS);
        values.put("QTc_INTERVAL", ecg.QTc_INTERVAL);
        values.put("ECG_RAW_ORIGINAL", ecg.ECG_RAW_ORIGINAL);
        values.put("ECG_RAW_STANDARD", ecg.ECG_RAW_STANDARD);
        // CREATE_DATETIME is the moment of insertion, not the value the record object carries.
        values.put("CREATE_DATETIME", System.currentTimeMillis());
        values.put("IS_UPLOAD", ecg.IS_UPLOAD);
        values.put("STATE", ecg.STATE);
        mHelper.getWritableDatabase().insert(TABLE_ECG, null, values);
    }

    /** The user's last record that starts before time; null when there is none. bWithData also reads its signal. */
    public synchronized TelemonitorEcgTb GetLastEcgRecordBefroeTime(String userID, long time, boolean bWithData) {
        // Sorting by start time, newest first, and limiting to one row yields the single latest
        // record that starts before time.
        Cursor c = mHelper.getReadableDatabase().query(TABLE_ECG, null, "USER_ID = ? AND RECORD_START_DATETIME < ?",
                new String[]{userID, String.valueOf(time)}, null, null, "RECORD_START_DATETIME DESC", "1");
        try {
            // moveToFirst is false on an empty result, which gives null; the finally closes the
            // cursor on either path.
            return c.moveToFirst() ? read(c, bWithData) : null;
        } finally {
            c.close();
        }
    }

    /** The user's records not yet uploaded that start within [startTime, endTime], oldest first. */
    public synchronized List<TelemonitorEcgTb> GetAllUnuploadEcgRecord(String userID, long startTime, long endTime) {
        List<TelemonitorEcgTb> records = new ArrayList<TelemonitorEcgTb>();
        // IS_UPLOAD = 0 selects rows not yet marked. Both bounds are inclusive, and the default
        // ascending order puts the oldest first. Signals are always read here, and no match gives
        // an empty list rather than null.
        Cursor c = mHelper.getReadableDatabase().query(TABLE_ECG, null,
                "USER_ID = ? AND IS_UPLOAD = 0 AND RECORD_START_DATETIME >= ? AND RECORD_START_DATETIME <= ?",
                new String[]{userID, String.valueOf(startTime), String.valueOf(endTime)}, null, null, "RECORD_START_DATETIME");
        try {
            while (c.moveToNext()) {
                records.add(read(c, true));
            }
        } finally {
            c.close();
        }
        return records;
    }

    /**
     * Marks every row of the user with exactly this start time, so duplicates of one record are
     * marked together. If no row matches, nothing changes.
     */
    public synchronized void EcgUploaded(String userID, long startTime) {
        ContentValues values = new ContentValues();
        values.put("IS_UPLOAD", 1);
        mHelper.getWritableDatabase().update(TABLE_ECG, values, "USER_ID = ? AND RECORD_START_DATETIME = ?",
                new String[]{userID, String.valueOf(startTime)});
    }

    /**
     * Deletes the rows of all users that start before time, whether uploaded or not.
     */
    public synchronized void ClearECGCacheBefroeTime(long time) {
        mHelper.getWritableDatabase().delete(TABLE_ECG, "RECORD_START_DATETIME < ?", new String[]{String.valueOf(time)});
    }

    public synchronized void closeDataBase() {
        mHelper.close();
    }

    /**
     * Reads the cursor's current row. getColumnIndexOrThrow throws IllegalArgumentException if a
     * column is missing. Without bWithData the two signal fields keep the values of the new
     * object, which spares reading the BLOBs.
     */
    private static TelemonitorEcgTb read(Cursor c, boolean bWithData) {
        TelemonitorEcgTb ecg = new TelemonitorEcgTb();
        ecg.SERIAL_NO = c.getString(c.getColumnIndexOrThrow("SERIAL_NO"));
        ecg.USER_ID = c.getString(c.getColumnIndexOrThrow("USER_ID"));
        ecg.DEVICE_NAME = c.getString(c.getColumnIndexOrThrow("DEVICE_NAME"));
        ecg.RECORD_DURATION = c.getInt(c.getColumnIndexOrThrow("RECORD_DURATION"));
        ecg.RECORD_START_DATETIME = c.getLong(c.getColumnIndexOrThrow("RECORD_START_DATETIME"));
        ecg.LEADS_NUMBER = c.getInt(c.getColumnIndexOrThrow("LEADS_NUMBER"));
        ecg.HEART_RATE = c.getInt(c.getColumnIndexOrThrow("HEART_RATE"));
        ecg.QRS_DURATION = c.getInt(c.getColumnIndexOrThrow("QRS_DURATION"));
        ecg.QT_INTERVAL = c.getInt(c.getColumnIndexOrThrow("QT_INTERVAL"));
        ecg.PR_INTERVAL = c.getInt(c.getColumnIndexOrThrow("PR_INTERVAL"));
        ecg.P_QRS_T_AXIS = c.getString(c.getColumnIndexOrThrow("P_QRS_T_AXIS"));
        ecg.QTc_INTERVAL = c.getInt(c.getColumnIndexOrThrow("QTc_INTERVAL"));
        if (bWithData) {
            ecg.ECG_RAW_ORIGINAL = c.getBlob(c.getColumnIndexOrThrow("ECG_RAW_ORIGINAL"));
            ecg.ECG_RAW_STANDARD = c.getBlob(c.getColumnIndexOrThrow("ECG_RAW_STANDARD"));
        }
        ecg.CREATE_DATETIME = c.getLong(c.getColumnIndexOrThrow("CREATE_DATETIME"));
        ecg.IS_UPLOAD = c.getInt(c.getColumnIndexOrThrow("IS_UPLOAD"));
        // STATE is read as a short.
        ecg.STATE = c.getShort(c.getColumnIndexOrThrow("STATE"));
        return ecg;
    }
}
