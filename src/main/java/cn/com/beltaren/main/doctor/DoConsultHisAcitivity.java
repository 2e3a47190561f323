package cn.com.beltaren.main.doctor;

import android.os.Bundle;

import cn.com.beltaren.R;
import cn.com.beltaren.main.adapter.ConsultAdapter;
import cn.com.beltaren.main.model2.ConsultItem;
import cn.com.beltaren.main.util.widget.SimpleHeader;
import cn.com.beltaren.main.util.widget.ZZZListView;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the consultation history in a pull-to-refresh list whose refresh listener, handler and
 * delayed task are separate classes holding this activity.
 */
public class DoConsultHisAcitivity extends BaseActivity {
    
    String tag = "DoConsultHisAcitivity";
    
    ZZZListView listView;

    private ConsultAdapter consultAdapter;
    
    List<ConsultItem> consults;
    
    int pageSize=10;
    
    int page=0;
    
    protected c_2 displayOptions;
    
    protected d_2 imageLoader = d_2.a();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_consultation_his);
        // initData must run before initViews, because initViews starts a refresh at once and the
        // refresh path expects consults, displayOptions and the image loader to exist.
        initData();
        initViews();
        initHandler();
        initTitle();
        initContent();
    }

    @Override
    protected void initData() {
        
        consults = new ArrayList<ConsultItem>();
        displayOptions = new c_2.a()
        .b(true)
        .c(true)
        .d();
        // Images are cached on disk in this directory, under the app's storage root.
        File cacheDir = com.nostra13.universalimageloader.b.g.b(context, "examplecorp/cn.com.beltaren/rangkCache");
        ImageLoaderConfiguration config = 
                new ImageLoaderConfiguration.Builder(context)  
            .a(480,800)
            .a(3)
            .b(3)
            .a()
            .b(new com.nostra13.universalimageloader.a.a.b.c())
            .a(new com.nostra13.universalimageloader.a.b.a.g(2 * 1024 * 1024))
            .c(2 * 1024 * 1024)
            .f(50 * 1024 * 1024)
            .a(com.nostra13.universalimageloader.core.a.g.LIFO)
            .b(new com.nostra13.universalimageloader.a.a.a.c(cacheDir))
            .a(new BaseImageDownloader(context,5*1000,30*1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
            .b()
            .c();
        // The configuration is built and handed to the shared loader again on every onCreate.
        imageLoader.a(config);
    }
    

    @Override
    protected void initHandler() {
        handler=new ConsultHisHandler(this);
    }
    
    final public Comparator<ConsultItem> consultComparator = 
            new ConsultHisComparator(this);

    /**
     * The first call creates the adapter and scrolls toward the bottom; later calls only swap the
     * items, so the scroll position is kept.
     */
    final void showConsults(List<ConsultItem> items) {
        if(consultAdapter == null) {
            consultAdapter = new ConsultAdapter(context, items, displayOptions, imageLoader, activity);
            listView.setAdapter(consultAdapter);
            listView.setSelection(listView.getBottom());
        } else {
            consultAdapter.setItems(items);
        }
    }
    
    @Override
    protected void initTitle() {
        StatusBarUtil.setTitle(this, R.string.main_doctor_vip_8);
        StatusBarUtil.setLeftButton(this,R.drawable.title_back).setOnClickListener(new ConsultHisBackListener(this));
    }
    

    @Override
    protected void initViews() {
        
        listView = (ZZZListView) findViewById(R.id.consult_question_listview);
        
        SimpleHeader mSimpleHeaderView = new SimpleHeader(this);
        mSimpleHeaderView.setPrimaryColor(context.getResources().getColor(R.color.text_main_green));
        mSimpleHeaderView.setSecondaryColor(context.getResources().getColor(R.color.text_main_green));
        listView.setHeadable(mSimpleHeaderView);
        listView.setOnRefreshStartListener(new ConsultHisLoadMoreListener(this));
        // Starts one refresh as soon as the screen opens, which calls the refresh listener without
        // any pull.
        listView.startRefresh(); //刚进入时刷一次
    }
    
    @Override
    protected void initContent() {
        
    }

    
    /**
     * Posts the refresh task one second later on the activity's handler, so initHandler must have
     * run first.
     */
    final void refreshDelayed() {
        handler.postDelayed(new ConsultHisRefreshTask(this), 1000L);
    }
}
