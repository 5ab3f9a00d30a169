/*
 * Base ViewModel that gives subclasses the stored user from UserRepository, either required or
 * nullable, and a logout that returns the result of dbDestroy.
 */
package org.fendatra.hakiki.base

import androidx.lifecycle.ViewModel
import org.fendatra.hakiki.model.User
import org.fendatra.hakiki.model.UserException
import org.fendatra.hakiki.repo.UserRepository

open class BaseViewModel(private val userRepository: UserRepository) : ViewModel() {


   fun getUser(): User {
        // Throws UserException when dbGet returns null, unlike getNullableUser.
        return userRepository.dbGet() ?: throw UserException("User not found")
    }

     fun getNullableUser(): User? {
        return userRepository.dbGet()
    }

    fun logoutUser(): Boolean {
        return userRepository.dbDestroy()
    }
}
