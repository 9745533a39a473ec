/*
 * Helpers for the Robolectric editor tests. photo and video write files to the app cache and
 * return their URIs; video also feeds its metadata to the shadow retriever. settings wraps a
 * source in a SettingsList, and launch starts the editor through EditorBuilder as a host app
 * would. The view helpers walk the editor's view tree depth first to read texts, tap by text, and
 * find popups and buttons. Each tap and each launch ends by idling the main looper.
 */
package ly.img.android.pesdk.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.utils.ThreadUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Sources, the host's start of the editor, and what a user sees and taps. */
object EditorTestSupport {
    private val context get() = RuntimeEnvironment.getApplication()

    fun photo(width: Int = 64, height: Int = 48): Uri {
        // The file name holds the size, so photos of different sizes get different files and equal
        // sizes reuse one file.
        val file = File(context.cacheDir, "photo${width}x$height.png")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    fun video(durationMs: Long): Uri {
        // The file holds only text; the duration and video track come from the metadata registered
        // below for this data source.
        val file = File(context.cacheDir, "video$durationMs.mp4").apply { writeText("video frames") }
        val uri = Uri.fromFile(file)
        val source = DataSource.toDataSource(context, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        return uri
    }

    fun settings(source: Uri, product: IMGLYProduct = IMGLYProduct.PESDK) =
        SettingsList(product).apply { this[LoadSettings::class].source = source }

    /** Starts the editor as a host app does and returns it shown and idle. */
    fun launch(list: SettingsList, configure: (EditorBuilder) -> Unit = {}): ActivityController<EditorActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records startActivityForResult on the host instead of running it, so the
        // editor's intent is read back from the host's shadow.
        EditorBuilder(host).setSettingsList(list).also(configure).startActivityForResult(host, 1)
        val intent: Intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(EditorActivity::class.java, intent).setup().also { idle() }
    }

    /**
     * Advances the paused main looper's clock by ms, running every task that falls due in that
     * time.
     */
    fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits until the worker ran what was queued, then runs what it posted. */
    fun awaitWorker() {
        val done = CountDownLatch(1)
        // The worker runs its tasks one at a time in order, so this task counts down only after
        // every earlier task has run.
        ThreadUtils.getWorker().addTask(object : ThreadUtils.SequencedThreadRunnable("test") {
            override fun run() = done.countDown()
        })
        done.await(10, TimeUnit.SECONDS)
        idle()
    }

    fun views(view: View?): List<View> = listOfNotNull(view) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    fun texts(view: View?) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    fun Activity.editorRoot(): View = findViewById(R.id.rootView)!!

    /**
     * Index 1 assumes the first TextView in the tree is the bar's left button (a Button is a
     * TextView) and the second is the title.
     */
    fun Activity.title() = texts(editorRoot())[1]

    /** Taps the shown text, or the list item that holds it. */
    fun Activity.tap(text: String) {
        // The last match in depth-first order wins; if nothing matches, this throws
        // NoSuchElementException.
        var view: View = views(editorRoot()).filterIsInstance<TextView>().last { it.text == text }
        // Climbs from a label without a listener to the nearest ancestor that has one, such as a
        // list item.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    fun Activity.popup() = views(editorRoot()).filterIsInstance<ConfirmPopupView>().firstOrNull()

    /**
     * Index 0 is the confirm button and 1 the cancel button, the order in which ConfirmPopupView
     * adds them.
     */
    fun Activity.popupButton(answer: Int) = views(popup()).filterIsInstance<Button>()[answer]

    fun Activity.quickOption(icon: Int): ImageView? = views(findViewById(R.id.quickOptionList))
        .filterIsInstance<ImageView>().firstOrNull { shadowOf(it.drawable).createdFromResId == icon }
}
