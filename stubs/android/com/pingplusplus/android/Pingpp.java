// Stand-in for the Ping++ payment client's Pingpp: createPayment opens the stand-in payment screen
// (PaymentActivity) for REQUEST_CODE_PAYMENT; its answer comes back to the activity's onActivityResult.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    public static void createPayment(Activity activity, String chargeData) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, chargeData);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
