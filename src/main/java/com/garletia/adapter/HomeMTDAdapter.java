/*
 * Binds HomeMTDModel items into cardview_home_mtd rows of a RecyclerView, each showing a turnover
 * label and an amount. The texts receive the Roboto Regular font on every bind. Tapping a row
 * shows a short toast through the context passed to the constructor. Items are read from the
 * caller's list by position.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garletia.R;
import com.garletia.model.HomeMTDModel;
import com.garletia.utils.FontManage;
import com.garletia.views.fragment.HomeFragment;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class HomeMTDAdapter extends RecyclerView.Adapter<HomeMTDAdapter.DataObjectHolder>
{
    Context context;
    private List<HomeMTDModel> list = new ArrayList<>();
    private HomeFragment mFragment;

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView day_turnover;
        TextView amount;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);

            day_turnover = (TextView) itemView.findViewById(R.id.day_turnover);
            amount = (TextView) itemView.findViewById(R.id.amount);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }

    public HomeMTDAdapter(List<HomeMTDModel> getlist, Context context, HomeFragment homeFragment) {
        list = getlist;
        this.context = context;
        this.mFragment = homeFragment;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_home_mtd, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position)
    {
        // Turnover and amount are shown exactly as the model returns them.
        holder.day_turnover.setText(list.get(position).getTurnover());
        holder.amount.setText(list.get(position).getAmount());
        setTypeface(holder);

        // A new listener replaces the old one on each bind, and the toast uses the constructor's
        // context rather than the application context.
        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Clicked..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies Roboto Regular to both text views of the holder.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.day_turnover);
        FontManage.setRobotoRegular(AppController.getContext(), holder.amount);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
