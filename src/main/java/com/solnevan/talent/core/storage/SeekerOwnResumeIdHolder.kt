/*
 * Keeps one process-wide resume id in memory; clear resets it to 0.
 */
package com.solnevan.talent.core.storage

object SeekerOwnResumeIdHolder {
    var resumeId: Int = 0
        private set

    fun set(resumeId: Int) {
        this.resumeId = resumeId
    }

    fun clear() {
        resumeId = 0
    }
}
