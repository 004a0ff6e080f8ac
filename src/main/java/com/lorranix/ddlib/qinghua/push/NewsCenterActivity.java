/*
 * Screen listing push news messages for the signed-in user. On its first start it posts a list
 * request; NewsListHandler parses the response into the messages and messageIds lists and binds
 * them to a pull-to-refresh list view. RefreshTask repeats the request and clears those lists. The
 * activity adds itself to Common.historyList on create and removes itself on destroy, so the back
 * and home actions can close it.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.NewsMapAdapter;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.dao.UserDao;

import java.util.ArrayList;
import java.util.List;

public class NewsCenterActivity extends com.lorranix.ddlib.qinghua.base.BaseTrackedActivity {
	/**
	 * Index 0 holds a 0000 placeholder, added in onCreate and again after each refresh, so the nth
	 * parsed message sits at index n.
	 */
	List messageIds=new ArrayList();
    List messages=new ArrayList(); 
    NewsMapAdapter adapter;    
    private Button backButton = null;
    private boolean resumed;
    String jsonData =null;
    private Handler handler = new NewsListHandler(this, this);

    private View.OnClickListener backClickListener = new BackClickListener(this);
       
    // Requests the message list for the current user
    final void releaseCommonState() {
    	// The saved value, or Common.libraryId when nothing is saved, is decrypted with
    	// Common.getKey() to give the lookup key for UserDao.
    	SharedPreferences sharePref = this.getSharedPreferences("KEY_UNIT_ID", 0);
		UserDao userDao = new UserDao(this);
		
		String userCertificateValue = sharePref.getString("KEY_UNIT_ID", Common.libraryId); 
		String pwd = Common.getKey();
		
		AccountInfo account=userDao.findStartedUser(CryptoUtil.decrypt(userCertificateValue,pwd));
		// If no user matches, no request is posted and the list stays empty.
		if(account!=null){
			HttpRequestTask httptask = new HttpRequestTask(handler);	
    		String url = "http://news.example/service/messageList.json"+ "?userID="+account.getUserId();
        	httptask.post(url, null);
    	}		
	
    }
    
        
	
	 @Override
	protected void onCreate(Bundle arg0) {		
		super.onCreate(arg0);		
		setContentView(R.layout.pushnewslist);
		Common.historyList.add(this);	
		backButton = (Button) findViewById(R.id.pushlistback);
		backButton.setOnClickListener(backClickListener);				
		messageIds.add("0000");
	   }


	@Override
    protected void onResume() {
    	super.onResume();
    	this.resumed = true;
    }
    
    @Override
    protected void onStart(){
		super.onStart();
		
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		
		RelativeLayout contentLayout = (RelativeLayout) this.findViewById(R.id.pushlistid);
		contentLayout.setBackgroundDrawable(Common.backgroundDrawable);                          
		
		// onStart runs before the first onResume, so only the first start requests the list; later
		// restarts keep what is already loaded.
		if(!resumed){
			releaseCommonState();
		}
    }    

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
