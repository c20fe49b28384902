/*
 * Renders OrderInsertModel lines and routes each row's two buttons back into the hosting
 * AddOrderListActivity. Edit hands the line object to the activity's update dialog. Delete removes
 * the line from local storage through a fresh OrderInsertModel and then calls the activity's
 * setListData. The adapter never removes anything from its own list, so the row disappears only
 * through that setListData call.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.OrderInsertModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.volley.AppController;

import java.util.List;

/**
 * Today's stored order lines of one outlet in AddOrderListActivity. Each row shows category
 * (subcategory), SKU, quantity and remark, with Edit (the activity's update dialog) and Delete
 * (removes the local line and reloads the activity's list). The context must be the activity;
 * the outlet id is not needed, since every line carries its own key.
 */
public class CardviewAddOrderSwipeViewAdapter extends RecyclerView.Adapter<CardviewAddOrderSwipeViewAdapter.DataObjectHolder> {

    Context context;
    /**
     * Rows map one-to-one onto this list by position.
     */
    private List<OrderInsertModel> list;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtCategory, txtSKU, txtQuantity, txtremark;
        Button btnEdit, btnDelete;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtremark = (TextView) itemView.findViewById(R.id.txtremark);
            btnEdit = (Button) itemView.findViewById(R.id.btnEdit);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    public CardviewAddOrderSwipeViewAdapter(List<OrderInsertModel> list, Context context, String outletId) {
        this.list = list;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_add_order, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Both click handlers capture this line object, so they act on this row's data even if its
        // position later shifts.
        final OrderInsertModel line = list.get(position);
        // TextUtils.isEmpty treats both null and "" as empty. For example, category Tea with
        // subcategory Green shows "Tea (Green)", and with no subcategory it shows just "Tea".
        holder.txtCategory.setText(TextUtils.isEmpty(line.getSubcategory()) ? line.getCategory() : line.getCategory() + " (" + line.getSubcategory() + ")");
        holder.txtSKU.setText(line.getSKU());
        // The quantity is passed as the format argument of the qty_value string resource.
        holder.txtQuantity.setText(context.getString(R.string.qty_value, line.getQuantitiy()));
        holder.txtremark.setText(line.getRemark());
        // A null or empty remark hides the view with GONE so it takes no space. Visibility is set
        // both ways on every bind because holders are recycled.
        holder.txtremark.setVisibility(line.getRemark() == null || line.getRemark().equals("") ? View.GONE : View.VISIBLE);
        // The category uses the medium weight, and the other three texts use regular.
        FontManage.setRobotoMedium(AppController.getContext(), holder.txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtQuantity);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtremark);

        // Edit passes the same model object that is shown, so the dialog receives the line as
        // displayed, not a reloaded copy.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddOrderListActivity) context).updateOrderDialog(line);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new model instance is opened and closed around this single delete, which is
                // keyed by the line's local primary key.
                OrderInsertModel mOrderModel = new OrderInsertModel(context);
                mOrderModel.open();
                mOrderModel.delete(line.getPkOrderIdLocal());
                // The list is reloaded only after the delete and the close, so the reload reads
                // the table without the removed line.
                mOrderModel.close();
                ((AddOrderListActivity) context).setListData();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
