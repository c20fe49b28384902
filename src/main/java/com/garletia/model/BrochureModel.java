/*
 * Serves both as a brochure record (id, name, url) and as the access point for table tbl_brochure.
 * The constructor only builds a DatabaseAdapter; open() must run before insert or
 * getBrochureFilePath because both use the db field it sets, and close() goes through the same
 * adapter. insert stores a brochure id against a local file path, and getBrochureFilePath reads
 * that path back by that id.
 */
package com.garletia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garletia.database.DatabaseAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BrochureModel implements Serializable {
    SQLiteDatabase db;
    DatabaseAdapter dbAdapter;
    Context objContext;
    String brochure_name, id, url;

    public BrochureModel(Context context) {
        dbAdapter = new DatabaseAdapter(context);
        objContext = context;
    }

    /**
     * Opens the database.
     */
    public void open() {
        db = dbAdapter.openDatabase();
    }

    public void close() {
        dbAdapter.close();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrochure_name() {
        return brochure_name;
    }

    public void setBrochure_name(String brochure_name) {
        this.brochure_name = brochure_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    //----------- Insert Brochure Info --------

    public long insert(String id, String localPath) {

        ContentValues initialValues = new ContentValues();

        Calendar c = Calendar.getInstance();
        // The local key is the current time to the second in yyyyMMddHHmmss form, so two inserts
        // within the same second get the same key value.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String CUrrrentDate = df.format(c.getTime());

        initialValues.put("pkbrochureidlocal", "" + CUrrrentDate);
        initialValues.put("brochureid", id);
        initialValues.put("brochurepath", localPath);

        // Returns the new row id, or -1 if SQLite rejects the row.
        return db.insert("tbl_brochure", null, initialValues);
    }

    //---------fetch brochure file path --------

    public String getBrochureFilePath(String setId) {
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_brochure WHERE brochureid = ? ", new String[]{String.valueOf(setId)});
        // Stays empty when no row has this brochureid or the column read fails; only the first
        // matching row is read.
        String filePath = "";
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {

                try {
                    filePath = cursor.getString(cursor.getColumnIndex("brochurepath"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.close();

            } else {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return filePath;
    }
}
