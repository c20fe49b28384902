/*
 * Describes one stock line of a distributor: category and subcategory names, SKU name and current
 * quantity, plus id, name and update time, all as strings.
 */
package com.garletia.model;

/**
 * Stock line of a distributor.
 */
public class DistributorStockModel {
    /**
     * current_qty and updated_at are kept as text, and nothing is parsed here.
     */
    String category_name,current_qty,id,name,sku_name,subCatName,updated_at;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCurrent_qty() {
        return current_qty;
    }

    public void setCurrent_qty(String current_qty) {
        this.current_qty = current_qty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
