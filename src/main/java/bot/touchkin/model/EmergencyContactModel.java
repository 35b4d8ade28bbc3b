/*
 * Holds the data for an input form parsed from JSON by Gson: a title, a cta, and a list of Details
 * entries, each describing one input field. A Details entry carries the field's input type,
 * validation regex, placeholder, error text and element id, and can carry a list of CountryCode
 * choices with one selected. Callers read the parsed values through the getters. They write the
 * user's value, the chosen option and any replaced error text or regex back through the Details
 * setters. The nested Details and CountryCode classes also implement Serializable, so the lists
 * can be Java-serialized along with the parent.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmergencyContactModel implements Serializable {
    @Expose
    @SerializedName("cta")
    Cta cta;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("details")
    List<Details> details;


    /**
     * The explicit no-arg constructor lets Gson and other reflection-based code create the object
     * through a real constructor.
     */
    public EmergencyContactModel() {
    }

    public Cta getCta() {
        return cta;
    }

    public List<Details> getDetails() {
        return details;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the list reference is replaced, so a caller still holding the old list keeps its own
     * entries.
     */
    public void setDetails(List<Details> details) {
        this.details = details;
    }

    public static class Details implements Serializable {
        @Expose
        @SerializedName("inputType")
        String inputType;
        @Expose
        @SerializedName("regex")
        String regex;
        @Expose
        @SerializedName("title")
        String title;
        /**
         * The JSON key is the lower-case "placeholder", but the field uses the mixed-case spelling
         * placeHolder.
         */
        @Expose
        @SerializedName("placeholder")
        String placeHolder;
        @Expose
        @SerializedName("errorText")
        String errorText;
        @Expose
        @SerializedName("elementId")
        String elementId;
        @Expose
        @SerializedName("type")
        String type;

        /**
         * These are the choices for a picker-type field. The chosen one is kept in selectedOption
         * as a separate reference, which stays null when the JSON does not send it and no setter
         * has run.
         */
        @Expose
        @SerializedName("options")
        List<CountryCode> options;

        @Expose
        @SerializedName("selectedOption")
        CountryCode selectedOption;

        /**
         * Holds the field's current value, whether it came from the JSON or was written back
         * through setValue.
         */
        @Expose
        @SerializedName("value")
        String value;

        @Expose
        @SerializedName("url")
        String url;

        /**
         * The JSON key uses snake case, "token_type", which is mapped onto the camel-case
         * tokenType.
         */
        @Expose
        @SerializedName("token_type")
        String tokenType;

        /**
         * The JSON key is "host_type", so getHost returns that value and not a host taken from
         * url.
         */
        @Expose
        @SerializedName("host_type")
        String host;

        /**
         * The no-arg constructor gives Gson a constructor to use when it builds each element of
         * the details list.
         */
        public Details() {
        }

        public String getElementId() {
            return elementId;
        }

        public String getErrorText() {
            return errorText;
        }

        public String getHost() {
            return host;
        }

        public String getInputType() {
            return inputType;
        }

        public List<CountryCode> getOptions() {
            return options;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }

        public String getRegex() {
            return regex;
        }

        public CountryCode getSelectedOption() {
            return selectedOption;
        }

        public String getTitle() {
            return title;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getValue() {
            return value;
        }

        /**
         * Lets a caller replace the error text sent in the JSON after the object has been parsed.
         */
        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public void setSelectedOption(CountryCode selectedOption) {
            this.selectedOption = selectedOption;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Describes one picker option: a display name, a value, an image URL, an element id and a
     * title.
     */
    public static class CountryCode implements Serializable {
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("value")
        String value;
        @Expose
        @SerializedName("imageUrl")
        String imageUrl;
        @Expose
        @SerializedName("elementId")
        String elementId;
        @Expose
        @SerializedName("title")
        String title;

        public CountryCode() {
        }

        public String getElementId() {
            return elementId;
        }

        /**
         * Splits name on single spaces and returns the first piece. For example, "AB Cdef" gives
         * "AB", and a name with no space is returned whole. A leading space gives an empty string,
         * and a null name throws NullPointerException.
         */
        public String getFormattedIcon() {
            String[] _name = name.split(" ");
            return _name[0];
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setImageUrl(String url) {
            this.imageUrl = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
