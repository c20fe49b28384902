/*
 * Holds one day's date and its total, ttl, both as unparsed strings.
 */
package com.garletia.model;

/**
 * Month-to-date total of one day.
 */
public class MTDModel {
    String date,ttl;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }
}
