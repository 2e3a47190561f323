/*
 * Shows up to nine selected photo thumbnails from the shared static SelectedPhotos.photos list,
 * each with a tap listener and a delete listener bound to its position. Cells are addressed by
 * position only, since getItem and getItemId return fixed values. refresh and scanImages start a
 * background thread running CountUpdater with this adapter, and a GridHandler holding this adapter
 * is created along with it.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;

public class GridAdapter extends BaseAdapter{
    /**
     * -1 means no cell is selected.
     */
    private int selectedPosition = -1;// 选中的位置
    private boolean multiSelect;
    Context context;
    private LayoutInflater inflater;
    Handler handler = new GridHandler(this);
    
    public GridAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    
    public boolean getMultiSelect() {
		return multiSelect;
	}
    
    public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

    public void refresh(){
        scanImages();
    }

    /**
     * The list size capped at nine: 12 photos give 9 cells, 4 give 4.
     */
    public int getCount(){
        return SelectedPhotos.photos.size() < 9?SelectedPhotos.photos.size():9;
        		
    }

    public Object getItem(int arg0){
        return null;
    }

    public long getItemId(int arg0){
        return 0;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent){
    	// The holder stored in the view's tag saves repeated findViewById calls on recycled cells.
    	ViewHolder holder;
        if(convertView == null) {

            convertView = inflater.inflate(R.layout.plugin_send_post_image, parent,false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_view);
            holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
            holder.maskView = convertView.findViewById(R.id.photo_mask);
            convertView.setTag(holder);

        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        // Reset on each bind because a recycled cell may hold another photo's state.
        holder.maskView.setVisibility(View.VISIBLE);
        holder.image.setBackground(null);
        // getCount limits position to the first nine photos, so this index stays in range while
        // the shared list is unchanged.
        holder.image.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
        holder.image.setOnClickListener(new GridItemClickListener(this, position));
        holder.chooseButton.setOnClickListener(new DeleteClickListener(this, position));


        return convertView;
    }

    public void scanImages() {
        // Each call starts a new thread, so CountUpdater runs off the calling thread.
        new Thread(new CountUpdater(this)).start();
    }

    private class ViewHolder {
        public ImageView image;
        public Button chooseButton;
        public View maskView;
    }
}
