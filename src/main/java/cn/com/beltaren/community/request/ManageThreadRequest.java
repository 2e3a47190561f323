/*
 * Sends a thread management action (delete, pin, recommend, feature or reset, per its message
 * text). It posts code 0 with a confirmation text.
 */
package cn.com.beltaren.community.request;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.request.base.BaseRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description 管理帖子请求
 */
public class ManageThreadRequest extends BaseRequest<Object> {

    public ManageThreadRequest(Context context, String actionUrl, HashMap<String, Object> paramsMap, Handler handler) {
        super(context, actionUrl, paramsMap, handler);
    }

    @Override
    protected void parseResponse(JSONObject response) {
        // success is not set here, so callers must rely on the code 0 message.
        sendMessage(handler, 0, "删除、置顶、推荐、精华、默认成功");
    }
}
