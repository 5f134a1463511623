/*
 * Lists notices in a RecyclerView, inflating one item_notice row per entry and showing the
 * notice's content and time. The adapter stores the caller's list itself, not a copy. Additions or
 * removals made through that list therefore show up only after the caller notifies the adapter.
 */
package com.syrotro.charge.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrotro.charge.Charge.R;
import com.syrotro.common.dao.notice.Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder>{
    private List<Notice> datas;

    /**
     * The list must not be null, because getItemCount and onBindViewHolder read it without any
     * check.
     */
    public NoticeAdapter(List<Notice> datas) {
        this.datas = datas;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        Notice info = datas.get(position);
        // Both texts are set on every bind, so a recycled row never shows values left over from
        // another notice.
        holder.content.setText(info.getContent());
        holder.time.setText(info.getNoticeTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.content)
        public TextView content;

        @BindView(com.syrotro.common.R.id.time)
        public TextView time;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
