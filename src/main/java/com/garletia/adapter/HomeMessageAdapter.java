/*
 * Binds HomeMessageModel items into cardview_home_message rows of a RecyclerView, each showing an
 * outlet name, a description, a number and a time. The four text views get the Roboto Regular font
 * on every bind. Tapping a row shows a short toast through the context given to the constructor.
 * Items are read from the caller's list by position, so the row count is that list's size when
 * getItemCount is called.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garletia.R;
import com.garletia.model.HomeMessageModel;
import com.garletia.utils.FontManage;
import com.garletia.views.fragment.HomeFragment;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.DataObjectHolder>
{
    Context context;
    private List<HomeMessageModel> list = new ArrayList<>();
    private HomeFragment mFragment;

    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView outletname;
        TextView outletdsec;
        TextView txtTime, txtNumber;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);

            outletname = (TextView) itemView.findViewById(R.id.outletname);
            outletdsec = (TextView) itemView.findViewById(R.id.outletdsec);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtNumber = (TextView) itemView.findViewById(R.id.txtNumber);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);
        }
    }

    public HomeMessageAdapter(List<HomeMessageModel> getlist, Context context, HomeFragment homeFragment) {
        list = getlist;
        this.context = context;
        this.mFragment = homeFragment;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_home_message, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position)
    {
        // All four values come from the item at position and are shown as returned.
        holder.outletname.setText(list.get(position).getOutletname());
        holder.outletdsec.setText(list.get(position).getOutletdesc());
        holder.txtNumber.setText(list.get(position).getNumber());
        holder.txtTime.setText(list.get(position).getTime());

        // The font is set after the texts and on every bind, so recycled holders are restyled as
        // well.
        setTypeface(holder);

        // The listener is replaced on each bind, and the toast is shown through the adapter's
        // stored context.
        holder.relMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Clicked..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies Roboto Regular to the four text views through the application context rather than
     * the adapter's context.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.outletname);
        FontManage.setRobotoRegular(AppController.getContext(), holder.outletdsec);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtNumber);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtTime);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
