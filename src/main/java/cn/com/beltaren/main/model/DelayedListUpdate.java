/*
 * A Runnable that hands a saved music list to the main activity's updateMusicList; MainHandler
 * posts it to delay results that arrive soon after a category tap.
 */
package cn.com.beltaren.main.model;

import java.util.List;

/**
 * 列表延时更新
 */
class DelayedListUpdate implements Runnable {
    final MainHandler handler;
    private final List content;

    DelayedListUpdate(MainHandler handler, List musicList)
    {
        super();this.handler = handler;
        this.content = musicList;
    }

    @Override
    public void run()
    {
        handler.activity.updateMusicList(this.content);
    }
}
