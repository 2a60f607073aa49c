/*
 * Lazily resolves a view model from the parent fragment's store instead of the fragment's own, so
 * sibling child fragments share one instance that lives as long as the parent.
 */
package app.calculator.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The view model kept in the parent fragment's store, built by [create] on first use: every step
 * of the calculator gets the one CalculatorViewModel of its CalcContainerFragment.
 */
inline fun <reified VM : ViewModel> Fragment.parentFragmentViewModelDelegate(noinline create: () -> VM): Lazy<VM> =
    createViewModelLazy(
        VM::class,
        { requireParentFragment().viewModelStore },
        { requireParentFragment().defaultViewModelCreationExtras },
    ) {
        // The parent's store calls this factory only when it holds no VM yet; later lookups return
        // the stored instance.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        }
    }
