// Stand-in for the Ping++ payment client's payment screen. No payment channel can be reached here,
// so it answers at once that the payment was not made: RESULT_OK with pay_result "cancel"
// (and empty error_msg / extra_msg), then finishes.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        data.putExtra("error_msg", "");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
