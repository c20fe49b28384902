package com.garletia.views.fragment;

import android.support.v4.app.Fragment;

/**
 * Left over from the old custom drawer; only the type of two unused fields. HomeActivity's
 * NavigationView does the drawer's job now.
 */
public class HomeNavigationDrawerFragment extends Fragment {
}
