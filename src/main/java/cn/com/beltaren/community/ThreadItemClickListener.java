/*
 * Opens the thread details screen for a tapped thread by passing the whole post as the
 * serializable "dto" extra. Each tap is logged with the item's string form. Null items open
 * nothing.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class ThreadItemClickListener extends BaseListView.ItemClickListener<PostEntity> {
    final CommunityActivity activity;

    ThreadItemClickListener(CommunityActivity target) {
        this.activity = target;
    }

    @Override
    public void onItemClick(PostEntity item, int position) {
        if (item != null) {
            Log.e("XX", "数组    " + item.toString());
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("dto", item);
            // The intent is built from the activity's stored context, and the activity itself
            // starts it.
            Intent detailsIntent = new Intent(this.activity.context, DetailsActivity.class);
            detailsIntent.putExtras(mBundle);
            this.activity.startActivity(detailsIntent);
        }
    }
}
