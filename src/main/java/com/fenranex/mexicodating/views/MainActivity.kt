package com.fenranex.mexicodating.views

import com.fenranex.mexicodating.base.BaseActivity

/**
 * The app's home screen, opened after login.
 */
class MainActivity : BaseActivity()
