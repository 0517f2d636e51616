package com.fenranex.mexicodating.base.cloud

import com.fenranex.mexicodating.models.NormalConversation
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import io.reactivex.Single

/**
 * Reads conversations from the backend's Conversation class.
 */
object ConversationController {

    /** The conversation with that id; fails when the backend does not know it */
    fun findOne(id: String): Single<NormalConversation> = Single.fromCallable {
        toNormalConversation(ParseQuery.getQuery<ParseObject>("Conversation").get(id))
    }

    /** The conversations whose users hold the current user */
    fun findAllOfCurrentUser(): Single<List<NormalConversation>> = Single.fromCallable {
        ParseQuery.getQuery<ParseObject>("Conversation")
            .whereEqualTo("users", ParseUser.getCurrentUser())
            .find()
            .map(::toNormalConversation)
    }

    private fun toNormalConversation(conversation: ParseObject) = NormalConversation(
        conversation.objectId,
        conversation.getString("lastMessage"),
        conversation.getDate("lastMessageReadAt")
    )
}
