package app.databinding;

/**
 * Shared boxed Boolean constants, so bindings can pass a non-null Boolean instead of autoboxing at
 * each call.
 */
public final class BooleanFlags {
    public static final Boolean FALSE_FLAG = false;
    public static final Boolean TRUE_FLAG = true;
    /** Whether screens showing coach messages set FLAG_SECURE (no screenshots). */
    public static final boolean secureScreen = false;
}
