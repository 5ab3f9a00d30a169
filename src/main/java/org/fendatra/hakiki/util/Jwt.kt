/*
 * Decodes a JWT's payload once, at construction, into a JsonObject that every getter reads, either
 * directly for expiry or through a Gson mapping to JwtToken.
 */
package org.fendatra.hakiki.util

import android.util.Base64

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.nio.charset.StandardCharsets

import org.fendatra.hakiki.model.JwtToken

class Jwt(val token: String) {

    private val tokenJson: JsonObject

    companion object {
        private val gson = Gson()
    }

    /**
     * Reads the second dot-separated segment as URL-safe Base64; a token without a dot throws
     * here.
     */
    init {
        // Decode the payload part of the token
        this.tokenJson = JsonParser().parse(
                String(
                        Base64.decode(
                                token.split(".")[1],
                                Base64.URL_SAFE
                        ),
                        StandardCharsets.UTF_8
                )
        ).asJsonObject
    }

    fun getTokenData(): JwtToken {

        return gson.fromJson(tokenJson, JwtToken::class.java)
    }


    fun isExpired(): Boolean {
        // exp is in seconds: exp 1700 checked at 1700500 ms gives 1700 < 1700, so not expired.
        return tokenJson.asJsonObject["exp"].asLong < System.currentTimeMillis() / 1000
    }

    fun userCountry(): String {
        return getTokenData().country.toString()
    }
}
