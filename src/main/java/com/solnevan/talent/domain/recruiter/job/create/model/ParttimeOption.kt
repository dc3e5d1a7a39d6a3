package com.solnevan.talent.domain.recruiter.job.create.model

/**
 * 兼职职位各选项区中单个 option 的 (id, name) 对。
 */
data class ParttimeOption(val id: Int, val name: String)
