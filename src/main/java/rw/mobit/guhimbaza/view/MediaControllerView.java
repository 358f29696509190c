/*
 * Custom player bar that drives a MediaPlayer for one hymn's raw audio with a play/pause checkbox,
 * a stop icon, a seek bar and a mute checkbox. setMedia releases any current player, looks up the
 * audio through GuhimbazaUtil.readRawFile and, if it finds some, sets the seek bar's maximum to
 * the duration in milliseconds. It then starts a Handler loop that copies the playback position to
 * the bar every 100 ms and reports availability through MediaControllerCallBack. Playback follows
 * the play checkbox: stop, completion and track changes toggle it, and its listener starts or
 * pauses the player. destroyMedia stops the loop, releases the player and reports that no audio is
 * loaded.
 */
package rw.mobit.guhimbaza.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import rw.mobit.guhimbaza.R;
import rw.mobit.guhimbaza.callback.MediaControllerCallBack;
import rw.mobit.guhimbaza.util.GuhimbazaUtil;

/**
 * A custom MediaController for {@link MediaPlayer}
 */
public class MediaControllerView extends LinearLayout implements
        View.OnClickListener,
        Runnable,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener,
        CompoundButton.OnCheckedChangeListener {

    private MediaPlayer mediaPlayer;
    private SeekBar progressMediaController;
    private CheckBox playPauseMediaController;
    private Handler handler;
    private MediaControllerCallBack mediaControllerCallBack;
    private AudioManager audioManager;
    /**
     * Delay in milliseconds between seek-bar position refreshes.
     */
    private final int PROGRESS_UPDATE_TIME = 100;

    public MediaControllerView(Context context, MediaControllerCallBack mediaControllerCallBack) {
        super(context);
        this.mediaControllerCallBack = mediaControllerCallBack;
        initialize();
    }

    private void initialize(){
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_view, this);
        ImageView stopMediaController = findViewById(R.id.media_control_stop);
        progressMediaController = findViewById(R.id.media_controller_view_seekBar);
        playPauseMediaController = findViewById(R.id.media_controller_view_play);
        CheckBox speakMuteMediaController = findViewById(R.id.media_controller_view_mute);

        //Add handlers
        stopMediaController.setOnClickListener(this);
        progressMediaController.setOnSeekBarChangeListener(this);
        playPauseMediaController.setOnCheckedChangeListener(this);
        speakMuteMediaController.setOnCheckedChangeListener(this);

        handler = new Handler();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onClick(View v) {
        // Stop rewinds to the start and unchecks play, whose listener then pauses. It does nothing
        // while playback is paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
            playPauseMediaController.toggle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.media_controller_view_play:
                if (isChecked) {
                    // start is skipped when the player is already running.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                } else {
                    mediaPlayer.pause();
                }
                break;
            case R.id.media_controller_view_mute:
                if (isChecked){
                    // ADJUST_MUTE exists from API 23, which the greater-than-LOLLIPOP_MR1 check
                    // selects; older versions use setStreamMute. Either way the whole music stream
                    // is muted, not only this player.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                } else {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only when the drag ends. Progress is in milliseconds because setMax used
        // getDuration.
        mediaPlayer.seekTo(seekBar.getProgress());
    }

    @Override
    public void run() {
        progressMediaController.setProgress(mediaPlayer.getCurrentPosition());
        // Reposts itself every PROGRESS_UPDATE_TIME ms, so the loop only ends through
        // removeCallbacks.
        handler.postDelayed(this, PROGRESS_UPDATE_TIME);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar, rewinds and unchecks play so the checkbox shows the finished state.
        progressMediaController.setProgress(mediaPlayer.getDuration());
        mediaPlayer.seekTo(0);
        playPauseMediaController.toggle();
    }

    public void destroyMedia() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(this);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaControllerCallBack.onMediaAvailable(false);
        }
    }

    public void setMedia(int hymnNumber){
        if (mediaPlayer != null){
            // Unchecking play first makes its listener pause the old player before it is stopped
            // and released.
            if (mediaPlayer.isPlaying() || playPauseMediaController.isChecked()) {
                playPauseMediaController.toggle();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        int resourceId = GuhimbazaUtil.readRawFile(hymnNumber);

        // readRawFile returns 0 when no audio matches, so only positive ids are loaded.
        if (resourceId > 0) {
            // create returns a prepared player, so getDuration below gives the real length.
            mediaPlayer = MediaPlayer.create(getContext(), resourceId);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            progressMediaController.setMax(mediaPlayer.getDuration());
            progressMediaController.setProgress(0);
            handler.postDelayed(this, PROGRESS_UPDATE_TIME);
            mediaControllerCallBack.onMediaAvailable(true);
        } else {
            //destroy MediaPlayer
            handler.removeCallbacks(this);
            // Clearing the field keeps destroyMedia from releasing the player that was already
            // released above.
            mediaPlayer = null;
            mediaControllerCallBack.onMediaAvailable(false);
        }

    }
}
