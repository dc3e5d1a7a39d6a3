/*
 * Holds the latest business state of each message in memory, grouped by scope, and counts which
 * owners hold each scope. Every write goes through updateMessage and then updateScope, which build
 * new read-only maps and swap them in under the lock. message() reads the volatile reference
 * without locking. Releasing a scope's last owner drops that scope's messages.
 */
package com.solnevan.talent.domain.common.im.card

/**
 * RAM-only authoritative card state, kept per scope and message.
 * All map reads and updates run under one synchronized lock.
 */
internal object BusinessCardAuthorityStore {
    /**
     * Per-scope message table; it is replaced as a whole, never changed in place, so a reader
     * holding an older reference never sees a half-applied write.
     */
    private data class ScopeSnapshot(
        val messagesByUniqueId: Map<String, MessageCardAuthorityLookup> = emptyMap(),
    )

    private val lock = Any()

    @Volatile
    private var scopes: Map<String, ScopeSnapshot> = emptyMap()

    /**
     * Maps each scope key to the owner keys holding it; a scope leaves this map once its last
     * owner is released.
     */
    @Volatile
    private var ownersByScope: Map<String, Set<String>> = emptyMap()

    fun message(scopeKey: String, messageUniqueId: String): MessageCardAuthorityLookup {
        /**
         * Blank keys and messages never stored both answer Unknown, so a caller cannot tell them
         * apart from a message not loaded yet.
         */
        if (scopeKey.isBlank() || messageUniqueId.isBlank()) {
            return MessageCardAuthorityLookup(loadState = BusinessCardAuthorityLoadState.Unknown)
        }
        return scopes[scopeKey]
            ?.messagesByUniqueId
            ?.get(messageUniqueId)
            ?: MessageCardAuthorityLookup(loadState = BusinessCardAuthorityLoadState.Unknown)
    }

    fun putMessageAuthority(
        scopeKey: String,
        messageUniqueId: String,
        businessState: String,
        version: Long = 0L,
        statusText: String = "",
    ) {
        // A blank state counts as a failed load and is never stored as Ready.
        if (businessState.isBlank()) {
            markMessageError(scopeKey, messageUniqueId)
            return
        }
        updateMessage(scopeKey, messageUniqueId) { current ->
            val currentVersion = current.version
            // An older positive version cannot replace a Ready entry; an equal version, or zero on
            // either side, always overwrites it. Example: with Ready v5 stored, v3 is dropped,
            // while v5, v7 or v0 replaces it.
            if (current.loadState == BusinessCardAuthorityLoadState.Ready &&
                currentVersion > 0L &&
                version > 0L &&
                currentVersion > version
            ) {
                current
            } else {
                MessageCardAuthorityLookup(
                    loadState = BusinessCardAuthorityLoadState.Ready,
                    businessState = businessState,
                    statusText = statusText,
                    version = version,
                )
            }
        }
    }

    fun markMessageError(scopeKey: String, messageUniqueId: String) {
        updateMessage(scopeKey, messageUniqueId) { current ->
            if (current.loadState == BusinessCardAuthorityLoadState.Ready) {
                current
            } else {
                current.copy(loadState = BusinessCardAuthorityLoadState.Error)
            }
        }
    }

    fun acquireScope(scopeKey: String, ownerKey: String) {
        if (scopeKey.isBlank() || ownerKey.isBlank()) return
        synchronized(lock) {
            // Owners form a set, so acquiring the same owner twice adds nothing, and one release
            // removes it.
            val owners = ownersByScope[scopeKey].orEmpty()
            ownersByScope = ownersByScope + (scopeKey to (owners + ownerKey))
        }
    }

    fun releaseOwner(ownerKey: String): Set<String> {
        if (ownerKey.isBlank()) return emptySet()
        synchronized(lock) {
            val removedScopes = mutableSetOf<String>()
            // Removes the owner from every scope in one pass, drops scopes left with no owners
            // from both maps and returns them. Example: with A held by {x,y} and B by {x},
            // releaseOwner(x) keeps A with {y}, drops B and returns {B}.
            val nextOwners = ownersByScope.mapNotNull { (scopeKey, owners) ->
                val remaining = owners - ownerKey
                if (remaining.isEmpty()) {
                    removedScopes += scopeKey
                    null
                } else {
                    scopeKey to remaining
                }
            }.toMap()
            ownersByScope = nextOwners
            removedScopes.forEach { scopeKey -> scopes = scopes - scopeKey }
            return removedScopes
        }
    }

    fun clearScope(scopeKey: String) {
        if (scopeKey.isBlank()) return
        synchronized(lock) {
            // Drops only the stored messages; owners registered for this scope stay in place.
            scopes = scopes - scopeKey
        }
    }

    fun clearAllForTest() {
        synchronized(lock) {
            scopes = emptyMap()
            ownersByScope = emptyMap()
        }
    }

    private fun updateScope(
        scopeKey: String,
        transform: (ScopeSnapshot) -> ScopeSnapshot,
    ) {
        if (scopeKey.isBlank()) return
        synchronized(lock) {
            // A missing scope starts empty, so the first write creates it whether or not any owner
            // has acquired it.
            val current = scopes[scopeKey] ?: ScopeSnapshot()
            scopes = scopes + (scopeKey to transform(current))
        }
    }

    private fun updateMessage(
        scopeKey: String,
        messageUniqueId: String,
        transform: (MessageCardAuthorityLookup) -> MessageCardAuthorityLookup,
    ) {
        // Writes with blank keys are dropped without trace, and later reads for them answer
        // Unknown.
        if (scopeKey.isBlank() || messageUniqueId.isBlank()) return
        updateScope(scopeKey) { scope ->
            val current = scope.messagesByUniqueId[messageUniqueId]
                ?: MessageCardAuthorityLookup(loadState = BusinessCardAuthorityLoadState.Unknown)
            scope.copy(
                messagesByUniqueId = scope.messagesByUniqueId + (messageUniqueId to transform(current)),
            )
        }
    }
}
