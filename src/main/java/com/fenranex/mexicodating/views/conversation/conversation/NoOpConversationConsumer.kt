/*
 * Consumer that discards each NormalConversation it receives, null included, for subscriptions
 * that need only the upstream side effects.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.models.NormalConversation
import io.reactivex.functions.Consumer

/**
 * No-Op NormalConversation Consumer
 */
object NoOpConversationConsumer : Consumer<NormalConversation> {

    override fun accept(t: NormalConversation?) {
        ignoreConversation(t)
    }

    private fun ignoreConversation(ignored: NormalConversation?) = Unit
}
