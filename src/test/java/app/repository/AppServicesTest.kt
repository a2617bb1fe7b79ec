package app.repository

import android.app.Activity
import app.contact.ContactSenderImpl
import app.customeraccount.usecase.ClearSettingsUseCase
import app.customeraccount.usecase.GetSettingFlagUseCase
import app.infomessage.InfoMessageRepositoryImpl
import app.review.InAppReviewStore
import app.subscription.storage.SubscriptionStorageImpl
import app.subscription2.RemoteSubscriptionSource
import app.usecase.ContactRequestSender
import app.usecase.InAppReviewPrompter
import app.usecase.NotificationDismisser
import app.usecase.NotificationProvider
import app.usecase.VersionChecker
import app.customeraccount.api.CustomerAccountApiImpl
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.domain.model.vbe.contact.ContactRequest
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import exception.ExceptionWithCode
import notify.storage.SharedPrefsNotificationStore
import org.joda.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.SharedPrefsClassTypeStore

/** Version check, info messages, review prompt, settings, contact form. */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendFixture(context)

    @Before
    fun setUp() = backend.signIn()

    @After
    fun tearDown() = backend.close()

    /** This app version is still supported. */
    @Test
    fun versionCheck() {
        VersionChecker(VersionCheckRepository(app.versioncheck.VersionCheckRepositoryImpl(backend.service())), backend.schedulers, backend.errors)
            .checkVersion().blockingAwait()
    }

    /** Current info messages become schedule cards; a dismissed one stays away, a sticky one stays. */
    @Test
    fun infoMessagesAndDismissing() {
        val dismissed = NotificationIdRepository(SharedPrefsNotificationStore(context, backend.gson))
        val provider = NotificationProvider(
            AnnouncementRepository(InfoMessageRepositoryImpl(backend.service())),
            SubscriptionRepositoryImpl(RemoteSubscriptionSource(backend.service(), backend.gson), SubscriptionStorageImpl(context, backend.gson)),
            CustomerAccountRepositoryImpl(CustomerAccountApiImpl(backend.service()), LocalCustomerAccountDataSourceImpl(context, backend.gson)),
            dismissed, backend.schedulers)
        val cards = provider.getNotifications().blockingGet().filterIsInstance<Notification.Information>()
        assertEquals(listOf(1, 4), cards.map { it.infoMessage.id })

        // Message 4 is shown always (sticky): dismissing it has no effect.
        cards.forEach { NotificationDismisser(dismissed).dismissNotification(it) }
        val left = provider.getNotifications().blockingGet().filterIsInstance<Notification.Information>()
        assertEquals(listOf(4), left.map { it.infoMessage.id })
    }

    /** The contact form is sent; an empty name is refused by the backend. */
    @Test
    fun contactFormAndEmptyField() {
        val sender = ContactRequestSender(ContactRepository(ContactSenderImpl(backend.service())), backend.schedulers, backend.errors)
        val request = ContactRequest("frau", "Anna", "Muster", "anna.muster@example.ch", null, "Wo finde ich mein Billett?",
            "auskunft", "Billett", true)
        sender.sendContactRequest(request).blockingAwait()

        sender.sendContactRequest(request.copy(firstName = "")).test()
            .assertError { it is ExceptionWithCode && it.code == 400 }
    }

    /** Class type and the DrateRio switch are kept; clearing turns the flag off. */
    @Test
    fun settings() {
        val settings = ClassTypeSettingsRepository(SharedPrefsClassTypeStore(context, backend.gson))
        settings.saveClassType(ClassTypeCode.KLASSE_1)
        settings.setSecondClass(true)
        assertEquals(ClassTypeCode.KLASSE_1, settings.getClassType())
        assertTrue(settings.isSecondClass())
        assertTrue(GetSettingFlagUseCase(settings).isEnabled())
        ClearSettingsUseCase(settings).clear()
        assertFalse(GetSettingFlagUseCase(settings).isEnabled())
    }

    /** The sessions are counted from one to the next: the third starts a new prompt cycle and asks for a review; the next one does not. */
    @Test
    fun reviewPromptState() {
        val store = LocalDataRepository(InAppReviewStore(context, object : ActivityProvider {
            override fun getActivity(): Activity? = null
        }))
        val prompter = InAppReviewPrompter(store)
        prompter.onSessionStarted()
        prompter.onSessionStarted()
        assertEquals(2, store.promptCount)
        assertEquals(0, store.dismissCount)
        prompter.onSessionStarted()
        assertEquals(0, store.promptCount)
        assertEquals(1, store.dismissCount)
        assertTrue(store.lastPrompt.isAfter(LocalDateTime.now().minusMinutes(1)))

        prompter.onSessionStarted()
        assertEquals(1, store.promptCount)
    }

    /** A week after a prompt, the third session of the new cycle asks again: the next cycle starts. */
    @Test
    fun reviewPromptAgainAfterAWeek() {
        val store = LocalDataRepository(InAppReviewStore(context, object : ActivityProvider {
            override fun getActivity(): Activity? = null
        }))
        val prompter = InAppReviewPrompter(store)
        repeat(3) { prompter.onSessionStarted() }
        assertEquals(1, store.dismissCount)
        store.lastPrompt = LocalDateTime.now().minusDays(8)
        repeat(3) { prompter.onSessionStarted() }
        assertEquals(2, store.dismissCount)
        assertEquals(0, store.promptCount)
    }
}
