/*
 * Resolves a JSON-backed chat message into a business card envelope and caches the work. The
 * message type's object name is read once per class from its MessageTag annotation. The parsed
 * card is kept per message instance and is reparsed only when that message's raw JSON or the
 * requested object name differs from the cached entry.
 */
package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardEnvelope
import com.solnevan.talent.domain.common.im.card.BusinessCardRegistry
import io.rong.imlib.MessageTag
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val jsonMessageObjectNameCache = ConcurrentHashMap<Class<*>, String>()

/**
 * The weak keys let entries disappear once a message is no longer referenced. WeakHashMap is not
 * thread-safe, so every read and write below happens inside synchronized on this map.
 */
private val resolvedBusinessCardCache = WeakHashMap<JsonMessageContent, ResolvedBusinessCard>()

fun JsonMessageContent.cachedObjectName(): String = jsonMessageObjectNameCache.getOrPut(javaClass) {
    // A class without a MessageTag annotation caches an empty object name.
    javaClass.getAnnotation(MessageTag::class.java)?.value.orEmpty()
}

// Reuses the parsed card while the message's raw JSON and object name are unchanged.
fun JsonMessageContent.resolveBusinessCard(
    objectName: String = cachedObjectName()
): BusinessCardEnvelope = synchronized(resolvedBusinessCardCache) {
    val cached = resolvedBusinessCardCache[this]
    // Both values are compared because a message instance can be reused with new raw JSON or
    // resolved under a different object name.
    if (cached != null && cached.rawJson == rawJson && cached.objectName == objectName) {
        cached.card
    } else {
        BusinessCardRegistry.from(raw = rawJson, objectName = objectName).also { parsed ->
            resolvedBusinessCardCache[this] = ResolvedBusinessCard(
                rawJson = rawJson,
                objectName = objectName,
                card = parsed
            )
        }
    }
}
