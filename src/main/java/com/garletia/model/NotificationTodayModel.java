/*
 * Holds one notification entry (name, description, number, date, time and id), all as strings set
 * through accessors.
 */
package com.garletia.model;

/**
 * Notification row.
 */
public class NotificationTodayModel {
    /**
     * date and time are separate text fields; nothing here combines or parses them.
     */
    String date,desc,id,name,number,time;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
