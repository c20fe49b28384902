package com.garletia.views.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletia.R;
import com.garletia.adapter.OrderBookViewPagerAdapter;
import com.garletia.utils.SlidingTabLayout;

/**
 * The sales rep's start page and order book: tab 0 lists today's beat-plan outlets, tab 1 the
 * month-to-date totals. It makes no request of its own; each tab loads its own data.
 */
public class OrderBookFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_book, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        CharSequence titles[] = {getString(R.string.tab_today), getString(R.string.tab_mtd)};
        // Child fragment manager, so the tab fragments go away with this fragment.
        pager.setAdapter(new OrderBookViewPagerAdapter(getChildFragmentManager(), titles, titles.length));
        tabs.setViewPager(pager);

        // As on the ASM dashboard, Back on the start page asks before leaving the app.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    askExit();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    private void askExit() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.exit_no, null)
                .show();
    }
}
