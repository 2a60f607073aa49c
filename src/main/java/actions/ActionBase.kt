package actions

/**
 * The common type of the actions a screen hands back to its host (such as
 * `PurchaseResultAction.RestorePurchases` of the purchase sheet); it carries no members.
 */
interface ActionBase
