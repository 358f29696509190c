/*
 * Checks the checkout gate, the splash and the ad banner through Robolectric. The gate starts
 * SplashActivity and finishes only when CheckoutUtil reports the device allowed, the splash
 * forwards to MainActivity, and the banner on the index and search screens is hidden only for an
 * allowed device. The allowed flag is a static field shared by every test in the JVM, so each test
 * that sets it relies on the @After method to put it back.
 */
package rw.mobit.guhimbaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rw.mobit.checkout.util.CheckoutUtil;

/** The checkout gate, the splash and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutGateTest {

    /**
     * Runs after every test, even a failed one, so a true flag set in one test cannot leak into
     * the next; the field starts false.
     */
    @After
    public void unpaid() {
        CheckoutUtil.setDeviceAllowed(false);
    }

    @Test
    public void gateOpensSplashOnlyWhenTheDeviceIsAllowed() {
        // Unpaid first: CheckoutActivity.onCreate calls onAllow only when allowed, so nothing is
        // started and the gate stays open.
        GuhimbazaCheckoutActivity unpaid = Robolectric.setupActivity(GuhimbazaCheckoutActivity.class);
        assertNull(shadowOf(unpaid).getNextStartedActivity());
        assertFalse(unpaid.isFinishing());

        // The flag is read in onCreate, so it must be set before the second activity is built; the
        // first one is never checked again.
        CheckoutUtil.setDeviceAllowed(true);
        GuhimbazaCheckoutActivity allowed = Robolectric.setupActivity(GuhimbazaCheckoutActivity.class);
        Intent splash = shadowOf(allowed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(allowed.isFinishing());
    }

    @Test
    public void splashOpensTheIndex() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void bannerIsHiddenOnlyWhenTheDeviceIsAllowed() {
        // Both screens are checked with the flag still false, then again after it is set.
        assertEquals(View.VISIBLE, banner(MainActivity.class, null));
        assertEquals(View.VISIBLE, banner(SearchActivity.class, "light"));

        CheckoutUtil.setDeviceAllowed(true);
        assertEquals(View.GONE, banner(MainActivity.class, null));
        assertEquals(View.GONE, banner(SearchActivity.class, "light"));
    }

    /**
     * Builds the screen through resume and reads its banner's visibility; MainActivity gets a null
     * keyWord extra, SearchActivity gets "light".
     */
    private static int banner(Class<? extends Activity> screen, String keyWord) {
        Intent intent = new Intent().putExtra("keyWord", keyWord);
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.adView).getVisibility();
    }
}
