/*
 * Opens the image viewer with every photo URL from the adapter, in list order, starting at the
 * tapped position.
 */
package cn.com.beltaren.community.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.community.ImageDetailsActivity;

class PictureClickListener implements View.OnClickListener {
    final PictureAdapter adapter;
    private final int position;

    PictureClickListener(PictureAdapter pictureAdapter, int position) {
        this.adapter = pictureAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 点击 图片
        Log.v("tkz", "点击图片了：：：" + position);
        int size = adapter.items.size();
        // The array keeps list order, so image_position points at the photo that was tapped.
        // Tapping the third of five photos sends index 2 with 5 URLs.
        String[] listsOfImages = new String[size];
        for (int i = 0; i < size; i++) {
            listsOfImages[i] = adapter.items.get(i).getUrl();
        }
        Intent intents = new Intent(adapter.context, ImageDetailsActivity.class);
        intents.putExtra("image_position", position);
        intents.putExtra("imgUrls", listsOfImages);
        adapter.context.startActivity(intents);
    }
}
