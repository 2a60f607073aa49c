/*
 * Shows a shared recipe, named by a link passed in the fragment arguments, in a full-screen dialog
 * styled as a bottom sheet and drawn with Compose. Once the view exists, the link is sent to a
 * RecipeDetailViewModel. The composable then renders whatever the model's states LiveData holds,
 * and taps in the recipe sheet are sent back to the model as events. One-off events from the
 * model's events stream either open a report sheet for an item id or close the dialog.
 */
package app.sharing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feature.reportrecipe.ReportRecipeBottomSheetFragment
import app.foodinfo.ui.RecipeInfoBottomSheet
import app.foodinfo.ui.TopBarButtonConfiguration
import app.helpers.FragmentProvider
import app.helpers.OwnerExtrasProvider
import app.helpers.StoreOwnerProvider
import app.helpers.ViewModelStoreProvider
import app.ui.AndroidViewBottomSheet
import keto.droid.lappir.com.ketodiettracker.R
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp
import theme.KetoTheme

class SharingDialogFragment : DialogFragment() {

    companion object {


        /**
         * The dialog is added only when no fragment with the class-name tag is already in the
         * manager, so a second call while one is attached does nothing.
         */
        fun show(fragmentManager: FragmentManager, sharingLink: String) {
            val tag = SharingDialogFragment::class.simpleName
            if (fragmentManager.findFragmentByTag(tag) == null) {
                SharingDialogFragment().apply {
                    // Stored under the "link" key, which the link property reads back; arguments
                    // are kept when the fragment is recreated.
                    arguments = bundleOf(Pair("link", sharingLink))
                }.show(fragmentManager, tag)
            }
        }

    }


    /**
     * Read on first use in onViewCreated. A missing argument falls back to an empty string instead
     * of null.
     */
    private val link by lazy { arguments?.getString("link") ?: "" }

    /**
     * The model is created on first access through createViewModelLazy. Its store and creation
     * extras both come from one StoreOwnerProvider over this fragment, shared through a single
     * lazy. LazyThreadSafetyMode.NONE means this lazy does no locking, so it expects access from
     * one thread.
     */
    private val viewModel: RecipeDetailViewModel by kotlin.run {
        val fragmentProvider = FragmentProvider(this)
        val storeOwnerProvider = lazy(
            mode = LazyThreadSafetyMode.NONE,
            initializer = StoreOwnerProvider(fragmentProvider)
        )
        val provider = ViewModelStoreProvider(storeOwnerProvider)
        val ownerExtrasProvider = OwnerExtrasProvider(null, storeOwnerProvider)
        val factoryProducer: () -> ViewModelProvider.Factory = {
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The factory ignores modelClass and returns the instance built by the app's
                    // main component, cast unchecked to T. This holds only because the lazy asks
                    // for RecipeDetailViewModel.
                    return KetoDietTrackerApp.mainComponent.recipeDetailViewModel() as T
                }
            }
        }
        createViewModelLazy(
            viewModelClass = RecipeDetailViewModel::class,
            storeProducer = provider,
            extrasProducer = ownerExtrasProvider,
            factoryProducer = factoryProducer
        )
    }

    /**
     * Opens the report sheet in the parent manager for the given remote id. The callback is marked
     * serializable, and calling it dismisses this dialog.
     */
    private fun showItem(remoteId: Long) {
        ReportRecipeBottomSheetFragment.show(
            parentFragmentManager,
            remoteId,
            @JvmSerializableLambda { dismiss() }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed. For a
            // fragment, that lifecycle follows the view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        dialog?.window?.run {
            // Lets the dialog content draw behind the system bars, so insets fall to the
            // composables.
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }
        view.setContent {
            KetoTheme {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Until the LiveData emits, the UI renders initialState().
                    val state = viewModel.states
                        .observeAsState(viewModel.initialState())
                    when (val e = state.value) {
                        // Idle draws nothing inside the box.
                        RecipeState.Idle -> {
                        }
                        RecipeState.Closed -> {
                            Loading()
                        }
                        is RecipeState.RecipeView -> {
                            // Once saved, the confirmation is drawn and the sheet closes, so it
                            // no longer takes taps.
                            if (e.saved) {
                                Confirm {
                                    dismiss()
                                }
                            }
                            // The sheet is hidden once the recipe is saved. confirmHide dismisses
                            // the whole dialog and returns true.
                            view.AndroidViewBottomSheet(
                                confirmHide = {
                                    dismiss()
                                    true
                                },
                                sheetVisible = !e.saved
                            ) {
                                RecipeInfoBottomSheet(
                                    servable = e.recipe,
                                    like = e.eatableLike,
                                    isEditable = false,
                                    goals = e.goals,
                                    onLikeClicked = { viewModel.sendEvent(RecipeUiEvent.ChangeLike(it)) },
                                    onCloseClicked = { dismiss() },
                                    onFavoriteClicked = {
                                        viewModel.sendEvent(
                                            RecipeUiEvent.LikeChanged(it)
                                        )
                                    },
                                    onReport = { viewModel.sendEvent(RecipeUiEvent.Retry) },
                                    onIngredientClicked = null,
                                    onCopyClicked = {},
                                    onShareClicked = {},
                                    onAmountChange = { viewModel.sendEvent(RecipeUiEvent.ChangeScale(it)) },
                                    onTrashClicked = {},
                                    onSelect = { viewModel.sendEvent(RecipeUiEvent.AddToMenu) },
                                    onEdit = {},
                                    selectButtonLabel = stringResource(id = R.string.recipe_options_buttons_create_meal),
                                    topBarButtons = remember {
                                        // remember keeps one configuration instance across
                                        // recompositions.
                                        TopBarButtonConfiguration()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time a view is created, so a recreated view requests the same link again.
        viewModel.sendEvent(RecipeUiEvent.LoadRecipe(link))
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. showItem
        // and dismiss are therefore only triggered while the view exists.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is SharingEvent.ShowItem -> {
                    showItem(event.id)
                }
                // Dismiss and Cancel are handled the same way: both close the dialog.
                SharingEvent.Dismiss,
                SharingEvent.Cancel -> {
                    dismiss()
                }
            }
        }
    }

}
