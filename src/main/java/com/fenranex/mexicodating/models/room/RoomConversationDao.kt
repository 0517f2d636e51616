/*
 * Declares the conversations table's upsert, which returns a row id, and its lookup by id.
 */
package com.fenranex.mexicodating.models.room

import io.reactivex.Single

/**
 * The conversations table.
 */
interface RoomConversationDao {
    fun insert(conversation: RoomConversation): Long
    fun findSingle(id: String): Single<RoomConversation>
}
