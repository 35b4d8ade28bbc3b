/*
 * Bundles the data shown for one tool: its details as a PlansModel.Item, the science content
 * behind it, and a button label. Each of these is null when its key is missing.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToolInformationModel implements Serializable {

    @Expose
    @SerializedName("tools_information")
    PlansModel.Item toolsInformation;

    @Expose
    @SerializedName("science_behind")
    ScienceContent scienceBehind;

    @Expose
    @SerializedName("button_text")
    private String buttonText;

    public String getButtonText() {
        return buttonText;
    }

    public ScienceContent getScienceBehind() {
        return scienceBehind;
    }

    public PlansModel.Item getToolsInformation() {
        return toolsInformation;
    }

}
