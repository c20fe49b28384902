/*
 * Plain holder for one outlet row: every value, coordinates and item count included, is kept as a
 * String exactly as set, with no parsing, checking or defaults, so each getter returns null until
 * its setter has run.
 */
package com.garletia.model;

/**
 * Outlet of a beat-plan day, with the date of the tab it is shown in.
 */
public class OutletNameModel {
    /**
     * setSelectedTabDate is a field, not a method; its accessors are getSetSelectedTabDate and
     * setSetSelectedTabDate.
     */
    String distributorId,id,latitude,longitude,noOfItems,outletname,setSelectedTabDate;

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNoOfItems(String noOfItems) {
        this.noOfItems = noOfItems;
    }

    public String getOutletname() {
        return outletname;
    }

    public void setOutletname(String outletname) {
        this.outletname = outletname;
    }

    public String getSetSelectedTabDate() {
        return setSelectedTabDate;
    }

    public void setSetSelectedTabDate(String setSelectedTabDate) {
        this.setSelectedTabDate = setSelectedTabDate;
    }
}
