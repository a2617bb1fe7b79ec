/*
 * Holds stored composable lambdas, each grouped under an object named for one UI component and
 * each drawing that component once with fixed sample arguments. No state is shared between the
 * objects, and nothing here needs calls in any set order. Timestamps in the offer samples come
 * from the clock at the moment each lambda body runs, and the string and drawable arguments are
 * loaded from the app resources.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.CurrencyEnum
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.ProductTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation
import ch.bls.vbe.domain.model.vbe.shop.TravellerTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TripTypeCode
import ch.bls.vbe.domain.model.vbe.shop.offer.Station
import ch.bls.vbe.domain.model.vbe.shop.offer.response.RouteOffer
import j1.h_2
import app.weight.x0_2
import app.weight.z0_2
import org.joda.time.LocalDateTime
import u0.a_2
import v0.t_2

object `ComposableSingletons$BlsAppBarKt` {
  /**
   * The body is empty, so calling this lambda emits no UI on any receiver.
   */
  internal val lambda_1: @Composable x0_2.() -> Unit = @Composable { }
}

object `ComposableSingletons$ButtonFooterKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    ButtonFooter(
      buttonText = "Button",
    )
  }
}

object `ComposableSingletons$EmptyStateKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // The text comes from a string resource, so what is shown follows the active locale.
    EmptyState(
      icon = t_2.a(a_2.a_3.a),
      text = stringResource(id = R.string.dalriren_overview_empty_text),
      visible = true,
    )
  }
}

object `ComposableSingletons$ErrorStateKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    ErrorState()
  }
}

object `ComposableSingletons$OfferListKt` {
  /**
   * All five offers get timestamps from LocalDateTime.now() each time this body runs: one at that
   * moment, one 20 minutes later and one an hour later. A recomposition therefore rebuilds the
   * list with shifted times.
   */
  internal val lambda_1: @Composable () -> Unit = @Composable {
    OfferList(
      modifier = z0_2.C(z0_2.n(h_2.k, 0.0f, 1, null), null, false, 3, null),
      // Five sample offers whose ids are their list positions
      offers = List(5) { index ->
        RouteOffer(
          index.toString(),
          LocalDateTime.now().plusMinutes(20),
          1,
          "Libero Monatsabo 8 Zonen",
          LocalDateTime.now(),
          LocalDateTime.now().plusHours(1),
          Price(22000, CurrencyEnum.CHF),
          false,
          TravellerInformation(TravellerTypeCode.PERSON, ReductionCode.HTA, ClassTypeCode.KLASSE_2),
          null,
          null,
          null,
          ProductTypeCode.ABONNEMENT,
          Station(1, "Bern"),
          Station(2, "Thun"),
          emptyList(),
          TripTypeCode.EINFACH,
        )
      },
      showSaverOffer = false,
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // This builds the same offer data as each list entry above, but with the fixed id "123", and
    // draws a single card.
    val routeOffer = RouteOffer(
      "123",
      LocalDateTime.now().plusMinutes(20),
      1,
      "Libero Monatsabo 8 Zonen",
      LocalDateTime.now(),
      LocalDateTime.now().plusHours(1),
      Price(22000, CurrencyEnum.CHF),
      false,
      TravellerInformation(TravellerTypeCode.PERSON, ReductionCode.HTA, ClassTypeCode.KLASSE_2),
      null,
      null,
      null,
      ProductTypeCode.ABONNEMENT,
      Station(1, "Bern"),
      Station(2, "Thun"),
      emptyList(),
      TripTypeCode.EINFACH,
    )
    // The pair isSelected = true with isEnabled = false shows a card that is selected yet
    // disabled.
    OfferCard(
      routeOffer = routeOffer,
      isSelected = true,
      isEnabled = false,
    )
  }

  internal val lambda_3: @Composable () -> Unit = @Composable {
    OfferCardInfoBox(
      text = stringResource(id = R.string.schedule_offer_saver_ticket_explanation),
    )
  }
}

object `ComposableSingletons$SelectorKt` {
  /**
   * The selected value is a constant and every onClick is empty, so tapping never changes the
   * choice. Index 0 picks "1.Klasse".
   */
  internal val lambda_1: @Composable () -> Unit = @Composable {
    Selector(
      modifier = z0_2.n(h_2.k, 0.0f, 1, null),
      items = listOf(SelectorItem(text = "1.Klasse", icon = null, onClick = {}),SelectorItem(text = "2.Klasse", icon = null, onClick = {})),
      selected = 0,
    )
  }

  /**
   * Index 0 here picks "Retour", the first of the two items.
   */
  internal val lambda_2: @Composable () -> Unit = @Composable {
    Selector(
      modifier = z0_2.n(h_2.k, 0.0f, 1, null),
      items = listOf(SelectorItem(text = "Retour", icon = null, onClick = {}),SelectorItem(text = "Einfach", icon = null, onClick = {})),
      selected = 0,
    )
  }

  /**
   * This is the only selector sample with icons, each loaded from a drawable resource. Index 0
   * picks "Person".
   */
  internal val lambda_3: @Composable () -> Unit = @Composable {
    Selector(
      modifier = z0_2.n(h_2.k, 0.0f, 1, null),
      items = listOf(SelectorItem(text = "Person", icon = painterResource(id = R.drawable.ic_person_blue),
          onClick = {}),SelectorItem(text = "Hund", icon = painterResource(id = R.drawable.ic_dog_blue), onClick =
          {}),SelectorItem(text = "Velo", icon = painterResource(id = R.drawable.ic_bike_blue), onClick = {})),
      selected = 0,
    )
  }
}

object `ComposableSingletons$SuccessMessageKt` {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    // With success = true, the header text from resources is passed as the message.
    SuccessMessage(
      success = true,
      text = stringResource(id = R.string.ticketlist_new_ticket_header_text),
    )
  }
}
