/*
 * Empty RxJava Action, passed where a completion callback is required.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import io.reactivex.functions.Action

/**
 * No-Op action
 */
object NoOpAction : Action {

    override fun run() {
        // Noop
    }
}
