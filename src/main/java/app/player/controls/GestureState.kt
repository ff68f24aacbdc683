package app.player.controls

/** The gesture PlayerGestureHandler is in; LOCKED ignores drags until the next tap. */
enum class GestureState { IDLE, LOCKED, LONG_PRESSING, DRAGGING_SEEK, DRAGGING_BRIGHTNESS }

/** The axis a press in GestureSeekHandler has locked onto once it moved past the slop. */
enum class NavCallback { NONE, HORIZONTAL_SEEK, VERTICAL_BRIGHTNESS, VERTICAL_VOLUME }
