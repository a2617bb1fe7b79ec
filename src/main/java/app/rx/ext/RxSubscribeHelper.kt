/*
 * Subscribes RxJava streams with an error callback plus a completion, result or item callback,
 * returning the Disposable so callers can cancel or collect it.
 */
package app.rx.ext

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes a stream with its callbacks and hands back the subscription for a CompositeDisposable.
 */
object RxSubscribeHelper {

    /**
     * Callbacks arrive error-first, but RxJava takes the success callback first, so the order is
     * swapped here and below.
     */
    fun subscribeForCompletion(
        completable: Completable,
        onError: (Throwable) -> Unit,
        onComplete: () -> Unit
    ): Disposable = completable.subscribe(onComplete, onError)

    fun <T : Any> subscribeForResult(
        single: Single<T>,
        onError: (Throwable) -> Unit,
        onSuccess: (T) -> Unit
    ): Disposable = single.subscribe(onSuccess, onError)

    /**
     * onNext runs once per item until an error ends the stream; completion is not reported.
     */
    fun <T : Any> subscribeForUpdates(
        flowable: Flowable<T>,
        onError: (Throwable) -> Unit,
        onNext: (T) -> Unit
    ): Disposable = flowable.subscribe(onNext, onError)
}
