package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.models.room.RoomMessage
import io.reactivex.functions.Consumer

/**
 * No-op Messages consumer
 */
object NoOpMessagesConsumer : Consumer<List<RoomMessage>> {

    /**
     * The list is discarded, and null or empty lists are treated the same.
     */
    override fun accept(t: List<RoomMessage>?) {
        ignoreMessages(t)
    }

    private fun ignoreMessages(ignored: List<RoomMessage>?) = Unit
}
