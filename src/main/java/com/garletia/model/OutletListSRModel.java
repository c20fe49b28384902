/*
 * Combines a plain outlet record, filled by setters, with access to the local tbl_outlet table
 * through its own DatabaseAdapter. Writes need open() first; checkAlreadyInserted and insert can
 * then share that connection, and insert ends it. Rows are matched by outletId, srid and date.
 * insert copies selected fields of the outlet passed to it, not of the instance it is called on.
 * getJson reads back one SR's rows for a given date.
 */
package com.garletia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garletia.database.DatabaseAdapter;
import com.garletia.utils.Preferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An outlet row of the server lists and the access to tbl_outlet, which keeps the outlets an SR
 * picked without a beat plan. checkAlreadyInserted, insert and delete use db as it is, so call
 * open() before them; insert closes the database when done. getJson opens and closes it itself.
 */
public class OutletListSRModel {
    /**
     * Null until open() runs; checkAlreadyInserted, insert and delete use it directly, so calling
     * them first throws NullPointerException.
     */
    SQLiteDatabase db;
    /**
     * Created per instance in the constructor; open() and close() both go through it.
     */
    DatabaseAdapter dbAdapter;
    /**
     * Kept from the constructor; insert takes its own context argument for reading the SR id.
     */
    Context objContext;
    /**
     * Row fields set from outside; insert stores pkLocalId under keylocalpkoutletId, and pkLocalId
     * has only a setter.
     */
    String id,address,city,is_approved,mobile,outlet_name,status,created_by,owner_name,latitude,longitude,
            email,pincode,outlet_type_id,outlet_image,state_id,region_id,country_id,firm_name,distributorId,pkLocalId;

    /**
     * Construction does not open the database.
     */
    public OutletListSRModel(Context context) {
        dbAdapter = new DatabaseAdapter(context);
        objContext = context;
    }

    public void open() {
        // Replaces db with whatever connection openDatabase returns.
        db = dbAdapter.openDatabase();
    }

    public void close() {
        // The db field keeps its reference after closing, so open() must run again before the next
        // query on this instance.
        dbAdapter.close();
    }

    /**
     * Stores the outlet for the logged-in SR with today's date (yyyy-MM-dd, as tbl_order uses).
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(OutletListSRModel outlet, Context context) {
        // Every column is filled from the outlet argument, except date, which is today, and srid,
        // which comes from the preferences of the given context.
        ContentValues initialValues = new ContentValues();
        initialValues.put("keylocalpkoutletId", outlet.pkLocalId);
        initialValues.put("outletId", outlet.getId());
        initialValues.put("distributorId", outlet.getDistributorId());
        initialValues.put("keyoutletname", outlet.getOutlet_name());
        initialValues.put("date", today());
        initialValues.put("srid", Preferences.get(context, Preferences.KEY_USER_ID));
        initialValues.put("latitude", outlet.getLatitude());
        initialValues.put("longitude", outlet.getLongitude());
        // close() runs whatever the insert returns, so a second insert on the same instance needs
        // another open().
        long inserted_id = db.insert("tbl_outlet", null, initialValues);
        close();
        return inserted_id;
    }

    /**
     * Needs an open db; removes the outlet's rows for every SR.
     */
    public boolean delete(String outletId) {
        // The deleted-row count becomes a boolean, so false means no row matched the outletId.
        return db.delete("tbl_outlet", "outletId=?", new String[]{outletId}) > 0;
    }

    /** Today as yyyy-MM-dd, the date a row is stored under. */
    private static String today() {
        // Month and day are zero-padded in the device's default time zone, and the date = ?
        // matches depend on this exact form.
        return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    /**
     * Needs an open db. True means the outlet is NOT yet stored for this SR today (as
     * OrderInsertModel.checkOrderNotAdded); false means a row exists.
     */
    public boolean checkAlreadyInserted(String outletId, String srId) {
        // All three values are bound as parameters. A row from an earlier day does not count, so
        // an outlet stored yesterday can be stored again today.
        Cursor cursor = db.rawQuery("SELECT outletId FROM tbl_outlet WHERE outletId = ? AND srid = ? AND date = ?", new String[]{outletId, srId, today()});
        boolean notStored = cursor.getCount() == 0;
        cursor.close();
        // The cursor is closed before returning, but db stays open.
        return notStored;
    }

    /**
     * The outlets the SR stored on date (yyyy-MM-dd), for that day's list, as
     * [{outlet_id, outlet_name, distributor_id, latitude, longitude}].
     */
    public JSONArray getJson(String srId, String date) {
        // Opens its own connection, so the caller need not call open() first.
        open();
        JSONArray outletArray = new JSONArray();
        // The caller's date must match the stored yyyy-MM-dd text exactly, or no rows come back.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_outlet WHERE srid = ? AND date = ?", new String[]{srId, date});
        // With no matching rows the result is an empty array, and the cursor and database are
        // still closed.
        if (cursor.moveToFirst()) {
            do {
                // A JSONException drops only the current row, and the loop goes on with the next
                // one.
                try {
                    JSONObject outletJson = new JSONObject();
                    // Prefixing "" makes each value a String, so a NULL column becomes the text
                    // "null".
                    outletJson.put("outlet_id", "" + cursor.getString(cursor.getColumnIndex("outletId")));
                    outletJson.put("outlet_name", "" + cursor.getString(cursor.getColumnIndex("keyoutletname")));
                    outletJson.put("distributor_id", "" + cursor.getString(cursor.getColumnIndex("distributorId")));
                    outletJson.put("latitude", "" + cursor.getString(cursor.getColumnIndex("latitude")));
                    outletJson.put("longitude", "" + cursor.getString(cursor.getColumnIndex("longitude")));
                    outletArray.put(outletJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the connection it opened, so db must be reopened before any further call on this
        // instance.
        close();
        return outletArray;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getOutlet_type_id() {
        return outlet_type_id;
    }

    public void setOutlet_type_id(String outlet_type_id) {
        this.outlet_type_id = outlet_type_id;
    }

    public String getOutlet_image() {
        return outlet_image;
    }

    public void setOutlet_image(String outlet_image) {
        this.outlet_image = outlet_image;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setPkLocalId(String pkLocalId) {
        this.pkLocalId = pkLocalId;
    }
}
