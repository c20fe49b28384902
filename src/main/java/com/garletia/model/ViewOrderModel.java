/*
 * Holds one product line of a past visit, with its category and subcategory, ordered quantity,
 * dispatched amount, order type, outlet and creation time, all as Strings kept exactly as set.
 */
package com.garletia.model;

/**
 * Ordered and dispatched product line of a past visit.
 */
public class ViewOrderModel {
    /**
     * SKUname starts with capitals, unlike the other fields, so its accessors are getSKUname and
     * setSKUname; created_at is stored raw, in whatever form the caller passes.
     */
    String catId,categoryName,created_at,dispatchAMt,id,order_type,outlet_id,quantity,SKUname,subCategoryId,subCategoryName;

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the dispatched amount as text; null when setDispatchAMt was never called.
     */
    public String getDispatchAMt() {
        return dispatchAMt;
    }

    public void setDispatchAMt(String dispatchAMt) {
        this.dispatchAMt = dispatchAMt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOutlet_id(String outlet_id) {
        this.outlet_id = outlet_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSKUname() {
        return SKUname;
    }

    public void setSKUname(String SKUname) {
        this.SKUname = SKUname;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
