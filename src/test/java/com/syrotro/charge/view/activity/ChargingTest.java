/*
 * Drives the charging flow through its screens under Robolectric against the gateway: scanning a
 * code from the map, choosing a gun and a value on DetailActivity, and the refreshing
 * ChargeActivity. Static helpers sign in, build ChargeInfo requests and send start or stop
 * controls through the gateway. Each test that starts a charge stops that gun in a finally block,
 * so later tests find the gun free even after a failed assertion. Screens are driven by clicks,
 * and waits poll until the asynchronous replies have arrived.
 */
package com.syrotro.charge.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldaza.webapi.charge.v1.RetChargingCtrl;
import com.syrotro.charge.AppTest;
import com.syrotro.charge.Charge.R;
import com.syrotro.charge.model.ChargeHelper;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.Router;
import com.syrotro.charge.view.adapter.ChargeInterfaceAdapter;
import com.syrotro.common.bean.ChargeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a charger's code, start charging on the charger detail, the charging screen. */
public class ChargingTest extends AppTest {
    /**
     * The member account most of these tests sign in as.
     */
    public static final String MEMBER = "13800000005";

    /** Signs in and readies the gateway as the map does on start (its bizinfo call). */
    public static void signInMember(String phone) {
        signIn(phone, "123456");
        AppContext.getChargeGateWay().bizinfo().toBlocking().first();
    }

    /** A charge request as DetailPresenter builds it (auto mode). */
    public static ChargeInfo chargeInfo(String chargerSN, String gunId, String ctrlType) {
        ChargeInfo info = new ChargeInfo();
        info.companyNum = "0004";
        info.chargerSN = chargerSN;
        info.gunId = gunId;
        info.voltsType = "12";
        info.setChargerUnit("");
        // The tests pass "1" to start a charge and "2" to stop one.
        info.setCtrlType(ctrlType);
        return info;
    }

    public static RetChargingCtrl control(ChargeInfo info) {
        // Blocks until the gateway's first reply to the control request.
        return AppContext.getChargeGateWay().chargeControl(info).toBlocking().first();
    }

    /** Ends the signed-in member's charge on that gun if one still runs (left as the server expects). */
    public static void stopCharging(String chargerSN, String gunId) {
        control(chargeInfo(chargerSN, gunId, "2"));
    }


    static Intent started(ShadowActivity activity) {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the polled value has to be kept
        // rather than fetched again.
        waitUntil(() -> (intent[0] = activity.getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void scanFromTheMapOpensTheChargerDetail() throws Exception {
        // While signed out, the scan button opens LoginActivity instead of the scanner.
        AppContext.isLogined = false;
        setLocation(LAT, LON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        click(main.findViewById(R.id.scanCharge));
        assertEquals(LoginActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());

        signInMember(MEMBER);
        // Once signed in, the same button asks for the camera permission first.
        click(main.findViewById(R.id.scanCharge));
        assertEquals(Manifest.permission.CAMERA, shadowMain.getLastRequestedPermission().requestedPermissions[0]);
        // denied or cancelled: no scanner
        int request = shadowMain.getLastRequestedPermission().requestCode;
        // Clearing the queued intents means the null check below sees only what the two refused
        // results start.
        shadowMain.clearNextStartedActivities();
        main.onRequestPermissionsResult(request, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays are how a cancelled request arrives.
        main.onRequestPermissionsResult(request, new String[0], new int[0]);
        assertNull(shadowMain.getNextStartedActivity());
        // The shadow application grants the permission before the granted result is delivered, so
        // any later permission check agrees with that result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(shadowMain.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanIntent = shadowMain.getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        shadowMain.clearNextStartedActivities();

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(com.google.zxing.R.id.preview_view);
        // Robolectric creates no real surface, so each callback's surfaceCreated is called by
        // hand; looping over a copy keeps a callback that changes the list from breaking the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The scanner's camera is read by reflection to get the preview size the frame must match.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // 4 company digits, 12 charger digits and 2 gun digits, the shape DetailActivity splits.
        String code = "0004" + "100600000001" + "01";
        ((ShadowCamera) shadowOf(camera)).invokePreviewCallback(qrFrame(code, size.width, size.height));
        // A decoded frame shows up only as a started DetailActivity carrying the raw code.
        Intent detail = started(shadowOf(scan));
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(code, detail.getStringExtra(DetailActivity.ARG_BUNDLE));
    }

    /** An NV21 frame holding the code dark on light, neutral chroma after the luminance plane. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn at three quarters of the preview height on each side, which leaves a
        // margin within the height.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes, hence
        // 3/2; a 640x480 preview gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xF0);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // The matrix is centred: a 360-pixel code in a 640x480 frame starts at left 140 and top
        // 60.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Only the luminance plane is written, one byte per dark pixel, row by row
                    // with a stride of width.
                    frame[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        return frame;
    }

    private static DetailActivity detail(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(DetailActivity.ARG_BUNDLE, code);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waiting for the gun grid's adapter lets the charger's load finish before the caller
        // inspects the screen.
        waitUntil(() -> activity.chargeInterface.getAdapter() != null);
        return activity;
    }

    /** Taps "charge now" and confirms in the dialog. */
    private static void confirmCharge(DetailActivity activity) {
        click(activity.findViewById(R.id.nowCharge));
        // The confirm button belongs to the dialog that the tap opened, so it is found through the
        // latest dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
    }

    @Test
    public void chargerDetailStartsChargingWithAValue() {
        // For this account, a money charge of 5 is refused with the balance message.
        signInMember("13800000002");
        DetailActivity poor = detail("0004" + "100300000001" + "02");
        poor.rg.check(R.id.rbMoney);
        poor.chargeValue.setText("5");
        confirmCharge(poor);
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        signInMember(MEMBER);
        // a charger whose gun 1 is plugged in and idle and whose gun 2 is unplugged
        DetailActivity other = detail("0004" + "100100000001");
        // Circle colours show each gun's state: white for a free gun, gray for an unplugged one.
        assertEquals(color(com.syrotro.common.R.color.white), color(gun(other.chargeInterface, 0)));
        assertEquals(color(com.syrotro.common.R.color.gray), color(gun(other.chargeInterface, 1)));
        // Tapping the gray gun selects nothing, so gunId stays null.
        tap(other.chargeInterface, 1);
        assertNull(other.presenter.chargeInfo.gunId);
        // rows recycled while scrolling: gray gun 2's row for free gun 1, selected gun 1's row for gun 2
        View grayRow = other.chargeInterface.getChildAt(1);
        // getView has to reset a recycled gray row to white for a free gun, or the old gray fill
        // would remain.
        assertEquals(color(com.syrotro.common.R.color.white), color(number(other.chargeInterface.getAdapter().getView(0, grayRow, other.chargeInterface))));
        // A new adapter with two guns and "1" selected: the row built for position 0 is reused for
        // position 1 and must come back white with dark gray text.
        ChargeInterfaceAdapter numbers = new ChargeInterfaceAdapter(2, "1");
        TextView unselected = number(numbers.getView(1, numbers.getView(0, null, other.chargeInterface), other.chargeInterface));
        assertEquals(color(com.syrotro.common.R.color.white), color(unselected));
        assertEquals(color(R.color.dark_gray), unselected.getCurrentTextColor());

        DetailActivity activity = detail("0004" + "100300000001" + "01");
        try {
            assertEquals("西单充电站", activity.staNameTv.getText().toString());
            assertEquals("100300000001", activity.siteNumTv.getText().toString());
            assertEquals("分体式直流桩", activity.chargerType.getText().toString());
            assertEquals("1.5元", activity.price.getText().toString());
            assertEquals("0.8元", activity.serviceFee.getText().toString());
            GridView guns = activity.chargeInterface;
            assertEquals(2, guns.getAdapter().getCount());
            // the scanned gun is shown selected; gun 2, plugged in and idle here, can be picked
            assertEquals(color(com.syrotro.common.R.color.main_color), color(gun(guns, 0)));
            assertEquals(color(com.syrotro.common.R.color.white), color(gun(guns, 1)));
            // Tapping free gun 2 moves the selection, so the request's gunId changes from the
            // scanned 1 to 2.
            tap(guns, 1);
            assertEquals("2", activity.presenter.chargeInfo.gunId);

            // Each mode button sets the unit shown beside the input: hours for time, yuan for
            // money.
            activity.rg.check(R.id.rbTime);
            assertEquals("小时", activity.inputUnit.getText().toString());
            activity.rg.check(R.id.rbMoney);
            assertTrue(activity.chargeInput.isShown());
            assertEquals("元", activity.inputUnit.getText().toString());
            // Confirming with no value shows a prompt toast and starts nothing.
            confirmCharge(activity);
            assertEquals("请输入充电值", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.chargeValue.setText("20");
            confirmCharge(activity);
            // With 20 entered, the charge starts, the record is stored through ChargeHelper,
            // ChargeActivity opens and the detail screen finishes.
            Intent charge = started(shadowOf(activity));
            assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
            ChargeInfo info = charge.getParcelableExtra(ChargeActivity.ARG_BUNDLE);
            assertEquals("20", info.presetMoney);
            assertEquals("1003", info.siteNumber);
            assertNotNull(info.orderId);
            assertEquals(info.orderId, new ChargeHelper().getChargingInfo().orderId);
            assertTrue(activity.isFinishing());
            // bizinfo reports "4" right after this start; the screen test below sees "4" after a
            // cancelled end and "3" after a confirmed one.
            assertEquals("4", AppContext.getChargeGateWay().bizinfo().toBlocking().first().getBizStatus());

            // the charging screen gets the ChargeInfo as the system parcels the extra
            Parcel parcel = Parcel.obtain();
            // A field that writeToParcel leaves out would fail the screen checks below.
            info.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            charge.putExtra(ChargeActivity.ARG_BUNDLE, ChargeInfo.CREATOR.createFromParcel(parcel));
            ChargeActivity screen = Robolectric.buildActivity(ChargeActivity.class, charge).setup().get();
            assertEquals("西单充电站", screen.stationNameTv.getText().toString());
            assertEquals(info.orderId, screen.number.getText().toString());
            assertEquals("金额", screen.chargeType.getText().toString());
        } finally {
            // Runs even when an assertion fails, stopping gun 2 so that later tests find it free.
            stopCharging("100300000001", "2");
        }
    }

    /** The number circle of the gun at that position of the grid, as laid out on screen. */
    private static TextView gun(GridView guns, int position) {
        // Measuring and laying out the grid at 480x800 makes it create its rows; before that,
        // getChildAt has no rows to return.
        guns.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        guns.layout(0, 0, 480, 800);
        return (TextView) guns.getChildAt(position).findViewById(R.id.chargeNumber);
    }

    private static TextView number(View row) {
        return (TextView) row.findViewById(R.id.chargeNumber);
    }

    private static void tap(GridView guns, int position) {
        // The position also serves as the item id.
        guns.performItemClick(guns.getChildAt(position), position, position);
    }

    /** The fill colour of a gun's circle. */
    private static int color(TextView gun) {
        // The circle background is a GradientDrawable, and the default colour of its colour state
        // list is the fill.
        return ((GradientDrawable) gun.getBackground()).getColor().getDefaultColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void chargingScreenRefreshesAndEndsAfterConfirmation() {
        signInMember(MEMBER);
        // Starting through the gateway skips the detail screen; "0" is the success status.
        ChargeInfo info = chargeInfo("100500000001", "1", "1");
        RetChargingCtrl start = control(info);
        assertEquals("0", start.getBizStatus());
        // The reply's order id and a site number are copied in, as the detail screen would have
        // set them.
        info.orderId = start.getOrderId();
        info.siteNumber = "1005";
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // goToCharge is called from a plain host activity, and the intent it starts is used to
            // build ChargeActivity.
            Router.goToCharge(host, info);
            ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals("1005", activity.siteNumbTv.getText().toString());
            // The price is filled by the first refresh, so the other labels are checked only after
            // it arrives.
            waitUntil(() -> activity.price.getText().length() > 0);
            assertEquals("1.5元", activity.price.getText().toString());
            assertTrue(activity.chargedAmount.getText().toString().endsWith("度"));
            assertTrue(activity.money.getText().toString().endsWith("元"));
            assertTrue(activity.surplusTime.getText().toString().endsWith("分钟"));
            float soc = ReflectionHelpers.getField(activity.chargingSOC, "curValues");
            assertTrue(soc >= 20 && soc < 30); // the seed vehicle starts at 20 %

            // the next refresh comes 30 s later
            activity.price.setText("");
            // Because the price was cleared first, the wait below succeeds only when a new refresh
            // fills it again once the looper has advanced 30 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            waitUntil(() -> activity.price.getText().length() > 0);

            // Cancelling the end dialog keeps the status at 4; confirming stops the charge, so the
            // button shows the stopped text and the status becomes 3.
            click(activity.endCharge);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertEquals("4", AppContext.getChargeGateWay().bizinfo().toBlocking().first().getBizStatus());
            click(activity.endCharge);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> "充电停止".equals(activity.endCharge.getText().toString()));
            assertEquals("3", AppContext.getChargeGateWay().bizinfo().toBlocking().first().getBizStatus());
        } finally {
            stopCharging("100500000001", "1");
        }
    }

    @Test
    public void closedChargingScreenStopsRefreshing() {
        signInMember(MEMBER);
        ChargeInfo info = chargeInfo("100500000001", "1", "1");
        info.orderId = control(info).getOrderId();
        try {
            ActivityController<ChargeActivity> screen = Robolectric.buildActivity(ChargeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class).putExtra(ChargeActivity.ARG_BUNDLE, info)).setup();
            // Waiting for the first price ensures the refresh cycle is running before the screen
            // is destroyed.
            waitUntil(() -> screen.get().price.getText().length() > 0);
            screen.pause().stop().destroy();
            // the refresh already posted finds the screen closed and posts no next one
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofSeconds(30));
            // A zero next-task time means nothing is left queued on the main looper after 30 more
            // seconds.
            assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
        } finally {
            stopCharging("100500000001", "1");
        }
    }
}
