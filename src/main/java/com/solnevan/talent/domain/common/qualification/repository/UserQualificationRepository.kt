/*
 * Defines the qualification contract keyed by a scene string: a status lookup and a submit that
 * carries a certificate image, an optional certificate media id and support files, both returning
 * ApiResult.
 */
package com.solnevan.talent.domain.common.qualification.repository

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.common.qualification.model.UserQualificationStatus
import com.solnevan.talent.domain.common.qualification.model.UserQualificationSupportFile

interface UserQualificationRepository {
    suspend fun status(scene: String): ApiResult<UserQualificationStatus>

    suspend fun submit(
        scene: String,
        certImage: String,
        supportFiles: List<UserQualificationSupportFile>,
        certImageMediaId: Long?,
    ): ApiResult<UserQualificationStatus>
}
