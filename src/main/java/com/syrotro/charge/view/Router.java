/*
 * Static navigation helpers that build an explicit Intent and start it from the given context.
 * Most routes open SimpleBackActivity and pick its page with an integer ARG_FRAGMENT extra,
 * sometimes adding further extras, while the rest open a dedicated activity. No
 * FLAG_ACTIVITY_NEW_TASK is added, so callers pass a context that can start activities on its own,
 * such as an activity.
 */
package com.syrotro.charge.view;

import android.content.Context;
import android.content.Intent;

import com.syrotro.charge.view.activity.AnncActivity;
import com.syrotro.charge.view.activity.ChargeActivity;
import com.syrotro.charge.view.activity.DetailActivity;
import com.syrotro.charge.view.activity.LoginActivity;
import com.syrotro.charge.view.activity.ScanActivity;
import com.syrotro.charge.view.activity.SimpleBackActivity;
import com.syrotro.common.bean.ChargeInfo;

public class Router {

    public static void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void goToScan(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        context.startActivity(intent);
    }

    public static void goToNearSite(Context context, String chargeStation, double lon, double lat) {
        /*
        * 去往周边电站.
        *
        */
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // Page ids must match those SimpleBackActivity maps to pages; the ids used here are 1, 3,
        // 4, 5, 6, 8, 16, 17, 18, 19 and 20, each for one route.
        intent.putExtra("ARG_FRAGMENT", 3);
        // The station text goes under BUNDLE_EXTRA_STRING and the coordinates as doubles under lon
        // and lat, so the receiving page must read those keys with those types.
        intent.putExtra("BUNDLE_EXTRA_STRING", chargeStation);
        intent.putExtra("lon",lon);
        intent.putExtra("lat",lat);
        context.startActivity(intent);
    }

    public static void goToSiteDetail(Context context) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // Page 4 is started with no extras.
        intent.putExtra("ARG_FRAGMENT", 4);
        context.startActivity(intent);
    }

    public static void goToDetailActivity(Context context, String sidStr) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The site id string travels under ARG_BUNDLE, the key DetailActivity has to read.
        intent.putExtra("ARG_BUNDLE",sidStr);
        context.startActivity(intent);
    }

    public static void goToRegister(Context context){
        Intent intent = new Intent(context,SimpleBackActivity.class);
        intent.putExtra("ARG_FRAGMENT",1);
        context.startActivity(intent);
    }

    public static void goToRecords(Context context){
        Intent intent = new Intent(context,SimpleBackActivity.class);
        intent.putExtra("ARG_FRAGMENT",5);
        context.startActivity(intent);
    }

    public static void goToSetting(Context context) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("ARG_FRAGMENT", 6);
        context.startActivity(intent);
    }


    public static void goToAbout(Context context) {
        startSimpleBack(18,context);
    }

    public static void goToHelp(Context context) {
        startSimpleBack(8,context);
    }

    public static void goToCharge(Context context, ChargeInfo chargeInfo) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // ChargeInfo is passed as an extra, so it must be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra("charge_state", chargeInfo);
        context.startActivity(intent);
    }

    /**
     * Shared launcher for page-id-only routes. It matches what goToRegister, goToRecords and
     * goToSetting do inline.
     */
    private static void startSimpleBack(int id,Context context) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("ARG_FRAGMENT", id);
        context.startActivity(intent);
    }

    public static void goToPaying(Context context) {
        startSimpleBack(16,context);
    }

    public static void goToTransaction(Context context) {
        startSimpleBack(17,context);
    }

    public static void goToForget(Context context) {
        startSimpleBack(19,context);
    }

    public static void goToPersonSetting(Context context) {
        startSimpleBack(20,context);
    }

    public static void goToAnnc(Context context) {
        // Opens AnncActivity directly, with no page id or extras.
        context.startActivity(new Intent(context,AnncActivity.class));
    }

}
