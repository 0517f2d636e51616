package com.fenranex.mexicodating.interfaces

import com.parse.ParseException

/**
 * Ends an operation: a null exception means success.
 */
interface SuccessCallback {
    fun success(e: ParseException?)
}
