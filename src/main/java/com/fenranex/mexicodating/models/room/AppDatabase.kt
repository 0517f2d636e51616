package com.fenranex.mexicodating.models.room

import android.arch.persistence.room.RoomDatabase

/**
 * The app's local database; Room builds its AppDatabase_Impl.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun conversationQueueDao(): RoomConversationQueueDao
    abstract fun conversationDao(): RoomConversationDao
}
