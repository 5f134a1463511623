/*
 * Wraps two groups of HTTP endpoints behind RxJava Observables. The outer singleton talks to the
 * MT service at the fixed NetConfig.MT_URL. The nested ChargeGateWay singleton talks to a charge
 * gateway whose base URL and AES exchange key it learns at run time. Every method follows one
 * pattern: ask a WebAPIContext for a request body bound to an endpoint path, fill its fields, and
 * pass it to a service interface built by HttpClientFactory, which returns the Observable. The
 * gateway is bootstrapped through the MT side, because getUrl reads getCityBaseInfo; only
 * querySitesInfo, getVcardInfo and bizinfo run that bootstrap, and every other gateway call needs
 * one of them to have succeeded first.
 */
package com.syrotro.common.net.service;

import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.bean.PayCharge;
import com.syrotro.common.net.NetConfig;
import com.syrotro.common.net.factory.HttpClientFactory;
import com.syrotro.common.util.Preconditions;
import com.meldaza.webapi.WebAPIContext;
import com.meldaza.webapi.charge.v1.ChargeWebAPIContext;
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
import com.meldaza.webapi.impl.AESSecureKey;
import com.meldaza.webapi.mt.v1.postBindNewPhone;
import com.meldaza.webapi.mt.v1.postCityBaseInfo;
import com.meldaza.webapi.mt.v1.postCityListInfo;
import com.meldaza.webapi.mt.v1.postClientLogin;
import com.meldaza.webapi.mt.v1.postClientLogout;
import com.meldaza.webapi.mt.v1.postGetMemberInfo;
import com.meldaza.webapi.mt.v1.postGetRegistVcode;
import com.meldaza.webapi.mt.v1.postGetResetPwdVcode;
import com.meldaza.webapi.mt.v1.postListAnnc;
import com.meldaza.webapi.mt.v1.postListMail;
import com.meldaza.webapi.mt.v1.postMemberBizInfo;
import com.meldaza.webapi.mt.v1.postResetPwd;
import com.meldaza.webapi.mt.v1.postSubmitMail;
import com.meldaza.webapi.mt.v1.postSysInfo;
import com.meldaza.webapi.mt.v1.postUpdatePwd;
import com.meldaza.webapi.mt.v1.postUserReg;
import com.meldaza.webapi.mt.v1.retBindNewPhone;
import com.meldaza.webapi.mt.v1.retCityBaseInfo;
import com.meldaza.webapi.mt.v1.retCityListInfo;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.meldaza.webapi.mt.v1.retClientLogout;
import com.meldaza.webapi.mt.v1.retGetMemberInfo;
import com.meldaza.webapi.mt.v1.retGetRegistVcode;
import com.meldaza.webapi.mt.v1.retGetResetPwdVcode;
import com.meldaza.webapi.mt.v1.retListAnnc;
import com.meldaza.webapi.mt.v1.retListMail;
import com.meldaza.webapi.mt.v1.retMemberBizInfo;
import com.meldaza.webapi.mt.v1.retResetPwd;
import com.meldaza.webapi.mt.v1.retSubmitMail;
import com.meldaza.webapi.mt.v1.retSysInfo;
import com.meldaza.webapi.mt.v1.retUpdatePwd;
import com.meldaza.webapi.mt.v1.retUserReg;

import org.apache.commons.codec.digest.DigestUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网络请求接口实现类
 */
public class ServiceImpl {

    /**
     * The MT request interface, built once by the constructor from NetConfig.MT_URL; every MT
     * method below sends its request body through it.
     */
    public MtApiService mtApiService = null;
    /**
     * Invoked only from the static field initializer below, so it runs once, during class
     * initialisation; besides building the service it assigns the static requestContext that every
     * MT method uses.
     */
    private ServiceImpl() {
        HttpClientFactory mtHttpClient = HttpClientFactory.createMt(NetConfig.MT_URL);
        mtApiService = mtHttpClient.createService(MtApiService.class);

        requestContext = AuthService.getMtContext();
    }

    /**
     * Static initializers run in textual order, so this line runs the constructor before the
     * requestContext declaration further down is reached; an initializer on that declaration would
     * run afterwards and replace the context the constructor stored.
     */
    private static ServiceImpl service = new ServiceImpl();

    /**
     * Returns the eagerly created instance; no locking is needed here because class initialisation
     * has already built it.
     */
    public static ServiceImpl getInstance() {
        return service;
    }
    // Set by the constructor during static initialization; must not have an initializer
    private static WebAPIContext requestContext;

    ///////////////////////////////////////////////////////////////////////////////
    // MT Service API
    ///////////////////////////////////////////////////////////////////////////////
    public Observable<retSysInfo> getSysInfo(String appid) {
        // The context turns the path into a request body whose class comes from the inferred type
        // of the assignment, so the path string and the declared body type are chosen
        // independently in each method.
        String url = "/bikemt/manager/sysinfo";
        postSysInfo request = requestContext.createRequestBody(url);
        // The app id comes from the caller here, while the other MT methods that set one use
        // NetConfig.APP_ID.
        request.setAppid(appid);
        return mtApiService.getSysInfo(request);
    }

    public Observable<retCityListInfo> getCityListInfo(String businesstype) {
        String url = "/bikemt/business/citylistinfo";
        postCityListInfo request = requestContext.createRequestBody(url);
        // The business type is sent as given, with no check on its value.
        request.setBusinesstype(businesstype);
        request.setAppid(NetConfig.APP_ID);
        return mtApiService.getCityListInfo(request);
    }

    public Observable<retCityBaseInfo> getCityBaseInfo() {
        String url = "/bikemt/business/citybaseinfo";
        postCityBaseInfo request = requestContext.createRequestBody(url);
        request.setAppid(NetConfig.APP_ID);
        // The city comes from NetConfig.CITY_ID. ChargeGateWay.getUrl reads the gateway address
        // and exchange key from the response to this request.
        request.setCityid(NetConfig.CITY_ID);
        return mtApiService.getCityBaseInfo(request);
    }

    public Observable<retMemberBizInfo> getMemberbizinfo() {
        String url = "/bikemt/business/memberbizinfo";
        postMemberBizInfo request = requestContext.createRequestBody(url);
        // Only the fields the context puts in the body are sent; no member id is set in this
        // method.
        return mtApiService.getMemberbizinfo(request);
    }

    public Observable<retListAnnc> getListAnnc() {
        String url = "/bikemt/manager/listAnnc";
        postListAnnc request = requestContext.createRequestBody(url);
        request.setAppid(NetConfig.APP_ID);
        return mtApiService.getListAnnc(request);
    }

    public Observable<retClientLogin> userLogin(String loginName, String password) {
        String url = "/bikemt/security/clientlogin";
        postClientLogin request = requestContext.createRequestBody(url);
        request.setLoginname(loginName);
        // The password is replaced by the 32-character lowercase hex MD5 of its bytes in the
        // platform default charset before sending; a null password throws NullPointerException
        // here.
        request.setPassword(DigestUtils.md5Hex(password.getBytes()));
        return mtApiService.userLogin(request);
    }

    public Observable<retUserReg> userReg(String phone, String pwd, String checkcode) {
        String url = "/bikemt/member/register";
        postUserReg request = requestContext.createRequestBody(url);
        request.setPhone(phone);
        // Hashed exactly as in userLogin, so the digest stored at registration matches what
        // userLogin later sends for the same password.
        request.setPassword(DigestUtils.md5Hex(pwd.getBytes()));
        request.setCheckcode(checkcode);
        return mtApiService.userReg(request);
    }

    public Observable<retGetRegistVcode> userRegistVcode(String phone) {
        String url = "/bikemt/security/getregistvcode";
        postGetRegistVcode request = requestContext.createRequestBody(url);
        // The phone number is sent as given, without format checks.
        request.setPhone(phone);
        request.setAppid(NetConfig.APP_ID);
        return mtApiService.userRegistVcode(request);
    }

    public Observable<retGetResetPwdVcode> userResetPwdVcode(String phone) {
        String url = "/bikemt/security/getresetpwdvcode";
        postGetResetPwdVcode request = requestContext.createRequestBody(url);
        request.setPhone(phone);
        request.setAppid(NetConfig.APP_ID);
        return mtApiService.userResetPwdVcode(request);
    }

    public Observable<retResetPwd> userResetPwd(String phone, String pwd, String checkcode) {
        String url = "/bikemt/member/resetpwd";
        postResetPwd request = requestContext.createRequestBody(url);
        request.setPhone(phone);
        // The new password is passed through unchanged, with no digest applied here as there is in
        // userLogin.
        request.setNewpassword(pwd);
        request.setCheckcode(checkcode);
        return mtApiService.userResetPwd(request);
    }

    public Observable<retUpdatePwd> userUpdatePwd(String oldpwd, String newpwd) {
        String url = "/bikemt/member/updatepwd";
        postUpdatePwd request = requestContext.createRequestBody(url);
        // Both old and new values are passed through unchanged.
        request.setPassword(oldpwd);
        request.setNewpassword(newpwd);
        return mtApiService.userUpdatePwd(request);
    }

    public Observable<retBindNewPhone> userBindNewPhone(String phone, String checkcode) {
        String url = "/bikemt/member/bindnewphone";
        postBindNewPhone request = requestContext.createRequestBody(url);
        // The check code pairs with the new number, not the current one.
        request.setNewphone(phone);
        request.setCheckcode(checkcode);
        return mtApiService.userBindNewPhone(request);
    }

    public Observable<retGetMemberInfo> userGetMemberInfo() {
        String url = "/bikemt/member/getmemberinfo";
        postGetMemberInfo request = requestContext.createRequestBody(url);
        return mtApiService.userGetMemberInfo(request);
    }
    public Observable<retSubmitMail> getSubmitMail(String title, String content, String cityid) {

        // Strips line feeds, straight single and double quotes and curly double quotes. For
        // example, the title Say "hi" followed by a newline becomes Say hi. A null title throws
        // NullPointerException.
        title = title.replaceAll("\\n", "")
                .replaceAll("\\'", "")
                .replaceAll("\"", "")
                .replaceAll("\\“", "")
                .replaceAll("\\”", "");
        // Removes the same set of characters from the content; a null content also throws
        // NullPointerException.
        content = content.replaceAll("\\n", "")
                .replaceAll("'","")
                .replaceAll("\"", "")
                .replaceAll("\\“","")
                .replaceAll("\\”","");

        String url = "/bikemt/manager/submitMail";
        postSubmitMail request = requestContext.createRequestBody(url);
        // The city id comes from the caller rather than NetConfig.CITY_ID.
        request.setCityId(cityid);
        request.setTitle(title);
        request.setContent(content);
        request.setAppid(NetConfig.APP_ID);
        return mtApiService.userSubmitMail(request);
    }

    public Observable<retListMail> userListMail(String start, String limit) {
        String url = "/bikemt/manager/listMail";
        postListMail request = requestContext.createRequestBody(url);
        // Paging values are strings forwarded unchecked, so their format is up to the caller.
        request.setStart(start);
        request.setLimit(limit);
        return mtApiService.userListMail(request);
    }

    public Observable<retClientLogout> userClientLogout() {
        String url = "/bikemt/security/clientlogout";
        postClientLogout request = requestContext.createRequestBody(url);
        // Sends only the logout request; clearContext is the separate call that invokes
        // AuthService.clear.
        return mtApiService.userClientLogout(request);
    }

    public void clearContext() {
        // Delegates entirely to AuthService.
        AuthService.clear();
    }

    /////////////////////////////////////////////////////////////
    // Charge GateWay API
    /////////////////////////////////////////////////////////////
    public static class ChargeGateWay {
        /**
         * Shared by every ChargeGateWay request body and exposed through getWebContext; its secure
         * key is set by setExchangeKey, which getUrl calls on its first successful lookup.
         */
        private static WebAPIContext webAPIContext = new ChargeWebAPIContext();
        /**
         * Eagerly created along with the shared context when the nested class initialises.
         */
        private static ChargeGateWay bikeGateWay = new ChargeGateWay();

        private HttpClientFactory gwHttpClient = null;
        /**
         * Stays null until getUrl succeeds. Methods that use it without going through getUrl throw
         * NullPointerException if they are called before that.
         */
        private GwApiService gwApiService = null;

        private ChargeGateWay() {
        }

        public static WebAPIContext getWebContext() {
            return webAPIContext;
        }

        public static ChargeGateWay getInstance() {
            return bikeGateWay;
        }

        /**
         * Wraps the server-supplied key in an AESSecureKey and installs it on the shared context,
         * so it affects all gateway request bodies created afterwards, not just one call.
         */
        public void setExchangeKey(String exchangeKey) {
            AESSecureKey AESKey = new AESSecureKey(exchangeKey);
            webAPIContext.setSecureKey(AESKey);
        }

        /**
         * Once the service exists, emits true immediately. Otherwise it fetches city base info and
         * emits whether setup succeeded. The lock covers only the null check and building the
         * chain; the lookup and the field assignments run later, when the returned Observable is
         * subscribed.
         */
        private synchronized Observable<Boolean> getUrl() {
            if (gwApiService != null)
                return Observable.just(true);
            // The gateway location is learned through the MT service, so the MT context must be
            // able to make this request before any gateway call can work.
            return ServiceImpl.getInstance().getCityBaseInfo().flatMap(new Func1<retCityBaseInfo, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(retCityBaseInfo retCityBaseInfo) {
                    // Defaults to false so that any non-success return code reaches the wrappers
                    // as a plain false, not an error.
                    Observable<Boolean> result = Observable.just(false);
                    // Only a return code of exactly "0" counts as success; a null code also leads
                    // to false, because equals is called on the literal.
                    if ("0".equals(retCityBaseInfo.getRetcode())) {
                        setExchangeKey(retCityBaseInfo.getExchangeKey());
                        NetConfig.GW_URL = retCityBaseInfo.getServiceinfo();
                        // Normalises the base URL so that a service address ending in gw becomes
                        // gw/; an address that already ends in a slash is left as is.
                        if (!NetConfig.GW_URL.endsWith("/")) {
                            NetConfig.GW_URL += "/";
                        }
                        gwHttpClient = HttpClientFactory.createGw(NetConfig.GW_URL);
                        // After this assignment, later getUrl calls take the short path at the
                        // null check and skip the lookup.
                        gwApiService = gwHttpClient.createGwService(GwApiService.class);
                        result = Observable.just(true);
                    }
                    return result;
                }
            });
        }

        public Observable<RetChargersInfo> queryPileInfo(String companyNum, String chargerSN, String keyword) {
            // Uses gwApiService directly, so it relies on an earlier getUrl success.
            PostChargersInfo request = webAPIContext.createRequestBody("/chargegw/chargers/query");
            request.setChargerSN(chargerSN);
            request.setCompanyNum(companyNum);
            request.setKeyword(keyword);
            return gwApiService.queryPileInfo(request);
        }

        public Observable<RetNetpointsInfo> querySitesInfo(final String keyword, final String lon, final String lat) {
            return getUrl().flatMap(new Func1<Boolean, Observable<RetNetpointsInfo>>() {
                @Override
                public Observable<RetNetpointsInfo> call(Boolean aBoolean) {
                    // If setup failed, completes without emitting anything instead of signalling
                    // an error, so subscribers see only onCompleted.
                    if (!aBoolean) return Observable.empty();
                    // The body is created only after getUrl has succeeded, so it is built with the
                    // exchange key that getUrl installed.
                    PostNetpointsInfo requestBody = webAPIContext.createRequestBody("/chargegw/netpoints/query");
                    requestBody.setLat(lat);
                    requestBody.setLon(lon);
                    requestBody.setKeyword(keyword);
                    return gwApiService.querySitesInfo(requestBody);
                }
            });
        }

        public Observable<RetChargingCtrl> chargeControl(ChargeInfo chargeInfo) {
            PostChargingCtrl requestBody = webAPIContext.createRequestBody("/chargegw/charging/control");
            // The terminal type comes from NetConfig, not from the ChargeInfo.
            requestBody.setTerminalType(NetConfig.TERMINALTYPE);
            requestBody.setCompanyNum(chargeInfo.companyNum);
            requestBody.setChargerSN(chargeInfo.chargerSN);
            // The control type is read through a getter, while the other ChargeInfo values are
            // read from its fields.
            requestBody.setCtrlType(chargeInfo.getCtrlType());
            requestBody.setGunId(chargeInfo.gunId);
            requestBody.setPresetEQ(chargeInfo.presetEQ);
            requestBody.setPresetMoney(chargeInfo.presetMoney);
            requestBody.setPresetTime(chargeInfo.presetTime);
            requestBody.setVoltsType(chargeInfo.voltsType);
            return gwApiService.chargeControl(requestBody);
        }

        public Observable<RetPacketQuery> queryPacket(ChargeInfo chargeInfo) {
            PostPacketQuery requestBody = webAPIContext.createRequestBody("/chargegw/charging/packetquery");
            requestBody.setTerminalType(NetConfig.TERMINALTYPE);
            // The query time is taken when the body is built, not when the returned Observable is
            // subscribed.
            requestBody.setQueryTime(Preconditions.getCurrentDate());
            requestBody.setGunId(chargeInfo.gunId);
            requestBody.setCompanyNum(chargeInfo.companyNum);
            requestBody.setChargerSN(chargeInfo.chargerSN);
            requestBody.setOrderId(chargeInfo.orderId);
            return gwApiService.queryPacket(requestBody);
        }

        public Observable<RetTradeRecords> queryRecords(String orderId) {
            // Relies on gwApiService already existing, like every gateway method that does not
            // call getUrl.
            PostTradeRecords requestBody = webAPIContext.createRequestBody("/chargegw/business/records");
            requestBody.setOrderId(orderId);
            return gwApiService.queryRecords(requestBody);
        }

        public Observable<RetGunsInfo> queryGuns(String companyNum, String chargerSN) {
            // Selects the charger by company number and serial number, the same pair used by
            // queryPileInfo and chargeControl.
            PostGunsInfo body = webAPIContext.createRequestBody("/chargegw/guns/query");
            body.setCompanyNum(companyNum);
            body.setChargerSN(chargerSN);
            return gwApiService.queryGuns(body);
        }

        public Observable<RetPaymentQuery> queryMoneyRecords(String type) {
            PostPaymentQuery requestBody = webAPIContext.createRequestBody("/chargegw/payment/query");
            // The type is forwarded unchecked.
            requestBody.setType(type);
            return gwApiService.queryMoneyRecords(requestBody);
        }

        public Observable<RetGetOrders> queryOrders()
        {
            PostGetOrders requestBody = webAPIContext.createRequestBody("/chargegw/payment/getorders");
            // The page size is fixed at five; callers cannot change it.
            requestBody.setLimit("5");
            return gwApiService.queryOrders(requestBody);
        }

        public Observable<RetGetVcardInfo> getVcardInfo() {
            return getUrl().flatMap(new Func1<Boolean, Observable<RetGetVcardInfo>>() {
                @Override
                public Observable<RetGetVcardInfo> call(Boolean aBoolean) {
                    // As in querySitesInfo, a failed setup yields an empty Observable.
                    if (!aBoolean) return Observable.empty();
                    PostGetVcardInfo requestBody = webAPIContext.createRequestBody("/chargegw/payment/getVcardInfo");
                    return gwApiService.getVcardInfo(requestBody);
                }
            });
        }


        public Observable<RetPayVcard> payVcard(String money) {
            PostPayVcard requestBody = webAPIContext.createRequestBody("/chargegw/payment/payVcard");
            requestBody.setMoney(money);
            // The channel is a fixed value, whatever the caller passes.
            requestBody.setChannel("6");
            return gwApiService.payVcard(requestBody);
        }

        public Observable<RetBizinfo> bizinfo() {
            // Runs getUrl first, so this call can serve as the first gateway request.
            return getUrl().flatMap(new Func1<Boolean, Observable<RetBizinfo>>() {
                @Override
                public Observable<RetBizinfo> call(Boolean aBoolean) {
                    Observable<RetBizinfo> result = null;
                    if (aBoolean) {
                        PostBizinfo requestBody = webAPIContext.createRequestBody("/chargegw/business/bizinfo");
                        result = gwApiService.bizinfo(requestBody);
                    }
                    return result;
                }
            });
        }

        public Observable<RetGetOrder> getCharge(PayCharge payCharge){
            // The subject, body, channel and money all come from PayCharge getters; no field is
            // filled from NetConfig.
            PostGetOrder bodyInfo =webAPIContext.createRequestBody("/chargegw/payment/getorder");
            bodyInfo.setSubject(payCharge.getSubject());
            bodyInfo.setBody(payCharge.getBody());
            bodyInfo.setChannel(payCharge.getChannel());
            bodyInfo.setMoney(payCharge.getMoney());
            return gwApiService.getCharge(bodyInfo);
        }


        public Observable<RetGetCharge> queryCharge(String orderId, String channel) {
            // Channel and order id are both taken from the caller.
            PostGetCharge requestBody = webAPIContext.createRequestBody("/chargegw/payment/getcharge");
            requestBody.setOrderId(orderId);
            requestBody.setChannel(channel);
            return gwApiService.queryCharge(requestBody);
        }

        /**
         * 查询订单状态
         */
        public Observable<RetCheckOrderStatus> checkOrderStatus(String orderId) {
            // Relies on gwApiService having been built by an earlier getUrl success.
            PostCheckOrderStatus requestBody = webAPIContext.createRequestBody("/chargegw/payment/checkOrderStatus");
            requestBody.setOrderId(orderId);
            return gwApiService.checkOrderStatus(requestBody);
        }

        /**
         * 取消订单
         */
        public Observable<RetCancelOrderStatus> cancelOrder(String orderId) {
            // Sends only the order id; the result of the cancellation is carried by the response
            // body.
            PostCancelOrderStatus requestBody = webAPIContext.createRequestBody("/chargegw/payment/cancelOrder");
            requestBody.setOrderId(orderId);
            return gwApiService.cancelOrder(requestBody);
        }
    }
}
