/*
 * Supplies the current session's user id, user type and entity id.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

interface JobDetailSessionProvider {
    fun userId(): Int
    fun userType(): Int
    fun entityId(): Int
}
