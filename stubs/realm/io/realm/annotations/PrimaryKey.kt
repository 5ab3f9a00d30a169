// Stand-in for Realm's io.realm.annotations.PrimaryKey: part of the in-memory replacement of Realm
// in stubs/realm (Realm's native library cannot load on a JVM).
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
