/*
 * Routes a tap on a Nav grid item by its view id, which NavGridAdapter sets to the function's fid.
 * The help button and a few fixed ids open built-in screens, while browser and rss functions open
 * a viewer with their url and title. Any other function shows the credential dialog when the unit
 * has modules and an authorized user; otherwise it sends the user back to Activation.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.expandActivity.RssParseActivity;
import com.lorranix.ddlib.qinghua.expandActivity.WebViewAppActivity;
import com.lorranix.ddlib.qinghua.help.Help;
import com.lorranix.ddlib.qinghua.news.NewsType;
import com.lorranix.ddlib.qinghua.offline.BookShelf;

final class NavItemClickListener implements View.OnClickListener {
  final Nav nav;
  
  NavItemClickListener(Nav nav) {
    this.nav = nav;
  }

  @Override
  public final void onClick(View v) {
    AccountInfo currentUser = new UserDao(nav).findStartedUser(nav.unitId);
    SearchModuleListDao dao = new SearchModuleListDao(nav);
    Intent intent = nav.getIntent();
    if (intent == null) {
      intent = new Intent();
    }
    int viewId = v.getId();
    // This lookup runs for every tap, but only the browser and rss branches read its result.
    DownloadInfo download = nav.functions.findByFid(viewId);
    if (viewId == nav.helpButton.getId()) {
      // 帮助
      intent.setClass(nav, Help.class);
      nav.startActivity(intent);
    } 
    else if (viewId == 6) {
      // 书柜
      intent.setClass(nav, BookShelf.class);
      nav.startActivity(intent);
    } 
    else if (viewId == 4 && !nav.unitId.isEmpty()) {
      intent.setClass(nav, NewsType.class);
      nav.startActivity(intent);
    }
    else if (viewId == 17) {
      intent.setClass(nav, WebViewAppActivity.class);
      intent.putExtra("url", "http://wapwenku.baidu.com/");
      intent.putExtra("title", "百度文库");
      nav.startActivity(intent);
    }
    else if (viewId == 19) {
      // Starts another app's launcher activity by explicit component. If it cannot be started, the
      // exception is printed and nothing else opens.
      ComponentName name = new ComponentName("edu.tsinghua.lib",
        "edu.tsinghua.lib.StartUpActivity");
      try {
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startIntent.setComponent(name);
        nav.startActivity(startIntent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (download.getType() != null && download.getType().equals("browser")) {
      intent.setClass(nav, WebViewAppActivity.class);
      intent.putExtra("url", download.getUrl());
      intent.putExtra("title", download.getName());
      nav.startActivity(intent);
    }
    else if (download.getType() != null && download.getType().equals("rss")) {
      intent.setClass(nav, RssParseActivity.class);
      intent.putExtra("url", download.getUrl());
      intent.putExtra("title", download.getName());
      nav.startActivity(intent);
    }
    else if (dao.findByUnitId(StringUtils.parseIntOrZero(nav.unitId)).size() != 0
      && currentUser != null && currentUser.getAuthorityCode().equals("true")) {
      // The tapped view is stored in nav.pendingView before the dialog opens.
      nav.pendingView = v;
      Nav.showCredentialDialog(nav);
      
    } 
    else {
      // Without an authorized user, the tap reopens Activation and closes Nav.
      intent.setClass(nav, Activation.class);
      nav.startActivity(intent);
      nav.finish();
    }
    // This runs after every branch, including a shown dialog or a failed launch.
    Common.applyPushLeftTransition(nav);
  }
}
