package com.garletia.views.fragment;

/**
 * Positions identify a group, then a child within that group.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int groupPosition, int childPosition);
}
