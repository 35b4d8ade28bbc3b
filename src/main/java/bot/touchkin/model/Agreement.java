/*
 * Holds a header title and a list of agreement options, which Gson fills from the header_title and
 * agreement_options keys. The class is Serializable, so a whole agreement and its options can pass
 * through Java serialization.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Agreement implements Serializable {

    @SerializedName("header_title")
    private String headerTitle;

    /**
     * Stays null when the JSON has no agreement_options key.
     */
    @SerializedName("agreement_options")
    private List<AgreementOptionsItem> agreementOptions;

    public List<AgreementOptionsItem> getAgreementOptions() {
        return agreementOptions;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setAgreementOptions(List<AgreementOptionsItem> agreementOptions) {
        this.agreementOptions = agreementOptions;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
