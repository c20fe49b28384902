/*
 * Carries one orderable SKU through the order screens: its id, name, stock, typed quantity,
 * remarks and attached schemes. Setting the scheme flag does not touch the scheme list, and
 * setting the list does not touch the flag.
 */
package com.garletia.model;

import java.util.ArrayList;

/**
 * SKU of the order screens. orderValue holds the typed quantity as an integer string.
 */
public class SKUModelList {
    String id,orderValue,remarks,scheme_id,sku_name,stock_qty;
    /**
     * Defaults to false, so a SKU reports no scheme until setIsSchemeAvaibale(true) is called.
     */
    boolean isSchemeAvaibale;
    /**
     * Starts as an empty list rather than null; setmSchemeList swaps in the caller's list object
     * and getmSchemeList hands out the live list, so edits made through it change this SKU.
     */
    ArrayList<SchemeModel> mSchemeList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsSchemeAvaibale() {
        return isSchemeAvaibale;
    }

    public void setIsSchemeAvaibale(boolean isSchemeAvaibale) {
        this.isSchemeAvaibale = isSchemeAvaibale;
    }

    public String getOrderValue() {
        return orderValue;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setStock_qty(String stock_qty) {
        this.stock_qty = stock_qty;
    }

    public ArrayList<SchemeModel> getmSchemeList() {
        return mSchemeList;
    }

    public void setmSchemeList(ArrayList<SchemeModel> mSchemeList) {
        this.mSchemeList = mSchemeList;
    }
}
