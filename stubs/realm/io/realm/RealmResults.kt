// Stand-in for Realm's io.realm.RealmResults: part of the in-memory replacement of Realm in
// stubs/realm. The objects a query found, still the stored ones.
package io.realm

class RealmResults<E : RealmObject> internal constructor(
    private val realm: Realm,
    private val clazz: Class<E>,
    found: List<E>
) : ArrayList<E>(found) {

    /**
     * This list keeps the deleted objects, unlike Realm's live results, which become empty.
     */
    fun deleteAllFromRealm(): Boolean {
        realm.delete(clazz, this)
        return isNotEmpty()
    }
}
