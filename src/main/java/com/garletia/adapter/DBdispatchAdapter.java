/*
 * Lists outlets in a RecyclerView using cardview_outlets rows. Each row shows the outlet name and
 * a three-line block of owner, address and mobile. Of the row's four buttons only Dispatch is
 * shown. Tapping it starts OrderDispatchingDB with the outlet's id, name, distributor id and beat
 * plan id as extras, and the values are read from the list passed to the constructor.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.DBdispatchModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.OrderDispatchingDB;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class DBdispatchAdapter extends RecyclerView.Adapter<DBdispatchAdapter.DataObjectHolder>
{
    Context context;
    private List<DBdispatchModel> list = new ArrayList<>();

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView outletName, outletDetails;
        Button btnBook, btnOderDispatch, btnView, btnDispatch;
        ImageView arrow;
        RelativeLayout relMaster;

        /**
         * Visibility is set once per holder instead of on every bind, because every row of this
         * adapter shows the same views: the details and Dispatch are visible, and Book, Order
         * Dispatch and View are gone.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            outletName = (TextView) itemView.findViewById(R.id.clientName);
            outletDetails = (TextView) itemView.findViewById(R.id.outletDetails);
            outletDetails.setVisibility(View.VISIBLE);
            btnBook = (Button) itemView.findViewById(R.id.btnBook);
            btnBook.setVisibility(View.GONE);
            btnOderDispatch = (Button) itemView.findViewById(R.id.btnOderDispatch);
            btnOderDispatch.setVisibility(View.GONE);
            btnView = (Button) itemView.findViewById(R.id.btnView);
            btnView.setVisibility(View.GONE);

            btnDispatch = (Button) itemView.findViewById(R.id.btnDispatch);
            btnDispatch.setVisibility(View.VISIBLE);

            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }

    public DBdispatchAdapter(List<DBdispatchModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_outlets, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position)
    {
        holder.outletName.setText(list.get(position).getOutlet_name());
        // Owner, address and mobile are joined with newlines. Example: owner A, address B and
        // mobile C give three lines A, B and C.
        holder.outletDetails.setText(list.get(position).getOwner_name() + "\n" + list.get(position).getAddress()
                + "\n" + list.get(position).getMobile());
        // Only the outlet name gets the Roboto font here, and the details keep the layout's font.
        FontManage.setRobotoRegular(AppController.getContext(), holder.outletName);

        // The listener is replaced on each bind and captures that bind's position.
        holder.btnDispatch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The item is read when the button is tapped, so the extras carry that item's
                // fields at that moment. The keys outletId, outletName, distributorId and
                // beatPlanId are fixed strings that a reader of the intent has to match.
                Intent intent = new Intent(context, OrderDispatchingDB.class);
                intent.putExtra("outletId", list.get(position).getId());
                intent.putExtra("outletName", list.get(position).getOutlet_name());
                intent.putExtra("distributorId",list.get(position).getDistributor_id());
                intent.putExtra("beatPlanId",list.get(position).getBeat_plan_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
