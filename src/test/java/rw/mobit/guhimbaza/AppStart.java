package rw.mobit.guhimbaza;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): the launcher under the billing stand-in, which answers unpaid, then the app
 * from behind the checkout at SplashActivity, and the rows of the hymn index it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        GuhimbazaCheckoutActivity checkout = Robolectric.setupActivity(GuhimbazaCheckoutActivity.class);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        System.out.println("Checkout: " + (next == null ? "unpaid, the gate stays shut" : "allowed"));

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView index = mainActivity.findViewById(R.id.activity_main_recyclerView);
        System.out.println("Hymn index:");
        for (int row = 0; row < index.getChildCount(); row++) {
            System.out.println("  " + ((TextView) index.getChildAt(row)).getText());
        }
    }
}
