/*
 * Shows one row per SKU with its name, an editable order quantity, and an info icon that appears
 * only when the SKU has a scheme. A TextWatcher writes typed quantities back into the shared
 * SKUModelList entries, so whoever holds the list reads the order values from it. Tapping the info
 * icon collects the remarks of that SKU's schemes. It passes them, with the row position, to
 * AddOrderListActivity.showScheme, so the context must be that activity.
 */
package com.garletia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.SKUModelList;
import com.garletia.model.SchemeModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.AddOrderListActivity;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class CardViewCommonSKUAdapter extends RecyclerView.Adapter<CardViewCommonSKUAdapter.DataObjectHolder> {
    /**
     * The constructor replaces this with the caller's list, so quantities typed in rows land in
     * the caller's objects.
     */
    private List<SKUModelList> mSKUlist = new ArrayList<SKUModelList>();
    Context context;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name;
        EditText et_value;
        LinearLayout linearMaster;
        ImageView img_info;
        /**
         * The position this holder was last bound to; the text watcher writes into the entry at
         * ref, which follows rebinding, not into the position captured when it was added.
         */
        int ref =0;
        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            et_value = (EditText) itemView.findViewById(R.id.et_value);
            linearMaster = (LinearLayout) itemView.findViewById(R.id.linearMaster);
            img_info  = (ImageView) itemView.findViewById(R.id.img_info);
        }
    }

    public CardViewCommonSKUAdapter(List<SKUModelList> getSKUlist,Context context) {
        mSKUlist = getSKUlist;
        this.context=context;

    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_sku_dialog, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.ref = position;
        // INVISIBLE keeps the icon's space in the row layout whether or not the SKU has a scheme.
        if(mSKUlist.get(position).getIsSchemeAvaibale())
            holder.img_info.setVisibility(View.VISIBLE);
        else
            holder.img_info.setVisibility(View.INVISIBLE);

        holder.img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> mlist = new ArrayList<String>();
                // An SKU with an empty scheme list sends an empty remark list.
                if (mSKUlist.size() > 0)
                    for(int i=0;i<mSKUlist.get(position).getmSchemeList().size();i++){
                        mlist.add(mSKUlist.get(position).getmSchemeList().get(i).getRemarks());
                    }
               ((AddOrderListActivity) context).showScheme(mlist,position);
            }
        });
        holder.name.setText(mSKUlist.get(position).getSku_name());
        // A recycled row shows this SKU's quantity, not the one typed for the SKU it showed before.
        // The untouched "0" shows as the hint; the watchers store what the field shows, so the
        // entry's own value is put back after.
        String orderValue = mSKUlist.get(position).getOrderValue();
        holder.et_value.setText("0".equals(orderValue) ? "" : orderValue);
        mSKUlist.get(position).setOrderValue(orderValue);
        FontManage.setRobotoRegular(AppController.getContext(),holder.name);
        // A listener that does nothing still makes the row clickable, so taps on the row are
        // consumed there.
        holder.linearMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.et_value.addTextChangedListener(new TextWatcher()  {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Stores the field's text as the order value, e.g. "12"; a cleared field
                    // stores "". Errors are printed rather than thrown, so typing never ends in a
                    // crash.
                    mSKUlist.get(holder.ref).setOrderValue(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mSKUlist.size();
    }

    /**
     * Builds, without showing, a dialog titled with the scheme string and the given message; both
     * buttons only dismiss it.
     */
    private AlertDialog schemeDialog(String msg) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.scheme_available)
                .setMessage(msg)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                               dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }
                )
                .create();
    }

}
