/*
 * Holds one message entry for the home screen: the outlet's name and description, a number, a time
 * and an id.
 */
package com.garletia.model;

/**
 * Message row of the home screen.
 */
public class HomeMessageModel {
    /**
     * time is kept as text exactly as set, and no format is enforced.
     */
    String id,number,outletdesc,outletname,time;

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOutletdesc() {
        return outletdesc;
    }

    public void setOutletdesc(String outletdesc) {
        this.outletdesc = outletdesc;
    }

    public String getOutletname() {
        return outletname;
    }

    public void setOutletname(String outletname) {
        this.outletname = outletname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
