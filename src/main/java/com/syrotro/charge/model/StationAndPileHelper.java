/*
 * Turns server codes into Chinese display text and keeps two static fields of shared state.
 * isChargeSuccess stores a failing return code for getBiz to translate, and getShowChargeType
 * stores the pile type it was given for isCommunicate to test. Each reader therefore depends on
 * its writer having been called first.
 */
package com.syrotro.charge.model;

import com.meldaza.webapi.utils.StringUtils;

public class StationAndPileHelper {
    public static String currentBizState;
    public static String currentPileState;
    public static boolean isChargeSuccess(String retCode){
        boolean isSuccess ="0".equals(retCode);
        if (!isSuccess) {
            // Only failures are stored; a success leaves the previous failure code in place.
            // Example: isChargeSuccess("2008") returns false, and a later getBiz() gives 余额不足.
            currentBizState = retCode;
            return false;
        }
        return true;
    }
    public static String getBiz(){
         String message = null;
        // Throws when no failure code was recorded, or when isChargeSuccess received null and
        // stored it.
        if(currentBizState==null)
            throw new RuntimeException("currentBizState 不能为空");
        switch (currentBizState){
            case "2008":
                message = "余额不足";
                break;
            case "2004":
                message = "充电枪故障";
                break;
            case "2003":
                message = "此充电枪故障";
                break;
            case "2005":
                message = "充电桩编号不匹配";
                break;
            case "2007":
                message = "未插枪状态";
                break;
            case "2006":
                message = "无此充电枪编号";
                break;
            default:
                message = "未知状态";
                return  message;
        }
        return  message;
    }
    public static boolean isCommunicate(){
        // True only if the last non-empty type passed to getShowChargeType was "0".
        return "0".equals(currentPileState);
    }
    public static String getShowChargeType(String type){
        String message = null;
        // An empty type leaves currentPileState unchanged.
        if(StringUtils.isEmpty(type)) {
            message = "数据获取失败";
        }
        else{
            currentPileState= type;
            switch (type){
            case "1":
                message = "交流桩";
                break;
            case "2":
                message = "直流桩";
                break;
            case "3":
                message = "一体式直流桩";
                break;
            case "4":
                message = "分体式直流桩";
                break;
            case "5":
                message = "集中式直流桩";
                break;
            default:
                // Unlisted types still become the current pile state; "0" lands here and is shown
                // with the type appended.
                message = "电桩桩类型 "+type;
                break;
        }
        }
        return  message;
    }


    /**
     *  是否使用中，"0" 表示未使用
     */
    public static boolean siteIsUsing(String bizState){
        boolean isUsing =true;
        // A null bizState makes the string switch throw NullPointerException.
        switch (bizState){
            case "0":
                isUsing=false;break;
            default:
                isUsing=true;break;
        }
        return isUsing;
    }

    /**
     *获取桩状态
     * @param stateCode 桩状态 1在线，2故障，3异常
     * @return 状态描述
     */
    public static String getPileState(String stateCode){
        String message =null;
        // A null stateCode makes the string switch throw NullPointerException; unknown codes
        // return 未知 followed by the code.
        switch (stateCode){
            case "1":message ="在线";break;
            case "2":message ="故障";break;
            case "3":message ="异常";break;
            default:
                message ="未知"+stateCode;break;
        }
        return  message;
    }
}
