/*
 * Adapts a list of numbered charging gun circles for an AdapterView, in one of two modes. Given
 * GunsInfoBean objects, each row shows the gun's gunId and is grayed when it cannot charge. Given
 * a count, it shows the plain numbers 1 to num. In either mode the row whose number is position +
 * 1 is drawn selected when it matches the selected id passed in.
 */
package com.syrotro.charge.view.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.GunInfo;
import com.syrotro.charge.view.AppContext;
import com.meldaza.webapi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeInterfaceAdapter extends BaseAdapter {
    /**
     * Holds 1..num and is used only when gunsInfo is null.
     */
    private List<Integer> datas;
    private List<GunInfo.GunsInfoBean> gunsInfo;
    /**
     * Stays 0 when the string is empty; a non-numeric string makes parseInt throw
     * NumberFormatException.
     */
    private int curSelectedGunId;

    public ChargeInterfaceAdapter(List<GunInfo.GunsInfoBean> gunId, String curSelectedGunId) {
        this.gunsInfo = gunId;
        if (!StringUtils.isEmpty(curSelectedGunId)){
            this.curSelectedGunId = Integer.parseInt(curSelectedGunId);
        }
    }

    public ChargeInterfaceAdapter(int num, String curSelectedGunId) {
        datas = new ArrayList<>();
        // For example, num 3 gives [1, 2, 3], and num 0 or less gives an empty list.
        for (int i = 1; i <= num; i++) {
            datas.add(i);
        }
        if (!StringUtils.isEmpty(curSelectedGunId)){
            this.curSelectedGunId = Integer.parseInt(curSelectedGunId);
        }
    }

    @Override
    public int getCount() {
        return gunsInfo != null ? gunsInfo.size() : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // In count mode this returns the position, not the number shown: position 0 returns 0
        // while the row shows 1.
        return gunsInfo != null ? gunsInfo.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // A new row is inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chargeinterface, null, false);
        }

        TextView tv = convertView.findViewById(R.id.chargeNumber);
        // A recycled row may still show another gun's gray or selected look.
        tv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.dark_gray));
        tv.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.shape_circle));
        if (gunsInfo != null){
            GunInfo.GunsInfoBean gunsInfoBean = gunsInfo.get(position);
            tv.setText(gunsInfoBean.gunId+"");
            // A gun for which canCharge returns false gets the gray circle.
            if (!gunsInfoBean.canCharge(gunsInfoBean)){
                tv.setBackground(ContextCompat.getDrawable(AppContext.getContext(),
                        R.drawable.shape_circle_gray));
            }
        }else {
            tv.setText(datas.get(position)+"");
        }
        // The selected gun number is matched against the number shown at the position (position
        // + 1, as in DetailActivity.onItemClick), and 0 means none.
        if (curSelectedGunId != 0 && position + 1 == curSelectedGunId){
            tv.setTextColor(ContextCompat.getColor(parent.getContext(), com.syrotro.common.R.color.white));
            tv.setBackground(ContextCompat.getDrawable(parent.getContext(),
                    com.google.zxing.R.drawable.shape_circle_blue));
        }
        return convertView;
    }
}
