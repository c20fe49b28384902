/*
 * Lists SKU names in a RecyclerView, using cardview_sku_dialog rows with the layout's edit field
 * hidden. A row shows an info icon only when its SKU reports a scheme. Tapping the icon builds an
 * alert with that SKU's remarks as the message and shows it. The adapter reads the caller's list
 * directly, and it builds dialogs from the context given to the constructor, so that context has
 * to be able to host a dialog, such as an activity.
 */
package com.garletia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.SKUModelList;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class CommonSKUWitoutEditTextAdapter extends RecyclerView.Adapter<CommonSKUWitoutEditTextAdapter.DataObjectHolder>
{
    Context context;
    private List<SKUModelList> mSKUlist = new ArrayList<>();

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        LinearLayout linearMaster;
        ImageView img_info;
        /**
         * Holds the adapter position most recently bound to this holder, and is overwritten on
         * every bind.
         */
        int ref = 0;
        EditText et_value;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            et_value = (EditText) itemView.findViewById(R.id.et_value);
            // The edit field is hidden once per holder, so no row of this adapter shows an input
            // field.
            et_value.setVisibility(View.GONE);
            linearMaster = (LinearLayout) itemView.findViewById(R.id.linearMaster);
            img_info = (ImageView) itemView.findViewById(R.id.img_info);
        }
    }

    public CommonSKUWitoutEditTextAdapter(List<SKUModelList> getSKUlist,  Context context) {
        mSKUlist = getSKUlist;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_sku_dialog, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        holder.ref = position;

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows with and
        // without a scheme keep the same arrangement.
        if(mSKUlist.get(position).getIsSchemeAvaibale()){
            holder.img_info.setVisibility(View.VISIBLE);
        }else{
            holder.img_info.setVisibility(View.INVISIBLE);
        }

        // A new listener replaces the old one on each bind and captures that bind's position. A
        // recycled row therefore opens the remarks of the SKU it now shows.
        holder.img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schemeDialog(mSKUlist.get(position).getRemarks()).show();
            }
        });

        holder.name.setText(mSKUlist.get(position).getSku_name());

        FontManage.setRobotoRegular(AppController.getContext(), holder.name);

        holder.linearMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
      return mSKUlist.size();
    }

    /**
     * Builds the dialog but does not show it; the caller calls show() on the result. The title
     * comes from scheme_available and the body is msg, and both buttons only dismiss the dialog.
     */
    private AlertDialog schemeDialog(String msg){
        return new AlertDialog.Builder(context)
                .setTitle(R.string.scheme_available)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

}
