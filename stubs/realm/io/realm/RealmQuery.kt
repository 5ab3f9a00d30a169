// Stand-in for Realm's io.realm.RealmQuery: part of the in-memory replacement of Realm in
// stubs/realm. Conditions chain with AND; or() starts a new AND-group, so AND binds tighter.
package io.realm

/**
 * Filters the stored objects in memory with Kotlin predicates each time findAll, findFirst or max
 * is called, unlike Realm, which runs queries in its native core.
 */
class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val groups = mutableListOf(mutableListOf<(E) -> Boolean>())
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    private fun add(condition: (E) -> Boolean): RealmQuery<E> {
        groups.last().add(condition)
        return this
    }

    private fun text(value: Any?, case: Case) =
        if (case == Case.INSENSITIVE) value?.toString()?.lowercase() else value?.toString()

    fun equalTo(field: String, value: String?, case: Case = Case.SENSITIVE) =
        add { text(Realm.read(it, field), case) == text(value, case) }

    fun equalTo(field: String, value: Int?) = add { Realm.read(it, field) == value }

    fun equalTo(field: String, value: Boolean?) = add { Realm.read(it, field) == value }

    fun contains(field: String, value: String, case: Case = Case.SENSITIVE) =
        add { text(Realm.read(it, field), case)?.contains(text(value, case)!!) == true }

    fun or(): RealmQuery<E> {
        groups.add(mutableListOf())
        return this
    }

    fun and(): RealmQuery<E> = this

    fun sort(field: String, order: Sort = Sort.ASCENDING): RealmQuery<E> {
        sortField = field
        sortOrder = order
        return this
    }

    fun max(field: String): Number? =
        matches().mapNotNull { Realm.read(it, field) as Number? }.maxByOrNull { it.toDouble() }

    fun findAll(): RealmResults<E> = RealmResults(realm, clazz, matches())

    fun findFirst(): E? = matches().firstOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun matches(): List<E> {
        val found = realm.stored(clazz).filter { obj -> groups.any { group -> group.all { it(obj) } } }
        val field = sortField ?: return found
        val sorted = found.sortedWith(compareBy { Realm.read(it, field) as Comparable<Any>? })
        return if (sortOrder == Sort.DESCENDING) sorted.reversed() else sorted
    }
}
