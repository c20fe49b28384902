/*
 * Binds each outlet in a list to a card showing its name and up to three action buttons. The
 * buttons shown depend on how CheckDates compares the row's selected-tab date with today's date.
 * Rows for today show either a book or an order-dispatch button, depending on the stored sales
 * type; past rows show a view button; future rows show none. The book and dispatch buttons both
 * launch AddOrderListActivity with the outlet id, name and distributor id. The view button
 * launches ViewOrderActivity with the same extras plus the adapter-wide date string.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.OutletNameModel;
import com.garletia.utils.FontManage;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.views.activity.ViewOrderActivity;
import com.garletia.volley.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OutletNameAdapter extends RecyclerView.Adapter<OutletNameAdapter.DataObjectHolder> {
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced by the constructor's argument, so the adapter reads the caller's list itself; the
     * caller must notify the adapter after changing it.
     */
    private List<OutletNameModel> list = new ArrayList<>();
    Context context;
    /**
     * One date for the whole adapter, passed only to ViewOrderActivity as selectedDate whichever
     * row's view button is tapped; button visibility uses each model's own date instead.
     */
    String sdate;

    public OutletNameAdapter(List<OutletNameModel> getlist, Context context, String sdate) {
        list = getlist;
        this.context = context;
        this.sdate = sdate;
    }

    @Override
    public OutletNameAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_outlets, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // CheckDates runs again for each else-if branch, each time reading the current clock; 1
        // means the row's date is today.
        if (CheckDates(list.get(position).getSetSelectedTabDate()) == 1) {

            // Only these two stored sales types set the book and dispatch buttons: pre-sales shows
            // book, direct shows order-dispatch.
            if (Preferences.get(context, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_PRE_SALES)) {


                holder.btnBook.setVisibility(View.VISIBLE);
                holder.btnOderDispatch.setVisibility(View.GONE);
            } else if (Preferences.get(context, Preferences.KEY_SALES_TYPE).equals(Preferences.KEY_DIRECT)) {

                holder.btnBook.setVisibility(View.GONE);
                holder.btnOderDispatch.setVisibility(View.VISIBLE);
            }

            // Rows dated today never show the view button, whatever the sales type.
            holder.btnView.setVisibility(View.GONE);
        } else if (CheckDates(list.get(position).getSetSelectedTabDate()) == 2) {
            // Future dates (result 2) hide all three buttons, so no order can be started or viewed
            // for them.
            holder.btnBook.setVisibility(View.GONE);
            holder.btnOderDispatch.setVisibility(View.GONE);
            holder.btnView.setVisibility(View.GONE);

        } else if (CheckDates(list.get(position).getSetSelectedTabDate()) == 3) {
            holder.btnBook.setVisibility(View.GONE);
            holder.btnOderDispatch.setVisibility(View.GONE);
            // Only past dates (result 3) show the view button.
            holder.btnView.setVisibility(View.VISIBLE);
        }


        holder.outletName.setText(list.get(position).getOutletname());
        FontManage.setRobotoRegular(AppController.getContext(), holder.outletName);

        // Book and order-dispatch build identical intents; the sales type only decides which of
        // the two is visible.
        holder.btnBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AddOrderListActivity.class);
                i.putExtra("outletId", list.get(position).getId());
                i.putExtra("outletName", list.get(position).getOutletname());
                i.putExtra("distributorId", list.get(position).getDistributorId());

                context.startActivity(i);
            }
        });
        holder.btnOderDispatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AddOrderListActivity.class);
                i.putExtra("outletId", list.get(position).getId());
                i.putExtra("outletName", list.get(position).getOutletname());
                i.putExtra("distributorId", list.get(position).getDistributorId());
                context.startActivity(i);
            }
        });


        // Adds the adapter's sdate rather than the row's own date.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ViewOrderActivity.class);
                i.putExtra("outletId", list.get(position).getId());
                i.putExtra("outletName", list.get(position).getOutletname());
                i.putExtra("distributorId", list.get(position).getDistributorId());
                i.putExtra("selectedDate", sdate);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView outletName;
        Button btnBook, btnOderDispatch, btnView, btnDispatch;
        ImageView arrow;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);
            outletName = (TextView) itemView.findViewById(R.id.clientName);
            btnBook = (Button) itemView.findViewById(R.id.btnBook);
            btnOderDispatch = (Button) itemView.findViewById(R.id.btnOderDispatch);
            btnView = (Button) itemView.findViewById(R.id.btnView);
            btnDispatch = (Button) itemView.findViewById(R.id.btnDispatch);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }

    // 1- Current Date
    // 2- Future Date
    // 3- Past Date

    public int CheckDates(String d2) {
        // Starts at 1, so a date that fails to parse is reported as today.
        int result = 1;
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");


        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date formatted with the same yyyy-MM-dd pattern, so an identical string means
        // the same day without any parsing.
        String CurrrentDate= df.format(c.getTime());

        try {

            if (CurrrentDate.equals(d2)) //If two dates are equal.
            {
                result = 1; //Dates are equal.
            } else if (dfDate.parse(CurrrentDate).before(dfDate.parse(d2))) {
                // Both sides parse to the start of their day, so before compares whole days; a
                // later d2 gives 2.
                result = 2; //CurrrentDate is Before Future Date
            } else if (dfDate.parse(CurrrentDate).equals(dfDate.parse(d2))) {
                // Reached when the strings differ but parse to the same day, such as a month
                // written without its leading zero, which this pattern still parses; it returns 2,
                // not 1.
                result = 2; //CurrrentDate is Equal Future Date
            } else {
                result = 3; //CurrrentDate is After Date
            }

        } catch (ParseException ex) {
            // A ParseException from either side is only printed; result keeps its starting value
            // of 1.
            ex.printStackTrace();
        }
        return result;
    }
}
