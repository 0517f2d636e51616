package com.fenranex.mexicodating.views.user.login.email

import com.fenranex.mexicodating.base.BaseActivity

/**
 * Login with email, opened from the login screen's options.
 */
class EmailLoginActivity : BaseActivity()
