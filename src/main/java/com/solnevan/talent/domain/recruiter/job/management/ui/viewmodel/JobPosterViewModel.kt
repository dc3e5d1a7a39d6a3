/*
 * Backs the job poster page. The job and company ids are read once from the navigation arguments.
 * loadPoster asks the repository for a poster page and turns any ordinary failure into null.
 * savePosterToAlbum downloads a poster image and writes it into the MediaStore image collection,
 * reporting success as a Boolean. The two calls share only the ids, so the page decides when to
 * load and when to save.
 */
package com.solnevan.talent.domain.recruiter.job.management.ui.viewmodel

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.solnevan.talent.domain.recruiter.job.management.repository.JobManagementRepository
import com.solnevan.talent.domain.recruiter.job.management.repository.PosterData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 职位海报：按路由的 job_id / company_id 生成海报（copy 文案海报可翻页，job 职位海报），并保存到相册。
 */
@HiltViewModel
class JobPosterViewModel @Inject constructor(
    private val repo: JobManagementRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Missing route arguments fall back to 0. That 0 is sent as is to the repository and also
     * appears in saved file names.
     */
    private val jobId: Int = savedStateHandle.get<Int>("job_id") ?: 0
    private val companyId: Int = savedStateHandle.get<Int>("company_id") ?: 0

    /** 生成失败时返回 null，页面保持原图。 */
    suspend fun loadPoster(renewType: String, page: Int = 1): PosterData? = try {
        repo.createPoster(renewType, jobId, companyId, page)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled caller stops instead of receiving a null poster.
        throw e
    } catch (e: Exception) {
        null
    }

    /** 下载海报图片写入相册 Pictures/RecruitTalent；任一步失败返回 false。 */
    suspend fun savePosterToAlbum(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        // The whole download-and-insert runs on the IO dispatcher, and any exception inside it
        // becomes false.
        runCatching {
            val bytes = URL(url).openStream().use { it.readBytes() }
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                // The millisecond timestamp keeps repeated saves of one job from sharing a name,
                // e.g. job_poster_12_<millis>.jpg.
                put(MediaStore.Images.Media.DISPLAY_NAME, "job_poster_${jobId}_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is only set from Android Q on. On older versions the row is
                // inserted without a folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/RecruitTalent")
                }
            }
            // A null insert result means no row was created, so false is returned before any
            // write.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching false
            // Both a null output stream and a write exception count as not written.
            val written = runCatching { resolver.openOutputStream(uri)?.use { it.write(bytes) } != null }.getOrDefault(false)
            // A row that received no bytes is deleted so no empty image entry stays behind.
            if (!written) resolver.delete(uri, null, null)
            written
        }.getOrDefault(false)
    }
}
