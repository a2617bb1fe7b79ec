/*
 * Builds and holds one Gson configured with the SDK's JSON adapters, and the helpers in
 * GsonExtensions and the Retrofit converter factory all read it, so network bodies and locally
 * written JSON share one mapping. Domain value types get their own adapter instances. Interface
 * types are bound to InterfaceAdapter with a concrete class. Each list of a domain type gets
 * ListOfNotNullTypeAdapter with its element class, apart from PaymentMethodId lists, which use
 * PaymentMethodIdListAdapter. Three enum factories from EnumFactory are added in the same builder
 * chain. Nothing here is mutable after creation: the builder runs once and only the finished Gson
 * is kept.
 */
package app.auth

import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.ImageId
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.StationRest
import com.zalririx.sdk.api.domains.Tag
import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.domains.invoice.InvoiceItem
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyLeg
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.pass.PassMeta
import com.zalririx.sdk.api.domains.pass.calsara.CkmNumber
import com.zalririx.sdk.api.domains.pass.calsara.CalsaRaTravelcard
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.pass.zone.Zone
import com.zalririx.sdk.api.domains.pass.zone.ZoneId
import com.zalririx.sdk.api.domains.pass.zone.ZoneRest
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import com.zalririx.sdk.api.domains.user.payment.BillingAccount
import com.zalririx.sdk.api.domains.user.payment.BillingAccountName
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodExpiry
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileName
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileRest
import com.zalririx.sdk.api.domains.user.payment.PaymentProvider
import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.services.authentication.RmvSmartToken
import com.zalririx.sdk.api.services.authentication.CalsaRaToken
import com.zalririx.sdk.api.services.http.ErrorResponse
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.Ticket
import com.zalririx.sdk.api.services.tracking.domain.TicketData
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.Traveller
import com.zalririx.sdk.api.services.tracking.domain.TravellerDraft
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.JourneyV3Rest
import com.zalririx.sdk.internal.adapters.json.AuthorizationStyleTypeAdapter
import com.zalririx.sdk.internal.adapters.json.BillingAccountNameAdapter
import com.zalririx.sdk.internal.adapters.json.ClientOptionsTypeAdapter
import com.zalririx.sdk.internal.adapters.json.ClockSourceTypeAdapter
import com.zalririx.sdk.internal.adapters.json.CommunityIdAdapter
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.CompatibilityTypeAdapter
import com.zalririx.sdk.internal.adapters.json.CoordinatesTypeAdapter
import com.zalririx.sdk.internal.adapters.json.DurationTypeAdapter
import com.zalririx.sdk.internal.adapters.json.EnumFactory
import com.zalririx.sdk.internal.adapters.json.ISO8601DateTypeAdapter
import com.zalririx.sdk.internal.adapters.json.ImageIdAdapter
import com.zalririx.sdk.internal.adapters.json.InstantTypeAdapter
import com.zalririx.sdk.internal.adapters.json.InterfaceAdapter
import com.zalririx.sdk.internal.adapters.json.InvoiceItemTypeAdapter
import com.zalririx.sdk.internal.adapters.json.JourneyLegTypeAdapter
import com.zalririx.sdk.internal.adapters.json.JourneyPassRestTypeAdapter
import com.zalririx.sdk.internal.adapters.json.ListOfNotNullTypeAdapter
import com.zalririx.sdk.internal.adapters.json.MoneyTypeAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentMethodDraftAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentMethodIdAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentMethodIdListAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentMethodTypeAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentProfileIdAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentProfileNameAdapter
import com.zalririx.sdk.internal.adapters.json.PaymentProviderTypeAdapter
import com.zalririx.sdk.internal.adapters.json.RmvSmartTokenAdapter
import com.zalririx.sdk.internal.adapters.json.TagAdapter
import com.zalririx.sdk.internal.adapters.json.TicketDataTypeAdapter
import com.zalririx.sdk.internal.adapters.json.TrackerClientOptionTypeAdapter
import com.zalririx.sdk.internal.adapters.json.TrackerIdAdapter
import com.zalririx.sdk.internal.adapters.json.TrackingEventTypeAdapter
import com.zalririx.sdk.internal.adapters.json.TransactionTypeAdapter
import com.zalririx.sdk.internal.adapters.json.TravellerTypeAdapter
import com.zalririx.sdk.internal.adapters.json.UserAuthenticationTokenAdapter
import com.zalririx.sdk.internal.adapters.json.UserClientOptionTypeAdapter
import com.zalririx.sdk.internal.adapters.json.pass.CkmNumberAdapter
import com.zalririx.sdk.internal.adapters.json.pass.PassInfoTypeAdapter
import com.zalririx.sdk.internal.adapters.json.pass.PassMetaTypeAdapter
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.adapters.json.pass.PassRestTypeAdapter
import com.zalririx.sdk.internal.adapters.json.pass.CalsaRaTokenAdapter
import com.zalririx.sdk.internal.adapters.json.pass.CalsaRaTravelcardRestTypeAdapter
import com.zalririx.sdk.internal.adapters.json.pass.TariffIdAdapter
import com.zalririx.sdk.internal.adapters.json.pass.ZoneIdIdAdapter
import com.zalririx.sdk.internal.domains.ClientOptions
import com.zalririx.sdk.internal.domains.ClockSource
import com.zalririx.sdk.internal.domains.CommunityRest
import com.zalririx.sdk.internal.domains.Coordinates
import com.zalririx.sdk.internal.domains.GeoJsonPointRest
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import com.zalririx.sdk.internal.domains.pass.tariff.TariffRest
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.domains.user.payment.BillingAccountRest
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodExpiryRest
import com.zalririx.sdk.internal.services.tracking.domain.TicketRest
import com.zalririx.sdk.internal.services.tracking.domain.TravellerRestTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import timesync.DeviceClock
import timesync.SystemDeviceClock

/**
 * Holds the single Gson for the process as a Kotlin object. Its only public member is the gson
 * field. Because createGson is private, callers reach the configured adapters only through that
 * field and cannot build a second instance with a different setup from here. Code that needs these
 * adapters, such as toJson, writeTo and gsonConverterFactory, reads GsonProvider.gson directly.
 */
object GsonProvider {
  /**
   * Built once, on first access to GsonProvider, because a Kotlin object's properties are set
   * during JVM class initialisation. That initialisation runs a single time even when several
   * threads touch the object at once, and a Gson instance can be shared across threads. Every
   * adapter instance created in createGson is therefore shared by all serialisation through this
   * field. If createGson throws, for example from an adapter constructor, class initialisation
   * fails with ExceptionInInitializerError. Later accesses then fail with NoClassDefFoundError
   * instead of retrying.
   */
  val gson: Gson = createGson()

  /**
   * Gson searches registered adapters with the latest registration first, so if a type were
   * registered twice, the later entry would win. The EnumFactory factories sit in that same
   * priority list. registerTypeAdapter with a Class or a TypeToken type matches that exact type
   * only, not subtypes. A field declared as TicketRest instead of Ticket, or as a Set instead of a
   * List, bypasses these adapters and falls back to Gson's defaults. A new domain type therefore
   * needs its own entry, and a new list element type needs both list tokens. PaymentMethodType is
   * registered only as a list element here, with no single-value adapter.
   */
  private fun createGson(): Gson {
    // Builds the shared Gson instance with the SDK's type adapters; each list type is
    // registered both as List<out T> and as MutableList<T>.
    return GsonBuilder()
        /////////////// domains
        .registerTypeAdapter(TicketData::class.java, TicketDataTypeAdapter())
        .registerTypeAdapter(
            object : TypeToken<List<TicketData?>?>() {}.type,
            ListOfNotNullTypeAdapter<TicketData>(TicketData::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<TicketData?>?>() {}.type,
            ListOfNotNullTypeAdapter<TicketData>(TicketData::class.java)
        )
        .registerTypeAdapter(
            Ticket::class.java,
            InterfaceAdapter(TicketRest::class.java)
        )
        .registerTypeAdapter(
            PassRest::class.java,
            PassRestTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PassRest?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassRest>(PassRest::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PassRest?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassRest>(PassRest::class.java)
        )
        .registerTypeAdapter(
            PassInfo::class.java,
            PassInfoTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PassInfo?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassInfo>(PassInfo::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PassInfo?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassInfo>(PassInfo::class.java)
        )
        .registerTypeAdapter(
            Traveller::class.java,
            TravellerRestTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<Traveller?>?>() {}.type,
            ListOfNotNullTypeAdapter<Traveller>(Traveller::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<Traveller?>?>() {}.type,
            ListOfNotNullTypeAdapter<Traveller>(Traveller::class.java)
        )
        .registerTypeAdapter(
            PassMeta::class.java,
            PassMetaTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PassMeta?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassMeta>(PassMeta::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PassMeta?>?>() {}.type,
            ListOfNotNullTypeAdapter<PassMeta>(PassMeta::class.java)
        )
        .registerTypeAdapter(
            Transaction::class.java,
            TransactionTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<Transaction?>?>() {}.type,
            ListOfNotNullTypeAdapter<Transaction>(Transaction::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<Transaction?>?>() {}.type,
            ListOfNotNullTypeAdapter<Transaction>(Transaction::class.java)
        )
        .registerTypeAdapter(
            ISO8601Date::class.java,
            ISO8601DateTypeAdapter()
        )
        .registerTypeAdapter(
            InvoiceItem::class.java,
            InvoiceItemTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<InvoiceItem?>?>() {}.type,
            ListOfNotNullTypeAdapter<InvoiceItem>(InvoiceItem::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<InvoiceItem?>?>() {}.type,
            ListOfNotNullTypeAdapter<InvoiceItem>(InvoiceItem::class.java)
        )
        .registerTypeAdapter(
            Money::class.java,
            MoneyTypeAdapter()
        )
        .registerTypeAdapter(CommunityId::class.java, CommunityIdAdapter())
        .registerTypeAdapter(TrackerId::class.java, TrackerIdAdapter())
        .registerTypeAdapter(
            TariffId::class.java,
            TariffIdAdapter()
        )
        .registerTypeAdapter(
            Tariff::class.java,
            InterfaceAdapter(TariffRest::class.java)
        )
        .registerTypeAdapter(CkmNumber::class.java, CkmNumberAdapter())
        .registerTypeAdapter(
            PaymentMethod::class.java,
            PaymentMethodTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PaymentMethod?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentMethod>(PaymentMethod::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PaymentMethod?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentMethod>(PaymentMethod::class.java)
        )
        .registerTypeAdapter(
            PaymentMethodExpiry::class.java,
            InterfaceAdapter(PaymentMethodExpiryRest::class.java)
        )
        .registerTypeAdapter(
            ErrorResponse::class.java,
            InterfaceAdapter(ErrorResponseImpl::class.java)
        )
        .registerTypeAdapter(Instant::class.java, InstantTypeAdapter())
        .registerTypeAdapter(Duration::class.java, DurationTypeAdapter())
        .registerTypeAdapter(
            TrackingEvent::class.java,
            TrackingEventTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<TrackingEvent?>?>() {}.type,
            ListOfNotNullTypeAdapter<TrackingEvent>(TrackingEvent::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<TrackingEvent?>?>() {}.type,
            ListOfNotNullTypeAdapter<TrackingEvent>(TrackingEvent::class.java)
        )
        .registerTypeAdapter(
            DeviceClock::class.java,
            InterfaceAdapter(SystemDeviceClock::class.java)
        )
        .registerTypeAdapter(ClientOptions::class.java, ClientOptionsTypeAdapter())
        .registerTypeAdapter(
            PaymentProvider::class.java,
            PaymentProviderTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PaymentProvider?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentProvider>(PaymentProvider::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PaymentProvider?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentProvider>(PaymentProvider::class.java)
        )
        .registerTypeAdapter(CompatibilityRest::class.java, CompatibilityTypeAdapter())
        .registerTypeAdapter(
            TrackerClientOption::class.java,
            TrackerClientOptionTypeAdapter()
        )
        .registerTypeAdapter(
            ClockSource::class.java,
            ClockSourceTypeAdapter()
        )
        .registerTypeAdapter(Coordinates::class.java, CoordinatesTypeAdapter())
        .registerTypeAdapter(
            PaymentProfileId::class.java,
            PaymentProfileIdAdapter()
        )
        .registerTypeAdapter(
            BillingAccountName::class.java,
            BillingAccountNameAdapter()
        )
        .registerTypeAdapter(
            PaymentProfileName::class.java,
            PaymentProfileNameAdapter()
        )
        .registerTypeAdapter(
            PaymentMethodDraft::class.java,
            PaymentMethodDraftAdapter()
        )
        .registerTypeAdapter(
            PaymentMethodId::class.java,
            PaymentMethodIdAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<PaymentMethodId?>?>() {}.type,
            PaymentMethodIdListAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PaymentMethodId?>?>() {}.type,
            PaymentMethodIdListAdapter()
        )
        .registerTypeAdapter(ImageId::class.java, ImageIdAdapter())
        .registerTypeAdapter(
            UserAuthorizationToken::class.java,
            UserAuthenticationTokenAdapter()
        )
        .registerTypeAdapter(
            RmvSmartToken::class.java,
            RmvSmartTokenAdapter()
        )
        .registerTypeAdapter(
            CalsaRaToken::class.java,
            CalsaRaTokenAdapter()
        )
        .registerTypeAdapter(Tag::class.java, TagAdapter())
        .registerTypeAdapter(
            PaymentProfile::class.java,
            InterfaceAdapter(PaymentProfileRest::class.java)
        )
        .registerTypeAdapter(
            BillingAccount::class.java,
            InterfaceAdapter(BillingAccountRest::class.java)
        )
        .registerTypeAdapter(
            UserClientOption::class.java,
            UserClientOptionTypeAdapter()
        )
        .registerTypeAdapter(
            JourneyLeg::class.java,
            JourneyLegTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<JourneyLeg?>?>() {}.type,
            ListOfNotNullTypeAdapter<JourneyLeg>(JourneyLeg::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<JourneyLeg?>?>() {}.type,
            ListOfNotNullTypeAdapter<JourneyLeg>(JourneyLeg::class.java)
        )
        .registerTypeAdapter(
            JourneyV3.Pass::class.java,
            JourneyPassRestTypeAdapter()
        )
        .registerTypeAdapter(
            object : TypeToken<List<JourneyV3.Pass?>?>() {}.type,
            ListOfNotNullTypeAdapter<JourneyV3.Pass>(JourneyV3.Pass::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<JourneyV3.Pass?>?>() {}.type,
            ListOfNotNullTypeAdapter<JourneyV3.Pass>(JourneyV3.Pass::class.java)
        )
        .registerTypeAdapterFactory(EnumFactory.createJourneyCheckoutReasonFactory())
        .registerTypeAdapterFactory(EnumFactory.createNonPTTransportTypeFactory())
        .registerTypeAdapterFactory(EnumFactory.createTransactionStatusFactory())
        .registerTypeAdapter(
            JourneyV3::class.java,
            InterfaceAdapter(JourneyV3Rest::class.java)
        )
        .registerTypeAdapter(AuthorizationStyle::class.java, AuthorizationStyleTypeAdapter())
        .registerTypeAdapter(
            Station::class.java,
            InterfaceAdapter(StationRest::class.java)
        )
        .registerTypeAdapter(
            GeoJsonPoint::class.java,
            InterfaceAdapter(GeoJsonPointRest::class.java)
        )
        .registerTypeAdapter(
            ZoneId::class.java,
            ZoneIdIdAdapter()
        )
        .registerTypeAdapter(
            Zone::class.java,
            InterfaceAdapter(ZoneRest::class.java)
        )
        .registerTypeAdapter(
            CalsaRaTravelcard::class.java,
            CalsaRaTravelcardRestTypeAdapter()
        )
        .registerTypeAdapter(
            Community::class.java,
            InterfaceAdapter(CommunityRest::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<List<PaymentMethodType?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentMethodType>(PaymentMethodType::class.java)
        )
        .registerTypeAdapter(
            object : TypeToken<MutableList<PaymentMethodType?>?>() {}.type,
            ListOfNotNullTypeAdapter<PaymentMethodType>(PaymentMethodType::class.java)
        )
        .registerTypeAdapter(TravellerDraft::class.java, TravellerTypeAdapter())
        .create()
  }
}
