/*
 * Feeds an expandable list of dispatch orders. Each group is one DispatchOrderModel and shows its
 * date; its children are the entries of that model's order list and show category, sub-category,
 * SKU and balance quantity. A child's quantity can be edited in place, and each non-empty,
 * non-zero edit is sent to the hosting OrderDispatchingDB activity through updateBalanceQty,
 * together with the item id and order id. For every child, initUI stores the widgets in shared
 * adapter fields that getChildView and setTypeface then use, so initUI has to run first. The
 * constructor's context must be an OrderDispatchingDB, because the edit listener casts it to that
 * type.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.DispatchOrderModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.OrderDispatchingDB;
import com.garletia.volley.AppController;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class DBDispatchOrderAdapter extends BaseExpandableListAdapter
{
    Context context;
    private List<DispatchOrderModel> list = new ArrayList<>();
    /**
     * These fields are shared by getChildView, initUI and setTypeface, and they point at the
     * widgets of the child view built most recently.
     */
    TextView txtCategory;
    EditText editNumber;
    TextView txtSKU;
    TextView lblNumber, txtSubCategory;

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView txtViewDate;
        TextView txtCategory;
        EditText editNumber;
        TextView txtSKU;
        TextView lblNumber;
        TextView txtSubCategory;

        public DataObjectHolder(View itemView) {
            super(itemView);

            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
            editNumber = (EditText) itemView.findViewById(R.id.editNumber);
            txtSKU = (TextView) itemView.findViewById(R.id.txtSKU);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            txtSubCategory = (TextView) itemView.findViewById(R.id.txtSubCategory);

        }
    }

    public DBDispatchOrderAdapter(List<DispatchOrderModel> getlist, Context context)
    {
        list = getlist;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are the entries of its order list. groupPosition must lie between 0
        // and getGroupCount() - 1.
        return list.get(groupPosition).getOrderList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getOrderList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so an id changes when the list changes; hasStableIds returns
        // false to match this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A supplied convertView is reused, and a new group row is inflated only when convertView
        // is null.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.last_three_order_master, null);
        }
        TextView orde_date = (TextView) convertView.findViewById(R.id.orde_date);
        orde_date.setText(list.get(groupPosition).getDate());
        ImageView mArrowExpandImageView = (ImageView) convertView.findViewById(R.id.img_arrow);
        // The arrow is rotated 180 degrees while the group is expanded and back to 0 when it is
        // collapsed.
        mArrowExpandImageView.setRotation(isExpanded ? 180 : 0);
        ImageView imgCopied = (ImageView) convertView.findViewById(R.id.img_copied);
        // The copied marker in the group layout is hidden on every call.
        imgCopied.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent)
    {
        // convertView is ignored and a new child view is inflated on each call. This is why the
        // fields set by initUI always belong to the view that is returned.
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View childView = infalInflater.inflate(R.layout.cardview_order_dispatch, null);
        initUI(childView);

        txtCategory.setText(list.get(groupPosition).getOrderList().get(childPosition).getParent_category_name());
        txtSKU.setText(list.get(groupPosition).getOrderList().get(childPosition).getSku_name());
        // The balance quantity fills both the label and the editable field, so editing starts from
        // the current balance.
        lblNumber.setText(list.get(groupPosition).getOrderList().get(childPosition).getBalance_qty());
        editNumber.setText(list.get(groupPosition).getOrderList().get(childPosition).getBalance_qty());
        txtSubCategory.setText(list.get(groupPosition).getOrderList().get(childPosition).getCategory_name());

        // The watcher is attached after setText, so filling in the initial balance does not
        // trigger an update. Because each call inflates a new field, each field carries one
        // watcher.
        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty text, for example while the user clears the field, is ignored; otherwise
                // the trimmed text is parsed as an int.
                if (!s.toString().equals("")) {
                    int qty = Integer.parseInt(s.toString().trim());
                    // Zero is rejected with a toast, where the last argument selects TastyToast's
                    // style. notifyDataSetChanged then rebuilds the visible children from the
                    // model values. Example: typing 0 over a balance of 5 sends nothing to the
                    // activity and redraws the row from the model.
                    if (qty == 0) {
                        TastyToast.makeText(context, "Please enter valid quatity", TastyToast.LENGTH_SHORT,
                                6).show();
                        notifyDataSetChanged();
                    }else {
                        ((OrderDispatchingDB)context).updateBalanceQty(list.get(groupPosition).getOrderList().get(childPosition).getId(),s.toString(),list.get(groupPosition).getOrderList().get(childPosition).getOrder_id());

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fonts are set after initUI, so they land on this child's widgets.
        setTypeface();
        return childView;
    }

    /**
     * Points the shared fields at the widgets inside view. getChildView calls it once per child
     * before any of those fields is read.
     */
    private void initUI(View view) {
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        editNumber = (EditText) view.findViewById(R.id.editNumber);
        txtSKU = (TextView) view.findViewById(R.id.txtSKU);
        lblNumber = (TextView) view.findViewById(R.id.lblNumber);
        txtSubCategory = (TextView) view.findViewById(R.id.txtSubCategory);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes every child row selectable.
        return true;
    }

    private void setTypeface() {
        FontManage.setRobotoRegular(AppController.getContext(), txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(), txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(), lblNumber);
        FontManage.setRobotoRegular(AppController.getContext(), txtSubCategory);
    }
}
