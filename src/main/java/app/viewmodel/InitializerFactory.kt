/*
 * A ViewModelProvider.Factory that creates a view model by finding the requested class among its
 * entries and calling that entry's initializer with the creation extras. Matching uses exact class
 * equality, so an entry for a parent class does not serve a subclass.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class InitializerFactory(vararg initializers: InitializerEntry<*>) : ViewModelProvider.Factory {

    private val initializers: Array<out InitializerEntry<*>> = initializers

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null
        // Every initializer registered for the class runs; the last result is used
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer.invoke(extras) as? T
            }
        }

        // Thrown when no entry's class equals the requested one.
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
