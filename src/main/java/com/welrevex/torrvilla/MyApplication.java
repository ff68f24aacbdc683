/*
 * Sets up process-wide services once in onCreate. It plants a Timber debug tree so log calls
 * print, then builds the playback-progress repository over the shared database's DAO.
 */
package com.welrevex.torrvilla;

import android.app.Application;

import app.stream.PlaybackProgressRepository;
import app.stream.PlaybackProgressRepositoryImpl;
import com.welrevex.core.data.db.TorrvillaDatabase;
import timber.log.Timber;

/** The application: logging, and the playback-progress repository over the app's Room database. */
public class MyApplication extends Application {
    private PlaybackProgressRepository playbackProgressRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        TorrvillaDatabase database = TorrvillaDatabase.Companion.getInstance(this);
        playbackProgressRepository = new PlaybackProgressRepositoryImpl(database.playbackProgressDao());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public PlaybackProgressRepository getPlaybackProgressRepository() {
        return playbackProgressRepository;
    }
}
