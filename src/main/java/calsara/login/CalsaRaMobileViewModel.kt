/*
 * Keeps customer data as LiveData for the UI and mirrors every value that the data source's flow
 * emits. A non-immediate update request only clears the data. An immediate one asks the update
 * scheduler to run. If no update starts and no virtual card id is known yet, it fills the data
 * from the stored security element.
 */
package calsara.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CalsaRaMobileViewModel(
    private val customerData: MutableLiveData<CustomerData> = MutableLiveData(),
    private val customerDataSource: CustomerDataSource = CustomerDataSource()
) : ViewModel() {
    init {
        // Collection runs until viewModelScope is cancelled, which happens when the view model is
        // cleared.
        viewModelScope.launch {
            customerDataSource.currentCustomerData.collect { data ->
                customerData.value = data
            }
        }
    }

    /**
     * Returns the mutable holder itself, so callers can also write to it.
     */
    fun getCustomerData(): MutableLiveData<CustomerData> {
        return customerData
    }

    internal fun immediateCalsaRaUpdate(
        context: Context,
        forceUpdate: Boolean,
        immediate: Boolean = true
    ) {
        if (!immediate) {
            viewModelScope.launch {
                // Reset to empty customer data
                customerData.value = CustomerData()
            }
            return
        }

        val storedMobileSecurityElement =
            CalsaRaMobileManager.instance.getStoredSecurityElement()

        val isUpdating = UpdateNowScheduler.updateIfRequired(
            context,
            CalsaRaMobileTaskManager.getSettings(),
            storedMobileSecurityElement,
            isForceRefresh = forceUpdate
        )

        if (!isUpdating && null == customerData.value?.virtualCardId) {
            // No update running and no card known yet: build the data from the stored element
            viewModelScope.launch {
                customerData.value =
                    customerDataSource.buildCustomerData(
                        storedMobileSecurityElement
                    )
            }
        }
    }
}
