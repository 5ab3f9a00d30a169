/*
 * Exercises the farmer record screen with no server and two stored farmers: one has a location
 * string and one has the location "null". Records are opened from a search result, from the create
 * button, or from a hand-built intent carrying "id" and "farmerId". Saving validates required
 * fields, writes the changes to FarmerRepository marked unsynced, and stamps today's verification
 * date and the latest fix as location. Other tests cover replacing a card ID through the scanner
 * and the view model's lookups and project list.
 */
package org.fendatra.hakiki.ui

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.R
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.ui.record.RecordActivity
import org.fendatra.hakiki.ui.record.RecordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class RecordTest : AppTest() {
    private val farmers: FarmerRepository by lazy { koin() }
    /**
     * Formatted with Locale.US so the digits match the stored verifiedDate whatever the default
     * locale is.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @Before
    fun setUp() {
        // Location is granted before any record opens so the map can take fixes. Farmer 1 has a
        // location and farmer 4 has the string "null", and that difference decides whether the map
        // is shown.
        noServer()
        storeUser()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        farmers.dbCreateMultiple(arrayListOf(
            Farmer().apply { id = 1; farmerId = "KE-0001"; firstName = "John"; surname = "Otieno"; gender = "male"; location = "0.5 36.8 0.0 1" },
            Farmer().apply { id = 4; farmerId = "KE-0004"; firstName = "Jane"; surname = "Wanjiru"; gender = "female"; location = "null" }
        ))
    }

    /**
     * Opens farmer 4 by default, and idles after setup so the record is loaded before fields are
     * read.
     */
    private fun open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), RecordActivity::class.java)
        .putExtra("id", 4).putExtra("farmerId", "KE-0004")): RecordActivity =
        Robolectric.buildActivity(RecordActivity::class.java, intent).setup().get().also { idle() }

    private fun RecordActivity.field(id: Int) = findViewById<EditText>(id)

    /**
     * Idling after the click lets the save finish, so snackbars and the database can be checked
     * right away.
     */
    private fun RecordActivity.save() {
        findViewById<View>(R.id.btn_save).performClick()
        idle()
    }

    /**
     * Opens the popup anchored on a field and fires its click listener for the given item, as a
     * tap on that entry would.
     */
    private fun RecordActivity.pick(field: Int, item: Int) {
        findViewById<View>(field).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun aTappedRecordIsVerifiedWithItsRequiredFieldsAndMapLocation() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.search_input).setText("KE-0004")
        main.findViewById<View>(R.id.search_btn).performClick()
        idleFor(700)
        // The list is measured and laid out by hand so that view holders exist. Position 0 is the
        // only match for the searched ID.
        val list = main.findViewById<RecyclerView>(R.id.recycler_farmers).apply { measure(0, 0); layout(0, 0, 320, 480) }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val record = open(shadowOf(main).nextStartedActivity)

        assertEquals("Jane", record.field(R.id.input_first_name).text.toString())
        // The stored "female" shows as "Female". The map shows because this farmer has no
        // location.
        assertEquals("Female", record.field(R.id.input_gender).text.toString())
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.map_container).visibility)
        // A fix is fed in before saving so the save can take it as the record's location.
        locationFix(-1.2921, 36.8219, 1700.0)

        record.field(R.id.input_first_name).setText(" ")
        // A blank first name fails validation with only the first-name snackbar, and the stored
        // record stays synced, so nothing was written.
        record.save()
        assertEquals(listOf(record.getString(R.string.validate_first_name)), snacks(record))
        assertTrue(farmers.dbGetById(4)!!.isSynced)

        record.field(R.id.input_first_name).setText("Janet")
        snackbarsGone()
        record.save()
        assertEquals(listOf(record.getString(R.string.record_updated_successfully)), snacks(record))
        val saved = farmers.dbGetById(4)!!
        // The saved location is latitude, longitude, altitude and then 1, in the same
        // space-separated form as farmer 1's value. The record turns unsynced, and the screen
        // closes about 1.6 s later, not at once.
        assertEquals(listOf("Janet", today, "-1.2921 36.8219 1700.0 1"), listOf(saved.firstName, saved.verifiedDate, saved.location))
        assertFalse(saved.isSynced)
        assertFalse(record.isFinishing)
        idleFor(1600)
        assertTrue(record.isFinishing)
    }

    @Test
    fun aNewCardNeedsAnUnusedIdAndAReplacementReason() {
        val record = open()
        record.findViewById<View>(R.id.new_card_btn).performClick()
        // The new-card button starts QRCodeActivity for a result. Results are then fed back
        // without running the scanner.
        val scan = shadowOf(record).nextStartedActivityForResult
        assertEquals(QRCodeActivity::class.java.name, scan.intent.component!!.className)

        // The lowercase form of farmer 1's ID still counts as taken, so it is refused and the ID
        // field keeps KE-0004.
        shadowOf(record).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("result", "ke-0001"))
        assertEquals(listOf(record.getString(R.string.record_exists)), snacks(record))
        assertEquals("KE-0004", record.field(R.id.input_farmer_id).text.toString())

        // Surrounding spaces are trimmed. A new ID reveals the replacement-reason field, and
        // saving without a reason is refused and stores nothing under the new ID.
        shadowOf(record).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("result", " KE-0900 "))
        assertEquals("KE-0900", record.field(R.id.input_farmer_id).text.toString())
        assertEquals(View.VISIBLE, record.findViewById<View>(R.id.container_replacement_reason).visibility)
        snackbarsGone()
        record.save()
        assertEquals(listOf(record.getString(R.string.validate_replacement)), snacks(record))
        assertNull(farmers.dbGetByFarmerId("KE-0900"))

        // Once a reason is picked, row 4 keeps its id and takes the new farmer ID with the reason
        // "Duplicate".
        record.pick(R.id.input_replacement_reason, R.id.action_replacement_duplicate)
        snackbarsGone()
        record.save()
        val saved = farmers.dbGetById(4)!!
        assertEquals(listOf("KE-0900", "Duplicate"), listOf(saved.farmerId, saved.replacementReason))
    }

    @Test
    fun registeringAFarmerStoresItUnsyncedWithTheStaffId() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.create_farmer_btn).performClick()
        val started = shadowOf(main).nextStartedActivity
        // The create button starts RecordActivity with no extras, which opens an empty form.
        assertNull(started.extras)
        val record = open(started)

        record.field(R.id.input_farmer_id).setText("KE-0001")
        // A taken ID is caught while it is typed, with a toast, before any save.
        assertEquals("Record exists already", ShadowToast.getTextOfLatestToast())
        record.field(R.id.input_farmer_id).setText("KE-0100")
        record.field(R.id.input_first_name).setText("Amina")
        record.field(R.id.input_surname).setText("Said")
        record.field(R.id.input_dob).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months are zero-based, so month 4 is May and the stored dob is
            // 1990-05-17.
            updateDate(1990, 4, 17)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        record.pick(R.id.input_gender, R.id.action_gender_female)
        record.findViewById<View>(R.id.input_project).performClick()
        val projects = ShadowPopupMenu.getLatestPopupMenu()
        // The project popup lists the user's projects, and the stored user has only "Maize".
        assertEquals(1, projects.menu.size())
        shadowOf(projects).onMenuItemClickListener.onMenuItemClick(projects.menu.getItem(0))
        locationFix(-1.5, 37.0, 1600.0)
        record.save()

        assertEquals(record.getString(R.string.record_created), ShadowToast.getTextOfLatestToast())
        val saved = farmers.dbGetByFarmerId("KE-0100")!!
        // The created farmer is stored with staffId "7", is flagged new and is the only unsynced
        // record.
        assertEquals(listOf("1990-05-17", "Female", "Maize", "7", "-1.5 37.0 1600.0 1"),
            listOf(saved.dob, saved.gender, saved.project, saved.staffId, saved.location))
        assertTrue(saved.isNew)
        assertEquals(listOf("KE-0100"), farmers.dbUnsyncedFarmers().map { it.farmerId })
    }

    @Test
    fun theMapShowsOnlyWithoutALocationAndLookupsFallBackToTheId() {
        val located = open(Intent(RuntimeEnvironment.getApplication(), RecordActivity::class.java).putExtra("id", 1).putExtra("farmerId", "KE-0001"))
        // Farmer 1 already has a location, so the map stays hidden.
        assertEquals(View.GONE, located.findViewById<View>(R.id.map_container).visibility)
        val viewModel = koin<RecordViewModel>()
        // When the farmer ID is the string "null", getUniqueFarmer falls back to the row id. A
        // farmer ID that belongs to a different row yields null.
        assertEquals("KE-0004", viewModel.getUniqueFarmer(4, "null")!!.farmerId)
        assertNull(viewModel.getUniqueFarmer(4, "KE-0001"))
        assertEquals(listOf("Maize"), viewModel.getProjectList())
    }
}
