package com.fenranex.mexicodating.models.room

import com.fenranex.mexicodating.base.Application
import io.reactivex.Completable
import java.util.Date

/**
 * A pending change of a conversation, kept in conversations_queue until it is sent.
 */
class RoomConversationQueue(
    val conversationId: String?,
    val type: Int,
    val createdAt: Date?,
    val id: Int,
    val status: Int
) {
    companion object {
        const val TYPE_UPDATE_LAST_MESSAGE_READ_AT = 1
        const val STATUS_PENDING = 0

        /** Queues an update of the conversation's last message read time */
        fun createUpdateLastMessageReadAt(conversationId: String): Completable = Completable.fromAction {
            Application.getInstance().database.conversationQueueDao().insert(
                RoomConversationQueue(conversationId, TYPE_UPDATE_LAST_MESSAGE_READ_AT, Date(), 0, STATUS_PENDING)
            )
        }
    }
}
