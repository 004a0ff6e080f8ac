/*
 * Shows the chapter list of an offline book and opens the reader at the tapped chapter. The book's
 * name, code, pages, full-text URL, type and a packed chapter string arrive as intent extras;
 * onStart parses them once into chapter maps backing a ChapterListAdapter, and onListItemClick
 * forwards them, together with the chapter's page, to BookReadView. The activity adds itself to
 * Common.historyList in onCreate and removes itself in onDestroy.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.ChapterListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDirectoryRead extends TrackedListActivity
{
    private Button             backButton;
    private Button             homeButton;
    private TextView           bookNameView;
    private String             bookName;
    private String             bookPages;
    private String             bookType;
    private String             bookCode;
    private String             fullTxtUrl;
    /**
     * One map per chapter, with keys "chapterpage" and "chaptername"; the adapter shows this list,
     * so list positions index it directly.
     */
    private List               chapters           = new ArrayList( );
    private View.OnTouchListener touchListener    = new BookDirectoryTouchListener(
                                                          this );
    /**
     * Becomes true at the first onResume and stays true, so the extras are parsed only in the
     * onStart before it; a later onStart, such as on return from the reader, would otherwise add
     * every chapter again.
     */
    private boolean            resumed            = false;
    private ChapterListAdapter adapter;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.bookshelfdirectory );
        Common.historyList.add( this );
        backButton = (Button) findViewById( R.id.bookshelfdirectoryback );
        homeButton = (Button) findViewById( R.id.bookshelfdirectoryhome );
        backButton.setOnTouchListener( touchListener );
        homeButton.setOnTouchListener( touchListener );
        bookNameView = (TextView) findViewById( R.id.bookshelfdirectorybookname );
    }
    
    @Override
    protected void onListItemClick( ListView l , View v , int position ,
            long id )
    {
        super.onListItemClick( l , v , position , id );
        // The chapter's page is passed on as "page", converted by StringUtils.toStringOrEmpty.
        Map tempMap = (Map) chapters.get( position );
        // The activity's own intent is reused, so its existing extras, including "bookchapter",
        // travel to the reader, with the new bundle merged over them.
        Intent intent = getIntent( );
        intent.setClass( BookDirectoryRead.this , BookReadView.class );
        Bundle tempBundle = new Bundle( );
        tempBundle.putString( "page" , StringUtils.toStringOrEmpty( tempMap
                .get( "chapterpage" ) ) );
        tempBundle.putString( "bookcode" , bookCode );
        tempBundle.putString( "bookname" , bookName );
        tempBundle.putString( "bookpages" , bookPages );
        tempBundle.putString( "KEY_FULLTXTURL" , fullTxtUrl );
        tempBundle.putString( "KEY_TYPE_T" , bookType );
        tempBundle.putString( "KEY_LOOK_TYPE" , "txt" );
        tempBundle.putString( "backState" , "1" );
        intent.putExtras( tempBundle );
        startActivity( intent );
    }
    
    @Override
    protected void onResume( )
    {
        super.onResume( );
        resumed = true;
    }
    
    @Override
    protected void onStart( )
    {
        super.onStart( );
        if ( !resumed )
        {
            Bundle tempBundle = getIntent( ).getExtras( );
            if ( tempBundle != null )
            {
                bookName = StringUtils.toStringOrEmpty( tempBundle
                        .getString( "bookname" ) );
                bookNameView.setText( bookName );
                bookCode = StringUtils.toStringOrEmpty( tempBundle
                        .getString( "bookcode" ) );
                bookPages = StringUtils.toStringOrEmpty( tempBundle
                        .getString( "bookpages" ) );
                fullTxtUrl = StringUtils.toStringOrEmpty( tempBundle
                        .getString( "KEY_FULLTXTURL" ) );
                bookType = StringUtils.toStringOrEmpty( tempBundle
                        .getString( "KEY_TYPE_T" ) );
                String allchapters = tempBundle.getString( "bookchapter" );
                if ( allchapters != null )
                {
                    // Example: "1%%Preface;;5%%Chapter 1" gives two maps, page "1" named "Preface"
                    // and page "5" named "Chapter 1"; a piece without "%%" yields one element and
                    // is skipped.
                    String[] chalist = allchapters.split( ";;" );
                    if ( chalist != null )
                    {
                        if ( chalist.length > 0 )
                        {
                            for ( int i = 0 ; i < chalist.length ; i++ )
                            {
                                String[] cha = chalist[i].split( "%%" );
                                Map tempMap = new HashMap( );
                                if ( cha.length > 1 )
                                {
                                    tempMap.put( "chaptername" , cha[1] );
                                    tempMap.put( "chapterpage" , cha[0] );
                                    chapters.add( tempMap );
                                }
                                else
                                {   
                                    // 目录数据错误
                                }
                            }
                        }
                    }
                }
                else
                {   
                    // 无目录数据
                }
            }
            // The adapter is set even when there were no extras or no chapter string, and then it
            // shows an empty list.
            adapter = new ChapterListAdapter( this , chapters );
            setListAdapter( adapter );
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the activity here keeps the shared history from holding a destroyed activity.
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
