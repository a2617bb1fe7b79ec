/*
 * Marks whether a chosen time refers to departure or arrival.
 */
package ch.bls.vbe.features.schedule.travel

enum class DepartArriveSelector {
	Depart,
	Arrive
}
