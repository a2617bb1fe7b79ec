/*
 * Tests ActiveTravellerProvider, TravellerSelector and DeleteDalriRenUseCase against an in-memory
 * SelectedTravellerStore. Selections are written through the selector and read through the
 * provider, and the stored selection time is set back directly to test the time limit. Deletions
 * go through a proxy service that either records the deleted id or fails. Trampoline schedulers
 * make each Completable run on the calling thread, so blockingAwait sees its result at once.
 */
package traveller

import app.rx.schedulers.SchedulerProvider
import app.service.CustomerAccountService2
import app.service.SelectedTravellerStore
import app.travellers.DeleteDalriRenUseCase
import ch.bls.vbe.domain.model.SelectedTraveller
import ch.bls.vbe.domain.model.customeraccount.profile.Gender
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import exception.ExceptionFactory
import exception.ExceptionWithCode
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.Date

/** The rules that decide whom the offers are for and what deleting a co-traveller does to that choice. */
class TravellerSelectionRulesTest {

    private class MemoryStore : SelectedTravellerStore {
        /**
         * A plain field, so tests can also backdate a selection by writing it directly.
         */
        var stored: SelectedTraveller? = null
        override fun getSelectedTraveller() = stored
        override fun setSelectedTraveller(traveller: SelectedTraveller?) {
            stored = traveller
        }
    }

    /**
     * Only id and first name differ between travellers.
     */
    private fun traveller(id: String, first: String) = TravellerProfile(id, first, "Muster", LocalDate(1990, 3, 5), "",
        Gender.FEMALE, listOf(ReductionCode.KEINE_ERMAESSIGUNGSKARTE), LocalDateTime.now(), LocalDateTime.now())

    private val main = traveller("idp-4711", "Anna")
    private val eva = traveller("VR-1", "Eva")
    private val max = traveller("VR-2", "Max")

    // The choice holds 20 minutes, then the offers are for the signed-in user again; no choice means the user.
    @Test
    fun aChoiceHoldsForTwentyMinutes() {
        val store = MemoryStore()
        val provider = ActiveTravellerProvider(store)
        // With nothing stored, the signed-in user that is passed in is returned.
        assertEquals(main, provider.getActiveTraveller(main))

        TravellerSelector(store).selectTraveller(eva)
        assertEquals(eva, provider.getActiveTraveller(main))

        // A selection made 19 minutes ago is still active; one made 21 minutes ago falls back to
        // the signed-in user.
        store.stored = SelectedTraveller(eva, Date(System.currentTimeMillis() - 19 * 60_000))
        assertEquals(eva, provider.getActiveTraveller(main))
        store.stored = SelectedTraveller(eva, Date(System.currentTimeMillis() - 21 * 60_000))
        assertEquals(main, provider.getActiveTraveller(main))

        TravellerSelector(store).selectTraveller(null)
        assertNull(store.stored)
    }

    private fun deleter(store: SelectedTravellerStore, deleted: MutableList<String>, fails: Boolean = false): DeleteDalriRenUseCase {
        // Any call other than deleteDalriRen fails the check; on success the id passed first is
        // recorded only when the Completable is subscribed.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CustomerAccountService2::class.java)) { _, method, args ->
            check(method.name == "deleteDalriRen") { "unexpected call ${method.name}" }
            if (fails) Completable.error(RuntimeException("backend down"))
            else Completable.fromAction { deleted += args[0] as String }
        } as CustomerAccountService2
        // Trampoline runs work on the calling thread, so no background thread is involved.
        val schedulers = object : SchedulerProvider {
            override fun io() = Schedulers.trampoline()
            override fun ui() = Schedulers.trampoline()
            override fun computation() = Schedulers.trampoline()
        }
        val errors = object : ExceptionFactory {
            // Every throwable maps to an exception with code 1.
            override fun create(throwable: Throwable): ExceptionWithCode = object : ExceptionWithCode() {
                override val code = 1
            }
        }
        return DeleteDalriRenUseCase(service, store, schedulers, errors)
    }

    // Deleting the chosen co-traveller drops the choice; deleting another one, or a failed delete, keeps it.
    @Test
    fun deletingTheChosenCoTravellerDropsTheChoice() {
        val store = MemoryStore()
        val deleted = mutableListOf<String>()
        TravellerSelector(store).selectTraveller(eva)

        // Deleting Max, who is not the chosen traveller, records "VR-2" and leaves Eva chosen.
        deleter(store, deleted).deleteDalriRen(max).blockingAwait()
        assertEquals(listOf("VR-2"), deleted)
        assertEquals(eva, store.stored!!.traveller)

        // onErrorComplete swallows the backend error so blockingAwait returns; the failed delete
        // keeps the choice.
        deleter(store, deleted, fails = true).deleteDalriRen(eva).onErrorComplete().blockingAwait()
        assertEquals(eva, store.stored!!.traveller)

        // Deleting Eva, the chosen traveller, succeeds and clears the stored choice.
        deleter(store, deleted).deleteDalriRen(eva).blockingAwait()
        assertEquals(listOf("VR-2", "VR-1"), deleted)
        assertNull(store.stored)
    }
}
