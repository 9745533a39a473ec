package ly.img.android.pesdk.annotations

/**
 * Marks an event handler. The `$<Class>_EventAccessor` beside the class is what wires it.
 *
 * @param value the events, as "StateClass.EVENT".
 * @param doInitCall whether the handler also runs on registration when the event was fired before.
 * @param triggerDelay milliseconds to wait; a newer trigger replaces a pending one.
 * @param ignoreReverts whether events fired while history restores values are skipped.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class OnEvent(
    vararg val value: String,
    val doInitCall: Boolean = true,
    val triggerDelay: Int = 0,
    val ignoreReverts: Boolean = false
)
