/*
 * setViewPager builds the tabs from the adapter's titles, and from then on selectTab alone updates
 * mSelected, the text colours and the scroll position. A tab tap only moves the pager, whose
 * onPageSelected then calls selectTab. dispatchDraw reads mSelected to paint the underline.
 * mDistributeEvenly is read only while the tabs are being built.
 */
package com.garletia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one TextView per page title. The selected tab is drawn white with an
 * underline, the others dimmed. A tap selects that page, and swipes in the pager move the mark.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds the tab TextViews in page order, so child i is page i; selectTab and dispatchDraw rely
     * on that and cast each child to TextView.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    /**
     * Index of the marked tab; getChildAt returns null for an index with no tab, so nothing is
     * drawn before any tabs exist.
     */
    private int mSelected;

    /**
     * Kept in one field so that setViewPager can remove exactly this listener from the previous
     * pager before attaching it to the new one.
     */
    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mIndicatorPaint.setColor(Color.WHITE);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * True gives every tab the same share of the width; call it before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Builds one tab per page of the pager's current adapter. It may be called again after the
     * pager gets a new adapter; the tabs are then rebuilt.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clearing first makes a second call replace the tabs instead of appending to them.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        // A null pager or adapter leaves an empty strip with no listener attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp converted to pixels: at density 2.0 this gives 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setAllCaps(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // When evenly: width 0 with weight 1, so four tabs in a 400 px strip get 100 px each;
            // otherwise each tab is as wide as its text.
            mTabStrip.addView(tab, mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page at once, since onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        mSelected = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
        }
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Centres the tab: the scroll x is its left edge minus half the free space, e.g. left
            // 500, view 300 and tab 100 give 500 - 100 = 400.
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = mTabStrip.getChildAt(mSelected);
        if (selected != null) {
            // A bar 3 dp thick along the bottom edge, spanning the selected tab from its left edge
            // to its right.
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            canvas.drawRect(selected.getLeft(), getHeight() - height, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
