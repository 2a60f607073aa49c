/*
 * Type for purchase screen actions; its one action, DismissPurchase, carries no data and is a
 * singleton.
 */
package keto.droid.zenrovel.com.ketodiettracker.presentation.legacy.ui.purchases;

public interface PurchaseAction {

    public static final class DismissPurchase implements PurchaseAction {
        public static final DismissPurchase INSTANCE = new DismissPurchase();

        private DismissPurchase() {
        }
    }
}
