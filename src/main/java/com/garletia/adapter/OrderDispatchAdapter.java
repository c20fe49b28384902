/*
 * Shows one card per DistributorStockModel, with category, subcategory, SKU name and current
 * quantity, in cardview_order_dispatch rows. The holder resolves its views once per inflated card,
 * including an EditText and the root layout, and onBindViewHolder writes the four text fields and
 * sets their font on each bind. The caller's list reference is kept as given, so the caller owns
 * its contents and must notify the adapter after changing it.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.DistributorStockModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class OrderDispatchAdapter extends RecyclerView.Adapter<OrderDispatchAdapter.DataObjectHolder> {
    /**
     * The constructor overwrites this default, so a null argument makes getItemCount and binding
     * throw.
     */
    private List<DistributorStockModel> list = new ArrayList<>();
    Context context;

    public OrderDispatchAdapter(List<DistributorStockModel> getlist, Context context) {
        this.list = getlist;
        this.context = context;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        TextView txtSKU;
        TextView lblNumber;
        RelativeLayout relMaster;
        EditText editNumber;
        TextView txtSubCategory;


        /**
         * Each lookup uses an id in cardview_order_dispatch; a missing id leaves the field null
         * and binding would throw.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            txtSubCategory = (TextView) itemView.findViewById(R.id.txtSubCategory);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
            editNumber = (EditText) itemView.findViewById(R.id.editNumber);

        }
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // The parent is passed so the card gets layout params from the RecyclerView, which
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_order_dispatch, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {


        // The current quantity is shown as text in lblNumber, next to the SKU it belongs to.
        holder.txtCategory.setText(list.get(position).getCategory_name());
        holder.txtSKU.setText(list.get(position).getSku_name());
        holder.lblNumber.setText(list.get(position).getCurrent_qty());
        holder.txtSubCategory.setText(list.get(position).getSubCatName());

        // The font is applied inline on every bind, so recycled cards keep Roboto regular.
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
