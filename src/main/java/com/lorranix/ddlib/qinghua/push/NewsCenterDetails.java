/*
 * Detail screen for one push message. Every start posts the message id from the did extra to the
 * detail service. DetailsHandler fills the title and renders the HTML content, and
 * DetailsImageGetter serves cached images and queues missing ones. ImageDownloadThread fetches the
 * missing images, and DetailsTextHandler renders the HTML again once they are saved. These helpers
 * read and write this activity's package-level fields directly, so the views are bound in
 * onCreate, before the request in onStart can answer.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class NewsCenterDetails extends TrackedActivity {
    TextView titleView;
    TextView contentView;
	private Button backButton;
    private Button homeButton;
    String jsonData="";
    private Handler handler = new DetailsHandler(this, this);
    String htmlContent=null;
    /**
     * Filled by the image getter during rendering; ImageDownloadThread copies it when it is
     * constructed.
     */
    ArrayList  pendingImageUrls = new ArrayList();
    
    final Html.ImageGetter  imageGetter = new DetailsImageGetter(this);     
    /**
     * Created with the activity on the main thread, so its render runs there even though the
     * download thread sends the message.
     */
    Handler detailsHandler = new DetailsTextHandler(this);
    
    private View.OnTouchListener touchListener = new DetailsTouchListener(this);
       
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_push_details);
	    Common.historyList.add(this);	    
	    backButton = (Button) findViewById(R.id.newsdetailback);
	    homeButton = (Button) findViewById(R.id.newsdetailshome);
	    titleView = (TextView) findViewById(R.id.newsdetailtitle);
	    contentView = (TextView) findViewById(R.id.newsdetailinfo);	   
	    backButton.setOnTouchListener(touchListener);
    	homeButton.setOnTouchListener(touchListener);
 
		}
    
  
   @Override
   protected void onStart(){
	   super.onStart();
	   if (Common.backgroundDrawable ==null) {
		   Common.loadBackground(this);		
	   }
      LinearLayout contentLayout = (LinearLayout) this.findViewById(R.id.newsdetailsid);
      contentLayout.setBackgroundDrawable(Common.backgroundDrawable);
      
      // Runs on every start, so returning to this screen fetches and renders the message again.
      Intent intent = getIntent();     
      ArrayList nameValuePairs = new ArrayList();
      nameValuePairs.add(new BasicNameValuePair("msgID",intent.getStringExtra("did")));
      HttpRequestTask httptask = new HttpRequestTask(handler);	
		String url = "http://news.example/service/messageDetail.json";
    	httptask.post(url, nameValuePairs);
      
   }

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
