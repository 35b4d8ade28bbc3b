package app.model;

/**
 * Posted on the EventBus by TokenManager.logout once the app data has been cleared.
 */
public class LogoutEvent {

}
