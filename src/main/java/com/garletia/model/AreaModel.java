/*
 * Pairs an area id with its display name; both are plain strings set and read through accessors.
 */
package com.garletia.model;

/**
 * Area picker item.
 */
public class AreaModel {
    String id,area_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
