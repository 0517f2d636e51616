package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.inlines.toSingle
import com.fenranex.mexicodating.models.NormalConversation
import com.fenranex.mexicodating.models.room.RoomConversation
import io.reactivex.Single

/**
 * Maps a conversation to its update in the local database
 */
object UpdateConversationMapper {

    /**
     * Updates the conversation in the local database
     */
    fun updateConversation(normalConversation: NormalConversation): Single<Boolean> =
            RoomConversation.updateConversation(normalConversation).toSingle()
}
