/*
 * Holds a state's id and state_name as Strings; both are null until set, and neither is checked.
 */
package com.garletia.model;

/**
 * State picker item.
 */
public class StateModel {
    String id,state_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
