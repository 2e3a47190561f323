/*
 * Lists forum boards with an icon, title, description and an optional join/leave button. Flags set
 * in the constructor or through setShowAll decide three things: whether the list collapses to
 * three rows, whether the button shows, and whether the last row keeps its divider. A button tap
 * first checks login. It then starts an exit task or a join task, depending on the board's joined
 * state, and passes the shared handler to that task.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.task.ExitForumTask;
import cn.com.beltaren.community.task.JoinForumTask;
import cn.com.beltaren.login.LoginActivity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 板块适配器
 */
public class ForumListAdapter extends BaseListAdapter<ForumEntity> {

    /**
     * Defaults to true, so the full list shows until setShowAll(false) is called.
     */
    private boolean showAll = true;
    private boolean showJoin = true;
    private boolean showDivider = true;
    private Handler handler;

    public ForumListAdapter(Context context,
                            DisplayImageOptions mListener, ImageLoader mHandler,
                            Handler handler) {
        super(context, mListener, mHandler);
        this.handler = handler;
    }

    public ForumListAdapter(Context context,
                            DisplayImageOptions mListener, ImageLoader mHandler,
                            Handler handler, boolean showJoin, boolean showDivider) {
        super(context, mListener, mHandler);
        this.handler = handler;
        this.showJoin = showJoin;
        this.showDivider = showDivider;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        if (showAll) {
            // Expanding the list also hides the last row's divider. Collapsing leaves showDivider
            // unchanged.
            showDivider = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In collapsed mode the count is capped at three: 10 items give 3 rows and 2 items give 2.
        int count = 3;
        if (showAll) {
            count = items.size();
        } else {
            if (items.size() <= 3) {
                count = items.size();
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumEntity item = items.get(position);

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.community_item, parent, false);
        }

        // 控件
        View line = ViewHolder.findView(view, R.id.line);
        ImageView iconImage = (ImageView) ViewHolder.findView(view, R.id.icon);
        TextView titleText = (TextView) ViewHolder.findView(view, R.id.title);
        TextView descText = (TextView) ViewHolder.findView(view, R.id.describe);
        TextView joinExitText = (TextView) ViewHolder.findView(view, R.id.jion_exit);

        imageLoader.displayImage(item.getIconUrl(), new ImageViewAware(
                iconImage, false), displayOptions);
        titleText.setText(item.getTitle());
        descText.setText(item.getDescription());

        if (showJoin) {
            joinExitText.setVisibility(View.VISIBLE);
            // The selected state is true only for boards not yet joined, which show the join
            // label. Joined boards show the exit label, unselected.
            if (item.isJoined()) {
                joinExitText.setText(R.string.topic_exit);
                joinExitText.setSelected(false);
            } else {
                joinExitText.setText(R.string.topic_join);
                joinExitText.setSelected(true);
            }
            // Each bind creates a new listener that captures this row's entity and label, so a
            // recycled view acts on the item it currently shows.
            joinExitText.setOnClickListener(new JoinButtonListener(item, joinExitText));
        } else {
            joinExitText.setVisibility(View.GONE);
        }

        // "Last row" is measured against getCount, so in collapsed mode the third row counts as
        // last.
        if (!showDivider && position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class JoinButtonListener implements View.OnClickListener {

        private ForumEntity item;
        private TextView textView;

        JoinButtonListener(ForumEntity item, TextView textView) {
            this.item = item;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            // When the user is not logged in, checkLogin has already opened the login screen, and
            // no task starts.
            if (!checkLogin()) return;
            int id = v.getId();
            // getView attaches this listener only to the jion_exit view, so clicks from that view
            // pass this check.
            if (id == R.id.jion_exit) {
                if (item.isJoined()) {
                    ExitForumTask task = new ExitForumTask(context, item, this.textView, handler);
                    task.execute2();
                } else {
                    JoinForumTask task = new JoinForumTask(context, item, this.textView, handler);
                    task.execute2();
                }
            }
        }
    }

    /**
     * 检测是否已经登录
     *
     * @return true-已经登录
     */
    protected boolean checkLogin() {
        // A positive user id counts as logged in. Zero or a negative id launches LoginActivity and
        // returns false.
        int userId = UserData.getUserId(context);
        if (userId > 0) {
            return true;
        } else {
            // 跳转到登录界面
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }

    }
}
