/* Stand-in for the YouTube Android Player API, which no registry here serves: a plain view that reports a successful start and records the video it was asked to cue, playing nothing. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
