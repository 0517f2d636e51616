package com.fenranex.mexicodating.models.room

/**
 * A message of a conversation in the local database.
 */
class RoomMessage
