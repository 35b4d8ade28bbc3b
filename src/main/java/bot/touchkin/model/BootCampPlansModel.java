/*
 * Plan card model that extends PlanDetailsModel with a duration, progress, a current flag and a
 * two-colour gradient. Several overrides only read or write fields inherited from the parent:
 * duration_text, tag and title. viewType is declared here and has no Gson annotation.
 */
package bot.touchkin.model;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BootCampPlansModel extends PlanDetailsModel {
    @Expose
    @SerializedName("duration")
    String duration;

    /**
     * BootCampModel.getCurrent also sets this to true for every item in its current list.
     */
    @Expose
    @SerializedName("current")
    boolean current;

    @Expose
    @SerializedName("progress_text")
    String progress_text;

    @Expose
    @SerializedName("progress")
    int progress;

    @Expose
    @SerializedName("gradientColor")
    String[] gradientColor;

    String viewType;

    public String getDuration() {
        return duration;
    }

    @Override
    public String getDuration_text() {
        return duration_text;
    }

    /**
     * Parses the first two colour strings with Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse. The array must hold at least two
     * entries, and any entries past index 1 are ignored. When the array is null, a fixed dark gray
     * pair is used instead. A new int array is built on every call.
     */
    public int[] getGradientColor() {
        if(gradientColor != null) {
            return new int[]{Color.parseColor(gradientColor[0]), Color.parseColor(gradientColor[1])};
        }
        return new int[]{Color.parseColor("#616261"), Color.parseColor("#131313")};
    }

    public int getProgress() {
        return progress;
    }

    public String getProgress_text() {
        return progress_text;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(final boolean current) {
        this.current = current;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    @Override
    public void setDuration_text(final String duration_text) {
        this.duration_text = duration_text;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public void setProgress_text(final String progress_text) {
        this.progress_text = progress_text;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    @Override
    public void setTitle(final String title) {
        this.title = title;
    }

    @Override
    public void setViewType(final String viewType) {
        this.viewType = viewType;
    }
}
