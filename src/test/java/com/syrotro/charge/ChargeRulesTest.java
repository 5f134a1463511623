/*
 * Checks the small rules under the charging flow directly against ChargeInfo, ChargeDataFormat,
 * Preconditions and StationAndPileHelper, then opens DetailActivity on scanned codes to see how a
 * code is split. Many assertions join several fields with a bar, so one comparison covers every
 * field at once. StationAndPileHelper keeps state between calls: getBiz returns what the last
 * isChargeSuccess left, and the communication flag changes after certain type lookups, so those
 * assertions depend on their order.
 */
package com.syrotro.charge;

import android.content.Intent;
import android.os.Parcel;

import com.syrotro.charge.model.StationAndPileHelper;
import com.syrotro.charge.presenter.DetailPresenter;
import com.syrotro.charge.util.ChargeDataFormat;
import com.syrotro.charge.view.AppContext;
import com.syrotro.charge.view.activity.DetailActivity;
import com.syrotro.common.bean.ChargeInfo;
import com.syrotro.common.util.Preconditions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the charging jobs rest on, where no job test takes their path. */
public class ChargeRulesTest extends AppTest {

    @Test
    public void chargeInfoCrossesAParcelWithItsFieldsAndChargeType() {
        ChargeInfo info = new ChargeInfo();
        info.companyNum = "0004";
        info.chargerSN = "100500000001";
        info.gunId = "2";
        info.setCtrlType(ChargeInfo.START);
        info.voltsType = "12";
        info.presetTime = "1";
        info.presetEQ = "2";
        info.presetMoney = "3";
        info.siteNumber = "1005";
        info.showPileType = "直流桩";
        info.orderId = "C1";
        info.siteName = "朝阳门充电站";
        info.setCurChargeType(ChargeInfo.EQ);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; resetting it to zero makes
        // createFromParcel read from the first field written.
        parcel.setDataPosition(0);
        ChargeInfo back = ChargeInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // START comes back through getCtrlType as "1", the fourth value in the joined string.
        assertEquals("0004|100500000001|2|1|12|1|2|3|1005|直流桩|C1|朝阳门充电站", String.join("|", back.companyNum, back.chargerSN,
                back.gunId, back.getCtrlType(), back.voltsType, back.presetTime, back.presetEQ, back.presetMoney, back.siteNumber,
                back.showPileType, back.orderId, back.siteName));
        assertEquals(ChargeInfo.EQ, back.getCurChargeType());
    }

    @Test
    public void eachModeSetsItsOwnPresetAndAutoZeroesAll() {
        ChargeInfo info = new ChargeInfo();
        // setChargerUnit writes into the preset of the current mode, so switching modes between
        // calls fills presetTime with 2, presetEQ with 30 and presetMoney with 50 without
        // overwriting each other.
        info.setCurChargeType(ChargeInfo.TIME);
        info.setChargerUnit("2");
        info.setCurChargeType(ChargeInfo.EQ);
        info.setChargerUnit("30");
        info.setCurChargeType(ChargeInfo.MONEY);
        info.setChargerUnit("50");
        assertEquals("金额", info.getChargerUnit());
        assertEquals("2|30|50", info.presetTime + "|" + info.presetEQ + "|" + info.presetMoney);

        // Auto mode ignores the value passed, 9 here, and sets all three presets to "0".
        info.setCurChargeType(ChargeInfo.AUTO);
        info.setChargerUnit("9");
        assertEquals("自动", info.getChargerUnit());
        assertEquals("0|0|0", info.presetTime + "|" + info.presetEQ + "|" + info.presetMoney);

        // 5 matches no mode, so the label falls back to the unknown text and setChargerUnit
        // throws, leaving presetTime at the "0" that auto mode set.
        info.setCurChargeType(5);
        assertEquals("未知", info.getChargerUnit());
        try {
            info.setChargerUnit("1");
            // AssertionError is an Error, not a RuntimeException, so the catch below cannot
            // swallow this failure.
            throw new AssertionError("an unknown mode must be refused");
        } catch (RuntimeException expected) {
            assertEquals("0", info.presetTime);
        }
    }

    @Test
    public void chargeDataFormatsScaleServerUnits() {
        // Money arrives in fen and is divided by 100 to one decimal: 250 gives 2.5, and an empty
        // string counts as zero.
        assertEquals("2.5元", ChargeDataFormat.convertMoney("250"));
        assertEquals("0.0元", ChargeDataFormat.convertMoney(""));
        // Energy is divided by 10, so 125 gives 12.5, while the rate is divided by 100, so 150
        // gives 1.5 per 度.
        assertEquals("12.5度", ChargeDataFormat.convertEq("125"));
        assertEquals("1.5元/度", ChargeDataFormat.convertRate("150"));
        // Time arrives in seconds: 1800 s is 30 minutes, 5400 s is 90 minutes shown as 1 hour
        // 30.0, and 72000 s is 10 hours with 0.0 minutes left.
        assertEquals("30.0分钟", ChargeDataFormat.convertTime("1800"));
        assertEquals("1小时30.0分钟", ChargeDataFormat.convertTime("5400"));
        assertEquals("10小时0.0分钟", ChargeDataFormat.convertTime("72000"));
        // countAndFormat adds its string amounts and divides by the first argument, (250 + 0 +
        // 100) / 100 = 3.5, the empty string adding nothing; reduceAndFormat subtracts, (300 - 50)
        // / 100 = 2.5.
        assertEquals("3.5元", ChargeDataFormat.countAndFormat(100, "元", "250", "", "100"));
        assertEquals("2.5元", ChargeDataFormat.reduceAndFormat(100, "元", "300", "50"));
        // sums of fen come out as whole fen, not binary noise
        assertEquals("0.3元", ChargeDataFormat.countAndFormat(100, "元", "10", "20"));
        assertEquals("0.2元", ChargeDataFormat.reduceAndFormat(100, "元", "30", "10"));
    }

    @Test
    public void preconditionsFormatServerDatesAndFen() {
        // A 14-digit stamp is split into date and time with dashes and colons; an already dashed
        // date gives an empty string.
        assertEquals("2024-03-01 10:15:00", Preconditions.getCurrentDateStr("20240301101500"));
        assertEquals("", Preconditions.getCurrentDateStr("2024-03-01"));
        // From 10:00:00 to 11:15:00 on the same day is 75 minutes; an empty start gives an empty
        // string rather than an exception.
        assertEquals("75分钟", Preconditions.calculateLong("20240301100000", "20240301111500"));
        assertEquals("", Preconditions.calculateLong("", "20240301111500"));
        assertEquals(14, Preconditions.getCurrentDate().length());
        assertEquals("12.34", Preconditions.formatTwoNum("1234"));
        assertEquals("0.00", Preconditions.formatTwoNum(null));
        assertEquals("1.50", Preconditions.formatTwo(1.5));
        // The charged money is the first fen amount minus the second: (1500 - 500) / 100 = 10.00.
        assertEquals("10.00元", Preconditions.calculateChargedMoney("1500", "500"));
        try {
            Preconditions.checkNotNull(null);
            throw new AssertionError("null must be refused");
        } catch (NullPointerException expected) {
            // checked
        }
    }

    @Test
    public void stationAndPileCodesReadAsMessages() {
        assertTrue(StationAndPileHelper.isChargeSuccess("0"));
        String[][] failures = {{"2008", "余额不足"}, {"2004", "充电枪故障"}, {"2003", "此充电枪故障"}, {"2005", "充电桩编号不匹配"},
                {"2007", "未插枪状态"}, {"2006", "无此充电枪编号"}, {"2002", "未知状态"}};
        // getBiz takes no argument and returns the message the last check left, so it is read
        // right after each check.
        for (String[] failure : failures) {
            assertFalse(StationAndPileHelper.isChargeSuccess(failure[0]));
            assertEquals(failure[1], StationAndPileHelper.getBiz());
        }

        // Types 1 to 5 have fixed names; an unknown type such as 9 gets a prefix followed by the
        // code itself.
        String[][] types = {{"1", "交流桩"}, {"2", "直流桩"}, {"3", "一体式直流桩"}, {"4", "分体式直流桩"}, {"5", "集中式直流桩"},
                {"9", "电桩桩类型 9"}};
        for (String[] type : types) {
            assertEquals(type[1], StationAndPileHelper.getShowChargeType(type[0]));
        }
        // The flag reads false here and true after the lookups of "0" and of an empty type, which
        // gives the data-fetch failure text.
        assertFalse(StationAndPileHelper.isCommunicate());
        StationAndPileHelper.getShowChargeType("0");
        assertEquals("数据获取失败", StationAndPileHelper.getShowChargeType(""));
        assertTrue(StationAndPileHelper.isCommunicate());

        assertFalse(StationAndPileHelper.siteIsUsing("0"));
        assertTrue(StationAndPileHelper.siteIsUsing("1"));
        assertEquals("在线|故障|异常|未知4", StationAndPileHelper.getPileState("1") + "|" + StationAndPileHelper.getPileState("2")
                + "|" + StationAndPileHelper.getPileState("3") + "|" + StationAndPileHelper.getPileState("4"));
    }

    @Test
    public void scannedCodesSplitIntoCompanyChargerAndGun() {
        AppContext.getChargeGateWay().querySitesInfo("", "" + LON, "" + LAT).toBlocking().first();
        // 18 digits split as 4 for the company, 12 for the charger and 2 for the gun, with "02"
        // kept as gunId "2"; 16 digits leave no gun, so gunId stays null.
        ChargeInfo withGun = scan("000410050000000102");
        assertEquals("0004|100500000001|2", withGun.companyNum + "|" + withGun.chargerSN + "|" + withGun.gunId);
        ChargeInfo withoutGun = scan("0004100500000001");
        assertEquals("0004|100500000001", withoutGun.companyNum + "|" + withoutGun.chargerSN);
        assertNull(withoutGun.gunId);
    }

    /** Opens the charger detail for a scanned code as ScanActivity does; its charger loads from the gateway. */
    private static ChargeInfo scan(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(DetailActivity.ARG_BUNDLE, code);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ChargeInfo info = ReflectionHelpers.<DetailPresenter>getField(activity, "presenter").chargeInfo;
        // siteNumber is filled only once the charger has loaded, so waiting for "1005" lets the
        // load finish before the caller compares fields.
        waitUntil(() -> "1005".equals(info.siteNumber));
        return info;
    }
}
