/*
 * Holds one team member's id, name, mobile number and role id as strings.
 */
package com.garletia.model;

/**
 * Team member row.
 */
public class ListModel {
    /**
     * role_id is kept as text, and no role lookup happens here.
     */
    String id,mobile,name,role_id;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
}
