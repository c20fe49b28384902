/*
 * Shows each stock entry as a card with its SKU name, balance quantity and quantity issued today.
 * onBindViewHolder copies those three values from the model at the given position into the
 * holder's text views. It then passes each view through FontManage.setRobotoRegular with the
 * application context. getItemCount follows the list passed to the constructor.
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
import com.garletia.model.StockModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class SRStockListAdapter extends RecyclerView.Adapter<SRStockListAdapter.DataObjectHolder> {


    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced in the constructor by the caller's list, which the adapter then reads directly.
     */
    private List<StockModel> list = new ArrayList<>();
    Context context;

    public SRStockListAdapter(List<StockModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_stock, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {


        // All three texts are set on every bind, so a recycled card shows none of its previous
        // row's values.
        holder.txtBalQty.setText(list.get(position).getBalance_qty());
        holder.txtTotalIssue.setText(list.get(position).getToday_issued_qty());
        holder.txtStock.setText(list.get(position).getSku_name());

        FontManage.setRobotoRegular(AppController.getContext(), holder.txtBalQty);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtTotalIssue);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtStock);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the card's views once at creation; cardview_stock must contain txtBalQty,
     * txtTotalIssue and txtStock, or binding fails on a null view.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtBalQty, txtTotalIssue, txtStock;
        RelativeLayout relMaster;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txtBalQty = (TextView) itemView.findViewById(R.id.txtBalQty);
            txtTotalIssue = (TextView) itemView.findViewById(R.id.txtTotalIssue);
            txtStock = (TextView) itemView.findViewById(R.id.txtStock);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);

        }
    }


}
