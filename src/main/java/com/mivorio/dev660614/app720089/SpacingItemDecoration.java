/*
 * RecyclerView decoration that puts the same spacing on all four sides of every item. It also pads
 * the list once so the outer gap matches the gap between items.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spacing;
	
	public SpacingItemDecoration(Context context) {
		spacing = DisplayUtils.dpToPx(context, 2.0F);
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// pad the list itself once so its outer edges get the same spacing
		if (parent.getPaddingLeft() != spacing) {
			// Items get spacing on each side, so two neighbours are 2 × spacing apart; padding
			// plus an edge item's offset also gives 2 × spacing.
			parent.setPadding(spacing, spacing, spacing, spacing);
			// With clipping off, items can draw into the padding while scrolling.
			parent.setClipToPadding(false);
		}
	    outRect.top = this.spacing;
	    outRect.bottom = this.spacing;
	    outRect.left = this.spacing;
	    outRect.right = this.spacing;
    }
}
