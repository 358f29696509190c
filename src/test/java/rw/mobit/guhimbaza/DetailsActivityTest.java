/*
 * Drives DetailsActivity through Robolectric: the pager's page count, start position and
 * neighbouring pages' HTML, then the media controller's play, seek, stop and mute buttons and its
 * visibility as pages change. Work handed to AsyncTask is queued in a paused executor, so each
 * step runs that executor and then idles the main looper before reading page content. The
 * MediaPlayer the controller creates is captured through a create listener, so the test checks the
 * same instance the controller holds.
 */
package rw.mobit.guhimbaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import rw.mobit.guhimbaza.view.MediaControllerView;

/** Hymn pages and hymn audio. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Holds queued AsyncTask work until runAll is called, so background loading happens only at
     * the points the test chooses.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    /**
     * Set by the create listener to the newest MediaPlayer; it moves whenever the controller
     * builds another one, so keep a reference before paging.
     */
    private MediaPlayer player;

    @Before
    public void host() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // The host's part: Robolectric's media player gets the length of hymn 1's raw audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://rw.mobit.guhimbaza/" + R.raw.k001),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Called on every MediaPlayer construction, so player always names the most recent
        // instance.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    /**
     * Builds the activity through resume with the given 0-based sequence, then finishes queued
     * background work so pages are loaded on return; open(1) starts at pager item 1, which is hymn
     * 2.
     */
    private ActivityController<DetailsActivity> open(int sequence) {
        Intent intent = new Intent().putExtra("sequence", sequence);
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        // Order matters: runAll finishes the background work first, then idling the main looper
        // delivers what that work posted to the UI thread.
        executor.runAll();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Returns the HTML last loaded into the WebView of the fragment whose "num" argument is
     * hymnNumber, searching only fragments the manager holds now; a page the pager has not created
     * gives null.
     */
    private static String page(DetailsActivity activity, int hymnNumber) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("num") == hymnNumber) {
                WebView webView = fragment.getView().findViewById(R.id.fragment_details_webView);
                return shadowOf(webView).getLastLoadDataWithBaseURL().data;
            }
        }
        return null;
    }

    @Test
    public void opensOnTheSequencesHymnAndPagesToItsNeighbours() {
        DetailsActivity activity = open(1).get();
        ViewPager pager = activity.findViewById(R.id.activity_details_viewPager);
        assertEquals(350, pager.getAdapter().getCount());
        // Item 1 with the pager's default of one page kept on each side means hymns 2 and 3 are
        // both loaded and readable.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(activity, 2).contains("Beside the quiet waters"));
        assertTrue(page(activity, 3).contains("A light on the road before us,"));
        // Relative links in a page resolve inside the assets folder.
        WebView webView = pager.getChildAt(0).findViewById(R.id.fragment_details_webView);
        assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

        // Item 8 is hymn 9, so hymn 10 is built as its right neighbour; the same run-then-idle
        // steps as in open are needed before reading it.
        pager.setCurrentItem(8);
        executor.runAll();
        ShadowLooper.idleMainLooper();
        assertTrue(page(activity, 10).contains("<h1>Error</h1>"));
    }

    @Test
    public void controllerPlaysTheHymnsAudioAndHidesWithoutOne() {
        // open(0) shows hymn 1, the only hymn whose audio length host registers.
        ActivityController<DetailsActivity> controller = open(0);
        DetailsActivity activity = controller.get();
        View play = activity.findViewById(R.id.media_controller_view_play);
        // The controller is reached as the parent of its play button, since the activity keeps it
        // in a private field.
        MediaControllerView mediaControllerView = (MediaControllerView) play.getParent();
        assertEquals(View.VISIBLE, mediaControllerView.getVisibility());
        assertNotNull(player);

        play.performClick();
        assertTrue(player.isPlaying());
        SeekBar seekBar = activity.findViewById(R.id.media_controller_view_seekBar);
        // Setting progress alone does not seek; the stop-tracking callback is called by hand so
        // the controller seeks the player to the bar's progress, 1500.
        seekBar.setProgress(1500);
        mediaControllerView.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(1500, player.getCurrentPosition());
        // Stop leaves the player not playing and back at position 0.
        activity.findViewById(R.id.media_control_stop).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());

        // Mute acts on the system AudioManager's music stream, not on the player.
        activity.findViewById(R.id.media_controller_view_mute).performClick();
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

        // Keep hymn 1's player, since the field may point to a newer instance after paging.
        MediaPlayer first = player;
        ViewPager pager = activity.findViewById(R.id.activity_details_viewPager);
        // Hymn 2 has no registered audio, so the controller hides and hymn 1's player is released
        // into the END state.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, mediaControllerView.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Back on hymn 1 the controller shows again, and destroying the activity releases the
        // newest player through onDestroy.
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, mediaControllerView.getVisibility());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
