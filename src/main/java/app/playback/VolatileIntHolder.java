/*
 * Three volatile int counters. Single reads and writes are visible across threads, but compound
 * updates such as increments are not atomic.
 */
package app.playback;

public final class VolatileIntHolder {
    public volatile int generation;
    public volatile int inFlight;
    public volatile int pending;
}
