/*
 * Tracks, for one active conversation target, which card messages are shown and which avatar each
 * should display, combining API-fetched avatars with avatars carried in SDK message expansions.
 * display registers a card and returns the best known avatar. snapshot, pending and
 * missingExpansions describe what still needs fetching; results come back through apply, and SDK
 * updates through acceptExpansion and removeExpansion. Every public method is synchronized on the
 * instance. A Session's generation ties callers to one begin, so stale sessions stop matching
 * active. revision lets apply drop results requested before an invalidation or removal.
 */
package com.solnevan.talent.domain.common.im.card

import com.solnevan.talent.core.storage.SessionScopedStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.LinkedHashMap

class CardAvatarProjection : SessionScopedStore {
    /**
     * Data-class equality compares both fields, so two sessions for the same target differ only by
     * generation.
     */
    data class Session(val targetId: String, val generation: Long)
    data class Avatar(val value: String, val version: Long)

    private var active: Session? = null
    private var generation = 0L
    /**
     * Raised by invalidate and removeExpansion but not by a session change; apply rejects any
     * result whose requestRevision no longer equals it.
     */
    private var revision = 0L
    /**
     * Insertion order doubles as recency: display removes and reinserts each id, so the first key
     * is the least recently displayed and is evicted first.
     */
    private val registered = LinkedHashMap<String, String>()
    private val apiAvatars = linkedMapOf<String, Avatar>()
    private val sdkAvatars = linkedMapOf<String, Avatar>()
    /**
     * Highest SDK version removed per message; merge ignores SDK avatars at or below it, so a late
     * expansion cannot bring back a removed avatar.
     */
    private val removedSdkVersions = linkedMapOf<String, Long>()
    /**
     * Ids the API has already answered, resolved or unresolved; pending excludes them, invalidate
     * clears all of them, removeExpansion clears one.
     */
    private val checked = linkedSetOf<String>()
    private val _changes = MutableStateFlow(0L)
    val changes: StateFlow<Long> = _changes.asStateFlow()

    @Synchronized
    override fun clearForSessionChange() {
        active = null
        registered.clear()
        apiAvatars.clear()
        sdkAvatars.clear()
        removedSdkVersions.clear()
        checked.clear()
        // Together with the increment in begin, generation advances by two per begin, and any
        // earlier Session stops equalling active.
        generation += 1
    }

    @Synchronized
    fun begin(targetId: String): Session {
        clearForSessionChange()
        return Session(targetId, ++generation).also { active = it }
    }

    @Synchronized
    fun close(session: Session) {
        // Closing an older session after a newer begin is a no-op.
        if (active == session) clearForSessionChange()
    }

    @Synchronized
    fun invalidate(targetId: String? = null) {
        val session = active ?: return
        // A null targetId invalidates whatever target is active.
        if (targetId != null && session.targetId != targetId) return
        checked.clear()
        revision += 1
        _changes.value += 1
    }

    @Synchronized
    fun isActive(session: Session): Boolean = active == session

    @Synchronized
    fun revision(): Long = revision

    @Synchronized
    fun display(
        targetId: String,
        messageUniqueId: String,
        cardType: String,
        snapshotAvatar: String,
        expansion: Map<String, String>? = null,
    ): String {
        val sdkAvatar = decodeExpansion(expansion, cardType)
        val session = active
        // Nothing is recorded in these cases; an expansion avatar still wins over the snapshot,
        // e.g. a valid card_avatar on another target's message is returned directly.
        if (session?.targetId != targetId || !validMessageId(messageUniqueId) || cardType !in supportedTypes) {
            return sdkAvatar?.value ?: snapshotAvatar
        }
        // Also true on first sight, since the id is not yet registered; a changed card type
        // discards all stored state for that id.
        val changed = registered[messageUniqueId] != cardType
        if (changed) {
            apiAvatars.remove(messageUniqueId)
            sdkAvatars.remove(messageUniqueId)
            removedSdkVersions.remove(messageUniqueId)
            checked.remove(messageUniqueId)
        }
        registered.remove(messageUniqueId)
        registered[messageUniqueId] = cardType
        // With 50 cards registered, displaying a 51st removes the first key along with its avatars
        // and checked mark.
        while (registered.size > MAX_CARDS) {
            val victim = registered.keys.first()
            registered.remove(victim)
            apiAvatars.remove(victim)
            sdkAvatars.remove(victim)
            removedSdkVersions.remove(victim)
            checked.remove(victim)
        }
        // Runs after eviction, so the just-inserted id (last in order) survives and its SDK avatar
        // is kept.
        sdkAvatar?.let { merge(sdkAvatars, messageUniqueId, it) }
        if (changed) _changes.value += 1
        return currentAvatar(messageUniqueId)?.value ?: snapshotAvatar
    }

    @Synchronized
    fun snapshot(session: Session): Map<String, String> =
        if (active == session) registered.toMap() else emptyMap()

    @Synchronized
    fun pending(session: Session): Map<String, String> =
        snapshot(session).filterKeys { it !in checked }

    @Synchronized
    fun missingExpansions(session: Session, requested: Map<String, String>): List<String> {
        if (active != session) return emptyList()
        return requested.filter { (messageId, cardType) ->
            registered[messageId] == cardType && !sdkAvatars.containsKey(messageId)
        }.keys.toList()
    }

    /**
     * Merges and marks under one lock so a concurrent SDK/session change cannot publish a mixed result.
     * @param requestRevision Snapshot taken before the request; invalidated results cannot override fresh SDK data.
     */
    @Synchronized
    fun apply(
        session: Session,
        requested: Map<String, String>,
        result: CardAvatarResult,
        requestRevision: Long = revision,
    ): Boolean {
        // Callers capture revision() before fetching; if it moved meanwhile, the whole result is
        // dropped and nothing is marked checked.
        if (active != session || requestRevision != revision) return false
        var changed = false
        // An item counts only if it was requested and is still registered with the same type; it
        // is marked checked even when merge rejects it as stale.
        result.items.forEach { item ->
            if (requested[item.messageUniqueId] == item.cardType &&
                registered[item.messageUniqueId] == item.cardType &&
                validVersion(item.avatarVersion)
            ) {
                checked += item.messageUniqueId
                changed = merge(
                    apiAvatars,
                    item.messageUniqueId,
                    Avatar(item.avatar, item.avatarVersion),
                ) || changed
            }
        }
        // Unresolved ids are marked checked so pending stops offering them, but only while still
        // requested and registered.
        checked += result.unresolvedMessageUniqueIds.filter {
            requested.containsKey(it) && registered.containsKey(it)
        }
        return changed
    }

    @Synchronized
    fun acceptExpansion(
        targetId: String,
        messageUniqueId: String,
        expansion: Map<String, String>,
    ): Boolean {
        if (active?.targetId != targetId) return false
        val cardType = registered[messageUniqueId] ?: return false
        val avatar = decodeExpansion(expansion, cardType) ?: return false
        return merge(sdkAvatars, messageUniqueId, avatar)
    }

    /**
     * A missing SDK key means "no override", not "clear the avatar".
     */
    @Synchronized
    fun removeExpansion(targetId: String, messageUniqueId: String): Boolean {
        // Bumping revision makes apply discard API results fetched before this removal.
        if (active?.targetId != targetId || !registered.containsKey(messageUniqueId)) return false
        val old = sdkAvatars.remove(messageUniqueId)
        old?.let {
            removedSdkVersions[messageUniqueId] =
                maxOf(removedSdkVersions[messageUniqueId] ?: 0L, it.version)
        }
        checked.remove(messageUniqueId)
        revision += 1
        _changes.value += 1
        return true
    }

    private fun currentAvatar(messageUniqueId: String): Avatar? {
        val api = apiAvatars[messageUniqueId]
        val sdk = sdkAvatars[messageUniqueId]
        // The higher version wins and a tie goes to the API, e.g. API v3 with SDK v5 shows SDK,
        // API v5 with SDK v5 shows API.
        return if (api == null || (sdk != null && api.version < sdk.version)) sdk else api
    }

    private fun merge(
        source: MutableMap<String, Avatar>,
        messageUniqueId: String,
        value: Avatar,
    ): Boolean {
        if (
            source === sdkAvatars &&
            value.version <= (removedSdkVersions[messageUniqueId] ?: 0L)
        ) return false
        val before = currentAvatar(messageUniqueId)
        val current = source[messageUniqueId]
        val currentVersion = current?.version ?: 0L
        // The same version with a different image conflicts with the visible avatar and is rejected.
        if (before != null && before.version == value.version && before.value != value.value) {
            return false
        }
        // Within one source only a strictly newer version replaces the stored one.
        if (currentVersion >= value.version) return false
        source[messageUniqueId] = value
        // True only when the visible value changes, e.g. storing SDK v2 under an existing API v4
        // returns false.
        return before?.value != currentAvatar(messageUniqueId)?.value
    }

    companion object {
        const val EXPANSION_KEY = "card_avatar"
        const val MAX_CARDS = 50
        /**
         * 2^53−1, the largest integer a double holds exactly, so versions survive JSON number
         * handling.
         */
        const val MAX_VERSION = 9_007_199_254_740_991L
        val current = CardAvatarProjection()
        private val supportedTypes = setOf(
            "resume_card",
            "recommend_resume_card",
            "evaluation_card",
            "job_card",
            "company_card",
        )

        /**
         * Requires at most 128 UTF-8 bytes, no whitespace or control characters, and no "local_"
         * prefix.
         */
        fun validMessageId(value: String): Boolean =
            value.isNotEmpty() &&
                value.toByteArray(Charsets.UTF_8).size <= 128 &&
                value.none { it.isWhitespace() || it.isISOControl() } &&
                !value.startsWith("local_")

        /** Decodes one complete expansion or rejects the whole avatar. */
        fun decodeExpansion(expansion: Map<String, String>?, cardType: String): Avatar? {
            if (cardType !in supportedTypes) return null
            val raw = expansion?.get(EXPANSION_KEY) ?: return null
            return runCatching {
                val json = JSONObject(raw)
                val schemaVersion = json.opt("schema_version")
                val version = json.opt("avatar_version")
                // schema_version must equal 1 numerically; comparing the double with its truncated
                // long rejects fractional versions, e.g. 2.5 becomes 2 and mismatches. Any JSON
                // parse error yields null through runCatching.
                if (schemaVersion !is Number || schemaVersion.toDouble() != 1.0 ||
                    json.opt("card_type") != cardType ||
                    json.opt("avatar") !is String || version !is Number ||
                    !validVersion(version.toLong()) ||
                    version.toDouble() != version.toLong().toDouble()
                ) return null
                Avatar(json.getString("avatar"), version.toLong())
            }.getOrNull()
        }

        fun validVersion(value: Long): Boolean = value in 1..MAX_VERSION
    }
}
