/*
 * Renders each ReplyEntity as one line of styled text: the author name, an optional reply label
 * and reply target, a separator and the content. getView decides for each row whether a reply
 * target is shown, then buildReviewHtml turns the pieces into HTML markup, which Html.fromHtml
 * converts to spans. Owner badges are written as <img> tags that imageGetter resolves. The row
 * values live in instance fields that getView overwrites on every call before passing them on as
 * arguments.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.ViewHolder;

import com.garberia.util.emojicon.EmojiconTextView;

public class SubReviewAdapter extends BaseListAdapter<ReplyEntity> {
	private boolean showDivider = false;
    private float lineSpacing = 1.5f;
    /**
     * Supplies the drawable for each <img src='is_owner2'/> tag when Html.fromHtml parses the
     * markup.
     */
    public Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	private String replyTarget;
	private String authorName;
	private String replyLabel;
	private String content;
	private int mode;
	private int currentId;
	private SpannableString ownerBadge;
	private boolean isOwner;
	private boolean isReplyOwner;
	
	/**
	 * Colors depend on the UserData setting "MY_THENE": the value 2 picks the blue-tone palette,
	 * while 1 and every other value produce the same grey and black markup. The label and target
	 * are output only when replyTarget is non-null, so author "user1" with no target gives grey
	 * "user1 ", grey " : " and then the black content.
	 */
	private String buildReviewHtml(String authorName, boolean isOwner, String replyLabel, String replyTarget, boolean isReplyOwner, String content) {
		String authorHtml, labelHtml, targetHtml, contentHtml, separatorHtml;
		// Each text piece is escaped before it is wrapped in tags, so "a<b" becomes "a&lt;b" and
		// shows literally instead of being parsed as markup.
		authorName = escapeHtml(authorName);
		replyLabel = escapeHtml(replyLabel);
		replyTarget = escapeHtml(replyTarget);
		content = escapeHtml(content);
		
		if (UserData.getInt(context, "MY_THENE")==1)
		{
			authorHtml = "<font font color=#808080>" + authorName + " </font>";
			if (isOwner)
				authorHtml += "<img src='is_owner2'/>";
	
			if (replyTarget != null) {
				labelHtml = "<font font color=#000000>" + replyLabel + " </font>";
				targetHtml = "<font font color=#808080>" + replyTarget + " </font>";
	
				if (isReplyOwner)
					targetHtml += "<img src='is_owner2'/>";
			} else {
				labelHtml = "";
				targetHtml = "";
			}
			contentHtml = "<font font color=#000000>" + content + " </font>";
			separatorHtml = "<font font color=#808080>" + " : " + " </font>";
		}else{
		if (UserData.getInt(context, "MY_THENE")==2)
		{
			authorHtml = "<font font color=#47637b>" + authorName + " </font>";
			if (isOwner)
				authorHtml += "<img src='is_owner2'/>";
	
			if (replyTarget != null) {
				labelHtml = "<font font color=#4c87a2>" + replyLabel + " </font>";
				targetHtml = "<font font color=#47637b>" + replyTarget + " </font>";
	
				if (isReplyOwner)
					targetHtml += "<img src='is_owner2'/>";
			} else {
				labelHtml = "";
				targetHtml = "";
			}
			contentHtml = "<font font color=#4c87a2>" + content + " </font>";
			separatorHtml = "<font font color=#47637b>" + " : " + " </font>";
		} else 
		{
		authorHtml = "<font font color=#808080>" + authorName + " </font>";
		if (isOwner)
			authorHtml += "<img src='is_owner2'/>";

		if (replyTarget != null) {
			labelHtml = "<font font color=#000000>" + replyLabel + " </font>";
			targetHtml = "<font font color=#808080>" + replyTarget + " </font>";

			if (isReplyOwner)
				targetHtml += "<img src='is_owner2'/>";
		} else {
			labelHtml = "";
			targetHtml = "";
		}
		contentHtml = "<font font color=#000000>" + content + " </font>";
		separatorHtml = "<font font color=#808080>" + " : " + " </font>";
		}
		}
		return authorHtml + labelHtml + targetHtml + separatorHtml + contentHtml;
	}

	/**
	 * Null passes through unchanged, so buildReviewHtml can still test replyTarget for null after
	 * escaping.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	public SubReviewAdapter(Context c, int mode, int currentId, boolean showDivider) {
		super(c);
		
		this.mode = mode;
		this.currentId = currentId;
		this.showDivider = showDivider;
		
		// A one-character string whose single character carries an image span sized to the medium
		// text dimension.
		this.ownerBadge = new SpannableString(" ");
		this.ownerBadge.setSpan(new ResourceImageSpan(c, R.drawable.is_owner, c.getResources().getDimensionPixelSize(R.dimen.textSizeMedium_lou2)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public int getCount() {
		// A null list counts as empty.
		return ((list != null) ? list.size() : 0);
	}
	
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		ReplyEntity reply = list.get(i);
		
		// Recycled rows carry no holder here; the views are looked up through ViewHolder.findView
		// on every call.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.subreview_item, viewgroup, false);
		
		EmojiconTextView subreviewText = ((EmojiconTextView) ViewHolder.findView(convertView, R.id.name));
		View sub_line = ViewHolder.findView(convertView, R.id.line);
		if (showDivider)
			sub_line.setVisibility(View.VISIBLE);
		else
			sub_line.setVisibility(View.GONE);
		
		authorName = reply.getUserName();
		
		if (reply.isOwner())
			isOwner = true;
		else
			isOwner = false;

		// only show the reply target when replying to someone other than the current user and the author
		if ((reply.getReplyUserId() > 0) && (currentId != reply.getReplyUserId()) && (reply.getUserId() != reply.getReplyUserId()))
		{
			// A replyUserId of 0 or less also counts as having no target.
			replyTarget = reply.getReplyUserName();
			if (reply.isReplyOwner())
				isReplyOwner = true;
			else
				isReplyOwner = false;
			replyLabel = "回复";
		}
		else
		{
			// isReplyOwner keeps the value from an earlier row here; this has no effect because
			// buildReviewHtml reads it only when replyTarget is non-null.
			replyTarget = null;
			replyLabel = "";
		}
		
		content = reply.getContent();
		
		subreviewText.setGravity(Gravity.CENTER_VERTICAL);
		
		Spanned spanned = Html.fromHtml(buildReviewHtml(authorName, isOwner, replyLabel, replyTarget, isReplyOwner, content), imageGetter, null);

		// Clears any text left from a recycled row before the new spans are appended.
		subreviewText.setText("");
		subreviewText.append(spanned);
		subreviewText.setText(subreviewText.getText());

		return convertView;
	}

	/**
	 * Looks the name up by reflection as a static field of R.drawable; any failure, such as an
	 * unknown name, returns 0.
	 */
	public int getDrawableId(String drawableName) {
		int drawableId = 0;
		try {
			drawableId = Integer.parseInt(R.drawable.class.getField(drawableName).get(null).toString());
		} catch (Exception e) {
		}

		return drawableId;
	}
}
