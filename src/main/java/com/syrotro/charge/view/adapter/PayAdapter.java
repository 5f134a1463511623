/*
 * Backs a grid of top-up amounts. Each integer in the list becomes one item_pay cell, and its
 * choiceMoney text is the amount followed by 元.
 */
package com.syrotro.charge.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.charge.Charge.R;

import java.util.List;

/**
 * The top-up grid: one button per amount, shown in yuan.
 */
public class PayAdapter extends BaseAdapter {
    private List<Integer> datas;

    public PayAdapter(List<Integer> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only its text is reset, so new and reused cells
        // show the same label.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pay, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.choiceMoney);
        // An entry of 50 gives the label 50元.
        tv.setText(datas.get(position) + "元");
        return convertView;
    }
}
