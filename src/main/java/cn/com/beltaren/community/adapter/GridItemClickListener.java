/*
 * Handles taps on the photo picker grid. The slot just past the last selected photo opens the
 * album to pick more. Any other slot opens the gallery at that photo's index.
 */
package cn.com.beltaren.community.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.community.pictures.AlbumActivity;
import cn.com.beltaren.community.pictures.GalleryActivity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;

class GridItemClickListener implements View.OnClickListener {
    final GridAdapter adapter;
    private final int position;

    GridItemClickListener(GridAdapter gridAdapter, int position) {
        this.adapter = gridAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A position equal to photos.size() is the trailing add slot. With 3 photos, that is slot
        // 3.
        if (position == SelectedPhotos.photos.size()) {
            Intent intent = new Intent(adapter.context,
                    AlbumActivity.class);
            adapter.context.startActivity(intent);

        } else {
            Intent intent = new Intent(adapter.context,
                    GalleryActivity.class);
            // The "position" extra is the string "1". The photo index travels separately as an int
            // under "ID".
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            adapter.context.startActivity(intent);
        }

    }
}
