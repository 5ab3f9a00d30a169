/*
 * Covers searching farmers from the main screen and feeding it a scanned card. Three farmers are
 * stored before each test. A search types a term, taps the button and idles 700 ms, and then the
 * result count and the list adapter are read. The scan test runs QRCodeActivity twice, once backed
 * out and once given a camera frame built by frame. Each outcome is passed back to MainActivity as
 * the result of its request.
 */
package org.fendatra.hakiki.ui

import android.app.Activity
import android.graphics.Color
import android.hardware.Camera
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.R
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.repo.FarmerRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest

class SearchTest : AppTest() {
    private lateinit var main: MainActivity

    @Before
    fun openSearch() {
        noServer()
        storeUser()
        koin<FarmerRepository>().dbCreateMultiple(arrayListOf(
            Farmer().apply { id = 1; farmerId = "KE-0001"; firstName = "Jane"; surname = "Wanjiru"; nationalId = "12345678"; project = "Maize" },
            Farmer().apply { id = 2; farmerId = "KE-0002"; firstName = "John"; surname = "Otieno"; project = "Beans" },
            Farmer().apply { id = 3; farmerId = "KE-0003"; firstName = "Janet"; surname = "Wanjiru"; project = "Maize" }
        ))
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val list get() = main.findViewById<RecyclerView>(R.id.recycler_farmers)
    private fun count() = main.findViewById<android.widget.TextView>(R.id.results_record_count).text.toString()
    private fun search(term: String) {
        main.findViewById<EditText>(R.id.search_input).setText(term)
        main.findViewById<View>(R.id.search_btn).performClick()
        // Idling 700 ms lets the search's delayed work finish before the results are read.
        idleFor(700)
    }

    @Test
    fun searchFindsByNameIdOrProjectNewestFirstAndClearingEmptiesTheList() {
        search("ab")
        // A two-character term is rejected with a snackbar and no results.
        assertEquals(listOf(main.getString(R.string.error_character_count)), snacks(main))
        assertEquals(0, list.adapter!!.itemCount)

        search("Wanjiru")
        // The surname matches two farmers. After a manual layout the first row is KE-0003, the
        // higher id, so the newest comes first.
        assertEquals("2 records found", count())
        list.measure(0, 0); list.layout(0, 0, 320, 480)
        assertEquals("KE-0003", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.farmer_id).text)
        // National ID and project also match, and project matching ignores case ("beans" finds
        // "Beans"). The create button is hidden while results show.
        search("12345678")
        assertEquals("1 record found", count())
        search("beans")
        assertEquals("1 record found", count())
        assertEquals(View.GONE, main.findViewById<View>(R.id.create_farmer_btn).visibility)

        // Clearing the text empties the list at once, with no tap needed, and brings the create
        // button back.
        main.findViewById<EditText>(R.id.search_input).setText("")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.create_farmer_btn).visibility)
    }

    @Test
    fun aScannedCardIsDecodedFromTheCameraAndSearched() {
        main.findViewById<View>(R.id.scan_farmer_btn).performClick()
        val scanIntent = shadowOf(main).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, scanIntent.intent.component!!.className)

        // Back returns nothing and changes nothing
        val cancelled = Robolectric.buildActivity(QRCodeActivity::class.java, scanIntent.intent).setup().get()
        // Backing out sets RESULT_CANCELED. A cancelled result with no data leaves the search box
        // empty.
        cancelled.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        shadowOf(main).receiveResult(scanIntent.intent, Activity.RESULT_CANCELED, null)
        assertEquals("", main.findViewById<EditText>(R.id.search_input).text.toString())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QRCodeActivity::class.java, scanIntent.intent).setup().get()
        // The camera is taken from QRCodeActivity's private "camera" field by reflection, so this
        // line depends on that field's name.
        val camera = QRCodeActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(scanner) as Camera
        // Robolectric's shadow hands the frame to the preview callback, which decodes it, finishes
        // the scanner and returns RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame("KE-0002", camera.parameters.previewSize))
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)

        shadowOf(main).receiveResult(scanIntent.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        // The scanned ID fills the search box and starts a search. 1.7 s of idle time lets it
        // finish with one match.
        assertEquals("KE-0002", main.findViewById<EditText>(R.id.search_input).text.toString())
        idleFor(1700)
        assertEquals("1 record found", count())
    }

    /** An NV21 preview frame holding the text as a QR code, made with ZXing's own writer. */
    private fun frame(text: String, size: Camera.Size): ByteArray {
        // The code is a square sized to the shorter side of the preview and placed in the top-left
        // corner.
        val side = minOf(size.width, size.height)
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, hence
        // width*height*3/2. For example, 640x480 gives 307200 luma bytes plus 153600 chroma bytes.
        // A chroma value of 128 means no colour.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            // Only the luma plane is written. Dark modules become 0, and everything else takes the
            // low byte of Color.WHITE, 0xFF, which is full brightness.
            frame[y * size.width + x] = if (x < side && y < side && code[x, y]) 0 else Color.WHITE.toByte()
        }
        return frame
    }
}
