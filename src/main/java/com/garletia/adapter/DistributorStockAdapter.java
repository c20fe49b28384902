/*
 * Shows stock rows in a RecyclerView. Each DistributorStockModel is bound into a
 * cardview_distributor_stock row with its category, sub-category, SKU name and current quantity.
 * The adapter reads the caller's list by position, so changes to that list appear once the caller
 * notifies the adapter. Every bind reapplies the Roboto Regular font to all four text views.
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
import com.garletia.model.DistributorStockModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class DistributorStockAdapter extends RecyclerView.Adapter<DistributorStockAdapter.DataObjectHolder>
{
    Context context;
    private List<DistributorStockModel> list = new ArrayList<>();

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView txtSubCategory;
        TextView txtCategory;
        TextView txtSKU;
        TextView lblNumber;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);

            txtSubCategory = (TextView) itemView.findViewById(R.id.txtSubCategory);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }

    public DistributorStockAdapter(List<DistributorStockModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_distributor_stock, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position)
    {
        // All four texts come from the item at this position, with no formatting added.
        holder.txtCategory.setText(list.get(position).getCategory_name());
        holder.txtSKU.setText(list.get(position).getSku_name());
        holder.lblNumber.setText(list.get(position).getCurrent_qty());
        holder.txtSubCategory.setText(list.get(position).getSubCatName());
        // Fonts are reapplied on every bind because holders are recycled between positions.
        setTypeface(holder);
    }

    /**
     * Sets Roboto Regular on the holder's four text views through the application context.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNumber);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSubCategory);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
