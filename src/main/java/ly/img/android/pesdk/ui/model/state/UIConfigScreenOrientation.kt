package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * You can enable the screen orientation for the editor by give the wished behaviour
 *
 * <pre class="prettyprint">
 * settingsList.getSettingsModel(UIConfigScreenOrientation.class).setMode(UIConfigScreenOrientation.Mode.MANIFEST);
 * </pre>
 *
 * @see Mode to get a short description of all available configurations.
 * <h3>Important Events</h3>
 *
 *
 * <pre class="prettyprint">
 * StateChangedEvent.register(new StateChangedEvent.OnEventListener() {
 * public void onEventFiredListener(StateChangedEvent event) {
 * if(event.isChanged(UIConfigScreenOrientation.Event.ORIENTATION_MODE_CHANGE)){
 * doStuff();
 * }
 * }
 * }
 * </pre>
 */
open class UIConfigScreenOrientation @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel), Parcelable {

    /**
     * Returns the configured screen orientation behaviour. (Default:
     * [Mode.MANIFEST]).
     *
     * @return the current screen orientation mode
     */
    /**
     * Sets the screen orientation behaviour for the editor UI.
     * The orientation of the editor can be changed by setting one of the [Mode]
     * types. By default the UI behaves like it is described in the Manifest.
     *
     * @param mode The desired [Mode] for the editor UI.
     */
    var mode by value(Mode.MANIFEST, callOnChange = Event.ORIENTATION_MODE_CHANGE)

    /**
     * Returns the orientation value taken from the Manifest.
     *
     * @return The orientation of the ui activity, or null if not set.
     */
    internal var manifestValue by value<Int?>(null)

    /**
     * Delegates straight to the base settings clone, widening its visibility to public so callers
     * outside the settings hierarchy can copy a configuration.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfigScreenOrientation> = object : Parcelable.Creator<UIConfigScreenOrientation> {
            // Rebuilds the settings through the Parcel constructor, so every delegated value, mode
            // and manifestValue included, is read back by ImglySettings.
            override fun createFromParcel(source: Parcel) = UIConfigScreenOrientation(source)
            // Slots start as null and are filled by the framework while unparcelling an array.
            override fun newArray(size: Int): Array<UIConfigScreenOrientation?> = arrayOfNulls(size)
        }
    }

    /**
     * The constant below is the string compared by StateChangedEvent.isChanged; renaming CLASS or
     * the suffix breaks every listener that matches on it.
     */
    @ImglyEvents
    object Event {
        /**
         * Kept equal to the simple class name so the event id reads as
         * "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE".
         */
        private const val CLASS = "UIConfigScreenOrientation"
        /**
         * UIConfigScreenOrientation.Event.ORIENTATION_MODE_CHANGE
         *
         * An event that is fired when a user change the screen orientation.
         * To get the new mode of the orientation lock set an [StateChangedEvent]
         * and receive the config with [UIConfigScreenOrientation.mode]
         */
        const val ORIENTATION_MODE_CHANGE = "$CLASS.ORIENTATION_MODE_CHANGE"
    }

    /**
     * Each of these types sets the orientation like in the documentation of the
     * [ActivityInfo] documented.
     *
     * @see "https://developer.android.com/guide/topics/manifest/activity-element.html#screen"
     * @see "https://developer.android.com/reference/android/R.attr.html#screenOrientation"
     */
    enum class Mode(val activityInfoId: Int) {
        /** The activity always runs in portrait orientation
         * (lengthwise with width less than length) */
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),

        /** The activity always runs in landscape orientation
         * (widthwise with width greater than length) */
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),

        /** The screen will be rotate depends on the sensor's settings. */
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),

        /** The activity is always locked in the current orientation */
        LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED),


        /** The activity should behave like it
         * is described in the [android.content.pm.ActivityInfo] */
        MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }
}
