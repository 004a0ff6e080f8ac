/*
 * Shows one document in a WebView. It reads the id from the "DOC_ID" extra and builds a URL on the
 * SVG server from the stored user id, account, MD5 password and private key. It then clears
 * session cookies and loads that URL. The WebView client shows the progress bar when a page starts
 * and hides it when the page finishes, while the chrome client feeds the bar load progress from 0
 * to 100. Links inside the page open in the same WebView, and loads with SSL errors are cancelled.
 */
package com.jd.surdoc.dmv.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.MenuItem;
import com.jd.surdoc.AppConfig;
import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.SurdocLog;

/**
 * Document Viewer Activity<br>
 * get document's ID from the Intent<br>
 * create webView,load svg url
 *
 */
public class FileViewerActivity extends BaseActivity {
    @SuppressLint("SetJavaScriptEnabled")  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setNavigationMode(8);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon_72);
        setContentView(R.layout.dmv);
        final String docId = getIntent().getStringExtra("DOC_ID");
        final ProgressBar bar = (ProgressBar)findViewById(R.id.dmv_progress);
        // Matches the 0 to 100 range that onProgressChanged reports.
        bar.setMax(100);
        WebView dmv = (WebView) findViewById(R.id.dmv_content);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 
        // The WebView does not store form input or passwords that users type into the viewer.
        dmv.getSettings().setSaveFormData(false);
        dmv.getSettings().setSavePassword(false);
        dmv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                bar.setVisibility(ProgressBar.GONE);
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bar.setVisibility(ProgressBar.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load whenever the certificate check fails, instead of going
                // on with the page.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                SurdocLog.i("FileViewerActivity", "shouldOverrideUrlLoading url="+url);
                view.loadUrl(url);
                return true;
            }
        });
        dmv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // The base URL is the scheme plus the SVG server name plus "/u".
        String url = new StringBuilder(AppConfig.HTTP_SCHEME)
        					.append(ServiceContainer.getInstance()
        					.getAppStateService()
        					.getSvgServerName(this))
        					.append("/u").toString();
        dmv.getSettings().setJavaScriptEnabled(true);//javascript enable
        dmv.requestFocus(View.FOCUS_DOWN);
        
        // The result has the form scheme + server + "/u" + userId32 + "/d" + docId +
        // "?pageNum=-1&account=...&apwd=...&privatekey=...". Only the account value is
        // URL-encoded.
        String tempurl = new StringBuilder(url)
                .append(ServiceContainer.getInstance().getAppStateService().getUserId32(this))
                .append("/d")
                .append(docId).append("?pageNum=-1&account=").append(Uri.encode(ServiceContainer.getInstance().getAppStateService().getUserAccount(this)))
                .append("&apwd=").append(ServiceContainer.getInstance().getAppStateService().getMD5Password(this))
                .append("&privatekey=").append(ServiceContainer.getInstance().getAppStateService().getPrivateKey(this)).toString();
        // Logs only the base URL, without the user id and credentials.
        Log.d("1111","111url="+url);
        
        // Cookie changes are made and synced before loadUrl, so the document request does not
        // carry old session cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//清空cookie 
        cookieManager.setCookie(ServiceContainer.getInstance().getAppStateService().getSvgServerName(this), "");//指定要修改的cookies
        CookieSyncManager.getInstance().sync(); 
        dmv.loadUrl(tempurl);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button in the action bar closes the viewer and returns to the previous screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The superclass handler still runs after the home case and for any other item.
        return super.onOptionsItemSelected(item);
    }
}
