package com.fenranex.mexicodating.models

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * The backend's row for a portal, found by its androidIdentifier.
 */
@ParseClassName("Portal")
class Portal : ParseObject()
