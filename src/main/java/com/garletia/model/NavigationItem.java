package com.garletia.model;

/**
 * Drawer item; read by HomeNavigationDrawerAdapter.
 */
public class NavigationItem {
    String text;

    public String getText() {
        return text;
    }
}
