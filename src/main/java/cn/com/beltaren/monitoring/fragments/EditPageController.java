/*
 * Keeps a single remark editor fragment that is driven by messages: callers get uiHandler through
 * getHandler and send codes to show the keyboard, hide it or save. Typing updates content and
 * reports its trimmed length to callbackHandler. Saving writes the trimmed text into the UserData
 * remark list, replacing the entry at editIndex or adding it when it is not already present.
 * getInstance creates the instance on its first call with the given handler, and release clears it
 * so the next getInstance starts fresh.
 */
package cn.com.beltaren.monitoring.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

import cn.com.beltaren.util.data.UserData;

/**
 * 睡眠标记编辑页: adds a remark or edits one (setContent). Its handler takes 1 show, 3 leave the
 * editor, 2 save as new remark, 4 save the edited remark; it posts 5 (Integer length) while typing
 * and 6 / 8 to the activity once a new / edited remark is saved.
 */
public class EditPageController extends Fragment {

	/** Longest remark, in characters (the activity shows "n/10"). */
	static final int MAX_LENGTH = 10;

	/**
	 * A later getInstance call keeps the first handler, since hlr is stored only when the instance
	 * is created.
	 */
	private static EditPageController instance = null;

	private Handler uiHandler;
	Handler callbackHandler;

	private EditText editText;
	private String content = "";
	private int editIndex = -1;

	public EditPageController() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showEditor();
					break;
				case 2:
					saveRemark(false);
					break;
				case 3:
					hideEditor();
					break;
				case 4:
					saveRemark(true);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * A null handler is refused even when an instance already exists.
	 */
	public static EditPageController getInstance(Handler hlr) {
		if (hlr == null)
			throw new NullPointerException();
		if (null == instance) {
			synchronized (EditPageController.class) {
				// Checked again inside the lock so two threads cannot both create an instance.
				if (null == instance) {
					instance = new EditPageController();
					instance.callbackHandler = hlr;
				}
			}
		}
		return instance;
	}

	public static void release() {
		if (instance != null) {
			// The callback is dropped first so an old instance still held elsewhere no longer
			// posts to it.
			instance.callbackHandler = null;
			instance = null;
		}
	}

	public Handler getHandler() {
		return uiHandler;
	}

	/** Opens the editor for a new remark. */
	public void sendShowPage() {
		// Clears the text and sets index -1, so a later save with code 4 finds no valid index and
		// adds the text as new, still answering with 8.
		setContent("", -1);
	}

	/** Opens the editor on the remark at this index. */
	public void setContent(String text, int index) {
		// null becomes empty text; when the view exists the text is shown with the cursor at its
		// end, otherwise onCreateView shows it later.
		content = text == null ? "" : text;
		editIndex = index;
		if (editText != null) {
			editText.setText(content);
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		editText = new EditText(getActivity());
		// The length filter caps both typed and set text at MAX_LENGTH characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
		// Set before the watcher is added, so showing earlier text does not post a length message.
		editText.setText(content);
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				content = s.toString();
				sendCount();
			}
		});
		return editText;
	}

	private void sendCount() {
		if (callbackHandler != null) {
			Message msg = Message.obtain();
			msg.what = 5;
			// Trimmed length, so "  ab " reports 2.
			msg.obj = Integer.valueOf(content.trim().length());
			callbackHandler.sendMessage(msg);
		}
	}

	private void showEditor() {
		// Sends the current length first so the counter is right as the editor opens.
		sendCount();
		if (editText != null) {
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		}
	}

	private void hideEditor() {
		// Skipped once the view or the activity is gone, since neither the window token nor the
		// system service is then available.
		if (editText != null && getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	private void saveRemark(boolean edited) {
		// Whitespace-only text saves nothing, but the callback below is still sent.
		String text = content.trim();
		if (getActivity() != null && text.length() > 0) {
			ArrayList<String> remarks = UserData.getRemarks(getActivity());
			// An out-of-range index falls through to the add branch, which skips text already in
			// the list.
			if (edited && editIndex >= 0 && editIndex < remarks.size()) {
				remarks.set(editIndex, text);
			} else if (!remarks.contains(text)) {
				remarks.add(text);
			}
			UserData.saveRemarks(getActivity(), remarks);
		}
		if (callbackHandler != null) {
			// 8 after an edit, 6 after a new remark, whether or not anything was written.
			callbackHandler.sendEmptyMessage(edited ? 8 : 6);
		}
	}
}
