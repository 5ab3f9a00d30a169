/*
 * Copies a possibly null RealmList into a new ArrayList, returning an empty list for null.
 */
package org.fendatra.hakiki.util.extensions

import io.realm.RealmList

import java.util.ArrayList

fun <T> RealmList<T>?.fromRealmListToArrayList(): ArrayList<T> {
    val arrayList: ArrayList<T> = arrayListOf()
    this?.forEach { item -> arrayList.add(item) }
    return arrayList
}
