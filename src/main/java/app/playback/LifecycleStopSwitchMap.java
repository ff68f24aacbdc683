/*
 * Maps each Lifecycle.Event ordinal to a switch case number: ON_STOP gets 1 and every other event
 * stays 0.
 */
package app.playback;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleStopSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
