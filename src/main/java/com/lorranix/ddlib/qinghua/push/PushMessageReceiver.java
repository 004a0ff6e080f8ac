/*
 * Receives broadcasts from the push service. A RECEIVE broadcast carries the bind response, whose
 * appid, channel_id and user_id are saved to the default shared preferences. SHOW and CLICK
 * notification broadcasts raise and lower the shared Common.retryCount counter;
 * Common.isInitialized is set true on a SHOW and false once clicks bring the count back to zero. A
 * CLICK also opens NewsCenterActivity with the notification's title and content.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorranix.ddlib.qinghua.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
    /** TAG to Log */
    private static final String TAG = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.baidu.android.pushservice.action.RECEIVE")) {
            //处理绑定等方法的返回数据
            
            //返回内容
            byte[] content = intent.getByteArrayExtra("content");
            
            //返回内容的字符串版本
            String contentString = new String(content);
     
            String appid = "";
            String userid = "";
            String channelid = ""; 
            
            //解析返回内容
            try {
              // The body must hold a response_params object with all three string keys; otherwise
              // the error is logged and nothing is stored.
              JSONObject jsonContent = new JSONObject(contentString).getJSONObject("response_params");
              appid = jsonContent.getString("appid");
              channelid = jsonContent.getString("channel_id");
              userid = jsonContent.getString("user_id");
            } catch (JSONException e) {
              Log.e(TAG, "Parse bind json infos error: " + e);
              return;
            }
            
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("appid", appid);
            editor.putString("channel_id", channelid);
            editor.putString("user_id", userid);
            // commit writes synchronously, so the values are on disk before onReceive returns.
            editor.commit();
           
            sp.getString("appid", "");
            sp.getString("channel_id", "");
            sp.getString("user_id", "");
        }
        
         else if (action.equals("com.baidu.android.pushservice.action.notification.SHOW")) {
        	
            Common.retryCount++; 
            Common.isInitialized = true;
        } 
         

         else if (action.equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            String title = intent.getStringExtra("notification_title");
          
            // Example: two SHOWs make the count 2; the first CLICK lowers it to 1 and leaves the
            // flag true, and the second lowers it to 0 and clears the flag. A CLICK at 0 only
            // clears the flag.
            if(Common.retryCount>0)
            {
            	Common.retryCount--;
            	if(Common.retryCount==0) Common.isInitialized = false;
            }
            else
            {
            	Common.isInitialized = false;
            }
            
            Intent i = new Intent("com.lorranix.ddlib.qinghua.push.newspop");
            i.putExtra("title", title);
            i.putExtra("content", intent.getStringExtra("notification_content"));

            // Needed because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  
            // An explicit class takes precedence over the action string when the intent is
            // resolved, so NewsCenterActivity is started; the title and content extras go with it.
            i.setClass(context,NewsCenterActivity.class);
  
            context.startActivity(i);
        }
    }
}
