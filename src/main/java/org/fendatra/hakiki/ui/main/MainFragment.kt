/*
 * Runs a farmer-search screen: a search term (typed or returned by the QR scanner) goes to
 * MainViewModel.search, whose returned list is copied into listFarmers and handed to
 * FarmerAdapter. The view model's results LiveData drives the loading shimmer, list visibility,
 * the create button and the count label. SyncViewModel's sync status, rechecked on every resume,
 * leads to a map-caching banner unless the session's pan flag is set. Its token state swaps the
 * main view for a re-login panel on a 401. onCreateView must assign the binding before setup,
 * observers and the adapter touch any view.
 */
package org.fendatra.hakiki.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.R
import org.fendatra.hakiki.adapter.FarmerAdapter
import org.fendatra.hakiki.base.BaseFragment
import org.fendatra.hakiki.databinding.FragmentMainBinding
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.model.SnackStatus
import org.fendatra.hakiki.model.SyncStatusCheck
import org.fendatra.hakiki.ui.MapActivity
import org.fendatra.hakiki.ui.QRCodeActivity
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.fendatra.hakiki.ui.record.RecordActivity
import org.fendatra.hakiki.ui.sync.SyncViewModel
import org.fendatra.hakiki.util.Session
import org.fendatra.hakiki.util.extensions.hide
import org.fendatra.hakiki.util.extensions.show
import org.fendatra.hakiki.util.init

class MainFragment : BaseFragment() {

    private val viewModel: MainViewModel by viewModel()
    private val syncViewModel: SyncViewModel by viewModel()

    private var _binding: FragmentMainBinding? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!

    /**
     * This one list instance is given to the adapter; setFarmersToUI clears and refills it rather
     * than replacing it.
     */
    private val listFarmers = arrayListOf<Farmer>()

    private lateinit var farmerAdapter: FarmerAdapter

    private lateinit var session: Session

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        setup()
        // Starts with the main view visible and the re-login panel hidden until tokenState reports
        // a 401.
        onTokenValid()
        setObservers()
        // The adapter must exist before onResume's reloadFarmers can reach setFarmersToUI.
        initListUi()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rechecking sync and rerunning the current search each time the screen resumes means
        // results are re-read after RecordActivity or MapActivity closes.
        syncViewModel.checkSyncStatus(false)
        reloadFarmers()
    }

    private fun setup() {
        session = Session(requireContext())
        binding.scanFarmerBtn.setFont()
        binding.searchBtn.setFont()
    }

    private fun initListUi() {
        farmerAdapter = FarmerAdapter(requireContext())
        binding.recyclerFarmers.init(false).adapter = farmerAdapter
    }

    private fun clearList() = setFarmersToUI(arrayListOf())

    private fun showSnack(
        msg: String,
        status: SnackStatus = SnackStatus.ERROR,
        showWarning: Boolean = false
    ) {
        val snackbar = snackView(
            binding.coordinator,
            msg,
            Snackbar.LENGTH_LONG,
            status,
            showWarning
        )
        // Shows the snack only if it is not already on screen.
        if (!snackbar.isShown) snackbar.show()
    }

    private fun setObservers() {
        binding.scanFarmerBtn.setOnClickListener {
            startForResult.launch(Intent(requireContext(), QRCodeActivity::class.java))
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }

        binding.searchBtn.setOnClickListener {
            val searchTerm = binding.searchInput.text.toString()

            // Terms shorter than three characters, e.g. "ab", show an error snack and skip the
            // search; "abc" is searched.
            if (searchTerm.length < 3) {
                showSnack(getString(R.string.error_character_count))
                return@setOnClickListener
            }
            search(searchTerm)
        }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(search: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(search: Editable) {
                val searchTerm = search.toString()
                // Only an emptied field reacts here: it clears the list, restores the create
                // button and hides the count. Typing never triggers a search; searches come from
                // the button, resume or a scan.
                if (searchTerm.isEmpty()) {
                    clearList()
                    binding.createFarmerBtn.show()
                    binding.resultsRecordCount.hide()
                }
            }
        })

        binding.createFarmerBtn.setOnClickListener {
            startActivity(Intent(requireContext(), RecordActivity::class.java))
        }

        binding.relogin.setOnClickListener {
            if (viewModel.logoutUser()) {
                startActivity(Intent(requireContext(), AuthActivity::class.java))
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                requireActivity().finish()
            }
        }

        with(viewModel) {
            results.observe(viewLifecycleOwner, {
                val farmers = it.results
                val loading = it.loading

                when {
                    // While loading, the shimmer replaces the list, create button and count label.
                    loading -> {
                        binding.shimmerLoader.show()
                        binding.recyclerFarmers.hide()
                        binding.createFarmerBtn.hide()
                        binding.resultsRecordCount.hide()
                    }
                    !loading -> {

                        // After loading, the list is shown only for a non-empty result.
                        if (farmers != null && farmers.size > 0) {
                            binding.recyclerFarmers.show()
                            binding.createFarmerBtn.hide()
                        }
                        // The count appears after every finished load, including empty ones, e.g.
                        // 0 gives "0 records found".
                        showResultsCount(farmers?.size)
                        binding.shimmerLoader.hide()
                    }
                }
            })
        }

        with(syncViewModel) {
            farmerSyncObj.observe(viewLifecycleOwner, {
                // Only a COMPLETE status check acts. When a sync is required, the notice snack
                // shows first and the map banner check follows 2500 ms later. Otherwise the check
                // runs at once.
                if (it.statusCheck == SyncStatusCheck.COMPLETE) {

                    if (it.syncRequired) {
                        showSnack(
                            getString(R.string.syncing_required),
                            SnackStatus.NOTIFY,
                            true
                        )
                        Handler(Looper.getMainLooper()).postDelayed({
                            checkIfMapIsCached()
                        }, 2500)
                    } else {
                        checkIfMapIsCached()
                    }
                }
            })

            tokenState.observe(viewLifecycleOwner, {
                // Only an expired token with error code 401 shows the re-login panel. Expiry with
                // any other code, or none, keeps the main view.
                if (!it.tokenExpired) {
                    onTokenValid()
                } else if (it.errorCode != null && it.errorCode == 401) {
                    onTokenValid(false)

                } else onTokenValid()
            })
        }
    }

    /**
     * Toggles between the main content and the token-refresh panel; false also shows an error
     * snack.
     */
    private fun onTokenValid(valid: Boolean = true) {
        if (!valid) {
            binding.viewContainer.hide()
            binding.tokenRefreshContainer.show()
            showSnack("Token no-longer valid or has expired")
        } else {
            binding.viewContainer.show()
            binding.tokenRefreshContainer.hide()
        }
    }

    private fun showResultsCount(resultsTotal: Int?) {
        binding.resultsRecordCount.show()
        // Picks the singular only for exactly one, e.g. 1 gives "1 record found" and 5 gives "5
        // records found".
        val records = if (resultsTotal == 1) "record" else "records"
        binding.resultsRecordCount.text = "$resultsTotal $records found"
    }

    private fun reloadFarmers() {
        val searchTerm = binding.searchInput.text.toString()
        // With an empty field the list is left as it is and only the count is hidden.
        if (searchTerm.isEmpty()) {
            binding.resultsRecordCount.hide()
            return
        }
        search(searchTerm)
    }

    private fun setFarmersToUI(farmers: ArrayList<Farmer>) {
        // Clearing and refilling keeps the adapter pointed at the same listFarmers instance.
        listFarmers.clear()
        listFarmers.addAll(farmers)
        farmerAdapter.setDataSource(listFarmers)
    }

    private fun search(searchTerm: String) {
        // The returned list is displayed directly. Loading state and the count come from the
        // results LiveData, not from this return value.
        with(viewModel.search(searchTerm)) {
            setFarmersToUI(this)
        }
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is created. The scanner is launched from scanFarmerBtn.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            if (result.data != null && result.data!!.extras != null) {
                val extras = result.data!!.extras!!
                // A missing "result" extra throws here; any non-OK result code has already
                // returned.
                val searchTerm = extras.getString("result")!!
                // Filling the field shows the scanned term; the search itself runs one second
                // later on the main looper.
                binding.searchInput.setText(searchTerm)
                // delay for 1 sec before searching
                Handler(Looper.getMainLooper()).postDelayed({
                    search(searchTerm)
                }, 1000)
            }
        }

    private fun checkIfMapIsCached() {
        val panComplete: Boolean = session.getPanMap()
        // The banner shows while the saved pan flag is false; its close button saves it.
        mapCachingOption(!panComplete)
    }

    private fun mapCachingOption(show: Boolean) {
        // The listeners are set again each time the banner is shown.
        if (show) {
            binding.cacheNotification.show()
            // set click listener
            binding.cacheNotificationTxt.setOnClickListener {
                // Opening the map does not save the pan flag, so the banner keeps reappearing on
                // later checks.
                startActivity(Intent(requireContext(), MapActivity::class.java))
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
            binding.actionClose.setOnClickListener {
                // Saving the flag makes checkIfMapIsCached hide the banner on every later check.
                session.setPanComplete(true)
                binding.cacheNotification.hide()
            }
        } else {
            binding.cacheNotification.hide()
        }
    }
}
