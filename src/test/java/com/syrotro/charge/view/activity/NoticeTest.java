/*
 * Tests for the message centre and for push handling. One test stores a notice, opens AnncActivity
 * through Router and checks that the two tabs show the server's announcements and the stored
 * notices. The other starts and stops a real charge on the test server, then feeds JPush
 * broadcasts to the app and checks the settlement screen, the stored notice and the cleared
 * charging record. push delivers a broadcast to the app's package and idles the main looper; page
 * finds a tab's fragment, and text lays out a RecyclerView so that its first row exists.
 */
package com.syrotro.charge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.model.NoticeHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.fragment.FragmentDynamic;
import com.syrotro.charge.view.fragment.FragmentNotice;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.dao.notice.Notice;
import com.syrotro.common.net.service.ServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends AppTest {

    /** The announcements tab lists the server's announcements, the notices tab the stored ones. */
    @Test
    public void announcementsAndStoredNoticesShowInTheirTabs() {
        // The notice is stored before the screen opens, so the notices tab finds it when it loads.
        new NoticeHelper().addNotice(new Notice("您的充电已结算", "2024-03-01 10:00:00"));
        Activity host = Robolectric.setupActivity(Activity.class);
        Router.goToAnnc(host);
        // Router only starts an Intent on the host; building AnncActivity from that Intent gives
        // it whatever extras Router set.
        AnncActivity annc = Robolectric.buildActivity(AnncActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("消息中心", annc.title.getText().toString());
        assertEquals("公告动态", annc.tabLayout.getTabAt(0).getText().toString());
        assertEquals("系统消息", annc.tabLayout.getTabAt(1).getText().toString());
        RecyclerView anncList = page(annc, FragmentDynamic.class).recyclerView;
        waitUntil(() -> anncList.getAdapter() != null);
        // The server returns two announcements; the first row's title is checked next.
        assertEquals(2, anncList.getAdapter().getItemCount());
        assertEquals("充电站春节期间正常营业", text(anncList, com.syrotro.common.R.id.title));
        // a reply that comes after the tab has closed no longer reaches its list
        FragmentDynamic dynamic = page(annc, FragmentDynamic.class);
        // initView is called by reflection to send a fresh request, and the tab is closed before
        // that reply comes back.
        assertTrue(closedBeforeReply(annc, dynamic, () -> ReflectionHelpers.callInstanceMethod(dynamic, "initView")).isEmpty());

        FragmentNotice notices = page(annc, FragmentNotice.class);
        // The empty-state view is hidden because a stored notice exists.
        assertEquals(View.GONE, notices.noRecordsRl.getVisibility());
        assertEquals("您的充电已结算", text(notices.recyclerView, R.id.content));
    }

    /** The notification opened after the message shows its settlement, stores the notice and clears the record. */
    @Test
    public void settlementPushOpensTheResultAndFillsItIn() {
        signIn("13800000006", "123456");
        ServiceImpl.ChargeGateWay gateWay = AppContext.getChargeGateWay();
        gateWay.getVcardInfo().toBlocking().first();
        ChargeInfo info = new ChargeInfo();
        info.companyNum = "0004";
        info.chargerSN = "100500000001";
        info.gunId = "2";
        info.voltsType = "12";
        info.setChargerUnit(null);
        info.setCtrlType(ChargeInfo.START);
        RetChargingCtrl started = gateWay.chargeControl(info).toBlocking().first();
        assertEquals("0", started.getBizStatus());
        info.orderId = started.getOrderId();
        // The order is saved locally before the pushes; after them getChargingInfo is null, which
        // shows that the settlement handling cleared the record.
        new ChargeHelper().add(info);
        info.setCtrlType(ChargeInfo.STOP);
        assertEquals("0", gateWay.chargeControl(info).toBlocking().first().getBizStatus());

        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The message carries type=settle and the orderId; it is sent before the notification is
        // opened, so the order is known when the result screen starts.
        message.putExtra(JPushInterface.EXTRA_MESSAGE, "type=settle&orderId=" + info.orderId);
        push(message);
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_ALERT, "您的充电已结算");
        push(opened);
        // The screen is started outside any activity, so its Intent is read from the application's
        // shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushResultActivity.class.getName(), next.getComponent().getClassName());
        PushResultActivity result = Robolectric.buildActivity(PushResultActivity.class, next).setup().get();
        assertEquals("充电结算", result.topbarTitle.getText().toString());
        assertEquals("您的充电已结算", new NoticeHelper().getCollections().get(0).getContent());
        assertNull(new ChargeHelper().getChargingInfo());
        // Order details arrive asynchronously; the wait ends once both the orderId and the paid
        // amount are filled in.
        waitUntil(() -> info.orderId.equals(result.orderIdTv.getText().toString()) && result.payAccount.length() > 0);
        assertEquals("朝阳门充电站", result.tvStationName.getText().toString());
        assertEquals("2", result.tvGunNumber.getText().toString());
        // Zero minutes, because the charge was stopped right after it started.
        assertEquals("0分钟", result.tvChargeTime.getText().toString());
        // 19 characters fits a yyyy-MM-dd HH:mm:ss timestamp, the same layout as the notice's time
        // above.
        assertEquals(19, result.settlementTime.length());
        String balance = gateWay.getVcardInfo().toBlocking().first().getBalance();
        // The balance string is divided by 100.0 and suffixed, so "10000" would be shown as
        // "100.0元".
        assertEquals(Long.parseLong(balance) / 100.0 + "元", result.payAccount.getText().toString());

        // a message that comes while the screen is open fills it in again
        result.orderIdTv.setText("");
        push(message);
        waitUntil(() -> info.orderId.equals(result.orderIdTv.getText().toString()));
    }

    private static void push(Intent intent) {
        // Limiting the broadcast to this app's package delivers it to the app's own receivers, and
        // idling runs what they posted before the caller goes on.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T page(AnncActivity annc, Class<T> type) {
        // Looks through every fragment added to the support manager, not only the one shown, so
        // either tab can be reached.
        for (Fragment fragment : annc.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The text of the first row's view with the given id, as laid out on screen. */
    private static String text(RecyclerView list, int id) {
        // A fixed 480×800 measure and layout pass makes the RecyclerView create its rows; without
        // it getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
