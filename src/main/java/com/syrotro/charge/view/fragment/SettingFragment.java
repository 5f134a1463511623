/*
 * Settings screen that supplies its title and the activity_setting layout to BaseFragment and
 * stores the instance returned by ServiceImpl.getInstance() during initView.
 */
package com.syrotro.charge.view.fragment;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.common.net.service.ServiceImpl;

public class SettingFragment extends BaseFragment {
    ServiceImpl service;

    @Override
    protected int getTitleStringId() {
        return R.string.title_activity_setting;
    }

    @Override
    protected void initView() {
        service = ServiceImpl.getInstance();

    }


    @Override
    protected int getResLayout() {
        return R.layout.activity_setting;
    }
}
