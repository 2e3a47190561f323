/*
 * Removes the photo at this grid position from the shared selection, lowers the shared count to
 * match, and refreshes the grid.
 */
package cn.com.beltaren.community.adapter;

import android.view.View;

import cn.com.beltaren.community.pictures.util.SelectedPhotos;

class DeleteClickListener implements View.OnClickListener {
    final GridAdapter adapter;
    private final int position;

    DeleteClickListener(GridAdapter gridAdapter, int position) {
        this.adapter = gridAdapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
		SelectedPhotos.photos.remove(position);
		SelectedPhotos.count--;
		adapter.notifyDataSetChanged();
	}
}
