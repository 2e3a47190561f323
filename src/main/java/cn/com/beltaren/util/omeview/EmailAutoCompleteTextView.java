/*
 * Suggests complete addresses from a fixed domain list. The adapter's filter splits the typed text
 * at the first "@", keeps the name, and offers every listed domain that begins with the typed
 * part. Filtering builds a fresh list on the Filter's worker thread, and publishResults swaps it
 * into the list read by getCount and getItem.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail input that offers the common mail domains for what is typed before (or after) the "@".
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	/**
	 * Suggestions appear in this order.
	 */
	private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@gmail.com",
			"@sina.com", "@sohu.com", "@hotmail.com", "@outlook.com", "@yahoo.com", "@139.com" };

	public EmailAutoCompleteTextView(Context context) {
		super(context);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Suggests from the first typed character.
		setThreshold(1);
		setAdapter(new EmailAdapter(context));
	}

	/** Suggestions are the typed name joined with each domain that fits what follows the "@". */
	private static class EmailAdapter extends ArrayAdapter<String> {
		/**
		 * Changed only in publishResults, so the dropdown reads a list the filtering thread never
		 * touches.
		 */
		private final List<String> suggestions = new ArrayList<String>();

		EmailAdapter(Context context) {
			super(context, android.R.layout.simple_dropdown_item_1line);
		}

		@Override
		public int getCount() {
			return suggestions.size();
		}

		@Override
		public String getItem(int position) {
			return suggestions.get(position);
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<String> found = new ArrayList<String>();
					if (constraint != null && constraint.length() > 0) {
						String text = constraint.toString();
						int at = text.indexOf('@');
						String name = at < 0 ? text : text.substring(0, at);
						String typedDomain = at < 0 ? "" : text.substring(at);
						if (name.length() > 0) {
							for (String domain : DOMAINS) {
								if (domain.startsWith(typedDomain) && !domain.equals(typedDomain)) {
									found.add(name + domain);
								}
							}
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					suggestions.clear();
					if (results.values != null) {
						suggestions.addAll((List<String>) results.values);
					}
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						// With no matches the adapter reports its data as gone rather than
						// changed.
						notifyDataSetInvalidated();
					}
				}
			};
		}
	}
}
