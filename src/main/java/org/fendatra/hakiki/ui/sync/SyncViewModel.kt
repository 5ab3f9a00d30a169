/*
 * Keeps the local farmer database in step with a paged server API and reports each stage to the UI
 * through LiveData. checkSyncStatus is the entry point: it compares the local count with the
 * server total from page 1 and publishes a FarmerSync result. When asked to sync, it pulls the
 * missing pages, pushes unsynced local farmers and records a history snapshot. When the counts
 * match, it fetches farmers updated since the last "updatedFarmers" snapshot date and stores them,
 * skipping any that have pending local edits. Each page download requests the next one from its
 * success callback, so pages arrive one at a time on the main thread, where every LiveData write
 * happens.
 */
package org.fendatra.hakiki.ui.sync

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import org.fendatra.hakiki.base.BaseViewModel
import org.fendatra.hakiki.model.ApiResponse
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.FarmerApiResponse
import org.fendatra.hakiki.model.FarmerPushSync
import org.fendatra.hakiki.model.FarmerSync
import org.fendatra.hakiki.model.ServerUpdatedFarmerPushSync
import org.fendatra.hakiki.model.Status
import org.fendatra.hakiki.model.SyncHistory
import org.fendatra.hakiki.model.SyncStatusCheck
import org.fendatra.hakiki.model.TokenState
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.repo.UserRepository
import org.fendatra.hakiki.util.UrlMap
import rx.android.schedulers.AndroidSchedulers

class SyncViewModel(
    private val farmerRepository: FarmerRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    //region PRIVATE VARIABLES
    private val dbUser = getUser() // retrieved from baseVM

    /**
     * Taken from the user fetched once at construction and passed to both farmer fetch calls and
     * to every history snapshot.
     */
    private val userCountry: String
        get() {
            return dbUser.country
        }

    /**
     * Combined with the "farmers/" path in UrlMap for every API call, so all requests go to the
     * user's region.
     */
    private val userRegion: String
        get() {
            return dbUser.regionCode
        }


    /**
     * Only ever set with FAILED status, either on a 401 or on an error during a page download.
     */
    private val _farmersResponse = MutableLiveData<ApiResponse<FarmerApiResponse>>()
    val farmersResponse: LiveData<ApiResponse<FarmerApiResponse>>
        get() { return _farmersResponse }

    private val _farmerSyncObj = MutableLiveData<FarmerSync>()
    val farmerSyncObj: LiveData<FarmerSync>
        get() { return _farmerSyncObj }

    private val _syncPushProgress = MutableLiveData<FarmerPushSync>()
    val syncPushProgress: LiveData<FarmerPushSync>
        get() { return _syncPushProgress }

    private val _serverUpdatedFarmers = MutableLiveData<ServerUpdatedFarmerPushSync>()
    val serverUpdatedFarmers: LiveData<ServerUpdatedFarmerPushSync>
        get() { return _serverUpdatedFarmers }

    /**
     * Percentage of pages stored so far, for example page 3 of 8 gives 37.5.
     */
    private val _syncPullProgress = MutableLiveData<Double>()
    val syncPullProgress: LiveData<Double>
        get() { return _syncPullProgress }

    /**
     * Reset to (false, 0) on every status-check response, then set to (true, 401) if the server
     * rejects the token.
     */
    private val _tokenState = MutableLiveData<TokenState>()
    val tokenState: LiveData<TokenState>
        get() { return _tokenState }
    //endregion

    //region PUBLIC METHODS
    fun deleteAllFarmerData(removeSyncHistory: Boolean) {
        farmerRepository.dbDeleteAllFarmers()
        // Farmer rows are always removed, while history is kept unless asked, and history holds
        // the date the updated-farmer pull starts from.
        if (removeSyncHistory) {
            farmerRepository.dbDeleteHistorySnapshot()
        }
    }
    //endregion

    //region PRIVATE METHODS
    private fun getPagesCount(count: Int = 0): Int {
        val pageSize = 100
        // Rounds up to whole pages of 100: 250 gives 3, 100 gives 1 and 0 gives 0.
        return ceil(count.toDouble() / pageSize).toInt()
    }

    /**
     * Farmers Count methods
     */
    fun dbFarmersCount(): Int {
        return farmerRepository.dbGetFarmersCount()
    }

    fun dbFarmersPendingUploadSyncCount(): Int {
        return farmerRepository.dbUnsyncedFarmers().size
    }

    fun dbFarmersPendingDownloadCount(serverCount: Int): Int  {
        // Goes negative when the local database holds more farmers than the server reports.
        return serverCount - dbFarmersCount()
    }

    /**
     * Sync History
     */
    fun dbHistoryLastSnapshot(): SyncHistory? {
        return farmerRepository.dbLastHistorySnapshot()
    }


    //region CHECK Farmer Data Sync Status
    fun checkSyncStatus(andSync: Boolean = false) {
        // The counts and unsynced list are read before the request, so the callback compares
        // against local state as it was at call time.
        val dbFarmersCount = farmerRepository.dbGetFarmersCount()
        val farmersUnSynced = farmerRepository.dbUnsyncedFarmers()
        val farmersUnsyncedCount = farmersUnSynced.size

        // LOADING is published first, with no server count yet.
        respondFarmerSync(FarmerSync(dbFarmersCount, null, false, null, SyncStatusCheck.LOADING))

        // Only the total count from page 1 is used here; its results are not stored.
        farmerRepository.apiFarmersAll(UrlMap(userRegion, "farmers/"), 1, userCountry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ response ->
                respondTokenState(TokenState(false, 0))
                if (response.code() == 401) {
                    // A rejected token is reported only through tokenState, and no further
                    // FarmerSync follows the LOADING one.
                    respondTokenState(TokenState(true, 401))

                } else if (response.body() != null) {
                    val body = response.body()!!
                    val serverFarmerCount = body.count
                    // True whenever the counts differ in either direction or local edits are
                    // waiting; for example, local 120 and server 100 gives true.
                    val syncNeeded = dbFarmersCount < body.count || dbFarmersCount > body.count || farmersUnsyncedCount > 0
                    // Local records exceeding a non-zero server total are flagged, so local 120
                    // against server 100 is flagged, but any local data against server 0 is not.
                    val dataPossiblyCorrupt = body.count > 0 && dbFarmersCount > body.count

                    respondFarmerSync(FarmerSync(dbFarmersCount, serverFarmerCount, syncNeeded, 1, SyncStatusCheck.COMPLETE, dataPossiblyCorrupt = dataPossiblyCorrupt))


                    if (andSync) {
                        //sync
                        if (dbFarmersCount < body.count) {
                            // A pull runs only when the server has more records; a larger local
                            // count never removes anything.
                            downloadAllServerFarmers(dbFarmersCount, body.count)
                        }

                        if (farmersUnsyncedCount > 0) {
                            syncPushFarmers(farmersUnSynced)
                        }

                        // Server minus local, which is negative when local has more; the snapshot
                        // is written at once, before the pull or push has finished.
                        val pulledRecordsCount = body.count - dbFarmersCount
                        createHistorySnapshot(farmersUnsyncedCount, pulledRecordsCount, userCountry)
                    }

                    // Runs whether or not andSync is set, but only when the counts are equal.
                    if (dbFarmersCount == body.count) {
                        syncUpdatedFarmersByDate()
                    }

                } else {
                    respondFarmerSync(FarmerSync(dbFarmersCount, null, false, null, SyncStatusCheck.FAILED))
                }

            }, { error ->
                var failedMessage = error.message
                // A DNS failure is replaced by a readable message; any other error keeps its own
                // text, which may be null.
                if (error.message?.contains("Unable to resolve host") == true) { failedMessage = "Unable to connect to server. Please check your connection and try again." }

                respondFarmerSync(FarmerSync(dbFarmersCount, null, false, null, SyncStatusCheck.FAILED, failedMessage))

            })
    }
    //endregion



    /**
     * CHECK SYNC STATUS FOR RECENTLY UPDATED FARMERS
     */
    private fun syncUpdatedFarmersByDate() {
        // The start date is the last "updatedFarmers" snapshot's date, which is written date-only,
        // and falls back to today when no snapshot exists.
        val historyRecord = farmerRepository.dbLastUpdatedFarmerByDateSnapshot()
        var dateLastSynced: String = historyRecord?.dateTimeSynced ?: ""
        if (dateLastSynced.isEmpty()) {
            dateLastSynced = today()
        }

        respondServerUpdatedFarmer(ServerUpdatedFarmerPushSync(0, SyncStatusCheck.LOADING))

        // Page 1 is requested only to learn how many updated records there are; the records
        // themselves are downloaded later.
        farmerRepository.apiFarmersUpdated(UrlMap(userRegion, "farmers/"), 1, dateLastSynced, userCountry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ response ->
                if (response.body() != null) {
                    val body = response.body()!!
                    respondServerUpdatedFarmer(ServerUpdatedFarmerPushSync(body.count, SyncStatusCheck.COMPLETE))

                    // The download starts 1200 ms later and writes the snapshot once its last page
                    // is stored; with nothing to download, the snapshot below is written at once.
                    Handler(Looper.getMainLooper()).postDelayed({
                        downloadUpdatedServerFarmers(dateLastSynced, body.count)
                    }, 1200)
                    if (body.count == 0) createHistorySnapshot(0, body.count, userCountry, "updatedFarmers")
                }

            }, { error ->
                respondServerUpdatedFarmer(ServerUpdatedFarmerPushSync(0, SyncStatusCheck.FAILED, error.localizedMessage))
            })
    }


    //region PULL ALL SERVER FARMER DATA
    private fun downloadAllServerFarmers(dbFarmersCount: Int, serverFarmersCount: Int) {
        // A local count that is not zero resumes at the page holding the last local record: 250
        // gives page 3, and 200 gives page 2, which is downloaded again.
        var pageNumber = 1
        if (dbFarmersCount != 0) {
            pageNumber = getPagesCount(dbFarmersCount)
        }
        // The first stop point comes from the status-check total, and each response then replaces
        // it.
        val totalPages = getPagesCount(serverFarmersCount)
        loopPullAllFarmers(pageNumber, totalPages)
    }

    private fun loopPullAllFarmers(page: Int, totalPages: Int) {
        // Ends the chain of page requests.
        if (page > totalPages) {
            return
        }

        farmerRepository.apiFarmersAll(UrlMap(userRegion, "farmers/"), page, userCountry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { response ->

                if (response.body() != null) {
                    val result = response.body()
                    val farmers = result?.results
                    farmers?.let { farmerRepository.dbCreateMultiple(it) }

                    // The page total is recomputed from each response, so the loop follows the
                    // server's current count.
                    val serverPullsPageCount: Int = getPagesCount(result?.count!!)
                    // The next page is requested before this page's progress is published; for
                    // example, page 2 of 4 reports 50.
                    loopPullAllFarmers(page + 1, serverPullsPageCount)

                    val calcProgress: Double = (page.toDouble() / serverPullsPageCount.toDouble()) * 100.toDouble()
                    respondSyncPull(calcProgress)

                } else if (response.code() == 401) {
                    // A response without a body stops the loop, and only a 401 is reported.
                    respondFarmer(ApiResponse(message = "Unauthorized User", status = Status.FAILED))
                }

            }, { error ->
                respondFarmer(ApiResponse(message = error.message, status = Status.FAILED))
            })
    }
    //endregion

    //region SYNC PULL UPDATED SERVER FARMERS
    private fun downloadUpdatedServerFarmers(dateLastSynced: String, serverFarmersCount: Int) {
        // Updated farmers are always fetched from page 1, whatever is already stored.
        val totalPages = getPagesCount(serverFarmersCount)
        loopPullUpdatedFarmers(dateLastSynced, 1, totalPages)
    }

    private fun loopPullUpdatedFarmers(date: String, page: Int, totalPages: Int) {
        if (page > totalPages) {
            return
        }

        farmerRepository.apiFarmersUpdated(UrlMap(userRegion, "farmers/"), page, date, userCountry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { response ->

                if (response.body() != null) {

                    val result = response.body()
                    val servFarmers = result?.results
                    servFarmers?.let {

                        //Exclude farmers that are pending sync from being overwritten, local sync takes first priority
                        val filteredFarmers = excludeLocalFarmersPendingSync(servFarmers)
                        farmerRepository.dbCreateMultiple(filteredFarmers)
                    }

                    // A missing count gives 0 pages, so the snapshot below is written and the loop
                    // stops after this page.
                    val currentPageTotalCount = result?.count ?: 0
                    val serverPullsPageCount: Int = getPagesCount(currentPageTotalCount)
                    // Only a download that stored every page moves the next starting date on.
                    if (page >= serverPullsPageCount) createHistorySnapshot(0, currentPageTotalCount, userCountry, "updatedFarmers")
                    loopPullUpdatedFarmers(date, page + 1, serverPullsPageCount)

                } else if (response.code() == 401) {
                    respondFarmer(ApiResponse(message = "Unauthorized User", status = Status.FAILED))
                }

            }, { error ->
                respondFarmer(ApiResponse(message = error.message, status = Status.FAILED))
            })
    }
    //endregion

    //region SYNC PUSH DATA TO SERVER
    private fun syncPushFarmers(farmers: ArrayList<Farmer>) {
        respondSyncPush(FarmerPushSync(0, SyncStatusCheck.LOADING))

        farmerRepository.apiFarmersPush(UrlMap(userRegion, "farmers/"), farmers)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ response ->

                if (response.body() != null) {
                    // Local rows are updated only after the server returns a body, using the same
                    // list that was captured at check time.
                    farmerRepository.dbUpdateMultiple(farmers)
                    respondSyncPush(FarmerPushSync(farmers.size, SyncStatusCheck.COMPLETE))

                } else {
                    // The push count stays 0 on failure, and the server's status message is passed
                    // on.
                    respondSyncPush(FarmerPushSync(0, SyncStatusCheck.FAILED, response.message()))
                }

            }, { error ->
                respondSyncPush(FarmerPushSync(0, SyncStatusCheck.FAILED, error.message))
            })
    }
    //endregion


    private fun createHistorySnapshot(recordsPushed: Int, recordsPulled: Int, country: String, type: String = "allFarmers") {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        // Full syncs keep minute precision, while "updatedFarmers" snapshots keep only the date,
        // which syncUpdatedFarmersByDate later reads back as its start date.
        var format = "yyyy-MM-dd HH:mm"
        if (type == "updatedFarmers") {
            format = "yyyy-MM-dd"
        }
        val dateSynced = SimpleDateFormat(format, Locale.US).format(currentDate.time)


        // Each call adds a new history row rather than updating an earlier one.
        val sh = SyncHistory()
        sh.recordsPulled = recordsPulled
        sh.recordsPushed = recordsPushed
        sh.dateTimeSynced = dateSynced
        sh.country = country
        sh.type = type

        farmerRepository.dbCreateSyncHistory(sh)
    }
    //endregion


    //region RESPONSE METHODS
    private fun respondFarmerSync(response: FarmerSync) {
        // Setting value requires the main thread, which every caller gets through
        // observeOn(AndroidSchedulers.mainThread()).
        _farmerSyncObj.value = response
    }
    private fun respondSyncPull(response: Double) {
        _syncPullProgress.value = response
    }
    private fun respondSyncPush(response: FarmerPushSync) {
        _syncPushProgress.value = response
    }
    private fun respondTokenState(response: TokenState) {
        _tokenState.value = response
    }
    private fun respondFarmer(response: ApiResponse<FarmerApiResponse>) {
        _farmersResponse.value = response
    }

    private fun respondServerUpdatedFarmer(response: ServerUpdatedFarmerPushSync) {
        _serverUpdatedFarmers.value = response
    }
    //endregion


    //region HELPER METHODS

    /**
     * Exclude Farmer records that are pending sync
     */
    private fun excludeLocalFarmersPendingSync(serverFarmers: ArrayList<Farmer>): ArrayList<Farmer> {
        // Unsynced farmers are read again for each page and keyed by id, so any server record
        // sharing an id with a pending local edit is dropped and does not overwrite it before the
        // push.
        val dbFarmersMap = farmerRepository.dbUnsyncedFarmers().associateBy { it.id }
        return ArrayList(serverFarmers.filter { dbFarmersMap[it.id] == null })
    }

    /**
     * The default date-only format matches the "updatedFarmers" snapshot dates, so the fallback
     * start date has the same form as a stored one.
     */
    private fun today(dateOnly: Boolean = true): String {
        val calendar = Calendar.getInstance()
        val currentDate = calendar.time
        var format = "yyyy-MM-dd HH:mm"
        if (dateOnly) {
            format = "yyyy-MM-dd"
        }
        return SimpleDateFormat(format, Locale.US).format(currentDate.time)
    }

    //endregion

}
