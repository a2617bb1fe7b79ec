package draterio

/**
 * Subtypes of the DrateRio data events recorded on the tracker (the name goes on the wire).
 */
internal enum class DrateRioEventType {
    drateRioPerformed,
    drateRioPollReceived,
    drateRioAborted,
    drateRioPushReceived,
    drateRioScheduled,
    drateRioDiagnostics,
}
