/*
 * Shows one card per MTDModel, with its total and a date reformatted by Utils.parseDateOnScheme.
 * The holder looks up its views once per inflated card, and onBindViewHolder fills them and
 * applies the Roboto regular font on every bind. The adapter keeps the caller's list reference, so
 * later changes to that list appear only after the caller notifies the adapter.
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
import com.garletia.model.MTDModel;
import com.garletia.utils.FontManage;
import com.garletia.utils.Utils;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class MTDAdapter extends RecyclerView.Adapter<MTDAdapter.DataObjectHolder> {
    /**
     * The constructor replaces this empty list with the caller's; a null argument would make
     * getItemCount throw.
     */
    private List<MTDModel> list = new ArrayList<>();
    Context context;

    public MTDAdapter(List<MTDModel> getlist, Context context) {
        this.list = getlist;
        this.context = context;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtvalues;
        RelativeLayout relMaster;
        TextView days;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txtvalues = (TextView) itemView.findViewById(R.id.txtvalues);
            days = (TextView) itemView.findViewById(R.id.days);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);


        }
    }

    @Override
    public MTDAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // The parent is passed only so the card gets matching layout params; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_mtd, parent, false);

        return new MTDAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(MTDAdapter.DataObjectHolder holder, final int position) {


        holder.txtvalues.setText(list.get(position).getTtl());
        // The raw date goes through Utils.parseDateOnScheme, so the text shown is in whatever
        // format that method returns.
        holder.days.setText(Utils.parseDateOnScheme(list.get(position).getDate()));


        // The font is set on each bind, so recycled cards also get it.
        setTypeface(holder);


        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtvalues);
        FontManage.setRobotoRegular(AppController.getContext(), holder.days);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
