/*
 * Holds one scheme's id, name, remarks and end date as Strings; end_date is kept as given, so any
 * date formatting is left to the caller.
 */
package com.garletia.model;

/**
 * Scheme of a SKU or of the scheme list.
 */
public class SchemeModel {
    /**
     * Each field is null until its setter runs.
     */
    String end_date,id,remarks,scheme_name;

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getScheme_name() {
        return scheme_name;
    }

    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }
}
