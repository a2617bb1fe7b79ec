package com.zalririx.sdk.api.oidc


interface TokenValidationListener {
}
