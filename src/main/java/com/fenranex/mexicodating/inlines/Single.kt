package com.fenranex.mexicodating.inlines

import io.reactivex.Single

/** This value as a Single of it */
inline fun <T : Any> T.toSingle(): Single<T> = Single.just(this)
