/*
 * Stand-in for Facebook's sign-in result (see LoginManager in this folder).
 */
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
