/*
 * Shows one of four lists as rows of names in a RecyclerView, with each row inflated from
 * cardview_dialog. An integer mode passed to the constructor chooses the list that is read: 1 for
 * states, 2 for outlet types, 3 for distributors and 4 for areas. onBindViewHolder and
 * getItemCount branch on the same mode, so the row count and the row text come from the same list.
 * Any other mode gives zero rows. The lists are kept as the references passed in, so the adapter
 * reads the caller's own lists.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.AreaModel;
import com.garletia.model.DistributorModel;
import com.garletia.model.OutletTypeModel;
import com.garletia.model.StateModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.DataObjectHolder>
{
    Context context;
    private String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Each list is replaced by the caller's list in the constructor. Only the list that matches
     * isSelected is ever read, so the other three may be passed as null.
     */
    private List<StateModel> mStatelist  = new ArrayList<>();
    private List<OutletTypeModel> mOutletTypelist = new ArrayList<>();
    private List<DistributorModel> mGetDistlist = new ArrayList<>();
    private List<AreaModel> mGetArealist = new ArrayList<>();

    /**
     * Source selector with values 1 to 4. It is set once in the constructor, and nothing in this
     * class changes it afterwards.
     */
    private int isSelected;

    /**
     * Caches the name text, radio button and container of one row, found by id when the holder is
     * created.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        RadioButton RadioButton;
        LinearLayout linearMaster;

        public DataObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            RadioButton = (RadioButton) itemView.findViewById(R.id.RadioButton);
            linearMaster = (LinearLayout) itemView.findViewById(R.id.linearMaster);
        }
    }

    public CommonAdapter(int isSelected, List<StateModel> getStatelist, List<OutletTypeModel> getOTlist, List<DistributorModel> getDistlist,List<AreaModel> getArealist, Context context) {
        mStatelist = getStatelist;
        mOutletTypelist = getOTlist;
        this.context = context;
        this.isSelected = isSelected;
        mGetDistlist = getDistlist;
        mGetArealist = getArealist;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_dialog, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // isSelected picks which list supplies the row text
        if(isSelected == 1){
            holder.name.setText(mStatelist.get(position).getState_name());
        }else if(isSelected == 2){
            holder.name.setText(mOutletTypelist.get(position).getType_name());
        }else if(isSelected == 3){
            // Example: with mode 3 and position 2, the row shows getName() of the third
            // distributor.
            holder.name.setText(mGetDistlist.get(position).getName());
        }else if(isSelected == 4){
            holder.name.setText(mGetArealist.get(position).getArea_name());
        }
        // The font is applied on every bind through the application context, so a recycled holder
        // gets it too.
        FontManage.setRobotoRegular(AppController.getContext(), holder.name);

        holder.linearMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // This must follow the same branching as onBindViewHolder. A mode outside 1 to 4 returns
        // 0, so bind never runs and no list is touched.
        if (isSelected == 1) {
            return mStatelist.size();
        } else if(isSelected == 2) {
            return mOutletTypelist.size();
        } else if (isSelected == 3) {
            return mGetDistlist.size();
        } else if (isSelected == 4) {
            return mGetArealist.size();
        }else{
            return 0;
        }
    }
}
