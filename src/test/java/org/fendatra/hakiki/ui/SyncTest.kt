/*
 * Covers syncing farmers with the test server, which holds 250 farmers. The status page compares
 * server and device counts. A sync pulls every page, pushes unsynced edits and then pulls the
 * records the server changed today, and each run leaves SyncHistory snapshots that later runs and
 * resync read. Further tests cover the pending-uploads screen, a user from another country being
 * asked to delete the data, pulls resuming at the page the local count reaches, and a failed
 * update download keeping its start date.
 */
package org.fendatra.hakiki.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.fendatra.hakiki.R
import org.fendatra.hakiki.ServerTest
import io.realm.Realm
import java.time.LocalDate
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SyncHistory
import org.fendatra.hakiki.model.SyncStatusCheck
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.ui.main.MainFragment
import org.fendatra.hakiki.ui.main.MainViewModel
import org.fendatra.hakiki.ui.pending.PendingActivity
import org.fendatra.hakiki.ui.sync.SyncFragment
import org.fendatra.hakiki.ui.sync.SyncViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class SyncTest : ServerTest() {
    /**
     * Resolved on first use, inside a test body.
     */
    private val farmers: FarmerRepository by lazy { koin() }

    /**
     * Opens MainActivity and switches to the sync page through the bottom navigation.
     */
    private fun syncPage(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_sync
        idle()
        return main
    }

    private fun MainActivity.syncAll() {
        click(R.id.sync_btn)
        // A full sync counts as done only when the progress text reads 100 and all 250 server
        // farmers are stored.
        waitFor { text(R.id.progress_txt) == "100" && farmers.dbGetFarmersCount() == 250 }
    }

    /**
     * Writes a local edit through dbUpdate. The new Farmer carries the id, farmer ID, surname,
     * gender and the new first name, and is marked unsynced so the next sync pushes it.
     */
    private fun editLocally(id: Int, firstName: String) =
        farmers.dbUpdate(null, farmers.dbGetById(id)!!.let { Farmer().apply {
            this.id = id; farmerId = it.farmerId; surname = it.surname; gender = it.gender
            this.firstName = firstName; isSynced = false
        } })

    @Test
    fun statusComparesTheServerCountWithTheDevice() {
        signIn()
        val main = syncPage()
        // With 250 farmers on the server and none on the device, all 250 wait for download and
        // syncing is required. With no history, the last sync reads Never.
        waitFor { main.text(R.id.stats_server_count).endsWith(" 250") }
        assertEquals(main.getString(R.string.syncing_required), main.text(R.id.sync_msg))
        assertEquals("${main.getString(R.string.records_local)} 0", main.text(R.id.stats_local_count))
        assertEquals("${main.getString(R.string.records_pending_download)} 250", main.text(R.id.stats_pending_download_count))
        assertEquals("${main.getString(R.string.last_synced)} Never", main.text(R.id.stats_last_synced_date))
    }

    @Test
    fun syncPullsEveryPagePushesEditsAndPullsTodaysUpdates() {
        signIn()
        val main = syncPage()
        main.syncAll()
        // The first sync stores a history snapshot with the user's country, and the last-synced
        // text stops reading Never.
        assertEquals("kenya", farmers.dbLastHistorySnapshot()!!.country)
        assertNotEquals("${main.getString(R.string.last_synced)} Never", main.text(R.id.stats_last_synced_date))

        editLocally(5, "Edited")
        server.edit(7, "first_name", "Changed")
        main.click(R.id.sync_btn)
        // The second sync pushes only farmer 5 and then pulls the server's edit to farmer 7. The
        // pattern accepts either one or two updated records in the message.
        waitFor { main.text(R.id.sync_msg) == "1 record pushed to server." }
        assertEquals("Edited", server.farmer(5)!!["first_name"].asString)
        assertTrue(farmers.dbUnsyncedFarmers().isEmpty())
        waitFor { farmers.dbGetById(7)!!.firstName == "Changed" }
        waitFor { main.findViewById<View>(R.id.sync_updated_farmers_msg).visibility == View.VISIBLE }
        assertTrue(main.text(R.id.sync_updated_farmers_msg).matches(Regex("[12] farmer records? updated today.")))

        // the pages' views go while the activity stays, with the updates' message and the button's reset due
        val pages = main.supportFragmentManager.fragments
        // The view model is kept before the pages are detached, so a status check can still be run
        // once their views are gone.
        val model = pages.first { it is SyncFragment }.getViewModel<SyncViewModel>()
        idleFor(2_000)
        main.click(R.id.sync_btn)
        // Waits until the button shows "..." and the updates check is complete. It then detaches
        // both pages and runs a check with no views. After 4.5 s, the main page's results must
        // have no observers left.
        waitFor { main.text(R.id.sync_btn) == "..." && model.serverUpdatedFarmers.value!!.status == SyncStatusCheck.COMPLETE }
        main.supportFragmentManager.beginTransaction().apply { pages.forEach { detach(it) } }.commitNow()
        model.checkSyncStatus()
        idleFor(4_500)
        assertFalse(pages.first { it is MainFragment }.getViewModel<MainViewModel>().results.hasObservers())
    }

    @Test
    fun resyncDeletesTheFarmersKeepsTheHistoryAndPullsAgain() {
        signIn()
        val main = syncPage()
        main.syncAll()
        val snapshot = farmers.dbLastHistorySnapshot()!!.id
        farmers.dbCreateMultiple(arrayListOf(Farmer().apply { id = 999; farmerId = "KE-LOCAL" }))
        main.click(R.id.resync_btn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the resync is confirmed, the local-only farmer 999 is gone and 250 farmers are
        // pulled again. A newer snapshot is added while the older one is kept.
        waitFor { farmers.dbGetFarmersCount() == 250 && farmers.dbLastHistorySnapshot()!!.id > snapshot }
        assertNull(farmers.dbGetById(999))
        assertEquals(snapshot, koin<Realm>().where(SyncHistory::class.java).equalTo("id", snapshot).findFirst()!!.id)
    }

    @Test
    fun pendingUploadsListTheUnsyncedRecordsAndCloseWithNone() {
        signIn()
        farmers.dbCreateMultiple(arrayListOf(1, 2).mapTo(ArrayList()) { Farmer().apply { id = it; farmerId = "KE-N$it"; isSynced = false } })
        val pending = Robolectric.buildActivity(PendingActivity::class.java).setup().get()
        // Two unsynced farmers fill the pending list. Once they are marked synced through
        // dbUpdateMultiple, a new PendingActivity has nothing to show and finishes at once.
        waitFor { pending.text(R.id.results_record_count) == "2 records updated" }
        assertEquals(2, pending.findViewById<RecyclerView>(R.id.recycler_farmers).adapter!!.itemCount)

        farmers.dbUpdateMultiple(farmers.dbUnsyncedFarmers())
        assertTrue(Robolectric.buildActivity(PendingActivity::class.java).setup().get().isFinishing)

        storeUser() // a token the server never issued
        farmers.dbCreateMultiple(arrayListOf(Farmer().apply { id = 3; isSynced = false }))
        val refused = Robolectric.buildActivity(PendingActivity::class.java).setup().get()
        // The server refuses the unissued token, so the list container hides and the token-refresh
        // panel shows.
        waitFor { refused.findViewById<View>(R.id.token_refresh_container).visibility == View.VISIBLE }
        assertEquals(View.GONE, refused.findViewById<View>(R.id.view_container).visibility)
    }

    @Test
    fun aUserOfAnotherCountryIsAskedToDeleteTheOthersData() {
        signIn()
        syncPage().syncAll()
        signIn("zm-field-1", "chimanga-2026")
        // After pause and resume, exactly one dialog is showing, the bottom sheet. Its delete
        // action removes every farmer and all sync history.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        sheet.findViewById<View>(R.id.delete_data)!!.performClick()
        idle()
        assertEquals(0, farmers.dbGetFarmersCount())
        assertNull(farmers.dbLastHistorySnapshot())
    }

    @Test
    fun pullsResumeAtTheLastLocalPageAndSpareRecordsWaitingToUpload() {
        signIn()
        val viewModel = koin<SyncViewModel>()
        val progress = mutableListOf<Double>()
        // observeForever records every progress value the pull posts, with no lifecycle owner
        // needed.
        viewModel.syncPullProgress.observeForever { progress.add(it) }
        viewModel.checkSyncStatus(andSync = true)
        waitFor { farmers.dbGetFarmersCount() == 250 }
        farmers.dbDeleteAllFarmers()
        progress.clear()
        // 150 local records: the pull starts again at page 2 of 3
        farmers.dbCreateMultiple((1..150).mapTo(ArrayList()) { Farmer().apply { id = it; farmerId = "KE-$it" } })
        viewModel.checkSyncStatus(andSync = true)
        waitFor { progress.lastOrNull() == 100.0 }
        // The server's farmers span three pages, and 150 local records put the pull at page 2. The
        // first value reported is therefore 2/3 of 100, about 66.67, followed by 100.
        assertEquals(listOf(2.0 / 3 * 100, 100.0), progress)

        editLocally(8, "Pending")
        server.edit(8, "first_name", "Server")
        server.edit(9, "first_name", "Server")
        // An update pull without a full sync takes farmer 9's server edit. It leaves farmer 8
        // untouched and still unsynced, because farmer 8 has a pending local edit.
        viewModel.checkSyncStatus(andSync = false)
        waitFor { farmers.dbGetById(9)!!.firstName == "Server" }
        assertEquals("Pending", farmers.dbGetById(8)!!.firstName)
        assertFalse(farmers.dbGetById(8)!!.isSynced)

        // a download of updates that fails leaves the date they are fetched from as it was
        val yesterday = LocalDate.now().minusDays(1).toString()
        // An "updatedFarmers" entry dated yesterday sets where the update pull starts, and the
        // server's edits to 8, 9 and 10 count as 3. The server then stops so the download fails,
        // and the stored date must still be yesterday.
        farmers.dbCreateSyncHistory(SyncHistory().apply { type = "updatedFarmers"; dateTimeSynced = yesterday })
        server.edit(10, "first_name", "Server")
        viewModel.checkSyncStatus(andSync = false)
        waitFor { viewModel.serverUpdatedFarmers.value!!.updatedCount == 3 }
        server.stop()
        idleFor(1_500)
        assertEquals(yesterday, farmers.dbLastUpdatedFarmerByDateSnapshot()!!.dateTimeSynced)
    }
}
