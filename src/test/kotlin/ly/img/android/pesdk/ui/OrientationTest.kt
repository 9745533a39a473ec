/*
 * Checks under Robolectric how the mode of UIConfigScreenOrientation sets the editor activity's
 * requested orientation, both at launch and when the mode changes on a running editor. It also
 * checks that a manifest orientation that conflicts with the mode stops activity creation with an
 * error. Finally it checks that a SettingsList written to a Parcel and read back keeps its
 * orientation mode, load source, tool ids and quick-options list type.
 */
package ly.img.android.pesdk.ui

import android.content.pm.ActivityInfo
import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.EditorTestSupport.idle
import ly.img.android.pesdk.ui.EditorTestSupport.launch
import ly.img.android.pesdk.ui.EditorTestSupport.photo
import ly.img.android.pesdk.ui.EditorTestSupport.settings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.EditorBuilder
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation.Mode
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.utils.DataSourceArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrientationTest {
    /**
     * Builds photo settings and sets the orientation mode on the list before any launch, so each
     * editor starts with that mode already in place.
     */
    private fun withMode(mode: Mode) = settings(photo()).apply { this[UIConfigScreenOrientation::class].mode = mode }

    @Test
    fun theModeSetsTheOrientationAndAChangeAppliesAtOnce() {
        // MANIFEST mode must leave the request at UNSPECIFIED, the value Android uses when an
        // activity asks for no orientation of its own.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch(withMode(Mode.MANIFEST)).get().requestedOrientation)
        val editor = launch(withMode(Mode.PORTRAIT)).get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.requestedOrientation)
        // The mode is changed on the running editor's own state handler. The test asserts only
        // after idle() and expects LANDSCAPE without a relaunch.
        editor.stateHandler[UIConfigScreenOrientation::class].mode = Mode.LANDSCAPE
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.requestedOrientation)
    }

    @Test
    fun aManifestOrientationThatDiffersFromTheModeFailsAtStart() {
        // The plain host activity only gives EditorBuilder a context, so that it can build the
        // launch intent carrying the PORTRAIT settings.
        val intent = EditorBuilder(Robolectric.buildActivity(android.app.Activity::class.java).get())
            .setSettingsList(withMode(Mode.PORTRAIT)).intent
        val controller = Robolectric.buildActivity(EditorActivity::class.java, intent)
        // Setting requestedOrientation before create() gives the start-up check a LANDSCAPE
        // orientation that conflicts with the PORTRAIT mode, as a manifest entry would.
        controller.get().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val error = assertThrows(RuntimeException::class.java) { controller.create() }
        // Only the start of the message is compared, so the wording after that prefix may change
        // without breaking the test.
        assertTrue(error.message!!.startsWith("You have specified an orientation in the manifest"))
    }

    @Test
    fun theSettingsSurviveParcelling() {
        val list = withMode(Mode.PORTRAIT)
        val parcel = Parcel.obtain()
        list.writeToParcel(parcel, 0)
        // The read position has to be rewound to 0 after writing; otherwise createFromParcel would
        // start reading at the end of the written data.
        parcel.setDataPosition(0)
        val copy = SettingsList.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(Mode.PORTRAIT, copy[UIConfigScreenOrientation::class].mode)
        assertEquals(list[LoadSettings::class].source, copy[LoadSettings::class].source)
        val menu = copy[UiConfigMainMenu::class]
        // Tools are compared by id, since the copy holds newly created item objects.
        assertEquals(list[UiConfigMainMenu::class].toolList.map { it.id }, menu.toolList.map { it.id })
        // Beyond the ids, the copy must rebuild the quick options as a DataSourceArrayList rather
        // than as some other list type.
        assertTrue(menu.quickOptionsList is DataSourceArrayList)
    }
}
