/*
 * Shows one notification card per NotificationTodayModel, with the outlet name, a description, a
 * number and a time. Views are found once when a card is inflated and are filled on every bind,
 * with the font reapplied each time. The adapter keeps the caller's list reference, so the count
 * and the content follow that list as it is when the adapter is notified.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.NotificationTodayModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class NotificationTodayAdapter extends RecyclerView.Adapter<NotificationTodayAdapter.DataObjectHolder> {
    /**
     * This empty list is replaced by the constructor argument; passing null would make
     * getItemCount throw.
     */
    private List<NotificationTodayModel> list = new ArrayList<>();
    Context context;

    public NotificationTodayAdapter(List<NotificationTodayModel> getlist, Context context) {
        this.list = getlist;
        this.context = context;
    }


    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtOutlet;
        TextView lblNotification;
        TextView lblNumber;
        TextView lblTime;
        RelativeLayout relMaster;


        public DataObjectHolder(View itemView) {
            super(itemView);
            txtOutlet = (TextView) itemView.findViewById(R.id.txtOutlet);
            lblNotification = (TextView) itemView.findViewById(R.id.lblNotification);
            lblNumber = (TextView) itemView.findViewById(R.id.lblNumber);
            lblTime = (TextView) itemView.findViewById(R.id.lblTime);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);


        }
    }

    @Override
    public NotificationTodayAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself; the
        // parent only supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_notification, parent, false);

        return new NotificationTodayAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationTodayAdapter.DataObjectHolder holder, final int position) {


        // All four fields come from the same position, so each card reflects exactly one model
        // entry.
        holder.txtOutlet.setText(list.get(position).getName());
        holder.lblNotification.setText(list.get(position).getDesc());
        holder.lblNumber.setText(list.get(position).getNumber());
        holder.lblTime.setText(list.get(position).getTime());


        // The font is set on every bind because holders are recycled across positions.
        setTypeface(holder);
        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    /**
     * Only the four text views get Roboto regular; relMaster has no text.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtOutlet);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNotification);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblNumber);
        FontManage.setRobotoRegular(AppController.getContext(), holder.lblTime);

    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it changes whenever that list changes and the
        // adapter is notified.
        return list.size();
    }


}
