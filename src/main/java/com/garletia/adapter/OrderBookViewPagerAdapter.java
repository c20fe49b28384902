package com.garletia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garletia.views.fragment.MTDFragment;
import com.garletia.views.fragment.OutletsListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderBookViewPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    private int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created


    // Build a Constructor and assign the passed Values to appropriate values in the class
    public OrderBookViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        Fragment mMTDFragment = null;

        switch (position) {
            case 0:
                mMTDFragment = new OutletsListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("date", currentDate);
                mMTDFragment.setArguments(bundle);

                break;
            case 1:
                mMTDFragment = new MTDFragment();
                Bundle bundleMTD = new Bundle();
                bundleMTD.putString("date", currentDate);
                mMTDFragment.setArguments(bundleMTD);
                break;
        }
        return mMTDFragment;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
