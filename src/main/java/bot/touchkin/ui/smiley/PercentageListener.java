/*
 * Callback told each time the smiley view recomputes its percentage.
 */
package bot.touchkin.ui.smiley;

public interface PercentageListener {
    public void onPercentageChanged(float percentage);
}
