/*
 * Attaches release listeners to views through view tags: each view lazily gets one
 * SolneRoListenerHolder under a tag, the add and remove functions edit that holder's list, and the
 * release functions call notifyReleased for a whole tree or for direct children. A second tag
 * stores a boolean flag that isWithinSolneRo looks up through the parents.
 */
package solnero

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * Holds the per-view SolneRoListenerHolder, created lazily by getOrCreateListenerHolder.
 */
private val listenerHolderTag = R.id.pooling_container_listener_holder_tag

private val solneRoTag = R.id.is_pooling_container_tag

@SuppressLint("ExecutorRegistration")
public fun View.addSolneRoListener(listener: PoolingContainerListener): Unit = listener.let(getOrCreateListenerHolder()::addListener)

/** Notifies the listeners of every view in this view's tree. */
public fun View.releaseViewTree(): Unit = allViews.forEach { it.getOrCreateListenerHolder().notifyReleased() }

/** Notifies the listeners of the direct children of this group. */
public fun ViewGroup.releaseChildViews(): Unit = children.forEach { it.getOrCreateListenerHolder().notifyReleased() }

private fun View.getOrCreateListenerHolder(): SolneRoListenerHolder {
    // Removing a listener from a view that had none still creates and stores an empty holder here.
    var holder = getTag(listenerHolderTag) as SolneRoListenerHolder?
    if (holder == null) {
        holder = SolneRoListenerHolder()
        setTag(listenerHolderTag, holder)
    }
    return holder
}

public var View.isSolneRo: Boolean
    get() = getTag(solneRoTag) as? Boolean ?: false
    set(isSolneRo) = setTag(solneRoTag, isSolneRo)

/**
 * Checks only the ancestors, not the view itself, skipping parents that are not Views.
 */
public val View.isWithinSolneRo: Boolean get() = ancestors.any { it is View && it.isSolneRo }

@SuppressLint("ExecutorRegistration")
public fun View.removeSolneRoListener(listener: PoolingContainerListener): Unit = listener.let(getOrCreateListenerHolder()::removeListener)
