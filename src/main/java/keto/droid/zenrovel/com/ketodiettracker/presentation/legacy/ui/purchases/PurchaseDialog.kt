/*
 * Runs the purchase bottom sheet, which lists subscription plans and shows a header image, a
 * one-time purchase button and linked texts for restoring purchases, terms and cancellation.
 * onCreateDialog arranges for the sheet to open expanded, and onCreateView caches the views in a
 * ViewHolder. onViewCreated then wires the adapter and observers to the activity-scoped
 * PurchaseChecker, so the ViewHolder must exist by then or the view wiring is skipped. A plan
 * picked in the adapter is posted to selectedSubscription, which enables the go-pro button that
 * starts the purchase. A true hasPurchaseLive sends CloseAction to PurchasesViewModel and
 * dismisses the sheet.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.diet.Subscription
import app.helpers.AnalyticsTracker
import app.helpers.BottomSpacingDecoration
import keto.droid.lappir.com.ketodiettracker.utils.activityViewModelDelegate
import app.helpers.isDarkMode
import app.injection.component
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.PurchasesViewModel
import keto.droid.lappir.com.ketodiettracker.presentation.legacy.ui.purchases.SubscriptionsAdapter

import keto.droid.zenrovel.com.ketodiettracker.R
import ui.BaseBottomSheetDialog

import links.LinkMovement

import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide

class PurchaseDialog : BaseBottomSheetDialog<PurchaseChecker>() {

    companion object {
        fun newInstance() = PurchaseDialog()
    }

    override val layoutRes = R.layout.subscription_dialog

    // Both view models are the instances owned by the host activity
    override val viewModel: PurchaseChecker by activityViewModelDelegate { component.purchaseCheckerViewModel() }

    private val productViewModel: PurchasesViewModel by activityViewModelDelegate { component.subscriptionsViewModel() }

    /**
     * Set in onCreateView and read by onViewCreated and setupAdapter; while it is null, none of
     * the view wiring runs.
     */
    private var viewHolder: ViewHolder? = null
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    // Opens the sheet fully expanded and skips the collapsed state
    private fun configureBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheet: FrameLayout? = (dialogInterface as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
        bottomSheet?.let {
            sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior?.skipCollapsed = true
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Sends the event before dismissing, so observers of the activity-scoped PurchasesViewModel
     * learn the sheet closed because of an action and not by a plain dismiss.
     */
    private fun closeWithAction() {
        productViewModel.sendEvent(PurchaseEvent.CloseAction)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet container is looked up only once the dialog is shown, after its
        // view hierarchy has been created.
        dialog.setOnShowListener { dialogInterface -> configureBottomSheet(dialogInterface) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // If the base class inflates no view, viewHolder stays null.
        if (view != null) {
            viewHolder = ViewHolder(view)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal, whether by closeWithAction or by the user, reaches the view model.
        viewModel.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewShown()
        AnalyticsTracker.incrementProperty("PurchaseScreenShownTimes")

        setupAdapter()

        viewHolder?.let { holder ->
            holder.restorePurchaseText.text = buildRestoreText()
            // Without a movement method, the ClickableSpan in this text would not receive taps.
            holder.restorePurchaseText.movementMethod = LinkMovement.getInstance()

            holder.termsText.text = buildTermsText()

            // The listener only records an analytics event and returns false.
            holder.termsText.movementMethod = LinkMovement.getInstance().withLinkClickListener { _: TextView, _: String ->
                AnalyticsTracker.trackSimpleEvent("Purchase_TermsAndConditions_View")
                false
            }

            holder.subscriptionCancelText.text = buildSubscriptionCancelText()
            holder.subscriptionCancelText.movementMethod = LinkMovement.getInstance()

            viewModel.imageUrlsLive.observe(viewLifecycleOwner) { urls ->
                if (urls != null) viewModel.imageUrlsLive.removeObservers(viewLifecycleOwner)

                // A non-empty deal image wins; otherwise pick the image matching the theme
                val imageUrl = urls?.secondDayDealUrl?.let {
                    if (it.isNotEmpty())
                        it
                    else {
                        if (requireContext().isDarkMode)
                            urls.darkImageUrl
                        else
                            urls.lightImageUrl
                    }
                }

                // An animated spinner that uses the app colours is shown while Glide loads; on a
                // load error, or when imageUrl is null, the cat_purchases_stub drawable is shown
                // instead.
                val placeHolder = CircularProgressDrawable(requireContext())
                placeHolder.setColorSchemeColors(
                    ContextCompat.getColor(requireContext(), R.color.color_primary),
                    ContextCompat.getColor(requireContext(), R.color.color_primary_dark),
                    ContextCompat.getColor(requireContext(), R.color.color_accent),
                )
                placeHolder.setCenterRadius(50f)
                placeHolder.strokeWidth = 10f
                placeHolder.setTint(ContextCompat.getColor(requireContext(), R.color.color_primary))
                placeHolder.start()

                Glide.with(this).load(imageUrl)
                    .centerCrop()
                    .placeholder(placeHolder)
                    .error(R.drawable.cat_purchases_stub)
                    .fallback(R.drawable.cat_purchases_stub)
                    .into(holder.imageView)
            }

            holder.planList.layoutManager = LinearLayoutManager(requireContext())
            holder.planList.addItemDecoration(BottomSpacingDecoration(requireContext(), R.dimen.sub_list_spacing))

            holder.goProButton.setOnClickListener { onGoProClick(it) }

            // The button can be tapped only while a plan is selected, so clearing the selection
            // disables it again.
            viewModel.selectedSubscription.observe(viewLifecycleOwner) { item ->
                holder.goProButton.isClickable = item != null
                holder.goProButton.isEnabled = item != null
            }
        }

        // Observed with the fragment itself as lifecycle owner rather than viewLifecycleOwner;
        // only an explicit true closes the sheet, while false and null are ignored.
        viewModel.hasPurchaseLive
            .observe(this) { purchased ->
                if (purchased == true)
                    closeWithAction()
            }

        // Both result streams map the result to messages through PurchaseChecker.messagesFor and
        // call fetchSubs; they differ only in the flag passed (true here, false below).
        viewModel.resultEvent.observe(this) { result ->
            if (result != null)
                viewModel.fetchSubs(
                    PurchaseChecker.messagesFor(result, resources),
                    true
                )
        }

        viewModel.activeResultEvent.observe(this) { result ->
            if (result != null)
                viewModel.fetchSubs(
                    PurchaseChecker.messagesFor(result, resources),
                    false
                )
        }
    }

    /**
     * Because the button is disabled without a selection, the toast branch is reached only if the
     * selection is cleared between enabling and the tap.
     */
    private fun onGoProClick(@Suppress("UNUSED_PARAMETER") view: View?) {
        activity?.let { activity ->
            if (viewModel.selectedSubscription.value != null) {
                viewModel.purchaseSelected(activity)
            } else
                Toast.makeText(requireContext(), getString(R.string.connectionError), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupAdapter() {
        val adapter = SubscriptionsAdapter()

        viewHolder?.let { holder ->
            adapter.setListener(object : SubscriptionsAdapter.OnSubscriptionSelectedListener {
                // When the flag is true, the tapped position becomes the adapter's selection and
                // that item is posted. When it is false, null is posted, which disables the go-pro
                // button.
                override fun onSelectionChanged(subscription: Boolean, position: Int) {
                    val subs = adapter.getItems()
                    val selected: Subscription? = if (subscription) {
                        adapter.setSelectedPosition(position)
                        // RecyclerView throws if notifyDataSetChanged is called while it is
                        // computing layout, so during a layout pass the refresh is skipped.
                        if (!holder.planList.isComputingLayout) adapter.notifyDataSetChanged()
                        subs[position]
                    } else null
                    // postValue delivers on the main thread later, so the button state updates
                    // after this callback returns.
                    viewModel.selectedSubscription.postValue(selected)
                }
            })

            // Each emission turns adapter animations on or off and redraws every row.
            viewModel.monthlyPriceLive.observe(this) {
                adapter.setAnimationsEnabled(it)
                adapter.notifyDataSetChanged()
            }
            holder.planList.adapter = adapter

            // Promo plans fill the adapter only while it is still empty, so later emissions never
            // replace a list already shown. consumeInitialItems is called on every emission,
            // including empty ones.
            viewModel.promoSubscriptions.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty() && adapter.getItems().isEmpty()) {
                    adapter.submitSubscriptions(it, 0)
                    adapter.setShowDetails(viewModel.isSaleTime)
                }
                viewModel.consumeInitialItems()
            }

            // Regular plans are stored as pending items only once; later emissions are ignored
            // while pending items exist.
            viewModel.subscriptions.observe(viewLifecycleOwner) {
                if (!it.isNullOrEmpty() && adapter.getPendingItems().isEmpty()) {
                    adapter.setPendingItems(it)
                }
            }

            // Fills the product's price into the formatted button label and reveals the one-time
            // container, which stays hidden until SkuDetails arrive.
            viewModel.inappSkuDetails.observe(this) { skuDetails: SkuDetails ->
                holder.oneTimeButton.text = String.format(getString(R.string.make_purchase_one_time_value), skuDetails.price)
                holder.oneTimeButton.setOnClickListener {
                    onOneTimeClick(skuDetails, it)
                }
                holder.oneTimeVisibility.visibility = View.VISIBLE
            }
        }
    }

    private fun onOneTimeClick(skuDetails: SkuDetails, view: View) {
        activity?.let {
            // Wraps the in-app product as a Subscription that carries its SKU and details, so it
            // goes through the same launch path as plans.
            viewModel.launchSubscription(Subscription(subscriptionId = skuDetails.sku, skuDetails = skuDetails), it)
        }
    }

    private fun buildRestoreText(): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        val restoreLink = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AnalyticsTracker.trackSimpleEvent("Purchase_RestorePurchases_Tap")
                viewModel.restorePurchases()

                // Each tap registers another observer on hasRestoredPurchases. Every result logs
                // success (a null value counts as false) and shows a toast. Only a true value
                // sends Restored to PurchasesViewModel.
                viewModel.hasRestoredPurchases.observe(viewLifecycleOwner) {
                    AnalyticsTracker.trackEvent("Purchase_RestorePurchases_Restored", "Success" to (it ?: false))
                    if (it == true) productViewModel.sendEvent(PurchaseEvent.Restored)
                    Toast.makeText(requireContext(),
                        getString(if (it == true) R.string.PurchasesRestored else R.string.noPurchasesRestored),
                        Toast.LENGTH_SHORT).show()
                }
                if (widget is TextView)
                    // Replaces the text with a newly built span.
                    widget.text = buildRestoreText()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link's click handling but draws it without an underline.
                ds.isUnderlineText = false
            }
        }
        // append returns the same builder before the arguments are evaluated, so sb.length already
        // includes the label and the span covers all of it; for a 30-character label the span is 0
        // to 30.
        sb.append(getString(R.string.buyScreen_label_pressHereToRestorePurchases)).setSpan(restoreLink, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * Builds prefix, then the linked label, then the renewal notice. The URLSpan is set on an
     * inner builder over the label only, and appending that builder carries the span into the
     * outer text.
     */
    private fun buildTermsText(): SpannableStringBuilder {
        return SpannableStringBuilder()
            .append(getString(R.string.buyScreen_label_byContinuingYouAgreeTo))
            .append(URLSpan(getString(R.string.url_policy)).let {
                val sb = SpannableStringBuilder()
                sb.append(getString(R.string.buyScreen_label_termsPrivacyPolicy)).setSpan(it, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb
            })
            .append(getString(R.string.buyScreen_label_yourSubscriptionWillRenewAutomatically))
    }

    /**
     * Same pattern as buildTermsText: the link label comes first, opens
     * url_play_store_subscriptions, and is followed by a space and the explanation.
     */
    private fun buildSubscriptionCancelText(): SpannableStringBuilder {
        return SpannableStringBuilder()
            .append(URLSpan(getString(R.string.url_play_store_subscriptions)).let {
                val sb = SpannableStringBuilder()
                sb.append(getString(R.string.buyScreen_label_subscriptionCancelLink)).setSpan(it, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb
            })
            .append(" ")
            .append(getString(R.string.buyScreen_label_subscriptionCancelExplain))
    }

    /**
     * Looks up every view once per inflated layout, so the rest of the class reads fields instead
     * of calling findViewById again.
     */
    private class ViewHolder (
        view: View,
    ) {
        val restorePurchaseText: TextView = view.findViewById(R.id.restore_purchase)
        val termsText: TextView = view.findViewById(R.id.terms_and_privacy)
        val subscriptionCancelText: TextView = view.findViewById(R.id.tv_subscription_cancelation_label)
        val oneTimeVisibility: View = view.findViewById(R.id.onetime_visibility)
        val oneTimeButton: Button = view.findViewById(R.id.bttn_one_time)
        val goProButton: Button = view.findViewById(R.id.bttn_go_pro)
        val planList: RecyclerView = view.findViewById(R.id.list)
        val imageView: ImageView = view.findViewById(R.id.image)
    }
}
