/*
 * ViewModel behind a form for publishing a shop transfer or takeover listing, chosen by the "type"
 * route argument. On creation it loads two dictionary lists, and when an "id" argument above zero
 * is present it also loads that listing into the form and into the media draft. Every edit
 * replaces the immutable formState through update, and Compose observes the change. submitForm
 * validates the form and builds a request body; for transfers it uploads the newly picked images
 * and merges their media ids with the known ones, then calls the create endpoint for the listing
 * type. Sending an SMS code starts a 60-second countdown that blocks resends, and failures from
 * every action end up in errorMessage.
 */
package com.solnevan.talent.domain.common.discover.ui.viewmodel

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnevan.talent.core.network.ApiResult
import com.solnevan.talent.domain.account.auth.repository.AuthRepository
import com.solnevan.talent.domain.common.community.repository.CommunityRepository
import com.solnevan.talent.domain.common.discover.model.TransferCityPickResult
import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.domain.common.discover.model.TransferStoreAddressResult
import com.solnevan.talent.domain.common.discover.repository.DiscoverRepository
import com.solnevan.talent.domain.common.discover.repository.TransferManageRepository
import com.solnevan.talent.domain.common.media.ManagedMediaDraft
import com.solnevan.talent.domain.common.media.repository.ManagedMediaUploader
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TransferCreateViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val commonRepo: CommonRepository,
    private val discoverRepo: DiscoverRepository,
    private val transferRepo: TransferManageRepository,
    private val authRepo: AuthRepository,
    private val communityRepo: CommunityRepository,
    private val mediaUploader: ManagedMediaUploader,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Maps already-published image URLs to their media ids; it is filled in loadEditingDetail and
     * read in submit when the transfer request body is rebuilt.
     */
    private val mediaDraft = ManagedMediaDraft(mediaUploader)
    /**
     * A missing "type" argument falls back to 1, so the screen then behaves as a transfer
     * (isTransfer is true).
     */
    val listingType: Int = savedStateHandle["type"] ?: 1
    /**
     * 0 means there is no listing to edit, and both loadEditingDetail and delete then return
     * without doing anything.
     */
    val editId: Int = savedStateHandle["id"] ?: 0

    var formState by mutableStateOf(TransferCreateFormState())
        private set

    var facilityOptions by mutableStateOf<List<DictItem>>(emptyList())
        private set

    var additionalOptions by mutableStateOf<List<DictItem>>(emptyList())
        private set

    var editingDetail by mutableStateOf<TransferDetailModel?>(null)
        private set

    var isLoadingDetail by mutableStateOf(false)
        private set

    var isSubmitting by mutableStateOf(false)
        private set

    var isDeleting by mutableStateOf(false)
        private set

    var isSendingSms by mutableStateOf(false)
        private set

    /**
     * Seconds left before another code may be requested; any value above 0 makes
     * sendTransferSmsCode return early.
     */
    var smsCountdown by mutableIntStateOf(0)
        private set

    /**
     * Actions that start work clear this first, but the dictionary loads only ever set it.
     */
    var errorMessage by mutableStateOf<String?>(null)
        private set

    val isTransfer: Boolean
        get() = listingType == 1

    /**
     * Rebuilt on every read from the four current state values, so a composable that reads it
     * tracks all of them.
     */
    val formUiState: TransferCreateFormUiState
        get() = TransferCreateFormUiState(
            form = formState,
            additionalOptions = additionalOptions,
            isSendingSms = isSendingSms,
            smsCountdown = smsCountdown,
        )

    init {
        loadDictionaries()
        loadEditingDetail()
    }

    /**
     * Both lists load one after the other in a single coroutine, and a failure of the first does
     * not stop the second; if both fail, the second message is the one left.
     */
    private fun loadDictionaries() {
        viewModelScope.launch {
            runCatching { commonRepo.getTransferSupporting() }
                .onSuccess { facilityOptions = it }
                .onFailure { errorMessage = it.message }
            runCatching { commonRepo.getTransferAdditional() }
                .onSuccess { additionalOptions = it }
                .onFailure { errorMessage = it.message }
        }
    }

    private fun loadEditingDetail() {
        // Skips the request when there is no id, a load is already running, or this id's detail is
        // already held.
        if (editId <= 0 || isLoadingDetail || editingDetail?.id == editId) return

        isLoadingDetail = true
        errorMessage = null

        viewModelScope.launch {
            // Image URLs are paired by position with imageMediaIds; when the id list is shorter,
            // getOrNull passes a null id for the extra URLs.
            runCatching { discoverRepo.getTransferDetail(editId) }
                .onSuccess { detail ->
                    detail.images.orEmpty().forEachIndexed { index, url ->
                        mediaDraft.restore(url, detail.imageMediaIds.getOrNull(index))
                    }
                    editingDetail = detail
                    // Replaces the whole form, so anything typed before the load finished is
                    // overwritten.
                    formState = detail.toFormState(isTransfer)
                }
                .onFailure { errorMessage = it.message }

            // Reached after both success and failure, so the loading flag always clears once the
            // request returns.
            isLoadingDetail = false
        }
    }

    fun applyCityPickResult(result: TransferCityPickResult) {
        // Ids of 0 or less and blank names count as "not picked", so each field keeps its previous
        // value independently, except that an unpicked district is cleared when the city changes.
        val cityChanged = result.cityId > 0 && result.cityId != formState.cityId
        // Example: with form cityId 5 and districtId 12, a result with cityId 7, districtId 0 and
        // a blank name sets districtId to 0 and the name to blank, while a result with cityId 5
        // and districtId 0 keeps 12.
        formState = formState.copy(
            provinceId = result.provinceId.takeIf { it > 0 } ?: formState.provinceId,
            provinceName = result.provinceName.ifBlank { formState.provinceName },
            cityId = result.cityId.takeIf { it > 0 } ?: formState.cityId,
            cityName = result.cityName.ifBlank { formState.cityName },
            districtId = result.districtId.takeIf { it > 0 || cityChanged } ?: formState.districtId,
            districtName = if (cityChanged) result.districtName else result.districtName.ifBlank { formState.districtName },
        )
    }

    /**
     * Merges province, city and district by the same rules as applyCityPickResult, and replaces
     * the address only when the result's address is not blank.
     */
    fun applyStoreAddressResult(result: TransferStoreAddressResult) {
        val cityChanged = result.cityId > 0 && result.cityId != formState.cityId
        formState = formState.copy(
            provinceId = result.provinceId.takeIf { it > 0 } ?: formState.provinceId,
            provinceName = result.provinceName.ifBlank { formState.provinceName },
            cityId = result.cityId.takeIf { it > 0 } ?: formState.cityId,
            cityName = result.cityName.ifBlank { formState.cityName },
            districtId = result.districtId.takeIf { it > 0 || cityChanged } ?: formState.districtId,
            districtName = if (cityChanged) result.districtName else result.districtName.ifBlank { formState.districtName },
            address = result.address.ifBlank { formState.address },
            contactName = if (formState.contactName.isBlank() && result.contactName.isNotBlank()) {
                // A contact name is copied only into an empty field, so the user's own entry is
                // never overwritten.
                result.contactName
            } else {
                formState.contactName
            },
            contactPhone = if (formState.contactPhone.isBlank() && result.contactMobile.isNotBlank()) {
                // Reduced to digits and cut to 11 characters, the same as typed input in
                // updateContactPhone.
                result.contactMobile.filter(Char::isDigit).take(11)
            } else {
                formState.contactPhone
            },
        )
    }

    fun updateStoreType(value: Int) = update { copy(storeType = value) }
    fun updateArea(value: String) = update { copy(area = value.numberOnly(true)) }
    fun updateRent(value: String) = update { copy(rent = value.numberOnly(true)) }
    fun updateTransferFee(value: String) = update { copy(transferFee = value.numberOnly(true)) }
    fun updateContactName(value: String) = update { copy(contactName = value) }
    /**
     * Keeps at most 11 digits, the exact length sendTransferSmsCode requires.
     */
    fun updateContactPhone(value: String) = update { copy(contactPhone = value.filter(Char::isDigit).take(11)) }
    /**
     * Codes are limited to 6 digits.
     */
    fun updateSmsCode(value: String) = update { copy(smsCode = value.filter(Char::isDigit).take(6)) }
    fun updateDescription(value: String) = update { copy(description = value) }
    fun updateTitle(value: String) = update { copy(title = value) }
    fun useSuggestedTitle() {
        val suggestion = formState.suggestedTitle(isTransfer)
        // A blank suggestion leaves the current title unchanged.
        if (suggestion.isNotBlank()) {
            formState = formState.copy(title = suggestion)
        }
    }
    fun updateFacilities(value: Set<String>) = update { copy(facilityNames = value) }
    /**
     * Adds the name when it is absent and removes it when present.
     */
    fun toggleFeature(name: String) = update {
        copy(featureNames = if (name in featureNames) featureNames - name else featureNames + name)
    }
    fun addFeature(name: String) = update { copy(featureNames = featureNames + name) }

    fun addMedia(uris: List<Uri>) {
        // New picks are appended, duplicates are dropped keeping the first occurrence, and the
        // list is capped at 9; for example, 7 held plus 4 new keeps 9.
        update { copy(mediaUris = (mediaUris + uris).distinct().take(9)) }
    }

    fun removeExistingMedia(url: String) {
        update { copy(existingMediaUrls = existingMediaUrls.filterNot { it == url }) }
    }

    fun removeNewMedia(uri: Uri) {
        update { copy(mediaUris = mediaUris.filterNot { it == uri }) }
    }

    fun sendTransferSmsCode(mobile: String) {
        // Only the length is checked here, and digits are filtered at input time; an in-flight
        // request or a running countdown also blocks the send.
        if (mobile.length != 11 || isSendingSms || smsCountdown > 0) return

        isSendingSms = true
        errorMessage = null
        viewModelScope.launch {
            // The "transfer" scene string is passed to the auth repository along with the number.
            when (val result = authRepo.sendSmsCode(mobile, "transfer")) {
                is ApiResult.Success -> startCountdown()
                is ApiResult.Error -> errorMessage = result.message
                is ApiResult.Exception -> errorMessage = result.e.message
            }
            isSendingSms = false
        }
    }

    /**
     * Sends to the phone number currently in the form.
     */
    fun sendTransferSmsCode() {
        sendTransferSmsCode(formState.contactPhone)
    }

    /**
     * The countdown ticks down in its own coroutine, one step per second, until it reaches 0; it
     * ends with viewModelScope.
     */
    private fun startCountdown() {
        smsCountdown = 60
        viewModelScope.launch {
            while (smsCountdown > 0) {
                delay(1_000L)
                smsCountdown -= 1
            }
        }
    }

    fun submitForm(onSuccess: () -> Unit) {
        // Validation runs before any network work, and its message is shown as the error.
        val validationMessage = formState.validationMessage(isTransfer)
        if (validationMessage != null) {
            errorMessage = validationMessage
            return
        }

        // The body and the URI list are snapshots of the form at tap time, so edits made during
        // the upload are not sent.
        val body = formState.toRequestBody(isTransfer, editId)
        submit(body, formState.mediaUris, onSuccess)
    }

    private fun submit(body: Map<String, Any>, mediaUris: List<Uri>, onSuccess: () -> Unit) {
        // Blocks a second submit while one is running.
        if (isSubmitting) return
        isSubmitting = true
        errorMessage = null

        viewModelScope.launch {
            try {
                // Takeover bodies are sent as built, because only transfers carry images.
                val requestBody = if (!isTransfer) {
                    body
                } else {
                    // String entries of the body's "images" list; a missing or non-list value
                    // gives an empty list.
                    val publicUrls = (body["images"] as? List<*>)
                        .orEmpty()
                        .filterIsInstance<String>()
                    // Uploads run one after another in pick order; any upload that throws is
                    // caught below, and no create call is made.
                    val uploadedMediaIds = mediaUris.map { uri ->
                        val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
                        val confirmed = mediaUploader.upload(
                            uri = uri,
                            scene = "business_listing",
                            fallbackMimeType = mimeType,
                        )
                        // Example: public URLs a and b known to the draft with ids 11 and 12, plus
                        // one upload returning 30, give image_media_ids [11, 12, 30]; URLs the
                        // draft does not know are dropped from both lists.
                        confirmed.mediaId
                    }
                    // Existing images are sent by their known media ids, followed by the new uploads.
                    body
                        .minus("imgs")
                        .plus(
                            "images" to publicUrls.mapNotNull(mediaDraft::existingUrl),
                        )
                        .plus(
                            "image_media_ids" to
                                publicUrls.mapNotNull(mediaDraft::id) +
                                uploadedMediaIds,
                        )
                }

                // The endpoint is chosen by listing type, matching the body prepared above.
                when (
                    val result = if (isTransfer) {
                        transferRepo.createTransfer(requestBody)
                    } else {
                        transferRepo.createTakeover(requestBody)
                    }
                ) {
                    is ApiResult.Success -> onSuccess()
                    is ApiResult.Error -> errorMessage = result.message
                    is ApiResult.Exception -> errorMessage = result.e.message
                }
            } catch (e: Exception) {
                // A fixed fallback message is used when the exception carries none.
                errorMessage = e.message ?: "发布失败，请重试"
            } finally {
                // Runs on success, error and exception alike, so the form can be submitted again.
                isSubmitting = false
            }
        }
    }

    fun delete(onSuccess: () -> Unit) {
        // Deletion is possible only for an existing listing, and a repeat tap while a delete is
        // running is ignored.
        if (editId <= 0 || isDeleting) return
        isDeleting = true
        errorMessage = null
        viewModelScope.launch {
            when (val r = transferRepo.delete(editId)) {
                is ApiResult.Success -> onSuccess()
                is ApiResult.Error -> errorMessage = r.message
                is ApiResult.Exception -> errorMessage = r.e.message
            }
            // Cleared once a result arrives, and the failure message, if any, is kept.
            isDeleting = false
        }
    }

    /**
     * Every field setter goes through here: the transform runs with the current state as receiver,
     * and its result replaces formState.
     */
    private fun update(transform: TransferCreateFormState.() -> TransferCreateFormState) {
        formState = formState.transform()
    }
}
