/*
 * Holds the parameters of a charging request and makes them Parcelable so they can pass between
 * Android components. The int charge mode decides which preset field setChargerUnit fills and
 * which label getChargerUnit returns, so setCurChargeType must be called before setChargerUnit.
 * The parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.syrotro.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The twelve string fields and curChargeType are parcelled, so after unparcelling
 * curSelectedGunId is null.
 */
public class ChargeInfo implements Parcelable {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUTO, TIME, EQ})
    public @interface ChargeControlType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({START, STOP})
    public @interface ChargeType {
    }

    public final static String START = "1"; // 开始充电
    public final static String STOP = "2"; // 停止充电

    public final static int AUTO = 1; // 自动
    public final static int TIME = 2; // 小时
    public final static int MONEY = 4; // 金额
    public final static int EQ = 3; // 电量

    /**
     * Starts as AUTO, so a fresh instance labels itself as automatic and setChargerUnit zeroes all
     * three presets.
     */
    private int curChargeType = AUTO; // 控制方式

    public String companyNum;
    public String chargerSN;    //设备编号
    public String gunId;        //桩编号
    /**
     * Kept as a raw string and separate from curChargeType; nothing here keeps the two in step.
     */
    private String ctrlType;        //控制方式
    public String voltsType;        //设备类型
    public String presetTime;
    public String presetEQ;
    public String presetMoney;
    public String siteNumber;    //场站编号
    public String showPileType;
    public String orderId;        //订单号
    public String siteName;


    public String curSelectedGunId;

    public ChargeInfo() {
    }

    public void setCtrlType(String ctrlType) {
        this.ctrlType = ctrlType;
    }

    public void setCurChargeType(int type) {
        curChargeType = type;
    }

    /**
     * Stores value in the preset for the current mode. With TIME and value "2", only presetTime
     * becomes "2", and the other presets keep whatever they held. AUTO ignores value and writes
     * "0" to all three, and any other mode throws a RuntimeException.
     */
    public void setChargerUnit(String value) {
        switch (curChargeType) {
            case AUTO:
                presetTime = "0";
                presetEQ = "0";
                presetMoney = "0";
                break;
            case TIME:
                presetTime = value;
                break;
            case MONEY:
                presetMoney = value;
                break;
            case EQ:
                presetEQ = value;
                break;
            default:
                throw new RuntimeException("新增充电类型 请在 ChargeInfo中添加对应处理 ");
        }
    }

    /**
     * Maps the current mode to a display label. Unlike setChargerUnit, it falls back to a label
     * instead of throwing for an unlisted mode.
     */
    public String getChargerUnit() {
        String result;
        switch (curChargeType) {
            case AUTO:
                result = "自动";
                break;
            case TIME:
                result = "按时";
                break;
            case MONEY:
                result = "金额";
                break;
            case EQ:
                result = "电量";
                break;
            default:
                result = "未知";
                break;
        }
        return result;
    }

    public int getCurChargeType() {
        return curChargeType;
    }

    public String getCtrlType() {
        return ctrlType;
    }

    /**
     * Read order must mirror writeToParcel exactly: the strings in the same sequence, then the
     * mode int. Swapping two reads would silently put values in the wrong fields.
     */
    public ChargeInfo(Parcel in) {
        companyNum = in.readString();
        chargerSN = in.readString();
        gunId = in.readString();
        ctrlType = in.readString();
        voltsType = in.readString();
        presetTime = in.readString();
        presetEQ = in.readString();
        presetMoney = in.readString();
        siteNumber = in.readString();
        showPileType = in.readString();
        orderId = in.readString();
        siteName = in.readString();
        curChargeType = in.readInt();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<ChargeInfo> CREATOR = new Creator<ChargeInfo>() {
        @Override
        public ChargeInfo createFromParcel(Parcel in) {
            return new ChargeInfo(in);
        }

        @Override
        public ChargeInfo[] newArray(int size) {
            return new ChargeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyNum);
        dest.writeString(chargerSN);
        dest.writeString(gunId);
        dest.writeString(ctrlType);
        dest.writeString(voltsType);
        dest.writeString(presetTime);
        dest.writeString(presetEQ);
        dest.writeString(presetMoney);
        dest.writeString(siteNumber);
        dest.writeString(showPileType);
        dest.writeString(orderId);
        dest.writeString(siteName);
        dest.writeInt(curChargeType);
    }
}
