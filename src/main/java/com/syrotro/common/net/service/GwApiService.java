/*
 * Declares the Retrofit endpoints of the charging gateway. Each one POSTs a webapi request body,
 * which BikeConverterFactory converts, and delivers the reply through an RxJava Observable. The
 * relative paths resolve against the base URL passed to HttpClientFactory.createGw. The
 * ApiRequestWrapper built there with the GW request type may add the access token and encoding,
 * depending on the body's server mode.
 */
package com.syrotro.common.net.service;

import com.meldaza.webapi.charge.v1.PostBizinfo;
import com.meldaza.webapi.charge.v1.PostCancelOrderStatus;
import com.meldaza.webapi.charge.v1.PostChargersInfo;
import com.meldaza.webapi.charge.v1.PostChargingCtrl;
import com.meldaza.webapi.charge.v1.PostCheckOrderStatus;
import com.meldaza.webapi.charge.v1.PostGetCharge;
import com.meldaza.webapi.charge.v1.PostGetOrder;
import com.meldaza.webapi.charge.v1.PostGetOrders;
import com.meldaza.webapi.charge.v1.PostGetVcardInfo;
import com.meldaza.webapi.charge.v1.PostGunsInfo;
import com.meldaza.webapi.charge.v1.PostNetpointsInfo;
import com.meldaza.webapi.charge.v1.PostPacketQuery;
import com.meldaza.webapi.charge.v1.PostPayVcard;
import com.meldaza.webapi.charge.v1.PostPaymentQuery;
import com.meldaza.webapi.charge.v1.PostTradeRecords;
import com.meldaza.webapi.charge.v1.RetBizinfo;
import com.meldaza.webapi.charge.v1.RetCancelOrderStatus;
import com.meldaza.webapi.charge.v1.RetChargersInfo;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetCheckOrderStatus;
import com.meldaza.webapi.charge.v1.RetGetCharge;
import com.meldaza.webapi.charge.v1.RetGetOrder;
import com.meldaza.webapi.charge.v1.RetGetOrders;
import com.meldaza.webapi.charge.v1.RetGetVcardInfo;
import com.meldaza.webapi.charge.v1.RetGunsInfo;
import com.meldaza.webapi.charge.v1.RetNetpointsInfo;
import com.meldaza.webapi.charge.v1.RetPacketQuery;
import com.meldaza.webapi.charge.v1.RetPayVcard;
import com.meldaza.webapi.charge.v1.RetPaymentQuery;
import com.meldaza.webapi.charge.v1.RetTradeRecords;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GwApiService {

     //云控平台sdk服务充电场站查询接
    @POST("chargegw/netpoints/query")
    Observable<RetNetpointsInfo> querySitesInfo(@Body PostNetpointsInfo sitesInfo);
     //云控平台sdk服务充电桩信息查询接口
    @POST("chargegw/chargers/query")
    Observable<RetChargersInfo> queryPileInfo(@Body PostChargersInfo pileInfo);
     //云控平台sdk服务充电枪信息查询接口
    @POST("chargegw/guns/query")
    Observable<RetGunsInfo> queryGuns(@Body PostGunsInfo gunInfo);
     //云控平台sdk服务充电业务信息查询接口
    @POST("chargegw/business/bizinfo")
    Observable<RetBizinfo> bizinfo(@Body PostBizinfo bizinfo);
     //云控平台SDK服务充电业务记录接口
    @POST("chargegw/business/records")
    Observable<RetTradeRecords> queryRecords(@Body PostTradeRecords record);

     //云控平台sdk服务远程控制接口
    @POST("chargegw/charging/control")
    Observable<RetChargingCtrl> chargeControl(@Body PostChargingCtrl charging);

     //用户查询 充电卡充电维护记录查询接口
    @POST("chargegw/payment/query")
    Observable<RetPaymentQuery> queryMoneyRecords(@Body PostPaymentQuery query);

     //用户获取 充电卡余额获取接口
    @POST("chargegw/payment/getcharge")
    Observable<RetGetCharge> queryCharge(@Body PostGetCharge charge);

     //用户查询 套餐信息查询 计费套餐
    @POST("chargegw/charging/packetquery")
    Observable<RetPacketQuery> queryPacket(@Body PostPacketQuery query);

     //用户支付 支付订单状态查询接口
    @POST("chargegw/payment/getorder")
    Observable<RetGetOrder> getCharge(@Body PostGetOrder getCharge);

     //用作服务这获取 电子卡信息
    @POST("chargegw/payment/getVcardInfo")
    Observable<RetGetVcardInfo> getVcardInfo(@Body PostGetVcardInfo getVcardInfo);

     //用做用户订单支出检测
    @POST("chargegw/payment/checkOrderStatus")
    Observable<RetCheckOrderStatus> checkOrderStatus(@Body PostCheckOrderStatus checkOrderStatus);

     //用户取消订单
    @POST("chargegw/payment/cancelOrder")
    Observable<RetCancelOrderStatus> cancelOrder(@Body PostCancelOrderStatus checkOrderStatus);

     //用户获取用户订单查询
    @POST("chargegw/payment/getorders")
    Observable<RetGetOrders> queryOrders(@Body PostGetOrders postGetOrders);
     //电子卡支付
    @POST("chargegw/payment/payVcard")
    Observable<RetPayVcard> payVcard(@Body PostPayVcard postPayVcard);


}
