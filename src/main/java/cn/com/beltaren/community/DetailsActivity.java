/*
 * Shows one forum thread and its comments, and lets the user like, share, comment, reply and
 * preview or obtain an attached mix. initData reads either a thread id or a whole serialized post
 * from the launching intent. loadThread binds whatever post is already at hand and always starts
 * ThreadDetailTask, whose result comes back through the handler. The first bindThread with a post
 * also starts the paged comment load through loadReviews. Clicks start async tasks that report to
 * the same handler. The bottom bar swaps between the like/comment/share row and a comment input
 * with an emoji panel and a picture attachment, driven by onResize as the keyboard opens or
 * closes. Mix preview playback is tracked by several boolean flags that onPause and onResume keep
 * in step, and the static SelectedPhotos list is shared with the album screen.
 */
package cn.com.beltaren.community;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.CommentAdapter;
import cn.com.beltaren.community.adapter.ResourceImageSpan;
import cn.com.beltaren.community.adapter.PictureAdapter;
import cn.com.beltaren.community.adapter.PraiseUserAdapter;
import cn.com.beltaren.community.audio.AudioPlayer;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.util.model.MixEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.pictures.AlbumActivity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.community.report.ReportPopup;
import cn.com.beltaren.community.task.LikeThreadTask;
import cn.com.beltaren.community.task.AddReviewTask2;
import cn.com.beltaren.community.task.AddSubReviewTask2;
import cn.com.beltaren.community.task.SendThreadMessageTask;
import cn.com.beltaren.community.task.ShareThreadTask;
import cn.com.beltaren.community.task.StatisticTask;
import cn.com.beltaren.community.task.ThreadDetailTask;
import cn.com.beltaren.community.task.UnlikeThreadTask;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.message.PersonalHomepageActivity;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.ListViewForScrollView;
import cn.com.beltaren.util.omeview.MyGirdView;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.SyncUtil;
import cn.com.beltaren.vip.ComWebActivity;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garberia.util.emojicon.EmojiconEditText;
import com.garberia.util.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * Typed with CommentEntity, so the inherited list machinery (listView, initListView,
 * setLoaderAndAdapter) holds comments. Layout resizes from the soft keyboard arrive through
 * onResize.
 */
public class DetailsActivity extends JsonBaseActivity<CommentEntity> implements ResizeLayout.OnResizeListener {
    /**
     * 帖子
     */
    PostEntity postEntity;
    /**
     * Zero means no id came in the intent. In that case the serialized post must be present, and
     * loadThread later overwrites this value from it.
     */
    int threadId = 0;
    /**
     * Comment order flag passed to each ReviewListLoader. The reverse_view click flips it and its
     * label follows the new value.
     */
    private boolean reversed = false;
    private int commentPage = 0;
    /**
     * Flipped by the title_ib_right4 button, mirrored in ownerButton's selected state, and passed
     * to the loader as its showSofa argument on every reload.
     */
    private boolean sofaShown = false;
    /**
     * Created by the first loadReviews and then reused; later reloads only clear it. While it is
     * null, bindThread treats the comment list as not yet loaded and starts the first load.
     */
    CommentAdapter commentAdapter;
    /**
     * Minus one means no pending row. onActivityResult result 1 updates that row only when this is
     * zero or more, then resets it to minus one.
     */
    int pendingReplyPosition = -1;
    /**
     * Set when the album screen is opened or when it returns a true ImmShow flag. The next
     * onResize consumes it to reopen the comment input and show the picture preview.
     */
    private boolean returnedFromAlbum = false;
    /**
     * First mix of the bound post. It stays null when the post has no mixes, and onResume then
     * skips creating a player.
     */
    MixEntity mixEntity;
    /**
     * Set on the first cover tap and cleared only in onPause. While true, further cover taps do
     * nothing.
     */
    boolean mixPlaying = false;
    boolean mixPaused = false;
    /**
     * Tracks whether the preview is currently started. playMixAudio sets it, stopMixAudio and
     * onPause clear it, and playMixAudio reads it to decide between starting and stopping.
     */
    boolean audioStarted = false;
    AudioPlayer musicPlayer;
    /**
     * The MediaPlayer held inside musicPlayer, kept separately so a prepared listener can be
     * attached and onPause can release it directly.
     */
    MediaPlayer mediaPlayer;
    /**
     * True until the first stopMixAudio. After that, playMixAudio calls resume() on the player
     * instead of loading the URL again.
     */
    private boolean autoPlay = true;
    /**
     * Set only when pauseMusic actually paused the app's own music, so resumeMusic restarts music
     * that this screen stopped and nothing else.
     */
    private boolean musicWasPlaying = false;
    /**
     * Starts true. onPause sets it to true when a preview was playing and its MediaPlayer was
     * released, and to false otherwise. onResume builds a fresh player only when it is true.
     */
    boolean resumeAudio = true;
    /**
     * Taken from the passed post and written back into the post in finish. A value ending in
     * "admin" selects the post popup for the more button.
     */
    String forumName = "";
    /**
     * Result code handed to setResult in finish; it stays 1 unless changed elsewhere.
     */
    int resultCode = 1;
    int commentCount = 0;
    int replyCount = 0;
    /**
     * Comment being replied to. When commentMode is not 0 and this is null, the send button does
     * nothing.
     */
    CommentEntity selectedComment;
    /**
     * Reply built on send; the same object is handed to AddSubReviewTask2 together with
     * selectedComment.
     */
    ReplyEntity newReply;
    /**
     * List heights from the keyboard messages 20151107 and 20151108; the handler scrolls the list
     * by their difference.
     */
    int scrollStartY = 0;
    int scrollEndY = 0;

    /**
     * Rebuilt on every bind that has praise, with a column count computed from the screen width.
     */
    PraiseUserAdapter photosAdapter;
    /**
     * Created only once, so later binds do not refresh the picture list.
     */
    private PictureAdapter picturesAdapter;
    /**
     * Scratch holder reused by every theme lookup. Each resolveAttribute overwrites resourceId, so
     * the id must be read right after the call.
     */
    private TypedValue typedValue;
    /**
     * 0 posts a new comment; any other value sends a reply to selectedComment. The thread_comment
     * click resets it to 0.
     */
    int commentMode = 0;

    /**
     * Read from the "isfourm" extra; when true, loadThread hides the topic link.
     */
    private boolean isForum = false;

    /**
     * ****************************************************************************
     * ************************************* VIEW *******************************
     * ****************************************************************************
     */
    private TextView topicView;
    private RelativeLayout praiseLayout, sleepLayout, mixLayout;
    private EmojiconTextView titleView;
    private EmojiconTextView usernameView;
    private EmojiconTextView contentView;
    private TextView createTimeView;
    private TextView commentNumView;
    ImageButton ownerButton;
    ImageButton moreButton;
    private OvalHollowImageView avatarView;
    /**
     * Shared by new comments and replies. The emotion adapter also inserts emoji into this field.
     */
    EmojiconEditText commentInput;
    private TextView reverseView;
    ImageButton pictureButton;
    LinearLayout commentLayout;
    private ImageButton expressionButton;
    private InputMethodManager inputMethodManager;
    private ImageView mixCoverView;
    private TextView mixTitleView, mixTypeView;
    private Button downloadButton;
    LinearLayout likeLayout;
    private RelativeLayout expressionLayout;
    private MyGirdView photosGrid;
    private ListViewForScrollView pictureList;
    TextView likeView;
    TextView praiseView;
    private TextView sofaTextView;
    private View sofaLayout;
    /**
     * Made visible whenever a sort or filter toggle triggers a reload.
     */
    ProgressBar loadingBar;
    private View blankView;
    private ViewFlow expressionFlow;
    private CircleFlowIndicator expressionIndicator;
    private RelativeLayout addPicLayout;
    private ImageView addCommentPic;
    private ImageButton deleteCommentPic;
    View mixLoadingView;
    private TextView sleepTitleView;
    private TextView sleepContentView;
    private TextView sleepScoreView;
    private View officialMarkView, gradeView;
    private com.garberia.util.emojicon.emotionicon.EmotionAdapter emotionAdapter;

    /**
     * The order matters here. Data must be read before the handler exists, and the handler must
     * exist before ActivityHelper.attach and initView. initView ends by loading the thread, which
     * passes the handler to ThreadDetailTask.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_postlist);
        initData();
        initHandler();
        ActivityHelper.attach(this, handler);
        initTitleBar();
        initView();
    }

    /**
     * When thread_id is 0, the "dto" extra must hold a PostEntity. When thread_id is nonzero,
     * postEntity stays null and the header stays empty until the detail task answers.
     */
    @Override
    protected void initData() {
        super.initData();
        typedValue = new TypedValue();
        Bundle bundle = getIntent().getExtras();
        threadId = bundle.getInt("thread_id", 0);
        isForum = bundle.getBoolean("isfourm", false);
        if (threadId == 0) {
            postEntity = (PostEntity) bundle.getSerializable("dto");
            forumName = postEntity.getForumName();
        }

        // Fetched once and used by showCommentInput and hideCommentInput to open and close the
        // soft keyboard.
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    /**
     * Replaces the base handler with DetailsMessageHandler bound to this activity. Every task
     * started here reports to this instance.
     */
    @Override
    protected void initHandler() {
        super.initHandler();
        handler = new DetailsMessageHandler(this);
    }

    /**
     * Runs the member's task of the given type (TaskLikeThread, TaskReviewThread) for this thread.
     */
    static void startTask(DetailsActivity activity, String type) {
        // Runs on the serial executor, so these statistic tasks queue one after another.
        new StatisticTask(activity.context, type, activity.threadId)
                .executeOnExecutor(AsyncTaskType.SERIAL_EXECUTOR);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden sofa takes no space in the header.
     */
    void setSofaVisible(boolean visible) {
        if (visible) {
            sofaLayout.setVisibility(View.VISIBLE);
            sofaTextView.setVisibility(View.VISIBLE);
        } else {
            sofaLayout.setVisibility(View.GONE);
            sofaTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        StatusBarUtil.setTitle(activity, R.string.topic_of_conversation);
        findViewById(R.id.titlebar).setBackgroundColor(getResources().getColor(
                R.color.title_bar_comm));
        // Resolving with resolveRefs true yields the drawable id for the current theme, so the
        // icons follow theme switches.
        activity.getTheme().resolveAttribute(R.attr.btn_more_normal_detials, typedValue, true);
        moreButton = StatusBarUtil.addRightButton(activity, typedValue.resourceId);
        moreButton.setOnClickListener(this);

        activity.getTheme().resolveAttribute(R.attr.sl_louzhu, typedValue, true);
        // The second right-hand button is ownerButton. Its click toggles the sofaShown filter, and
        // loadThread hides it until a post is available.
        ownerButton = StatusBarUtil.addSecondRightButton(activity, typedValue.resourceId);
        ownerButton.setOnClickListener(this);

        StatusBarUtil.initBackButton(activity);
    }

    /**
     * Steps run in dependency order. The expression views come first, then listView is assigned
     * before super.initViews, which uses it. The header and its thread load follow, and the emoji
     * pager is set up last.
     */
    @Override
    protected void initView() {
        expressionLayout = (RelativeLayout) findViewById(R.id.expression_re);
        expressionLayout.setVisibility(View.GONE);
        expressionFlow = (ViewFlow) findViewById(R.id.expression_viewflow);
        expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);

        // Must be assigned before super.initViews. The keyboard resize listener is attached on the
        // next line so onResize sees the layout shrink and grow.
        listView = (BaseListView) findViewById(R.id.listview);
        super.initViews();

        ((ResizeLayout) findViewById(R.id.forum_thread_parent)).setOnResizeListener(this);

        likeView = (TextView) findViewById(R.id.thread_like);
        likeView.setOnClickListener(this);

        commentInput = (EmojiconEditText) findViewById(R.id.thread_detail_comment);
        findViewById(R.id.thread_comment).setOnClickListener(this);
        findViewById(R.id.thread_share).setOnClickListener(this);
        findViewById(R.id.thread_line).setVisibility(View.VISIBLE);
        likeLayout = (LinearLayout) findViewById(R.id.thread_like_layout);
        likeLayout.setVisibility(View.VISIBLE);
        commentLayout = (LinearLayout) findViewById(R.id.thread_comment_layout);
        pictureButton = (ImageButton) findViewById(R.id.reply_picture);
        expressionButton = (ImageButton) findViewById(R.id.add_expression);
        pictureButton.setOnClickListener(this);
        findViewById(R.id.thread_btn_sendComment).setOnClickListener(this);
        addPicLayout = (RelativeLayout) findViewById(R.id.add_pic_re);
        addCommentPic = (ImageView) findViewById(R.id.add_comment_pic);
        deleteCommentPic = (ImageButton) findViewById(R.id.delete_comment_pic);
        deleteCommentPic.setOnClickListener(this);
        initHeaderView();

        // The adapter writes chosen emoji straight into commentInput. Item size comes from
        // ImageUtil for this screen.
        emotionAdapter = new com.garberia.util.emojicon.emotionicon.EmotionAdapter(context,
                ImageUtil.getEmotionItemSize(this), 3, commentInput);
        expressionFlow.setAdapter(emotionAdapter);
        // A side buffer equal to the page count keeps every emoji page in memory while swiping.
        expressionFlow.setmSideBuffer(emotionAdapter.getCount());
        expressionFlow.setFlowIndicator(expressionIndicator);
        expressionButton.setOnClickListener(this);
    }

    /**
     * 混音购买按钮的状态
     *
     * @param hasDownload
     */
    private void setMixButtonState(boolean hasDownload) {
        // Selected state mirrors ownership. Owned mixes become unclickable and show the bought or
        // obtained text. Unowned ones stay clickable and read 购买 (buy) when the price is above 0,
        // or 获取 (get) for a free mix such as price 0.
        downloadButton.setSelected(hasDownload);
        if (hasDownload) {
            downloadButton.setClickable(false);
            if (mixEntity.getPrice() > 0) {
                downloadButton.setText(R.string.nounce_has_buy);
            } else {
                downloadButton.setText(R.string.nounce_has_access);
            }
        } else {
            downloadButton.setClickable(true);
            if (mixEntity.getPrice() > 0) {
                downloadButton.setText("购买");
            } else {
                downloadButton.setText("获取");
            }
        }
    }

    /**
     * Inflates the thread header, looks up its views and registers click handlers. It adds the
     * header to the list and then loads the thread, because bindThread writes into these views.
     */
    private void initHeaderView() {
        View detailsHeader = getLayoutInflater().inflate(R.layout.details_header, null);
        blankView = detailsHeader.findViewById(R.id.kongbai);
        officialMarkView = detailsHeader.findViewById(R.id.official_mark);
        gradeView = detailsHeader.findViewById(R.id.grade);
        officialMarkView.setVisibility(View.GONE);
        praiseLayout = (RelativeLayout) detailsHeader.findViewById(R.id.praise_re);
        sleepLayout = (RelativeLayout) detailsHeader.findViewById(R.id.thread_sleep);
        sleepTitleView = (TextView) detailsHeader.findViewById(R.id.sleep_tv_title);
        sleepContentView = (TextView) detailsHeader.findViewById(R.id.sleep_tv_content);
        sleepScoreView = (TextView) detailsHeader.findViewById(R.id.sleep_tv_score);
        sleepScoreView.setOnClickListener(this);
        mixCoverView = (ImageView) detailsHeader.findViewById(R.id.thread_detail_mix_cover);
        mixTitleView = (TextView) detailsHeader.findViewById(R.id.thread_detail_mix_title);
        mixTypeView = (TextView) detailsHeader.findViewById(R.id.thread_detail_mix_type);
        mixCoverView = (ImageView) detailsHeader.findViewById(R.id.thread_detail_mix_cover);
        mixCoverView.setOnClickListener(this);
        mixLayout = (RelativeLayout) detailsHeader.findViewById(R.id.thread_detail_mix_rl);
        downloadButton = (Button) detailsHeader.findViewById(R.id.thread_detail_mix_download);
        pictureList = (ListViewForScrollView) detailsHeader.findViewById(R.id.details_picture);
        mixLoadingView = detailsHeader.findViewById(R.id.thread_detail_mix_loading);
        // The loading overlay on the mix cover starts visible. The cover click later swaps its
        // background between the loading, play and pause images.
        mixLoadingView.setVisibility(View.VISIBLE);
        loadingBar = (ProgressBar) detailsHeader.findViewById(R.id.review_loding);
        praiseView = (TextView) detailsHeader.findViewById(R.id.praise);
        avatarView = (OvalHollowImageView) detailsHeader.findViewById(R.id.icon);
        usernameView = (EmojiconTextView) detailsHeader.findViewById(R.id.username);
        topicView = (TextView) detailsHeader.findViewById(R.id.topic);
        topicView.setOnClickListener(this);
        titleView = (EmojiconTextView) detailsHeader.findViewById(R.id.title);
        createTimeView = (TextView) detailsHeader.findViewById(R.id.createtime);
        contentView = (EmojiconTextView) detailsHeader.findViewById(R.id.content);
        commentNumView = (TextView) detailsHeader.findViewById(R.id.comment_num);
        photosGrid = (MyGirdView) detailsHeader.findViewById(R.id.user_photos);
        sofaTextView = (TextView) detailsHeader.findViewById(R.id.sofa_tv);
        sofaLayout = detailsHeader.findViewById(R.id.sofa);
        reverseView = (TextView) detailsHeader.findViewById(R.id.reverse_view);
        reverseView.setOnClickListener(this);
        detailsHeader.findViewById(R.id.personal_page)
                .setOnClickListener(this);
        // Added as a non-selectable header with no data, so taps on it never reach the item
        // listener, and comment rows sit one position after it.
        listView.addHeaderView(detailsHeader, null, false);
        loadThread();
    }

    /**
     * Also called from the empty_json_error retry. A passed post is bound at once and the view
     * state is set to 0. Without one, the state is set to 1 and the more and owner buttons are
     * hidden. The detail task always runs afterwards, so a passed post gets refreshed too.
     */
    private void loadThread() {
        if (isForum) {
            topicView.setVisibility(View.GONE);
        } else {
            topicView.setVisibility(View.VISIBLE);
        }
        // A passed post takes priority over the intent's thread_id for the id used by the detail
        // task and every action.
        if (postEntity != null) {
            threadId = postEntity.getThreadId();
            // 设置是否点过赞
            if (postEntity.isLiked()) {
                likeView.setSelected(true);
            }
            setViewState(0, null, null);
        } else {
            setViewState(1, null, null);
            moreButton.setVisibility(View.GONE);
            ownerButton.setVisibility(View.GONE);
        }
        // 绑定需要数据
        bindThread(postEntity, true);
        // 通过threadId获取帖子里面必须要的数据
        new ThreadDetailTask(context, threadId, handler)
                .executeOnExecutor(AsyncTaskType.BACKGROUND_EXECUTOR, new Void[0]);
    }

    /**
     * 绑定帖子内容
     *
     * @param post 实体变量
     * @param init 是否是初始化
     */
    void bindThread(final PostEntity post, boolean init) {
        // A null post makes this a no-op. For lists, only the first mix and the first sleep report
        // are shown.
        if (post != null) {
            topicView.setText(post.getTopicName());
            likeView.setSelected(post.isLiked());
            //绑定第一个混音数据
            if (post.getMixes() != null && post.getMixes().size() > 0) {
                //先获取一个混音
                mixEntity = post.getMixes().get(0);
                // The click listener on the download button is set here, so it only reacts once a
                // post with a mix has been bound.
                mixLayout.setVisibility(View.VISIBLE);
                mixTitleView.setText(mixEntity.getTitle());
                mixTypeView.setText(mixEntity.getType());
                imageLoader.displayImage(mixEntity.getCoverUrl(), new ImageViewAware(mixCoverView, false), displayOptions);

                downloadButton.setOnClickListener(this);
                setMixButtonState(mixEntity.isOwned());
            }
            //绑定第一个睡眠报告数据
            if (post.getSleepReports() != null && post.getSleepReports().size() > 0) {
                // Only the first report is shown, and the sleep_tv_score click opens that same
                // report's URL.
                sleepLayout.setVisibility(View.VISIBLE);
                sleepTitleView.setText(post.getSleepReports().get(0).getTitle());
                sleepContentView.setText(post.getSleepReports().get(0).getContent());
                int sleepScore = post.getSleepReports().get(0).getScore();
                // Score 85 gives "85%" with the % sign at half size and the deep-sleep background,
                // since 85 is not below 60. A score of 59 takes the wake-up colour.
                SpannableString score = new SpannableString(sleepScore + "%");
                score.setSpan(new RelativeSizeSpan(0.5f), score.length() - 1, score.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString score2 = new SpannableString(sleepScore + "%");
                score2.setSpan(new RelativeSizeSpan(0.5f), score2.length() - 1, score2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (sleepScore < 60) {
                    sleepScoreView.setBackgroundResource(R.color.wake_up_sleep_state);
                } else {
                    sleepScoreView.setBackgroundResource(R.color.deep_sleep_state);
                }
                sleepScoreView.setText(score2);

            }

            //绑定赞数据
            if (post.getPraiseCount() > 0) {
                // The caption is the praise count followed by "人点赞", meaning people who liked it,
                // for example "12人点赞".
                praiseLayout.setVisibility(View.VISIBLE);
                praiseView.setText(post.getPraiseCount() + "人点赞");

                photosGrid.setVisibility(View.VISIBLE);
                int columApadding = ImageUtil.dip2px(context, 30.0f);
                int imageWidth = ImageUtil.dip2px(context, 40.0f);
                // Integer division drops partial columns. On a 1080 px screen at density 3,
                // padding is 90 and each image is 120, so (1080 - 90) / 120 gives 8 columns.
                int numColumns = (ImageUtil.getScreenWidth(this) - columApadding) / imageWidth;
                photosGrid.setNumColumns(numColumns);
                photosAdapter = new PraiseUserAdapter(context, displayOptions, imageLoader, numColumns);

                photosAdapter.setData(post.getPraiseUsers());
                photosGrid.setAdapter(photosAdapter);
            } else {
                photosGrid.setVisibility(View.GONE);
                praiseLayout.setVisibility(View.GONE);
            }
            //绑定其他数据
            usernameView.setText(post.getUserName());
            topicView.setText(post.getTopicName());

            // The badge images are sized to the title's medium text size, so they line up with the
            // title glyphs.
            final int fontSize = context.getResources().getDimensionPixelSize(
                    R.dimen.textSizeMedium_lou3);

            // One space acts as the placeholder character that the image span draws over.
            SpannableString essence = new SpannableString(" ");
            ResourceImageSpan needFlairSpan = new ResourceImageSpan(context,
                    R.drawable.essence_mini, fontSize);
            essence.setSpan(needFlairSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString recommend = new SpannableString(" ");
            ResourceImageSpan needFlairSpan2 = new ResourceImageSpan(context,
                    R.drawable.recommend_mini, fontSize);
            recommend.setSpan(needFlairSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText resets the title, so badges appended below never pile up across repeated
            // binds.
            titleView.setText(post.getTitle());

            if (post.isEssence()) {
                // Recommend types 2 and 3 add the recommend badge. An essence post of type 3 ends
                // up as title, space, essence, space, recommend.
                if (post.getRecommendType() == 2 | post.getRecommendType() == 3) {
                    titleView.append(" ");
                    titleView.append(essence);
                    titleView.append(" ");
                    titleView.append(recommend);
                } else {
                    titleView.append(" ");
                    titleView.append(essence);
                }

            } else {
                if (post.getRecommendType() == 2 | post.getRecommendType() == 3) {
                    titleView.append(" ");
                    titleView.append(recommend);
                }
            }

            createTimeView.setText(post.getCreateTime());

            // Trimming means whitespace-only content counts as empty, and the blank spacer is
            // shown instead.
            if (post.getContent().trim().length() > 0) {
                contentView.setText(post.getContent());
                contentView.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.GONE);
                blankView.setVisibility(View.VISIBLE);
            }
            commentNumView.setText("评论 " + post.getCommentCount());

            imageLoader.displayImage(post.getAvatarUrl(), avatarView,
                    displayOptions);

            // Only the first bind with no adapter starts the comment load. Later binds from the
            // detail result leave the list alone.
            if (commentAdapter == null) {
                loadReviews(sofaShown, reversed);

            }
            // A null list hides the picture area. An empty list leaves it as it is, and a
            // non-empty list fills it only if no adapter exists yet.
            if (post.getPictures() != null) {
                if (post.getPictures().size() > 0) {
                    if (picturesAdapter == null) {
                        picturesAdapter = new PictureAdapter(context, displayOptions, imageLoader,
                                ImageUtil.getScreenWidth(this));
                        picturesAdapter.setData(post.getPictures());
                        pictureList.setAdapter(picturesAdapter);
                    }
                }
            } else {
                pictureList.setVisibility(View.GONE);
            }
            // Announcements hide both the grade and the official mark. Other posts show a level
            // drawable and show the mark for official or admin authors.
            if (post.isAnnouncement()) {
                officialMarkView.setVisibility(View.GONE);
                gradeView.setVisibility(View.GONE);
            } else {
                gradeView.setVisibility(View.VISIBLE);
                // The drawable is looked up by name, so level 3 resolves "level_lv3". A missing
                // name gives id 0, which clears the background.
                int resId = context.getResources().getIdentifier("level_lv" + post.getLevel(), "drawable", context.getPackageName());
                gradeView.setBackgroundResource(resId);
                if (post.isOfficial() | post.isAdmin()) {
                    officialMarkView.setVisibility(View.VISIBLE);
                } else {
                    officialMarkView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加载回复
     *
     * @param showSofa
     * @param reverse
     */
    protected void loadReviews(boolean showSofa, boolean reverse) {
        // Reinitialises the list and hides the sofa, then builds a loader for the given order and
        // filter. The first call needs postEntity to be set, because the adapter takes its author
        // id and the post itself.
        super.initListView();
        setSofaVisible(false);
        ReviewListLoader loader = new ReviewListLoader(
                this, reverse, showSofa);

        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, displayOptions,
                    imageLoader, postEntity.getUserId(), ImageUtil.getScreenWidth(this),
                    handler, postEntity);
            listView.setLoaderAndAdapter(loader, commentAdapter);
        } else {
            // Reloads reuse the adapter. Clearing it first stops old rows from staying mixed with
            // the newly loaded ones.
            commentAdapter.clear();
            listView.setLoader(loader);
        }
        listView.setItemListener(new ReviewItemClickListener(this));
        //no Toast
        listView.setToastIfEmpty(false);
        // Pull-to-load is off, and load() runs the new loader at once.
        listView.setPullLoadEnable(false);
        listView.load();
    }

    /**
     * 表情面板的显示切换
     *
     * @param isChooseExpression
     */
    void showExpression(boolean isChooseExpression) {
        // Showing the panel also switches the button to the keyboard icon and forces the comment
        // bar to show. Hiding it restores the expression icon and leaves the bars as they are.
        if (isChooseExpression) {
            expressionLayout.setVisibility(View.VISIBLE);
            getTheme().resolveAttribute(
                    R.attr.chat_keyboard, typedValue,
                    true);
            expressionButton
                    .setImageResource(typedValue.resourceId);
            likeLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            expressionLayout.setVisibility(View.GONE);
            getTheme().resolveAttribute(
                    R.attr.chat_expression, typedValue,
                    true);
            expressionButton
                    .setImageResource(typedValue.resourceId);
        }
    }

    /**
     * One dispatcher for every view registered with this activity, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the sofaShown filter, reflects it on the button, and reloads the comments
            // from scratch with the progress bar shown.
            case R.id.title_ib_right4:
                sofaShown = !sofaShown;
                ownerButton.setSelected(sofaShown);
                loadReviews(sofaShown, reversed);
                loadingBar.setVisibility(View.VISIBLE);
                break;

            case R.id.reply_picture:
                //Goto send photo first
                Intent intent = new Intent(DetailsActivity.this, AlbumActivity.class);
                // Request code 1. The flag set next makes the resize that follows the album's
                // return reopen the input with the chosen picture.
                startActivityForResult(intent, 1);
                returnedFromAlbum = true;
                break;
            case R.id.add_expression:
                // When the panel is closed, the keyboard is hidden and a scroll runnable is posted
                // after 100 ms instead of running inline. When it is open, the panel is closed and
                // the opposite scroll is posted.
                if (expressionLayout.getVisibility() == View.GONE) {
                    hideCommentInput();
                    handler.postDelayed(new ScrollToTopRunnable(this), 100);
                } else {
                    showExpression(false);
                    handler.postDelayed(new ScrollToBottomRunnable(this), 100);
                }
                break;
            case R.id.delete_comment_pic:
                addPicLayout.setVisibility(View.GONE);
                // Replaces the shared static list, which clears the pending attachment for both
                // this screen and the album screen.
                SelectedPhotos.photos = new ArrayList<>();
                break;
            case R.id.thread_btn_sendComment:
                // Empty text is ignored with no message. Text shorter than 5 characters gets a
                // toast, so "abcd" is rejected and "abcde" is sent.
                if (!commentInput.getText().toString().equals("")) {
                    if (commentInput.getText().toString().length() >= 5) {
                        if (commentMode == 0) {
                            // 发表新的评论
                            CommentEntity comment = new CommentEntity();
                            // A new comment carries only the thread id and the text, and is posted
                            // through AddReviewTask2 on the action executor.
                            comment.setThreadId(threadId);
                            comment.setContent(commentInput
                                    .getText().toString());
                            new AddReviewTask2(context,
                                    comment, handler)
                                    .executeOnExecutor(AsyncTaskType.ACTION_EXECUTOR, new Void[0]);
                            hideCommentInput();
                            //隐藏发图上传的功能
                            addPicLayout.setVisibility(View.GONE);
                        } else {
                            if (selectedComment != null) {
                                // The reply records the current user and nickname, the target
                                // comment id and author, and the local time before it is sent with
                                // its parent comment.
                                newReply = new ReplyEntity();
                                newReply.setUserId(config.getUserId());
                                newReply.setUserName(UserData.getNickName(context));
                                newReply.setCommentId(selectedComment.getCommentId());
                                newReply.setContent(commentInput.getText().toString());
                                newReply.setCreateTime(TimeUtil.getCurrentTime());
                                newReply.setReplyToName(selectedComment.getUserName());
                                new AddSubReviewTask2(context,
                                        selectedComment, newReply,
                                        handler).executeOnExecutor(AsyncTaskType.ACTION_EXECUTOR, new Void[0]);
                            }
                        }
                    } else {
                        ToastUtil.show(this,
                                R.string.post_comment_no5);
                    }

                }
                break;
            case R.id.thread_like:
                // Needs a logged-in user and a loaded post. The bounce plays at once, and the task
                // is chosen by the post's current liked flag: unlike if already liked, like
                // otherwise.
                if (checkLogin() && postEntity != null) {
                    ScaleAnimation ani = createBounceAnimation(likeView);
                    likeView.startAnimation(ani);
                    if (postEntity.isLiked()) {
                        new UnlikeThreadTask(context, threadId, handler)
                                .executeOnExecutor(AsyncTaskType.ACTION_EXECUTOR, new Void[0]);
                    } else {
                        new LikeThreadTask(context,
                                threadId, handler).executeOnExecutor(AsyncTaskType.ACTION_EXECUTOR, new Void[0]);
                    }
                }
                break;
            case R.id.thread_comment:
                // Picture attachment is only offered for new comments, so this path re-shows the
                // button and resets the mode to 0.
                if (checkLogin()) {
                    pictureButton.setVisibility(View.VISIBLE);
                    commentMode = 0;
                    showCommentInput();
                }
                break;
            case R.id.thread_share:
                if (checkLogin()) {
                    //添加ThreadId
                    postEntity.setThreadId(threadId);
                    // The activity's threadId is copied into the post first, because the share
                    // task reads the id from the post.
                    new ShareThreadTask(context, handler, postEntity).execute2(new Void[0]);
                }
                break;
            case R.id.thread_detail_mix_download:
                //弹出对话框询问
                if (checkLogin()) {
                    // Login is checked first; the dialog's confirm and cancel listeners carry out
                    // the rest.
                    showMixDialog();
                }
                break;
            case R.id.thread_detail_mix_cover:
                // Without a network only a toast appears. The first tap, with neither flag set,
                // starts the spinning loader, marks the mix as playing and starts the preview. The
                // paused path replays only when the preview URL is not empty.
                if (NetworkUtil.isConnected(context)) {
                    if (!mixPlaying) {
                        if (!mixPaused) {
                            mixLoadingView
                                    .setBackgroundResource(R.drawable.previous_loading);
                            Animation rotateAnim = AnimationUtils.loadAnimation(context,
                                    R.anim.view_rotate);
                            LinearInterpolator lir = new LinearInterpolator();
                            rotateAnim.setInterpolator(lir);
                            mixLoadingView.startAnimation(rotateAnim);
                            mixPlaying = true;
                            Log.e("tkz1", "mMixAudio.getPreview_audio()::" + mixEntity.getPreviewAudio());
                            playMixAudio(mixEntity.getPreviewAudio());
                        } else {
                            if (!mixEntity.getPreviewAudio().equals("")) {
                                playMixAudio(mixEntity.getPreviewAudio());
                            }
                        }
                    }
                } else {
                    ToastUtil.show(context,
                            R.string.toast_no_net_connect);
                }
                break;
            case R.id.reverse_view:
                // Flips the order, reloads the comments, and switches the label between the
                // positive and reverse texts.
                reversed = !reversed;
                loadReviews(sofaShown, reversed);
                loadingBar.setVisibility(View.VISIBLE);
                if (reversed) {
                    reverseView.setText(R.string.positive_view);
                } else {
                    reverseView.setText(R.string.reverse_view);
                }
                reverseView.setSelected(reversed);
                break;
            case R.id.personal_page:
                //公告的头像点击
                if (!postEntity.isAnnouncement()) {
                    //他人资料
                    Bundle bundle2 = new Bundle();
                    // Non-announcement authors open their home page with a UserInfo2 built from
                    // the post's id, name and avatar under "dto".
                    UserInfo2 userObj = new UserInfo2();
                    userObj.setUserId(postEntity.getUserId());
                    userObj.setUserName(postEntity.getUserName());
                    userObj.setAvatar(postEntity.getAvatarUrl());
                    bundle2.putSerializable("dto", userObj);
                    Intent intent2 = new Intent(context,
                            PersonalHomepageActivity.class);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.topic:
                //进入帖子列表
                Intent dto2 = new Intent(context,
                        PostListActivity.class);
                // The topic id goes to PostListActivity under the "id" key.
                Bundle b = new Bundle();
                b.putSerializable("id", postEntity.getTopicId());
                dto2.putExtras(b);
                startActivity(dto2);
                break;
            case R.id.sleep_tv_score:
                // Opens the first sleep report's URL in the web activity under "URL".
                Intent intent3 = new Intent(context, ComWebActivity.class);
                intent3.putExtra("URL", postEntity.getSleepReports().get(0).getUrl());
                startActivity(intent3);
                break;
            case R.id.empty_json_error:
                // Reloads the whole thread when the empty or error view is tapped.
                loadThread();
                break;
            //帖子右上角按钮的布局
            case R.id.title_ib_right:
                // Forums whose name ends in "admin" get the post popup, called with 2. Any other
                // name, and a null name, get the comment popup with no comment. The popup is
                // anchored at the bottom centre of the window.
                if (checkLogin()) {
                    if (forumName != null) {
                        if (forumName.endsWith("admin")) {
                            ReportPopup.showPostPopup(context, postEntity, handler, 2).showAtLocation(getWindow().getDecorView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            ReportPopup.showCommentPopup(context, postEntity, null, handler).showAtLocation(getWindow().getDecorView(),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        ReportPopup.showCommentPopup(context, postEntity, null, handler).showAtLocation(getWindow().getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示评论输入框，隐藏点赞栏
     */
    final void showCommentInput() {
        // Swaps the like row for the comment bar, focuses the input and asks for the keyboard, and
        // hides the emoji panel so the two never show together.
        commentLayout.setVisibility(View.VISIBLE);
        commentLayout.setOnTouchListener(new TouchDismissListener(this));
        likeLayout.setVisibility(View.GONE);
        commentInput.requestFocus();
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        expressionLayout.setVisibility(View.GONE);
    }

    /**
     * Only clears focus, hides the keyboard and hides the picture preview. The bars swap back
     * later in onResize, once the layout grows.
     */
    final void hideCommentInput() {
        commentInput.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(
                commentInput.getWindowToken(), 0);
        addPicLayout.setVisibility(View.GONE);
    }

    /**
     * 软件盘显示与不显示时候布局的变化
     */
    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // The album return comes first. It reopens the input and previews the first selected
        // photo, or hides the preview when the list is empty.
        if (returnedFromAlbum) {
            returnedFromAlbum = false;
            showCommentInput();
            if (SelectedPhotos.photos.size() > 0) {
                addPicLayout.setVisibility(View.VISIBLE);
                addCommentPic.setImageBitmap(SelectedPhotos.photos.get(0).getBitmap());
            } else {
                addPicLayout.setVisibility(View.GONE);
            }
        } else if (h >= oldh) {
            hideCommentInput();
            likeLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);

        } else {
            // A shrinking height, such as 1800 to 1100, means the keyboard opened. Only the
            // picture preview is refreshed then.
            if (SelectedPhotos.photos.size() > 0) {
                addPicLayout.setVisibility(View.VISIBLE);
                addCommentPic.setImageBitmap(SelectedPhotos.photos.get(0).getBitmap());
            } else {
                addPicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A free mix (price 0 or below) asks whether to get it. A paid mix formats its price into the
     * buy question.
     */
    private void showMixDialog() {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        if (mixEntity.getPrice() <= 0) {
            builder.setTitle(getString(R.string.dialog_title_is_sure_get_this_mix));
        } else {
            builder.setTitle(String.format(
                    getString(R.string.dialog_title_is_sure_buy_this_mix),
                    mixEntity.getPrice()));
        }
        builder.setPositiveButton(getString(R.string.btn_ok),
                new DetailsConfirmListener(this));
        builder.setNegativeButton(getString(R.string.btn_cancel),
                new DetailsCancelListener(this));
        builder.create().show();
    }

    /**
     * Marks the post's first mix as owned, shows the get or buy success dialog according to its
     * price, starts a data sync, and refreshes the button from mixEntity.
     */
    protected void onMixObtained() {
        postEntity.getMixes().get(0).setOwned(true);
        if (postEntity.getMixes().get(0).getPrice() <= 0) {
            DialogUtil2.show(R.string.forum_thread_detail_get_mix_success, R.string.forum_thread_detail_please_check_in_the_mix_land);
        } else {
            DialogUtil2.show(R.string.forum_thread_detail_buy_mix_success, R.string.forum_thread_detail_please_check_in_the_mix_land);
        }
        SyncUtil.syncSleepData(context, handler, 0);
        setMixButtonState(mixEntity.isOwned());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // During playback, the spinner is reset, every playback flag is cleared and the
        // MediaPlayer is released. resumeAudio then asks onResume for a new player. Otherwise a
        // started preview is only paused.
        if (mixPlaying) {
            mixLoadingView.clearAnimation();
            mixLoadingView.setBackgroundResource(R.drawable.btn_previous_play);
            mixPaused = false;
            mixPlaying = false;
            audioStarted = false;
            resumeAudio = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } else {
            // Nothing was playing, so onResume will not build a new player; an already-started
            // preview is paused instead.
            resumeAudio = false;
            if (audioStarted) {
                stopMixAudio();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new player is needed after onPause released the old one. It is also built on the first
        // resume when a passed post already bound a mix.
        if (resumeAudio && mixEntity != null) {
            musicPlayer = new AudioPlayer();
            mediaPlayer = musicPlayer.mediaPlayer;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview player and resets the shared photo list, so the next screen that
        // reads it starts with no selection.
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        SelectedPhotos.photos = new ArrayList<>();
    }

    /**
     * Acts as a toggle. When not yet started, it pauses app music and plays. When already started,
     * it stops. musicPlayer is created here if onResume did not create it.
     */
    private void playMixAudio(String url) {
        // Pauses the app's own music before either branch, so stopping a preview also leaves that
        // music paused until resumeMusic runs.
        pauseMusic();
        if (!audioStarted) {
            // Creates the player lazily when onResume did not, such as when the mix was bound only
            // after the detail task returned.
            if (musicPlayer == null) {
                musicPlayer = new AudioPlayer();
                mediaPlayer = musicPlayer.mediaPlayer;
            }
            try {
                com.umeng.analytics.MobclickAgent.onEvent(context, "FOURM_AUDITION");
                audioStarted = true;
                // The listeners are attached before play or resume, so the prepared and completion
                // callbacks are in place before playback starts.
                if (mediaPlayer != null) {
                    mediaPlayer
                            .setOnPreparedListener(new DetailsPreparedListener(this));
                }
                musicPlayer
                        .setPlaybackListener(new PlaybackCompletionListener(this));
                if (mixPaused) {
                    mixLoadingView
                            .setBackgroundResource(R.drawable.btn_previous_pause);
                }
                // The first start loads the URL. After any stopMixAudio, autoPlay is false and the
                // paused stream is resumed instead.
                if (autoPlay) {
                    musicPlayer.play(url);
                } else {
                    musicPlayer.resume();
                }
            } catch (Exception e) {
                // A failure to start shows a change-mix error toast.
                e.printStackTrace();
                ToastUtil.show(context,
                        R.string.toast_changemix_error);
            }
        } else {
            stopMixAudio();
        }
    }

    /**
     * Restarts the app's music only if pauseMusic stopped it, then clears the flag so a second
     * call does nothing.
     */
    final void resumeMusic() {
        if (musicWasPlaying) {
            AppMusicState.resumeMusic(context);
            musicWasPlaying = false;
        }
    }

    /**
     * Pauses rather than releases, so the same stream can resume. It relies on musicPlayer
     * existing, and audioStarted is only true after playMixAudio has created it.
     */
    private void stopMixAudio() {
        mixLoadingView
                .setBackgroundResource(R.drawable.btn_previous_play);
        musicPlayer.pause();
        audioStarted = false;
        autoPlay = false;
    }

    /**
     * Records the pause only when music was actually playing, which keeps resumeMusic from
     * starting music the user had stopped.
     */
    private void pauseMusic() {
        if (MusicUtil.isPlaying) {
            AppMusicState.pauseMusic(context);
            musicWasPlaying = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code rather than the request code. Result 1 updates the pending
        // reply row, result 2 removes it, and result 3 carries the album's ImmShow flag.
        switch (resultCode) {
            case 1:
                // Needs an Intent carrying a "comment" extra. The row at the pending position is
                // replaced in place and the position is then reset.
                if (pendingReplyPosition >= 0) {
                    Bundle b = data.getExtras();
                    CommentEntity comment = (CommentEntity) b
                            .getSerializable("comment");
                    commentAdapter.updateItem(comment, pendingReplyPosition);
                    pendingReplyPosition = -1;
                }
                break;
            case 2:
                Bundle b = data.getExtras();
                CommentEntity comment2 = (CommentEntity) b
                        .getSerializable("comment");
                // After removal, the sofa shows only when the list is left empty; with 0 rows
                // setSofaVisible receives true.
                commentAdapter.removeItem(pendingReplyPosition);
                setSofaVisible((commentAdapter.getCount() > 0) ? false : true);
                break;
            case 3:
                // The album's ImmShow flag decides whether the next onResize reopens the comment
                // input.
                returnedFromAlbum = data.getExtras().getBoolean("ImmShow");
                break;
        }
    }

    @Override
    public void finish() {
        // Only a non-null post is returned. It carries the saved forum name and the current
        // resultCode, and is set before super.finish so the caller receives it.
        if (postEntity != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            postEntity.setForumName(forumName);
            bundle.putSerializable("dto", postEntity);
            intent.putExtras(bundle);
            setResult(resultCode, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // An open emoji panel is closed back to the like row instead of leaving the screen. The
        // next back press then finishes normally.
        if (expressionLayout.getVisibility() == View.VISIBLE) {
            expressionLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void sendDetailsMessage(String content) {
        new SendThreadMessageTask(context, content, postEntity.getThreadId())
                .executeOnExecutor(AsyncTaskType.BACKGROUND_EXECUTOR, new Void[0]);
    }
}
