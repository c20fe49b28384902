/*
 * Carries one row of a recent-orders view: a SKU name, its category and parent category as ids and
 * names, and ordered, dispatched and balance quantities. Every value is a string exactly as
 * supplied; the class does no arithmetic, so balance_qty is not derived from order_qty and
 * dispatch_qty here, and callers must parse the quantities themselves.
 */
package com.garletia.model;

public class LastThreeChildModel {
    /**
     * All fields are package-visible and start null; getters return them unchanged, so a missing
     * value reaches the caller as null rather than zero or an empty string.
     */
    String id,category_id,category_name,parent_category_id,parent_category_name,sku_name,balance_qty,dispatch_qty,order_qty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getParent_category_id() {
        return parent_category_id;
    }

    public void setParent_category_id(String parent_category_id) {
        this.parent_category_id = parent_category_id;
    }

    public String getParent_category_name() {
        return parent_category_name;
    }

    public void setParent_category_name(String parent_category_name) {
        this.parent_category_name = parent_category_name;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }
}
