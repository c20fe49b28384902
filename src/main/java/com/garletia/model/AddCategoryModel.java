/*
 * Holds one category for a picker or list: its id and name plus optional lists of subcategories
 * and SKU lists, stored as plain references with no copying or checks.
 */
package com.garletia.model;

import java.util.ArrayList;

public class AddCategoryModel {
    String cat_name,category_id;
    ArrayList<SubcategoryModel> mSubCatList;
    ArrayList<SKUModelList> mSKUList;

    public AddCategoryModel() {
    }

    /**
     * mSKUList is left null here; only setmSKUList fills it.
     */
    public AddCategoryModel(String category_id,String cat_name, ArrayList<SubcategoryModel> mSubCatList) {
        this.category_id=category_id;
        this.cat_name = cat_name;
        this.mSubCatList = mSubCatList;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public ArrayList<SubcategoryModel> getmSubCatList() {
        return mSubCatList;
    }

    public void setmSubCatList(ArrayList<SubcategoryModel> mSubCatList) {
        this.mSubCatList = mSubCatList;
    }

    /**
     * Returns just cat_name, so a widget that renders items through toString shows the name, or
     * null after the empty constructor.
     */
    @Override
    public String toString() {
        return cat_name;
    }

    public ArrayList<SKUModelList> getmSKUList() {
        return mSKUList;
    }

    public void setmSKUList(ArrayList<SKUModelList> mSKUList) {
        this.mSKUList = mSKUList;
    }
}
