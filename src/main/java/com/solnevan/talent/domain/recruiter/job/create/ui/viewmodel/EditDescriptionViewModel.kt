/*
 * Fetches an AI-written job description for a key and exposes loading, content and error as
 * Compose state. generate runs one request at a time, regenerate calls it again, and reset clears
 * all three fields.
 */
package com.solnevan.talent.domain.recruiter.job.create.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.recruiter.job.create.repository.CreateJobRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * 职位描述编辑页 ViewModel：AI 生成职位描述。
 * 一次返回完整文案，直接整块替换预览。
 */
@HiltViewModel
class EditDescriptionViewModel @Inject constructor(
    private val repo: CreateJobRepository,
) : ViewModel() {

    var aiLoading by mutableStateOf(false)  // Boolean 为不可变类型，Compose 视为 stable → mutableStateOf 即可
    var aiContent by mutableStateOf("")
    var aiError: String? by mutableStateOf(null)

    /** 用 key 生成职位描述；成功后整块替换 [aiContent]。 */
    fun generate(key: String) {
        // Calls made while a request is running are ignored, so repeated taps cannot start
        // overlapping requests.
        if (aiLoading) return
        // A blank key only sets an error; it leaves the loading flag and the previous content as
        // they were.
        if (key.isBlank()) { aiError = "请先填写职位名称和类别"; return }
        aiLoading = true
        // The old text is cleared before launching, so the preview stays empty until the new
        // content arrives.
        aiContent = ""
        aiError = null
        viewModelScope.launch {
            when (val r = repo.generateJobDescription(key)) {
                is ApiResult.Success -> aiContent = r.data.content
                is ApiResult.Error -> aiError = r.message.ifBlank { "AI 生成失败" }
                is ApiResult.Exception -> aiError = r.e.message ?: "AI 生成失败"
            }
            // Reached after every result branch, so the loading flag drops on success, error or
            // exception alike.
            aiLoading = false
        }
    }

    /** 再来一份 / 换一份。 */
    fun regenerate(key: String) = generate(key)

    fun reset() {
        aiLoading = false
        aiContent = ""
        aiError = null
    }
}
