package app.reason

import ch.bls.vbe.base.BaseFragment

/**
 * Base of the tracking-state overlay: a BaseFragment hosted in a Hilt activity. The overlay has no
 * injected fields; its view model comes from the activity's view model factory.
 */
abstract class StateReasonBaseFragment : BaseFragment()
