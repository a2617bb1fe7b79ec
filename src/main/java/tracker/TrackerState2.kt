package tracker


/**
 * Where the journey tracker stands, as published to its state listeners (DrateRio, the position
 * monitor). Starting and Pending come before a tracker runs; Active and Suspended (tracking idle)
 * while one runs; Stopping, Stopped and Failed after it.
 */
internal sealed class TrackerState2 {
    object Idle : TrackerState2()
    object Disabled : TrackerState2()
    object Starting : TrackerState2()
    class Pending : TrackerState2()
    class Active(val settings: TrackerSettings) : TrackerState2()
    class Suspended : TrackerState2()
    class Stopping : TrackerState2()
    class Stopped : TrackerState2()
    class Failed : TrackerState2()

    override fun toString(): String = javaClass.simpleName
}
