/*
 * Fills a list with one row per MixItem, showing the item's name and an icon. getView inflates a
 * row only when the list passes in no recycled view, and it keeps the row's two child views in a
 * ViewHolder stored as the row's tag so that later calls skip the lookups. The icon comes either
 * from an image file in external storage or from a drawable resource looked up by name, depending
 * on the item's icon string.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.MixItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class MixAdapter extends BaseAdapter{

	/**
	 * Held by reference from the caller; getCount and getView read it directly.
	 */
	private List<MixItem> sounds;
	private LayoutInflater inflater;
	private Context context;
	private String tag = "aTest::SelectSoundAdapter";

	public MixAdapter(Context c,  List<MixItem> sounds){
		this.inflater = LayoutInflater.from(c);
		this.sounds = sounds; 
		this.context = c;
	}
	
	@Override
	public int getCount() {
		
		return sounds.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Only a fresh row is inflated and searched; a recycled row already carries its holder as
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_select_sound_layout,
					parent, false);
			holder.nameText = (TextView)convertView
					.findViewById(R.id.tv_select_sound);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_select_sound);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MixItem item = new MixItem();
		if (sounds!=null) {
			item = sounds.get(position);
			holder.nameText.setText(item.getName());
			String img1 = item.getIcon();
			// a file name with an extension is loaded from storage, anything else is a drawable name
			if (img1!=null&&!img1.equals("")&&!img1.equals("null")&&img1.contains("."))
			{
				// For example, the icon "a.png" resolves to <external
				// storage>/vendor/zzzsleep/user/mixpic/a.png; if that file is missing, no image is
				// set on the icon.
				File f = new File(Environment.getExternalStorageDirectory().getPath()
						+"/"+ "vendor/zzzsleep/user/mixpic"
						+"/"+img1);
				if (f.exists()) {
					try {
						BitmapFactory.Options options= new BitmapFactory.Options();  
					    options.inPreferredConfig = Bitmap.Config.ARGB_8888;  
					    options.inPurgeable = true;  
					    options.inInputShareable = true;
					    FileInputStream fis = new FileInputStream(f);
					    Bitmap bitmap = BitmapFactory.decodeStream(fis,null,options);
					    fis.close();
						holder.iconView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}   
				}
			}else{
				// Builds a name such as "<package>:drawable/ic_rain" and resolves it through the
				// package's resources; a name that isn't found yields id 0.
				int imgId = context.getResources().getIdentifier(
						context.getPackageName() + ":drawable/"+ img1, null, null);
				holder.iconView.setImageResource(imgId);
			}
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		ImageView iconView;
	}

}
