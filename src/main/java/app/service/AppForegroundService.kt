package app.service

import io.reactivex.Observable

interface AppForegroundService {

    /**
     * Emits Unit, so each item signals only the event itself.
     */
    fun observeForeground(): Observable<Unit>

}
