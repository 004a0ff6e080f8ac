package com.lorranix.ddlib.qinghua.nav;

import android.widget.TextView;

/**
 * Per-row state: the text view that carries the icon, and the icon url of the function it shows.
 */
final class NavViewHolder {
  final NavGridAdapter adapter;
  
  TextView text;

  String imageUrl;
  
  NavViewHolder(NavGridAdapter a) {
    this.adapter = a;
    this.text = null;
    this.imageUrl = null;
  }
}
