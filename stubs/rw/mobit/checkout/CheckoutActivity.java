// Stand-in for the maker's billing checkout screen (not served here): it sells nothing, and calls
// onAllow() only when CheckoutUtil allows the device.
package rw.mobit.checkout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rw.mobit.checkout.util.CheckoutUtil;

public abstract class CheckoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckoutUtil.isDeviceAllowed(this)) onAllow();
    }

    protected abstract void onAllow();
}
