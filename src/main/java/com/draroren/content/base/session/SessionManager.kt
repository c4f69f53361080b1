package com.draroren.content.base.session

import android.content.Context
import java.util.UUID

/**
 * One session per run of the app: its id, made when the process first asks for the manager, goes
 * with the logins, registrations and purchases made during that run.
 */
class SessionManager private constructor() {

    val sessionId: String = UUID.randomUUID().toString()

    companion object {
        @Volatile
        private var instance: SessionManager? = null

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): SessionManager =
            instance ?: synchronized(this) {
                instance ?: SessionManager().also { instance = it }
            }
    }
}
