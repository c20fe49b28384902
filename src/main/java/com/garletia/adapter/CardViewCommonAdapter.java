/*
 * Binds a single name per row from whichever of the three lists the mode number selects, all rows
 * using the same cardview_dialog layout. getItemCount and onBindViewHolder branch on the same
 * mode, so only the selected list is ever read and the other two may be null.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.model.AddCategoryModel;
import com.garletia.model.SKUModelList;
import com.garletia.model.SubcategoryModel;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.List;

/**
 * Picker rows for one of three lists, chosen by isSelected: 1 categories, 2 subcategories, 3 SKUs.
 * Rows keep list order, because the caller's RecyclerItemClickListener indexes the same list by
 * position. The lists are the caller's own instances.
 */
public class CardViewCommonAdapter extends RecyclerView.Adapter<CardViewCommonAdapter.DataObjectHolder> {

    Context context;
    /**
     * Fixed at construction; any value other than 1, 2 or 3 gives zero rows, so nothing is ever
     * bound.
     */
    private int isSelected;
    private List<AddCategoryModel> mCatList;
    private List<SubcategoryModel> mSubCatList;
    private List<SKUModelList> mSKUList;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // R.id.name must exist in cardview_dialog, otherwise name stays null and binding
            // fails.
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public CardViewCommonAdapter(int isSelected, List<AddCategoryModel> catList, List<SubcategoryModel> subCatList, List<SKUModelList> skuList, Context context) {
        this.isSelected = isSelected;
        mCatList = catList;
        mSubCatList = subCatList;
        mSKUList = skuList;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_dialog, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Example: mode 2 with three subcategories gives three rows, and row 1 shows the second
        // subcategory's name.
        if (isSelected == 1) {
            holder.name.setText(mCatList.get(position).getCat_name());
        } else if (isSelected == 2) {
            holder.name.setText(mSubCatList.get(position).getSubcategory_name());
        } else if (isSelected == 3) {
            holder.name.setText(mSKUList.get(position).getSku_name());
        }
        // The font is set on each bind rather than once in the holder, using the application
        // context rather than the adapter's context.
        FontManage.setRobotoRegular(AppController.getContext(), holder.name);
    }

    @Override
    public int getItemCount() {
        if (isSelected == 1) {
            return mCatList.size();
        } else if (isSelected == 2) {
            return mSubCatList.size();
        } else if (isSelected == 3) {
            return mSKUList.size();
        }
        // Reached only for a mode outside 1 to 3.
        return 0;
    }
}
