package com.fenranex.mexicodating.listeners

import com.fenranex.mexicodating.base.cloud.ConversationController
import com.fenranex.mexicodating.models.room.RoomConversation
import com.fenranex.mexicodating.views.conversation.conversation.IgnoreErrorConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the local conversations in step with the backend.
 */
class NewMessageListener private constructor() {

    /** Fetches the current user's conversations and stores each locally */
    fun fetchFullConversations() {
        ConversationController.findAllOfCurrentUser()
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer { conversations ->
                conversations.forEach { RoomConversation.updateConversation(it) }
            }, IgnoreErrorConsumer)
    }

    companion object {
        private val instance = NewMessageListener()

        fun getInstance(): NewMessageListener = instance
    }
}
