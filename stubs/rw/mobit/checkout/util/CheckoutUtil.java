// Stand-in for the maker's billing checkout (not served here): it answers unpaid, and only a
// test's own call to setDeviceAllowed changes that.
package rw.mobit.checkout.util;

import android.content.Context;

public class CheckoutUtil {

    private static boolean deviceAllowed;

    public static boolean isDeviceAllowed(Context context) {
        return deviceAllowed;
    }

    public static void setDeviceAllowed(boolean allowed) {
        deviceAllowed = allowed;
    }
}
