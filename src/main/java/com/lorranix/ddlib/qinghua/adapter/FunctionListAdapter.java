/*
 * Builds the function menu from maps with "functionName", "fid", "drawableID" and "icon". Rows
 * with an fid of 0 are drawn as headers, with no background, icon or arrow and with white shadowed
 * text. Other rows get the row drawable, an arrow, black text and an icon. The icon comes from a
 * bundled drawableID or, when that is 0 and an icon URL exists, from the shared bitmap cache or a
 * new IconLoadThread. The thread posts its bitmap to the BitmapHandler created here. That handler
 * shows it only if the holder's iconKey still equals the URL, because the row may have been
 * recycled meanwhile.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.List;
import java.util.Map;

public final class FunctionListAdapter extends BaseAdapter
{
    /**
     * A Handler built without a looper binds to the thread that creates the adapter, so the
     * adapter must be created on the UI thread for icon updates to touch views safely.
     */
    Handler handler = new BitmapHandler(this);

    private LayoutInflater inflater;

    private List items;

    /**
     * Kept for IconLoadThread, which passes it to BitmapFileCache.
     */
    Context context;

    public FunctionListAdapter(final Context context, final List listItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = listItems;
        this.context = context;
    }

    public final int getCount()
    {
        return this.items.size();
    }

    /**
     * Unlike the other adapters, this returns the row map itself.
     */
    public final Object getItem(final int position)
    {
        final Object result = this.items.get(position);
        return result;
    }

    public final long getItemId(final int position)
    {
        return 0L;
    }

    /**
     * Returns the same drawable resource id for every position; getView uses this value as the
     * background of non-header rows.
     */
    public final int getItemViewType(final int position)
    {
        return R.drawable.function_list_normal;
    }

    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        FunctionHolder holder = null;
        View result = null;
        final Map map = (Map) this.items.get(position);
        // A drawableID of 0 means no bundled image, which sends the row to the URL icon path when
        // "icon" is non-empty.
        final int drawableID = StringUtils.toIntSafe(Integer.valueOf(StringUtils.toIntSafe(map.get("drawableID"))));
        final String functionName = StringUtils.toStringOrEmpty(map.get("functionName"));
        final int fid = StringUtils.toIntSafe(map.get("fid"));
        final String icon = StringUtils.toStringOrEmpty(map.get("icon"));
        if (convertView == null)
        {
            holder = new FunctionHolder(this);
            result = this.inflater.inflate(R.layout.layout_nav_functionlist_view, null);
            holder.iconView = (ImageView) result.findViewById(R.id.layout_id_func_img);
            holder.progressBar = (ProgressBar) result.findViewById(R.id.progressBar1);
            holder.rightArrowView = (ImageView) result.findViewById(R.id.layout_id_func_right);
            holder.nameView = (TextView) result.findViewById(R.id.layout_id_func_name);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.nameView.setSingleLine(false);
            holder.nameView.setMaxLines(2);
        }
        else
        {
            result = convertView;
            holder = (FunctionHolder) convertView.getTag();
        }
        // Set on every bind, before any load starts, so a thread started now captures this URL. A
        // late bitmap for a previous function of this recycled row no longer matches and is
        // dropped by the handler.
        holder.iconKey = icon;
        // The spinner shows only for a non-header row with an icon URL and no drawable, the one
        // case that loads remotely. For example, fid 5, drawableID 0 and a non-empty icon hide the
        // icon and show the spinner until a cache hit or the handler replaces it. Every other case
        // hides a spinner that a recycled row may still show.
        if (icon.length() == 0 || fid == 0 || drawableID != 0)
        {
            holder.progressBar.setVisibility(8);
        }
        else
        {
            holder.iconView.setVisibility(8);
            holder.progressBar.setVisibility(0);
        }
        // fid 0 marks a section header row
        if (fid == 0)
        {
            // Resource 0 clears the row drawable that a recycled non-header view would keep. As
            // ARGB ints, -1 is opaque white and -16777216 is opaque black.
            result.setBackgroundResource(0);
            holder.iconView.setVisibility(8);
            holder.rightArrowView.setVisibility(8);
            holder.nameView.setTextColor(-1);
            holder.nameView.setShadowLayer(1.0F, 3.0F, 3.0F, -16777216);
            holder.nameView.setText(functionName);
        }
        else
        {
            // Non-header rows get back the background, arrow, colour and zero shadow, undoing any
            // header styling left on a recycled view.
            result.setBackgroundResource(getItemViewType(position));
            if (drawableID == 0 && icon.length() > 0)
            {
                // The same name is handed to IconLoadThread, which uses it as the key for both the
                // file cache and the memory cache.
                final String cacheName = "fn_" + CryptoUtil.encrypt(holder.iconKey, Common.getKey());
                final Bitmap cachedBitmap = Common.getCachedBitmap(cacheName, Common.bitmapCache, Common.softCache);
                // A miss starts a new thread on every bind of the row, and the spinner stays until
                // the handler runs. A hit shows the bitmap at once and hides the spinner.
                if (cachedBitmap == null)
                {
                    final IconLoadThread loadThread = new IconLoadThread(this, holder, cacheName);
                    loadThread.start();
                }
                else
                {
                    holder.progressBar.setVisibility(8);
                    holder.iconView.setImageBitmap(cachedBitmap);
                    holder.iconView.setVisibility(0);
                }
            }
            else
            {
                // This branch also covers an empty icon URL, where drawableID is used as it is.
                holder.iconView.setImageResource(drawableID);
                holder.iconView.setVisibility(0);
            }
            holder.rightArrowView.setVisibility(0);
            holder.nameView.setTextColor(-16777216);
            holder.nameView.setShadowLayer(0.0F, 0.0F, 0.0F, -16777216);
            holder.nameView.setText(functionName);
        }
        result.setTag(holder);
        return result;
    }
}
