/*
 * Shows the lines of an order as cards, each with its category and subcategory, SKU name, quantity
 * and dispatch amount. onBindViewHolder builds the category label and copies the other three
 * values from the model at that position. It then passes all four views through
 * FontManage.setRobotoRegular with the application context. Rows follow the list given to the
 * constructor.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.ViewOrderModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.DataObjectHolder> {
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced by the constructor's list, which the adapter reads in place.
     */
    private List<ViewOrderModel> list = new ArrayList<>();
    Context context;
    String sdate;

    public ViewOrderAdapter(List<ViewOrderModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public ViewOrderAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_outlet_view, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {


        // Joins the two names as the category followed by the subcategory in parentheses, for
        // example Shoes(Boots); a null name is appended as the text null.
        holder.txtCategory.setText(list.get(position).getCategoryName() + "(" + list.get(position).getSubCategoryName() + ")");
        holder.txtSKU.setText(list.get(position).getSKUname());
        holder.lblNumber.setText(list.get(position).getQuantity());
        holder.dispatchAmt.setText(list.get(position).getDispatchAMt());

        FontManage.setRobotoRegular(AppController.getContext(), holder.txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNumber);
        FontManage.setRobotoRegular(AppController.getContext(), holder.dispatchAmt);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the card's four text views, found once when the card is inflated.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        TextView dispatchAmt;
        TextView txtSKU;
        TextView lblNumber;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            // This lookup is replaced a few lines below, so dispatchAmt ends up bound to the view
            // with id dispatchAmt.
            dispatchAmt = (TextView) itemView.findViewById(R.id.btnOderDispatch);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            dispatchAmt = (TextView) itemView.findViewById(R.id.dispatchAmt);

        }
    }

}
