/*
 * Builds one snapshot for the seeker's mine screen from three sources fetched concurrently: the
 * user profile, the seeker dashboard and the resume privacy setting. The profile supplies name and
 * avatar, and privacy supplies resume visibility. The dashboard result decides the rest: success
 * copies its fields, while an error or exception sets errorMessage.
 */
package com.solnevan.talent.domain.seeker.mine.usecase

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.mine.repository.MineRepository
import com.solnevan.talent.domain.seeker.mine.repository.SeekerMineRepository
import com.solnevan.talent.domain.seeker.privacy.repository.PrivacySettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SeekerMineLoader @Inject constructor(
    private val mineRepo: MineRepository,
    private val seekerRepo: SeekerMineRepository,
    private val privacyRepo: PrivacySettingsRepository
) {

    /**
     * All three requests start before any await, so the wait is about as long as the slowest call.
     */
    suspend fun load(): SeekerMineSnapshot = coroutineScope {
        val profileDef = async { mineRepo.getUserProfile() }
        val dashDef = async { seekerRepo.getSeekerDashboard() }
        val privacyDef = async { privacyRepo.getResumePrivacy() }

        val profileR = profileDef.await()
        val dashR = dashDef.await()
        val privacyR = privacyDef.await()

        // Only a Success yields visibility; Error or Exception leaves it null without touching
        // errorMessage.
        val visibility = (privacyR as? ApiResult.Success)?.data?.visibility

        // A failed profile falls back to default fields and sets no error; a null name or avatar
        // becomes an empty string.
        val base = when (profileR) {
            is ApiResult.Success -> SeekerMineSnapshot(
                displayName = profileR.data.realName ?: "",
                displayAvatar = profileR.data.avatar ?: ""
            )
            is ApiResult.Error -> SeekerMineSnapshot()
            is ApiResult.Exception -> SeekerMineSnapshot()
        }.copy(resumeVisible = visibility)

        when (dashR) {
            is ApiResult.Success -> base.copy(
                stats = dashR.data.statistics,
                promotion = dashR.data.promotion,
                resumeActions = dashR.data.resumeActions,
                seekerNecessary = dashR.data.seekerNecessary,
                jobStatus = dashR.data.jobStatus,
                jobStatusCn = dashR.data.jobStatusCn ?: ""
            )

            is ApiResult.Error -> {
                // Either way the server message is kept, so a missing resume still carries its
                // errorMessage.
                if (isResumeMissing(dashR)) {
                    base.copy(resumeMissing = true, errorMessage = dashR.message)
                } else {
                    base.copy(errorMessage = dashR.message)
                }
            }

            is ApiResult.Exception -> base.copy(errorMessage = dashR.e.message ?: "")
        }
    }

    private fun isResumeMissing(error: ApiResult.Error): Boolean {
        // Prefer structured signals; fall back to message match.
        return error.code == 40004 || error.code == 40400 || error.message.contains("简历不存在")
    }
}
