/*
 * Checks, under Robolectric, four helpers against fixed inputs: Jwt's reading of a base64url token
 * payload and its expiry, UrlMap's choice of base URL by region, TextUtil.toTitleCase's casing,
 * and toDateFriendly's date reformatting. Each test builds its input inline and needs no server or
 * database.
 */
package org.fendatra.hakiki.util

import java.util.Base64
import org.fendatra.hakiki.util.extensions.toDateFriendly
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RulesTest {

    /**
     * Encodes header, payload and the plain word "signature" as base64url without padding and
     * joins them with dots, so the third part is not an HMAC of the first two.
     */
    private fun token(payload: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return listOf("""{"alg":"HS256","typ":"JWT"}""", payload, "signature")
            .joinToString(".") { encoder.encodeToString(it.toByteArray()) }
    }

    @Test
    fun jwtPayloadIsDecodedFromBase64Url() {
        // such characters encode to '-' and '_' in base64url, which plain base64 can't read
        val jwt = Jwt(token("""{"token_type":"access","exp":2000000000,"jti":"??>>>~~~???","user_id":"7",""" +
                """"country":"kenya","region_code":"eca","project_list":["Maize","Beans"]}"""))
        val data = jwt.getTokenData()
        assertEquals("??>>>~~~???", data.jti)
        assertEquals("eca", data.region_code)
        assertEquals(listOf("Maize", "Beans"), data.project_list)
        assertEquals("kenya", jwt.userCountry())
        // An exp of 2000000000 seconds lies ahead of the current clock and 1000 lies long past, so
        // the first token is fresh and the second is expired.
        assertFalse(jwt.isExpired())
        assertTrue(Jwt(token("""{"exp":1000}""")).isExpired())
    }

    @Test
    fun urlMapPicksTheRegionsApiAndFallsBackToAuth() {
        // "SAF" and "eca" each map to their own API host with the path appended, while "wa" has no
        // host here and, like a null region with no path, falls back to the auth create URL.
        assertEquals("https://soil.agriapp.example/api/v1/farmers/", UrlMap("SAF", "farmers/"))
        assertEquals("https://eca.agriapp.example/api/v1/farmers/", UrlMap("eca", "farmers/"))
        assertEquals("https://auth.agriapp.example/auth/jwt/create/", UrlMap("wa", "farmers/"))
        assertEquals("https://auth.agriapp.example/auth/jwt/create/", UrlMap(null))
    }

    @Test
    fun titleCaseStartsEachWordAfterWhitespace() {
        // Only a letter after whitespace is raised, so the double space survives and the 'n' after
        // the apostrophe in O'neil stays lower.
        assertEquals("Hello  World", TextUtil.toTitleCase("hELLO  wORLD"))
        assertEquals("O'neil", TextUtil.toTitleCase("o'NEIL"))
        assertNull(TextUtil.toTitleCase(null))
    }

    @Test
    fun friendlyDatesReformatAndPassOtherInputOn() {
        // With the default format, "14:30" is dropped; with "hh:mm a" it becomes 02:30 PM; empty
        // or unparseable text is returned unchanged.
        assertEquals("05 Mar 2021", "2021-03-05 14:30".toDateFriendly())
        assertEquals("05 Mar 2021, 02:30 PM", "2021-03-05 14:30".toDateFriendly(outputDateFormat = "dd MMM yyyy, hh:mm a"))
        assertEquals("", "".toDateFriendly())
        assertEquals("yesterday", "yesterday".toDateFriendly())
    }
}
