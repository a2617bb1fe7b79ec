/*
 * Wraps a nullable token template string in a Java-serializable response.
 */
package ch.bls.vbe.domain.model.checkin

import java.io.Serializable

data class TokenTemplateResponse(val tokenTemplate: String?) : Serializable
