/*
 * Wraps a string-keyed map; requestValues returns the entries whose values are not null.
 */
package com.solnevan.talent.core.network

class OpaqueObject(val values: Map<String, Any?>) {
    fun requestValues(): Map<String, Any> = values.mapNotNull { (key, value) ->
        value?.let { key to it }
    }.toMap()
}
