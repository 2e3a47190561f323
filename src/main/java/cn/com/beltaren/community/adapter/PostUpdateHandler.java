/*
 * Applies post changes to HomepageAdapter's list on the looper it is built with. Each message
 * carries a PostEntity in obj. For the update code, the first list item with the same threadId is
 * replaced; for the delete code, it is removed. Other codes are ignored.
 */
package cn.com.beltaren.community.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.beltaren.community.entity.PostEntity;

class PostUpdateHandler extends Handler {
	
	final HomepageAdapter owner;
	
	PostUpdateHandler(HomepageAdapter owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 20151110:
	        	// post updated
	        	PostEntity post = (PostEntity)msg.obj;
	    		if(owner.list!=null){
	    			int count = owner.list.size();
	    			for(int i = 0; i < count; i++){
	    				if(post.getThreadId()==owner.list.get(i).getThreadId()){
	    					owner.updateItem(post, i);
	    					break;
	    				}
	    			}
	    		}
	        	break;
	        case 20151111:
	        	// post deleted
	        	PostEntity post2 = (PostEntity)msg.obj;
	    		if(owner.list!=null){
	    			int count = owner.list.size();
	    			for(int i = 0; i < count; i++){
	    				if(post2.getThreadId()==owner.list.get(i).getThreadId()){
	    					owner.removeItem(i);
	    					break;
	    				}
	    			}
	    		}
	        	break;
        }
    }
	
};
