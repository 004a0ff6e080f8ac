/*
 * Shows a single news item from its title and content intent extras, each passed through
 * StringUtils.cleanText before display.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

public class PopupWindowNews extends TrackedActivity {	
   
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_news);
        // Clears the window title so that only the layout's own title view shows the headline.
        setTitle("");
        
        Intent intent = getIntent();
        String theTitle = StringUtils.cleanText(intent.getStringExtra("title"));
        String theContent = StringUtils.cleanText(intent.getStringExtra("content"));

        TextView title = (TextView) findViewById(R.id.id_popup_news_title);
        TextView content = (TextView) findViewById(R.id.id_popup_news_content);

        title.setText(theTitle);
        content.setText(theContent);
	}

}
