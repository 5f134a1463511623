/*
 * Exercises the client's service layer under Robolectric: account calls on ServiceImpl and card,
 * charging, station and record calls on its ChargeGateWay, each read as the first reply of a
 * blocking call and checked by retcode, retmsg or bizStatus. The tests share both singletons and
 * whatever session and sign-in AuthService holds, so each test that needs a member signs in first
 * through login. The charging tests build their request with chargeInfo and read the order state
 * back through bizinfo. The unknown-city test changes the gateway's private gwApiService and the
 * static NetConfig.CITY_ID, and a finally block puts both back for the tests that follow.
 */
package com.syrotro.common.net.service;

import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.meldaza.webapi.charge.v1.RetTradeRecords;
import com.meldaza.webapi.mt.v1.retClientLogin;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The platform's rules the jobs rest on, through ServiceImpl and its gateway against the server
 * stand-in (started by the tests' application, TestAppContext).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
    private final ServiceImpl service = ServiceImpl.getInstance();
    private final ServiceImpl.ChargeGateWay gateWay = ServiceImpl.ChargeGateWay.getInstance();

    @Test
    public void sessionAndTokenHandshakeLetOnlyASignedInMemberThrough() {
        // Clearing first drops any session and sign-in left by an earlier test, so the checks
        // below start with nobody signed in.
        AuthService.clear();
        String session = AuthService.getInstance().getSessionId();
        assertNotNull(session);
        // the reply decodes only with the AES key that came under the client's RSA key
        assertEquals("android:1.0", service.getSysInfo(NetConfig.APP_ID).toBlocking().first().getAppver());
        assertNotNull(AuthService.getInstance().getToken());
        // City info is answered with retcode 0 without a sign-in, while the card query on the next
        // line needs a member and gets the not-signed-in message.
        assertEquals("0", AuthService.getInstance().getCityBaseInfo().toBlocking().first().getRetcode());
        assertEquals("请先登录", gateWay.getVcardInfo().toBlocking().first().getRetmsg());

        login("13800000007", "123456");
        assertEquals("0", gateWay.getVcardInfo().toBlocking().first().getRetcode());

        // a new session gets a new token, on which nobody is signed in
        AuthService.clear();
        // Clearing gives a different session id, and the card query is refused again even though
        // this member signed in on the old session.
        assertNotEquals(session, AuthService.getInstance().getSessionId());
        assertEquals("请先登录", gateWay.getVcardInfo().toBlocking().first().getRetmsg());
    }

    @Test
    public void aWrongPasswordAndAWrongCodeAreRefused() {
        assertEquals("用户名或密码错误", service.userLogin("13800000007", "654321").toBlocking().first().getRetmsg());

        String phone = "13912340001";
        String code = service.userRegistVcode(phone).toBlocking().first().getCheckcode();
        // Raises only the sixth digit by one and wraps 9 to 0, so 123459 becomes 123450 and the
        // code is wrong in exactly one place; the code needs a digit at index 5.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        assertEquals("验证码错误", service.userReg(phone, "pass1", wrong).toBlocking().first().getRetmsg());
        // The right code is then accepted for the same phone and password, so the refusal above
        // came from the code alone.
        assertEquals("0", service.userReg(phone, "pass1", code).toBlocking().first().getRetcode());
        login(phone, "pass1");

        service.userResetPwdVcode(phone).toBlocking().first();
        assertEquals("验证码错误", service.userResetPwd(phone, "pass2", "abcdef").toBlocking().first().getRetmsg());
        // The reset above was refused, so the password is still pass1, and a change that names
        // pass2 as the old password is refused.
        assertEquals("原密码错误", service.userUpdatePwd("pass2", "pass3").toBlocking().first().getRetmsg());
    }

    @Test
    public void startingWithTooSmallABalanceAnswers2008() {
        String phone = "13912340002";
        String code = service.userRegistVcode(phone).toBlocking().first().getCheckcode();
        service.userReg(phone, "pass1", code).toBlocking().first();
        login(phone, "pass1");
        // A new member starts at balance 0; the start below is still answered retcode 0, but with
        // bizStatus 2008, and bizinfo then reports 3, the same status the stop test ends on, not
        // the 4 of a running charge.
        assertEquals("0", gateWay.getVcardInfo().toBlocking().first().getBalance());

        RetChargingCtrl reply = gateWay.chargeControl(chargeInfo()).toBlocking().first();
        assertEquals("0", reply.getRetcode());
        assertEquals("2008", reply.getBizStatus());
        assertEquals("3", gateWay.bizinfo().toBlocking().first().getBizStatus());
    }

    @Test
    public void aStopSettlesTheOrderIntoARecordAndTheBalance() throws InterruptedException {
        login("13800000007", "123456");
        long before = Long.parseLong(gateWay.getVcardInfo().toBlocking().first().getBalance());
        ChargeInfo info = chargeInfo();
        RetChargingCtrl start = gateWay.chargeControl(info).toBlocking().first();
        assertEquals("0", start.getBizStatus());
        assertEquals("4", gateWay.bizinfo().toBlocking().first().getBizStatus());

        // The pause lets the order run before it is stopped; the record read below must show money
        // other than 0.
        Thread.sleep(1500);
        // The stop reuses the same request and must carry the order id from the start reply.
        info.orderId = start.getOrderId();
        info.setCtrlType(ChargeInfo.STOP);
        assertEquals("0", gateWay.chargeControl(info).toBlocking().first().getBizStatus());

        RetTradeRecords records = gateWay.queryRecords(info.orderId).toBlocking().first();
        assertEquals(1, records.getTradeRecord().size());
        long money = Long.parseLong(records.getTradeRecord().get(0).getMoney());
        assertNotEquals(0, money);
        // For example, a balance of 5000 before and a record of 120 must leave 4880.
        assertEquals(before - money, Long.parseLong(gateWay.getVcardInfo().toBlocking().first().getBalance()));
        assertEquals("3", gateWay.bizinfo().toBlocking().first().getBizStatus());
    }

    @Test
    public void anUnknownCityEndsTheGatewayCallsWithNoReply() throws Exception {
        Field gwService = ServiceImpl.ChargeGateWay.class.getDeclaredField("gwApiService");
        gwService.setAccessible(true);
        Object known = gwService.get(gateWay);
        // With no gateway service and city 99, each call below must complete without emitting any
        // item, which isEmpty reports as true.
        gwService.set(gateWay, null);
        NetConfig.CITY_ID = "99";
        try {
            assertTrue(gateWay.bizinfo().isEmpty().toBlocking().first());
            assertTrue(gateWay.getVcardInfo().isEmpty().toBlocking().first());
            assertTrue(gateWay.querySitesInfo("", "116.4", "39.9").isEmpty().toBlocking().first());
        } finally {
            NetConfig.CITY_ID = "2";
            gwService.set(gateWay, known);
        }
    }

    private void login(String phone, String password) {
        retClientLogin login = service.userLogin(phone, password).toBlocking().first();
        // The reply's message is the assertion text, so a failed sign-in shows the server's
        // reason.
        assertEquals(login.getRetmsg(), "0", login.getRetcode());
    }

    /** A start in auto mode on a free, plugged-in gun of a 60 kW charger (station 1002). */
    private static ChargeInfo chargeInfo() {
        // A new object on each call, so the stop test can set orderId and ctrlType on its own
        // copy.
        ChargeInfo info = new ChargeInfo();
        info.companyNum = "0004";
        info.chargerSN = "100200000001";
        info.gunId = "1";
        info.voltsType = "12";
        info.setCurChargeType(ChargeInfo.AUTO);
        info.setChargerUnit("");
        info.setCtrlType(ChargeInfo.START);
        return info;
    }
}
