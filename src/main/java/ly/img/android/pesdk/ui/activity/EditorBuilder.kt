package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.app.Fragment
import android.content.Intent

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Helper class to start the EditorActivity. To start the activity with an startActivityForResult call the methods
 * like [startActivityForResult] of this class to start the editor with the correct parameters.
 *
 * If you write a subclass of EditorActivity, e.g. CustomEditorActivity, you can also start
 * your custom Editor activity by setting the Activity class in the constructor.
 */
open class EditorBuilder : ImgLyIntent {

    /**
     * Wraps an existing intent, so the target activity stays as set there.
     */
    constructor(intent: Intent) : super(intent)

    /**
     * Targets the default EditorActivity.
     */
    constructor(activity: Activity) : super(activity, activityClass)

    @Deprecated("")
    constructor(intent: Intent, activityClass: Class<out Activity>) : super(intent)

    /**
     * Targets a custom activity, for example a subclass of EditorActivity.
     */
    constructor(activity: Activity, activityClass: Class<out Activity>) : super(activity, activityClass)

    /**
     * This will start the EditorActivity in Android-Activity.
     * Pass in your current Activity to start the new activity.
     *
     * @param context   Activity that can start new Activity.
     * @param resultId  Id of result for onActivityResult(...) in your activity.
     */
    open fun startActivityForResult(context: Activity, resultId: Int) {
        // The delegator lets the same start logic serve activities and both kinds of fragments.
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * This will start the EditorActivity in an  Android-Fragment.
     * Pass in your current Fragment to start the new Activity.
     * Will return the result in onActivityResult(...)
     *
     * @param context   Fragment that can start new Activity.
     * @param resultId  Id of result for onActivityResult(...).
     */
    open fun startActivityForResult(context: Fragment, resultId: Int) {
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * This will start the EditorActivity in an  Android-Support-Library-Fragment.
     * Pass in your current Fragment to start the new Activity.
     * Will return the result in onActivityResult(...)
     *
     * @param context   Fragment from support library that can start new Activity.
     * @param resultId  Id of result for onActivityResult(...).
     */
    open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        startActivityForResult(ImgLyIntent.ResultDelegator(context), resultId)
    }

    /**
     * Sets the settingList us the basis for the editor.
     *
     * @param settingsList the settings list which should be the basis for the editor
     * @return returns this
     */
    override fun setSettingsList(settingsList: SettingsList): EditorBuilder {
        // Overridden only to return EditorBuilder, so chained calls keep this type.
        super.setSettingsList(settingsList)
        return this
    }

    companion object {
        /**
         * Default target for builders created without an activity class.
         */
        private val activityClass: Class<out Activity> = EditorActivity::class.java
    }
}
