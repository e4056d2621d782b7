package app.init

object InitTasks {
    /** The work that awaitConsent runs once consent is handled. */
    fun interface FirebaseUserIdTask {
        fun run()
    }
}
