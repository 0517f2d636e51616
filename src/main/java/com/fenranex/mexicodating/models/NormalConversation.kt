package com.fenranex.mexicodating.models

import java.util.Date

/**
 * A conversation as the views use it.
 */
data class NormalConversation(val id: String, val lastMessage: String?, val lastMessageReadAt: Date?)
