/*
 * Plain holder for one beat plan entry: outlet list, day, id and a current-day flag, all kept as
 * strings; nothing is parsed or checked, and each field stays null until its setter runs.
 */
package com.garletia.model;

public class BeatPlanModel {
    String outlets, isCurrentDay, id, day;

    public String getOutlets() {
        return outlets;
    }

    public void setOutlets(String outlets) {
        this.outlets = outlets;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getIsCurrentDay() {
        return isCurrentDay;
    }

    public void setIsCurrentDay(String isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
