/*
 * Shows the signed-in home screen: a two-item bottom bar and a ViewPager2 kept in step both ways,
 * under a toolbar whose title follows the page. On create it applies the stored language, then
 * either hands off to AuthActivity when no user is found or builds the views. Each resume compares
 * the user's country with the country of the last sync snapshot and, when they differ while farmer
 * records exist, opens a bottom sheet offering to delete the data or log in again. Dismissing that
 * sheet runs the check again, so while the mismatch and records remain a new sheet opens. The
 * toolbar menu offers a confirmed logout.
 */
package org.fendatra.hakiki.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationBarView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.fendatra.hakiki.R
import org.fendatra.hakiki.adapter.ViewPagerAdapter
import org.fendatra.hakiki.base.BaseActivity
import org.fendatra.hakiki.databinding.ActivityMainBinding
import org.fendatra.hakiki.model.UserException
import org.fendatra.hakiki.ui.auth.AuthActivity
import org.fendatra.hakiki.ui.auth.AuthViewModel
import org.fendatra.hakiki.ui.sync.SyncViewModel
import org.fendatra.hakiki.util.LocaleHelper
import org.fendatra.hakiki.util.Session
import org.fendatra.hakiki.util.TextUtil
import android.app.AlertDialog

class MainActivity : BaseActivity() {

    private lateinit var navView: BottomNavigationView

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Maps bottom bar taps to pages: main to page 0, sync to page 1; returning false for any other
     * item leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        NavigationBarView.OnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.navigation_main -> {
                    binding.viewPager.currentItem = 0
                    return@OnItemSelectedListener true
                }
                R.id.navigation_sync -> {
                    binding.viewPager.currentItem = 1
                    return@OnItemSelectedListener true
                }
            }
            false
        }

    private val authViewModel: AuthViewModel by viewModel()
    private val syncViewModel: SyncViewModel by viewModel()
    lateinit var sheetView: View
    lateinit var mBottomSheetDialog: BottomSheetDialog
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before any view is inflated, so the strings set during setup use
        // it.
        setLocale()
        if (authViewModel.getNullableUser() == null) {
            // Calling finish inside onCreate skips onResume, so the mismatch check, which reads
            // binding, is not reached on this path where binding was never inflated.
            terminateAndOpenAuthActivity()
        } else {
            setup()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on create, so the mismatch check repeats each time the
        // activity returns to the foreground.
        checkLastSyncedCountry()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_logout) {
            promptLogout()
            true
        } else {
            // If we got here, the user's action was not recognized.
            // Invoke the superclass to handle it.
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Order matters: binding must be inflated and set as content before the toolbar, pager and
     * navigation read its views, and the adapter is attached before the page callback is
     * registered.
     */
    private fun setup() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupViewPager()
        setupBottomNavigation()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbarControl)
        // The built-in title is hidden because the layout's own title TextView shows the page
        // name, starting with home for page 0.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.title.text = getString(R.string.title_home)
    }

    private fun setupViewPager() {
        viewPagerAdapter = ViewPagerAdapter(this)
        binding.viewPager.adapter = viewPagerAdapter
    }

    private fun setupBottomNavigation() {
        navView = binding.navView
        navView.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        /**
         * Page Change Callback
         * */
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps title and bottom bar in step when the page changes by swipe or from code;
            // positions other than 0 and 1 change neither.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        binding.toolbar.title.text = getString(R.string.title_home)
                        navView.menu.findItem(R.id.navigation_main).isChecked = true
                    }
                    1 -> {
                        binding.toolbar.title.text = getString(R.string.title_settings)
                        navView.menu.findItem(R.id.navigation_sync).isChecked = true
                    }
                }
            }
        })
    }

    private fun setLocale() {
        val session = Session(this)
        val localeHelper = LocaleHelper()
        localeHelper.setLocale(this, session.getLanguage())
    }

    private fun terminateAndOpenAuthActivity() {
        startActivity(
            Intent(this, AuthActivity::class.java)
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes MainActivity from the back stack, so back from the auth screen does
        // not return here.
        finish()
    }

    private fun checkLastSyncedCountry() {
        try {
            val last = syncViewModel.dbHistoryLastSnapshot()
            val user = syncViewModel.getUser()
            // Needs a snapshot, a country difference and at least one farmer record; for example
            // user country kenya against snapshot uganda with 12 records opens the sheet, while 0
            // records does not. Because != is null-safe, a null country on one side against a
            // non-null one counts as a mismatch.
            if (last != null &&
                user.country != last.country && syncViewModel.dbFarmersCount() > 0
            ) {
                showDetail()
            }
        } catch (ignore: UserException) {
        }
    }

    private fun showDetail() {
        // A resume while the sheet still shows keeps that one sheet.
        if (::mBottomSheetDialog.isInitialized && mBottomSheetDialog.isShowing) return
        // Each call builds a fresh view and dialog, replacing the references held in sheetView and
        // mBottomSheetDialog.
        sheetView = layoutInflater.inflate(R.layout.bottom_sheet_detail, null)
        val deleteData = sheetView.findViewById<AppCompatButton>(R.id.delete_data)
        val loginAgain = sheetView.findViewById<AppCompatButton>(R.id.re_login)
        val appCountry = syncViewModel.getUser().country
        val last = syncViewModel.dbHistoryLastSnapshot()
        val lastSyncCountry = last?.country
        // The mismatch string takes two format arguments: the app country first, then the
        // last-synced country, both title-cased.
        sheetView.findViewById<TextView>(R.id.txt)
            .text = getString(R.string.mismatch)
            .format(TextUtil.toTitleCase(appCountry), TextUtil.toTitleCase(lastSyncCountry))
        // Dismissing also fires the dismiss listener's check, and the check runs once more after
        // deleteAllFarmerData; a new sheet appears only if records and the mismatch still remain.
        deleteData.setOnClickListener {
            mBottomSheetDialog.dismiss()
            syncViewModel.deleteAllFarmerData(true)
            checkLastSyncedCountry()
            binding.viewPager.currentItem = 2
        }
        loginAgain.setOnClickListener {
            mBottomSheetDialog.dismiss()
            syncViewModel.logoutUser()
            startActivity(Intent(this, AuthActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
        mBottomSheetDialog = BottomSheetDialog(this)
        mBottomSheetDialog.setContentView(sheetView)
        // Any dismissal, including a swipe down or a tap outside, repeats the check, so while the
        // mismatch stands the sheet keeps coming back.
        mBottomSheetDialog.setOnDismissListener {
            checkLastSyncedCountry()
        }
        mBottomSheetDialog.show()
    }

    private fun promptLogout() {
        val builder = AlertDialog.Builder(
            this
        )
        builder.setMessage("Are you sure you would like to logout?\n")
            .setPositiveButton("Logout") { dialog: DialogInterface, _ ->
                if (authViewModel.logoutUser()) {
                    dialog.dismiss()
                    startActivity(Intent(this, AuthActivity::class.java))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    finish()
                }
            }
            .setNegativeButton(
                R.string.action_cancel
            ) { dialog: DialogInterface, _ -> dialog.dismiss() }
        val dialog = builder.create()

        // getButton returns the dialog buttons only after show, which is why the colors are
        // applied after this call.
        dialog?.show()

        // then you can find each button like:
        val negativeButton = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
        negativeButton?.setTextColor(ContextCompat.getColor(this, R.color.gray_700))
        val positiveButton = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.setTextColor(ContextCompat.getColor(this, R.color.red_400))
    }
}
