/*
 * Holds one outlet entry for a distributor's deliveries: identity, owner, contact and address
 * fields plus the ids of its beat plan and distributor, all as strings.
 */
package com.garletia.model;

/**
 * Outlet row of the DB delivery book.
 */
public class DBdispatchModel {
    /**
     * beat_plan_id and distributor_id link this outlet to other records by id only; no objects are
     * held and nothing is checked here.
     */
    String address,beat_plan_id,city,distributor_id,id,mobile,outlet_name,owner_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeat_plan_id() {
        return beat_plan_id;
    }

    public void setBeat_plan_id(String beat_plan_id) {
        this.beat_plan_id = beat_plan_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistributor_id() {
        return distributor_id;
    }

    public void setDistributor_id(String distributor_id) {
        this.distributor_id = distributor_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }
}
