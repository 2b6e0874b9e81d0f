/*
 * RecyclerView asks getItemCount for the number of rows, builds holders with onCreateViewHolder,
 * and fills them by position from appsList in onBindViewHolder. The list is kept by reference, not
 * copied.
 */
package com.lorvevio.donttouche.myphone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per installed app: icon, name and package. Tapping a row opens the app through
 * startNewActivity of the KidsActivity_Apps that made this adapter.
 */
public class My_Apps_Adapter extends RecyclerView.Adapter<My_Apps_Adapter.ViewHolder> {

    /**
     * Must be a KidsActivity_Apps: a tap casts it to reach startNewActivity, and any other context
     * fails there with ClassCastException.
     */
    Context context;
    List<My_App_List_Items> appsList;

    public My_Apps_Adapter(Context context, List<My_App_List_Items> appsList) {
        this.context = context;
        this.appsList = appsList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView app_icon;
        TextView app_name, app_package;

        ViewHolder(View view) {
            super(view);
            app_icon = view.findViewById(R.id.app_icon);
            app_name = view.findViewById(R.id.app_name);
            app_package = view.findViewById(R.id.app_package);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.installed_app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final My_App_List_Items item = appsList.get(position);
        holder.app_icon.setImageDrawable(item.icon);
        holder.app_name.setText(item.name);
        holder.app_package.setText(item.packageName);
        // A new listener is set on every bind because holders are recycled across positions. The
        // captured final item ties each tap to the row currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KidsActivity_Apps) context).startNewActivity(context, item.packageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }
}
