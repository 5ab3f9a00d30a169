// Stand-in for Realm's io.realm.RealmList: part of the in-memory replacement of Realm in
// stubs/realm. A plain list, so Gson can fill it.
package io.realm

open class RealmList<E> : ArrayList<E>()
