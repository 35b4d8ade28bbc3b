/*
 * Callback contract notified with a position when a chip is added or removed.
 */
package bot.touchkin.utils.chips;

public interface ChipListener {

    void onChipAdded(int position);

    void onChipRemoved(int position);

}
