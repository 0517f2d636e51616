/*
 * Wraps a RoomConversation's conversion in a Single for use as a flatMap step; conversion runs
 * when called, before any subscription.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.models.NormalConversation
import com.fenranex.mexicodating.models.room.RoomConversation
import io.reactivex.Single

/**
 * Maps the RoomConversation to NormalConversation
 */
object ToNormalConversationMapper {

    fun toNormalSingle(roomConversation: RoomConversation): Single<NormalConversation> =
            Single.just(roomConversation.toNormalConversation())
}
