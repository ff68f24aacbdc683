/*
 * Parameterless callback that calls ModelCatalogue.cancelDownload each time it is invoked.
 */
package app.ui.more

import download.ModelCatalogue
import kotlin.jvm.internal.Lambda

object ResetModelsLambda : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val it = ModelCatalogue
        it.cancelDownload()
    }
}
