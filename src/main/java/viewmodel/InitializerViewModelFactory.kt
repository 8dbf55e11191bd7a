/*
 * A ViewModelProvider.Factory that builds view models from initializers matched by class. It works
 * only through the create overload that takes CreationExtras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

public class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * This overload always throws, so callers must supply CreationExtras.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // the last initializer registered for the class wins
        var viewModel: T? = null
        for (initializer in initializers) {
            // Matching uses exact class equality, so an initializer for a superclass or subclass
            // is ignored.
            if (initializer.clazz == modelClass) {
                // If the initializer returns something that is not a T, as? yields null. A later
                // match can still set a value.
                viewModel = initializer.initializer(extras) as? T
            }
        }

        // If no initializer matches, or the last match gave a value that is not a T, the call
        // throws.
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
