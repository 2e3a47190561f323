/*
 * Renders a comment's replies as single text rows. Each row becomes an HTML string of author name,
 * an optional reply label and target name, a separator and the content; Html.fromHtml turns it
 * into styled text, with owner badges resolved by SubReviewImageGetter. Names and content are
 * HTML-escaped before assembly. The per-row fields are overwritten on each getView call and used
 * only within it.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.ResourceImageSpan;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.garberia.util.emojicon.EmojiconTextView;

public class SubReviewAdapter extends BaseListAdapter<ReplyEntity> {

	private int ownerId;
	private int userId;
	private boolean isAuthorOwner;
	private String replyText;
	private String replyToName;
	private boolean isReplyOwner;
	private String content;
	private String authorName;
	private SpannableString ownerSign;

	private boolean showDivider = false;

	private SpannableString ownerSignSpan;
	
	private float imageRatio = 1.5F;

	public SubReviewAdapter(Context context, int ownerId, int userId, boolean showDivider) {
		super(context);
		this.ownerId = ownerId;
		this.userId = userId;
		this.showDivider  =showDivider;

		ownerSignSpan = new SpannableString(" ");
		ResourceImageSpan span = new ResourceImageSpan(context, R.drawable.is_owner , 
				context.getResources().getDimensionPixelSize(R.dimen.textSizeMedium_lou2));
		ownerSignSpan.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public int getCount() {
		// Treats a null list as empty.
		return (items != null) ? items.size() : 0;
	}

	/**
	 * Example: an owner replying to another user gives a white author name plus the is_owner2
	 * image tag, the reply label, the target's name, a white colon separator and the grey content.
	 * The label and target appear only when replyToName is non-null.
	 */
	private String buildCommentHtml(String authorName, boolean isAuthorOwner, String replyText, String replyToName, boolean isReplyOwner, String content) {
		String firstName = "<font font color=#ffffff>" + htmlText(authorName) + " </font>";
		if (isAuthorOwner) {
			firstName += "<img src='is_owner2'/>";
		}
		String Repley  = "";
		String lastname  = "";
		if (replyToName != null) {
			Repley  = "<font font color=#ffffff>" + replyText + " </font>";
			lastname  = "<font font color=#ffffff>" + htmlText(replyToName) + " </font>";
			if (isReplyOwner) {
				lastname += "<img src='is_owner2'/>";
			}
		}

		String content2 = "<font font color=#adadad  >" + htmlText(content) + " </font>";
		
		String fen = "<font font color=#ffffff>" + " : "+" </font>";
		
		Log.e("xx","firstname  "+firstName);
		Log.e("xx","Repley  "+Repley);
		Log.e("xx","lastname  "+lastname);
		Log.e("xx","content  "+content2);
		Log.e("xx","fen  "+fen);

		return firstName + Repley + lastname + fen + content2;
	}

	/**
	 * String.valueOf turns null into the text "null" before escaping, so a missing value renders
	 * as that word.
	 */
	private static String htmlText(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	public Html.ImageGetter imageGetter = new SubReviewImageGetter(this);

	/**
	 * Reads the R.drawable field of that name through reflection, e.g. is_owner2 gives its id; an
	 * unknown name returns 0 because the exception is swallowed.
	 */
	public int getResourceIdByName(String name) {
		int resId = 0;
		try {
			resId = Integer.parseInt(R.drawable.class.getField(name).get(null).toString());
		} catch (Exception e) {
		}
		return resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyEntity item = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.subreview_item, parent, false);
 		}
		EmojiconTextView userName = ViewHolder.get(convertView, R.id.name);
		View line = ViewHolder.get(convertView, R.id.line);
		
		if (showDivider) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		authorName = item.getUserName();

		if (item.isOwner()) {
			isAuthorOwner = true;
		} else {
			isAuthorOwner = false;
		}

		// The target is shown only when there is a target id, it differs from this list's userId
		// (the parent comment's author as CommentListAdapter passes it), and the reply isn't to
		// oneself; replying to the comment author shows no target.
		if (item.getReplyToUserId() > 0 && (userId != item.getReplyToUserId()) && item.getUserId() != item.getReplyToUserId()) {
			replyToName = item.getReplyToName();

			if (item.isReplyToOwner()) {
				isReplyOwner = true;
			} else {
				isReplyOwner = false;
			}
			replyText = "回复";
		} else {
			replyText = "";
			replyToName = null;
		}

		content = item.getContent();

		userName.setGravity(Gravity.CENTER_VERTICAL);

		// imageGetter resolves each img tag; no tag handler is passed.
		CharSequence text2 = Html.fromHtml(buildCommentHtml(authorName, isAuthorOwner, replyText, replyToName, isReplyOwner, content), imageGetter, null);
		userName.setText("");
		userName.append(text2);
		userName.setText(userName.getText());

		return convertView;
	}

}
