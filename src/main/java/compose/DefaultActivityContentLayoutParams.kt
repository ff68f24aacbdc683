package compose

import android.view.ViewGroup

/** The layout params setContentView gives a Compose content view: wrap content both ways. */
val DefaultActivityContentLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
