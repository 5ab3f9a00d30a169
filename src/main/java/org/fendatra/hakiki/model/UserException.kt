/*
 * Exception subclass that takes only a message and passes it on.
 */
package org.fendatra.hakiki.model

class UserException(message: String) : Exception(message)
