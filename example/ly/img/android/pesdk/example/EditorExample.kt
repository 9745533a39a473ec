// The start: a host app's part, run under Robolectric. It writes a small photo, opens the editor on it
// through EditorBuilder and prints what the editor shows.
package ly.img.android.pesdk.example

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Opens the photo editor from a host activity under Robolectric and prints what it shows. The test
 * writes a 64×48 PNG into the host's cache folder and sets it as the LoadSettings source. It
 * starts EditorBuilder for a result, builds EditorActivity from the recorded intent and drains the
 * main looper. Then it prints the title bar, tool and quick option texts.
 */
@RunWith(RobolectricTestRunner::class)
class EditorExample {
    @Test
    fun openEditor() {
        val hostActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val photo = File(hostActivity.cacheDir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val list = SettingsList(IMGLYProduct.PESDK)
        list[LoadSettings::class].source = Uri.fromFile(photo)
        // Robolectric launches nothing here, so the shadow only records this intent, request code
        // 1, for the next step to read.
        EditorBuilder(hostActivity).setSettingsList(list).startActivityForResult(hostActivity, 1)

        val intent = shadowOf(hostActivity).nextStartedActivityForResult.intent
        // Building the editor from the recorded intent passes it the settings list that carries
        // the photo's Uri.
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        // Runs the work posted to the main thread, so the views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = editor.findViewById<View>(R.id.rootView)
        // Only the first three texts in depth-first order are taken as the title bar.
        println("Title bar: " + texts(root).take(3).joinToString(" | "))
        println("Tools: " + texts(editor.findViewById(R.id.optionList)).joinToString(", "))
        val quickOptions = editor.findViewById<ViewGroup>(R.id.quickOptionList)!!
        println("Quick options: " + (0 until quickOptions.childCount).map(quickOptions::getChildAt).joinToString(", ") {
            if (it is ImageView) {
                // createdFromResId gives the icon's drawable resource, and its entry name labels
                // the icon.
                val icon = editor.resources.getResourceEntryName(shadowOf(it.drawable).createdFromResId)
                icon + if (it.isActivated) " (on)" else " (off)"
            } else {
                "space"
            }
        })
    }

    /**
     * Collects texts depth-first in child order; null or views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
