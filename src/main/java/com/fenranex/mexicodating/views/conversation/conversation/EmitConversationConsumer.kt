/*
 * Bridges a Consumer callback to a Single: each RoomConversation it accepts is converted and
 * handed to the held emitter as the success value.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.models.NormalConversation
import com.fenranex.mexicodating.models.room.RoomConversation
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

/**
 * Emits the retrieved RoomConversation
 */
class EmitConversationConsumer(private val emitter: SingleEmitter<NormalConversation>) :
    Consumer<RoomConversation> {

    override fun accept(t: RoomConversation?) {
        onRoomConversation(t)
    }

    /**
     * Notifies the emitter
     */
    private fun onRoomConversation(roomConversation: RoomConversation?) {
        // A null conversation throws NullPointerException here, and the emitter receives nothing.
        emitter.onSuccess(roomConversation!!.toNormalConversation())
    }
}
