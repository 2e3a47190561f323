/*
 * Opens the full-size image viewer when a cell in a consultation row's photo grid is tapped. It
 * collects the URLs of all pictures of the item at the captured row position, in list order. It
 * passes them with the tapped cell's index as "image_position".
 */
package cn.com.beltaren.main.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.community.ImageDetailsActivity;

class ConsultPhotoClickListener implements AdapterView.OnItemClickListener {

	final ConsultAdapter adapter;

    private final int position;
	ConsultPhotoClickListener(ConsultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
		Log.v("devB","点击图片了：：："+position2);
		// position is the consultation row captured at bind time; position2 is the tapped cell
		// within that row's grid.
		int count=adapter.items.get(position).getPics().size();
		String []string=new String[count];
		for(int i=0;i<count;i++){
			string[i]=adapter.items.get(position).getPics().get(i).getUrl();
		}
		Intent intent=new Intent(adapter.context, ImageDetailsActivity.class);
		intent.putExtra("image_position",position2);
		intent.putExtra("imgUrls",string);
		adapter.context.startActivity(intent);
	}

}
