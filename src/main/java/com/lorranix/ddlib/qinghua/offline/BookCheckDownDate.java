/*
 * Deletes expired offline books as a started service. onStartCommand takes the book entries from
 * the "list" extra into pendingFiles, posts an ongoing notification with id 0 and starts a
 * CheckDownDateTask thread that is given this service. deleteExpiredBooks reads pendingFiles,
 * removes each book's database record through BookDao and deletes its file or folder under
 * ddliboffinebook on external storage, so pendingFiles must be set before it runs.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.BookDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class BookCheckDownDate extends Service
{
    Notification       notification;
    
    NotificationManager notificationManager;
    
    PendingIntent      pendingIntent;
    
    Handler            handler = new ExpiredNotifyHandler( this );
    
    /**
     * Entries of the form "id&relativePath"; null until onStartCommand runs.
     */
    private ArrayList  pendingFiles;
    
    /**
     * 递归删除文件
     * 
     * @param file
     */
    private void deleteRecursively( File file )
    {
        // A directory's contents are deleted depth first, because File.delete does not remove a
        // directory that still has entries.
        if ( file.isDirectory() )
        {
            File[] arrayOfFile = file.listFiles( );
            for ( int i = 0 ; i < arrayOfFile.length ; i++ )
            {
                deleteRecursively( arrayOfFile[i] );
            }
            file.delete( );
        }
        else
        {
            file.delete( );
        }
    }
    
    /**
     * 删除过期图书
     * 
     */
    public final int deleteExpiredBooks( )
    {
        BookDao dao = new BookDao( this );
        // Example: "42&book42" deletes record 42 and then ddliboffinebook/book42. "42&" splits to
        // one element because trailing empty strings are dropped, so it is skipped like an entry
        // without '&'.
        for ( Iterator iter = pendingFiles.iterator( ) ; iter.hasNext( ) ; )
        {
            String bookCode = (String) iter.next( );
            if ( bookCode.length( ) <= 0 )
            {
                // 空记录
            }
            else
            {
                String[] tempS = bookCode.split( "&" );
                if ( tempS.length <= 1 )
                {
                    // 图书编号不符
                }
                else
                {
                    // The record is deleted before the storage check, so without mounted external
                    // storage only the database row goes and the files stay.
                    dao
                            .deleteById( StringUtils
                                    .parseIntOrZero( tempS[0] ) );
                    /*
                     * 删除文件 若目录不存在则无法删除
                     */
                    File savePath = new File( Environment
                            .getExternalStorageDirectory( ), "ddliboffinebook" );
                    // 如果没有SD卡，跳过
                    if ( !Environment.getExternalStorageState( ).equals(
                            Environment.MEDIA_MOUNTED ) )
                    {
                        continue;
                    }
                    File file = new File( savePath, tempS[1] );
                    if ( !file.exists( ) )
                    {
                        // 文件或文件夹不存在

                    }
                    else
                    {
                        try
                        {
                            // An exception here ends the whole loop, leaving every later entry
                            // untouched; the method returns 0 in all cases.
                            deleteRecursively( file );
                        } catch ( Exception e )
                        {
                            // 删除失败
                            break;
                        }
                        // 删除成功
                    }
                }
            }
        }
        return 0;
    }
    
    @Override
    public IBinder onBind( Intent arg0 )
    {
        return null;
    }
    
    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {
        pendingFiles = intent.getStringArrayListExtra( "list" );
        notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        notification = new Notification( R.drawable.lx_jump,
                "删除过期的离线图书开始... 【移动图书馆】", System.currentTimeMillis( ) );
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // This start notification uses all default sound, vibration and lights; later notify calls
        // with id 0 replace it.
        notification.defaults = Notification.DEFAULT_ALL;
        pendingIntent = PendingIntent.getActivity( this , 0 , null , 0 );
        notification.setLatestEventInfo( this , "删除过期的离线图书开始... 【移动图书馆】" ,
                "" , pendingIntent );
        notificationManager.notify( 0 , notification );
        new Thread( new CheckDownDateTask( this ) ).start( );
        return super.onStartCommand( intent , flags , startId );
    }
}
