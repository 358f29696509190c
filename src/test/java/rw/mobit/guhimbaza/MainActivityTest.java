/*
 * Checks MainActivity's hymn index: numbered titles in list mode, the grid mode chosen from the
 * menu, which restarts the activity and keeps the choice, and the search field's in-place filter
 * with a tap that opens DetailsActivity. The static helpers read the toolbar menu, its SearchView
 * and a row's text, and SearchActivityTest uses them too. Most reads idle the main looper first,
 * so the menu and the list's rows exist after posted work has run.
 */
package rw.mobit.guhimbaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rw.mobit.guhimbaza.adapter.HymnAdapter;

/** The hymn index in list and grid mode, and its filter. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper before reading, so the toolbar menu is read after the work posted
     * during setup has filled it.
     */
    static Menu menu(android.app.Activity activity) {
        ShadowLooper.idleMainLooper();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static SearchView searchView(android.app.Activity activity) {
        // The search item's action view is the SearchView that both the index and the search
        // screen take queries from.
        return (SearchView) menu(activity).findItem(R.id.action_search).getActionView();
    }

    /**
     * getChildAt counts laid-out children, so position is the child index on screen, not the
     * adapter position.
     */
    static String row(RecyclerView index, int position) {
        return ((TextView) index.getChildAt(position)).getText().toString();
    }

    @Test
    public void listModeShowsNumberedTitles() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView index = activity.findViewById(R.id.activity_main_recyclerView);
        ShadowLooper.idleMainLooper();

        // List mode holds five titled hymns, unlike the 350 bare numbers of grid mode below; each
        // row is the number, a dot and the title.
        assertEquals(5, index.getAdapter().getItemCount());
        assertEquals("1. Morning Light", row(index, 0));
        assertEquals("5. Harvest Song", row(index, 4));
        // The fast-scroll section name for position 2 is "3", the hymn number rather than the
        // position.
        assertEquals("3", ((HymnAdapter) index.getAdapter()).getSectionName(2));
        // The list-mode item is hidden while list mode is the current one.
        assertFalse(menu(activity).findItem(R.id.action_view_list).isVisible());
    }

    @Test
    public void gridModeIsStoredAndHoldsAfterTheRestart() {
        MainActivity list = Robolectric.setupActivity(MainActivity.class);
        // menu() idles the looper so the menu exists before the click.
        menu(list);
        // Choosing grid finishes this activity with a fade-in and starts a new one, which must
        // read the stored mode.
        shadowOf(list).clickMenuItem(R.id.action_view_module);
        assertTrue(list.isFinishing());
        assertEquals(R.anim.fadein, shadowOf(list).getPendingTransitionEnterAnimationResourceId());

        // The restart intent is replayed as a fresh MainActivity, which has to come up in grid
        // mode.
        Intent restart = shadowOf(list).getNextStartedActivity();
        MainActivity grid = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        RecyclerView index = grid.findViewById(R.id.activity_main_recyclerView);
        ShadowLooper.idleMainLooper();

        // The span count must equal the column_number integer resource, not a fixed number.
        assertEquals(grid.getResources().getInteger(R.integer.column_number),
                ((GridLayoutManager) index.getLayoutManager()).getSpanCount());
        assertEquals(350, index.getAdapter().getItemCount());
        assertEquals("1", row(index, 0));
        // Grid cells show only the number, centred.
        assertEquals(Gravity.CENTER, ((TextView) index.getChildAt(0)).getGravity());
        assertTrue(menu(grid).findItem(R.id.action_view_list).isVisible());
        assertFalse(menu(grid).findItem(R.id.action_view_module).isVisible());
    }

    @Test
    public void typingFiltersInPlaceAndATapOpensTheRowsHymn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView index = activity.findViewById(R.id.activity_main_recyclerView);
        SearchView searchView = searchView(activity);

        // Submit false filters in place without opening SearchActivity; "LIGHT" finding "Light"
        // titles shows matching ignores case.
        searchView.setQuery("LIGHT", false);
        assertRows(index, 2);
        assertEquals("1. Morning Light", row(index, 0));
        assertEquals("3. Light on the Road", row(index, 1));

        // The second filtered row is hymn 3, and the tap sends sequence 2, its 0-based place in
        // the full list, not the filtered position 1.
        index.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("sequence", -1));

        // A query with no match leaves no rows, and an empty query brings back all five.
        searchView.setQuery("no such hymn", false);
        assertRows(index, 0);
        searchView.setQuery("", false);
        assertRows(index, 5);
    }

    /**
     * Idles the looper first so the adapter's latest filter result is laid out before the children
     * are counted.
     */
    private static void assertRows(RecyclerView index, int count) {
        ShadowLooper.idleMainLooper();
        assertEquals(count, index.getChildCount());
    }
}
