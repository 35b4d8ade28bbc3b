package app.model;

/**
 * Posted on the EventBus when a premium purchase has been verified.
 */
public class PremiumPurchasedEvent {

}
