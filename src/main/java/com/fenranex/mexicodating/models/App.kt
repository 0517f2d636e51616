package com.fenranex.mexicodating.models

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * The backend's row for an app, found by its androidIdentifier.
 */
@ParseClassName("App")
class App : ParseObject()
