/*
 * Describes one farmer record that Realm stores, keyed by id, and that Gson maps to JSON through
 * SerializedName keys that differ from the Kotlin property names. Being Serializable, the whole
 * object can also go through Java serialization.
 */
package org.fendatra.hakiki.model

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

open class Farmer : RealmObject, Serializable {

    /**
     * Defaults to 0, so records need distinct ids before Realm can store more than one of them.
     */
    @PrimaryKey
    var id = 0

    @SerializedName("farmerID")
    var farmerId: String? = null

    @SerializedName("NationalID")
    var nationalId: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("Surname")
    var surname: String? = null

    @SerializedName("Birth_date")
    var dob: String? = null

    @SerializedName("Gender")
    var gender: String? = null

    @SerializedName("Contact_number")
    var contact: String? = null

    @SerializedName("Date_of_registration")
    var dateRegistered: String? = null

    @SerializedName("Please_pinpoint_the_tion_is_taking_place")
    var location: String? = null

    @SerializedName("project")
    var project: String? = null

    @SerializedName("instanceID")
    var instanceId: String? = null

    /**
     * This is a string, not a Boolean, and it defaults to the text False.
     */
    @SerializedName("verified_farmerID")
    var farmerIdVerified: String? = "False"

    @SerializedName("verified_date")
    var verifiedDate: String? = null

    @SerializedName("replacement_reason")
    var replacementReason: String? = null

    @SerializedName("staffID")
    var staffId: String? = null

    @SerializedName("computed_country")
    var computedCountry: String? = null

    /**
     * These are local flags with no SerializedName key; a new object starts as synced and not new.
     */
    var isSynced: Boolean = true
    var isNew: Boolean = false

    constructor() {
        // Required empty public constructor
    }
}
