/*
 * Lists outlets as cards, each showing distributor firm, owner, city, outlet name and mobile, plus
 * an active check box and an approval icon. Views are looked up once in DataObjectHolder.
 * onBindViewHolder fills the text, applies fonts, and sets the check box and icons from the
 * model's status and approval strings.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.OutletListSRModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class ASMOutletListAdapter extends RecyclerView.Adapter<ASMOutletListAdapter.DataObjectHolder> {

    private String LOG_TAG = "MyRecyclerViewAdapter";
    private List<OutletListSRModel> list = new ArrayList<OutletListSRModel>();


    /**
     * Holds the caller's list by reference; the RecyclerView must be notified when it changes.
     */
    public ASMOutletListAdapter(List<OutletListSRModel> getlist, Context context) {
        this.list = getlist;
        this.context=context;
    }
    Context context;
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_asm_outletlist, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        holder.tv_distributor.setText(list.get(position).getFirm_name());
        holder.tv_ownername.setText(list.get(position).getOwner_name());
        holder.tv_city.setText(list.get(position).getCity());
        holder.tv_outletname.setText(list.get(position).getOutlet_name());
        holder.tv_mobile.setText(list.get(position).getMobile());


        setTypeface(holder);

        // Only status "1" checks the box; "0" and any other value leave it unchecked. The box is
        // set in every case because holders are recycled and would otherwise keep the previous
        // row's state. getStatus must not be null, since equals is called on it.
        if(list.get(position).getStatus().equals("1")){
            holder.chk_active.setChecked(true);
        }else  if(list.get(position).getStatus().equals("0")){
            holder.chk_active.setChecked(false);
        }else{
            holder.chk_active.setChecked(false);
        }


        // Exactly one thumb icon is visible after each bind: "1" shows thumb up, while "0" or any
        // other value shows thumb down. Both visibilities are set each time so a recycled card
        // cannot show both or neither; getIs_approved must not be null.
        if(list.get(position).getIs_approved().equals("1")){
            holder.img_thumb_up.setVisibility(View.VISIBLE);
            holder.img_thumb_down.setVisibility(View.GONE);

        }else  if(list.get(position).getIs_approved().equals("0")){
            holder.img_thumb_up.setVisibility(View.GONE);
            holder.img_thumb_down.setVisibility(View.VISIBLE);

        }else{
            holder.img_thumb_up.setVisibility(View.GONE);
            holder.img_thumb_down.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Uses the application context from AppController rather than the adapter's context, and is
     * reapplied on every bind.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_distributor);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_ownername);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_city);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_outletname);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_mobile);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_distributor,tv_ownername,tv_city,tv_outletname,tv_mobile;
        ImageView img_allocatedSKU,img_thumb_up,img_thumb_down,img_edit;
        CheckBox chk_active;

        RelativeLayout relMaster;

        /**
         * Each lookup relies on the id existing in cardview_asm_outletlist; a missing id leaves
         * the field null, and its use in onBindViewHolder would then fail.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            tv_distributor=(TextView)itemView.findViewById(R.id.tv_distributor);
            tv_ownername=(TextView)itemView.findViewById(R.id.tv_ownername);
            tv_city=(TextView)itemView.findViewById(R.id.tv_city);
            tv_outletname=(TextView)itemView.findViewById(R.id.tv_outletname);
            tv_mobile=(TextView)itemView.findViewById(R.id.tv_mobile);


            img_thumb_up=(ImageView)itemView.findViewById(R.id.img_thumb_up);
            img_thumb_down=(ImageView)itemView.findViewById(R.id.img_thumb_down);
            img_edit=(ImageView)itemView.findViewById(R.id.img_edit);
            chk_active=(CheckBox)itemView.findViewById(R.id.chk_active);


            relMaster=(RelativeLayout)itemView.findViewById(R.id.relMaster);

        }


    }
}
