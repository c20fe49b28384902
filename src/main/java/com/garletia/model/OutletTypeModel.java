/*
 * Holds an outlet type's id and type_name as Strings; both stay null until set, and neither is
 * checked.
 */
package com.garletia.model;

/**
 * Outlet type picker item.
 */
public class OutletTypeModel {
    String id,type_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
