/*
 * Handles a tap on a banner ad. It logs an analytics event and maps the pager position onto the
 * adapter's item list. It then parses the item's JSON payload and opens either a URL or a thread's
 * details screen. A null payload, or one with neither key, does nothing.
 */
package cn.com.beltaren.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.community.DetailsActivity;
import cn.com.beltaren.community.entity.AdItem;
import cn.com.beltaren.vip.ComWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class BannerClickListener implements View.OnClickListener {
    final ViewFlowAdImageAdapter adapter;
    private final int position;

    BannerClickListener(ViewFlowAdImageAdapter adImageAdapter, int position) {
        this.adapter = adImageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "FOURM_BANNER");
        // The position wraps with a modulo, so the list must not be empty here. Example: position
        // 7 with 3 items selects index 1.
        int index = position % adapter.items.size();

        AdItem item = adapter.items.get(index);
        String jsonData = item.getJsonData();

        // A malformed payload or a field of the wrong type throws JSONException, which ends the
        // click without navigating.
        try {

            if (jsonData != null) {
                JSONObject jb = new JSONObject(item.getJsonData());

                // "url" is checked first, so it wins when both "url" and "thread" are present.
                if (jb.has("url")) {

                    String url = jb.getString("url");

                    // A missing open_mode counts as 0, which opens the in-app web activity. Any
                    // other value hands the URL to adapter.openUrl.
                    int openType = 0;
                    if (jb.has("open_mode"))
                        openType = jb.getInt("open_mode");

                    switch (openType) {
                        case 0:
                            Intent intent = new Intent(adapter.context, ComWebActivity.class);
                            intent.putExtra("URL", url);
                            adapter.context.startActivity(intent);
                            break;
                        default:
                            adapter.openUrl(url);
                            break;
                    }
                } else if (jb.has("thread")) {
                    JSONObject tb = jb.getJSONObject("thread");

                    Bundle bundle = new Bundle();
                    // The thread's id reaches the details screen under the "thread_id" extras key.
                    bundle.putInt("thread_id", tb.getInt("id"));

                    Intent intent = new Intent(adapter.context, DetailsActivity.class);
                    intent.putExtras(bundle);
                    adapter.context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
        }
    }
}
