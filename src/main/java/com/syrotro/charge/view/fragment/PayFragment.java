/*
 * Lets the user pick a top-up amount and a payment channel, then requests payment data from the
 * charge gateway and hands it to Pingpp. Grid item clicks set curVal and highlight the picked
 * cell, and the two channel views set curChannel. The pay button calls charge, which goes ahead
 * only once both values are set.
 */
package com.syrotro.charge.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.BaseFragment;
import com.syrotro.charge.view.adapter.PayAdapter;
import com.syrotro.common.DefaultSubscription;
import com.syrotro.common.bean.PayCharge;
import com.syrotro.common.net.service.ServiceImpl;
import com.pingplusplus.android.Pingpp;
import com.meldaza.webapi.charge.v1.RetGetOrder;
import com.meldaza.webapi.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    /**
     * Channel codes sent to the gateway in PayCharge.
     */
    private  static final String CHANNEL_ALIPAY="alipay";
    private  static final String CHANNEL_WECHAT="wx";
    @BindView(R.id.weixinIv)
    public ImageView weixinIv;
    @BindView(R.id.alipayIv)
    public ImageView alipayIv;
    @BindView(R.id.recylerView)
    public GridView recyclerView;
    @BindView(R.id.money)
    public TextView money;
    private List<Integer> choiceMoney;
    private String curChannel;
    ImageView curSelected;
    RadioButton curSelect;
    ServiceImpl.ChargeGateWay gateWay;
    private TextView selectedBtn;
    //金额  单位分
    int curVal=-1;

    @Override
    protected int getTitleStringId() {
        return R.string.title_paying;
    }

    @Override
    protected void initView() {
        gateWay=AppContext.getChargeGateWay();
        // Amounts in yuan, in grid order; a grid position maps straight to an index in this list.
        choiceMoney= Arrays.asList(10,20,30,50,100,200);
        recyclerView.setAdapter(new PayAdapter(choiceMoney));
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragmen_paying;
    }

    @OnClick({R.id.payBtn, R.id.weixin, R.id.alipay})
    public void onClick(View view) {
        // The previous channel marker is reset only when the clicked view is a RelativeLayout,
        // before the switch below marks the new one.
        if(curSelected!=null&&view instanceof RelativeLayout){
            curSelected.setImageResource(R.drawable.circle);
        }
        if(curSelect!=null&&view instanceof RadioButton){
            curSelect.setBackground(getDrawableRes(R.drawable.shape_button_pay));
        }
        switch (view.getId()){
            case R.id.weixin:
                curChannel=CHANNEL_WECHAT;
                weixinIv.setImageResource(R.drawable.circle_selected);
                curSelected=weixinIv;
                break;
            case R.id.alipay:
                curChannel=CHANNEL_ALIPAY;
                alipayIv.setImageResource(R.drawable.circle_selected);
                curSelected=alipayIv;
                break;
            case R.id.payBtn:
                charge();
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Restores the white style of the previously picked cell before highlighting the new one,
        // so only one amount looks selected.
        if(selectedBtn!=null){
            selectedBtn.setBackground(getDrawableRes(R.drawable.shape_button_white_solid));
            selectedBtn.setTextColor(getColorRes(com.syrotro.common.R.color.textcolor));
        }
        selectedBtn = view.findViewById(R.id.choiceMoney);
        selectedBtn.setTextColor(getColorRes(com.syrotro.common.R.color.white));
        selectedBtn.setBackgroundColor(getColorRes(com.syrotro.common.R.color.main_color));
        // Example: position 3 gives 50, the label reads 50 yuan, then curVal becomes 5000. The
        // label must be set before the multiplication.
        curVal = choiceMoney.get(position);
        money.setText(String.format("金额：%s元",curVal));
        curVal*=100;
    }
    public void charge(){
      // -1 means no amount has been picked yet; after any grid tap it stays a positive value.
      if(curVal==-1){
          AppContext.showToast(R.string.hint_input_number);
      }else if (StringUtils.isEmpty(curChannel)){
          AppContext.showToast("请选择支付方式");
      }else {
          showProgressDialog("正在获取支付信息");
          PayCharge charge = new PayCharge();
          // The money is sent as a string of the cent value, such as "5000", and the body text
          // repeats that same cent figure.
          charge.setMoney(""+curVal);
          charge.setChannel(curChannel);
          charge.setBody("支付充值金额"+curVal);
          compositeSubscription.add(gateWay.getCharge(charge).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new DefaultSubscription<RetGetOrder>() {
                      @Override
                      protected void success(RetGetOrder retGetOrder) {
                          // Pingpp receives the gateway's charge data and runs the payment in the
                          // host activity; the order id is saved through AppContext.putString
                          // under the key "orderId".
                          Pingpp.createPayment(getActivity(),retGetOrder.getChargedata());
                          AppContext.putString("orderId",retGetOrder.getOrderId());
                      }

                      @Override
                      public void always() {
                          dismissProgressDialog();
                      }
                  }));
      }
    }
}
