package app.rx.ext

import io.reactivex.Completable
import io.reactivex.disposables.Disposable

/**
 * Subscribes a stream with its callbacks and hands back the subscription for a CompositeDisposable.
 */
object RxSubscribeHelper {

    fun subscribeForCompletion(
        completable: Completable,
        onError: (Throwable) -> Unit,
        onComplete: () -> Unit
    ): Disposable = completable.subscribe(onComplete, onError)
}
