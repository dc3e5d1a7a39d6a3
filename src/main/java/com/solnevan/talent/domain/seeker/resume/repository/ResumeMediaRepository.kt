/*
 * Domain media contract: upload takes a map and returns one item, while listing and deletion take
 * Int ids.
 */
package com.solnevan.talent.domain.seeker.resume.repository

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

interface ResumeMediaRepository {
    suspend fun uploadMedia(params: Map<String, Any?>): ResumeMediaItem
    suspend fun getMediaList(resumeId: Int): List<ResumeMediaItem>
    suspend fun deleteMedia(mediaId: Int)
}
