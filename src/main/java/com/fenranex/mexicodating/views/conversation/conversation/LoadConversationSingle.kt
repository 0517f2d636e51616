/*
 * Fetches a conversation remotely, saves it locally, then rereads and converts the stored copy.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.base.cloud.ConversationController
import com.fenranex.mexicodating.models.NormalConversation
import com.fenranex.mexicodating.models.room.RoomConversation
import io.reactivex.Single

/**
 * Responsible for loading the conversation
 */
class LoadConversationSingle(private val conversationId: String) {

    /**
     * The update's Boolean result is discarded; the local reread by conversationId runs only after
     * the update succeeds.
     */
    fun loadConversation(): Single<NormalConversation> = ConversationController.findOne(conversationId)
        .flatMap(UpdateConversationMapper::updateConversation)
        .flatMap { RoomConversation.findSingleNotNull(conversationId) }
        .flatMap(ToNormalConversationMapper::toNormalSingle)
}
