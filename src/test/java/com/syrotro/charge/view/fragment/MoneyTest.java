/*
 * Covers the money pages opened through Router: charge records, the transaction list with its
 * payment and consumption tabs, and top-up. Each page is opened by letting a Router method start
 * an intent from a plain host activity, then building SimpleBackActivity from that intent. The
 * fragment is read back from its frame container. Rows are read by binding a fresh view holder,
 * which needs no layout pass. The top-up test also feeds results back into the pay page, and
 * changes the server's seeded order through reflection so that a later gateway check finds the
 * order paid.
 */
package com.syrotro.charge.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.pingplusplus.android.PaymentActivity;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.TestAppContext;
import com.syrotro.charge.view.activity.SimpleBackActivity;
import com.syrotro.charge.view.adapter.TransactionAdapter;
import com.syrotro.charge.view.widget.LoadingDialog;
import com.syrotro.common.bean.ChargeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Consumer;

import static com.syrotro.charge.view.activity.ChargingTest.MEMBER;
import static com.syrotro.charge.view.activity.ChargingTest.chargeInfo;
import static com.syrotro.charge.view.activity.ChargingTest.control;
import static com.syrotro.charge.view.activity.ChargingTest.signInMember;
import static com.syrotro.charge.view.activity.ChargingTest.stopCharging;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charge records, transactions, top-up. */
public class MoneyTest extends AppTest {

    /** Opens the page a Router call starts from an activity. */
    private static SimpleBackActivity open(Consumer<Context> route) {
        // A bare activity is enough as the Router's context. The intent it starts, recorded by its
        // shadow, carries the extras Router set, so the built page gets them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(host);
        return Robolectric.buildActivity(SimpleBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static <T> T page(SimpleBackActivity activity) {
        // The cast is unchecked: a wrong page fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** The text a row of the list shows in the given view. */
    private static String row(RecyclerView list, int position, int id) {
        // Creates and binds a new holder for the position instead of reading a laid-out child. Any
        // position can then be read without measuring the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsListTheSettledCharges() {
        // A session is started and then stopped before the records page opens, so the records list
        // has a settled charge to show. A business status of "0" means the start succeeded.
        signInMember(MEMBER);
        ChargeInfo info = chargeInfo("100600000001", "1", "1");
        RetChargingCtrl start = control(info);
        assertEquals("0", start.getBizStatus());
        stopCharging("100600000001", "1");

        SimpleBackActivity recordsPage = open(Router::goToRecords);
        RecordsFragment records = page(recordsPage);
        waitUntil(() -> records.recyclerView.getAdapter() != null);
        assertEquals("望京充电站", row(records.recyclerView, 0, R.id.stationName));
        // The row's start time must begin with characters 1 to 8 of the order id, that is
        // substring(1, 9).
        assertTrue(row(records.recyclerView, 0, R.id.startTimeTv).startsWith(start.getOrderId().substring(1, 9)));
        assertTrue(row(records.recyclerView, 0, R.id.totalMoney).endsWith("元"));
        // a reply that comes after the page has closed no longer reaches its list
        assertTrue(closedBeforeReply(recordsPage, records, records::initView).isEmpty());
    }

    @Test
    public void transactionsSwitchBetweenPaymentsAndConsumption() {
        signInMember(MEMBER);
        // Pays "1" from the member's e-card, so the consumption tab has an entry. Row 0 later
        // shows it as "0.01元", so the amount is in hundredths.
        assertEquals("0", AppContext.getChargeGateWay().payVcard("1").toBlocking().first().getRetcode());

        TransactionFragment transactions = page(open(Router::goToTransaction));
        RecyclerView list = transactions.recyclerView;
        waitUntil(() -> list.getAdapter() != null);
        TransactionAdapter payments = (TransactionAdapter) list.getAdapter();
        // Every row of the first list is a top-up, with transaction type "2" and the same payment
        // label.
        for (int i = 0; i < payments.getItemCount(); i++) {
            assertEquals("充值支付", row(list, i, R.id.payWay));
            assertEquals("2", payments.mDatas.get(i).getTransType());
        }

        // back on payments before the consumption reply: the list and the dialogs follow the button
        transactions.onClick(transactions.rbConsume);
        // Switching back before the consumption reply arrives. Once the reply has set consume, the
        // list must still hold the payment data and no LoadingDialog may be left open.
        transactions.onClick(transactions.rbPay);
        waitUntil(() -> transactions.consume != null);
        assertEquals(payments.mDatas, ((TransactionAdapter) list.getAdapter()).mDatas);
        assertFalse(transactions.getActivity().getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingDialog));

        click(transactions.rbConsume);
        // The consumption reply brings a new adapter, so the test waits for the adapter to change.
        waitUntil(() -> list.getAdapter() != payments);
        assertEquals("消费支付", row(list, 0, R.id.payWay));
        assertEquals("0.01元", row(list, 0, R.id.payCount));

        click(transactions.rbPay);
        // Returning to payments shows the same data again. The assertion compares data, not
        // adapter identity.
        assertTrue(list.getAdapter() instanceof TransactionAdapter);
        assertEquals(payments.mDatas, ((TransactionAdapter) list.getAdapter()).mDatas);
    }

    @Test
    public void topUpMakesAnOrderAndAPaidResultChecksIt() {
        signInMember(MEMBER);
        // Clears the stored order id, so the one read later is the one this top-up wrote.
        AppContext.putString("orderId", null);
        SimpleBackActivity activity = open(Router::goToPaying);
        PayFragment pay = page(activity);
        // Without a chosen amount, paying only shows the input hint.
        click(activity.findViewById(R.id.payBtn));
        assertEquals(activity.getString(R.string.hint_input_number), ShadowToast.getTextOfLatestToast());

        GridView amounts = pay.recyclerView;
        // The first grid cell selects 10元. The charge sent to payment later carries "amount":1000,
        // so 10元 is sent as 1000.
        amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
        assertEquals("金额：10元", pay.money.getText().toString());
        click(activity.findViewById(R.id.alipay));
        click(activity.findViewById(R.id.payBtn));
        ShadowActivity shadow = shadowOf(activity);
        // A one-element array lets the polling lambda keep the intent it found.
        ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (payment[0] = shadow.getNextStartedActivityForResult()) != null);
        String orderId = AppContext.getString("orderId");
        assertTrue(payment[0].intent.getStringExtra("charge").contains("\"order_no\":\"" + orderId + "\""));
        assertTrue(payment[0].intent.getStringExtra("charge").contains("\"amount\":1000"));

        // the payment stand-in answers unpaid
        assertEquals(PaymentActivity.class.getName(), payment[0].intent.getComponent().getClassName());
        // Builds the payment activity from the started intent and hands its own result code and
        // data back to the pay page. That result gives the "cancel" toast and leaves the page
        // open.
        Activity stand = Robolectric.buildActivity(PaymentActivity.class, payment[0].intent).setup().get();
        shadow.receiveResult(payment[0].intent, shadowOf(stand).getResultCode(), shadowOf(stand).getResultIntent());
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a paid result, handed over by the test, is checked with the gateway
        markPaid(orderId);
        // With the order marked paid on the server, a success result makes the page confirm with
        // the gateway, finish, and clear the stored order id.
        shadow.receiveResult(payment[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitUntil(activity::isFinishing);
        assertNull(AppContext.getString("orderId"));

        // a reply that comes after the page has closed starts no payment
        SimpleBackActivity closing = open(Router::goToPaying);
        PayFragment late = page(closing);
        late.recyclerView.performItemClick(late.recyclerView.getAdapter().getView(0, null, late.recyclerView), 0, 0);
        click(closing.findViewById(R.id.alipay));
        assertTrue(closedBeforeReply(closing, late, () -> closing.findViewById(R.id.payBtn).performClick()).isEmpty());
    }

    /** What the payment platform tells the gateway once the member has paid: the order is paid. */
    private static void markPaid(String orderId) {
        // Walks the server's seed members and their orders by reflection and sets orderstatus to
        // "1013" on the order whose orderid matches. If no order matches, nothing changes.
        Object seed = ReflectionHelpers.getField(TestAppContext.server, "seed");
        for (Object member : (List<?>) ReflectionHelpers.getField(seed, "members")) {
            for (Object order : (List<?>) ReflectionHelpers.getField(member, "orders")) {
                if (orderId.equals(ReflectionHelpers.getField(order, "orderid"))) {
                    ReflectionHelpers.setField(order, "orderstatus", "1013");
                }
            }
        }
    }
}
