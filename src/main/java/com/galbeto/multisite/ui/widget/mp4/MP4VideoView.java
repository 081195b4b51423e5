package com.galbeto.multisite.ui.widget.mp4;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a short chat video from a local file, reporting start and end to a VideoListener.
 */
public class MP4VideoView extends VideoView {

    /**
     * Playback state of an MP4VideoView.
     */
    public interface VideoListener {
        void onVideoStarted(MP4VideoView view);

        void onVideoCompleted(MP4VideoView view);
    }

    private VideoListener videoListener;

    public MP4VideoView(Context context) {
        super(context);
        init();
    }

    public MP4VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MP4VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnPreparedListener(new PlaybackListener(this));
        setOnCompletionListener(new PlaybackListener(this));
    }

    /**
     * Starts the video as soon as it is prepared.
     */
    public void setVideoUri(Uri uri) {
        setVideoURI(uri);
        start();
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    static class PlaybackListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        final MP4VideoView view;

        PlaybackListener(MP4VideoView view) {
            this.view = view;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (view.videoListener != null) {
                view.videoListener.onVideoStarted(view);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (view.videoListener != null) {
                view.videoListener.onVideoCompleted(view);
            }
        }
    }
}
