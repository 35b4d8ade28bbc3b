package app;

import sleep.app.relax.calm.R;

/**
 * String ids of the certificate pins the in-app client trusts, the same values as the app's
 * R.string.
 */
public final class StringIds {
    /**
     * Each constant is only an alias of an R.string id, so renaming a pin resource must be
     * mirrored here.
     */
    public static final int root_ca_one = R.string.root_ca_one;
    public static final int ca_two = R.string.ca_two;
    public static final int ca_three = R.string.ca_three;
    public static final int ca_four = R.string.ca_four;
    public static final int ca_five = R.string.ca_five;
}
