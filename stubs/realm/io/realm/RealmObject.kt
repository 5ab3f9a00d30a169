// Stand-in for Realm's io.realm.RealmObject: part of the in-memory replacement of Realm in
// stubs/realm. It holds no state, so Gson and copies see only the model's own fields.
package io.realm

abstract class RealmObject
