package com.galbeto.multisite.ui.widget.mp4;

/**
 * Shows the chat video while it plays and plays it again from the start when it ends, like an
 * animated picture.
 */
class VideoStateListener implements MP4VideoView.VideoListener {

    final ChatMP4MsgView msgView;

    VideoStateListener(ChatMP4MsgView msgView) {
        this.msgView = msgView;
    }

    @Override
    public void onVideoStarted(MP4VideoView view) {
        view.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onVideoCompleted(MP4VideoView view) {
        view.seekTo(0);
        view.start();
    }
}
