package org.fendatra.hakiki.base

import android.graphics.Color
import android.graphics.Typeface
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import org.fendatra.hakiki.R
import org.fendatra.hakiki.model.SnackStatus

open class BaseFragment : Fragment() {

    // display any String-compatible content
    fun <T> alert(msg: T) {
        // Call only while attached, since context is null otherwise.
        Toast.makeText(context, msg.toString(), Toast.LENGTH_LONG).show()

    }

    // Generates and displays a snackbar notification
    fun snackView(
        view: CoordinatorLayout,
        msg: String,
        length: Int = Snackbar.LENGTH_LONG,
        status: SnackStatus = SnackStatus.NOTIFY,
        showWarning: Boolean = false
    ): Snackbar {

        val bgImage = if (status == SnackStatus.ERROR) R.drawable.bg_snackbar_error else R.drawable.bg_snackbar
        val color = when (status) {
            SnackStatus.NOTIFY -> R.color.white
            SnackStatus.SUCCESS -> R.color.teal_200
            SnackStatus.ERROR -> R.color.red_light
        }
        // The snackbar is returned unshown, so the caller must call show().
        return Snackbar.make(view, msg, length).also { snack ->

            // Margins in pixels
            with(snack.view.layoutParams as CoordinatorLayout.LayoutParams) {
                setMargins(12, 12, 12, 12)  // left, top, right, bottom
                snack.view.layoutParams = this
            }
            snack.view.background = resources.getDrawable(bgImage, null)

            // Font and its color
            snack.view.findViewById<TextView>(R.id.snackbar_text).run {

                // requireContext throws if the fragment is detached.
                setTextColor(ContextCompat.getColor(requireContext(), color))

                if (showWarning)
                    // A failure here is swallowed, and the snackbar shows without the icon.
                    try {
                        // Inserts a warning icon to the left part of the text
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_amber_24, 0, 0, 0)
                        compoundDrawablePadding = this@BaseFragment.resources.getDimensionPixelOffset(R.dimen.snackbar_icon_margin)
                    } catch (e: Exception) {}

                // requireActivity throws when the fragment is detached.
                setTypeface(Typeface.createFromAsset(requireActivity().assets, "fonts/GoogleSansMedium.ttf"), Typeface.NORMAL)
                // Support up to 5 lines of text
                maxLines = 5

            }
            snack.setActionTextColor(Color.WHITE)
        }

    }

    fun TextView.setFont(font: String = "GoogleSansRegular.ttf") {
        setTypeface(Typeface.createFromAsset(requireActivity().assets, "fonts/$font"), Typeface.NORMAL)
    }


    // Keeps the screen on while the hosting activity is shown
    fun keepScreenAwake() {
        // When detached, requireActivity throws and the exception is swallowed, so the call does
        // nothing.
        try {
            // The flag sits on the activity window and outlives this fragment until
            // removeKeepAwake clears it.
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            // pass: we don't know what has happened
        }
    }

    // Allows the device to go inactive
    fun removeKeepAwake() {
        try {
            // Clears the flag for the whole activity window, even if another fragment set it.
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            // pass: we don't know what has happened
        }
    }
}
