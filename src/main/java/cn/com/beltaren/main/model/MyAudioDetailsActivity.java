/*
 * Shows the details screen for one audio mix record. On create it reads the launch extras,
 * installs a DetailsMessageHandler as the shared handler and builds the views. The header setup
 * then asks AccountSync for the record, and every network task, popup and listener in the class
 * reports back through that handler. Playback, comments, likes, sharing and purchase all react to
 * clicks in onClick. A set of boolean flags ties playPreview, pausePreview, onPause and onResume
 * together. The static SelectedPhotos.photos list is shared with AlbumActivity for the picture
 * attached to a comment.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.PraiseUserAdapter;
import cn.com.beltaren.community.adapter.PictureAdapter;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.audio.AudioPlayer;
import cn.com.beltaren.community.pictures.AlbumActivity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.community.report.ReportPopup;
import cn.com.beltaren.community.task.LikeThreadTask;
import cn.com.beltaren.community.task.ThreadDetailTask;
import cn.com.beltaren.community.task.AddReviewTask2;
import cn.com.beltaren.community.task.AddSubReviewTask2;
import cn.com.beltaren.community.task.StatisticTask;
import cn.com.beltaren.community.task.UnlikeThreadTask;
import cn.com.beltaren.main.adapter.CommentListAdapter;
import cn.com.beltaren.main.model2.ConsultRecord;
import cn.com.beltaren.main.model2.PhotoItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.main.view.CircleImageView;
import cn.com.beltaren.main.view.DownloadPayPopup;
import cn.com.beltaren.main.view.DownloadTipPopup;
import cn.com.beltaren.main.view.PhoneDownPopup;
import cn.com.beltaren.main.view.WifiDownPopup;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.UserInfo2;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.async.AsyncTaskType;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;
import cn.com.beltaren.util.omeview.ListViewForScrollView;
import cn.com.beltaren.util.omeview.MyGirdView;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.omeview.viewflow.CircleFlowIndicator;
import cn.com.beltaren.util.omeview.viewflow.ViewFlow;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.util.share.ShareUtil;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import cn.com.beltaren.util.webservice.SyncUtil;
import cn.com.beltaren.vip.ComWebActivity;

import com.garberia.util.emojicon.EmojiconEditText;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.garberia.util.emojicon.EmojiconTextView;
import com.garberia.util.emojicon.emotionicon.EmotionPagerAdapter;

import java.util.ArrayList;

/**
 * Activity whose list view carries an inflated header with the player, likes and content, with
 * comments below it. It also listens for resizes of the root ResizeLayout to switch between the
 * like bar and the comment bar.
 */
public class MyAudioDetailsActivity extends JsonBaseActivity<CommentEntity>
		implements ResizeLayout.OnResizeListener {
	/**
	 * Set to 1 just before a free purchase request in handleDownload, and passed to the download
	 * tip in onPurchased.
	 */
	int purchaseMode = 0;
	/**
	 * One full 360 degree turn of the avatar takes 32000 ms.
	 */
	private static final int ROTATION_DURATION = 32000;
	/**
	 * Integer arithmetic gives 10000 repeats of the rotation.
	 */
	private static final int ROTATION_REPEAT = 100000/10;
	/**
	 * Taken from audioPlayer.mediaPlayer whenever a player is built, and released in onPause when
	 * a play had been requested.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * First entry of mixData.getPhotos(); its path is the audio played. It stays null until
	 * updateMixDetail finds a non-empty list, and the play button does nothing while it is null.
	 */
	PhotoItem mixAudio;
	/**
	 * Reused by toggleExpressionPanel to resolve theme attributes into drawable ids.
	 */
	private TypedValue typedValue;
	ImageButton playPauseButton;
	private String audioUrl;
	private String audioName;
	private AlwaysMarqueeTextView audioTitleView;
	private AlwaysMarqueeTextView audioAuthorView;	
	/**
	 * Record loaded through loadForumDetail; its family id replaces threadId and its resolved flag
	 * drives the download button.
	 */
	ConsultRecord mixData;
	/**
	 * Starts from the "thread_id" extra (default 0) and is overwritten by mixData.getFamilyId() in
	 * updateMixDetail.
	 */
	int threadId = 0;
	CircleImageView avatarView;
	private ImageView coverView;
	private TextView mixTitleView;
	private TextView mixTypeView;

	private ImageButton expressionButton;
	private TextView sofaTextView;
	private TextView commentNumView;
	TextView praiseCountView;
	private RelativeLayout praiseLayout;
	LinearLayout likeButton;
	private EmojiconTextView contentView;
	private MyGirdView photosGrid;
	private View sofaView;
	private View blankView;
	private ListViewForScrollView pictureList;
	private PictureAdapter pictureAdapter;
	ProgressBar loadingBar;
	private RelativeLayout expressionLayout;
	private ViewFlow expressionFlow;
	private CircleFlowIndicator expressionIndicator;
	private EmotionPagerAdapter expressionAdapter;
	PraiseUserAdapter likeAdapter;
	String TAG = "MyAudioDetailsActivity";
	ResizeLayout resizeLayout;
	/**
	 * Post shown on this screen; the like, share, report and finish paths read it.
	 */
	PostEntity thread;
	/**
	 * Comment that a sub-reply is attached to when replyMode is not 0.
	 */
	CommentEntity replyTarget;
	ReplyEntity replyDraft;
	CommentListAdapter listAdapter;
	/**
	 * Read by the report menu; a value ending in "admin" gets the post popup instead of the
	 * comment popup.
	 */
	String userRole = "";
	private TextView reverseView;
	private TextView unusedText1;
	private TextView unusedText2;
	private InputMethodManager inputMethodManager;
	ImageButton replyPictureButton;
	LinearLayout commentLayout;
	LinearLayout likeLayout;
	EmojiconEditText commentEdit;
	private RelativeLayout picturePreviewLayout;
	private ImageView picturePreviewView;
	private ImageButton deletePictureButton;
	private LinearLayout downloadLayout;
	private ImageView likeIcon;
	private ImageView downloadIcon;
	private RelativeLayout unusedLayout1;
	private RelativeLayout titleLayout;
	/**
	 * Value of the "id" extra, default 0, sent with the AccountSync request in loadForumDetail.
	 */
	private int postId;
	AudioPlayer audioPlayer;
	/**
	 * Download tip popup; onPurchased and finish dismiss it when it is showing.
	 */
	private DownloadTipPopup popupWindow;

	/**
	 * initHandler runs before ActivityHelper.attach, so the helper gets the DetailsMessageHandler
	 * and not the base handler. initView runs last because the header setup starts a network
	 * request whose reply uses the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myadio_postlist);
		initData();
		initHandler();
		ActivityHelper.attach(this, handler);
		initTitle();
		initView();
	}

	private boolean isForum = false;

	/**
	 * Reads three extras with defaults 0, false and 0, and creates the input method manager and
	 * the download tip popup once per activity.
	 */
	@Override
	protected void initData() {
		super.initData();
		typedValue = new TypedValue();
		Bundle b = MyAudioDetailsActivity.this.getIntent().getExtras();
		threadId = b.getInt("thread_id", 0);
		isForum = b.getBoolean("isfourm", false);
		postId = b.getInt("id", 0);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		popupWindow = new DownloadTipPopup(activity, context);

	}

	/** 混音详情 */
	final void loadMixImages() {
		// The values of getUpdatedDate and getSummary are used as image addresses. Each one is
		// loaded only when non-empty, and the result goes to its own listener.
		if (mixData.getUpdatedDate().length() > 0) {
			imageLoader.loadImage(mixData.getUpdatedDate(), displayOptions,
					new ForumImageLoadListener(this));
		}

		if (mixData.getSummary().length() > 0) {
			imageLoader.loadImage(mixData.getSummary(), displayOptions,
					new CoverImageLoadListener(this));
		}
	}

	/**
	 * Binds mixData to the screen. When mixData is null it shows the empty and error views and
	 * keeps the old threadId. In both cases it then requests the thread detail.
	 */
	final void updateMixDetail() {
		if (mixData != null) {
			threadId = mixData.getFamilyId();
			setDownloadState(mixData.isResolved());
			if (mixData.getPhotos() != null&&mixData.getPhotos().size()>0) {
				mixAudio =mixData.getPhotos().get(0);
				// isReloadMediaPlayer is false after an onPause with no play requested, so the
				// existing player and its paused position are kept.
				if(isReloadMediaPlayer&&  mixAudio!=null){
					Log.e("xxx", "初始化播放器：：");
					audioPlayer = new AudioPlayer(mixAudio.getPath());
					mediaPlayer=audioPlayer.mediaPlayer;
				}else{
					Log.e("xxx", "isReloadMediaPlayer：："+isReloadMediaPlayer);
				}
			}
				
			// The author line shows getDescription and the title line shows getTitle.
			audioAuthorView.setText(mixData.getDescription());
			audioTitleView.setText(mixData.getTitle());
			emptyErrorLayout.setVisibility(View.GONE);
		} else {
			emptyErrorLayout.setVisibility(View.VISIBLE);
			owlsCryView.setVisibility(View.VISIBLE);
		}
		new ThreadDetailTask(context, threadId,
				handler).executeOnExecutor(
				AsyncTaskType.SERIAL_EXECUTOR);
	}

	/**
	 * Called when the error view is clicked. It rebinds the current thread and requests the thread
	 * detail again.
	 */
	private void refreshThread() {
		if (thread != null) {
			threadId = mixData.getFamilyId();
			if (thread.isLiked())
				likeButton.setSelected(true);
			emptyErrorLayout.setVisibility(View.GONE);
		} else {
			emptyErrorLayout.setVisibility(View.VISIBLE);
			owlsCryView.setVisibility(View.VISIBLE);
		}
		Log.e("XX", "帖子ID  " + threadId);
		// bindThread does nothing when thread is null, so only the error views change in that
		// case.
		bindThread(thread, true);
		new ThreadDetailTask(context, threadId,
				handler).executeOnExecutor(
				AsyncTaskType.SERIAL_EXECUTOR);

	}

	/**
	 * Replaces the base handler. Every task, popup and delayed runnable in this class posts to
	 * this handler.
	 */
	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new DetailsMessageHandler(this);
	}

	/**
	 * When downloaded, the button is marked selected and made non-clickable so a second purchase
	 * tap cannot fire. The icon is found by drawable name at runtime, and getIdentifier returns 0
	 * when that name does not exist.
	 */
	private void setDownloadState(boolean ds) {
		downloadLayout.setSelected(ds);
		if (ds) {
			downloadLayout.setClickable(false);
			String masterRes = "details_download_done";
			int master_id = context.getResources().getIdentifier(masterRes,
					"drawable", context.getPackageName());
			downloadIcon.setBackgroundResource(master_id);
		} else {
			downloadLayout.setClickable(true);
			String masterRes = "details_download";
			int master_id = context.getResources().getIdentifier(masterRes,
					"drawable", context.getPackageName());
			downloadIcon.setBackgroundResource(master_id);
		}
	}

	/**
	 * Shows or hides the placeholder used when there are no comments; onActivityResult passes true
	 * once the last comment is removed.
	 */
	void setSofaVisible(boolean flag) {
		if (flag) {
			sofaView.setVisibility(View.VISIBLE);
			sofaTextView.setVisibility(View.VISIBLE);
		} else {
			sofaView.setVisibility(View.GONE);
			sofaTextView.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up the status bar view and makes the back button finish through FinishClickListener.
	 */
	@Override
	protected void initTitle() {
		super.initTitle();
		StatusBarUtil.setStateBar(activity, findViewById(R.id.fragment_main_state_bar_view));//点亮沉浸状态栏;
		((ImageButton) findViewById(R.id.iv_back))
				.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * listView must be assigned before super.initViews() and before initHeaderViews, which adds
	 * the header to it.
	 */
	@Override
	protected void initView() {
		titleLayout = (RelativeLayout) findViewById(R.id.rl_thread_title);
		
		
		expressionLayout = (RelativeLayout) findViewById(R.id.expression_re);
		// The emoji panel starts hidden; the add_expression button toggles it.
		expressionLayout.setVisibility(View.GONE);
		expressionFlow = (ViewFlow) findViewById(R.id.expression_viewflow);
		expressionIndicator = (CircleFlowIndicator) findViewById(R.id.expression_circleflowindicator);

		// super.initViews() finds the empty and error views used by updateMixDetail and refreshThread.
		listView = (BaseListView) findViewById(R.id.listview);
		super.initViews();
		resizeLayout = (ResizeLayout) findViewById(R.id.forum_thread_parent);
		resizeLayout.setOnResizeListener(this);
		likeButton = (LinearLayout) findViewById(R.id.thread_like);
		likeButton.setOnClickListener(this);
		commentEdit = (EmojiconEditText) findViewById(R.id.thread_detail_comment);
		findViewById(R.id.thread_comment).setOnClickListener(this);
		findViewById(R.id.thread_share).setOnClickListener(this);
		findViewById(R.id.thread_line).setVisibility(View.VISIBLE);
		likeLayout = (LinearLayout) findViewById(R.id.thread_like_layout);
		likeLayout.setVisibility(View.VISIBLE);
		commentLayout = (LinearLayout) findViewById(R.id.thread_comment_layout);
		replyPictureButton = (ImageButton) findViewById(R.id.reply_picture);
		expressionButton = (ImageButton) findViewById(R.id.add_expression);
		replyPictureButton.setOnClickListener(this);
		findViewById(R.id.thread_btn_sendComment).setOnClickListener(this);
		picturePreviewLayout = (RelativeLayout) findViewById(R.id.add_pic_re);
		picturePreviewView = (ImageView) findViewById(R.id.add_comment_pic);
		deletePictureButton = (ImageButton) findViewById(R.id.delete_comment_pic);
		deletePictureButton.setOnClickListener(this);

		initHeaderViews();

		// The adapter is given commentEdit, so chosen emoticons are written into the comment
		// field.
		expressionAdapter = new EmotionPagerAdapter(
				context, ImageUtil.getScreenHeight(this), 3, commentEdit);
		expressionFlow.setAdapter(expressionAdapter);
		// The side buffer is set to the page count, so the flow keeps every emoji page.
		expressionFlow.setmSideBuffer(expressionAdapter.getCount());
		expressionFlow.setFlowIndicator(expressionIndicator);
		expressionButton.setOnClickListener(this);
		downloadLayout = (LinearLayout) findViewById(R.id.thread_download);
		downloadLayout.setOnClickListener(this);
		likeIcon = (ImageView) findViewById(R.id.iv_thread_like);
		downloadIcon = (ImageView) findViewById(R.id.iv_thread_download);

	}

	/**
	 * Inflates the header, binds its views and click listeners, attaches it to the list, then
	 * starts the load. The two marquee title views are looked up in the activity layout, not in
	 * the header.
	 */
	private void initHeaderViews() {
		View headerView = getLayoutInflater().inflate(
				R.layout.audio_details_header, null);
		// 播放按钮及背景
		avatarView = (CircleImageView) headerView
				.findViewById(R.id.detail_avatar);
		// Creates rotateAnimator at angle 0. This must happen before any startRotation or
		// stopRotation call, and after avatarView is found, because the animator targets that
		// view.
		setupRotation(0);
		playPauseButton = (ImageButton) headerView
				.findViewById(R.id.btn_play_pause);
		blankView = headerView.findViewById(R.id.kongbai);
		praiseLayout = (RelativeLayout) headerView.findViewById(R.id.praise_re);

		coverView = (ImageView) headerView
				.findViewById(R.id.thread_detail_mix_cover);
		mixTitleView = (TextView) headerView
				.findViewById(R.id.thread_detail_mix_title);
		mixTypeView = (TextView) headerView
				.findViewById(R.id.thread_detail_mix_type);
		coverView.setOnClickListener(this);
		pictureList = (ListViewForScrollView) headerView
				.findViewById(R.id.details_picture);
		loadingBar = (ProgressBar) headerView.findViewById(R.id.review_loding);
		praiseCountView = (TextView) headerView.findViewById(R.id.praise);
		audioTitleView = (AlwaysMarqueeTextView) findViewById(R.id.detail_audio_title);
		audioAuthorView = (AlwaysMarqueeTextView) findViewById(R.id.detail__audio_autor);	
		contentView = (EmojiconTextView) headerView.findViewById(R.id.content);
		commentNumView = (TextView) headerView.findViewById(R.id.comment_num);
		photosGrid = (MyGirdView) headerView.findViewById(R.id.user_photos);
		sofaTextView = (TextView) headerView.findViewById(R.id.sofa_tv);
		sofaView = headerView.findViewById(R.id.sofa);
		reverseView = (TextView) headerView.findViewById(R.id.reverse_view);
		reverseView.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		// The false flag marks the header as not selectable, so taps on it are not list item
		// clicks.
		listView.addHeaderView(headerView, null, false);
		// Runs last so every header view exists before the reply arrives on the handler.
		loadForumDetail();
	}

	/**
	 * Requests the record only when the network is connected; with no connection nothing is loaded
	 * and no message is shown.
	 */
	private void loadForumDetail() {
		if (NetworkUtil.isNetworkConnected((Context) activity)) {
			AccountSync.fetchTrainingPlan(context, handler,
					postId);
		}
	}

	/**
	 * Scans the like users in order and stops at the first matching id. For example, ids [5, 9]
	 * with curUserId 9 return true on the second check; a null or empty list returns false.
	 */
	boolean isLikedByCurrentUser(PostEntity thread, int curUserId) {
		boolean isLiked = false;
		if (thread.getLikeUsers() != null && thread.getLikeUsers().size() > 0) {
			for (int i = 0; i < thread.getLikeUsers().size(); i++) {
				UserInfo2 user = thread.getLikeUsers().get(i);
				if (user.getUserId() == curUserId) {
					isLiked = true;
					break;
				}
			}
		}
		return isLiked;
	}

	/**
	 * A positive currentId is shown as the like count and fills the grid with the thread's like
	 * users; 0 or below hides both views.
	 */
	void showLikes(PostEntity thread, int currentId) {
		if (currentId > 0) {
			praiseLayout.setVisibility(View.VISIBLE);
			praiseCountView.setText(currentId + "人"+"点赞");
			photosGrid.setVisibility(View.VISIBLE);
			int colmun = (ImageUtil.getScreenWidth(MyAudioDetailsActivity.this) - ImageUtil.dip2px(
					context, 30))
					/ ImageUtil.dip2px(context, 40);
			photosGrid.setNumColumns(colmun);
			likeAdapter = new PraiseUserAdapter(
					context, displayOptions, imageLoader,
					colmun);
			likeAdapter.setList(thread.getLikeUsers());
			photosGrid.setAdapter(likeAdapter);
		} else {
			photosGrid.setVisibility(View.GONE);
			praiseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the like state, the likes grid, the content or blank spacer, the comment count, the
	 * comment list and the pictures. A null thread leaves everything as it is.
	 */
	void bindThread(PostEntity thread, boolean stayOnTop) {
		if (thread != null) {
			likeButton.setSelected(thread.isLiked());
			if (thread.getLikeCount() > 0) {
				praiseLayout.setVisibility(View.VISIBLE);
				praiseCountView.setText(thread.getLikeCount() + "人"+"点赞");
				photosGrid.setVisibility(View.VISIBLE);
				// The column count is (screen width - dip2px(30)) / dip2px(40) in integer
				// division. For example, a width of 1080 with dip2px giving 90 and 120 yields 990
				// / 120 = 8 columns.
				int colmun = (ImageUtil.getScreenWidth(MyAudioDetailsActivity.this) - ImageUtil
						.dip2px(context, 30))
						/ ImageUtil.dip2px(context, 40);
				photosGrid.setNumColumns(colmun);
				likeAdapter = new PraiseUserAdapter(
						context, displayOptions, imageLoader,
						colmun);
				likeAdapter.setList(thread.getLikeUsers());
				photosGrid.setAdapter(likeAdapter);
			} else {
				photosGrid.setVisibility(View.GONE);
				praiseLayout.setVisibility(View.GONE);
			}

			// Content of only whitespace counts as empty and shows the blank spacer instead.
			if (thread.getContent().trim().length() > 0) {
				contentView.setText(thread.getContent());
				contentView.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);
			} else {
				contentView.setVisibility(View.GONE);
				blankView.setVisibility(View.VISIBLE);
			}
			commentNumView.setText("评论 " + thread.getCommentCount());
			// The comment list is built only on the first bind; later order and filter changes
			// rebuild it through the reverse and filter clicks.
			if (listAdapter == null)
				setupCommentList(filterFlag, reverseOrder);
			// The picture adapter is made once, on the first non-empty list. A null list hides the
			// pictures, and an empty list leaves the view as it is.
			if (thread.getPictures() != null) {
				if (thread.getPictures().size() > 0&&pictureAdapter==null) {
					pictureAdapter = new PictureAdapter(
							context, displayOptions, imageLoader,
							ImageUtil.getScreenWidth(MyAudioDetailsActivity.this));
					pictureAdapter.setList(thread.getPictures());
					pictureList.setAdapter(pictureAdapter);
				}
			} else {
				pictureList.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The first call builds CommentListAdapter from thread, so thread must be non-null then. Later
	 * calls clear the existing adapter and give the list only a new ReviewPageLoader with the new
	 * order and filter flags. The list is then loaded with pull-to-load off and no toast when
	 * empty.
	 */
	protected void setupCommentList(boolean filterFlag, boolean reverseOrder) {
		super.initListView();
		setSofaVisible(false);
		ReviewPageLoader loader = new ReviewPageLoader(
				this, reverseOrder, filterFlag);
		if (listAdapter == null) {
			listAdapter = new CommentListAdapter(this,
					displayOptions, imageLoader, thread.getAuthorId(), ImageUtil.getScreenWidth(this),
					handler, thread);
			listView.setup(loader, listAdapter);
		} else {
			listAdapter.clear();
			listView.setup(loader);
		}
		listView.setItemListener(new ReviewItemClickListener(this));
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.load();
	}

	/**
	 * The button icon comes from a theme attribute: the keyboard icon while the panel is open and
	 * the expression icon while it is closed. Opening the panel also swaps the like bar for the
	 * comment bar.
	 */
	private void toggleExpressionPanel(boolean showExpression) {
		if (showExpression) {
			expressionLayout.setVisibility(View.VISIBLE);
			getTheme().resolveAttribute(R.attr.chat_keyboard, typedValue, true);
			expressionButton.setImageResource(typedValue.resourceId);
			likeLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
		} else {
			expressionLayout.setVisibility(View.GONE);
			getTheme().resolveAttribute(R.attr.chat_expression, typedValue,
					true);
			expressionButton.setImageResource(typedValue.resourceId);
		}
	}

	/**
	 * One handler for every view given this listener; it dispatches on the view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// To open the panel, the keyboard is hidden first and DelayedLoadRunnable runs 100 ms
		// later. To close it, the panel hides and DelayedRefreshRunnable runs 100 ms later.
		case R.id.add_expression:
			if (expressionLayout.getVisibility() == View.GONE) {

				hideReplyInput();
				handler.postDelayed(new DelayedLoadRunnable(this),
						100);
			} else {
				toggleExpressionPanel(false);
				handler.postDelayed(new DelayedRefreshRunnable(this),
						100);
			}
			break;
		case R.id.btn_play_pause:
			if (NetworkUtil.isNetworkConnected(context)) {

				// Once playRequested is true, taps here are ignored until it is cleared, as
				// onPause does. The first tap shows a spinning loading icon and starts playback.
				if (!playRequested && mixAudio != null) {
					if (!isPlaying) {
						setPlayIcon(R.drawable.previous_loading);
						Animation operatingAnim = AnimationUtils
								.loadAnimation(context, R.anim.view_rotate);
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						playPauseButton.startAnimation(operatingAnim);
						playRequested = true;
						Log.e("tkz1", "mMixAudio.getPreview_audio()::"
								+ mixAudio.getPath());
						playPreview(mixAudio.getPath());
					} else {
						// Reached only when isPlaying is already true. With a non-empty path,
						// playPreview either starts or pauses, depending on isPlayerStarted.
						if (!mixAudio.getPath().equals("")) {
							playPreview(mixAudio.getPath());
						}
					}
				}
			} else {
				ToastUtil.show(context, R.string.toast_no_net_connect);
			}
			break;
		// Resetting the shared photo list means later resizes find no photo and keep the preview
		// hidden.
		case R.id.delete_comment_pic:
			picturePreviewLayout.setVisibility(View.GONE);
			SelectedPhotos.photos = new ArrayList<>();
			break;
		// awaitingAlbum makes the next resize reopen the reply input and preview the chosen photo.
		case R.id.reply_picture:
			Intent intent = new Intent(MyAudioDetailsActivity.this, AlbumActivity.class);
			startActivityForResult(intent, 1);
			awaitingAlbum = true;
			break;
		case R.id.thread_btn_sendComment:
			// Empty text is ignored silently. Text shorter than 5 chars gets a toast;
			// String.length counts UTF-16 units, so "abcd" is rejected and "abcde" is sent.
			if (!commentEdit.getText().toString().equals("")) {
				if (commentEdit.getText().toString().length() >= 5) {
					// Mode 0 posts a top-level comment with the thread id and text. Any other mode
					// builds replyDraft for replyTarget, and nothing is sent if there is no
					// target.
					if (replyMode == 0) {
						CommentEntity comment = new CommentEntity();
						comment.setThreadId(threadId);
						comment.setContent(commentEdit.getText().toString());
						new AddReviewTask2(
								context, comment, handler).executeOnExecutor(AsyncTaskType.THREAD_POOL_EXECUTOR);
						hideReplyInput();
						picturePreviewLayout.setVisibility(View.GONE);
					} else {
						if (replyTarget != null) {
							replyDraft = new ReplyEntity();
							replyDraft.setUserId(config.getUserId());
							replyDraft.setNickName(UserData.getNickname(context));
							replyDraft.setCommentId(replyTarget.getCommentId());
							replyDraft.setContent(commentEdit.getText().toString());
							replyDraft.setTime(TimeUtil.getNowTime());
							replyDraft.setReplyUserId(replyTarget.getUserId());
							new AddSubReviewTask2(
									context, replyTarget, replyDraft, handler)
									.executeOnExecutor(AsyncTaskType.THREAD_POOL_EXECUTOR);
						}
					}
				} else {
					ToastUtil.show(MyAudioDetailsActivity.this,
							R.string.post_comment_no5);
				}
			}
			break;
		// Shows a bounce on the icon and sends an unlike or like task, chosen by the thread's
		// current like state.
		case R.id.thread_like:
			if (checkLogin() && thread != null) {
				ScaleAnimation operatingAnim = createBounceAnimation(likeIcon);
				likeIcon.startAnimation(operatingAnim);
				if (thread.isLiked())
					new UnlikeThreadTask(context, threadId,handler).executeOnExecutor(AsyncTaskType.THREAD_POOL_EXECUTOR);
				else
					new LikeThreadTask(context, threadId,
							handler).executeOnExecutor(AsyncTaskType.THREAD_POOL_EXECUTOR);
			}
			break;
		case R.id.thread_download:
			if (checkLogin()) {
				handleDownload();
			}
			break;
		// Switches to top-level comment mode, with the picture button available.
		case R.id.thread_comment:
			if (checkLogin()) {
				replyPictureButton.setVisibility(View.VISIBLE);
				replyMode = 0;
				showReplyInput();
			}
			break;
		// Stamps threadId onto the thread, shows a progress dialog and requests details for the
		// record id when connected.
		case R.id.thread_share:
			if (checkLogin()) {
				thread.setThreadId(threadId);
				DialogUtil2.showProgress(context, R.string.processing);
				if (NetworkUtil.isNetworkConnected((Context) this.activity)) {
					AccountSync.fetchLessonDetail(context, handler,
							mixData.getRecordId());
				}
			}
			break;
		// Flips the order, rebuilds the list with a loading bar, and updates the toggle's label
		// and selected state to match.
		case R.id.reverse_view:
			reverseOrder = !reverseOrder;
			setupCommentList(filterFlag, reverseOrder);
			loadingBar.setVisibility(View.VISIBLE);
			if (reverseOrder) {
				reverseView.setText(R.string.positive_view);
			} else {
				reverseView.setText(R.string.reverse_view);
			}
			reverseView.setSelected(reverseOrder);
			break;
		// Opens the address of the first sleep report in ComWebActivity under the "URL" extra.
		case R.id.sleep_tv_score:
			Intent i = new Intent(context, ComWebActivity.class);
			String str = thread.getSleepReports().get(0).getUrl();
			i.putExtra("URL", str);
			startActivity(i);
			break;
		case R.id.empty_json_error:
			refreshThread();
			break;
		// A null role or one not ending in "admin" gets the comment popup; an admin role gets the
		// post popup.
		case R.id.title_ib_right:
			if (checkLogin()) {
				if (userRole == null) {
					PopupWindow btnPopmeum = ReportPopup.showCommentPopup(
							context, thread, null, handler);
					btnPopmeum.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else if (userRole.endsWith("admin")) {
					PopupWindow btnPopmeum = ReportPopup.showPostPopup(
							context, thread, handler, 2);
					btnPopmeum.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					PopupWindow btnPopmeum = ReportPopup.showCommentPopup(
							context, thread, null, handler);
					btnPopmeum.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
			break;
		// Flips the filter flag and rebuilds the comment list with the current order.
		case R.id.title_ib_right4:
			filterFlag = !filterFlag;
			setupCommentList(filterFlag, reverseOrder);
			loadingBar.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * 0 means a top-level comment; any other value sends a sub-reply to replyTarget.
	 */
	int replyMode = 0;

	/**
	 * Swaps the like bar for the comment bar, focuses the field, asks for the soft keyboard and
	 * hides the emoji panel so only one input shows.
	 */
	final void showReplyInput() {
		commentLayout.setVisibility(View.VISIBLE);
		commentLayout.setOnTouchListener(new TouchScrollListener(
				this));
		likeLayout.setVisibility(View.GONE);
		commentEdit.requestFocus();
		inputMethodManager.showSoftInput(commentEdit,
				InputMethodManager.SHOW_IMPLICIT);
		expressionLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the preview but keeps SelectedPhotos, so a later resize can show the chosen photo
	 * again.
	 */
	final void hideReplyInput() {
		commentEdit.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(),
				0); // 强制隐藏键盘
		picturePreviewLayout.setVisibility(View.GONE);
	}

	/**
	 * Set when the album opens, or from the "ImmShow" extra of result code 3; onResize consumes it
	 * once.
	 */
	private boolean awaitingAlbum = false;

	/**
	 * There are three cases. Returning from the album reopens the input and previews the first
	 * photo. A height that grows or stays the same (for example 1100 to 1800) closes the input and
	 * shows the like bar. A shrinking height only syncs the photo preview.
	 */
	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		if (awaitingAlbum) {
			awaitingAlbum = false;
			showReplyInput();
			if (SelectedPhotos.photos.size() > 0) {
				picturePreviewLayout.setVisibility(View.VISIBLE);
				picturePreviewView.setImageBitmap(SelectedPhotos.photos
						.get(0).getBitmap());
			} else {
				picturePreviewLayout.setVisibility(View.GONE);
			}
		} else if (h >= oldh) {
			hideReplyInput();
			likeLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		} else {
			if (SelectedPhotos.photos.size() > 0) {
				picturePreviewLayout.setVisibility(View.VISIBLE);
				picturePreviewView.setImageBitmap(SelectedPhotos.photos
						.get(0).getBitmap());
			} else {
				picturePreviewLayout.setVisibility(View.GONE);
			}
		}
	}

	int purchaseType = 0;

	/**
	 * The price is read from mixData.getViewCount(). Mode 1 with price 0 buys directly when
	 * connected, after flagging the purchase. Mode 2 with price 0 shows the coin popup. A positive
	 * price in either mode shows the pay popup, and other modes do nothing.
	 */
	private void handleDownload() {
		int userMode = AppMusicState.getUserMode(context);
		int mixPrice = mixData.getViewCount();
		switch (userMode) {
		case 1:
			if (mixPrice > 0) {
				showPayDialog(mixPrice);
			} else {
				if (NetworkUtil.checkNetwork(context)) {
					purchaseMode = 1;
					UserData.setPurchasing(context, true);
					new BbsServiceJsonUtil().buyFeaturedAudio(context, handler,
							mixData.getRecordId());

				}
			}
			break;

		case 2:
			if (mixPrice > 0) {
				showPayDialog(mixPrice);
			} else {
				showCoinDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the popup anchored on the like bar, with DownloadConfirmListener handling the choice.
	 */
	protected void showVipDialog() {
		WifiDownPopup dialog = WifiDownPopup.getInstance(context);
		dialog.show(likeLayout,
				new DownloadConfirmListener(this));
	}

	/**
	 * Shows the popup anchored on the like bar, with DownloadChoiceListener handling the choice.
	 */
	protected void showCoinDialog() {
		PhoneDownPopup dialog = PhoneDownPopup.getInstance(context);
		dialog.show(likeLayout,
				new DownloadChoiceListener(this));
	}

	protected int downloadState;// 0：余额足，1余额不足
	protected int balance;

	/** 显示付费弹框 **/
	protected void showPayDialog(int mixPrice) {
		// The value is set again right below from the balance check. For example, balance 30 and
		// price 50 give -20, so state 1; balance 50 and price 50 give 0, so state 0.
		downloadState = 0;
		balance = UserData.getBalance(context);
		if (balance - mixPrice < 0) {
			downloadState = 1;
		} else
			downloadState = 0;
		DownloadPayPopup dialog = DownloadPayPopup.getInstance(context, downloadState, mixPrice, balance);
		dialog.show(likeLayout, mixPrice,
				balance,
				new RechargeDialogListener(this,
						mixPrice));
	}

	/**
	 * Marks the record resolved, locks the download button, starts a data sync and flags the music
	 * state for reload. It dismisses any showing tip before showing a new one on the title, so
	 * only one tip is visible.
	 */
	protected void onPurchased() {
		mixData.setResolved(true);
		setDownloadState(true);
		SyncUtil.syncSleepData(context, handler, 0);
		AppMusicState.needReload = true;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.showTip(titleLayout, mixAudio,
				purchaseMode, handler,
				mixData);
	}

	/**
	 * These flags coordinate playback. autoPlay picks between playing from the path and resuming,
	 * and becomes false after the first pause. musicStarted records that this screen paused the
	 * app's music. isReloadMediaPlayer tells updateMixDetail and onResume to build a new player.
	 */
	boolean isPlaying = false;
	boolean playRequested = false;
	private boolean autoPlay = true;
	boolean isPlayerStarted = false;
	private boolean musicStarted = false;
	private boolean isReloadMediaPlayer = true;

	/**
	 * If a play was requested, the UI and flags are reset fully and the player is released, so
	 * onResume builds a new one. Otherwise the player is kept and only paused if it was started.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (playRequested) {
			playPauseButton.clearAnimation();
			stopRotation();
			setPlayIcon(R.drawable.home_play);
			isPlaying = false;
			playRequested = false;
			isPlayerStarted = false;
			isReloadMediaPlayer = true;
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}

		} else {
			isReloadMediaPlayer = false;
			if (isPlayerStarted) {
				pausePreview();
			}

		}

	}

	/**
	 * Builds a new AudioPlayer with no path only after onPause has released the old one, and only
	 * once mixAudio is known.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isReloadMediaPlayer&&  mixAudio!=null){
			audioPlayer = new AudioPlayer();
			mediaPlayer=audioPlayer.mediaPlayer;
		}
	}

	/**
	 * Resets the shared photo list so the next screen that reads it starts empty.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlayer != null)
			audioPlayer.release();
		SelectedPhotos.photos = new ArrayList<>();
	}

	/**
	 * Background music is paused first. If the player is not started, playback starts or resumes,
	 * depending on autoPlay; otherwise this call pauses it. Any exception shows a toast instead of
	 * crashing.
	 */
	private void playPreview(String preview_audio) {
		pauseBackgroundMusic();
		if (!isPlayerStarted) {
			try {
				com.umeng.analytics.MobclickAgent.onEvent(context, "FOURM_AUDITION");
				isPlayerStarted = true;
				// mediaPlayer can be null here; then only the completion listener is set.
				if (mediaPlayer != null) {
					mediaPlayer
							.setOnPreparedListener(new AudioPreparedListener(
									this));
				}
				audioPlayer.setCompletionListener(new AudioCompletionListener(
						this));

				// The rotation and pause icon start here only when isPlaying is already true.
				if (isPlaying) {
					startRotation();
					setPlayIcon(R.drawable.home_pause);
				}
				if (autoPlay)
					audioPlayer.play(preview_audio);
				else
					audioPlayer.resume();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, R.string.toast_changemix_error);
			}
		} else {
			pausePreview();
		}
	}

	/** start Background music; */
	final void restoreMusic() {
		// Resumes the app's music only when pauseBackgroundMusic paused it, then clears the flag
		// so it is resumed at most once.
		if (musicStarted) {
			AppMusicState.resumeMusic(context);
			musicStarted = false;
		}
	}

	/** pause Preview Audio; */
	private void pausePreview() {
		// Setting autoPlay to false makes the next playPreview resume from the paused position
		// instead of reloading the path.
		stopRotation();
		setPlayIcon(R.drawable.home_play);
		audioPlayer.pause();
		isPlayerStarted = false;
		autoPlay = false;
	}

	/** pause Background music; */
	private void pauseBackgroundMusic() {
		// Pauses app music only when MusicUtil.isPaused is true, and records that in musicStarted
		// so restoreMusic and finish resume it.
		if (MusicUtil.isPaused) {
			AppMusicState.pauseMusic(context);
			musicStarted = true;
		}
	}

	int scrollStartY = 0;
	int scrollEndY = 0;
	int resultCode = 1;
	int commentCount = 0;
	int likeCount = 0;

	/**
	 * The switch tests resultCode, not requestCode. Code 1 replaces the edited comment at
	 * pendingPosition, code 2 removes it and shows the placeholder if the list is now empty, and
	 * code 3 restores awaitingAlbum.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			if (pendingPosition >= 0) {
				Bundle b = data.getExtras();
				CommentEntity comment = (CommentEntity) b
						.getSerializable("comment");
				listAdapter.updateItem(comment, pendingPosition);
				pendingPosition = -1;
			}
			break;
		case 2:
			Bundle b2 = data.getExtras();
			CommentEntity deletedComment = (CommentEntity) b2
					.getSerializable("comment");
			listAdapter.removeItemAt(pendingPosition);
			setSofaVisible(listAdapter.getCount() <= 0 ? true : false);
			break;
		case 3:
			awaitingAlbum = data.getExtras().getBoolean("ImmShow");
			break;
		}
	}

	/**
	 * -1 means no comment is waiting for a result; case 1 resets it to that after the update.
	 */
	int pendingPosition = -1;

	/**
	 * Resumes music paused by this screen and dismisses the tip. When a thread exists, it returns
	 * the thread with userRole under "dto", using the resultCode field (1 unless changed).
	 */
	@Override
	public void finish() {
		if (musicStarted) {
			AppMusicState.resumeMusic(context);
			musicStarted = false;
		}
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		if (thread != null) {
			Intent data = new Intent();
			Bundle b = new Bundle();
			thread.setUserRole(userRole);
			b.putSerializable("dto", thread);
			data.putExtras(b);
			setResult(resultCode, data);
		}
		ShareUtil.registerFlow = false;
		super.finish();
	}

	/**
	 * The first back press closes an open emoji panel and restores the like bar; only a later
	 * press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (expressionLayout.getVisibility() == View.VISIBLE) {
			expressionLayout.setVisibility(View.GONE);
			likeLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	/**
	 * Sends the statistic with the thread's own id, so thread must be set before this is called.
	 */
	void submitStatistic(String submitType) {

		new StatisticTask(context, submitType,
				thread.getThreadId()).executeOnExecutor(
				AsyncTaskType.SERIAL_EXECUTOR);
	}

	private boolean reverseOrder = false;// 倒序评论
	private int sortMode = 0;
	private boolean filterFlag = false;

	/**
	 * Wraps the current rotateAnimator in a new AnimatorSet on every call.
	 */
	public void startRotation() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(rotateAnimator);
		animatorSet.start();
	}

	/**
	 * Cancels the animator and rebuilds it from rotationOffset, so the next start turns from that
	 * angle; an offset of 90 animates from 90 to 450.
	 */
	public void stopRotation() {
		rotateAnimator.cancel();
		setupRotation(rotationOffset);
	}

	/**
	 * Creates a linear animator from rotation to rotation + 360 over 32000 ms, repeated 10000
	 * times; with 0 it turns from 0 to 360.
	 */
	private void setupRotation(float rotation) {
		rotateAnimator = ObjectAnimator.ofFloat(avatarView, "rotation",
				new float[] { rotation, 360.0F + rotation });
		rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
		rotateAnimator.setDuration(ROTATION_DURATION);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ROTATION_REPEAT);
	}

	float rotationOffset;
	private ObjectAnimator rotateAnimator;

	final void setPlayIcon(int resId) {
		playPauseButton.setImageResource(resId);
	}

	/**
	 * Registers a pre-draw listener on resizeLayout with the given bitmaps and returns null;
	 * onPostExecute only defers to the superclass.
	 */
	class PreDrawTask extends AsyncTaskType<Bitmap, Void, Bitmap> {
		final MyAudioDetailsActivity detailsActivity = MyAudioDetailsActivity.this;

		@Override
		protected Bitmap doInBackground(Bitmap... bitmaps) {
			resizeLayout.getViewTreeObserver().addOnPreDrawListener(
					new BlurBackgroundListener(this, bitmaps));
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
		}
	}

}
