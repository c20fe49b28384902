/*
 * Adapter for a RecyclerView of plain strings, one cardview_dialog row each, with each string
 * shown as it is in the name view.
 */
package com.garletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletia.R;
import com.garletia.utils.FontManage;
import com.garletia.volley.AppController;

import java.util.List;

/**
 * One plain text per row (scheme remarks, distributor names) in a picker dialog. Clicks are
 * handled by the caller's RecyclerItemClickListener.
 */
public class CardviewCommonString extends RecyclerView.Adapter<CardviewCommonString.DataObjectHolder> {

    Context context;
    /**
     * Row count and text come straight from this list; a null element shows as empty text.
     */
    private List<String> list;

    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView name;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // R.id.name must exist in cardview_dialog, otherwise binding fails on a null view.
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public CardviewCommonString(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_dialog, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.name.setText(list.get(position));
        // The regular font is set on every bind through the application context.
        FontManage.setRobotoRegular(AppController.getContext(), holder.name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
