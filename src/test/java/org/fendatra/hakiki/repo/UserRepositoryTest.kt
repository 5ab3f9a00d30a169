/*
 * Checks that the user repository holds one user at a time. A second dbCreate replaces the first,
 * and accessToken returns the stored user's access token, or the string "null" before any user
 * exists and after dbDestroy.
 */
package org.fendatra.hakiki.repo

import io.realm.RealmList
import org.fendatra.hakiki.AppTest
import org.fendatra.hakiki.model.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserRepositoryTest : AppTest() {
    private val repository: UserRepository = koin()

    /**
     * Users built here differ only in id and access token, and each carries a one-entry project
     * list so the list's round trip can be checked.
     */
    private fun user(id: String, access: String) =
        UserData(access, "refresh", 0, "jti", id, "kenya", "eca", RealmList<String>().apply { add("Maize") })

    @Test
    fun keepsOnlyTheLastUserAndItsToken() {
        assertEquals("null", repository.accessToken())
        repository.dbCreate(user("7", "first"))
        repository.dbCreate(user("8", "second"))
        assertEquals("8", repository.dbGet()!!.userId)
        assertEquals("second", repository.accessToken())
        assertEquals(listOf("Maize"), repository.dbGet()!!.projectList)

        repository.dbDestroy()
        assertNull(repository.dbGet())
        assertEquals("null", repository.accessToken())
    }
}
