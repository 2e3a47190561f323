/*
 * Applies UI updates for MonitorCalendarSelectActivity that arrive as messages: a content height
 * for the view pager, a title string, or a picked date that ends the screen. The type held in obj
 * depends on the code, so a sender must match it or the cast fails.
 */
package cn.com.beltaren.monitoring;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

class MonitorCalendarHandler extends Handler {

    final MonitorCalendarSelectActivity activity;

    MonitorCalendarHandler(MonitorCalendarSelectActivity calendarSelectActivity) {
        activity = calendarSelectActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // Codes 1 and 4 need an Integer height in pixels; unboxing a null obj throws. The
                // pager is resized before it is made visible.
                int height = (Integer)message.obj;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)activity.viewPager.getLayoutParams();
                layoutParams.height = height;
                activity.viewPager.setLayoutParams(layoutParams);
                activity.viewPager.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                // Codes 2 and 3 need a String in obj.
                String title = (String)message.obj;
                activity.titleText.setText(title);
                break;
            }
            case 3: {
                String date = (String)message.obj;
                Log.v("CalendarResult", "date::" + date);
                Intent intent = new Intent();
                intent.putExtra("CalendarResult", date);
                // -1 is Activity.RESULT_OK; the caller reads the date string under the extra key
                // CalendarResult.
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
            case 4: {
                int height = (Integer)message.obj;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)activity.viewPager.getLayoutParams();
                layoutParams.height = height;
                activity.viewPager.setLayoutParams(layoutParams);
                activity.viewPager.setVisibility(View.VISIBLE);
            }
            default:

        }
    }
}
