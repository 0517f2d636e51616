package com.fenranex.mexicodating.views.conversation.conversation

import io.reactivex.functions.Consumer

/**
 * No-Op Error consumer
 */
object IgnoreErrorConsumer2 : Consumer<Throwable> {

    /**
     * Errors are swallowed: a failure leaves no log and gets no retry.
     */
    override fun accept(e: Throwable?) {
        ignoreError(e)
    }

    /**
     * Noop
     */
    private fun ignoreError(e: Throwable?) = Unit
}
