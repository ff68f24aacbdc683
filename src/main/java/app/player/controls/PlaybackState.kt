package app.player.controls

/** How the video fills the player view; the screen maps it onto AspectRatioFrameLayout's modes. */
enum class PlaybackState { FIT, FILL, ZOOM }
