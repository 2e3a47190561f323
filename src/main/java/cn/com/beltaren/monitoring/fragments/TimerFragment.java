/*
 * Shows a three-item timer picker and selects the stored timer mode. The picker texts come from
 * string resources, and TimerSelectListener compares each pick with them to send a code to
 * handler. setScrollView and setHandler must be called first: setScrollView builds the
 * disallow-touch listener that onCreateView hands to the picker, and handler receives every
 * selection.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.LocaleUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.omeview.PickerView2;

import java.util.ArrayList;

/**
 * 定时器标签页
 */
public class TimerFragment extends Fragment {

    ScrollView                     scrollView;
    
    private PickerView2            pickerView;
    private ArrayList<String>      items;
    private PickerView2.DisallowTouchListener disallowListener;

    Handler                        handler;

    /**
     * Kept as fields so TimerSelectListener can map a picked text back to a code.
     */
    String firstText;
    String secondText;
    String thirdText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer, container, false);

        firstText = getString(R.string.monitor_timerfragment_text1);
        secondText = getString(R.string.monitor_timerfragment_text2);
        thirdText = getString(R.string.monitor_timerfragment_text3);

        pickerView = (PickerView2) view.findViewById(R.id.fragment_timer_pickerview);
        items = new ArrayList<String>();
        items.add(firstText);
        items.add(secondText);
        items.add(thirdText);

        // setLayerType exists only from API 11, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 11)
            pickerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //设置语言
        pickerView.setLanguage(0);
        if(!LocaleUtil.isChinese(getActivity())){
            pickerView.setLanguage(1);
        }
        pickerView.setData(items);
        pickerView.setOnSelectListener(new TimerSelectListener(this));
        // Still null here if setScrollView has not run, since the listener is created there.
        pickerView.setOnDisallowTouchListener(disallowListener);
        // 获取并显示当前设置
        switch (UserData.getTimerMode(getActivity())) {
            case 1:
                pickerView.setSelected(firstText);
                break;
            case 2:
                pickerView.setSelected(secondText);
                break;
            case 3:
                pickerView.setSelected(thirdText);
                break;

            default:
                break;
        }

        return view;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        Log.e("TimerFragment", "scroll 1" + this.scrollView);
        disallowListener = new TimerDisallowTouchListener(this);
    }

}
