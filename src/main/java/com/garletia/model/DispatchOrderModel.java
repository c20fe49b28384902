/*
 * One class serves two levels of a pending-dispatch list. A group entry uses date and orderList,
 * and each element of orderList is itself a DispatchOrderModel for one product line, with its
 * category, parent category, SKU and quantities.
 */
package com.garletia.model;

import java.util.ArrayList;

/**
 * Either a date group of pending orders (date, orderList) or one product line of it.
 */
public class DispatchOrderModel {
    /**
     * Quantities are strings and the class does no arithmetic, so any relation between order_qty,
     * dispatch_qty and balance_qty depends entirely on how they are filled.
     */
    String balance_qty,category_id,category_name,date,dispatch_qty,id,order_id,order_qty,parent_category_id,parent_category_name,sku_name;
    /**
     * Starts empty, so a group with no lines returns an empty list rather than null, unless
     * setOrderList is given null.
     */
    ArrayList<DispatchOrderModel> orderList = new ArrayList<>();

    public String getBalance_qty() {
        return balance_qty;
    }

    public void setBalance_qty(String balance_qty) {
        this.balance_qty = balance_qty;
    }

    public String getCategory_id() {
        return category_id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDispatch_qty() {
        return dispatch_qty;
    }

    public void setDispatch_qty(String dispatch_qty) {
        this.dispatch_qty = dispatch_qty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<DispatchOrderModel> getOrderList() {
        // Returns the live list; adding to it changes this model.
        return orderList;
    }

    public void setOrderList(ArrayList<DispatchOrderModel> orderList) {
        // Stores the given list itself without copying it.
        this.orderList = orderList;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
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
