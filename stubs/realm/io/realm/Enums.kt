// Stand-ins for Realm's io.realm.Case and io.realm.Sort: part of the in-memory replacement of
// Realm in stubs/realm.
package io.realm

enum class Case { SENSITIVE, INSENSITIVE }

enum class Sort { ASCENDING, DESCENDING }
