/*
 * Carries one phone number, set in the constructor with no getter; Gson serializes it under
 * "phone_number".
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of POST /verify/phone.
 */
public class PhoneNumber {
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
