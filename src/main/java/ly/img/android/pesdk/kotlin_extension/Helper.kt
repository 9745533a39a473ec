package ly.img.android.pesdk.kotlin_extension

import kotlin.reflect.KClass

/** The block's result, or null when a class it names is missing from the app. */
fun <T> skipIfNotExists(block: () -> T): T? = try {
    block()
} catch (e: NoClassDefFoundError) {
    null
}

/** Throws NoClassDefFoundError when the class is missing from the app. */
fun throwIfClassNotPresent(type: KClass<*>) {
    type.java.name
}
