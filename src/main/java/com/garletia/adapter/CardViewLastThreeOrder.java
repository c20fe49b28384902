/*
 * Shows past orders for an outlet as an expandable list. Each group is one order with its date,
 * and its children are that order's SKU lines with category and quantity. A copy icon on a group
 * writes each line into the local order table through OrderInsertModel. It inserts SKUs the outlet
 * doesn't have yet and updates those already there, then opens AddOrderListActivity for the same
 * outlet, name and distributor. Child views reuse convertView, and each bind repoints the shared
 * text view fields through init.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garletia.R;
import com.garletia.model.LastThreeChildModel;
import com.garletia.model.LastThreeOrderParentModel;
import com.garletia.model.OrderInsertModel;
import com.garletia.utils.FontManage;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.volley.AppController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CardViewLastThreeOrder extends BaseExpandableListAdapter {

    /**
     * These three fields point at the views of the child row bound most recently; init resets them
     * on each getChildView, and setTypeface styles whichever row they hold.
     */
    private TextView txtCategory;
    private TextView txtSKU;
    private TextView lblNumber;
    private List<LastThreeOrderParentModel> _listDataHeader; // header titles
    private Context mContext;
    /**
     * Passed on as intent extras when an order is copied, and the outlet id is also stamped onto
     * every copied line.
     */
    private String oultLetId,oultLetName,distributorId;

    public CardViewLastThreeOrder(List<LastThreeOrderParentModel> listDataHeader, Context mContext, String oultLetId, String oultLetName,String distributorId) {

        this._listDataHeader = listDataHeader;
        this.mContext = mContext;
        this.oultLetId = oultLetId;
        this.oultLetName = oultLetName;
        this.distributorId = distributorId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataHeader.get(groupPosition).getmList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = infalInflater.inflate(R.layout.cardview_last_three_order, null);
        }

        init(convertView);
        txtSKU.setText(_listDataHeader.get(groupPosition).getmList().get(childPosition).getSku_name());
        lblNumber.setText(_listDataHeader.get(groupPosition).getmList().get(childPosition).getOrder_qty());

        // A line with no parent category shows its category alone; otherwise it shows
        // parent(category), e.g. "Snacks(Chips)".
        if(_listDataHeader.get(groupPosition).getmList().get(childPosition).getParent_category_name().equals(""))
            txtCategory.setText(_listDataHeader.get(groupPosition).getmList().get(childPosition).getCategory_name());
        else
            txtCategory.setText(_listDataHeader.get(groupPosition).getmList().get(childPosition).getParent_category_name()+"("+_listDataHeader.get(groupPosition).getmList().get(childPosition).getCategory_name()+")");

        setTypeface();
        return convertView;
    }



    private void setTypeface() {
        FontManage.setRobotoRegular(AppController.getContext(),txtCategory);
        FontManage.setRobotoRegular(AppController.getContext(),txtSKU);
        FontManage.setRobotoRegular(AppController.getContext(),lblNumber);

    }

    public void init(View convertView) {
        txtCategory = (TextView) convertView.findViewById(R.id.txtCategory);
        txtSKU = (TextView) convertView.findViewById(R.id.txtSKU);
        lblNumber = (TextView) convertView.findViewById(R.id.lblNumber);

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getmList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.last_three_order_master, null);
        }

        TextView orde_date = (TextView) convertView.findViewById(R.id.orde_date);
        orde_date.setText(_listDataHeader.get(groupPosition).getDate());
        ImageView mArrowExpandImageView= (ImageView) convertView.findViewById(R.id.img_arrow);
        // The arrow turns 180 degrees while the group is expanded and back to 0 when it is
        // collapsed.
        mArrowExpandImageView.setRotation(isExpanded?180:0);
        ImageView btn_mCopie= (ImageView) convertView.findViewById(R.id.img_copied);
        btn_mCopie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Lines are copied only if the order has any; an empty order gives no toast and no
               // navigation.
               if(_listDataHeader.get(groupPosition).getmList().size()>0){
                   for(int i=0;i<_listDataHeader.get(groupPosition).getmList().size();i++){
                       // Each line gets a fresh yyyyMMddHHmmss stamp, and addDataOffline appends
                       // the index, so lines copied within one second still get distinct local
                       // ids: a stamp ending "05" with index 3 gives one ending "053".
                       Calendar c = Calendar.getInstance();
                       SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                       String currentDate = df.format(c.getTime());
                       addDataOffline(i, currentDate,groupPosition);
                   }
                   Toast.makeText(mContext,"Order has been copied",Toast.LENGTH_SHORT).show();
                   Intent i = new Intent(mContext,AddOrderListActivity.class);
                   i.putExtra("outletId", oultLetId);
                   i.putExtra("outletName", oultLetName);
                   i.putExtra("distributorId", distributorId);
                   mContext.startActivity(i);
               }

            }


        });
        return convertView;
    }

    private void addDataOffline(int i, String currentDate, int groupPosition) {
        // Passes line i's ids, names and quantity, with the stamp and index joined as a string to
        // form the local order id.
        addoffline(_listDataHeader.get(groupPosition).getmList().get(i).getParent_category_id(), _listDataHeader.get(groupPosition).getmList().get(i).getCategory_id(), _listDataHeader.get(groupPosition).getmList().get(i).getId(), _listDataHeader.get(groupPosition).getmList().get(i).getParent_category_name(), _listDataHeader.get(groupPosition).getmList().get(i).getCategory_name(), _listDataHeader.get(groupPosition).getmList().get(i).getSku_name(), _listDataHeader.get(groupPosition).getmList().get(i).getOrder_qty(), currentDate + i);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Builds an order from one line with today's date, then checks whether this outlet already has
     * the SKU. If not, it inserts it with isEdited "0", the local id, the outlet and the user id
     * from Preferences. If so, it updates that order with isEdited "1" and the outlet id.
     */
    public void addoffline(String catId, String subcatId, String SKUid, String category, String subcategory, String SKU, String quantity, String pkorderIDLocal) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss");

        // Only this second pattern is used, so the stored date reads as yyyy-MM-dd.
        df1 = new SimpleDateFormat("yyyy-MM-dd");
        String getDate = df1.format(c.getTime());

        OrderInsertModel mOrderInsertModel;

        mOrderInsertModel = new OrderInsertModel(mContext);
        mOrderInsertModel.open();

        OrderInsertModel setOrder = setOrderData(catId, subcatId, SKUid, category, subcategory, SKU, quantity, getDate);


        // The check is by outlet and SKU id, so copying the same SKU again updates the existing
        // order instead of adding a second one.
        boolean isNotSKUAdded = mOrderInsertModel.checkOrderNotAdded(oultLetId, SKUid);

		/* Insert in Order table */
        if (isNotSKUAdded) {

            setOrder.setIsEdited("0");

            // The local id and user id are set only on the insert path; the update path carries
            // the order fields and outlet only.
            setOrder.setPkOrderIdLocal(pkorderIDLocal);
            setOrder.setOutletId(oultLetId);
            setOrder.setFkUserId(Preferences.get(mContext, Preferences.KEY_USER_ID));

            OrderInsertModel mOrderInserDataModel;
            mOrderInserDataModel = new OrderInsertModel(mContext);
            mOrderInserDataModel.insert(setOrder);

        } else {
            OrderInsertModel mOrderUpdateModel;
            mOrderUpdateModel = new OrderInsertModel(mContext);
            setOrder.setIsEdited("1");
            setOrder.setOutletId(oultLetId);
            mOrderUpdateModel.updateOrder(setOrder);
        }
    }

    @NonNull
    private OrderInsertModel setOrderData(String catId, String subcatId, String SKUid, String category, String subcategory, String SKU, String quantity, String getDate) {
        // With no parent category, the line's own category moves into the category slot and the
        // subcategory fields are blank. For example, category "" with subcategory "Chips" and id 7
        // stores category "Chips", catId 7 and subcategory "". Every order starts unsent ("0")
        // with an empty remark.
        OrderInsertModel setOrder = new OrderInsertModel(mContext);


        if(category.equals("")){
            setOrder.setCategory(subcategory);
            setOrder.setSubcategory("");
            setOrder.setCatId(subcatId);
            setOrder.setSubCatId("");
        }else{
            setOrder.setCategory(category);
            setOrder.setSubcategory(subcategory);
            setOrder.setCatId(catId);
            setOrder.setSubCatId(subcatId);
        }

        setOrder.setSKU(SKU);
        setOrder.setSKUid(SKUid);
        setOrder.setDate(getDate);
        setOrder.setIsSendTOServer("0");
        setOrder.setQuantitiy(quantity);
        setOrder.setRemark("");
        return setOrder;
    }
}
