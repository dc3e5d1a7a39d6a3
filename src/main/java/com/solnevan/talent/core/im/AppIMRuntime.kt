/*
 * Gives app startup one call that initializes IMManager with the Application.
 */
package com.solnevan.talent.core.im

import android.app.Application

object AppIMRuntime {

    fun initialize(application: Application) {
        IMManager.initialize(application)
    }
}
