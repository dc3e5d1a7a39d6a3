/*
 * Implements the attachment resume repository. Each call is wrapped in safeApiCall with a path
 * label, then unwrapped: unwrapData where a payload is read, unwrap for calls that only succeed or
 * fail. Template generation goes to generationApi; every other call goes to api. List results
 * default to empty when the payload's list is null. Parameters are built as flat maps with
 * snake_case keys.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.core.network.safeApiCall
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentFileToImageResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentParseResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateItem
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 附件简历仓库。模板生成走长超时的 [ResumeAttachmentGenerationApi]，其余走 [ResumeAttachmentApi]。
 */
@Singleton
class ResumeAttachmentRepositoryImpl @Inject constructor(
    private val api: ResumeAttachmentApi,
    private val generationApi: ResumeAttachmentGenerationApi
) : ResumeAttachmentRepository {

    /**
     * resume_id scopes the list. A null list in the payload becomes an empty list, not an error.
     */
    override suspend fun list(resumeId: Int): List<ResumeAttachmentItem> =
        unwrapData(safeApiCall("resume/attachment/list") { api.list(mapOf("resume_id" to resumeId)) }).list.orEmpty()

    override suspend fun templateList(resumeId: Int): List<ResumeAttachmentTemplateItem> =
        unwrapData(safeApiCall("resume/attachment/template-list") { api.templateList(mapOf("resume_id" to resumeId)) }).list.orEmpty()

    /** The API body takes no null values, so null entries are dropped. */
    override suspend fun upload(params: Map<String, Any?>): ResumeAttachmentItem {
        // Example: {name: "cv", size: null} becomes {name: "cv"}. The !! cannot throw because null
        // values were filtered out first.
        val body = params.filterValues { it != null }.mapValues { it.value!! }
        return unwrapData(safeApiCall("resume/attachment/upload") { api.upload(body) })
    }

    /**
     * This is the only call routed through generationApi rather than api.
     */
    override suspend fun createFromTemplate(resumeId: Int, templateId: Int, intentionId: Int): ResumeAttachmentItem =
        unwrapData(safeApiCall("resume/attachment/create-from-template") {
            generationApi.createFromTemplate(mapOf("resume_id" to resumeId, "template_id" to templateId, "intention_id" to intentionId))
        })

    override suspend fun parse(attachmentId: Int): ResumeAttachmentParseResponse =
        unwrapData(safeApiCall("resume/attachment/parse") { api.parse(mapOf("id" to attachmentId)) })

    /**
     * skip, delete and rename use unwrap, so no data field is read from their responses.
     */
    override suspend fun skipAnalysisCandidate(analysisId: Int, section: String, itemId: String) =
        unwrap(safeApiCall("resume/attachment/analysis/skip") {
            api.skipAnalysisCandidate(mapOf("analysis_id" to analysisId, "section" to section, "item_id" to itemId))
        })

    override suspend fun delete(attachmentId: Int) =
        unwrap(safeApiCall("resume/attachment/delete") { api.delete(mapOf("id" to attachmentId)) })

    override suspend fun rename(attachmentId: Int, fileName: String) =
        unwrap(safeApiCall("resume/attachment/rename") { api.rename(mapOf("id" to attachmentId, "file_name" to fileName)) })

    override suspend fun fileToImage(fileMediaId: Long, fileType: String): ResumeAttachmentFileToImageResponse =
        unwrapData(safeApiCall("resume/attachment/file-to-image") {
            api.fileToImage(mapOf("file_media_id" to fileMediaId, "file_type" to fileType))
        })

    /**
     * Sends an empty params map and returns only the path field of the payload.
     */
    override suspend fun wechatMiniPath(): String =
        unwrapData(safeApiCall("resume/attachment/wechat-mini-path") { api.wechatMiniPath(emptyMap()) }).path
}
