package app.core.events;

/**
 * Posted on the EventBus when a plan purchase has gone through.
 */
public class PurchaseEvent {

}
