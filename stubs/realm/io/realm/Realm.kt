// Stand-in for Realm's io.realm.Realm: an in-memory replacement of the members this app calls
// (Realm's Android native library cannot load on a JVM). Objects live for the process, one per
// primary key; createObject stores the instance it returns, so later writes to it stay.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

class Realm private constructor() {
    private val store = mutableMapOf<Class<*>, MutableList<RealmObject>>()

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, clazz)

    /**
     * Runs the block directly with no rollback, so writes made before an exception stay, unlike
     * Realm, which cancels the transaction.
     */
    fun executeTransaction(transaction: Transaction) = transaction.execute(this)

    fun <E : RealmObject> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        val obj = clazz.getDeclaredConstructor().newInstance()
        val key = primaryKey(clazz) ?: throw IllegalArgumentException("${clazz.simpleName} has no primary key")
        // A duplicate key throws IllegalArgumentException and no open transaction is needed, where
        // Realm throws RealmPrimaryKeyConstraintException and rejects writes outside one.
        require(stored(clazz).none { key.get(it) == primaryKeyValue }) {
            "Primary key value already exists: $primaryKeyValue"
        }
        key.set(obj, primaryKeyValue)
        table(clazz).add(obj)
        return obj
    }

    fun insertOrUpdate(objects: Collection<RealmObject>) {
        for (obj in objects) {
            val table = table(obj.javaClass)
            val key = primaryKey(obj.javaClass)
            val at = if (key == null) -1 else table.indexOfFirst { key.get(it) == key.get(obj) }
            if (at >= 0) table[at] = copy(obj) else table.add(copy(obj))
        }
    }

    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copy(it) }

    @Suppress("UNCHECKED_CAST")
    internal fun <E : RealmObject> stored(clazz: Class<E>): List<E> = table(clazz).toList() as List<E>

    internal fun delete(clazz: Class<*>, objects: Collection<RealmObject>) {
        table(clazz).removeAll { stored -> objects.any { it === stored } }
    }

    private fun table(clazz: Class<*>) = store.getOrPut(clazz) { mutableListOf() }

    private fun <E : RealmObject> copy(obj: E): E {
        val copy = obj.javaClass.getDeclaredConstructor().newInstance()
        for (field in fields(obj.javaClass)) {
            val value = field.get(obj)
            field.set(copy, if (value is RealmList<*>) RealmList<Any?>().apply { addAll(value) } else value)
        }
        return copy
    }

    companion object {
        private var defaultInstance: Realm? = null

        /** Opens a new, empty in-memory database for this process. */
        @JvmStatic
        fun init(context: Context) {
            // Each call drops every stored object, unlike Realm, whose init keeps the database on
            // disk.
            defaultInstance = Realm()
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            defaultInstance ?: throw IllegalStateException("Call Realm.init(context) first")

        private val fieldsByClass = mutableMapOf<Class<*>, List<Field>>()

        private fun fields(clazz: Class<*>): List<Field> = fieldsByClass.getOrPut(clazz) {
            generateSequence(clazz) { it.superclass }.takeWhile { it != RealmObject::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
                .onEach { it.isAccessible = true }.toList()
        }

        private fun primaryKey(clazz: Class<*>): Field? =
            fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        internal fun read(obj: Any, field: String): Any? =
            fields(obj.javaClass).first { it.name == field }.get(obj)
    }
}
