/*
 * Holds one WebSocket to the LiveQuery server, shared through a singleton. forceConnect closes the
 * previous socket and opens a new one. Its first message, sent once the connection opens, is a
 * connect request carrying the app's Parse keys and the current user's session token. Incoming
 * messages, closes and errors are ignored.
 */
package com.fenranex.mexicodating.base

import com.fenranex.mexicodating.R
import com.parse.ParseUser
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import java.net.URI

/**
 * The realtime socket to the backend's LiveQuery server.
 */
class SocketDataSource private constructor() {

    var socket: WebSocketClient? = null
        private set

    /** Closes any open socket and connects a new one with the current user's session */
    fun forceConnect() {
        // The old socket is closed before its reference is overwritten below.
        socket?.close()
        val application = Application.getInstance()
        // With no logged-in user the token is null, and org.json's put then leaves that key out of
        // the request.
        val connect = JSONObject()
            .put("op", "connect")
            .put("applicationId", application.getString(R.string.parse_application_id))
            .put("clientKey", application.getString(R.string.parse_client_key))
            .put("sessionToken", ParseUser.getCurrentUser()?.sessionToken)
        socket = object : WebSocketClient(URI(application.getString(R.string.parse_live_query_url))) {
            // The connect request is sent from onOpen because send needs an open connection.
            override fun onOpen(handshakedata: ServerHandshake?) = send(connect.toString())
            override fun onMessage(message: String?) = Unit
            override fun onClose(code: Int, reason: String?, remote: Boolean) = Unit
            override fun onError(ex: Exception?) = Unit
        }.apply { connect() }
    }

    companion object {
        private val instance = SocketDataSource()

        fun getInstance(): SocketDataSource = instance
    }
}
