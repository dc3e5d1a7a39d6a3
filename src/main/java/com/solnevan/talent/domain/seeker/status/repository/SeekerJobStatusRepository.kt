package com.solnevan.talent.domain.seeker.status.repository

import com.solnevan.talent.domain.seeker.status.model.SeekerJobStatus

/**
 * 求职状态接口
 */
interface SeekerJobStatusRepository {

    /**
     * 修改当前求职状态
     *
     * @param status 新的求职状态枚举
     */
    suspend fun updateJobStatus(status: SeekerJobStatus)
}
