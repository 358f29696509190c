/*
 * Checks SearchActivity's full-text search of the hymn pages. A query submitted on the index opens
 * it, the search runs as AsyncTask work held in a paused executor, and the results list each
 * matching hymn with its matched lines and the keyword in bold. It also covers an empty result or
 * a cancel closing the screen with a toast, a newer query replacing an unfinished one, and a
 * recreated screen searching again. Each check after a search calls finish() first, since results
 * reach the list only once background work has run and the main looper is idled.
 */
package rw.mobit.guhimbaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Full-text search of the hymn pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * AsyncTask work waits here until runAll or runNext, so the screen can be inspected
     * mid-search.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void host() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /**
     * Submits keyWord on a fresh MainActivity, then builds SearchActivity from the intent that
     * submit started, so the search uses the index's own extras.
     */
    private SearchActivity search(String keyWord) {
        MainActivity index = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.searchView(index).setQuery(keyWord, true);
        Intent intent = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Runs all held background work, then idles the main looper so its results are posted to the
     * views, in that order.
     */
    private void finish() {
        executor.runAll();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the TextView with the given id inside the result row at that child index.
     */
    private static String text(RecyclerView matches, int position, int id) {
        return ((TextView) matches.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachHymnWithTheMatchedLinesAndOpensATappedOne() {
        SearchActivity activity = search("LIGHT");
        // The header shows while the search runs and is gone once the results arrive.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_search_header).getVisibility());
        finish();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_search_header).getVisibility());

        RecyclerView matches = activity.findViewById(R.id.activity_search_recyclerView);
        // Three of the five hymns contain "light", listed in hymn order, so hymn 4 is the third
        // row.
        assertEquals(3, matches.getChildCount());
        assertEquals("1. Morning Light", text(matches, 0, R.id.search_view_sequence));
        assertEquals("4. Evening Lamp", text(matches, 2, R.id.search_view_sequence));
        // Title lines are left out, and the keyword is bold in its own casing.
        TextView lines = matches.getChildAt(0).findViewById(R.id.search_view_hymn);
        // Only the matched lines appear, each ending in a newline.
        assertEquals("The morning light is on the hill,\nLight comes to every open door.\n", lines.getText().toString());
        Spanned spanned = (Spanned) lines.getText();
        // bold[1] is the second bold span, on the second line's "Light", which keeps the line's
        // casing rather than the query's lower case.
        StyleSpan[] bold = spanned.getSpans(0, spanned.length(), StyleSpan.class);
        assertEquals("Light", spanned.subSequence(spanned.getSpanStart(bold[1]), spanned.getSpanEnd(bold[1])).toString());

        // Row 1 is hymn 3, so the sequence sent is 2.
        matches.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("sequence", -1));

        // A query submitted on the search screen replaces its rows in the same list.
        MainActivityTest.searchView(activity).setQuery("quiet", true);
        finish();
        assertEquals(1, matches.getChildCount());
        assertEquals("2. Quiet Waters", text(matches, 0, R.id.search_view_sequence));
    }

    @Test
    public void noMatchOrACancelBeforeOneClosesWithAMessage() {
        // "zebra" matches nothing, so once the search finishes the screen closes and toasts the
        // empty-search message.
        SearchActivity noMatch = search("zebra");
        finish();
        assertTrue(noMatch.isFinishing());
        assertEquals(noMatch.getString(R.string.message_search_empty), ShadowToast.getTextOfLatestToast());

        SearchActivity canceled = search("light");
        // Clears the first search's toast so the assert below sees only the one the cancel leads
        // to.
        ShadowToast.reset();
        // Cancelled before the held work ran; when finish() then runs it, the screen still closes
        // with the same empty message.
        canceled.findViewById(R.id.activity_search_cancel).performClick();
        finish();
        assertTrue(canceled.isFinishing());
        assertEquals(canceled.getString(R.string.message_search_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewQueryReplacesARunningSearchAndARestoredScreenSearchesAgain() {
        SearchActivity activity = search("light");
        SearchView searchView = MainActivityTest.searchView(activity);
        // The first search has read every page, but its matches are not shown yet.
        executor.runNext();
        // The new query arrives while the first search's results are still pending; after finish()
        // only the newer search's single match shows and the screen stays open, so the stale
        // result neither shows nor closes it.
        searchView.setQuery("quiet", true);
        finish();
        assertFalse(activity.isFinishing());
        RecyclerView matches = activity.findViewById(R.id.activity_search_recyclerView);
        assertEquals(1, matches.getAdapter().getItemCount());
        assertEquals("2. Quiet Waters", text(matches, 0, R.id.search_view_sequence));

        // The intent now carries the newer query, since a second screen built from it shows Quiet
        // Waters.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, activity.getIntent()).setup();
        finish();
        // Recreate destroys and rebuilds the activity, which searches again, so finish() is needed
        // before reading its rows.
        controller.recreate();
        finish();
        // The list is looked up on the new instance, because recreate replaces the views.
        matches = controller.get().findViewById(R.id.activity_search_recyclerView);
        assertEquals("2. Quiet Waters", text(matches, 0, R.id.search_view_sequence));
        // After the restore a further query still replaces the rows in place.
        MainActivityTest.searchView(controller.get()).setQuery("evening", true);
        finish();
        assertEquals("4. Evening Lamp", text(matches, 0, R.id.search_view_sequence));
    }
}
