/*
 * A card row that binds like its parent and also keeps the row's chip cloud view, found once at
 * construction.
 */
package bot.touchkin.adapter.sections;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.utils.chips.ChipCloud;

import sleep.app.relax.calm.R;

public class ChipCloudViewHolder extends CardViewHolder {

    public ChipCloud chipCloud;

    public ChipCloudViewHolder(ViewDataBinding binding) {
        super(binding);
        chipCloud = binding.getRoot().findViewById(R.id.chip_cloud);
    }
}
