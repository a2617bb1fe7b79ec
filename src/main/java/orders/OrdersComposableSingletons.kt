/*
 * Holds two composable lambdas built once as object properties, so each call site reuses the same
 * instance. Each lambda skips its body when the composer can skip and the change flags show
 * nothing changed. It wraps its work in trace events only while tracing is active and emits one
 * element: the first a label from the orders action string, the second an icon.
 */
package orders

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ch.bls.vbe.R

object OrdersComposableSingletons {
    /**
     * The same key is passed to traceEventStart, so trace records line up with this lambda;
     * changing one number without the other splits them.
     */
    val ordersActionLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1182555828,
        tracked = false,
        block = { composer: Composer, i: Int ->
            if ((i and 11) != 2 || !composer.skipping) {
                // The start here and the end below are each gated on their own isTraceInProgress
                // check, which keeps them paired while tracing stays on for the whole body.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1182555828,
                        i,
                        -1,
                        "ch.bls.vbe.features.profile.orders.ComposableSingletons\$OrdersFragmentKt.lambda-1.<anonymous> (OrdersFragment.kt:115)"
                    )
                }
                // Text with the orders action label, all other parameters left at their defaults
                t0.f3_2.c(
                    h2.f_2.a(
                        R.string.profile_main_action_orders,
                        composer,
                        0
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    65534
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Reached only when i and 11 equals 2 and the composer is skipping, for example i
                // = 2; with i = 3 the result is 3 and the body runs instead. Skipping keeps the
                // previously emitted content.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit

    /**
     * Second lambda with its own key; it follows the same skip and trace structure as the first
     * and differs only in the emitted call.
     */
    val ordersIconLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -962703274,
        tracked = false,
        block = { composer: Composer, i: Int ->
            if ((i and 11) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -962703274,
                        i,
                        -1,
                        "ch.bls.vbe.features.profile.orders.ComposableSingletons\$OrdersFragmentKt.lambda-2.<anonymous> (OrdersFragment.kt:119)"
                    )
                }
                // Icon without content description, modifier and tint
                t0.c1_2.b(
                    v0.b_2.a(u0.a_2.a.a()),
                    null,
                    null,
                    0L,
                    composer,
                    48,
                    12
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
