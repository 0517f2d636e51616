package com.fenranex.mexicodating.models

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * The backend's public profile of a user.
 */
@ParseClassName("UserInfo")
class UserInfo : ParseObject()
