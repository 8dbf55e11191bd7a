/*
 * Attaches a photo to a new message through the app's media picker, with a fake device media store
 * standing in for the system's. After sign-in, a temporary photo file is created and DeviceMedia
 * is registered under the media store authority. Media read permissions are granted, so the picker
 * can list the album without prompting. The picker intent captured from the attachment row is
 * opened by hand, and the single photo is picked from its album. The picker's result is then
 * delivered to the messages activity, and the fragment must hold one attachment whose URL is built
 * from the photo's id.
 */
package start

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.messages.NewMessageFragment
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {

    /** The device's media store, holding one photo in the album "Camera". */
    class DeviceMedia : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same one-row cursor, whatever the URI, selection or sort. Values
         * follow the caller's projection order, and a column not in the row map gets null.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val row = mapOf(MediaStore.Images.Media._ID to 41L, MediaStore.Images.Media.DISPLAY_NAME to "IMG_0041.jpg",
                MediaStore.Images.Media.DATA to photo.path, MediaStore.Images.Media.BUCKET_ID to 7L,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME to "Camera", MediaStore.Images.Media.SIZE to photo.length())
            // The projection is required, because it supplies both the cursor's column names and
            // the order of the row's values.
            return MatrixCursor(projection).apply { addRow(projection!!.map { row[it] }) }
        }
        /**
         * The picker only queries the store, so the other operations return nothing and change
         * nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun `the attachment row opens the picker, and the photo picked from the device's album is attached to the new message`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            // The file must exist before the provider is queried, since each query reads its path
            // and length.
            photo = File.createTempFile("IMG_0041", ".jpg").apply { writeBytes(ByteArray(16)) }
            // Registering under the media store authority makes the app's media queries reach
            // DeviceMedia instead of the system.
            Robolectric.buildContentProvider(DeviceMedia::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
            // With these permissions already granted, the picker can read the album without
            // showing a prompt.
            shadowOf(run.activity.application).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            ModuleRouter.launchModule(run.activity, "MESSAGE_NEW", Bundle())
            val messages = run.follow() as FragmentActivity
            // The attachment cell belongs to the fragment's view, so the click waits until that
            // view exists.
            run.runUntil { messages.supportFragmentManager.findFragmentByTag("NewMessageFragment")?.view != null }
            run.click("includeAddAttachmentCell")

            // The attachment row starts the picker for a result, and the shadow hands back that
            // request so that its result can be delivered later.
            val request = shadowOf(messages).nextStartedActivityForResult
            assertEquals("MediaPickerActivity", request.intent.component?.shortClassName?.substringAfterLast('.'))
            // Robolectric does not start activities by itself, so the picker is opened from the
            // captured intent.
            val picker = run.open(request.intent)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Camera") })
            run.clickText("Camera")
            // The list is looked up on every call, so the photo grid shown after the album is
            // chosen is the one that gets read.
            val grid = { run.find("recyclerView") as RecyclerView }
            assertTrue(run.runUntil { grid().childCount == 1 })
            grid().getChildAt(0).performClick()
            // Picking a photo finishes the picker straight away.
            assertTrue(picker.isFinishing)

            // Feeds the picker's result code and data back to the messages activity, as the system
            // would after the picker closes.
            shadowOf(messages).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            val fragment = messages.supportFragmentManager.findFragmentByTag("NewMessageFragment") as NewMessageFragment
            // The attachment URL is the external images URI with the cursor's id 41 appended.
            assertEquals(listOf(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "41").toString()), fragment.attachments.map { it.url })
            assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
            assertEquals(1, fragment.binding.attachmentList?.adapter?.itemCount)
            // With one attachment present, the row's label changes to offer another one.
            assertEquals("Add Another Attachment", fragment.binding.fieldRow.attachmentLabel?.text.toString())
        }
    }

    companion object {
        /**
         * Robolectric creates the provider itself, so the file reaches DeviceMedia through this
         * field, which the test sets before the provider is registered.
         */
        lateinit var photo: File
    }
}
