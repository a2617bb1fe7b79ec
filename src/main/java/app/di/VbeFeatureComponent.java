/*
 * Fragment-level component type: one abstract class with an empty body that gathers every type
 * imported above, together with Hilt's fragment component, the fragment entry point of
 * DefaultViewModelFactories and the GeneratedComponent marker. Nothing is implemented here, so
 * each injection method stays abstract until a concrete subclass supplies it.
 * InfoMessageFragmentBase casts its generated component to InfoMessageDetailInjector and calls
 * injectInfoMessageDetailFragment, and that works only because the interface is in this list. A
 * fragment base that casts to a new injector therefore needs that interface added here as well, or
 * its cast throws ClassCastException when the fragment attaches.
 */
package app.di;

import ch.bls.vbe.features.zalririx.ticket.CheckInTicketFragmentInjector;
import ch.bls.vbe.features.mfk.detail.MfkDetailFragmentComponent;
import ch.bls.vbe.features.mfk.detail.dialog.DevalueConfirmationDialogComponent;
import ch.bls.vbe.features.onboarding.zalririx.ZalririxBradeTecFragmentComponent;
import ch.bls.vbe.features.onboarding.vbe.VbeBradeTecFragmentInjector;
import ch.bls.vbe.features.schedule.travel.TripsFragmentListener;
import ch.bls.vbe.features.ticket.TicketFragmentInjector;

import account.AccountInjector;

import agb.injection.AcceptAgbBottomSheetInjector;
import agb.injection.AgbFragmentInjector;

import app.zalririx.overlay.AuthenticationOverlayInjector;

import app.draterio.DrateRioFragmentInjector;

import app.checkin.CheckInFragmentInjector;

import app.dorroro.DorroRoOverlayInjector;

import app.checkoutpayment.CheckoutPaymentConfirmationInjector;

import contactform.ContactFormFragmentInjector;

import app.valrebex.details.DalriRenDetailsFragmentInjector;

import belrotor.CoTravelerSelectionInjector;

import draroto.ui.DraroToFragmentInjector;

import dagger.hilt.internal.GeneratedComponent;

import app.dialect.DialectFragmentInjector;

import onboarding.zalririx.ZalririxOnboardingDoneListener;

import zalririx.ZalririxLocationPermissionInjector;

import norletia.NorleTiaMethodInjector;

import app.onboarding.phone.ZalririxOnboardingPhoneInjector;

import app.infomessage2.InfoMessageDetailInjector;

import app.journeylist.JourneyDayFragmentInjector;

import app.journey.detail.JourneyDetailFragmentInjector;

import app.journey.support.JourneySupportBottomSheetInjector;

import ralrenex.RalreNexFragmentInjector;

import app.location.StationSearchInjector;

import solvizo.navigation.SolviZoFragmentInjector;

import app.mfk.typeselection.MfkTypeSelectionFragmentInjector;

import nearbystations.NearbyStationListInjector;

import offerlist.OfferListFragmentInjector;

import onboardingstep.OnboardingStepInjector;

import app.paymentsettings.PaymentFragmentInjector;

import app.profile2.ProfileFragmentInjector;

import profilesection.ProfileSectionInjector;

import promo.PromoInjector;

import app.schedule.ScheduleFragmentInjector;


import app.lanrimex.FragmentInjector;

import ui.settings.SettingsFragmentInjector;

import stationinfo.StationInfoInjector;

import app.stationlist.StationListFragmentInjector;

import app.reason.StateReasonOverlayInjector;

import subscriptiondetails.SubscriptionDetailsBottomSheetInjector;

import app.subscription3.SubscriptionOfferListFragmentInjector;

import app.renewal.SubscriptionRenewalInjector;

import app.subscription.navigation.SubscriptionTypeSelectionFragmentInjector;

import app.support.SupportFragmentInjector;

import calsara.CalsaRaInjector;

import swisspassactivation.CalsaRaActivationInjector;

import app.calsara.CalsaRaMobileCardInjector;

import eltatec.EltaTecRegistrationInjector;

import swisspassmobile.CalsaRaMobileInjector;

import app.calsara.login.CalsaRaMobileLoginInjector;

import selvodor.fragment.SelvoDorFragmentInjector;

import app.tickets.TicketsInjector;

import vallenex.ValleNexActivationInjector;

import app.tripdetails.TripDetailsBottomSheetInjector;

import app.userdetails.injection.UserDetailsFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt's FragmentComponent is written with its full package name so it cannot be confused with
 * app.di.FragmentComponent, the class of the same simple name in this package, which extends the
 * activity-retained component instead. The unqualified FragmentInjector is the one imported from
 * app.lanrimex.
 */
public abstract class VbeFeatureComponent implements PromoInjector, AcceptAgbBottomSheetInjector, AgbFragmentInjector, CheckoutPaymentConfirmationInjector, ContactFormFragmentInjector, DalriRenDetailsFragmentInjector, CoTravelerSelectionInjector, DraroToFragmentInjector, DrateRioFragmentInjector, CheckInFragmentInjector, JourneyDetailFragmentInjector, JourneySupportBottomSheetInjector, JourneyDayFragmentInjector, NearbyStationListInjector, AuthenticationOverlayInjector, DorroRoOverlayInjector, StateReasonOverlayInjector, CheckInTicketFragmentInjector, InfoMessageDetailInjector, MfkDetailFragmentComponent, DevalueConfirmationDialogComponent, RalreNexFragmentInjector, SolviZoFragmentInjector, MfkTypeSelectionFragmentInjector, FragmentInjector, ZalririxBradeTecFragmentComponent, ZalririxOnboardingDoneListener, ZalririxLocationPermissionInjector, NorleTiaMethodInjector, ZalririxOnboardingPhoneInjector, OnboardingStepInjector, VbeBradeTecFragmentInjector, DialectFragmentInjector, EltaTecRegistrationInjector, AccountInjector, ProfileFragmentInjector, ProfileSectionInjector, PaymentFragmentInjector, SettingsFragmentInjector, SupportFragmentInjector, UserDetailsFragmentInjector, OfferListFragmentInjector, ScheduleFragmentInjector, TripsFragmentListener, TripDetailsBottomSheetInjector, StationSearchInjector, StationListFragmentInjector, StationInfoInjector, CalsaRaMobileCardInjector, SubscriptionDetailsBottomSheetInjector, SubscriptionOfferListFragmentInjector, SubscriptionRenewalInjector, SubscriptionTypeSelectionFragmentInjector, CalsaRaInjector, CalsaRaActivationInjector, CalsaRaMobileInjector, CalsaRaMobileLoginInjector, ValleNexActivationInjector, TicketFragmentInjector, TicketsInjector, SelvoDorFragmentInjector, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
