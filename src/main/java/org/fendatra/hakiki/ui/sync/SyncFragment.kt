/*
 * Shows the sync screen: it binds the layout, watches the view model's LiveData for push progress,
 * farmer sync status, token state, pull progress and server-side updates, and turns each state
 * into button labels, coloured messages, progress and record counts. User actions (language popup,
 * sync, re-login, full re-sync, viewing pending records) call into the view model or start other
 * activities, and their results come back only through those observers. The binding exists only
 * between onCreateView and onDestroyView, so delayed Handler callbacks re-read _binding and bail
 * out when the view is gone. onViewCreated must run setup before the observers, and onResume asks
 * for a status check without syncing and refreshes the counts.
 */
package org.fendatra.hakiki.ui.sync

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.BuildConfig
import org.fendatra.hakiki.R
import org.fendatra.hakiki.base.BaseFragment
import org.fendatra.hakiki.databinding.FragmentSyncBinding
import org.fendatra.hakiki.model.SnackStatus
import org.fendatra.hakiki.model.SyncMsgState
import org.fendatra.hakiki.model.SyncStatusCheck
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.fendatra.hakiki.ui.pending.PendingActivity
import org.fendatra.hakiki.ui.record.MenuItemOnClickListener
import org.fendatra.hakiki.util.LocaleHelper
import org.fendatra.hakiki.util.Session
import org.fendatra.hakiki.util.TextUtil
import org.fendatra.hakiki.util.extensions.hide
import org.fendatra.hakiki.util.extensions.show
import org.fendatra.hakiki.util.extensions.toDateFriendly
import org.fendatra.hakiki.util.views.MenuItemClickListener

/**
 * Receives language choices through onMenuItemClicked because setup stores this instance in the
 * static MenuItemClickListener.menuItemClick.
 */
class SyncFragment : BaseFragment(),
    MenuItemOnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; delayed callbacks read this field rather
     * than binding so they can skip work once the view is destroyed.
     */
    private var _binding: FragmentSyncBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Resolved lazily by Koin on first access.
     */
    private val viewModel: SyncViewModel by viewModel()
    private val localeHelper = LocaleHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSyncBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
        // Starts with the main content visible and the token-refresh container hidden; the
        // tokenState observer may flip this later.
        onTokenValid(valid = true)
        setOnClickListeners()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // re-added if it is recreated.
        setObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep a destroyed view hierarchy
        // alive.
        _binding = null
    }

    private fun setup() {
        // A static slot, so whichever fragment ran setup last receives the popup's callbacks.
        MenuItemClickListener.menuItemClick = this


        binding.country.text = TextUtil.toTitleCase(viewModel.getUser().country)

        binding.syncBtn.setFont()
        binding.resyncBtn.setFont()
        binding.version.text = getVersion()

        ackSelectedLanguage()
    }

    private fun ackSelectedLanguage() {
        // Maps the stored language code to a display name, for example "sw" gives "Swahili"; any
        // code not listed, including none, shows "English".
        val language = Session(requireContext()).getLanguage()

        val languageName =
            when (language) {
                "pt" -> {
                    "Portuguese"
                }
                "sw" -> {
                    "Swahili"
                }
                "ny" -> {
                    "Nyanja"
                }
                else -> {
                    "English"
                }
            }

        binding.languageSelected.text =
            languageName
    }

    private fun setOnClickListeners() {
        // Each click builds a new popup anchored to the selector; its MenuItemClickListener
        // forwards choices through the static slot set in setup.
        binding.languageSelector.setOnClickListener {
            val menu =
                PopupMenu(requireContext(), binding.languageSelector)
            menu.menuInflater.inflate(
                R.menu.menu_languages,
                menu.menu
            )
            menu.setOnMenuItemClickListener(
                MenuItemClickListener()
            )
            menu.show()
        }
        binding.syncBtn.setOnClickListener {
            // andSync = true asks for a check followed by a sync; keepAwake is removed later when
            // the status observer reports no sync required or pull progress reaches 100.
            viewModel.checkSyncStatus(andSync = true)
            keepScreenAwake()
        }
        binding.relogin.setOnClickListener {
            // Navigates only when logoutUser returns true; finishing the activity keeps Back from
            // returning to this screen.
            if (viewModel.logoutUser()) {
                startActivity(
                    Intent(
                        requireContext(),
                        AuthActivity::class.java
                    )
                )
                requireActivity().overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                requireActivity().finish()
            }
        }
        binding.resyncBtn.setOnClickListener {
            promptReSync()
        }
        // The button is visible only when setupStats finds pending uploads.
        binding.btnView.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    PendingActivity::class.java
                )
            )
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    private fun setObservers() {
        // Push phase: LOADING hides the pull animation, COMPLETE restores the idle UI and
        // refreshes counts.
        viewModel.syncPushProgress.observe(viewLifecycleOwner, { sync ->
            when (sync.statusCheck) {
                SyncStatusCheck.LOADING -> {
                    uiSyncStart(getString(R.string.pushing_updates), type = "push")
                }
                SyncStatusCheck.COMPLETE -> {
                    uiSyncComplete()
                    setupStats()

                    // Plural form depends on the count: 1 gives "1 record pushed to server.", 3
                    // gives "3 records pushed to server.".
                    if (sync.pushedCount > 0) {
                        val records =
                            if (sync.pushedCount == 1) "record" else "records"
                        uiSyncMsg("${sync.pushedCount} $records pushed to server.")
                    }

                }
                SyncStatusCheck.FAILED -> {
                    alert(sync.error)
                }
                else -> {
                }
            }
        })

        // Status of the check against the server; it drives the button, the server and
        // pending-download counts and the corrupt-data warning.
        viewModel.farmerSyncObj.observe(viewLifecycleOwner, { sync ->
            when (sync.statusCheck) {
                SyncStatusCheck.LOADING -> {
                    // Disables the button and labels it "Loading..." while the check runs.
                    syncBtn(false, "Loading...")
                    uiSyncMsg("...", state = SyncMsgState.SYNCING)
                }
                SyncStatusCheck.COMPLETE -> {
                    if (sync.syncRequired) {
                        uiSyncMsg(getString(R.string.syncing_required), state = SyncMsgState.SYNC_REQUIRED)
                    } else {
                        uiSyncMsg(getString(R.string.records_upto_date))
                        removeKeepAwake()
                    }
                    // Shows "..." at once and re-enables the button 2000 ms later.
                    syncBtn(true, null, 2000)
                    binding.statsServerCount.text =
                        "${getString(R.string.records_server)} ${sync.apiCount}"
                    binding.statsPendingDownloadCount.text =
                        "${getString(R.string.records_pending_download)} ${viewModel.dbFarmersPendingDownloadCount(sync.apiCount ?: 0)}"
                }
                SyncStatusCheck.FAILED -> {
                    syncBtn(true)
                    // On failure the server counts are replaced with "..." since no figure is
                    // known.
                    binding.statsServerCount.text =
                        "${getString(R.string.records_server)} ..."
                    binding.statsPendingDownloadCount.text =
                        "${getString(R.string.records_pending_download)} ..."
                    if (sync.error != null)
                        snackView(binding.coordinator, sync.error.toString(), Snackbar.LENGTH_LONG, status = SnackStatus.ERROR).show()
                }
                SyncStatusCheck.DORMANT -> {
                    syncBtn(true)
                }
            }
            // Evaluated after every status, not just COMPLETE; false or null hides the warning.
            if (sync.dataPossiblyCorrupt == true) {
                // Show corrupt data warning
                binding.corruptView.show()
            } else {
                binding.corruptView.hide()
            }
        })

        viewModel.tokenState.observe(viewLifecycleOwner, { token ->

            // Check the token state, if sync failed due to token expire
            if (token.tokenExpired && token.errorCode == 401) {
                onTokenValid(false)
            } else {
                onTokenValid()
            }
        })

        // Pull phase: every non-zero value calls uiSyncStart again, so the button stays disabled
        // and the animation shown; at 100 uiSyncStart runs first and uiSyncComplete then overrides
        // it.
        viewModel.syncPullProgress.observe(viewLifecycleOwner, { progress ->

            if (progress.toInt() != 0)
                uiSyncStart(getString(R.string.fetching_farmers), type = "pull")
            if (progress.toInt() == 100) {
                uiSyncComplete()
                setupStats()
                // Cancel screen-awake

                removeKeepAwake()
            }
            // The bar and percentage text are updated for every value, including 0.
            binding.progressBar.progress = progress.toInt()
            binding.progressTxt.text = progress.toInt().toString()
        })

        viewModel.serverUpdatedFarmers.observe(viewLifecycleOwner, {
            // Any status other than COMPLETE, or a count of 0, hides the message immediately.
            if (it.status == SyncStatusCheck.COMPLETE) {
                if (it.updatedCount > 0) {
                    val handler = Handler(Looper.getMainLooper())
                    // The message appears 1200 ms after the event and hides 3000 ms after it
                    // appears.
                    handler.postDelayed({
                        // The view may be gone by then, and with it the binding.
                        val binding = _binding ?: return@postDelayed
                        binding.syncUpdatedFarmersMsg.show()
                        val records =
                            if (it.updatedCount == 1) "record" else "records"
                        binding.syncUpdatedFarmersMsg.text =
                            "${it.updatedCount} farmer $records updated today."

                        Handler(Looper.getMainLooper()).postDelayed({
                            // Safe call because the view may have been destroyed during the 3000
                            // ms wait.
                            _binding?.syncUpdatedFarmersMsg?.hide()

                        }, 3000)
                    }, 1200)
                } else {
                    binding.syncUpdatedFarmersMsg.hide()
                }
            } else {
                binding.syncUpdatedFarmersMsg.hide()
            }
        })
    }

    /**
     * Without an argument this shows the main content; false swaps to the token-refresh container
     * and shows an error snackbar.
     */
    private fun onTokenValid(valid: Boolean = true) {
        if (!valid) {
            binding.viewContainer.hide()
            binding.tokenRefreshContainer.show()
            snackView(
                binding.coordinator,
                "Token no-longer valid or has expired",
                Snackbar.LENGTH_LONG,
                SnackStatus.ERROR
            ).show()
        } else {
            binding.viewContainer.show()
            binding.tokenRefreshContainer.hide()
        }
    }

    /**
     * Reads counts straight from the view model; called from onResume and whenever a push or pull
     * completes.
     */
    private fun setupStats() {
        binding.statsLocalCount.text =
            "${getString(R.string.records_local)} ${viewModel.dbFarmersCount()}"
        val dbPendingUploadCount = viewModel.dbFarmersPendingUploadSyncCount()
        binding.statsPendingUploadCount.text =
            "${getString(R.string.records_pending_upload)} ${dbPendingUploadCount}"
        // The pending-records button is visible only while there are uploads left, for example
        // hidden at 0 and shown at 1.
        if (dbPendingUploadCount > 0) binding.btnView.show() else binding.btnView.hide()


        // Shows "Never" when there is no history snapshot or it has no sync time; otherwise day,
        // short month, year and 12-hour time with AM/PM.
        val lastSyncedDate =
            viewModel.dbHistoryLastSnapshot()?.dateTimeSynced?.toDateFriendly(
                outputDateFormat = "dd MMM yyyy, hh:mm a"
            ) ?: "Never"
        binding.statsLastSyncedDate.text = "${getString(R.string.last_synced)} ${lastSyncedDate}"
    }

    /**
     * type "push" hides the animation and percentage; any other string shows them.
     */
    private fun uiSyncStart(
        msg: String = getString(R.string.syncing_data),
        type: String
    ) {

        if (type == "push") {
            binding.animationView.hide()
            binding.progressTxtContainer.hide()
        } else {
            binding.animationView.show()
            binding.progressTxtContainer.show()
        }

        binding.statsContainer.hide()
        syncBtn(false)
        uiSyncMsg(msg, state = SyncMsgState.SYNCING)

    }

    private fun uiSyncComplete() {
        binding.statsContainer.show()
        binding.animationView.hide()
        binding.progressTxtContainer.hide()
        syncBtn(true)
        uiSyncMsg(getString(R.string.records_upto_date))
    }

    /**
     * The label is message when given, otherwise sync_data when enabling and syncing when
     * disabling; a positive delay shows "..." at once and applies the state later, while null or 0
     * applies it immediately.
     */
    private fun syncBtn(
        enable: Boolean,
        message: String? = null,
        delay: Long? = 0
    ) {

        val btnMsg = when {
            enable -> {
                getString(R.string.sync_data)
            }
            else -> {
                getString(R.string.syncing)
            }
        }

        val btnText = message ?: btnMsg

        if (delay != null && delay > 0) {
            binding.syncBtn.text = "..."
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                // Skips the update if the view was destroyed during the delay.
                val binding = _binding ?: return@postDelayed
                binding.syncBtn.isClickable = enable
                binding.syncBtn.text = btnText
            }, delay)
        } else {
            binding.syncBtn.isClickable = enable
            binding.syncBtn.text = btnText
        }
    }

    private fun uiSyncMsg(
        msg: String,
        state: SyncMsgState = SyncMsgState.IN_SYNC
    ) {

        binding.syncMsg.text = msg
        // Colour follows state: IN_SYNC teal, SYNC_REQUIRED red, SYNCING green; the when covers
        // every enum value, so a new value must be added here.
        val color =
            when (state) {
                SyncMsgState.IN_SYNC -> {
                    R.color.teal_700
                }
                SyncMsgState.SYNC_REQUIRED -> {
                    R.color.red
                }
                SyncMsgState.SYNCING -> {
                    R.color.green
                }
            }
        binding.syncMsg.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                color
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // andSync = false only checks status, so returning to the screen refreshes counts without
        // starting a sync.
        viewModel.checkSyncStatus(andSync = false)
        setupStats()
    }

    override fun <T> onMenuItemClicked(type: String, data: T) {

        // data must be a String or the cast throws ClassCastException; the label changes before
        // the match, so a name not listed below changes the label but not the locale.
        binding.languageSelected.text = data as String

        when (data) {
            "English" -> {
                localeHelper.setLocale(
                    requireContext(),
                    "en"
                )
            }
            "Portuguese" -> {
                localeHelper.setLocale(
                    requireContext(),
                    "pt"
                )
            }
            "Swahili" -> {
                localeHelper.setLocale(
                    requireContext(),
                    "sw"
                )
            }
            "Nyanja" -> {
                localeHelper.setLocale(
                    requireContext(),
                    "ny"
                )
            }
        }

        // Shown for every choice, because the new locale takes effect only after a restart.
        snackView(binding.coordinator, "Please restart app to apply changes", Snackbar.LENGTH_LONG).show()
    }

    private fun promptReSync() {
        val builder =
            AlertDialog.Builder(requireContext())
        builder.setMessage(
            "You are about to delete current data and re download from server.\n"
        )
        builder.setPositiveButton("Continue") { _: DialogInterface?, _: Int ->
            viewModel.deleteAllFarmerData(removeSyncHistory = false)

            // Download the data again from the server
            viewModel.checkSyncStatus(andSync = true)
            // Hides the warning at once; the farmerSyncObj observer shows it again if the next
            // status still reports possible corruption.
            binding.corruptView.hide()
        }
        builder.setNegativeButton(R.string.action_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        // Buttons are recoloured after show() because AlertDialog creates them when first shown,
        // and getButton returns null before that.
        builder.create()?.apply {
            show()
            getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.gray_700
                )
            )
            getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_400
                )
            )
        }
    }

    private fun getVersion(): String {
        // From the build's version name and code; for example, it yields "v1.1.1 - build #7".
        val version = BuildConfig.VERSION_NAME
        val build = BuildConfig.VERSION_CODE
        return "v$version - build #$build"
    }
}
