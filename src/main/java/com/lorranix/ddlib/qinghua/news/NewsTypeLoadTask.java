/*
 * Stores the loaded result in the type screen's responseJson, converted by
 * StringUtils.toStringOrEmpty, before displayTypes is called, and only then runs ProgressHandler's
 * own onResult.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class NewsTypeLoadTask extends ProgressHandler
{
    final NewsType type;

    NewsTypeLoadTask( NewsType newsType, Context context )
    {
        super( context );
        type = newsType;
    }

    @Override
    protected final void onResult( Object r )
    {
        type.responseJson = StringUtils.toStringOrEmpty( r );
        type.displayTypes();
        super.onResult( r );
    }
}
