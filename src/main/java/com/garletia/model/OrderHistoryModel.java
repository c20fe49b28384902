/*
 * Holds one past order line for an outlet: date, order type, SKU, category and parent category as
 * ids and names, quality, balance and dispatch quantities, and a value. It is a plain bean with no
 * database access; each getter returns what the matching setter stored, and nothing checks that
 * the ids and names agree.
 */
package com.garletia.model;

public class OrderHistoryModel {
    /**
     * Every field, including date, quantities and value, is kept as text, so sorting or summing
     * needs parsing first; compared as text, 10 sorts before 9.
     */
    String id,category_id,date,SKUname,quality,categoryName,parentCatId,parentCatName,balance_qty,
            dispatch_qty,outlet_id,order_type,value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSKUname() {
        return SKUname;
    }

    public void setSKUname(String SKUname) {
        this.SKUname = SKUname;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentCatName() {
        return parentCatName;
    }

    public void setParentCatName(String parentCatName) {
        this.parentCatName = parentCatName;
    }

    public String getParentCatId() {
        return parentCatId;
    }

    public void setParentCatId(String parentCatId) {
        this.parentCatId = parentCatId;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
    }

    public String getDispatch_qty() {
        return dispatch_qty;
    }

    public void setDispatch_qty(String dispatch_qty) {
        this.dispatch_qty = dispatch_qty;
    }

    /**
     * value is returned as stored; it is not computed from the quantities here.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
