/*
 * Shows a weekly beat plan as cards, one per day, each with the day label, an outlet count and a
 * calendar icon. onBindViewHolder fills the card from the BeatPlanModel at that position. It also
 * makes the whole card a tap target that opens OutletNameActivity.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.BeatPlanModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.OutletNameActivity;
import com.garletia.views.fragment.BeatPlanFragment;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class BeatPlanAdapter extends RecyclerView.Adapter<BeatPlanAdapter.DataObjectHolder> {

    private String LOG_TAG = "MyRecyclerViewAdapter";
    private List<BeatPlanModel> list = new ArrayList<BeatPlanModel>();


    public BeatPlanAdapter(List<BeatPlanModel> getlist, Context context, BeatPlanFragment mFragment) {
        this.list = getlist;
        this.context=context;
        this.mFragment=mFragment;
    }
    Context context;
    BeatPlanFragment mFragment;
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_beatplan, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        holder.day.setText(list.get(position).getDay());
        // The count comes from the model as is and gets " Outlets" appended, so "5" shows as "5
        // Outlets"; the wording is fixed in code rather than taken from resources.
        holder.outlet.setText(list.get(position).getOutlets()+" Outlets");

        setTypeface(holder);
        // The same calendar drawable is set as the background on every row and every rebind.
        holder.imgDayIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_calendar_color));


        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the activity is opened the same way whichever
                // day was tapped.
                Intent i = new Intent(context, OutletNameActivity.class);
                context.startActivity(i);
            }
        });

    }

    /**
     * Only the day and outlet text get the font, from the application context held by
     * AppController.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.day);
        FontManage.setRobotoRegular(AppController.getContext(), holder.outlet);



    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView day,outlet;
        ImageView imgDayIcon;
        ImageView arrow;

        RelativeLayout relMaster;

        /**
         * imgDayIcon and relMaster must exist in cardview_beatplan, because onBindViewHolder uses
         * both without a null check.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            day=(TextView)itemView.findViewById(R.id.day);
            outlet=(TextView)itemView.findViewById(R.id.outlet);
            imgDayIcon=(ImageView)itemView.findViewById(R.id.imgDayIcon);

            arrow=(ImageView)itemView.findViewById(R.id.arrow);

            relMaster=(RelativeLayout)itemView.findViewById(R.id.relMaster);

        }


    }
}
