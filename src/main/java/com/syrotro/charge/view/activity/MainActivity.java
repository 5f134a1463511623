/*
 * Hosts the main screen with a bottom tab bar over a fragment container. onCreate inflates and
 * binds the layout, creates a FragmentStackManager on frameContainer, shows MapFragment first and
 * registers with the EventBus. onClick first restores the tab recorded in id to its unselected
 * look through clearImageView, then switches fragments and highlights the tapped tab; the scan
 * button instead goes to login or, once the camera permission is granted, to the scan screen. The
 * back key exits only on a second press within two seconds, and onReceiver caches the latest
 * location sent by a fragment.
 */
package com.syrotro.charge.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.eventbus.EventBus;
import com.syrotro.charge.eventbus.UIEvent;
import com.syrotro.charge.eventbus.UIEventHandler;
import com.syrotro.charge.model.FragmentStackManager;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.fragment.CollectionFragment;
import com.syrotro.charge.view.fragment.MapFragment;
import com.syrotro.charge.view.fragment.PersonalFragment;

public class MainActivity extends AppCompatActivity implements UIEventHandler {

    @BindView(R.id.frameContainer)
    public FrameLayout frameContainer;


    @BindView(R.id.iv_charge)
    public ImageView iv_charge;

    @BindView(R.id.tv_charge)
    public TextView charge_tv;

    @BindView(R.id.iv_collection)
    public ImageView iv_collection;

    @BindView(R.id.collection_tv)
    public TextView collection_tv;

    @BindView(R.id.my_tv)
    public TextView my_tv;

    @BindView(R.id.iv_my)
    public ImageView iv_my;

    public LatLng curLatLng;


    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to resume the
     * scan flow.
     */
    private final int REQUEST_CODE_CAMERA = 0X1;
    FragmentStackManager stackManager;
    /**
     * Id of the currently highlighted tab, read by clearImageView; -1 means no tab was tapped yet
     * and is reset the same way as the charge tab.
     */
    int id = -1;
    Unbinder bind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and bound as a view before setContentView, so the
        // returned Unbinder can be released in onDestroy.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_demo, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        stackManager = new FragmentStackManager(getSupportFragmentManager(), R.id.frameContainer);
        stackManager.replaceFragment(new MapFragment());
        EventBus.getInstance().register(this);
    }

    @OnClick({R.id.charge, R.id.collection_tab, R.id.personal_info,R.id.scanCharge})
    public void onClick(View view) {
        // Runs before the switch so the old highlight is cleared even when the same tab is tapped
        // again.
        clearImageView();
        switch (view.getId()) {
            case R.id.charge:
                // The charge tab clears the fragment back stack instead of adding a fragment like
                // the other two tabs.
                stackManager.clearFragmentBackStack();
                iv_charge.setImageResource(R.drawable.charged);
                charge_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                id = R.id.charge;
                break;
            case R.id.collection_tab:
                stackManager.singleAddFragment(new CollectionFragment());
                iv_collection.setImageResource(R.drawable.favorited);
                collection_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                id = R.id.collection_tab;
                break;
            case R.id.personal_info:
                stackManager.singleAddFragment(new PersonalFragment());
                iv_my.setImageResource(R.drawable.my_selected3);
                my_tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                id = R.id.personal_info;
                break;
            case R.id.scanCharge:

                //判断用户
                if(!AppContext.isLogined) {
                    // Users who are not logged in go to login and the camera permission is not
                    // checked.
                    Router.goToLogin(this);
                }else{
                    checkPermission();
                }

               break;
        }
    }

    /**
     * 检查相机权限
     */
    private void checkPermission(){
        // If the permission is already granted the scan screen opens at once; otherwise the
        // request result arrives in onRequestPermissionsResult, which opens the scan screen there.
        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA);
        } else {
            Router.goToScan(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // An empty grantResults array, which Android returns when the request is
                // cancelled, is treated the same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "您拒绝了相机权限，扫码无法正常使用", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Router.goToScan(this);
                }
                break;
        }
    }

    /**
     * Only the tab recorded in id is reset; for example, after the collection tab was tapped, id
     * is collection_tab and only its icon and text colour go back to the unselected look.
     */
    public void clearImageView() {
        switch (id) {
            case -1:
            case R.id.charge:
                iv_charge.setImageResource(R.drawable.charge);
                charge_tv.setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
                break;
            case R.id.collection_tab:
                iv_collection.setImageResource(R.drawable.favorites);
                collection_tv.setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
                break;
            case R.id.personal_info:
                iv_my.setImageResource(R.drawable.my2);
                my_tv.setTextColor(ContextCompat.getColor(this, R.color.tabcolor));
                break;
        }

    }

    long lastTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // lastTime starts at 0, so the first press always shows the toast; a second press within
        // 2000 ms, such as at 1500 ms after the first, clears the service context, finishes the
        // activity and ends the process.
        if (System.currentTimeMillis() - lastTime < 2000) {
            AppContext.getService().clearContext();
            finish();
            System.exit(0);

        } else {
            AppContext.showToast("再按一次退出" + getString(R.string.app_name));
            lastTime = System.currentTimeMillis();
        }
        // Returning true consumes the back key so the default back handling never runs.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told about each resume and pause of this screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate never reached the bind call.
        if (bind != null) {
            bind.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiver(UIEvent event) {
        switch (event.eventType) {
            // current location update
            case UIEvent.FRAGMENT_POSITION:
                // The event content is cast to LatLng and replaces the previous location; other
                // event types are ignored.
                curLatLng = (LatLng) event.content;
                break;
        }
    }
}
