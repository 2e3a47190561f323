/*
 * Binds community posts to post_item rows: title markers for essence and recommended posts, a
 * content preview, counts, the first mix and sleep attachments, and up to three photo thumbnails.
 * Rows whose role is admin also get delete, essence and recommend buttons. A click opens either a
 * ReportPopup or a confirm dialog, and confirming starts an AdminManageTask that is given the
 * adapter's handler. That handler, a PostUpdateHandler on the main looper, replaces or removes the
 * matching post in the list. Every visibility is set in each branch because a recycled row keeps
 * the state of its previous post.
 */
package cn.com.beltaren.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.report.ReportPopup;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.omeview.MyGirdView;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconTextView;

public class HomepageAdapter extends BaseListAdapter<PostEntity> {
    /**
     * Shows the nickname when true and the user name otherwise; only the first constructor sets
     * it.
     */
    private boolean useNickname = false;
    /**
     * When true, the spacer above the row at position 0 is hidden, so the list starts without a
     * top gap.
     */
    private boolean hideFirstBlank = false;
    /**
     * Photo-grid column width in pixels: the screen width minus 40 dp of margins, divided by
     * three. For example, if dip2px(40) gives 120 on a 1080-pixel screen, each column is (1080 -
     * 120) / 3 = 320.
     */
    private int columnWidth = 0;
    private int thumbnailSize;
    private int thumbnailSpacing;
    private int textSize;

    /**
     * One-character strings that carry image spans; they are built once and appended to titles on
     * every bind.
     */
    private SpannableString essenceSpan;
    private SpannableString recommendSpan;
    
    /**
     * Only the hideFirstBlank constructor creates this handler; with the other constructor it
     * stays null.
     */
    Handler handler;
    /**
     * Values compared with PostEntity.getRole(); here only ROLE_ADMIN changes how a row is drawn.
     */
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_TOURISTS = "tourists";
    public static final String ROLE_AVERAGE_USER = "average_user";
    public static final String ROLE_BLACK = "black";
    
    public HomepageAdapter(Context context, DisplayImageOptions options,
                           ImageLoader imageLoader, boolean useNickname) {
        super(context, options, imageLoader);
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        
        this.useNickname = useNickname;
        
        // The cast means the adapter needs an Activity context. PhotoGridAdapter uses the same
        // formula for its photoSize.
        columnWidth = (ImageUtil.getScreenWidth((Activity) context) - ImageUtil.dip2px(context, 40)) / 3;
        initSpans();
    }

    public HomepageAdapter(Context context, boolean hideFirstBlank, DisplayImageOptions options,
                           ImageLoader imageLoader) {
        super(context, options, imageLoader);
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        
        this.hideFirstBlank = hideFirstBlank;

        // Bound to the main looper, so list changes made in handleMessage run on the main thread.
        handler = new PostUpdateHandler(this, this.context.getMainLooper());

        columnWidth = (ImageUtil.getScreenWidth((Activity) context) - ImageUtil.dip2px(context, 40)) / 3;
        initSpans();
    }
    
    /**
     * Each marker is a single space covered by a ResourceImageSpan at textSize, so it renders
     * inline as one character.
     */
    private void initSpans() {
    	textSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeMedium_lou3);
    	
    	essenceSpan = new SpannableString(" ");
    	ResourceImageSpan is = new ResourceImageSpan(context, R.drawable.essence_mini, textSize);
    	essenceSpan.setSpan(is, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    	
    	recommendSpan = new SpannableString(" ");
    	is = new ResourceImageSpan(context, R.drawable.recommend_mini, textSize);
    	recommendSpan.setSpan(is, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    public void setHideFirstBlank(boolean hideFirstBlank){
        this.hideFirstBlank = hideFirstBlank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PostEntity entity = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.post_item, parent,false);
        }

        RelativeLayout sleepLayout = ViewHolder.findView(convertView, R.id.thread_sleep);
        TextView sleep_tv_title = ViewHolder.findView(convertView, R.id.sleep_tv_title);
        TextView sleep_tv_content = ViewHolder.findView(convertView, R.id.sleep_tv_content);
        TextView sleep_tv_score = ViewHolder.findView(convertView, R.id.sleep_tv_score);
        
        RelativeLayout mixLayout = ViewHolder.findView(convertView, R.id.mix_re);
        TextView mix_song_title = ViewHolder.findView(convertView, R.id.mix_song_title);
        TextView mix_song_type = ViewHolder.findView(convertView, R.id.mix_song_type);
        ImageView mix_island = ViewHolder.findView(convertView, R.id.mix_island);

        EmojiconTextView title= ViewHolder.findView(convertView, R.id.title);
        EmojiconTextView commect = ViewHolder.findView(convertView, R.id.commect);
        EmojiconTextView name = ViewHolder.findView(convertView, R.id.name);
        TextView message = ViewHolder.findView(convertView, R.id.message);
        TextView read = ViewHolder.findView(convertView, R.id.read);
        View firstBlank = ViewHolder.findView(convertView, R.id.firstblank);
        
        TextView delete = ViewHolder.findView(convertView, R.id.delete);
        TextView essence = ViewHolder.findView(convertView, R.id.essence);
        TextView recommend = ViewHolder.findView(convertView, R.id.recommend);
        // A null role, or any role other than admin, hides all three buttons. For admins, new
        // listeners are attached on every bind so a recycled row never acts on its previous post.
        if(entity.getRole()!=null) {
        	if(entity.getRole().equals(ROLE_ADMIN)) {
        		delete.setOnClickListener(new PostActionListener(context, entity));
        		essence.setOnClickListener(new PostActionListener(context, entity));
        		recommend.setOnClickListener(new PostActionListener(context, entity));
        		
            	delete.setVisibility(View.VISIBLE);
            	essence.setVisibility(View.VISIBLE);
            	recommend.setVisibility(View.VISIBLE);
            
            	// Labels follow the current state, so one button either adds or removes.
            	if(entity.isEssence()) {
            		essence.setText(R.string.delete_essence);	
            	} else {
            		essence.setText(R.string.add_essence);
            	}
            	// Thread type 2 or 3 counts as recommended, the same test the title marker and
            	// PostActionListener use; the single | evaluates both comparisons.
            	if(entity.getThreadType() == 2 | entity.getThreadType() == 3) {
            		recommend.setText(R.string.delete_recommend);
            	} else {
            		recommend.setText(R.string.add_recommend);
            	}
            } else {
            	delete.setVisibility(View.GONE);
            	essence.setVisibility(View.GONE);
            	recommend.setVisibility(View.GONE);
        	}
        } else {
        	delete.setVisibility(View.GONE);
        	essence.setVisibility(View.GONE);
        	recommend.setVisibility(View.GONE);
        }

        if (hideFirstBlank && position == 0) {
            firstBlank.setVisibility(View.GONE);
        }else{
            firstBlank.setVisibility(View.VISIBLE);
        }

        MyGirdView gridView = ViewHolder.findView(convertView,R.id.post_photos);
        // The grid is disabled here and again after its adapter is set, so it does not react to
        // taps itself.
        gridView.setEnabled(false);
        //设置数据
        if(entity.getContent().trim().length()>0){
            commect.setText(entity.getContent());
            commect.setVisibility(View.VISIBLE);
        }else{
            commect.setVisibility(View.GONE);
        }
        if (useNickname) {
            name.setText(entity.getNickname());
        } else {
            name.setText(entity.getUserName());
        }
        // The counts are joined with an empty string because setText(int) would read an int as a
        // string resource id.
        message.setText(entity.getReplyCount() + "");

        read.setText(entity.getReadCount() + "");

        // Only the first mix item is shown; a null or empty list hides the block.
        if (entity.getMixList() != null) {
            if (entity.getMixList().size() > 0) {
                mixLayout.setVisibility(View.VISIBLE);

                mix_song_title.setText(entity.getMixList().get(0).getTitle());
                mix_song_type.setText(entity.getMixList().get(0).getType());
                imageLoader.displayImage(entity.getMixList().get(0).getImageUrl(),
                        new ImageViewAware(mix_island,false),options);

            } else {
                mixLayout.setVisibility(View.GONE);
            }

        } else {
            mixLayout.setVisibility(View.GONE);
        }


        if (entity.getSleepList() != null) {
            if (entity.getSleepList().size() > 0) {
                sleepLayout.setVisibility(View.VISIBLE);

                sleep_tv_title.setText(entity.getSleepList().get(0).getTitle());
                sleep_tv_content.setText(entity.getSleepList().get(0).getContent() );

                // The score gets a half-size percent sign, e.g. 72 becomes "72%" with the span on
                // the last character. Below 60 the background takes the wake-up color; 60 and
                // above take the deep-sleep color.
                int score = entity.getSleepList().get(0).getScore();
                SpannableString content = new SpannableString(score + "%");
                SpannableString s_score_score = new SpannableString(score + "%");

                content.setSpan(new RelativeSizeSpan(0.5f),content.length() - 1, content.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                s_score_score.setSpan(new RelativeSizeSpan(0.5f),s_score_score.length() - 1, s_score_score.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                if(score<60){
                    sleep_tv_score.setBackgroundResource(R.color.wake_up_sleep_state);
                }else {
                    sleep_tv_score.setBackgroundResource(R.color.deep_sleep_state);
                }
                sleep_tv_score.setText(s_score_score);

            } else {
                sleepLayout.setVisibility(View.GONE);
            }

        } else {
            sleepLayout.setVisibility(View.GONE);
        }

        // The title is cleared first because the markers are appended; without this a recycled row
        // would keep its old title.
        title.setText("");
        
        // prefix the title with the essence and recommend markers
        if (entity.isEssence()) {
            if (entity.getThreadType() == 2 | entity.getThreadType() == 3) {
            	title.append(essenceSpan);
            	title.append(" ");
            	title.append(recommendSpan);
            	title.append(" ");
            } else {
            	title.append(essenceSpan);
            	title.append(" ");
            }
        } else if (entity.getThreadType() == 2 | entity.getThreadType() == 3) {
        	title.append(recommendSpan);
        	title.append(" ");
        }
        title.append(entity.getTitle());
        title.setText(title.getText());
        
        // A new PhotoGridAdapter is built on each bind for this post's photos.
        if (entity.getPhotoList() != null) {
            if (entity.getPhotoList().size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                gridView.setColumnWidth(columnWidth);
                PhotoGridAdapter photoAdapter = new PhotoGridAdapter(context,options,imageLoader);
                photoAdapter.setList(entity.getPhotoList());
                gridView.setAdapter(photoAdapter);
                gridView.setClickable(false);
                gridView.setPressed(false);
                gridView.setEnabled(false);
            } else {
                gridView.setVisibility(View.GONE);
            }

        } else {
            gridView.setVisibility(View.GONE);
        }

        return convertView;
    }
    
    /**
     * Scales the drawable to the textSizeMedium height and keeps its aspect ratio: a 60-wide,
     * 40-high drawable at text size 30 gets width 30 / 40 * 60 = 45. If the width truncates to 0,
     * the intrinsic width is used.
     */
    public static Drawable getTextSizedDrawable(Context context, int drawableId) {
        int textSize = (int)context.getResources().getDimension(R.dimen.textSizeMedium);
        
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int scaledWidth = (int)(textSize / (float)drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
        
        drawable.setBounds(0, 0, scaledWidth == 0? drawable.getIntrinsicWidth() : scaledWidth, textSize);
        return drawable;
    }
    
    /**
     * Same scaling as getTextSizedDrawable, but the target height comes from textSizeMedium_lou2.
     */
    public static Drawable getSmallTextSizedDrawable(Context context, int drawableId) {
        int textSize = (int)context.getResources().getDimension(R.dimen.textSizeMedium_lou2);
        
        Drawable drawable = context.getResources().getDrawable(drawableId);
        int scaledWidth = (int)(textSize / (float)drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
        
        drawable.setBounds(0, 0, scaledWidth == 0? drawable.getIntrinsicWidth() : scaledWidth, textSize);
        return drawable;
    }
    
    /**
     * Handles the three admin buttons of one row, told apart by view id; any other id does
     * nothing.
     */
    class PostActionListener implements View.OnClickListener {

        private Context context;
        private PostEntity entity;

        PostActionListener(Context context, PostEntity entity){
            this.context = context;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.delete:
                	// Delete uses ReportPopup rather than a confirm dialog. The popup is anchored
                	// at the bottom center of the activity's decor view, which again needs an
                	// Activity context.
                	ReportPopup.showPostPopup(HomepageAdapter.this.context, entity, handler, 1).showAtLocation(((Activity) HomepageAdapter.this.context).getWindow().getDecorView(),
                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.essence:
                	// Essence sends action type J both to add and to remove; only the message
                	// changes.
                	if(entity.isEssence()) {
                		showConfirmDialog(context, entity, "J", "确定取消精华？");
                	} else {
                		showConfirmDialog(context, entity, "J", "确定添加精华？");
                	}
                	break;
                case R.id.recommend:
                	// Recommend sends M when the post already counts as recommended (type 2 or 3)
                	// and T otherwise.
                	if(entity.getThreadType() == 2 | entity.getThreadType() == 3) {
                		showConfirmDialog(context, entity, "M", "确定取消推荐？");
                	} else {
                		showConfirmDialog(context, entity, "T", "确定推荐？");
                	}
                	break;
            }
        }

    }
    
    /**
     * The dialog is built with the adapter's context; the context argument is passed only to
     * ConfirmActionListener.
     */
    private void showConfirmDialog(Context context, PostEntity entity, String actionType, String msg) {
    	MyDialog.Builder builder = new MyDialog.Builder(this.context);
        builder.setMessage(msg);
        builder.setPositiveButton(this.context.getString(R.string.btn_ok), new ConfirmActionListener(this, context,entity, actionType));
        builder.setNegativeButton(this.context.getString(R.string.btn_cancel), new CancelDialogListener(this));
        builder.create().show();
    }
    
}
