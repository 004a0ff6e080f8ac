/*
 * Downloads a book's pages for offline reading as a started service. onStartCommand reads the page
 * URLs, page numbers, a title and a save folder from the intent, posts an ongoing notification and
 * hands this service to a DownloadTask on a new thread. downloadBook goes through the pages in
 * order; for each page it updates the notification, then fetches the text and then the image,
 * saving them as <page>.txt and <page>.jpg when external storage is mounted. The retry counters
 * are fields that downloadBook resets before each fetch.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CustomRedirectHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 图书离线下载服务类
 */
public class BookDownServices extends Service
{
    Notification        notification;
    
    NotificationManager notificationManager;
    
    PendingIntent       pendingIntent;
    
    Handler             handler   = new DownServiceHandler( this );
    
    /**
     * Kept in step with pages: entry i is the request URL for page number pages[i], so pages must
     * be at least as long as pageUrls.
     */
    private String[]    pageUrls;
    
    int[]               pages;
    
    private String      title;
    
    private String      savePath;
    
    /**
     * 文本和原版的重试次数
     */
    private int         textRetries  = 1;
    
    /**
     * Counts image requests for the current page, starting at 1; retries stop once it reaches 20.
     */
    private int         imageRetries = 1;
    
    /**
     * 扫描文字
     * 
     * @param client
     * @return
     */
    private boolean downloadText( DefaultHttpClient client , int index )
    {
        JSONObject jsonObject;
        try
        {
            // 执行提交操作
            HttpPost httpRequest = new HttpPost( pageUrls[index] + "&rt=txt" );
            HttpResponse httpResponse = client.execute( httpRequest );
            BufferedReader reader = new BufferedReader( new InputStreamReader(
                    httpResponse.getEntity( ).getContent( ) , "UTF-8" ) );
            String line = null;
            StringBuffer buffer = new StringBuffer( );
            // 读取网络响应
            while ( ( line = reader.readLine( ) ) != null )
            {
                buffer.append( line );
            }
            // 获得响应内容
            String jsonObj = buffer.toString( );
            // 处理返回的信息
            jsonObject = new JSONObject( jsonObj );
            // 返回值内容
            String returnMessage = jsonObject.getString( "returnMessage" );
            returnMessage = StringUtils.toStringOrEmpty( returnMessage );
            String returnValue = jsonObject.getString( "txt" );
            // Three outcomes follow: a non-empty returnMessage ends the attempt with nothing
            // saved, non-empty text is saved, and an empty pair is treated as not ready and
            // retried after a one second wait.
            returnValue = StringUtils.toStringOrEmpty( returnValue );
            // 失败
            if ( !"".equals( returnMessage ) )
            {
            }
            // 成功
            else if ( !"".equals( returnValue ) )
            {
                // 写文件到SDCARD
                // 如果没有SD卡，不写入
                if ( Environment.getExternalStorageState( ).equals(
                        Environment.MEDIA_MOUNTED ) )
                {
                    // Example: page 12 is written to <savePath>/12.txt and its image to 12.jpg;
                    // without mounted storage nothing is written, but the call still returns true.
                    String txtPath = savePath + File.separator + pages[index]
                            + ".txt";
                    Common.writeTextFile( new File( txtPath ) , returnValue );
                }
            }
            // 继续提交
            else
            {
                // 延迟一秒后再次提交
                Thread.sleep( 1000 );
                // textRetries starts at 1 and each retry adds one, so a page that never becomes
                // ready gets 20 requests and 20 one-second waits. The retry's result is not passed
                // up; this call returns true unless its own steps throw.
                if ( textRetries < 20 )
                {
                    textRetries++ ;
                    downloadText( client , index );
                }
            }
        } catch ( Exception e )
        {   
            // 扫描文字失败
            return false;
        }
        return true;
    }
    
    /**
     * 扫描原版
     * 
     * @param client
     * @return
     */
    private boolean downloadImage( DefaultHttpClient client , int index )
    {
        JSONObject jsonObject;
        try
        {
            String returnMessage , returnValue;
            // 执行提交操作
            HttpPost httpRequest = new HttpPost( pageUrls[index] + "&rt=600*800" );
            // The image request appends "&rt=600*800", and the "picURl" in the reply is then
            // fetched with a GET.
            HttpResponse httpResponse = client.execute( httpRequest );
            // 处理返回的信息
            BufferedReader reader = new BufferedReader( new InputStreamReader(
                    httpResponse.getEntity( ).getContent( ) , "UTF-8" ) );
            String line = null;
            StringBuffer buffer = new StringBuffer( );
            // 读取网络响应
            while ( ( line = reader.readLine( ) ) != null )
            {
                buffer.append( line );
            }
            // 获得响应内容
            String jsonObj = buffer.toString( );
            jsonObject = new JSONObject( jsonObj );
            // 返回值内容
            returnMessage = jsonObject.getString( "returnMessage" );
            returnMessage = StringUtils.toStringOrEmpty( returnMessage );
            returnValue = jsonObject.getString( "picURl" );
            returnValue = StringUtils.toStringOrEmpty( returnValue );
            // 失败
            if ( !"".equals( returnMessage ) )
            {
            }
            // 成功
            else if ( !"".equals( returnValue ) )
            {
                // 获取图片数据
                HttpGet getHhpRequest = new HttpGet( returnValue );
                HttpResponse getHttpResponse = client.execute( getHhpRequest );
                // The entity is buffered in full before decoding; a null bitmap means the bytes
                // could not be decoded, and nothing is saved.
                final BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
                        getHttpResponse.getEntity( ) );
                Bitmap bm = BitmapFactory.decodeStream( bufferedHttpEntity
                        .getContent( ) );
                if ( bm != null )
                {
                    // 保存图片
                    // 如果没有SD卡，不保存
                    if ( Environment.getExternalStorageState( ).equals(
                            Environment.MEDIA_MOUNTED ) )
                    {
                        String tifPath = savePath + File.separator + pages[index]
                                + ".jpg";
                        Common.saveBitmapAsJpeg( bm , tifPath );
                    }
                }
            }
            // 继续提交
            else
            {
                // 延迟1秒后再次提交
                Thread.sleep( 1000 );
                // Same limit as for the text: once imageRetries reaches 20, the page is left
                // without an image and true is returned.
                if ( imageRetries < 20 )
                {
                    imageRetries++ ;
                    downloadImage( client , index );
                }
                else
                {   
                    // 获取图片地址失败
                }
            }
        } catch ( Exception e )
        {
            // 获取图片地址失败
            return false;
        }
        return true;
    }
    
    /**
     * 下载图书
     */
    public final int downloadBook( )
    {
        int result = 0;
        // One client, with the custom redirect handler and 20 second connect and read timeouts,
        // serves every request of the book, including the image GETs.
        DefaultHttpClient client = new DefaultHttpClient( );
        client.setRedirectHandler( new CustomRedirectHandler( ) );
        HttpParams httpParams = client.getParams( );
        httpParams.setParameter( CoreConnectionPNames.CONNECTION_TIMEOUT ,
                20000 );
        httpParams.setParameter( CoreConnectionPNames.SO_TIMEOUT ,
                20000 );
        // Clearing defaults keeps the per-page progress updates silent after the start
        // notification used DEFAULT_ALL.
        notification.defaults = 0;
        // Each page gets two notification updates, one before the text and one before the image,
        // both with id 0, so the same entry changes in place.
        for ( int i = 0 ; i < pageUrls.length ; i++ )
        {
            try
            {
                notification.setLatestEventInfo( this , title ,
                        "  正在努力离线 第" + pages[i] + "页 文本内容" , pendingIntent );
                notificationManager.notify( 0 , notification );
                // The counters are reset for each page, so one slow page does not use up the
                // retries of the next.
                textRetries = 1;
                downloadText( client , i );
                notification.setLatestEventInfo( this , title ,
                        "  正在努力离线 第" + pages[i] + "页 原版内容" , pendingIntent );
                notificationManager.notify( 0 , notification );
                imageRetries = 1;
                downloadImage( client , i );
            } catch ( Exception e )
            {
                // downloadText and downloadImage catch Exception themselves, so only exceptions
                // raised outside those calls, such as from the notification updates, get here; the
                // first one stops the remaining pages and makes the result 1 instead of 0.
                result = 1;
                break;
            }
        }
        return result;
    }
    
    @Override
    public IBinder onBind( Intent arg0 )
    {
        return null;
    }
    
    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {
        // A restart after the process was killed brings no intent, and so no pages: nothing to do.
        if ( intent == null ) {
            stopSelf( startId );
            return START_NOT_STICKY;
        }
        pageUrls = intent.getStringArrayExtra( "pageURLs" );
        pages = intent.getIntArrayExtra( "pages" );
        title = intent.getStringExtra( "title" );
        savePath = intent.getStringExtra( "path" );
        notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        notification = new Notification( R.drawable.lx_down , title ,
                System.currentTimeMillis( ) );
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_ALL;
        pendingIntent = PendingIntent.getActivity( this , 0 , new Intent( ) , 0 );
        notification.setLatestEventInfo( this , title , "" , pendingIntent );
        notificationManager.notify( 0 , notification );
        // The download runs on its own thread, so onStartCommand returns at once with the
        // superclass's start mode.
        new Thread( new DownloadTask( this ) ).start( );
        return super.onStartCommand( intent , flags , startId );
    }
}
