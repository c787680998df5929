/*
 * ListView adapter that shows each LV_Item as a row of four text views: Field, Value, ID1 and ID2.
 * getView reuses a recycled row when the list supplies one. The looked-up views are kept in a
 * DataHolder stored as the row's tag, so findViewById runs only when a new row is inflated.
 */
package com.pellania.e_paycheck;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class Payment_Adapter extends ArrayAdapter<LV_Item> {
    Context context;
    int ResID;
    /**
     * The same list is passed to super, so getCount and the positions used in getView refer to the
     * same items.
     */
    List<LV_Item> data = null;

    public Payment_Adapter(Context context, int resID, List<LV_Item> data) {
        super(context, resID, data);
        this.context = context;
        this.ResID = resID;
        this.data = data;
    }

    @Override
    public View getView(int posisi, View view, ViewGroup parent) {
        View row = view;
        DataHolder holder = null;
        if (row == null) {
            // The cast requires the adapter to be built with an Activity as its context; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // The parent is passed so the row gets its layout parameters, while false leaves
            // attaching the row to the ListView.
            row = inflater.inflate(ResID, parent, false);

            holder = new DataHolder();
            holder.TV_Field = row.findViewById(R.id.textView_LayoutListView_Field);
            holder.TV_Value = row.findViewById(R.id.textView_LayoutListView_Value);
            holder.TV_ID1 = row.findViewById(R.id.textView_LayoutListview_ID1);
            holder.TV_ID2 = row.findViewById(R.id.textView_LayoutListview_ID2);

            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        // All four views are set on every call, because a recycled row still shows the item it
        // held before.
        LV_Item item = data.get(posisi);
        holder.TV_Field.setText(item.Field);
        holder.TV_Value.setText(item.Value);
        holder.TV_ID1.setText(item.ID1);
        holder.TV_ID2.setText(item.ID2);

        return row;
    }

    static class DataHolder {
        TextView TV_Field;
        TextView TV_Value;
        TextView TV_ID1;
        TextView TV_ID2;
    }

}
