/*
 * Shows one card per OrderHistoryModel, with the category label, SKU name, quality and value, in
 * cardview_orderhistory rows. Views are resolved once per inflated card, and each bind writes the
 * text and then applies the font through setTypeface. The adapter uses the caller's list reference
 * directly, so its size and contents decide what is shown after the adapter is notified.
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
import com.garletia.model.OrderHistoryModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.DataObjectHolder> {
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * This default is replaced in the constructor; passing null makes getItemCount throw.
     */
    private List<OrderHistoryModel> list = new ArrayList<>();
    Context context;

    public OrderHistoryAdapter(List<OrderHistoryModel> getlist, Context context) {
        this.list = getlist;
        this.context = context;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        TextView txtSKU;
        TextView lblNumber;
        TextView lblOrder;
        RelativeLayout relMaster;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            lblOrder = (TextView) itemView.findViewById(R.id.lblOrder);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);


        }
    }

    @Override
    public OrderHistoryAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated card itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_orderhistory, parent, false);

        return new OrderHistoryAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.DataObjectHolder holder, int position) {


        // The parent category and category are joined as parent(category); for example "Shirts"
        // and "Formal" give "Shirts(Formal)", and a null part is shown as the text "null" by
        // string concatenation.
        holder.txtCategory.setText(list.get(position).getParentCatName()+ "(" + list.get(position).getCategoryName()+ ")");
        holder.txtSKU.setText(list.get(position).getSKUname());
        holder.lblNumber.setText(list.get(position).getQuality());
        // The value goes into lblOrder, a view that setTypeface leaves in the layout's own font.
        holder.lblOrder.setText(list.get(position).getValue());

        // The font is reapplied here on each bind, after the text is set.
        setTypeface(holder);


    }

    /**
     * Only three views are covered here: the category, SKU and quality labels.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNumber);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
