/*
 * Groups fixed settings: base URLs for the auth, ECA and soil services, plus the API version
 * character.
 */
package org.fendatra.hakiki.app

object Constants {
    object URLs {
        const val AUTH = "https://auth.service.example/auth/jwt/create/"
        const val ECA = "https://eca.service.example/api/v1/"
        const val SOIL = "https://soil.service.example/api/v1/"
    }

    object API {
        const val VERSION = '1'
    }

}
