/*
 * Represents one order line and also acts as the data-access object for table tbl_order, so the
 * same type carries field values and the insert, update, lookup, delete and JSON export
 * operations. All operations use the db handle set by open(). insert, the three JSON exporters,
 * both check methods and updateOrder call open() and close() themselves; update, getOrderInfoById,
 * the delete methods, getList and updateIsSendTOServer expect the caller to open first and close
 * later. The sendtoserver column is the sync flag: getJsonForServer exports only rows holding '0',
 * and updateIsSendTOServer sets '1' on every row of an outlet.
 */
package com.garletia.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garletia.database.DatabaseAdapter;
import com.garletia.utils.Utils;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInsertModel {

    DatabaseAdapter dbAdapter;
    SQLiteDatabase db;
    Context objContext;


    /**
     * Plain string values for one row; instances built by getList and getOrderInfoById have only
     * the first seven filled, while the database and context fields serve the data-access role.
     */
    String pkOrderIdLocal, outletId, category, subcategory, SKU, quantitiy, fkUserId,
            catId, subCatId, SKUid, date, isSendTOServer, isEdited, remark,scheme_id;

    public String getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getPkOrderIdLocal() {
        return pkOrderIdLocal;
    }

    public void setPkOrderIdLocal(String pkOrderIdLocal) {
        this.pkOrderIdLocal = pkOrderIdLocal;
    }

    public String getFkUserId() {
        return fkUserId;
    }

    public void setFkUserId(String fkUserId) {
        this.fkUserId = fkUserId;
    }

    public String getQuantitiy() {
        return quantitiy;
    }

    public void setQuantitiy(String quantitiy) {
        this.quantitiy = quantitiy;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getSKU() {
        return SKU;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public String getSKUid() {
        return SKUid;
    }

    public void setSKUid(String SKUid) {
        this.SKUid = SKUid;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(String isEdited) {
        this.isEdited = isEdited;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsSendTOServer() {
        return isSendTOServer;
    }

    public void setIsSendTOServer(String isSendTOServer) {
        this.isSendTOServer = isSendTOServer;
    }

    /**
     * Only builds the adapter; nothing is opened until open() is called, and the context is kept
     * so query methods can build a new instance for each row.
     */
    public OrderInsertModel(Context context) {
        dbAdapter = new DatabaseAdapter(context);
        objContext = context;
    }

    /**
     * Opens the database.
     */
    public void open() {
        // Sets the db field that every query and update method here uses; call it before the
        // methods that do not open the database themselves.
        db = dbAdapter.openDatabase();
    }

    public void close() {
        dbAdapter.close();
    }

    // ---insert details into the database ---
    public long insert(OrderInsertModel orderModelInfo) {
        // Opens its own handle and ends with close() on the same adapter, so a caller in the
        // middle of an open() and close() session should call open() again before using a method
        // that needs the db field.
        open();
        ContentValues initialValues = new ContentValues();
        // String concatenation turns a null local id into the text null instead of a SQL NULL.
        initialValues.put("pkOrderId", "" + orderModelInfo.getPkOrderIdLocal());
        initialValues.put("outletId", orderModelInfo.getOutletId());
        initialValues.put("category", orderModelInfo.getCategory());
        initialValues.put("subcategory", orderModelInfo.getSubcategory());
        initialValues.put("SKU", orderModelInfo.getSKU());
        initialValues.put("quantitiy", orderModelInfo.getQuantitiy());
        initialValues.put("fkUserId", orderModelInfo.getFkUserId());
        initialValues.put("categoryId", orderModelInfo.getCatId());
        initialValues.put("subcategoryId", orderModelInfo.getSubCatId());
        initialValues.put("SKUId", orderModelInfo.getSKUid());
        initialValues.put("date", orderModelInfo.getDate());
        initialValues.put("sendtoserver", orderModelInfo.getIsSendTOServer());
        initialValues.put("isEdited", orderModelInfo.getIsEdited());
        initialValues.put("remark", orderModelInfo.getRemark());
        initialValues.put("scheme_id", orderModelInfo.getScheme_id());
        // Row id of the new order, or -1 when SQLite rejects it.
        long inserted_id = db.insert("tbl_order", null, initialValues);
        close();
        return inserted_id;
    }

    /**
     * Needs a prior open(). Rewrites the row whose pkOrderId equals the parsed local id; outletId,
     * fkUserId and scheme_id are left unchanged. True when at least one row changed.
     */
    public boolean update(OrderInsertModel orderModelInfo) {
        ContentValues initialValues = new ContentValues();

        initialValues.put("category", orderModelInfo.getCategory());
        initialValues.put("subcategory", orderModelInfo.getSubcategory());
        initialValues.put("SKU", orderModelInfo.getSKU());
        initialValues.put("quantitiy", orderModelInfo.getQuantitiy());
        initialValues.put("categoryId", orderModelInfo.getCatId());
        initialValues.put("subcategoryId", orderModelInfo.getSubCatId());
        initialValues.put("SKUId", orderModelInfo.getSKUid());
        initialValues.put("date", orderModelInfo.getDate());
        initialValues.put("sendtoserver", orderModelInfo.getIsSendTOServer());
        initialValues.put("isEdited", orderModelInfo.getIsEdited());
        initialValues.put("remark", orderModelInfo.getRemark());
        // The id is parsed as a long and written back as plain digits, so 00123 matches
        // pkOrderId=123, and a non-numeric or null id throws NumberFormatException before any
        // update.
        return db.update("tbl_order", initialValues, "pkOrderId=" + BigInteger.valueOf(Long.parseLong(orderModelInfo.getPkOrderIdLocal())), null) > 0;
    }

    /**
     * Needs a prior open(). The id goes through the same long parse as update, so it must be
     * numeric. If no row matches, a model with all fields null is returned.
     */
    public OrderInsertModel getOrderInfoById(String Id) {
        Cursor cursor;
        OrderInsertModel orderModel = new OrderInsertModel(objContext);
        String query = "SELECT * FROM `tbl_order` WHERE pkOrderId= " + BigInteger.valueOf(Long.parseLong(Id));
        cursor = db.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Columns are read by position 0 to 6, so this relies on the table's first seven
            // columns being in this order; if several rows match, each overwrites the previous and
            // the last one wins.
            do {
                orderModel.setPkOrderIdLocal(String.valueOf(cursor.getInt(0)));
                orderModel.setOutletId(cursor.getString(1));
                orderModel.setCategory(cursor.getString(2));
                orderModel.setSubcategory(cursor.getString(3));
                orderModel.setSKU(cursor.getString(4));
                orderModel.setQuantitiy(cursor.getString(5));
                orderModel.setFkUserId(cursor.getString(6));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return orderModel;
    }

    /**
     * Needs a prior open(); true when at least one row with this key was removed.
     */
    public boolean delete(String pkOrderId) {
        return db.delete("tbl_order", "pkOrderId=?", new String[]{pkOrderId}) > 0;
    }

    public boolean deletePreviousDateOrder() {
        // Removes every row whose date differs from what Utils.getCurrentDate() returns; that
        // value is placed into the clause as-is, so matching depends on it having the same text
        // form as the stored dates.
        return db.delete("tbl_order", "date!=" + Utils.getCurrentDate(), null) > 0;
    }

    /**
     * Removes every order of the outlet whatever its date or sendtoserver state.
     */
    public boolean deleteAll(String outletId) {
        return db.delete("tbl_order", "outletId=?", new String[]{outletId}) > 0;
    }

    /**
     * Needs a prior open(). Returns every row of tbl_order, each with only the first seven columns
     * filled by position; an empty table gives an empty list.
     */
    public ArrayList<OrderInsertModel> getList(String where) {

        ArrayList<OrderInsertModel> orderList = new ArrayList<>();
        String query = "";
        try {
            query = "SELECT * FROM `tbl_order` ";
        } catch (NullPointerException mError) {

        }

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                OrderInsertModel order = new OrderInsertModel(objContext);
                order.setPkOrderIdLocal(String.valueOf(cursor.getInt(0)));
                order.setOutletId(cursor.getString(1));
                order.setCategory(cursor.getString(2));
                order.setSubcategory(cursor.getString(3));
                order.setSKU(cursor.getString(4));
                order.setQuantitiy(cursor.getString(5));
                order.setFkUserId(cursor.getString(6));
                orderList.add(order);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return orderList;
    }


    /**
     * Gets today's orders of the outlet as a JSON array.
     *
     * @return the order array
     */
    public JSONArray getJson(String setoutletId) {
        // Opens its own handle and closes it after reading, like insert.
        open();

        Calendar c = Calendar.getInstance();
        // The yyyy-MM-dd form must match how the date column was stored; rows whose date text
        // differs, even for the same day, are not returned.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String CUrrrentDate = df.format(c.getTime());

        JSONArray OrderListArray = new JSONArray();
        // Ordering by sendtoserver puts rows holding '0' before those holding '1', since the
        // values sort as text.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_order WHERE outletId = ? AND  date = ? ORDER BY sendtoserver ", new String[]{String.valueOf(setoutletId), CUrrrentDate});

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {


                do {
                    try {

                        JSONObject OrderListJson = new JSONObject();
                        // Each value is prefixed with an empty string, so a NULL column becomes
                        // the text null in the JSON; scheme_id is not exported here.
                        OrderListJson.put("pkOrderId", "" + cursor.getString(cursor.getColumnIndex("pkOrderId")));
                        OrderListJson.put("outletId", "" + cursor.getString(cursor.getColumnIndex("outletId")));
                        OrderListJson.put("category", "" + cursor.getString(cursor.getColumnIndex("category")));
                        OrderListJson.put("subcategory", "" + cursor.getString(cursor.getColumnIndex("subcategory")));
                        OrderListJson.put("SKU", "" + cursor.getString(cursor.getColumnIndex("SKU")));
                        OrderListJson.put("quantitiy", "" + cursor.getString(cursor.getColumnIndex("quantitiy")));
                        OrderListJson.put("fkUserId", "" + cursor.getString(cursor.getColumnIndex("fkUserId")));
                        OrderListJson.put("categoryId", "" + cursor.getString(cursor.getColumnIndex("categoryId")));
                        OrderListJson.put("subcategoryId", "" + cursor.getString(cursor.getColumnIndex("subcategoryId")));
                        OrderListJson.put("SKUId", "" + cursor.getString(cursor.getColumnIndex("SKUId")));
                        OrderListJson.put("date", "" + cursor.getString(cursor.getColumnIndex("date")));
                        OrderListJson.put("isSendToServer", "" + cursor.getString(cursor.getColumnIndex("sendtoserver")));
                        OrderListJson.put("isEdited", "" + cursor.getString(cursor.getColumnIndex("isEdited")));
                        OrderListJson.put("remark", "" + cursor.getString(cursor.getColumnIndex("remark")));
                        OrderListArray.put(OrderListJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }// end if-Cursor move First
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                close();
            }
        }
        return OrderListArray;
    }

    /**
     * Gets the outlet's orders not yet sent to the server as a JSON array.
     *
     * @return the order array
     */
    public JSONArray getJsonForServer(String setoutletId) {
        // Builds the upload payload for the outlet from rows still holding sendtoserver '0', of
        // any date. It does not change the flag; the caller sets it with updateIsSendTOServer
        // after its own open().
        open();
        JSONArray OrderListArray = new JSONArray();

        // sendtoserver is compared as the text '0', so rows holding NULL or any other value are
        // left out.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_order WHERE outletId = ? AND sendtoserver = '0' ", new String[]{String.valueOf(setoutletId)});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    try {

                        JSONObject OrderListJson = new JSONObject();
                        OrderListJson.put("qty", "" + cursor.getString(cursor.getColumnIndex("quantitiy")));
                        // The category_id key carries the subcategoryId column, not categoryId.
                        OrderListJson.put("category_id", "" + cursor.getString(cursor.getColumnIndex("subcategoryId")));
                        OrderListJson.put("sku_id", "" + cursor.getString(cursor.getColumnIndex("SKUId")));
                        OrderListJson.put("remark", "" + cursor.getString(cursor.getColumnIndex("remark")));
                        // A NULL scheme_id is sent as an empty string rather than the text null
                        // the other fields would give.
                        if (cursor.getString(cursor.getColumnIndex("scheme_id")) != null) {
                            OrderListJson.put("scheme_id", cursor.getString(cursor.getColumnIndex("scheme_id")));
                        } else {
                            OrderListJson.put("scheme_id", "");
                        }
                        OrderListArray.put(OrderListJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }// end if-Cursor move First

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        close();
        return OrderListArray;
    }

    /**
     * Gets all orders of the outlet as a JSON array for the server.
     *
     * @return the order array
     */
    public JSONArray getJsonForServerWhileBook(String setoutletId) {
        // Same payload shape as getJsonForServer, but it includes every row of the outlet whatever
        // its date or sendtoserver value.
        open();
        JSONArray OrderListArray = new JSONArray();

        Cursor cursor = db.rawQuery("SELECT * FROM tbl_order WHERE outletId = ? ", new String[]{String.valueOf(setoutletId)});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    try {

                        JSONObject OrderListJson = new JSONObject();
                        OrderListJson.put("qty", "" + cursor.getString(cursor.getColumnIndex("quantitiy")));
                        OrderListJson.put("category_id", "" + cursor.getString(cursor.getColumnIndex("subcategoryId")));
                        OrderListJson.put("sku_id", "" + cursor.getString(cursor.getColumnIndex("SKUId")));
                        OrderListJson.put("remark", "" + cursor.getString(cursor.getColumnIndex("remark")));
                        if (cursor.getString(cursor.getColumnIndex("scheme_id")) != null) {
                            OrderListJson.put("scheme_id", cursor.getString(cursor.getColumnIndex("scheme_id")));
                        } else {
                            OrderListJson.put("scheme_id", "");
                        }

                        OrderListArray.put(OrderListJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } while (cursor.moveToNext());
            }// end if-Cursor move First

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        close();
        return OrderListArray;
    }

    /**
     * Returns true only when the outlet has no row for this SKU; false when one exists or the
     * cursor is missing or closed. Opens and closes its own handle.
     */
    public Boolean checkOrderNotAdded(String setoutletId, String SKUId) {
        open();
        Boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT outletId FROM tbl_order WHERE (outletId = ? AND SKUId = ?)", new String[]{String.valueOf(setoutletId), String.valueOf(SKUId)});

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() == 0) {
                isExist = true;
                cursor.close();
                close();

            } else {
                isExist = false;
                cursor.close();
                close();
            }
        } else {
            isExist = false;
            close();
        }
        return isExist;
    }

    /**
     * Returns true only when the row with this key exists and still holds sendtoserver '0'; an
     * unknown key gives false, the same as a row already marked sent.
     */
    public Boolean checkIsSendTOServer(String pkId) {
        open();
        Boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT outletId FROM tbl_order WHERE (pkOrderId = ? AND sendtoserver = '0')", new String[]{String.valueOf(pkId)});

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() > 0) {
                isExist = true;
                cursor.close();
                close();

            } else {
                isExist = false;
                cursor.close();
                close();
            }
        } else {
            isExist = false;
            close();
        }
        return isExist;
    }

    /**
     * Needs a prior open(). Sets '1' on all of the outlet's rows, including any added after the
     * last export, and is true when at least one changed.
     */
    public boolean updateIsSendTOServer(String outletId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("sendtoserver", "1");

        // Unlike updateOrder, this matches on outletId alone.
        return db.update("tbl_order", initialValues, "outletId" + "=?", new String[]{outletId}) > 0;

    }

    /**
     * Matches on SKUId and outletId, so the outlet's order line for this SKU is changed, whatever
     * its date. fkUserId and the category, subcategory and SKU ids keep their old values. SKUid
     * and outletId must be non-null or the update throws.
     */
    public boolean updateOrder(OrderInsertModel orderModelInfo) {
        open();
        ContentValues initialValues = new ContentValues();

        initialValues.put("category", orderModelInfo.getCategory());
        initialValues.put("subcategory", orderModelInfo.getSubcategory());
        initialValues.put("SKU", orderModelInfo.getSKU());
        initialValues.put("quantitiy", orderModelInfo.getQuantitiy());
        initialValues.put("date", orderModelInfo.getDate());
        initialValues.put("sendtoserver", orderModelInfo.getIsSendTOServer());
        initialValues.put("isEdited", orderModelInfo.getIsEdited());
        initialValues.put("remark", orderModelInfo.getRemark());
        // A null scheme id is stored as NULL, which getJsonForServer later sends as an empty
        // string.
        initialValues.put("scheme_id", orderModelInfo.getScheme_id());
        // False means no row matched, the same case in which checkOrderNotAdded returns true.
        Boolean ISupdate = db.update("tbl_order", initialValues, "SKUId=? AND outletId=?", new String[]{orderModelInfo.getSKUid(), orderModelInfo.getOutletId()}) > 0;
        close();
        return ISupdate;
    }

}
