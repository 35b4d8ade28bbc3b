/*
 * Binds a DataItem to a progress card: the image URL goes into the binding, and the image is drawn
 * in either the left or the right icon slot, chosen by the item's scale type.
 */
package bot.touchkin.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.DataItem;

import app.adapters.ViewUtils;

import app.databinding2.ProgressCardBinding;

import sleep.app.relax.calm.R;

public class ImageItemViewHolder extends RecyclerView.ViewHolder{

	ProgressCardBinding binding;
	public ImageItemViewHolder(ProgressCardBinding binding) {
		super(binding.getRoot());
		this.binding = binding;
		// Only the left compound drawable is set; the zeros clear top, right and bottom, and the
		// padding of 20 is in pixels.
		binding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deleted_icon_grey_24dp
			, 0,0,0);
		binding.titleView.setCompoundDrawablePadding(20);
	}
	public void bind(DataItem item){
		binding.setImageUrl(item.getImageUrl());
		// A scale type of exactly "scaleToFill" uses the right icon, while any other value, empty
		// or null included, uses the left icon. Every branch hides the other slot and loads with
		// "CENTRE_INSIDE".
		if (!TextUtils.isEmpty(item.getScaleType())){
			if(item.getScaleType().equals("scaleToFill")){
				binding.leftIcon.setVisibility(View.GONE);
				binding.rightIcon.setVisibility(View.VISIBLE);
				ViewUtils.loadImageWithScale(binding.rightIcon,item.getImageUrl(),"CENTRE_INSIDE");
			}
			else {
				binding.leftIcon.setVisibility(View.VISIBLE);
				binding.rightIcon.setVisibility(View.GONE);
				ViewUtils
					.loadImageWithScale(binding.leftIcon, item.getImageUrl(), "CENTRE_INSIDE");
			}
		}else {
			binding.leftIcon.setVisibility(View.VISIBLE);
			binding.rightIcon.setVisibility(View.GONE);
			ViewUtils.loadImageWithScale(binding.leftIcon, item.getImageUrl(), "CENTRE_INSIDE");
		}
	}
}
