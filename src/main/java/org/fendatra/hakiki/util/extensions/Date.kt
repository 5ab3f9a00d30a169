package org.fendatra.hakiki.util.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Parses with incomingDateFormat and reformats, e.g. "2021-03-05 14:30" becomes "05 Mar 2021".
 * Empty input, or input that doesn't match incomingDateFormat, comes back unchanged.
 */
fun String.toDateFriendly(
    incomingDateFormat: String = "yyyy-MM-dd HH:mm",
    outputDateFormat: String = "dd MMM yyyy"): String {
    if (this.isEmpty()) return this

    // Locale.US keeps month names and parsing the same whatever the device language.
    val simpleDateFormat = SimpleDateFormat(incomingDateFormat, Locale.US)
    try {
        val date: Date?= simpleDateFormat.parse(this)
        if(date != null){
            return SimpleDateFormat(outputDateFormat, Locale.US).format(date)
        }
        return this;

    }catch (e: Exception){
        return this;
    }

}
