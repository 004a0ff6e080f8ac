/*
 * Parses the message-list response for NewsCenterActivity into row maps and ids. It then builds a
 * NewsMapAdapter over the activity's messages and wires the refresh and row-click listeners on the
 * list view.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Context;

import com.lorranix.ddlib.qinghua.adapter.NewsMapAdapter;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;
import com.lorranix.ddlib.qinghua.R;

final class NewsListHandler extends ProgressHandler {
	
	
	final NewsCenterActivity activity;
	
	NewsListHandler(NewsCenterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override	
    protected final void onResult(Object obj) {
		String result = StringUtils.toStringOrEmpty(obj);
		activity.jsonData = result; 
    	// Wrapping the body as the value of data and reading it back with getJSONObject succeeds
    	// only when the body is a JSON object; an empty result gives {"data":} and lands in the
    	// catch.
    	String protries="{\"data\":"+activity.jsonData+"}";
        try {
			JSONObject datas = new JSONObject(protries).getJSONObject("data");
		    // Each list element needs msgID, typeName, title, publishDate and detailUrl; one
		    // missing key throws, which skips the adapter setup while keeping the rows already
		    // appended.
		    JSONArray contentlist = datas.getJSONArray("list");  
			 
		if ( contentlist.length() > 0 ) { 			
			   for (int i = 0; i < contentlist.length(); i++) { 	
			          
					JSONObject newslist=(JSONObject)contentlist.opt(i);						       
					Map   item = new HashMap(); 
					
					    String msgidvalue = StringUtils.cleanText(newslist.getString("msgID"));   
					    String typenamevalue = StringUtils.cleanText(newslist.getString("typeName"));   
					    String titlevalue = StringUtils.cleanText(newslist.getString("title"));
					    String datevalue = StringUtils.cleanText(newslist.getString("publishDate"));
					    String contentvalue = StringUtils.cleanText(newslist.getString("detailUrl"));
				        
					    // Example: a first element with msgID 7 adds a map with id 7 to messages
					    // and appends 7 after the 0000 placeholder, so it opens from position 1.
					    item.put("id",msgidvalue);						
						item.put("typeName", typenamevalue);
						item.put("title", titlevalue);
						item.put("date", datevalue);	
						item.put("detailUrl",contentvalue);				
						activity.messages.add(item);	
						activity.messageIds.add(msgidvalue);	
				}
		   }
			   
				// A new adapter and new listeners are installed on every parsed response,
				// including an empty list, replacing those from the previous request.
				activity.adapter=new NewsMapAdapter(activity,activity.messages);				    
				ListViewWithFlush lv=(ListViewWithFlush)activity.findViewById(R.id.pushlistlistview);		
				lv.setAdapter(activity.adapter);
                lv.setonRefreshListener(new RefreshListener(activity,lv));
            	lv.setOnItemClickListener(new ItemClickListener(activity));
                // Restores the scroll to the list view's lastVisiblePosition field.
                lv.setSelection(lv.lastVisiblePosition);
	   
      } catch (JSONException e) {
	       e.printStackTrace();                  
	       Log.i("NewsList","getListDate方法出错");
       }
        super.onResult(obj);
    }
	
}
