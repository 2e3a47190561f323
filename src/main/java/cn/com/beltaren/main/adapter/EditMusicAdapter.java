/*
 * Backs an editable, reorderable audio list in which each row shows a title, an author, a cover
 * from the image loader and a checkbox whose state lives in a static map keyed by audio id.
 * Callers set the move position, hidden flag, slide direction and distance, then refresh, and
 * getView reads those fields to blank the dragged row and slide its neighbours. moveItem shifts
 * the item within the live list. saveBackup and restoreItems copy between items and backupList,
 * and moveBackupItem reorders the backup and publishes it through AppMusicState. setCheckedStates
 * must supply a map holding every shown key before any row is bound.
 */
package cn.com.beltaren.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.omeview.AlwaysMarqueeTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditMusicAdapter extends BaseAdapter
{

    private static final String TAG = "SleepRemarkAdapter";
    /**
     * Gates all hide and slide handling in getView. It starts true and both move methods set it
     * true again, and nothing in this class sets it false.
     */
    private boolean animationEnabled = true;
    /**
     * While false, the row at movePosition is drawn with its child views invisible, which leaves a
     * gap where the dragged item sits.
     */
    private boolean moveHidden = false;
    /**
     * Filled by saveBackup with the same AudioItem objects as items, not copies.
     */
    private List<AudioItem> backupList = new ArrayList<AudioItem>();
    private boolean forwardAnimation = true;
    private int animDirection = -1; // 1: rows below movePosition slide up, 0: rows above slide down
    /**
     * Vertical slide in absolute pixels applied to the rows on one side of movePosition.
     */
    private int animDistance;
    private int pendingPosition = -1;
    /**
     * With -1 no row matches for hiding, but with direction 1 every position is greater than -1,
     * so every row slides.
     */
    private int movePosition = -1;

    private Context context;
    public boolean editMode;
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    /**
     * Package-private so RemarkCheckListener can look up the item at a row position.
     */
    List<AudioItem> items;

    public EditMusicAdapter(Context context, List<AudioItem> list,
                            DisplayImageOptions options, ImageLoader imageLoader){
        this.context = context;
        this.items = list;
        this.displayOptions = options;
        this.imageLoader = imageLoader;

    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show here
     * after the next refresh.
     */
    public void setItems(List<AudioItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public void setMoveHidden(boolean hidden) {
        this.moveHidden = hidden;
    }

    /**
     * Stores the position without refreshing, so the hide and slide state applies only at the next
     * getView pass.
     */
    public void setMovePosition(int position) {
        this.movePosition = position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so no recycled view brings
        // another row's checkbox listener, visibility or running animation with it.
        View view = LayoutInflater.from(context).inflate(R.layout.editaudio_item_re, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.my_audio_edit_checkbox);
        ImageView musicIv = (ImageView)view.findViewById(R.id.my_audio_edit_iv);
        AlwaysMarqueeTextView musicTv= (AlwaysMarqueeTextView)view.findViewById(R.id.my_audio_edit_title);
        AlwaysMarqueeTextView musicTv2= (AlwaysMarqueeTextView)view.findViewById(R.id.my_audio_edit_autor);
        ImageView moveButton = (ImageView) view.findViewById(R.id.move_view);

        musicTv.setText(items.get(position).getTitle());
        musicTv2.setText(items.get(position).getAuthor());

        // The listener is attached before setChecked, so restoring a checked row runs it: the row
        // gets the selected background and selectedCount moves. A fresh CheckBox starts unchecked, so
        // restoring false fires nothing.
        checkBox.setOnCheckedChangeListener(new RemarkCheckListener(this, checkBox, position));
        // The map's Boolean is unboxed here, so a null map or a key missing from it throws.
        checkBox.setChecked(getCheckedStates().get(items.get(position).getKey()));

        loadThumbnail(musicIv, position);

        // Handle animation states
        if ( animationEnabled ) {

            // Handle move texts hidden state
            if ( position == movePosition && moveHidden == false ) {
                // INVISIBLE rather than GONE keeps the row's height, so the list does not close up
                // while the item is dragged.
                view.findViewById(R.id.my_audio_edit_checkbox).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.my_audio_edit_iv).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.my_audio_edit_title).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.my_audio_edit_autor).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.move_view).setVisibility(View.INVISIBLE);
            }

            // Decide to show slide animation
            if ( animDirection != -1 ) {

                // Rows below the moved position slide up
                if ( animDirection == 1 ) {
                    if ( position > movePosition ) {
                        // Example: movePosition 3, distance 80. Rows 4 and later animate to y -80
                        // and, because of fillAfter, stay there, closing the gap.
                        view.startAnimation(createMoveInAnimation(0, -animDistance));
                    }
                }

                // Rows above the moved position slide down
                else if ( animDirection == 0 ) {
                    if ( position < movePosition ) {
                        // Example: movePosition 3, distance 80. Rows 0 to 2 move down by 80.
                        view.startAnimation(createMoveInAnimation(0, animDistance));
                    }
                }

            }
        }
        return view;
    }


    //加载封面图片
    private void loadThumbnail(ImageView iv, int position) {
        // Looks the fallback drawable up by name at run time, and getIdentifier returns 0 when no
        // drawable has that name.
        int errorIcon = context.getResources().getIdentifier("audio_notloaded", "drawable", context.getPackageName());

        // A missing or empty URL shows the fallback drawable without calling the loader.
        if (this.items.get(position).getImageUrl() == null
                || this.items.get(position).getImageUrl() == ""
                || this.items.get(position).getImageUrl().equals("")
                || this.items.get(position).getImageUrl().equals(null)
                || this.items.get(position).getImageUrl().length() <= 0){
            iv.setImageResource(errorIcon);
        }else try {
            // The callback arrives later and writes into this row's ImageView, which getView never
            // reuses for another position.
            imageLoader.loadImage(this.items.get(position).getImageUrl(), displayOptions,new ImageLoadListener(this, iv, errorIcon));
        } catch (Exception e) {
            // If the loader throws while the request is being made, the row shows the fallback at
            // once.
            iv.setImageResource(errorIcon);
        }
    }


    /**
     * Static, so every adapter instance shares one map. RemarkCheckListener writes to it keyed by
     * audio id.
     */
    static HashMap<Integer, Boolean> checkedStates;

    /**
     * This getter, getSelectMap, getCheckedMap and both setters all read or write the one static
     * field.
     */
    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        EditMusicAdapter.checkedStates = checkedStates;
    }

    public static HashMap<Integer, Boolean> getSelectMap() {
        return checkedStates;
    }

    public static void setSelectMap(HashMap<Integer, Boolean> selectMap) {
        checkedStates = selectMap;
    }

    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedStates;
    }

    public void moveItem(int fromIndex, int toIndex)
    {
        System.out.println(fromIndex+"--"+toIndex);
        AudioItem item = getItemAt(fromIndex);
        System.out.println(fromIndex+"========"+toIndex);
        // Inserting after toIndex before removing makes the item end up at toIndex. Example:
        // [A,B,C,D] from 1 to 2 first gives [A,B,C,B,D], and removing index 1 leaves [A,C,B,D].
        if (fromIndex < toIndex)
        {
            items.add(toIndex + 1, item);
            items.remove(fromIndex);
        }
        else
        {
            // The insert shifts the original one place right, hence fromIndex + 1. Example:
            // [A,B,C,D] from 2 to 0 first gives [C,A,B,C,D], and removing index 3 leaves
            // [C,A,B,D].
            items.add(toIndex, item);
            items.remove(fromIndex + 1);
        }

        animationEnabled = true;
    }

    public void moveBackupItem(int fromIndex, int toIndex)
    {
        System.out.println(fromIndex+"--"+toIndex);
        // Uses the same index arithmetic as moveItem, applied to backupList.
        AudioItem item = getBackupItem(fromIndex);
        System.out.println(fromIndex+"========"+toIndex);
        if (fromIndex < toIndex)
        {
            backupList.add(toIndex + 1, item);
            backupList.remove(fromIndex);
        }
        else
        {
            backupList.add(toIndex, item);
            backupList.remove(fromIndex + 1);
        }

        // backupList itself is published, not a copy, so a later saveBackup, which clears and
        // refills it, also changes AppMusicState.musicList.
        AppMusicState.playing = true;
        AppMusicState.paused = true;
        AppMusicState.musicList =backupList;

        animationEnabled = true;

    }
    public AudioItem getBackupItem(int index)
    {
        return backupList.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

     public AudioItem getItemAt(int index) {
         return items.get(index);
     }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items move.
        return position;
    }



    /**
     * Does not notify, so the caller must refresh.
     */
    public void replaceItem(int idx, AudioItem item) {
        items.remove(idx);
        items.add(idx, item);
    }

    /**
     * Copies only the references, so reordering items afterwards leaves the snapshot's order
     * unchanged.
     */
    public void saveBackup()
    {
        backupList.clear();
        for (AudioItem item : items)
        {
            backupList.add(item);
        }
    }

    /**
     * Refills the live list in place, so a holder of the list given to setItems sees the restore,
     * but no refresh is triggered here.
     */
    public void restoreItems()
    {
        items.clear();
        for(AudioItem item: backupList)
        {
            items.add(item);
        }
    }

    public void reset() {

    }

    public void setForwardAnimation(boolean value)
    {
        this.forwardAnimation = value;
    }

    public void setAnimDirection(int direction)
    {
        this.animDirection = direction;
    }

    public void setAnimDistance(int distance)
    {
        this.animDistance = distance;
    }

    public void setPendingPosition(int pendingPosition)
    {
        this.pendingPosition = pendingPosition;
    }

    public Animation createMoveInAnimation(int deltaX, int deltaY)
    {
        Animation trueAnimation;
        // The view moves from its own spot to (deltaX, deltaY) in 100 ms and holds there through
        // fillAfter. The second setInterpolator replaces the first, so the motion only
        // accelerates.
        trueAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, deltaX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, deltaY);
        trueAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        trueAnimation.setFillAfter(true);
        trueAnimation.setDuration(100);
        trueAnimation.setInterpolator(new AccelerateInterpolator());

        return trueAnimation;
    }


    public Animation createMoveOutAnimation(int deltaX, int deltaY)
    {
        Animation trueAnimation;
        // The reverse of createMoveInAnimation: it starts offset by (deltaX, deltaY) pixels and
        // ends at the row's own spot.
        trueAnimation = new TranslateAnimation(Animation.ABSOLUTE, deltaX,
                Animation.RELATIVE_TO_SELF, 0,

                Animation.ABSOLUTE, deltaY,
                Animation.RELATIVE_TO_SELF, 0);
        trueAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        trueAnimation.setFillAfter(true);
        trueAnimation.setDuration(100);
        trueAnimation.setInterpolator(new AccelerateInterpolator());

        return trueAnimation;
    }


    /**
     * Holds the row position given at creation, and onClick only logs it.
     */
    class DeleteClickListener implements View.OnClickListener
    {
        private int position = 0;

        DeleteClickListener(int pos)
        {
            position = pos;
        }
        @Override
        public void onClick(View v) {
            Log.e("test", "点击删除了：：" + position);

        }

    }
}
