/*
 * Holds one stock line as Strings: the SKU's id and name, its category id and name, and
 * balance_qty. Quantities stay text, so a caller that needs a number must parse it.
 */
package com.garletia.model;

/**
 * Stock line a DB can return.
 */
public class ReturnStockListModel {
    /**
     * All fields are package-private, so classes in com.garletia.model can read them directly,
     * category_id included.
     */
    String balance_qty,category_id,category_name,id,sku_name;

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }
}
