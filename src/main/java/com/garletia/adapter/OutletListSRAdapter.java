/*
 * Lists outlets as cards, showing name, city, address and an approval status derived from
 * is_approved. Each bind maps the status code to a colored label and shows the edit control only
 * when the logged-in user created the outlet and approval is still pending. Tapping edit packs the
 * outlet's fields into an Intent and starts UpdateOutletActivity. The list is the caller's
 * reference, and a position captured in a listener stays valid only while that list is unchanged.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.OutletListSRModel;
import com.garletia.utils.FontManage;
import com.garletia.utils.Preferences;
import com.garletia.views.activity.UpdateOutletActivity;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class OutletListSRAdapter extends RecyclerView.Adapter<OutletListSRAdapter.DataObjectHolder> {
    String sdate;
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced by the constructor argument; a null list makes getItemCount throw.
     */
    private List<OutletListSRModel> list = new ArrayList<>();
    Context context;

    public OutletListSRAdapter(List<OutletListSRModel> getlist, Context context) {
        this.list = getlist;
        this.context = context;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView outletName;
        TextView status;
        TextView city;
        TextView address;
        RelativeLayout relMaster;
        ImageView arrow;
        LinearLayout ll_edit;


        public DataObjectHolder(View itemView) {
            super(itemView);
            outletName = (TextView) itemView.findViewById(R.id.outletName);
            status = (TextView) itemView.findViewById(R.id.status);
            city = (TextView) itemView.findViewById(R.id.city);
            address = (TextView) itemView.findViewById(R.id.address);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
            // The edit container is a field of its own because binding toggles its visibility and
            // attaches the click listener to it.
            ll_edit = (LinearLayout) itemView.findViewById(R.id.ll_edit);

        }
    }

    @Override
    public OutletListSRAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_outletlist_by_sr, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(OutletListSRAdapter.DataObjectHolder holder, final int position) {

        holder.outletName.setText(list.get(position).getOutlet_name());
        holder.city.setText(list.get(position).getCity());
        holder.address.setText(list.get(position).getAddress());

        FontManage.setRobotoRegular(AppController.getContext(), holder.outletName);
        FontManage.setRobotoRegular(AppController.getContext(), holder.address);
        FontManage.setRobotoRegular(AppController.getContext(), holder.city);

        // is_approved is compared as a string: "0" is pending in red, "1" is approved in green,
        // "-1" is disapproved in red, and any other value shows "NA" in black. A null is_approved
        // would throw at this equals call.
        if (list.get(position).getIs_approved().equals("0")) {
            holder.status.setText(context.getResources().getString(R.string.pendingfromRSM));
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        } else if (list.get(position).getIs_approved().equals("1")) {
            holder.status.setText(context.getResources().getString(R.string.approved));
            holder.status.setTextColor(context.getResources().getColor(R.color.green));

        } else if (list.get(position).getIs_approved().equals("-1")) {
            holder.status.setText(context.getResources().getString(R.string.disapproved));
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.status.setText("NA");
            // Every branch also sets the text color, so a recycled card never keeps the color from
            // its previous outlet.
            holder.status.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Only the creator may edit an outlet, and only while it is still pending
        if (list.get(position).getCreated_by().equals(Preferences.get(context, Preferences.KEY_USER_ID))) {
            // Reached only when created_by equals the stored user id, and only a pending status of
            // "0" shows the edit control here.
            if (list.get(position).getIs_approved().equals("0")) {
                holder.ll_edit.setVisibility(View.VISIBLE);
            } else {
                holder.ll_edit.setVisibility(View.GONE);
            }
        } else {
            // Outlets created by another user always hide the edit control, and setting GONE on
            // each bind clears the state a recycled card had before.
            holder.ll_edit.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, and it reads the item at the final position
        // captured for this bind.
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The extra keys are plain strings, so they must match the keys the update screen
                // reads; an extra put twice under the same key is kept only once, with its last
                // value.
                Intent i = new Intent(context, UpdateOutletActivity.class);
                i.putExtra("id",list.get(position).getId());
                i.putExtra("address",list.get(position).getAddress());
                i.putExtra("city",list.get(position).getCity());
                i.putExtra("mobile",list.get(position).getMobile());
                i.putExtra("outlet_name",list.get(position).getOutlet_name());
                i.putExtra("owner_name",list.get(position).getOwner_name());
                i.putExtra("latitude",list.get(position).getLatitude());
                i.putExtra("longitude",list.get(position).getLongitude());
                i.putExtra("email",list.get(position).getEmail());
                i.putExtra("pin_code",list.get(position).getPincode());
                i.putExtra("outlet_type_id",list.get(position).getOutlet_type_id());
                i.putExtra("outlet_image",list.get(position).getOutlet_image());
                i.putExtra("outlet_image",list.get(position).getOutlet_image());
                i.putExtra("state_id",list.get(position).getState_id());
                i.putExtra("region_id",list.get(position).getRegion_id());
                i.putExtra("country_id",list.get(position).getCountry_id());
                // The activity is started from the adapter's context, so the update screen opens
                // on top of whichever screen built this adapter.
                context.startActivity(i);

            }
        });


    }


    @Override
    public int getItemCount() {
        // The count is read from the live list, so adding or removing outlets changes it once the
        // adapter is notified.
        return list.size();
    }


}
