/*
 * Grid adapter for Nav's function list, where each row is a TextView showing a DownloadInfo's name
 * with its icon drawn on it. An icon comes from the memory cache when present. Otherwise a
 * NavImageLoadThread fetches it, and NavImageHandler applies it only if the holder still carries
 * the same url.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;

final class NavGridAdapter extends BaseAdapter {
  final Nav nav;
  
  public NavGridAdapter(Nav nav, ArrayList items, Context c) {
    super();
    this.nav = nav;
    this.items = items;
    inflater = LayoutInflater.from(c);
    this.context = c;
  }
	
  private ArrayList items = null;
  private LayoutInflater inflater;
  
  private Context context = null;

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    NavViewHolder holder;
    if (convertView == null) {
      holder = new NavViewHolder(this);
      convertView = inflater.inflate(R.layout.navview,
        null);
      holder.text = (TextView) convertView.findViewById(R.id.layout_nav_view_txt);
    } else {
      // A recycled view keeps its holder in the tag set at the end of this method.
      holder = (NavViewHolder)convertView.getTag();
    }
    
    DownloadInfo info = (DownloadInfo) items.get(position);
    holder.text.setText(info.getName());
    String imageUrl = StringUtils.toStringOrEmpty(info.getIcon());
    holder.imageUrl = imageUrl;
	  
    // bindItemIcon returns the view to keep using, so holder.text is reassigned.
    holder.text = Nav.bindItemIcon(nav, info, holder.text);

    // The view id records the fid whose icon was last requested, so rebinding the same function
    // skips the lookup. A function without an icon url leaves the id unchanged.
    if(imageUrl.length() > 0 && holder.text.getId() != info.getFid()) {
      holder.text.setId(info.getFid());
      String fileName = "fn_" + CryptoUtil.encrypt(holder.imageUrl, Common.getKey());
      Bitmap bitmap = Common.getCachedBitmap(fileName,
        Common.bitmapCache, Common.softCache);
      if (bitmap == null) {
        new NavImageLoadThread(nav, holder, fileName).start();
      } else {
        holder.text = Nav.setIconDrawable(holder.text,
          new BitmapDrawable(bitmap), nav.iconWidth, nav.iconHeight);
      }
    }
	  
    convertView.setTag(holder);

    return convertView;
  }
}
