/*
 * Lists team members by name and mobile number and lets each card drill further into that member.
 * Tapping the name opens TeamListActivity for the member unless their role is "6". The dashboard
 * and KPI tiles push DashboardFragment or ASMMyKpiFragment into R.id.frame. All three paths pass
 * the same user_id, user_name and role_id values from the model.
 */
package com.garletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.ListModel;
import com.garletia.utils.FontManage;
import com.garletia.views.activity.TeamListActivity;
import com.garletia.views.fragment.ASMMyKpiFragment;
import com.garletia.views.fragment.DashboardFragment;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class AsmSRListAdapter extends RecyclerView.Adapter<AsmSRListAdapter.DataObjectHolder> {

    private String LOG_TAG = "MyRecyclerViewAdapter";
    private List<ListModel> list = new ArrayList<ListModel>();


    /**
     * The context is used both to start activities and, cast to FragmentActivity, to reach the
     * fragment manager, so it must be a FragmentActivity for the tiles to work.
     */
    public AsmSRListAdapter(List<ListModel> getlist, Context context) {
        this.list = getlist;
        this.context=context;
    }
    Context context;
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_asm_sr_list, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_mobile.setText(list.get(position).getMobile());




        setTypeface(holder);

        // Listeners are attached on every bind and capture this bind's position, but the model is
        // read at click time. If the list changes without the adapter rebinding, a click could
        // pick another member or go out of range.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members with role "6" have no team list to open
                if(!list.get(position).getRole_id().equals("6")){
                    Intent i = new Intent(context, TeamListActivity.class);
                    i.putExtra("role_id",list.get(position).getRole_id());
                    i.putExtra("user_id",list.get(position).getId());
                    i.putExtra("user_name",list.get(position).getName());

                    context.startActivity(i);
                }

            }
        });
        holder.rel_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment is added on top of whatever is in R.id.frame rather than replacing
                // it, and the back-stack entry lets Back remove it and show the previous screen
                // again.
                Fragment fragment= new DashboardFragment();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", list.get(position).getId());
                bundle.putString("user_name", list.get(position).getName());
                bundle.putString("role_id", list.get(position).getRole_id());

                fragment.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its state, at the cost that it may be lost if that state is later
                // restored.
                fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("BackToPreviousFragment").commitAllowingStateLoss();
            }
        });
        holder.rel_kpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same transaction as the dashboard tile, with the KPI fragment in its place and
                // receiving identical arguments.
                Fragment fragment= new ASMMyKpiFragment();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", list.get(position).getId());
                bundle.putString("user_name", list.get(position).getName());
                bundle.putString("role_id", list.get(position).getRole_id());




                fragment.setArguments(bundle);
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                fragmentManager.beginTransaction().add(R.id.frame, fragment).addToBackStack("BackToPreviousFragment").commitAllowingStateLoss();
            }
        });


    }

    /**
     * Only name and mobile get the font; the tiles are left as the layout defines them.
     */
    private void setTypeface(DataObjectHolder holder) {
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_name);
        FontManage.setRobotoRegular(AppController.getContext(), holder.tv_mobile);


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_mobile;

        RelativeLayout relMaster,rel_dashboard,rel_kpi;

        public DataObjectHolder(View itemView) {
            super(itemView);

            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_mobile=(TextView)itemView.findViewById(R.id.tv_mobile);


            relMaster=(RelativeLayout)itemView.findViewById(R.id.relMaster);
            rel_dashboard=(RelativeLayout)itemView.findViewById(R.id.rel_dashboard);
            rel_kpi=(RelativeLayout)itemView.findViewById(R.id.rel_kpi);


        }


    }
}
