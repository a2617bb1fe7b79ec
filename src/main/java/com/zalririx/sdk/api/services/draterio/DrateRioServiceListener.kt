/*
 * Receives each DrateRio transition through one callback.
 */
package com.zalririx.sdk.api.services.draterio


interface DrateRioServiceListener {
    fun handleTransition(transition: DrateRioTransition)
}
