/*
 * Declares the Retrofit service for shared lookup data: regions, job categories, dictionaries,
 * tags, schools, majors, skills, companies, IP and coordinate location, ad placements, feedback,
 * client runtime config and a web session ticket. Every call is a suspend POST that sends its
 * parameters as a map in the request body and gets a BaseResponse wrapping a typed payload.
 * Callers build the map keys themselves, and nothing here checks them.
 */
package com.solnevan.talent.domain.common.repository

import com.solnevan.talent.core.network.BaseResponse
import com.solnevan.talent.core.network.EmptyData
import com.solnevan.talent.core.storage.ClientRuntimeConfig
import com.solnevan.talent.domain.common.model.ActionTargetsResponse
import com.solnevan.talent.domain.common.model.AdPlacementResponse
import com.solnevan.talent.domain.common.model.CompanySearchResponse
import com.solnevan.talent.domain.common.model.IndustryDictResponse
import com.solnevan.talent.domain.common.model.InitialAreaData
import com.solnevan.talent.domain.common.model.IpLocationResponse
import com.solnevan.talent.domain.common.model.JobCategoriesResponse
import com.solnevan.talent.domain.common.model.RegionNodeResponse
import com.solnevan.talent.domain.common.model.SchoolListResponse
import com.solnevan.talent.domain.common.model.StringListResponse
import com.solnevan.talent.domain.common.model.TagDictResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface CommonApi {

    @POST("common/region")
    suspend fun getRegionNode(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<RegionNodeResponse>

    @POST("common/job-category")
    suspend fun getJobCategories(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<JobCategoriesResponse>

    /**
     * Posts to the same path as getRegionNode, but the response is decoded into InitialAreaData
     * instead of RegionNodeResponse.
     */
    @POST("common/region")
    suspend fun getInitialRegion(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<InitialAreaData>

    @POST("common/dict")
    suspend fun getDict(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<IndustryDictResponse>

    @POST("common/ad-placement")
    suspend fun getAdPlacement(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<AdPlacementResponse>

    /**
     * EmptyData carries no payload, so callers can only act on the BaseResponse envelope.
     */
    @POST("common/ad-placement-click")
    suspend fun recordAdPlacementClick(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("common/search-school")
    suspend fun searchSchool(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<SchoolListResponse>

    @POST("common/search-major")
    suspend fun searchMajor(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<StringListResponse>

    @POST("common/tag-dict")
    suspend fun getTagDict(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<TagDictResponse>

    /**
     * Decodes into the same TagDictResponse model as getTagDict.
     */
    @POST("common/skill-search")
    suspend fun searchSkill(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<TagDictResponse>

    /**
     * This is the only path here outside the common/ prefix.
     */
    @POST("company/search")
    suspend fun searchCompany(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<CompanySearchResponse>

    @POST("common/location/ip")
    suspend fun getIpLocation(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<IpLocationResponse>

    /**
     * Coordinate lookup reuses IpLocationResponse, so both location calls give callers one result
     * shape.
     */
    @POST("common/location/coordinate")
    suspend fun getCoordinateLocation(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<IpLocationResponse>

    @POST("common/action-targets")
    suspend fun getActionTargets(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ActionTargetsResponse>

    @POST("common/feedback")
    suspend fun submitFeedback(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseResponse<EmptyData>

    @POST("common/client-config")
    suspend fun clientConfig(@Body body: Map<String, String>): BaseResponse<ClientRuntimeConfig>

    /**
     * The payload is read by WebSessionTicketJsonAdapter, which fails if any of its three fields
     * is missing or null.
     */
    @POST("auth/web-session/ticket")
    suspend fun webSessionTicket(@Body body: Map<String, String>): BaseResponse<WebSessionTicket>
}
