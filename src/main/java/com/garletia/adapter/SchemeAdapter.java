/*
 * Shows each scheme as a card with its name, remarks and end date. The end date is converted by
 * Utils.parseDateOnScheme before display, while the name and remarks are shown as stored. All
 * three views then go through FontManage.setRobotoRegular with the application context. The list
 * given to the constructor is used directly and sets the item count.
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
import com.garletia.model.SchemeModel;
import com.garletia.utils.FontManage;
import com.garletia.utils.Utils;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.DataObjectHolder> {


    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Replaced by the constructor's list; the adapter keeps no copy, so the caller notifies it
     * after changes.
     */
    private List<SchemeModel> list = new ArrayList<>();
    Context context;

    public SchemeAdapter(List<SchemeModel> getlist, Context context) {
        list = getlist;
        this.context = context;
    }

    @Override
    public SchemeAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_scheme, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // Only the end date is reformatted; what it shows depends on what Utils.parseDateOnScheme
        // returns for the stored value.
        holder.txtEndDate.setText(Utils.parseDateOnScheme(list.get(position).getEnd_date()));
        holder.txtSchemeName.setText(list.get(position).getScheme_name());
        holder.txtremark.setText(list.get(position).getRemarks());
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtEndDate);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtSchemeName);
        FontManage.setRobotoRegular(AppController.getContext(), holder.txtremark);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the three text views found in cardview_scheme, so each bind only sets their text.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView txtEndDate, txtremark, txtSchemeName;
        RelativeLayout relMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);

            txtEndDate = (TextView) itemView.findViewById(R.id.txtEndDate);
            txtremark = (TextView) itemView.findViewById(R.id.txtremark);
            txtSchemeName = (TextView) itemView.findViewById(R.id.txtSchemeName);
            relMaster = (RelativeLayout) itemView.findViewById(R.id.relMaster);

        }
    }


}
