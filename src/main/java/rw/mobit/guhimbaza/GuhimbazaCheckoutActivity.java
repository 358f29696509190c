/*
 * When checkout allows the device, starts SplashActivity and closes this activity's affinity
 * group, using the framework call above API 15 and ActivityCompat below it.
 */
package rw.mobit.guhimbaza;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import rw.mobit.checkout.CheckoutActivity;

public class GuhimbazaCheckoutActivity extends CheckoutActivity {

    @Override
    protected void onAllow() {
        //Open SplashActivity
        startActivity(new Intent(this, SplashActivity.class));

        //Close all activities of this task
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) finishAffinity();
        else ActivityCompat.finishAffinity(this);
    }
}
