/*
 * Groups one past order's date and id with the list of its product lines.
 */
package com.garletia.model;

import java.util.ArrayList;

/**
 * One of an outlet's last three orders with its product lines.
 */
public class LastThreeOrderParentModel {
    String date,order_id;
    /**
     * Starts empty; setmList stores the given list itself, and getmList returns that same live
     * list.
     */
    ArrayList<LastThreeChildModel> mList = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ArrayList<LastThreeChildModel> getmList() {
        return mList;
    }

    public void setmList(ArrayList<LastThreeChildModel> mList) {
        this.mList = mList;
    }
}
