package com.fenranex.mexicodating.views.conversation.conversation

import com.fenranex.mexicodating.models.room.RoomConversationQueue
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Queues an update of the conversation's last message read time
 */
class UpdateLastReadAtTask(private val conversationId: String) {

    /**
     * Call this method to schedule the update
     */
    fun scheduleLastReadUpdate(): Disposable =
            RoomConversationQueue.createUpdateLastMessageReadAt(conversationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(NoOpAction, IgnoreErrorConsumer)
}
