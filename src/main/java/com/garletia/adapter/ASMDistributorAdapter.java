/*
 * Shows distributors as cards in a RecyclerView, one card per model in the list it was given.
 * onCreateViewHolder inflates the card, and DataObjectHolder looks up its text views once.
 * onBindViewHolder then copies firm name, owner, city, outlet count and mobile number from the
 * model at that position and applies the Roboto Regular font.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.ASMDistributorModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class ASMDistributorAdapter extends RecyclerView.Adapter<ASMDistributorAdapter.DataObjectHolder> {

    private String LOG_TAG = "MyRecyclerViewAdapter";
    private List<ASMDistributorModel> list = new ArrayList<ASMDistributorModel>();


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after the
     * RecyclerView is notified of them.
     */
    public ASMDistributorAdapter(List<ASMDistributorModel> getlist, Context context) {
        this.list = getlist;
        this.context=context;
    }
    Context context;
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_asm_distributor, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        holder.tv_distributor.setText(list.get(position).getFirm_name());
        holder.tv_ownername.setText(list.get(position).getOwnerName());
        holder.tv_city.setText(list.get(position).getCity());
        // The localized label is joined straight to the count with nothing in between, so any
        // spacing or colon must be part of the string resource.
        holder.tv_total_outlet.setText(context.getResources().getString(R.string.outlets)+list.get(position).getOutlet_count());

        holder.tv_mobile.setText(list.get(position).getMobile_number());


        // Fonts are applied on every bind, including to recycled holders, using the application
        // context from AppController rather than the adapter's context.
        setTypeface(holder);

    }

    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_distributor);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_ownername);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_city);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_total_outlet);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_mobile);

    }


    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows no cards.
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_distributor,tv_ownername,tv_city,tv_total_outlet,tv_mobile;


        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);

            tv_distributor=(TextView)itemView.findViewById(R.id.tv_distributor);
            tv_ownername=(TextView)itemView.findViewById(R.id.tv_ownername);
            tv_city=(TextView)itemView.findViewById(R.id.tv_city);
            tv_total_outlet=(TextView)itemView.findViewById(R.id.tv_total_outlet);
            tv_mobile=(TextView)itemView.findViewById(R.id.tv_mobile);


            relMaster=(RelativeLayout)itemView.findViewById(R.id.relMaster);

        }


    }
}
