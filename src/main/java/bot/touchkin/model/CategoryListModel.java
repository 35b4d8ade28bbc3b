/*
 * Gson-mapped, Serializable category with a title and a list of SubCategoryListModel items. The
 * list is read from the "notifications" key and is null when that key is absent.
 */
package bot.touchkin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryListModel implements Serializable {
	@Expose
	@SerializedName("title")
	String title;

	@Expose
	@SerializedName("notifications")
	ArrayList<SubCategoryListModel> subCategoryListModels;

	public ArrayList<SubCategoryListModel> getSubCategoryListModels() {
		return subCategoryListModels;
	}

	public String getTitle() {
		return title;
	}

	public void setSubCategoryListModels(final ArrayList<SubCategoryListModel> subCategoryListModels) {
		this.subCategoryListModels = subCategoryListModels;
	}

	public void setTitle(final String title) {
		this.title = title;
	}
}
