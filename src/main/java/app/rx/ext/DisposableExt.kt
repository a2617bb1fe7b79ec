/*
 * Extension adding a disposable to this CompositeDisposable, which disposes it with the rest.
 */
package app.rx.ext

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}
