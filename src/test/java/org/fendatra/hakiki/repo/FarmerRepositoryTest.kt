/*
 * Tests FarmerRepository against the Realm from Koin: search terms and result order, ids given to
 * new farmers, how updates treat stored locations, copies of unsynced records, and sync history
 * snapshots. Each test seeds its own records through the repository, then checks them through
 * repository reads or direct Realm queries.
 */
package org.fendatra.hakiki.repo

import io.realm.Realm
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SyncHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FarmerRepositoryTest : AppTest() {
    private val repository: FarmerRepository = koin()
    private val realm: Realm = koin()

    /**
     * Builds a detached Farmer; nationalId, project and location default to null when a test
     * leaves them out.
     */
    private fun farmer(id: Int, farmerId: String, first: String, last: String, nationalId: String? = null,
                       project: String? = null, location: String? = null) = Farmer().apply {
        this.id = id; this.farmerId = farmerId; firstName = first; surname = last
        this.nationalId = nationalId; this.project = project; this.location = location
    }

    /**
     * The seeded ids are 1, 2 and 5, so id order differs from insertion count, which the new-id
     * test relies on.
     */
    private fun seed() = repository.dbCreateMultiple(arrayListOf(
        farmer(1, "KE-001", "Jane", "Wanjiru", "12345678", "Maize"),
        farmer(2, "KE-002", "John", "Otieno", null, "Beans"),
        farmer(5, "KE-005", "Janet", "Doe", "87654321", "Maize")
    ))

    /**
     * Reduces a search result to its ids, in the order the repository returned them, so the
     * assertions can check order.
     */
    private fun ids(term: String) = repository.dbSearch(term).map { it.id }

    @Test
    fun searchMatchesIdsProjectOrFirstAndLastNameNewestFirst() {
        seed()
        // Farmer IDs match regardless of case: "ke-002" finds the record stored as "KE-002".
        assertEquals(listOf(2), ids("ke-002"))
        // Part of a national ID is enough: "876543" is found inside "87654321".
        assertEquals(listOf(5), ids("876543"))
        // Projects match regardless of case, and results come newest first, meaning the higher id
        // first: 5, then 1.
        assertEquals(listOf(5, 1), ids("maize"))
        // "jan" is a prefix of both Jane and Janet, and matches both.
        assertEquals(listOf(5, 1), ids("jan"))
        // first word in the first name AND last word in the surname; a middle word is ignored
        assertEquals(listOf(1), ids("Jane Mary Wanjiru"))
        // Jane and Otieno belong to different farmers, so a search joining them matches no one.
        assertEquals(emptyList<Int>(), ids("Jane Otieno"))
    }

    @Test
    fun createTakesTheNextIdAndKeepsTheRecordUnsyncedWithItsStaffId() {
        seed()
        val created = farmer(0, "KE-010", "Amina", "Said", project = "Beans").apply {
            isSynced = false; isNew = true; staffId = "staff-7"; verifiedDate = "2026-12-16"
        }
        assertTrue(repository.dbCreate(created))
        // The lookup uses "ke-010" while the stored value is "KE-010", so reading by farmer ID
        // also ignores case.
        val stored = repository.dbGetByFarmerId("ke-010")!!
        // The new id is the highest stored id plus one (5 + 1 = 6), not the count plus one, which
        // would be 4.
        assertEquals(6, stored.id)
        assertFalse(stored.isSynced)
        assertTrue(stored.isNew)
        assertEquals("staff-7", stored.staffId)
        assertEquals("Beans", stored.project)
        assertEquals(listOf(6), repository.dbUnsyncedFarmers().map { it.id })
    }

    @Test
    fun updateKeepsAStoredLocationAndFillsAMissingOne() {
        repository.dbCreateMultiple(arrayListOf(
            farmer(1, "KE-001", "Jane", "Wanjiru", location = "0.5 36.8 0.0 1"),
            farmer(2, "KE-002", "John", "Otieno", location = "null")
        ))
        // The first name changes to Janet, but the stored location "0.5 36.8 0.0 1" stays, as the
        // assertions below check.
        repository.dbUpdate("KE-001", farmer(1, "KE-001", "Janet", "Wanjiru", location = "1.0 1.0 0.0 1"))
        // Farmer 2's stored location is the string "null", which counts as missing, so the
        // incoming "2.0 2.0 0.0 1" is stored.
        repository.dbUpdate("null", farmer(2, "KE-002", "John", "Otieno", location = "2.0 2.0 0.0 1"))
        // an id and farmer ID that don't belong together change nothing
        repository.dbUpdate("KE-001", farmer(2, "KE-001", "Nobody", "Else"))

        assertEquals("Janet", repository.dbGetById(1)!!.firstName)
        assertEquals("0.5 36.8 0.0 1", repository.dbGetById(1)!!.location)
        assertEquals("2.0 2.0 0.0 1", repository.dbGetById(2)!!.location)
        assertEquals("John", repository.dbGetById(2)!!.firstName)
    }

    @Test
    fun unsyncedFarmersAreCopiesAndPushedOnesBecomeSynced() {
        repository.dbCreateMultiple(arrayListOf(farmer(1, "KE-001", "Jane", "Wanjiru").apply { isSynced = false }))
        val pending = repository.dbUnsyncedFarmers()
        // Changing the returned copy must leave the stored record untouched, which the next line
        // checks.
        pending[0].firstName = "Changed"
        assertEquals("Jane", repository.dbGetById(1)!!.firstName)
        // The copy is a different object from the record that Realm returns.
        assertNotSame(pending[0], realm.where(Farmer::class.java).findFirst())

        // Writing the copies back marks them as synced, so none are left unsynced afterwards.
        repository.dbUpdateMultiple(pending)
        assertTrue(repository.dbUnsyncedFarmers().isEmpty())
    }

    @Test
    fun lastHistorySnapshotIsTheNewestOfItsType() {
        // With no history stored, the lookup returns null instead of throwing.
        assertNull(repository.dbLastHistorySnapshot())
        listOf("allFarmers" to "KE", "updatedFarmers" to "KE", "allFarmers" to "TZ", "updatedFarmers" to "UG")
            .forEach { (type, country) -> repository.dbCreateSyncHistory(SyncHistory().also { it.type = type; it.country = country }) }
        // The four entries get ids 1 to 4; the newest allFarmers entry is the third one, id 3 with
        // country TZ.
        assertEquals(3, repository.dbLastHistorySnapshot()!!.id)
        assertEquals("TZ", repository.dbLastHistorySnapshot()!!.country)
        // The updated-farmers lookup looks only at its own type, so it finds UG, the fourth entry.
        assertEquals("UG", repository.dbLastUpdatedFarmerByDateSnapshot()!!.country)

        repository.dbDeleteHistorySnapshot()
        // After the delete, no updatedFarmers entry remains for the lookup to return.
        assertNull(repository.dbLastUpdatedFarmerByDateSnapshot())
    }
}
