/*
 * Composable entry that hands torrentId, autoStart and onNavigateBack to
 * TorrentPlayerScreenKt.TorrentPlayerScreen inside a restart group. It folds per-argument change
 * checks into one dirty mask, skips the body when nothing changed and skipping is allowed, and
 * registers a lambda that calls itself again.
 */
package app.player;

import app.player.compose.TorrentPlayerScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.PopBackStackAction;

/**
 * Module for easy integration of Torrent Player
 */
public final class TorrentPlayerModule {

    public static final TorrentPlayerModule INSTANCE = new TorrentPlayerModule();

    /**
     * Creates a Torrent Player Screen composable
     */
    public final void TorrentPlayerScreen(String torrentId, boolean autoStart, PopBackStackAction onNavigateBack,
            Modifier.Companion modifier, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1543169851);
        int dirty;
        if ((changed & 0xe) == 0) {
            // When changed has no bits in 0xe, the composer is asked about torrentId and records 4
            // if it changed or 2 if not; otherwise the caller's bits are kept.
            dirty = (restartComposer.changed(torrentId) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= restartComposer.changed(autoStart) ? 32 : 16;
        }
        // OR-ing 0xc00 sets bits 10 and 11 whatever the caller passed.
        int dirtyAll = ((changed & 0x380) == 0
                ? dirty | (restartComposer.changedInstance(onNavigateBack) ? 256 : 128)
                : dirty) | 0xc00;
        Modifier.Companion usedModifier;
        // Example: with changed 0 and no argument changed, dirtyAll is 0xc92 and 0xc92 & 0x16db is
        // 0x492, which is 1170, so the body is skipped; a changed torrentId records 4 instead of 2
        // and breaks the match.
        if ((dirtyAll & 0x16db) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            usedModifier = modifier;
        } else {
            usedModifier = Modifier.Companion;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1543169851, dirtyAll, -1,
                        "com.welrevex.player.TorrentPlayerModule.TorrentPlayerScreen (TorrentPlayerModule.kt:43)");
            }
            // Masking with 0x1ffe clears bit 0 and forwards bits 1 to 12.
            TorrentPlayerScreenKt.TorrentPlayerScreen(torrentId, autoStart, onNavigateBack, usedModifier,
                    restartComposer, dirtyAll & 0x1ffe);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        // The restart lambda receives the original changed value, not dirtyAll, with bit 0 set so
        // the restarted call recomposes.
        scope.updateScope((restarted, flags) -> {
            TorrentPlayerScreen(torrentId, autoStart, onNavigateBack, usedModifier, restarted, changed | 1);
            return Unit.INSTANCE;
        });
    }
}
