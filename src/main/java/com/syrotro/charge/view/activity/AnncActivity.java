/*
 * Shows two tabs, announcement updates and system messages, and backs each tab with a fragment in
 * a swipeable pager. onCreate inflates the layout, binds the views through ButterKnife, sets the
 * title and then builds the tabs, so the bound fields exist before initView uses them. The back
 * button finishes the activity, and onDestroy releases the bindings.
 */
package com.syrotro.charge.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.adapter.TabFragmentAdapter;
import com.syrotro.charge.view.fragment.FragmentDynamic;
import com.syrotro.charge.view.fragment.FragmentNotice;

import java.util.ArrayList;
import java.util.List;

public class AnncActivity extends AppCompatActivity {

    private Unbinder bind;


    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.viewPage)
    public ViewPager viewPage;
    @BindView(R.id.topbar_title)
    public TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_annc, null, false);
        setContentView(view);


        // Binding has to follow setContentView, because ButterKnife looks up the ids in the
        // activity's content view.
        bind = ButterKnife.bind(this);

        title.setText(R.string.title_my_dynamic);
        initView();

    }

    protected void initView() {
        List<String> tabList = new ArrayList<>();
        // Order matters: the adapter receives these titles and the fragments below as parallel
        // lists, so index 0 goes with FragmentDynamic and index 1 with FragmentNotice.
        tabList.add("公告动态");
        tabList.add("系统消息");

        //设置tablayout 居中展示
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //设置名称数据
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        //Fragment数据
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new FragmentDynamic());
        listFragment.add(new FragmentNotice());
        //适配器
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), listFragment, tabList);
        //viewpager加载适配器
        viewPage.setAdapter(fragmentAdapter);
        // setupWithViewPager fills the tab strip from the adapter, so the two tabs added above are
        // replaced rather than duplicated.
        tabLayout.setupWithViewPager(viewPage);


    }

    @OnClick({R.id.topbar_back})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.topbar_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // bind stays null if onCreate stopped before binding. unbind nulls the three fields and
        // removes the back listener.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroy();

    }
}
