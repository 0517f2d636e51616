package com.fenranex.mexicodating.models.room.types

import java.util.Date

/**
 * Stores dates as millisecond timestamps in the local database.
 */
object DateType {

    @JvmStatic
    fun toTimestamp(date: Date?): Long? = date?.time

    @JvmStatic
    fun toDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
