/*
 * Plays one audio clip at a time through a single MediaPlayer kept in static state. Each play call
 * reuses that player after resetting it. It reads the clip from the local download cache when a
 * cached copy exists, and from the url otherwise. Pause and resume track their own paused flag,
 * and release drops the player so the next play builds a fresh one.
 */
package com.brivonex.marriage.platform.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

public class AudioPlayer {

    static MediaPlayer player;
    private static boolean paused;

    public static void play(String audioUrl, MediaPlayer.OnCompletionListener completionListener) {
        playWithListener(audioUrl, completionListener, new DefaultPreparedListener());
    }

    public static void playWithListener(String audioUrl, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnPreparedListener mediaPrepared) {
        // A new player gets the error listener once. A reused one is reset instead so that it can
        // take a new data source.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new PlayerErrorListener());
        }else{
            player.reset();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnCompletionListener(completionListener);

            if (null != mediaPrepared) {
                player.setOnPreparedListener(mediaPrepared);
            }

            // play the downloaded copy if there is one, otherwise stream from the url
            File file = FileDownloader.getCachedFile(audioUrl);
            if(file != null){
                player.setDataSource(file.getAbsolutePath());

            }else {
                player.setDataSource(audioUrl);
            }

            // prepare is synchronous, so this blocks the calling thread until the source is ready
            // or fails.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Any failure, including a bad url, reaches the caller as a completion, so callers
            // have no separate error path.
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    }

    public static int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public static int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public static int getProgress() {
        if (player != null && player.isPlaying()) {
            // Percent of the clip played: 30000 ms into a 120000 ms clip gives 25. The value -1
            // means nothing is playing.
            return player.getCurrentPosition() * 100 / player.getDuration();
        } else {
            return -1;
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        // Only a pause made through pause() can be resumed. A clip that ended or was stopped stays
        // stopped, because stop clears the flag.
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void stop() {
        if (player != null) {
            player.stop();
            paused = false;
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

}
