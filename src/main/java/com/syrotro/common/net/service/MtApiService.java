/*
 * Declares the Retrofit endpoints of the MT backend, each POSTing a webapi request body. The two
 * security calls, getClientKey and getCityToken, return Call so that AuthService can run them as
 * blocking calls through the service from HttpClientFactory.createNotRxjavaService while it sets
 * up credentials. All the other endpoints return Observable and need the RxJava-enabled Retrofit
 * from createMt, reached through createService.
 */
package com.syrotro.common.net.service;

import com.meldaza.webapi.mt.v1.postBindNewPhone;
import com.meldaza.webapi.mt.v1.postCityBaseInfo;
import com.meldaza.webapi.mt.v1.postCityListInfo;
import com.meldaza.webapi.mt.v1.postCityToken;
import com.meldaza.webapi.mt.v1.postClientKey;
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
import com.meldaza.webapi.mt.v1.retCityToken;
import com.meldaza.webapi.mt.v1.retClientKey;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MtApiService {
    /**
     * api注册客户端
     * @return
     */
    @POST("bikemt/security/getclientkey")
    Call<retClientKey>getClientKey(@Body postClientKey body);

    /**
     * 获取Cityid注册信息
     * @param body
     */
    @POST("bikemt/security/getcitytoken")
    Call<retCityToken> getCityToken(@Body postCityToken body);

    /**
     * 获取基本业务信息
     * @param body
     */
    @POST("bikemt/business/citybaseinfo")
    Observable<retCityBaseInfo> getCityBaseInfo(@Body postCityBaseInfo body);

    /**
     * 注册请求验证码
     * @param body
     * @return
     */
    @POST("bikemt/security/getregistvcode")
    Observable<retGetRegistVcode>userRegistVcode(@Body postGetRegistVcode body);

    /**
     * 密码重置请求验证码
     * @param body
     * @return
     */
    @POST("bikemt/security/getresetpwdvcode")
    Observable<retGetResetPwdVcode>userResetPwdVcode(@Body postGetResetPwdVcode body);

    /**
     * 用户注册
     * @param body
     * @return
     */
    @POST("bikemt/member/register")
    Observable<retUserReg> userReg(@Body postUserReg body);

    /**
     * 用户登陆
     * @param body
     * @return
     */
    @POST("bikemt/security/clientlogin")
    Observable<retClientLogin> userLogin(@Body postClientLogin body);

    /**
     * 用户退出
     * @param body
     * @return
     */
    @POST("bikemt/security/clientlogout")
    Observable<retClientLogout>userClientLogout(@Body postClientLogout body);

    /**
     * 获取用户信息
     * @param body
     * @return
     */
    @POST("bikemt/member/getmemberinfo")
    Observable<retGetMemberInfo>userGetMemberInfo(@Body postGetMemberInfo body);


    /**
     * 设置新的手机号绑定
     * @param body
     * @return
     */
    @POST("bikemt/member/bindnewphone")
    Observable<retBindNewPhone> userBindNewPhone(@Body postBindNewPhone body);

    /**
     * 重置用户密码
     * @param body
     * @return
     */
    @POST("bikemt/member/resetpwd")
    Observable<retResetPwd> userResetPwd(@Body postResetPwd body);

    /**
     * 修改用户密码
     * @param body
     * @return
     */
    @POST("bikemt/member/updatepwd")
    Observable<retUpdatePwd> userUpdatePwd(@Body postUpdatePwd body);

    /**
     * 请求系统升级信息
     * @param body
     * @return
     */
    @POST("bikemt/manager/sysinfo")
    Observable<retSysInfo> getSysInfo(@Body postSysInfo body);

    /**
     * 获取公告信息
     * @param body
     * @return
     */
    @POST("bikemt/manager/listAnnc")
    Observable<retListAnnc>getListAnnc(@Body postListAnnc body);

    /**
     * 提交邮件接口
     * @param body
     * @return
     */
    @POST("bikemt/manager/submitMail")
    Observable<retSubmitMail>userSubmitMail(@Body postSubmitMail body);

    /**
     * 邮件查询接口
     * @param body
     * @return
     */
    @POST("bikemt/manager/listMail")
    Observable<retListMail>userListMail(@Body postListMail body);

    /**
     * 获取城市预制信息
     * @param body
     * @return
     */
    @POST("bikemt/business/citylistinfo")
    Observable<retCityListInfo>getCityListInfo(@Body postCityListInfo body);

    /**
     * 会员业务信息
     * @param body
     * @return
     */
    @POST("bikemt/business/memberbizinfo")
    Observable<retMemberBizInfo>getMemberbizinfo(@Body postMemberBizInfo body);

}
