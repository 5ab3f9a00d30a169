/*
 * Searches farmers in the database through farmerRepository. It first publishes a loading
 * SearchResult with an empty list, then publishes the found farmers on results after 600 ms. The
 * same list is also returned at once to the caller.
 */
package org.fendatra.hakiki.ui.main

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.fendatra.hakiki.base.BaseViewModel
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SearchResult
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.repo.UserRepository

// userRepository is only passed on to BaseViewModel
class MainViewModel(
    private val farmerRepository: FarmerRepository,
    userRepository: UserRepository
) : BaseViewModel(userRepository) {

    private val _results = MutableLiveData<SearchResult>()
    val results: LiveData<SearchResult> get() = _results

    fun search(term: String): ArrayList<Farmer> {
        respond(SearchResult(true, arrayListOf()))
        val farmers = farmerRepository.dbSearch(term)
        // Publish the results after a short delay on the main thread
        Handler(Looper.getMainLooper()).postDelayed({
            respond(SearchResult(false, farmers))
        }, 600)

        return farmers
    }

    private fun respond(result: SearchResult) {
        _results.value = result
    }
}
