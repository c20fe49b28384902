/*
 * Holds one SKU's stock figures for display: its name, today's issued quantity and its balance,
 * all as unparsed Strings.
 */
package com.garletia.model;

/**
 * Issued and balance stock of a SKU for the SR.
 */
public class StockModel {
    /**
     * Quantities stay text, so comparing or summing them needs a parse by the caller; each is null
     * until set.
     */
    String balance_qty,id,sku_name,today_issued_qty;

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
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

    public String getToday_issued_qty() {
        return today_issued_qty;
    }

    public void setToday_issued_qty(String today_issued_qty) {
        this.today_issued_qty = today_issued_qty;
    }
}
