/*
 * Stores farmer records and sync history in Realm and forwards farmer reads and pushes to
 * FarmerApi. Each API call reads its Bearer token from UserRepository.accessToken at call time, so
 * a user must be stored before requests carry a real token. Farmer and sync-history ids are both
 * assigned as the current maximum plus one. Read methods copy Realm results into ArrayLists; only
 * dbUnsyncedFarmers detaches the objects, the others stay managed and live while the realm is
 * open. Writes run inside realm.executeTransaction, which cancels the transaction and rethrows on
 * failure.
 */
package org.fendatra.hakiki.repo

import io.realm.Case
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

import org.fendatra.hakiki.api.FarmerApi
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.FarmerApiResponse
import org.fendatra.hakiki.model.SyncHistory

import retrofit2.Response

import rx.Observable

class FarmerRepository(
    private val realm: Realm,
    private val api: FarmerApi,
    private val userRepository: UserRepository
) {

    /**
     * page defaults to 1; because the token is read on every call, a token replaced through
     * UserRepository.dbCreate is used by the next request.
     */
    fun apiFarmersAll(url: String, page: Int = 1, country: String): Observable<Response<FarmerApiResponse>> {
        return api.getFarmers(url, page, country, "Bearer ${userRepository.accessToken()}")
    }

    /**
     * Like apiFarmersAll but also sends startDate; getUpdatedFarmers takes page, country,
     * startDate in that order.
     */
    fun apiFarmersUpdated(url: String, page: Int = 1, startDate: String, country: String): Observable<Response<FarmerApiResponse>> {
        return api.getUpdatedFarmers(url, page, country, startDate, "Bearer ${userRepository.accessToken()}")
    }

    fun apiFarmersPush(url: String, body: ArrayList<Farmer>): Observable<Response<ArrayList<Farmer>>> {
        return api.updateFarmers(url, body, "Bearer ${userRepository.accessToken()}")
    }

    /**
     * Next id is the highest stored id plus one, or 1 when no farmer exists; e.g. ids 1, 2 and 7
     * give 8, and gaps left by deletions are not reused.
     */
    private fun autoIncrementId(): Int {
        val query = realm.where(Farmer::class.java)
        val number = query.max("id")

        return if (number == null) 1 else number.toInt() + 1
    }

    /**
     * Needs the exact id and a case-insensitive farmerId match; returns null when either differs.
     */
    fun dbGetUnique(id: Int, farmerId: String): Farmer? {
        val query = realm.where(Farmer::class.java)
        return query.equalTo("id", id).equalTo("farmerId", farmerId, Case.INSENSITIVE).findFirst()
    }

    fun dbGetByFarmerId(farmerId: String): Farmer? {
        val query = realm.where(Farmer::class.java)
        return query.equalTo("farmerId", farmerId, Case.INSENSITIVE).findFirst()
    }

    fun dbGetById(id: Int): Farmer? {
        val query = realm.where(Farmer::class.java)
        return query.equalTo("id", id).findFirst()
    }

    /**
     * Copies fields into a new Realm object instead of inserting the argument, so farmer.id is
     * ignored and a fresh id is assigned.
     */
    fun dbCreate(farmer: Farmer): Boolean {

        realm.executeTransaction { realm ->

            val farmerRealm = realm.createObject(Farmer::class.java, autoIncrementId())
            farmerRealm.farmerId = farmer.farmerId
            farmerRealm.firstName = farmer.firstName
            farmerRealm.surname = farmer.surname
            farmerRealm.nationalId = farmer.nationalId
            farmerRealm.gender = farmer.gender
            farmerRealm.contact = farmer.contact
            farmerRealm.location = farmer.location
            farmerRealm.replacementReason = farmer.replacementReason
            farmerRealm.dob = farmer.dob
            farmerRealm.project = farmer.project
            farmerRealm.staffId = farmer.staffId
            farmerRealm.verifiedDate = farmer.verifiedDate
            farmerRealm.isSynced = farmer.isSynced
            farmerRealm.isNew = farmer.isNew

        }
        // Confirms the write by looking up farmerId, contact, first name and surname with
        // case-sensitive matches; true if any such row exists, which may be an older duplicate.
        val query = realm.where(Farmer::class.java)
        val result = query
            .equalTo("farmerId", farmer.farmerId)
            .equalTo("contact", farmer.contact)
            .equalTo("firstName", farmer.firstName)
            .equalTo("surname", farmer.surname).findFirst()

        return result != null
    }

    /**
     * currentFarmerId is the farmerId to match alongside the id; when absent or the text "null"
     * only the id is used, and if no farmer matches the update is skipped without error.
     */
    fun dbUpdate(currentFarmerId: String?, farmerUpd: Farmer) {

        realm.executeTransaction { realm ->
            // Find correct farmer

            var farmer: Farmer? = null
            if (currentFarmerId == null || currentFarmerId == "null") {
                farmer = dbGetById(farmerUpd.id)
            } else {
                farmer = dbGetUnique(farmerUpd.id, currentFarmerId)
            }

            if (farmer != null) {
                farmer.farmerId = farmerUpd.farmerId
                farmer.firstName = farmerUpd.firstName
                farmer.surname = farmerUpd.surname
                farmer.nationalId = farmerUpd.nationalId
                farmer.dob = farmerUpd.dob
                farmer.gender = farmerUpd.gender
                farmer.contact = farmerUpd.contact

                // Only fill in the location when none is stored yet
                if (farmer.location == null ||
                    farmer.location == "null" ||
                    farmer.location.toString().isEmpty()) {
                    farmer.location = farmerUpd.location
                }
                farmer.replacementReason = farmerUpd.replacementReason

                farmer.isSynced = farmerUpd.isSynced
                farmer.isNew = farmerUpd.isNew
                farmer.verifiedDate = farmerUpd.verifiedDate
                farmer.project = farmerUpd.project
            }
        }
    }

    /**
     * Removes every farmer whose farmerId matches exactly, not just the given object, so
     * duplicates sharing that farmerId go too.
     */
    fun dbDelete(farmer: Farmer) {
        realm.executeTransaction { realm ->

            val results = realm.where(Farmer::class.java)
            results.equalTo("farmerId", farmer.farmerId).findAll().deleteAllFromRealm()
        }
    }

    fun dbDeleteAllFarmers() {
        realm.executeTransaction { realm ->
            val results = realm.where(Farmer::class.java)
            results.findAll().deleteAllFromRealm()
        }
    }

    /**
     * insertOrUpdate replaces rows with the same primary-key id and adds the rest; a failure is
     * wrapped and rethrown, and executeTransaction then cancels the whole batch.
     */
    fun dbCreateMultiple(farmers: ArrayList<Farmer>) {
        realm.executeTransaction { realm ->
            try {
                realm.insertOrUpdate(farmers)
            } catch (e: Exception) {
                throw Exception(e)
            }
        }
    }

    /**
     * Marks the passed objects synced before writing, so the caller's list changes as well; doing
     * it inside the transaction also allows managed objects.
     */
    fun dbUpdateMultiple(farmers: ArrayList<Farmer>) {
        realm.executeTransaction { realm ->
            // Set isSynced = true
            for (farmer: Farmer in farmers) {
                farmer.isSynced = true
            }
            // Insert or update
            realm.insertOrUpdate(farmers)
        }
    }

    /**
     * farmerId, nationalId and project are matched as case-insensitive substrings of the whole
     * parameter; the name conditions below are ORed onto these.
     */
    fun dbSearch(searchParam: String): ArrayList<Farmer> {
        val query = realm.where(Farmer::class.java)
        query.contains("farmerId", searchParam, Case.INSENSITIVE).or()
            .contains("nationalId", searchParam, Case.INSENSITIVE).or()
            .contains("project", searchParam, Case.INSENSITIVE)

        // Split search query
        val searchString = searchParam.trim().split(" ")
        // If searched value include a space char
        if (searchString.size > 1) {
            // With several words the first must appear in firstName and the last in surname; e.g.
            // "Ann Marie Ochieng" checks "Ann" and "Ochieng", skipping middle words, and "Ann
            // Ochieng" splits into three parts but still uses the outer two.
            query.or()
                .contains("firstName", searchString[0], Case.INSENSITIVE).and()
                .contains("surname", searchString[searchString.size - 1], Case.INSENSITIVE)
        } else {
            // A single word, taken untrimmed, may appear in either first name or surname.
            query.or()
                .contains("firstName", searchParam, Case.INSENSITIVE).or()
                .contains("surname", searchParam, Case.INSENSITIVE)
        }

        // Newest ids come first; the list holds managed objects, not copies.
        val farmerRealmList = query.sort("id", Sort.DESCENDING).findAll()
        val farmers: ArrayList<Farmer> = ArrayList()
        if (farmerRealmList != null && farmerRealmList.size > 0) {
            for (farmer: Farmer in farmerRealmList) {
                farmers.add(farmer)
            }
        }
        return farmers
    }

    /**
     * Sorted by id in the caller's direction; an empty table yields an empty list.
     */
    fun dbAllFarmers(sort: Sort): ArrayList<Farmer> {
        val query = realm.where(Farmer::class.java)
        val farmerRealmList = query.sort("id", sort).findAll()

        val farmers: ArrayList<Farmer> = ArrayList()
        if (farmerRealmList != null && farmerRealmList.size > 0) {
            for (farmer: Farmer in farmerRealmList) {
                farmers.add(farmer)
            }
        }
        return farmers
    }

    /**
     * Detached copies can be edited or serialized outside a transaction; changes reach Realm only
     * when written back, for example by dbUpdateMultiple.
     */
    fun dbUnsyncedFarmers(): ArrayList<Farmer> {
        val query = realm.where(Farmer::class.java)
        // Get unsynced farmers
        val farmerRealmList = query.equalTo("isSynced", false).findAll()
        // Clone data
        val farmerList = realm.copyFromRealm(farmerRealmList)

        val farmers: ArrayList<Farmer> = ArrayList()
        if (farmerList != null && farmerList.size > 0) {
            for (farmer: Farmer in farmerList) {
                farmers.add(farmer)
            }
        }
        return farmers
    }

    /**
     * Unfiltered, so every farmer, synced or not, is counted.
     */
    fun dbGetFarmersCount(): Int {
        return realm.where(Farmer::class.java)
            .findAll()
            .size
    }

    fun dbCreateSyncHistory(history: SyncHistory) {
        val query: RealmQuery<SyncHistory> = realm.where(SyncHistory::class.java)
        val number: Number? = query.max("id")

        // Computed before the transaction opens, as maximum plus one; e.g. entries 1 to 4 give 5,
        // an empty table gives 1.
        val minId: Int = if (number == null) 1 else number.toInt() + 1

        realm.executeTransaction { realm ->

            val syncHistoryRealm = realm.createObject(SyncHistory::class.java, minId)
            syncHistoryRealm.recordsPushed = history.recordsPushed
            syncHistoryRealm.recordsPulled = history.recordsPulled
            syncHistoryRealm.dateTimeSynced = history.dateTimeSynced
            syncHistoryRealm.type = history.type
            syncHistoryRealm.country = history.country

        }
    }

    /**
     * Clears all history, so both snapshot lookups below return null afterwards.
     */
    fun dbDeleteHistorySnapshot() {
        realm.executeTransaction { realm ->
            val query = realm.where(SyncHistory::class.java)
            query.findAll().deleteAllFromRealm()
        }
    }

    /**
     * Highest id is the latest entry since ids only grow; only "allFarmers" entries count, null if
     * none exist.
     */
    fun dbLastHistorySnapshot(): SyncHistory? {
        val query = realm.where(SyncHistory::class.java)
        return query
            .equalTo("type", "allFarmers")
            .sort("id", Sort.DESCENDING)
            .findFirst()
    }

    /**
     * Same lookup restricted to "updatedFarmers" entries.
     */
    fun dbLastUpdatedFarmerByDateSnapshot(): SyncHistory? {
        val query = realm.where(SyncHistory::class.java)
        return query
            .equalTo("type", "updatedFarmers")
            .sort("id", Sort.DESCENDING)
            .findFirst()
    }
}
