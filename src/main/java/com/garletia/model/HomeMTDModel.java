/*
 * Holds one amount and one turnover figure with an id for the home screen, all stored as strings
 * without parsing.
 */
package com.garletia.model;

/**
 * Turnover row of the home screen.
 */
public class HomeMTDModel {
    String amount,id,turnover;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
