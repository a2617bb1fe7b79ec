/*
 * Names the two scheduler choices for flushing. AlarmManager is the default, and toString returns
 * the stored name.
 */
package com.zalririx.sdk.internal.domains.trackerclientoptions

enum class FlushingSchedulerType(private val schedulerName: String) {
    WorkManager("WorkManager"),
    AlarmManager("AlarmManager");

    companion object {
        fun getDefault(): FlushingSchedulerType = AlarmManager
    }

    override fun toString(): String = schedulerName
}
