package com.fenranex.mexicodating.views.conversation.conversation

import io.reactivex.functions.Consumer

/**
 * No-Op Error consumer
 */
object IgnoreErrorConsumer : Consumer<Throwable> {

    /**
     * Passing this to subscribe keeps RxJava from routing the error to its global handler.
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
