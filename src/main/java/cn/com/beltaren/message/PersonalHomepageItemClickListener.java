/*
 * Opens DetailsActivity for the tapped post on the personal homepage, passing the post as a
 * serializable "dto" extra.
 */
package cn.com.beltaren.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.community.DetailsActivity;
import cn.com.beltaren.community.entity.PostEntity;

class PersonalHomepageItemClickListener implements AdapterView.OnItemClickListener {

	final PersonalHomepageActivity activity;

	PersonalHomepageItemClickListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter indices, so position 0 does nothing, and so does
		// any tap before an adapter exists.
		if (activity.adapter != null && (position - 1) >= 0) {
			PostEntity dto = null;
			// A null item ends the tap here, so DetailsActivity never receives an empty "dto".
			if (activity.adapter.getItem(position - 1) == null) {
				return;
			} else {
				dto = activity.adapter.getItem(position - 1);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("dto", activity.adapter.getItem(
					position - 1));
			Intent intent = new Intent(activity.context, DetailsActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
