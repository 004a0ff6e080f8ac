/*
 * Welcome screen shown after the first sign-in. It turns on stay-signed-in as soon as it is
 * created, then either closes on Continue or opens SettingsActivity with a "fromFirst" flag.
 * Request code 1550 links the two steps: whatever result the settings screen returns, this screen
 * finishes when control comes back. The Back key also just finishes it.
 */
package com.jd.surdoc.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.settings.SettingsActivity;

public class FirstSignInActivity extends BaseActivity{
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; coming back with request code 1550 is enough to
        // close the screen.
        if(requestCode == 1550) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_start_view_2);
        
        int w = getWindowManager().getDefaultDisplay().getWidth();
        ImageView image = (ImageView) findViewById(R.id.iv_daohang_bottom);
        
        // Sizes the bottom image to the full screen width at a 4:1 ratio; a 720-pixel-wide screen
        // gives 720 by 180.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (w * 120) / 480);
        image.setLayoutParams(params);
        
        ServiceContainer.getInstance().getAppStateService().setStaySignIn(this, true);
        
        Button singInBtn = (Button) findViewById(R.id.btn_continue);
        singInBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView defaTextView = (TextView) findViewById(R.id.btn_change_settings);
        // The u tags make Html.fromHtml render the label underlined, so it looks like a link.
        defaTextView.setText(Html.fromHtml("<u>" + getString(R.string.change_default_settings) + "</u>"));
        defaTextView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstSignInActivity.this, SettingsActivity.class);
                intent.putExtra("fromFirst", true);
                startActivityForResult(intent, 1550);
            }
        });
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
