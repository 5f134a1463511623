/*
 * Shows the About page and fills its version label in initView with the current app version from
 * VersionManager.
 */
package com.syrotro.charge.view.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.VersionManager;
import com.syrotro.charge.view.BaseFragment;

public class FragmentAbout extends BaseFragment {

	@BindView(R.id.curVersion)
	public TextView curVersion;
	
	@Override
	protected int getTitleStringId() {
		return R.string.title_fragment_about;
	}

	@Override
	protected void initView() {
		// Formatting with %s turns the returned value into text, and a null value prints as the
		// word null.
		curVersion.setText(String.format("%s", VersionManager.getCurAppVer()));
	}

	@Override
	protected int getResLayout() {
		return R.layout.fragment_about;
	}
}
