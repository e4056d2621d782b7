// Stand-in for Firebase Crashlytics: keeps the user id, log lines and exceptions it is given.
package com.google.firebase.crashlytics

import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {
    @Volatile
    var givenUserId: String? = null
        private set
    val logs = CopyOnWriteArrayList<String>()
    val exceptions = CopyOnWriteArrayList<Throwable>()

    fun setUserId(identifier: String) {
        givenUserId = identifier
    }

    fun log(message: String) {
        logs.add(message)
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
