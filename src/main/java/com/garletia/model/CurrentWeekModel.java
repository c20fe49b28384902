/*
 * Describes one day of the week view: its date, weekday label and name as strings, plus a Fragment
 * reference.
 */
package com.garletia.model;

import android.support.v4.app.Fragment;

/**
 * One day tab of the weekly beat plan.
 */
public class CurrentWeekModel {
    String date,daysOfWeek,name;
    /**
     * Set only through setmFragment, and it holds a reference to the fragment instance.
     */
    Fragment mFragment;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }
}
