/*
 * Shows entries from a new NoticeHelper in a spaced vertical list. It toggles the divider and the
 * empty-state panel on whether there are any entries.
 */
package com.syrotro.charge.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.NoticeHelper;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.NoticeAdapter;
import com.syrotro.charge.view.adapter.SpaceItemDecoration;

//通知
public class FragmentNotice extends BaseFragment {
    @Override
    protected int getTitleStringId() {
        return 0;
    }

    @BindView(R.id.recylerView)
    public RecyclerView recyclerView;
    @BindView(R.id.line)
    public View line;
    @BindView(R.id.noRecordsRl)
    public RelativeLayout noRecordsRl;
    /**
     * A new helper is created in each initView.
     */
    NoticeHelper helper;

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(45));
        helper=new NoticeHelper();
        // For null or empty entries, the divider is hidden with INVISIBLE, which keeps its space,
        // and the empty panel stays as inflated. Otherwise the panel is removed with GONE.
        if (helper.getCollections()==null||helper.getCollections().size()==0){
            line.setVisibility(View.INVISIBLE);
        }else {
            noRecordsRl.setVisibility(View.GONE);
        }
        // The adapter is built even when the collection is null or empty, and getCollections is
        // called again here.
        recyclerView.setAdapter(new NoticeAdapter(helper.getCollections()));
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_notice;
    }
}
