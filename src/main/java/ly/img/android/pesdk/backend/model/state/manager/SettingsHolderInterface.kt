package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import kotlin.reflect.KClass

/**
 * Holds the settings models of one product by class, each created on first use.
 */
interface SettingsHolderInterface {
    val product: IMGLYProduct

    /** The models by class. */
    val models: MutableMap<Class<*>, ImglySettings>

    operator fun <T : Any> get(modelClass: KClass<T>): T = getSettingsModel(modelClass.java)

    @Suppress("UNCHECKED_CAST")
    fun <T> getSettingsModel(modelClass: Class<T>): T = synchronized(models) {
        models[modelClass] ?: (modelClass.getDeclaredConstructor().newInstance() as ImglySettings).also {
            models[modelClass] = it
            it.bind(this)
        }
    } as T

    /** TRIM, COMPOSITION and AUDIO belong to the video editor only. */
    fun hasFeature(feature: Feature) = product == IMGLYProduct.VESDK || !feature.isVideoOnly
}
