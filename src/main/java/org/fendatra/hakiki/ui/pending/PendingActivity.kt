/*
 * Shows the farmers that are not yet synced and lets the user log in again when the sync token is
 * rejected. onCreate sets up the layout, toolbar, observers and adapter. Each onResume checks sync
 * status through SyncViewModel and reloads the list from PendingViewModel, whose results LiveData
 * drives the shimmer, the list and the record count. initListUi must run in onCreate before
 * onResume, because reloadFarmers writes into the lateinit adapter.
 */
package org.fendatra.hakiki.ui.pending

import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.R
import org.fendatra.hakiki.adapter.FarmerAdapter
import org.fendatra.hakiki.base.BaseActivity
import org.fendatra.hakiki.databinding.ActivityPendingBinding
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SnackStatus
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.fendatra.hakiki.ui.sync.SyncViewModel
import org.fendatra.hakiki.util.extensions.hide
import org.fendatra.hakiki.util.extensions.show
import org.fendatra.hakiki.util.init

class PendingActivity : BaseActivity() {

    private lateinit var binding: ActivityPendingBinding

    private lateinit var farmerAdapter: FarmerAdapter
    private val viewModel by viewModel<PendingViewModel>()
    private val syncViewModel by viewModel<SyncViewModel>()
    /**
     * The activity's own copy of the latest pending list, cleared and refilled on each reload and
     * handed to the adapter.
     */
    private val listFarmers = arrayListOf<Farmer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPendingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupToolbar()

        // Starts with the list shown and the relogin container hidden until the token observer
        // reports otherwise.
        onTokenValid()

        setObservers()
        initListUi()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbarControl)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.toolbar.title.text = getString(R.string.title_pending_upload)
    }

    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the token state and list are refreshed each time the user
        // returns here.
        syncViewModel.checkSyncStatus(false)
        reloadFarmers()
    }

    private fun initListUi() {
        farmerAdapter = FarmerAdapter(this@PendingActivity)
        binding.recyclerFarmers.init(false).adapter = farmerAdapter
    }

    private fun showSnack(
        msg: String,
        status: SnackStatus = SnackStatus.ERROR,
        showWarning: Boolean = false
    ) {
        snackView(binding.coordinator, msg, Snackbar.LENGTH_LONG, status, showWarning).run {
            // Shows the snackbar only if it is not already on screen.
            if (!this.isShown) this.show()
        }
    }

    private fun setObservers() {
        binding.relogin.setOnClickListener {
            // Opens the login screen and closes this one only when logoutUser returns true;
            // otherwise the tap does nothing.
            if (viewModel.logoutUser()) {
                startActivity(Intent(this@PendingActivity, AuthActivity::class.java))
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }
        }
        viewModel.results.observe(this, {
            val results = it.results
            val loading = it.loading

            // Loading hides the list and count behind the shimmer. Once loading ends, the list is
            // shown only for a non-empty result, so an empty result leaves it hidden.
            when (loading) {
                true -> {
                    binding.apply {
                        shimmerLoader.show()
                        recyclerFarmers.hide()
                        resultsRecordCount.hide()
                    }
                }
                false -> {
                    if (results != null) if (results.size > 0) binding.recyclerFarmers.show()
                    showResultsCount(results?.size)

                    binding.apply {
                        shimmerLoader.hide()
                    }
                }
            }
        })

        syncViewModel.tokenState.observe(this, {
            onTokenValid(
                when (it.tokenExpired) {
                    true -> {
                        // Only an expired token with error code 401 shows the relogin view, and
                        // return@observe skips the outer call. Any other state, including expiry
                        // with another code, keeps the list visible.
                        if (it.errorCode == 401) return@observe onTokenValid(false)
                        else true
                    }
                    else -> true
                }
            )
        })
    }

    private fun onTokenValid(valid: Boolean = true) {
        when (valid) {
            false -> {
                binding.apply {
                    viewContainer.hide()
                    tokenRefreshContainer.show()
                }
                showSnack("Token no-longer valid or has expired")
            }
            true -> {
                binding.apply {
                    viewContainer.show()
                    tokenRefreshContainer.hide()
                }
            }
        }
    }

    /**
     * For example, a count of 1 gives "1 record updated" and a count of 3 gives "3 records
     * updated".
     */
    private fun showResultsCount(count: Int? = 0) {
        binding.resultsRecordCount.show()
        binding.resultsRecordCount.text = StringBuilder().apply {
            count.toString().plus(" ")
                .plus(if (count == 1) "record" else "records").plus(" updated")
                .run { append(this) }
        }.toString()
    }

    private fun reloadFarmers() {
        setFarmersToUI(viewModel.getPendingFarmers())
    }

    private fun setFarmersToUI(farmers: ArrayList<Farmer>) {
        listFarmers.clear()
        listFarmers.addAll(farmers)

        // An empty list calls terminate() and never reaches the adapter.
        if (listFarmers.isEmpty()) return terminate()
        farmerAdapter.setDataSource(listFarmers)
    }
}
