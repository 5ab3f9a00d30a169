/*
 * Chooses a region's API URL with getParam appended, matching the code case-insensitively; null or
 * unknown codes get the token-creation URL without getParam.
 */
package org.fendatra.hakiki.util

import java.util.Locale

fun UrlMap(regionCode: String?, getParam: String? = null): String {
    val key = regionCode?.toLowerCase(Locale.ROOT)
    if (key == "saf"){
        return "https://soil.agriapp.example/api/v1/$getParam"
    }else if (key == "eca"){
        return "https://eca.agriapp.example/api/v1/$getParam"
    }
    return "https://auth.agriapp.example/auth/jwt/create/"
}
