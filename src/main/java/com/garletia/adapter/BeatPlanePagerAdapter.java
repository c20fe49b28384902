/*
 * Supplies the pages of a tabbed week view. Each page is an OutletsListFragment told which date to
 * show, and each tab title combines two fields of the same CurrentWeekModel entry.
 */
package com.garletia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garletia.model.CurrentWeekModel;
import com.garletia.views.fragment.OutletsListFragment;

import java.util.ArrayList;

public class BeatPlanePagerAdapter extends FragmentStatePagerAdapter {
    private int NumbOfTabs;
    private ArrayList<CurrentWeekModel> tabListTitle;

    public BeatPlanePagerAdapter(FragmentManager fm, ArrayList<CurrentWeekModel> tabListTitle, int mNumbOfTabsumb) {
        super(fm);

        this.tabListTitle=tabListTitle;

        // The page count comes from this argument rather than the list size, so it must not exceed
        // the number of entries in tabListTitle.
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {


        // The bundle is built before the switch, so every position reads the list first. Positions
        // 0 to 6 return the fragment, and any later position returns null.
        Fragment mFragment=new OutletsListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("date",tabListTitle.get(position).getDate());
        mFragment.setArguments(bundle);
        switch (position) {
            case 0:


                return mFragment;
            case 1:

                return mFragment;
            case 2:
                return mFragment;
            case 3:
                return mFragment;
            case 4:
                return mFragment;
            case 5:
                return mFragment;
            case 6:
                return mFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Name and daysOfWeek go on two lines; for example, "Mon" and "12" give "Mon\n12".
        return tabListTitle.get(position).getName()+"\n"+tabListTitle.get(position).getDaysOfWeek();
    }




    @Override
    public int getCount() {
        return NumbOfTabs;
    }

}
