/*
 * Shows each distributor's name in a cardview_distributor row and makes the whole row clickable. A
 * tap starts DistributorStockList with the distributor's id and name as extras under the keys
 * distributorId and distributorName, using the context stored at construction.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.DistributorModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.DistributorStockList;
import com.garletia.views.fragment.DistributorFragment;
import com.garletia.volley.AppController;

import java.util.List;

/**
 * The SR's distributor list. A row tap opens that distributor's stock (DistributorStockList).
 */
public class DistributorAdapter extends RecyclerView.Adapter<DistributorAdapter.DataObjectHolder> {

    /**
     * Context supplied by the caller, used to build the Intent and to call startActivity.
     */
    Context context;
    /**
     * Row count and row data are read from this list on each bind and on each tap.
     */
    private List<DistributorModel> list;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Holds the fragment's list itself, so later pages show after notifyDataSetChanged. The
     * fragment argument is not needed by the rows.
     */
    public DistributorAdapter(List<DistributorModel> list, Context context, DistributorFragment fragment) {
        this.list = list;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_distributor, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        FontManage.setRobotoRegular(AppController.getContext(), holder.name);
        // The listener is replaced on every bind, so a recycled row opens the distributor now at
        // its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name are read from the list when the row is tapped, using the
                // position captured at bind time.
                Intent i = new Intent(context, DistributorStockList.class);
                i.putExtra("distributorId", list.get(position).getId());
                i.putExtra("distributorName", list.get(position).getName());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
