/*
 * Writes a one-hour interview event to the system calendar through the content provider, keyed by
 * interview id. addOrUpdateEvent first tries to update the event id stored in private preferences.
 * Only when that update touches no row does it pick a writable calendar through
 * writableCalendarId, insert the event and store the new id. Any thrown exception, such as a
 * missing permission, turns into false; hasPermission lets callers check both calendar permissions
 * beforehand.
 */
package com.solnevan.talent.core.util

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import java.util.TimeZone

/**
 * 把面试写入系统日历。每场面试（按 interviewId）只对应一个日程：写过的再写时更新原日程，
 * 原日程已被删除时重新插入。日程 ID 记在本地 SharedPreferences。
 */
object InterviewCalendarHelper {
    private const val PREFS = "interview_calendar_events"
    /**
     * One hour in milliseconds, added to the start time to form DTEND.
     */
    private const val DURATION_MILLIS = 60 * 60 * 1000L

    fun hasPermission(context: Context): Boolean =
        listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** 写入成功返回 true；无可写日历、无权限或写入异常返回 false。日程时长一小时。 */
    fun addOrUpdateEvent(
        context: Context,
        interviewId: Int,
        title: String,
        description: String,
        startMillis: Long,
    ): Boolean = runCatching {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, startMillis + DURATION_MILLIS)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = interviewId.toString()
        val existing = prefs.getLong(key, -1L)
        // An update count of zero means the stored event no longer exists, so control falls
        // through to a fresh insert under the same key.
        if (existing > 0 &&
            resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, existing), values, null, null) > 0
        ) return@runCatching true
        val calendarId = writableCalendarId(resolver) ?: return@runCatching false
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return@runCatching false
        // Overwrites any stale id for this interview, so later calls update the new event.
        prefs.edit().putLong(key, ContentUris.parseId(uri)).apply()
        true
    }.getOrDefault(false)

    /** 优先主日历，否则第一个可写日历。 */
    private fun writableCalendarId(resolver: ContentResolver): Long? {
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY)
        val selection = "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?"
        // Only calendars at contributor access or higher are listed, since lower levels cannot
        // hold new events.
        val args = arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString())
        resolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
            var first: Long? = null
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // A primary calendar is returned at once; otherwise the first row seen is kept.
                // Null means no writable calendar was found or no cursor came back.
                if (cursor.getInt(1) == 1) return id
                if (first == null) first = id
            }
            return first
        }
        return null
    }
}
