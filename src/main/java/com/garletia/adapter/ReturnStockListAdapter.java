/*
 * Shows each return-stock entry as a card with its category name, SKU name and balance quantity,
 * one model per row in list order. The constructor keeps the caller's list and getItemCount
 * reports its size. onBindViewHolder copies the three fields into the holder's text views and
 * passes each view through FontManage.setRobotoRegular with the application context from
 * AppController.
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
import com.garletia.model.ReturnStockListModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class ReturnStockListAdapter extends RecyclerView.Adapter<ReturnStockListAdapter.DataObjectHolder> {


    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced by the constructor's argument; the adapter reads the caller's list itself, so
     * changes appear only after the caller notifies it.
     */
    private List<ReturnStockListModel> list = new ArrayList<>();
    Context context;

    public ReturnStockListAdapter(List<ReturnStockListModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public ReturnStockListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_return_stock, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {


        // Each bind sets every text view, so nothing from a recycled card's earlier row remains.
        holder.txtSubCategory.setText(list.get(position).getCategory_name());
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSubCategory);
        holder.txtSKU.setText(list.get(position).getSku_name());
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSKU);
        holder.lblNumber.setText(list.get(position).getBalance_qty());
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNumber);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the view lookups made once per inflated card, so binding a recycled card only sets
     * text.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtSubCategory, txtSKU, lblNumber;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txtSubCategory = (TextView) itemView.findViewById(R.id.txtSubCategory);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }
}
