/*
 * Forwards the register flow's save steps to the resume home, intention, work and education
 * repositories, and handles avatars through one shared media draft. Most methods are thin suspend
 * calls that run inside the caller's coroutine. Work and education saves attach an existing id
 * only when it is positive.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import android.net.Uri
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.seeker.resume.repository.ResumeEducationRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeHomeRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeIntentionRepository
import com.solnevan.talent.domain.seeker.resume.repository.ResumeWorkRepository

/**
 * 注册流程"保存下一步" 9 个动作的实现集合。
 */
class ResumeRegisterSubmitter(
    private val homeRepo: ResumeHomeRepository,
    private val intentionRepo: ResumeIntentionRepository,
    private val workRepo: ResumeWorkRepository,
    private val educationRepo: ResumeEducationRepository,
    private val communityRepo: CommunityRepository,
    mediaUploader: ManagedMediaUploader
) {
    /**
     * The draft is built once from the uploader, and both saveAvatar and uploadAvatar go through
     * it.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)

    suspend fun updateBasic(payload: Map<String, Any?>) {
        homeRepo.updateBasic(payload)
    }

    /** 工作经历保存（currentId 有效时在 payload 中带上 id） */
    suspend fun saveWork(currentId: Int?, payload: Map<String, Any?>): Int {
        // A null, zero or negative id sends the payload unchanged; currentId 7 adds "id" to 7 and
        // replaces any id key already in the payload.
        val finalPayload = if (currentId == null || currentId <= 0) payload
        else payload + ("id" to currentId)
        return workRepo.saveWorkAndReturnId(finalPayload)
    }

    /**
     * This follows the same id rule as saveWork: only a positive currentId is added.
     */
    suspend fun saveEducation(currentId: Int?, payload: Map<String, Any?>): Int {
        val finalPayload = if (currentId == null || currentId <= 0) payload
        else payload + ("id" to currentId)
        return educationRepo.saveEducationAndReturnId(finalPayload)
    }

    suspend fun blockCompany(companyId: Int, companyName: String) {
        // Non-positive ids return without calling the repository; any error from the call is
        // caught and dropped.
        if (companyId <= 0) return
        runCatching { homeRepo.blockCompany(companyId, companyName) }
        // block 失败不抛错（兜底行为，不阻塞主流程）
    }

    /** 求职意向批量注册：返回 id 列表 */
    suspend fun saveIntentionBatch(payload: Map<String, Any?>): List<Int> {
        // Null entries in the returned list are removed, so the result can be shorter than the
        // batch that was sent.
        return intentionRepo.saveIntentionBatch(payload).filterNotNull()
    }

    suspend fun saveIntentionWageBatch(payload: Map<String, Any?>) {
        intentionRepo.saveIntentionWageBatch(payload)
    }

    suspend fun saveIntro(intro: String) {
        // Sends a one-key payload through the same updateBasic path as the basic profile.
        homeRepo.updateBasic(mapOf("self_introduction" to intro))
    }

    suspend fun saveAvatar(avatar: String) {
        // The url becomes an empty string when existingUrl yields null; the id is read from the
        // same avatar string.
        homeRepo.saveAvatar(mediaDraft.existingUrl(avatar).orEmpty(), mediaDraft.id(avatar))
    }

    /**
     * Hands the upload to the shared draft with the "avatar" tag and returns its string result.
     */
    suspend fun uploadAvatar(uri: Uri): String =
        mediaDraft.upload(uri, "avatar")
}
