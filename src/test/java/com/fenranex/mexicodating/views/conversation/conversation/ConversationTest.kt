/*
 * Tests the conversation queue DAO's ordering and removal, the scheduling of last-read updates,
 * loading a conversation from the backend into Room, and the small dialog and emitter helpers.
 * Room work is moved onto the io scheduler through the private get() extension and blocked on, so
 * each assertion sees completed writes.
 */
package com.fenranex.mexicodating.views.conversation.conversation

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import com.fenranex.mexicodating.AppTest
import com.fenranex.mexicodating.base.Application
import com.fenranex.mexicodating.models.NormalConversation
import com.fenranex.mexicodating.models.room.RoomConversation
import com.fenranex.mexicodating.models.room.RoomConversationQueue
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.jetbrains.anko.AndroidAlertBuilder
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConversationTest : AppTest() {

    private val database = Application.getInstance().database

    /**
     * Subscribes on io and blocks the test thread until the Single emits; if the Single errors,
     * blockingGet rethrows the error.
     */
    private fun <T : Any> Single<T>.get(): T = subscribeOn(Schedulers.io()).blockingGet()

    private fun queue() = database.conversationQueueDao().findSingle().get()

    @Test
    fun queueStoreKeepsRowsInCreatedAtOrder() {
        val dao = database.conversationQueueDao()
        val flowable = dao.findFlowable().subscribeOn(Schedulers.io()).test()
        var live: List<RoomConversationQueue>? = null
        dao.findLive().observeForever { live = it }
        Single.fromCallable {
            // Inserted out of order and with a null date: c0 has 2000, c1 has null and c2 has
            // 1000, so the expected order is c1, c2, c0, with null first. Status is the index,
            // which makes it 1, 2, 0.
            listOf(Date(2000), null, Date(1000)).forEachIndexed { i, date ->
                dao.insert(RoomConversationQueue("c$i", 3, date, 0, i))
            }
        }.get()
        val rows = queue()
        assertEquals(listOf("c1", "c2", "c0"), rows.map { it.conversationId })
        assertEquals(listOf(null, Date(1000), Date(2000)), rows.map { it.createdAt })
        assertEquals(listOf(1, 2, 0), rows.map { it.status })
        // Every row must have type 3 and a positive id.
        assertTrue(rows.all { it.type == 3 && it.id > 0 })

        // The test expects four emissions in all, and only the last is checked for all three rows.
        flowable.awaitCount(4)
        assertEquals(3, flowable.values().last().size)
        // LiveData delivers on the main looper, so the live list is checked there until it holds
        // three rows.
        awaitOnMainLooper { live?.size == 3 }

        // rows[1] is c2, so c1 and c0 remain in order.
        Single.fromCallable { dao.remove(rows[1].id) }.get()
        assertEquals(listOf("c1", "c0"), queue().map { it.conversationId })
        Single.fromCallable { dao.removeAll() }.get()
        assertEquals(0, queue().size)
    }

    @Test
    fun scheduleLastReadUpdateQueuesOnePendingRow() {
        UpdateLastReadAtTask("conversation1").scheduleLastReadUpdate()
        // Scheduling is asynchronous, so the queue is polled until a row appears; single() then
        // requires exactly one row.
        awaitOnMainLooper { queue().isNotEmpty() }
        val row = queue().single()
        assertEquals("conversation1", row.conversationId)
        assertEquals(RoomConversationQueue.TYPE_UPDATE_LAST_MESSAGE_READ_AT, row.type)
        assertEquals(RoomConversationQueue.STATUS_PENDING, row.status)
    }

    @Test
    fun loadConversationStoresTheBackendsConversation() {
        val readAt = JSONObject().put("__type", "Date").put("iso", "2026-01-02T03:04:05.000Z")
        val id = backend("POST", "classes/Conversation", JSONObject().put("lastMessage", "Hola").put("lastMessageReadAt", readAt))
            .getString("objectId")
        val expected = NormalConversation(id, "Hola", Date(1767323045000))
        // Loading returns the conversation and also stores it, so the Room lookup that follows
        // must give an equal value.
        assertEquals(expected, LoadConversationSingle(id).loadConversation().get())
        assertEquals(expected, RoomConversation.findSingleNotNull(id).get().toNormalConversation())

        // An unknown id must fail: success maps to false, and onErrorReturnItem turns the error
        // into true.
        assertTrue(LoadConversationSingle("unknown").loadConversation().map { false }.onErrorReturnItem(true).get())
        assertTrue(RoomConversation.findSingleNotNull("unknown").map { false }.onErrorReturnItem(true).get())
    }

    @Test
    fun dialogHelpersAndEmitter() {
        var actions = 0
        // Each button is clicked on a fresh dialog; the count must end at 1, so exactly one of the
        // two clicks runs the action.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            val builder = AndroidAlertBuilder(RuntimeEnvironment.getApplication())
            ConfirmDialogBuilder { actions++ }.buildDialog(builder)
            val dialog: AlertDialog = builder.show()
            dialog.getButton(button).performClick()
            // Runs anything the click posted to the main looper before the next round.
            shadowOf(dialog.context.mainLooper).idle()
        }
        assertEquals(1, actions)

        @Suppress("DEPRECATION")
        val progress = ProgressDialog(RuntimeEnvironment.getApplication()).apply { show() }
        DismissDialogRunnable(progress).run()
        assertFalse(progress.isShowing)

        // Single.create hands its emitter to the consumer, which must turn the RoomConversation
        // into an equal NormalConversation.
        val conversation = Single.create<NormalConversation> {
            EmitConversationConsumer(it).accept(RoomConversation("c1", "Hola", null))
        }.blockingGet()
        assertEquals(NormalConversation("c1", "Hola", null), conversation)
    }
}
