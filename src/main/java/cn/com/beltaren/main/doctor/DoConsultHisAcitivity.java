/*
 * Shows the consultation history in a pull-to-refresh list whose rows can show remote images.
 * onCreate builds the empty item list, display options and a configured image loader, and installs
 * the handler; initViews then starts a refresh at once. Refresh events go to
 * ConsultHisLoadMoreListener, and timed work goes to ConsultHisRefreshTask, which runs one second
 * after refreshDelayed. Both of these classes receive this activity. showConsults binds the
 * adapter when it is first called and only replaces its items after that. page and pageSize hold
 * the paging state, and consultComparator is exposed for ordering items.
 */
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
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DoConsultHisAcitivity extends BaseActivity {
    
    String tag = "DoConsultHisAcitivity";
    
    ZZZListView listView;

    private ConsultAdapter consultAdapter;
    
    List<ConsultItem> consults;
    
    /**
     * Number of items per page. It is paired with page, which starts at zero.
     */
    int pageSize=10;
    
    int page=0;
    
    protected DisplayImageOptions displayOptions;
    
    /**
     * This is the library's process-wide ImageLoader instance, so every screen that uses
     * getInstance shares the same loader and the same caches.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_consultation_his);
        // initData and initHandler must run before initViews, because initViews starts a refresh at
        // once and the refresh path expects consults, displayOptions, the image loader and the handler.
        initData();
        initHandler();
        initViews();
        initTitle();
        initContent();
    }

    @Override
    protected void initData() {
        
        consults = new ArrayList<ConsultItem>();
        // Images are cached both in memory and on disk, so rows that show the same image again do
        // not download it a second time.
        displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "examplecorp/cn.com.beltaren/rangkCache");
        // The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and evicts the
        // least-used images first. Decoded images are limited to 480x800, and only one size of
        // each image is kept in memory. LIFO queueing loads the most recently requested image
        // first, using three threads.
        ImageLoaderConfiguration config = 
                new ImageLoaderConfiguration.Builder(context)  
            .memoryCacheExtraOptions(480,800)
            .threadPoolSize(3)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
            .memoryCacheSize(2 * 1024 * 1024)
            .diskCacheSize(50 * 1024 * 1024)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .diskCache(new UnlimitedDiskCache(cacheDir))
            .imageDownloader(new BaseImageDownloader(context,5*1000,30*1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
            .writeDebugLogs()
            .build();
        // Universal Image Loader applies only the first init on its shared instance. If another
        // screen already initialised it, this configuration is ignored until the loader is
        // destroyed.
        imageLoader.init(config);
    }
    

    @Override
    protected void initHandler() {
        handler=new ConsultHisHandler(this);
    }
    
    final public Comparator<ConsultItem> consultComparator = 
            new ConsultHisComparator(this);

    /**
     * On the first call this creates the adapter around items, attaches it to the list and moves
     * the selection using listView.getBottom(). Every later call passes the new list to the
     * existing adapter instead.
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
        listView.startRefresh(); //刚进入时刷一次
    }
    
    @Override
    protected void initContent() {
        
    }

    
    /**
     * Runs ConsultHisRefreshTask on the handler after 1000 ms. The handler must already be set by
     * initHandler, or this call throws a NullPointerException.
     */
    final void refreshDelayed() {
        handler.postDelayed(new ConsultHisRefreshTask(this), 1000L);
    }
}
