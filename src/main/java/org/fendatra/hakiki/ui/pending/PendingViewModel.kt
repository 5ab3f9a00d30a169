/*
 * Reads unsynced farmers from the repository and publishes them through results in two steps: a
 * loading state at once, then the list after 600 ms.
 */
package org.fendatra.hakiki.ui.pending

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.fendatra.hakiki.base.BaseViewModel
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SearchResult
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.repo.UserRepository

class PendingViewModel(
    private val farmerRepository: FarmerRepository,
    userRepository: UserRepository,
) :
    BaseViewModel(userRepository) {

    private val _results = MutableLiveData<SearchResult>()
    val results: LiveData<SearchResult> get() = _results

    fun getPendingFarmers(): ArrayList<Farmer> {
        respond(SearchResult(true, arrayListOf()))
        val farmers = farmerRepository.dbUnsyncedFarmers()
        // Posts to the main looper, which setValue in respond requires, while the caller gets the
        // same list back immediately.
        Handler(Looper.getMainLooper()).postDelayed({
            respond(SearchResult(false, farmers))
        }, 600L)
        return farmers
    }

    private fun respond(result: SearchResult) {
        _results.value = result
    }
}
