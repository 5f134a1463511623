/*
 * RecyclerView adapter for announcements. Each row shows the title, the content converted from
 * HTML to plain text with line breaks removed, and the creation time. Views are found through the
 * generated ButterKnife binder when a holder is created.
 */
package com.syrotro.charge.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrotro.charge.Charge.R;
import com.meldaza.webapi.mt.v1.retListAnnc;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.DynamicViewHolder> {
    /**
     * The caller's list is kept by reference, and getItemCount reads its current size.
     */
    private List<retListAnnc.ListAnnc> retSysInfo;

    public DynamicAdapter(List<retListAnnc.ListAnnc> retSysInfo) {
        this.retSysInfo = retSysInfo;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dynamic, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        retListAnnc.ListAnnc sysInfo = retSysInfo.get(position);
        holder.title.setText(sysInfo.getTitle());
        // Html.fromHtml turns markup into styled text; toString drops the styling, and the
        // newlines are removed, so "a\nb" shows as "ab" on one line.
        Spanned spanned = Html.fromHtml(sysInfo.getContent());
        String content = "";
        // content stays "" when there is no parsed result.
        if (spanned != null){
             content = spanned.toString().replace("\n", "");
        }
        holder.content.setText(content);
        holder.createTime.setText(sysInfo.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return retSysInfo.size();
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        /**
         * title uses the common module's id, and the other two use the app's R.
         */
        @BindView(com.syrotro.common.R.id.title) public TextView title;
        @BindView(R.id.content) public TextView content;
        @BindView(R.id.createTime) public TextView createTime;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
