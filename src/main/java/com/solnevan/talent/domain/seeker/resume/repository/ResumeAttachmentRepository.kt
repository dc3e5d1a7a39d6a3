/*
 * Defines suspending attachment operations that hand back models instead of BaseResponse wrappers:
 * lists as plain lists, single calls as the item or response, while delete, rename and skip return
 * nothing. Each operation matches one ResumeAttachmentApi endpoint by name, except
 * createFromTemplate, which matches ResumeAttachmentGenerationApi.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentFileToImageResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentItem
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentParseResponse
import com.solnevan.talent.domain.seeker.resume.model.ResumeAttachmentTemplateItem

interface ResumeAttachmentRepository {
    suspend fun list(resumeId: Int = 0): List<ResumeAttachmentItem>
    suspend fun templateList(resumeId: Int = 0): List<ResumeAttachmentTemplateItem>
    /**
     * Values may be null here, whereas the Api body maps accept only non-null values.
     */
    suspend fun upload(params: Map<String, Any?>): ResumeAttachmentItem
    suspend fun createFromTemplate(resumeId: Int, templateId: Int, intentionId: Int = 0): ResumeAttachmentItem
    suspend fun parse(attachmentId: Int): ResumeAttachmentParseResponse
    suspend fun skipAnalysisCandidate(analysisId: Int, section: String, itemId: String)
    suspend fun delete(attachmentId: Int)
    suspend fun rename(attachmentId: Int, fileName: String)
    /**
     * fileMediaId is a Long, unlike the Int ids used by the other operations.
     */
    suspend fun fileToImage(fileMediaId: Long, fileType: String): ResumeAttachmentFileToImageResponse
    /**
     * Returns a bare String, while the matching Api call returns
     * ResumeAttachmentWechatMiniPathResponse.
     */
    suspend fun wechatMiniPath(): String
}
