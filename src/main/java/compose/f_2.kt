package compose

import android.view.ViewGroup

/** The layout params setContentView gives a Compose content view: wrap content both ways. */
object f_2 {
    @JvmField
    val a = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
