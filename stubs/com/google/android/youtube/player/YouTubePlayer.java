/* Stand-in for the YouTube Android Player API, which no registry here serves: a plain view that reports a successful start and records the video it was asked to cue, playing nothing. */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
