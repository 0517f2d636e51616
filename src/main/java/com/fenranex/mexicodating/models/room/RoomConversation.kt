package com.fenranex.mexicodating.models.room

import com.fenranex.mexicodating.base.Application
import com.fenranex.mexicodating.models.NormalConversation
import io.reactivex.Single
import java.util.Date

/**
 * A conversation in the local conversations table.
 */
class RoomConversation(val id: String, val lastMessage: String?, val lastMessageReadAt: Date?) {

    fun toNormalConversation() = NormalConversation(id, lastMessage, lastMessageReadAt)

    companion object {
        private val dao: RoomConversationDao
            get() = Application.getInstance().database.conversationDao()

        /** Stores the conversation, replacing the row of the same id */
        fun updateConversation(conversation: NormalConversation): Boolean =
            dao.insert(RoomConversation(conversation.id, conversation.lastMessage, conversation.lastMessageReadAt)) > 0

        /** The stored conversation; errors when there is none */
        fun findSingleNotNull(id: String): Single<RoomConversation> = dao.findSingle(id)
    }
}
