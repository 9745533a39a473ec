/*
 * Carries an editor's launch data inside a plain Intent. Setters write the SettingsList and the
 * result broadcast action and permission as extras under fixed private keys, and the getters read
 * them back. The activity later wraps its own intent again to read them, so both sides depend only
 * on these keys. Setters return this, so calls can be chained before startActivityForResult hands
 * the intent to a ResultDelegator.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * The intent that starts an editor activity, with the SettingsList and where the result goes.
 */
@Suppress("DEPRECATION")
open class ImgLyIntent(val intent: Intent) {

    /**
     * Builds an explicit intent that starts activityClass from the given activity.
     */
    constructor(activity: Activity, activityClass: Class<out Activity>) : this(Intent(activity, activityClass))

    /**
     * Writes the list as a parcelable extra, replacing any list that is already set.
     */
    open fun setSettingsList(settingsList: SettingsList): ImgLyIntent {
        intent.putExtra(SETTINGS_LIST, settingsList)
        return this
    }

    /**
     * Throws a NullPointerException when no SettingsList extra was set, because of the !!
     * operator.
     */
    val settingsList: SettingsList
        get() = intent.getParcelableExtra(SETTINGS_LIST)!!

    /** Sends the result as a broadcast with this action (and receiver permission) instead of an activity result. */
    fun setResultBroadcast(action: String?, permission: String? = null): ImgLyIntent {
        // Both extras are always written, so a later call replaces an earlier action, and a null
        // permission clears the stored one.
        intent.putExtra(BROADCAST_ACTION, action).putExtra(BROADCAST_PERMISSION, permission)
        return this
    }

    val resultBroadcastAction: String?
        get() = intent.getStringExtra(BROADCAST_ACTION)

    val resultBroadcastPermission: String?
        get() = intent.getStringExtra(BROADCAST_PERMISSION)

    /**
     * resultId becomes the request code that the activity or fragment gets back with the result.
     */
    fun startActivityForResult(delegator: ResultDelegator, resultId: Int) {
        delegator.startActivityForResult(intent, resultId)
    }

    /** Starts activities and asks permissions for an activity or either kind of fragment. */
    class ResultDelegator private constructor(
        private val activity: Activity?,
        private val fragment: android.app.Fragment?,
        private val supportFragment: androidx.fragment.app.Fragment?
    ) {
        /**
         * Each public constructor fills exactly one of the three holders, so the when branches
         * below find the one that is set, and the else branch's !! holds.
         */
        constructor(activity: Activity) : this(activity, null, null)
        constructor(fragment: android.app.Fragment) : this(null, fragment, null)
        constructor(fragment: androidx.fragment.app.Fragment) : this(null, null, fragment)

        /**
         * Checked in the same order as the when branches: activity, then the plain fragment's
         * activity, then the support fragment's context.
         */
        val context: Context
            get() = activity ?: fragment?.activity ?: supportFragment!!.requireContext()

        fun startActivityForResult(intent: Intent, requestCode: Int) = when {
            activity != null -> activity.startActivityForResult(intent, requestCode)
            fragment != null -> fragment.startActivityForResult(intent, requestCode)
            else -> supportFragment!!.startActivityForResult(intent, requestCode)
        }

        fun requestPermissions(permissions: Array<String>, requestCode: Int) = when {
            activity != null -> activity.requestPermissions(permissions, requestCode)
            fragment != null -> fragment.requestPermissions(permissions, requestCode)
            else -> supportFragment!!.requestPermissions(permissions, requestCode)
        }
    }

    /**
     * These keys are shared by the setters and the getters. Renaming one makes intents built with
     * the old key unreadable.
     */
    private companion object {
        const val SETTINGS_LIST = "ImgLyIntent.SETTINGS_LIST"
        const val BROADCAST_ACTION = "ImgLyIntent.RESULT_BROADCAST_ACTION"
        const val BROADCAST_PERMISSION = "ImgLyIntent.RESULT_BROADCAST_PERMISSION"
    }
}
