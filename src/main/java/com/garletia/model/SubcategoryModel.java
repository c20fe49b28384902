/*
 * Pairs a subcategory id with its name; both are Strings, both stay null until their setters run,
 * and neither is checked.
 */
package com.garletia.model;

/**
 * Subcategory id and name.
 */
public class SubcategoryModel {
    String subcategory_id,subcategory_name;

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }

    public void setSubcategory_name(String subcategory_name) {
        this.subcategory_name = subcategory_name;
    }
}
