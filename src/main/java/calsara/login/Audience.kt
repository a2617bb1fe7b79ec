package calsara.login

/** The "aud" claim of a JWT: one or several client ids. */
data class Audience(val values: List<String>)
