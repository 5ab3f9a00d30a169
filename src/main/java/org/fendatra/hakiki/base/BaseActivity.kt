/*
 * Shared base activity holding UI helpers that subclasses call directly: toasts, finishing with a
 * fade, today's date as a string, asset fonts, styled snackbars and a date picker. None of these
 * methods keeps state between calls; each builds its formatter, calendar or views fresh. The
 * snackbar and date picker use this activity's context and resources, so they must be called while
 * it is alive. The date picker returns its result only through the callback.
 */
package org.fendatra.hakiki.base

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.fendatra.hakiki.R
import org.fendatra.hakiki.model.SnackStatus

open class BaseActivity : AppCompatActivity() {

    // display any String-compatible content
    fun <T> alert(msg: T) {
        // msg.toString() lets any type be shown; a null msg displays the text "null" rather than
        // throwing.
        Toast.makeText(this, msg.toString(), Toast.LENGTH_LONG).show()
    }

    fun terminate() {
        this@BaseActivity.finish()
        // Called after finish() so that closing fades out instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun today(dateOnly: Boolean = true): String {
        val today = Calendar.getInstance().time
        // dateOnly true gives only year-month-day; false appends the 24-hour time, so 3:07 pm
        // becomes 15:07.
        val format = if (dateOnly) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm"
        // Locale.US keeps ASCII digits whatever the device locale is.
        val formatter = SimpleDateFormat(format, Locale.US)
        // today.time is epoch milliseconds, which DateFormat.format also accepts as a Number.
        return formatter.format(today.time)
    }

    fun TextView.setFont(font: String = "GoogleSansRegular.ttf") {
        // The typeface is loaded from assets/fonts on every call; a missing file makes
        // createFromAsset throw.
        setTypeface(Typeface.createFromAsset(context.assets, "fonts/$font"), Typeface.NORMAL)
    }

    // A handy call for setting things up faster
    fun snackView(
        view: CoordinatorLayout,
        msg: String,
        length: Int = Snackbar.LENGTH_LONG,
        status: SnackStatus = SnackStatus.NOTIFY,
        showWarning: Boolean = false
    ): Snackbar {

        // Only ERROR gets its own background; NOTIFY and SUCCESS share the default one and differ
        // only in text colour.
        val bgImage = if (status == SnackStatus.ERROR) R.drawable.bg_snackbar_error else R.drawable.bg_snackbar
        val color = when (status) {
            SnackStatus.NOTIFY -> R.color.white
            SnackStatus.SUCCESS -> R.color.teal_200
            SnackStatus.ERROR -> R.color.red_light
        }
        return Snackbar.make(view, msg, length).also { snack ->

            // Margins in pixels
            with(snack.view.layoutParams as CoordinatorLayout.LayoutParams) {
                // These are raw pixels with no dp conversion, so the gap looks smaller on denser
                // screens.
                setMargins(12, 12, 12, 12)  // left, top, right, bottom
                // Assigning the params back makes the view apply the changed margins.
                snack.view.layoutParams = this
            }
            snack.view.background = resources.getDrawable(bgImage, null)

            // Font and its color
            snack.view.findViewById<TextView>(R.id.snackbar_text).run {

                setTextColor(ContextCompat.getColor(this@BaseActivity, color))

                if (showWarning)
                    // Any failure to set the icon or its padding is swallowed, so the snackbar is
                    // still built, just without the icon.
                    try {
                        // Inserts a warning icon to the right part of the text
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning_amber_24, 0)
                        compoundDrawablePadding = this@BaseActivity.resources.getDimensionPixelOffset(R.dimen.snackbar_icon_margin)
                    } catch (e: Exception) {}

                setTypeface(Typeface.createFromAsset(assets, "fonts/GoogleSansMedium.ttf"), Typeface.NORMAL)
                // Support up to 5 lines of text
                maxLines = 5

            }
            // This method never calls show(). Callers must show the returned Snackbar themselves
            // and can add an action, whose text will be white.
            snack.setActionTextColor(Color.WHITE)
        }

    }

    // Shows a date picker; the selected date, formatted with the given
    // SimpleDateFormat pattern, is passed to the callback function
    fun showDatePicker(dateFormat: String = "yyyy-MM-dd", callback: (String) -> Unit) {

        // The same Calendar supplies the picker's initial date (today) and later receives the
        // chosen day, so its time of day stays the current time.
        val calendar = Calendar.getInstance()

        val datePicker = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    calendar.set(Calendar.YEAR, year)
                    // month is zero-based, as in Calendar, so it is stored unchanged; choosing
                    // March arrives as 2.
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                   val d = SimpleDateFormat(dateFormat, Locale.US).format(calendar.time)
                    // return the date to the delegate registered in the
                    // activity
                    callback(d)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The callback runs only when the user confirms a date; cancelling never calls it.
        datePicker.show()

    }
}
