/*
 * Declares the queue table's operations: insert, removal of one row by id or of all rows, and
 * reading the whole list as LiveData, as a one-shot Single or as a Flowable.
 */
package com.fenranex.mexicodating.models.room

import android.arch.lifecycle.LiveData
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The conversations_queue table, oldest row first.
 */
interface RoomConversationQueueDao {
    fun insert(conversationQueue: RoomConversationQueue)
    fun remove(id: Int)
    fun removeAll()
    fun findLive(): LiveData<List<RoomConversationQueue>>
    fun findSingle(): Single<List<RoomConversationQueue>>
    fun findFlowable(): Flowable<List<RoomConversationQueue>>
}
