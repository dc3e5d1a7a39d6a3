package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 证书条目 */
@JsonClass(generateAdapter = true)
public data class ResumeCertificate(
  /** 条目 ID */
  @Json(name = "id") val id: Int? = null,
  /** 证书目录 ID */
  @Json(name = "cert_catalog_id") val certCatalogId: Int? = null,
  /** 证书名称 */
  @Json(name = "cert_name") val certName: String? = null,
  /** 来源 */
  @Json(name = "cert_source") val certSource: Int? = null,
  /** 发证机构名称 */
  @Json(name = "issue_org") val issueOrg: String? = null,
  /** 获得时间 */
  @Json(name = "issue_date") val issueDate: Long? = null,
  /** 证书编号 */
  @Json(name = "cert_no") val certNo: String? = null,
  /** 排序 */
  @Json(name = "sort_order") val sortOrder: Int? = null,
)
