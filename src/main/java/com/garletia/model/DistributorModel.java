/*
 * Pairs a distributor id with its name; DistributorAdapter shows the name and passes both to the
 * stock screen.
 */
package com.garletia.model;

/**
 * Distributor id and name.
 */
public class DistributorModel {
    String id,name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
