/*
 * Holds one distributor entry for an ASM's list as plain strings filled through setters; the class
 * does no parsing or validation.
 */
package com.garletia.model;

/**
 * Distributor row of the ASM distributor list.
 */
public class ASMDistributorModel {
    /**
     * Every value, counts and flags included, is kept as text. For example, outlet_count holds a
     * number as a string, and is_approved holds whatever flag string was set.
     */
    String city,created_at,firm_name,id,is_approved,mobile_number,outlet_count,ownerName,status;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_approved(String is_approved) {
        this.is_approved = is_approved;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getOutlet_count() {
        return outlet_count;
    }

    public void setOutlet_count(String outlet_count) {
        this.outlet_count = outlet_count;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
