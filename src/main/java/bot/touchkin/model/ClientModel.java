/*
 * Holds one URL string that Gson reads from the "url" key.
 */
package bot.touchkin.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientModel implements Serializable {

	@SerializedName("url")
	String url;

	public String getUrl() {
		return url;
	}
}
