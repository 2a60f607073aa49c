/*
 * ActionBase subtype for purchase result actions, with RestorePurchases as a data-free singleton
 * that handlers can compare by reference.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases;

import actions.ActionBase;

public interface PurchaseResultAction extends ActionBase {

    public static final class RestorePurchases implements PurchaseResultAction {
        public static final RestorePurchases INSTANCE = new RestorePurchases();

        private RestorePurchases() {
        }
    }
}
