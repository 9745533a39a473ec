/*
 * Hosts the photo and video editor screen: it sets the theme and layout from the shared
 * StateHandler, registers itself for settings events and answers them through the @OnEvent
 * methods. Menu clicks from UiStateMenu flow back into its handlers, which step the menu
 * backwards, open forced initial tools one at a time or close the editor with a canceled result.
 * Saving follows a fixed chain: onSaveClicked checks video length, locks orientation and queues a
 * worker task, internalStartExport decides whether rendering is needed and asks for output and
 * notification permission, and the second internalStartExport hands off to the render service and
 * reports through onResultReady. The listener registered in loadContentView is removed in
 * onDestroy, and the background-encoding acquire in onResume is paired with a release in onPause.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat

import java.util.concurrent.TimeUnit

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.AndroidConfiguration
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings.ForceTrim
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigAspect.ForceCrop
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ErrorPopupView
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils

/**
 * Basic editor activity. It inflates [layoutResource], routes the menu events of [UiStateMenu],
 * opens the initial tools and starts the export.
 */
open class EditorActivity : ImgLyActivity() {

    /** Pointer to [UiStateMenu]
     */
    private lateinit var menuState: UiStateMenu
    /**
     * View that error and confirm popups attach to; it is the layout's rootView, or the window
     * decor view when the layout has none.
     */
    private lateinit var rootView: View

    /*
     * This is the resource id of activity layout.
     */
    protected open var layoutResource = R.layout.imgly_activity_photo_editor

    /**
     * Built once on first access, in a fixed order: the forced trim (or composition) tool, then the
     * transform tool, then the configured initial tool. Each missing feature library is caught on its
     * own, so the list only holds tools whose classes load.
     */
    private val initialTools: List<String> by lazy {
        ArrayList<String>().also {
            try {

                if (stateHandler.hasFeature(Feature.TRIM)) {
                    // Resolved lazily inside the try: with the composition feature, the main menu's
                    // composition tool, else its trim tool; without it, the trim tool.
                    val trimTool by lazy(InitialToolIdResolver(this))
                    val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
                    if (trimSettings.forceTrimMode == ForceTrim.ALWAYS) {
                        trimTool?.let { trim -> it.add(trim) }
                    } else if (trimSettings.forceTrimMode == ForceTrim.IF_NEEDED) {
                        // With IF_NEEDED the trim tool is forced only for videos longer than the
                        // allowed maximum. For example, with a 60 s maximum a 90 s video adds it
                        // and a 45 s video does not.
                        trimTool?.takeIf {
                            val videoState: VideoState = stateHandler[VideoState::class]
                            videoState.durationInNano > trimSettings.maximumVideoLengthInNanoseconds
                        }?.let { trim -> it.add(trim) }
                    }
                }
            } catch (e: NoClassDefFoundError) {
                //Ignore just skip this if the trim lib is not present
            }
            try {
                if (stateHandler.hasFeature(Feature.TRANSFORM)) {
                    val aspectConfig: UiConfigAspect = stateHandler[UiConfigAspect::class]
                    val forceCropMode = aspectConfig.forceCropMode
                    // SHOW_TOOL_ALWAYS adds the transform tool unconditionally, while
                    // SHOW_TOOL_WHEN_CROP_UNMATCHED adds it only if TransformSettings reports that
                    // a forced crop is still needed.
                    if (forceCropMode == ForceCrop.SHOW_TOOL_ALWAYS) {
                        it.add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                    } else if (forceCropMode == ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED) {
                        val transformSettings: TransformSettings = stateHandler[TransformSettings::class]
                        if (transformSettings.needForceCrop()) {
                            it.add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
                        }
                    }
                }
            } catch (e: NoClassDefFoundError) {
                //Ignore just skip this if the transform lib is not present
            }


            stateHandler[UiConfigMainMenu::class].getInitialTool()?.let { tool ->
                it.add(tool)
            }
        }
    }

    /**
     * Index into initialTools of the next tool openForceTool will open. It only grows, so each
     * initial tool is opened at most once per activity instance.
     */
    private var initialToolRound = 0

    /**
     * Applies the theme before setContentView so inflated views pick it up. The event listener is
     * registered last, because handlers use menuState and rootView, and both must already be set.
     */
    @MainThread
    open fun loadContentView() {

        setTheme(stateHandler[UiConfigTheme::class].theme)

        stateHandler[LayerListSettings::class].initBackground()
        setContentView(layoutResource)
        rootView = findViewById<View>(R.id.rootView) ?: window.decorView
        menuState = stateHandler[UiStateMenu::class]

        stateHandler.registerSettingsEventListener(this)
    }

    /**
     * readStateHandler must run before setScreenOrientation and loadContentView, since both read
     * from stateHandler. The orientation is requested before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        readStateHandler(savedInstanceState)
        setScreenOrientation()
        super.onCreate(savedInstanceState)
        loadContentView()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An open confirm popup takes the back press first. Otherwise the ground tool
                // closes the editor, a cancelable tool is canceled, and any other tool is
                // accepted.
                val consumed = ConfirmPopupView.onBackPressed(rootView)
                if (!consumed) {
                    val currentPanelId = menuState.currentPanelData.id
                    if (currentPanelId == menuState.groundToolId) {
                        menuState.notifyCloseClicked()
                    } else if (menuState.currentTool.isCancelable) {
                        menuState.notifyCancelClicked()
                    } else {
                        menuState.notifyAcceptClicked()
                    }
                }
            }
        })

        // We only like to mark as ready if there is no config change
        // If we read here the lastCustomNonConfigurationInstance
        // we get the instance if it is a config change or null for a fresh sdkStart
        if (lastCustomNonConfigurationInstance == null) {
            // callReady runs only on a fresh start, not when the activity is recreated after a
            // configuration change.
            stateHandler[EditorShowState::class].callReady()
        }
    }

    /**
     * Shown when the source cannot be loaded; accepting the popup closes the editor with a
     * canceled result.
     */
    @MainThread
    @OnEvent("LoadState.SOURCE_IS_BROKEN", "LoadState.SOURCE_IS_UNSUPPORTED")
    open fun showLoadingErrorDialogIfNecessary() {
        ErrorPopupView(this@EditorActivity).setListener(
            { accepted ->
                if (accepted) {
                    closeEditor()
                }
            }
        ).show(
            getString(R.string.pesdk_editor_title_somethingWentWrongAlert),
            getString(R.string.pesdk_editor_text_somethingWentWrongAlert),
            rootView
        )
    }

    /**
     * Runs once the source is loaded, so a too-short video is reported right away.
     */
    @MainThread
    @OnEvent("LoadState.IS_READY")
    open fun onSourceInfoReady() {
        showContentToShortError(true)
    }

    /**
     * Returns true only when it showed the too-short popup, and then only for VESDK with a
     * supported source whose duration is below the minimum, and only when clips cannot be added
     * through composition. For example, with a 2 s minimum and a 1.5 s video with no composition,
     * the popup appears and the result is true. Accepting the popup closes the editor only when
     * [closeEditor] is true.
     */
    @MainThread
    open fun showContentToShortError(closeEditor: Boolean): Boolean {
        if (product == IMGLYProduct.VESDK && !stateHandler[LoadState::class].isSourceTypeUnsupported) {
            val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
            val videoState: VideoState = stateHandler[VideoState::class]
            if (videoState.durationInNano < trimSettings.minimalVideoLengthInNanoseconds) {

                // If composition is active and composition video picker is allowed.
                val canAddVideos = try {
                    // A missing composition library counts as "cannot add videos", so the popup is
                    // still shown.
                    val videoCompositionUiSettings: UiConfigComposition =
                        stateHandler[UiConfigComposition::class]
                    stateHandler.hasFeature(Feature.COMPOSITION) && videoCompositionUiSettings.allowAddVideoClips
                } catch (ignored: NoClassDefFoundError) {
                    //Ignore just skip this if the composition lib is not present
                    false
                }

                if (!canAddVideos) {
                    ErrorPopupView(this@EditorActivity).setListener(
                        { accepted ->
                            if (accepted && closeEditor) {
                                closeEditor()
                            }
                        }
                    ).show(
                        getString(R.string.pesdk_editor_title_videoTooShortAlert),
                        getString(
                            R.string.pesdk_editor_text_videoTooShortAlert,
                            TimeUtils.convertDurationInText(
                                trimSettings.minimalVideoLengthInNanoseconds,
                                TimeUnit.NANOSECONDS
                            )
                        ),
                        rootView
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Calling this method, cleanup the [stateHandler] and post a result with
     * [EditorSDKResult.Status.CANCELED] to the parent Activity and
     * finishes the [EditorActivity].
     */
    private fun closeEditor() {
        // The result carries the settings dump, so it is built before stateHandler.release().
        val loadSettings: LoadSettings = stateHandler[LoadSettings::class]
        // create a EditorSDKResult object
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
        result.setProduct(stateHandler.product)
        result.setSourceUri(loadSettings.source)
        result.setSettingsList(stateHandler.createSettingsListDump())

        stateHandler.release()

        setResult(result)

        // And finish the EditorActivity
        finish()
    }

    /**
     * Sends the result as broadcast if a result broadcast action is set. Otherwise the activity result
     * is set to canceled or OK, matching the [EditorSDKResult.Status].
     *
     * @param result The Builder with pending result data.
     */
    open fun setResult(result: EditorSDKResult.Builder) {
        // When a broadcast action is set, the result goes out as a broadcast and no activity
        // result is set. Statuses other than CANCELED, DONE_WITHOUT_EXPORT and EXPORT_DONE set
        // nothing.
        if (resultBroadcastAction != null) {
            val intent = result.intent
            intent.action = resultBroadcastAction
            sendBroadcast(intent, resultBroadcastPermission)
        } else {
            when (result.status) {
                EditorSDKResult.Status.CANCELED -> setResult(Activity.RESULT_CANCELED, result.intent)
                EditorSDKResult.Status.DONE_WITHOUT_EXPORT, EditorSDKResult.Status.EXPORT_DONE -> setResult(Activity.RESULT_OK, result.intent)
                else -> {}
            }
        }
    }

    /**
     * Opens the next of the initial tools (forced trim and crop tools and [UiConfigMainMenu.getInitialTool]),
     * unless the editor is in single tool mode.
     * This will be triggered when the image rect has changed or the menu has left its current tool.
     */
    @MainThread
    @OnEvent("EditorShowState.IMAGE_RECT", "UiStateMenu.LEAVE_TOOL")
    protected open fun openForceTool() {
        // Single tool mode never opens the forced tools. Otherwise each IMAGE_RECT or LEAVE_TOOL
        // event opens at most one tool. For example, with [trim, transform] the first event opens
        // trim, leaving trim opens transform, and later events find index 2 empty and do nothing.
        if (stateHandler[UiConfigMainMenu::class].isInSingleToolMode) {
            return
        }
        initialTools.getOrNull(initialToolRound)?.let {
            menuState.openMainTool(it)
            initialToolRound += 1
        }
    }

    @MainThread
    @OnEvent(value = ["UiStateMenu.ENTER_GROUND"], doInitCall = false)
    protected open fun onEnterMainMenu(layerListSettings: LayerListSettings) {
        // In single tool mode the layer selection is kept when returning to ground. Otherwise the
        // selection is cleared.
        if (stateHandler[UiConfigMainMenu::class].isInSingleToolMode) {
            return
        }
        // unset the currently selected Layer
        layerListSettings.selected = null
    }

    @MainThread
    @OnEvent(value = ["UiStateMenu.ACCEPT_CLICKED"], doInitCall = false)
    protected open fun onAcceptClicked() {
        // Accept and cancel share goBackwards; only cancel passes true.
        menuState.goBackwards(false)
    }

    @MainThread
    @OnEvent(value = ["UiStateMenu.CANCEL_CLICKED"], doInitCall = false)
    protected open fun onCancelClicked() {
        menuState.goBackwards(true)
    }

    @MainThread
    @OnEvent(value = ["UiStateMenu.CLOSE_CLICKED"], doInitCall = false)
    protected open fun onCloseClicked() {
        // The confirmation popup is shown only if the config asks for it and
        // stateHandler.hasChanges reports changes. The argument is 1 in single tool mode and 0
        // otherwise. Without the popup the editor closes immediately.
        var withConfirmation = false

        val uiMainConfig = stateHandler[UiConfigMainMenu::class]
        if (uiMainConfig.showConfirmCloseDialog) {
            withConfirmation = stateHandler.hasChanges(
                if (uiMainConfig.isInSingleToolMode) 1 else 0
            )
        }

        if (withConfirmation) {
            ConfirmPopupView(this)
                .setListener { isPositive ->
                    if (isPositive) {
                        closeEditor()
                    }
                }
                .show(
                    rootView,
                    message = getString(
                        if (product == IMGLYProduct.VESDK) R.string.pesdk_editor_text_closeVideoEditorAlert else R.string.pesdk_editor_text_closeImageEditorAlert
                    )
                )
        } else {
            closeEditor()
        }

    }

    /**
     * Called from onCreate, on mode-change events and after an export permission error, which
     * restores the orientation after onSaveClicked locked it.
     */
    @MainThread
    @OnEvent(value = ["UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"], doInitCall = false)
    protected open fun setScreenOrientation() {
        val orientationSettings: UIConfigScreenOrientation = stateHandler[UIConfigScreenOrientation::class]
        val orientationMode = orientationSettings.mode

        // The manifest orientation is captured only on the first call, before anything here
        // changes requestedOrientation. A manifest value other than SCREEN_ORIENTATION_UNSPECIFIED
        // that differs from a non-MANIFEST mode throws. For example, a portrait manifest with a
        // landscape mode fails at startup.
        if (orientationSettings.manifestValue == null) {
            orientationSettings.manifestValue = requestedOrientation
            if (orientationSettings.manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && orientationMode != UIConfigScreenOrientation.Mode.MANIFEST) {
                if (orientationMode.activityInfoId != orientationSettings.manifestValue) {
                    throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
                }
            }
        }

        val newRequestedOrientation = if (orientationMode == UIConfigScreenOrientation.Mode.MANIFEST) {
            orientationSettings.manifestValue
                ?: requestedOrientation // Fallback. Should never happen.
        } else {
            orientationMode.activityInfoId
        }
        // requestedOrientation is assigned only when the value changes.
        if (newRequestedOrientation != requestedOrientation) {
            requestedOrientation = newRequestedOrientation
        }
    }

    /**
     * When export moves to the background, the editor closes and rendering continues without it.
     */
    @MainThread
    @OnEvent("EditorSaveState.EXPORT_START_IN_BACKGROUND")
    protected open fun onExportRenderingStarts() {
        finish()
    }

    /**
     * Created once per activity and queued on the worker thread by onSaveClicked.
     */
    private val startExportRunnable: ThreadUtils.SequencedThreadRunnable =
        StartExportRunnable("startExport" + System.identityHashCode(null), this)

    /**
     * Without a broadcast action, onExportStart runs and the output mode decides whether to
     * render. For example, EXPORT_IF_NECESSARY with no operations gives needExport false, and the
     * source URI is reported as both input and result. With a broadcast action, onExportStart is
     * not called here and output preparation always follows.
     */
    internal fun internalStartExport(stateHandler: StateHandler) {
        var needExport = false
        val saveState: EditorSaveState = stateHandler[EditorSaveState::class]
        if (resultBroadcastAction == null) {
            onExportStart(stateHandler)
            val saveSettings: SaveSettings = stateHandler[SaveSettings::class]
            needExport = when (saveSettings.outputMode) {
                OutputMode.EXPORT_IF_NECESSARY -> saveState.hasOperations(false)
                OutputMode.EXPORT_ALWAYS -> true
                OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
            }

            if (!needExport) {
                val sourceUri: Uri? = stateHandler[LoadSettings::class].source
                onResultReady(sourceUri, sourceUri, false)
            }
        }

        if (resultBroadcastAction != null || needExport) {
            // A denied output permission reports on the main thread. When allowed, API 33+ with
            // askNotificationPermission first requests the notification permission through
            // ExportPermissionResponse; otherwise export starts directly.
            saveState.prepareOutputUri(
                context = this,
                onPermissionDenied = {
                    ThreadUtils.runOnMainThread { exportUriError() }
                },
                onPermissionAllowed = {
                    if (Build.VERSION.SDK_INT >= 33 && AndroidConfiguration.askNotificationPermission) {
                        val delegator = ImgLyIntent.ResultDelegator(this)
                        PermissionRequest.getPermission(
                            delegator,
                            PermissionRequest.NEEDED_EXPORT_NOTIFICATION_PERMISSION,
                            ExportPermissionResponse(this, saveState, needExport)
                        )
                    } else {
                        internalStartExport(saveState, needExport)
                    }
                }
            )
        }


    }

    /**
     * The render service is dispatched in every case. Only when needExport is true is progress
     * started and the result saved in this process, reporting hasExported true.
     */
    internal fun internalStartExport(saveState: EditorSaveState, needExport: Boolean) {
        RenderServiceDispatcher.startExport(
            this,
            stateHandler,
            resultBroadcastAction,
            resultBroadcastPermission
        )


        if (needExport) {
            val progressState: ProgressState = stateHandler[ProgressState::class]

            progressState.notifyExportStart()

            saveState.saveResult(
                this
            ) { _, inputPath, outputPath ->
                onResultReady(
                    inputPath,
                    outputPath,
                    true
                )
            }
        }
    }

    /**
     * The orientation locked by onSaveClicked is restored first. If the platform says a rationale
     * should be shown, only a toast appears; otherwise a popup offers to open this app's details
     * page in system settings.
     */
    @MainThread
    open fun exportUriError() {
        setScreenOrientation()
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            Toast.makeText(
                this,
                getString(R.string.pesdk_editor_write_permission_denied),
                Toast.LENGTH_LONG
            ).show()
        } else {
            ConfirmPopupView(this)
                .setListener { isPositive ->
                    if (isPositive) { // navigate to settings
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }
                }
                .show(
                    rootView,
                    getString(R.string.pesdk_editor_goto_settings_title),
                    getString(R.string.pesdk_editor_goto_settings_message),
                    getString(R.string.pesdk_editor_goto_settings_ok),
                    getString(R.string.pesdk_editor_goto_settings_cancel)
                )
        }
    }

    /**
     * Hook run before export decisions are made, on the export path without a broadcast action.
     */
    @WorkerThread
    open fun onExportStart(stateHandler: StateHandler) {}

    /**
     * Export starts only if the length check passes. The orientation is locked until the export
     * runs, and the actual work is queued on the worker thread.
     */
    @OnEvent("UiStateMenu.SAVE_CLICKED")
    protected open fun onSaveClicked() {
        try {
            if (checkIfExportCanStart()) {

                // Lock the current orientation while the export is running
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

                ThreadUtils.getWorker().addTask(startExportRunnable)
            }
        } catch (e: NoClassDefFoundError) {
            //Ignore just skip this if a required lib is not present
        }
    }

    /**
     * Returns false when a video's trimmed duration is below the minimum. If the too-short popup
     * did not appear, a popup instead offers to open the composition tool.
     */
    private fun checkIfExportCanStart(): Boolean {
        if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
            val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
            if (trimSettings.trimDurationInNanoseconds < trimSettings.minimalVideoLengthInNanoseconds) {
                if (!showContentToShortError(false /*closeEditor*/)) {
                    ConfirmPopupView(this)
                        .setListener { isPositive ->
                            if (isPositive) {
                                menuState.openMainTool("imgly_tool_composition")
                            }
                        }
                        .show(
                            rootView,
                            getString(R.string.pesdk_editor_title_compositionTooShort),
                            getString(
                                R.string.pesdk_editor_text_compositionTooShort,
                                TimeUtils.convertDurationInText(
                                    trimSettings.minimalVideoLengthInNanoseconds,
                                    TimeUnit.NANOSECONDS
                                )
                            ),
                            getString(R.string.pesdk_editor_compositionToShort_ok),
                            getString(R.string.pesdk_editor_compositionToShort_cancel)
                        )
                }
                return false
            }
        }
        return true
    }

    /**
     * Hook for subclasses; this default returns true and ignores the result.
     */
    @WorkerThread
    open fun onExportDone(result: EditorSDKResult): Boolean {
        return true
    }

    @CallSuper
    @MainThread
    open fun onResultReady(inputUri: Uri?, resultUri: Uri?, hasExported: Boolean) {
        // The runnable is built and invoked at once on the calling thread rather than queued.
        ResultSavingRunnable(
            "OnResultSaving" + System.identityHashCode(null),
            hasExported,
            this,
            inputUri,
            resultUri
        )()
    }

    /**
     * Background encoding is acquired here and released in onPause. Smart sticker startup
     * failures, including a missing library, are ignored.
     */
    override fun onResume() {
        super.onResume()
        RoxSaveOperation.acquireLowPriorityBackgroundEncoding()

        try {
            stateHandler[SmartStickerConfig::class].startProvider()
        } catch (ignored: NoClassDefFoundError) {
            // not there no harm done
        } catch (ignored: Exception) {
            // not there no harm done
        }
    }

    /**
     * Forwards results to PermissionRequest, which serves the notification permission request made
     * during export.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()

        try {
            stateHandler[SmartStickerConfig::class].stopProvider()
        } catch (ignored: NoClassDefFoundError) {
            // not there no harm done
        } catch (ignored: Exception) {
            // not there no harm done
        }
        RoxSaveOperation.releaseLowPriorityBackgroundEncoding()
    }

    /**
     * Removes the listener added in loadContentView before the activity is torn down.
     */
    override fun onDestroy() {
        stateHandler.unregisterSettingsEventListener(this)
        super.onDestroy()
    }
}
