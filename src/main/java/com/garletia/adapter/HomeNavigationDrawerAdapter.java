/*
 * Feeds a list-style navigation drawer from a list of NavigationItem objects and highlights the
 * row at the selected position in grey, with every other row in white. A caller moves the
 * highlight through setSelectedIndex, which makes the list rebind its visible rows. getView reuses
 * recycled rows through a holder stored in each row's tag, so the child views are looked up only
 * when a row is first inflated.
 */
package com.garletia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.NavigationItem;

import java.util.List;

public class HomeNavigationDrawerAdapter extends BaseAdapter {

    List<NavigationItem> list;
    private Context oContext;
    /**
     * As an int field this starts at 0, so row 0 is drawn grey until setSelectedIndex is called.
     */
    private int selectedIndex;

    public HomeNavigationDrawerAdapter(Context con,
                                       List<NavigationItem> listData) {
        oContext = con;
        list = listData;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // Rebinding is what repaints the backgrounds; without it the old highlight would stay on
        // screen until the rows scroll and rebind.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list keeps its order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View vi = view;
        ViewHolder holder;
        // A null view means nothing can be recycled, so a row is inflated and its holder is built;
        // a recycled row already carries its holder in the tag.
        if (vi == null) {
            holder = new ViewHolder();

            LayoutInflater mInflater = (LayoutInflater) oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(R.layout.row_home_navigation_drawer, viewgroup, false);

            // Setting all values in listview
            holder.textView_title = (TextView) vi.findViewById(R.id.lblListItem);
            holder.imageview_title = (ImageView) vi.findViewById(R.id.imageview_title);
            holder.layout_linear = (LinearLayout) vi.findViewById(R.id.layout_linear);

            // The holder must be stored here, because the else branch casts the tag back and would
            // fail on a row without one.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        NavigationItem item = list.get(i);


        holder.textView_title.setText(item.getText());
        // Both branches are needed because recycled rows keep old backgrounds: a row last drawn
        // for selected position 2 and reused for position 7 must be reset to white.
        if (i == selectedIndex) {
            holder.layout_linear.setBackgroundColor(oContext.getResources().getColor(R.color.grey));//background resource to change
        } else {
            holder.layout_linear.setBackgroundColor(oContext.getResources().getColor(R.color.white));//background resource to change
        }

        return vi;
    }

    static class ViewHolder {
        TextView textView_title;
        ImageView imageview_title;
        LinearLayout layout_linear;
    }


}
