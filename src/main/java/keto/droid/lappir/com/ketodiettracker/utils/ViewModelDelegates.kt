/*
 * Extension functions returning lazy view-model properties through the androidx viewModels and
 * activityViewModels delegates. They differ only in whose store holds the model: the fragment, the
 * activity or the parent fragment. The parent form throws when the fragment has no parent. The
 * creating function runs only when that store has no model of the type yet; later lookups reuse
 * the stored one.
 */
package keto.droid.lappir.com.ketodiettracker.utils

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Lazy view-model delegates that build the view model with the given function (a getter of the
// app component) the first time the store of the owner has none.

/** A view model scoped to this fragment. */
inline fun <reified VM : ViewModel> Fragment.viewModelDelegate(noinline create: () -> VM): Lazy<VM> =
    viewModels { factoryOf(create) }

/** A view model scoped to this activity, shared with the fragments it hosts. */
inline fun <reified VM : ViewModel> ComponentActivity.viewModelDelegate(noinline create: () -> VM): Lazy<VM> =
    viewModels { factoryOf(create) }

/** A view model scoped to the fragment's activity, shared by the fragments of that activity. */
inline fun <reified VM : ViewModel> Fragment.activityViewModelDelegate(noinline create: () -> VM): Lazy<VM> =
    activityViewModels { factoryOf(create) }

/** A view model scoped to the parent fragment, shared with it and its other children. */
inline fun <reified VM : ViewModel> Fragment.parentFragmentViewModelDelegate(noinline create: () -> VM): Lazy<VM> =
    viewModels(ownerProducer = { requireParentFragment() }) { factoryOf(create) }

/** A factory that answers every request with what [create] builds. */
fun <VM : ViewModel> factoryOf(create: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // The factory ignores modelClass, so the cast holds only when create builds the requested
        // type; each delegate must be given a function that returns its own VM.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
