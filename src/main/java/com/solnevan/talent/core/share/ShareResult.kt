/*
 * Outcome of a share attempt: success, cancelled, or failed.
 */
package com.solnevan.talent.core.share

enum class ShareResult { SUCCESS, CANCELLED, FAILED }
