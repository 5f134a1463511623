/*
 * Calls ServiceImpl methods directly as a signed-in member and checks the parsed replies. No
 * screen is involved. The member test covers profile, business info, the city list, and mail
 * sending and paging. The gateway test creates a top-up order, then looks at its charge, cancels
 * it, and pays from the e-card. Each call is blocked on with toBlocking().first(), so the steps
 * run in order and each sees the server state the previous one left.
 */
package com.syrotro.common.net.service;

import com.meldaza.webapi.charge.v1.RetGetCharge;
import com.meldaza.webapi.charge.v1.RetGetOrder;
import com.meldaza.webapi.charge.v1.RetGetOrders;
import com.meldaza.webapi.mt.v1.retCityListInfo;
import com.meldaza.webapi.mt.v1.retListMail;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.view.AppContext;
import com.syrotro.common.bean.PayCharge;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service calls no screen uses, answered by the server stand-in. */
public class ServiceCallsTest extends AppTest {

    @Test
    public void memberCallsAnswerForTheSignedInMember() {
        // Every call below acts for this member. A retcode of "0" means success.
        signIn("13800000006", "123456");
        ServiceImpl service = AppContext.getService();
        assertEquals("0", service.userGetMemberInfo().toBlocking().first().getRetcode());
        assertEquals("0", service.getMemberbizinfo().toBlocking().first().getRetcode());

        // For argument "1" the first city has id "2" and the name 北京市.
        List<retCityListInfo.ListCity> cities = service.getCityListInfo("1").toBlocking().first().getListCity();
        assertEquals("2", cities.get(0).getCityid());
        assertEquals("北京市", cities.get(0).getCityname());

        // line breaks and quotes are taken out of the mail before it is sent
        String title = "枪头\n松动 " + System.nanoTime();
        assertEquals("0", service.getSubmitMail(title, "“2号枪”'插不紧'", "2").toBlocking().first().getRetcode());
        retListMail.ListMail mail = service.userListMail("0", "10").toBlocking().first().getListMail().get(0);
        assertEquals(title.replace("\n", ""), mail.getTitle());
        assertEquals("2号枪插不紧", mail.getContent());
        // start 1 and limit 1 skip the newest mail and give one
        service.getSubmitMail("第二封", "内容", "2").toBlocking().first();
        // The list is newest first: start "1" and limit "1" skip "第二封" and return the earlier
        // mail.
        List<retListMail.ListMail> page = service.userListMail("1", "1").toBlocking().first().getListMail();
        assertEquals(1, page.size());
        assertEquals(title.replace("\n", ""), page.get(0).getTitle());
    }

    @Test
    public void orderAndECardCallsAnswerFromTheGateway() {
        signIn("13800000006", "123456");
        ServiceImpl.ChargeGateWay gateWay = AppContext.getChargeGateWay();
        // The balance is read first, so the e-card payment is checked as a difference: the balance
        // before minus 100.
        long balance = Long.parseLong(gateWay.getVcardInfo().toBlocking().first().getBalance());

        PayCharge pay = new PayCharge();
        pay.setMoney("5000");
        pay.setChannel("alipay");
        pay.setBody("支付充值金额5000");
        // A new order is listed first, with its money and status "1011". Querying its charge over
        // "wx" gives "1012", and cancelling it gives "1014", which the order list then shows.
        RetGetOrder order = gateWay.getCharge(pay).toBlocking().first();
        RetGetOrders.PayOrderInfo listed = gateWay.queryOrders().toBlocking().first().getPayOrderInfo().get(0);
        assertEquals(order.getOrderId(), listed.getOrderid());
        assertEquals("5000", listed.getOrdermoney());
        assertEquals("1011", listed.getOrderstatus());

        RetGetCharge charge = gateWay.queryCharge(order.getOrderId(), "wx").toBlocking().first();
        assertEquals("1012", charge.getChargestatus());
        assertTrue(charge.getChargedata().contains("\"channel\":\"wx\""));

        assertEquals("1014", gateWay.cancelOrder(order.getOrderId()).toBlocking().first().getOrderstatus());
        assertEquals("1014", gateWay.queryOrders().toBlocking().first().getPayOrderInfo().get(0).getOrderstatus());

        assertEquals("0", gateWay.payVcard("100").toBlocking().first().getRetcode());
        assertEquals(balance - 100, Long.parseLong(gateWay.getVcardInfo().toBlocking().first().getBalance()));
    }
}
