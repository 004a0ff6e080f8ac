/*
 * Receives ACTION_SEND and ACTION_SEND_MULTIPLE shares and resolves each stream URI to a file on
 * disk. It rejects files that are missing, not regular files, or inside the app's data directory,
 * then forwards the accepted paths to LocalFileListActivity with BUNDLE_KEY_SHOW_SHARE_UPLOAD set.
 * Content URIs are resolved through MediaStore's DATA column; other schemes are parsed as
 * java.net.URI and turned into a File. If the user is not staying signed in, the forward intent is
 * stored in ServiceContainer with the share flag set, and the user goes to quick signup on first
 * start or to login otherwise. Each handled share ends in finish(), so this activity shows no UI
 * of its own.
 */
package com.jd.surdoc.dmv.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jd.surdoc.R;
import com.jd.surdoc.login.ui.LoginActivity;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.signup.QuickSignupActivity;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;

public class ShareFileActivity extends Activity {

    private String str_content;

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * check. Appending the separator keeps a sibling directory from matching: if dataDir is
     * /d/app, then /d/app/files/a matches but /d/app2/a does not. If canonicalization throws, the
     * file counts as private.
     */
    private boolean isPrivateFile(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Returns true only when the string resolves to an existing regular file outside the app's
     * data directory. Content URIs go through a MediaStore query. Other schemes go through
     * URI.create and File(URI), which throw on strings that are not valid URIs or are not file
     * URIs, and the catch turns that into false.
     */
    private boolean checkFileExist(String str_content2) {

        boolean flag = false;

        URI fileurl = null;

        Uri content = Uri.parse(str_content2);
        if (content.getScheme().toString().compareTo("content") == 0) {
            Cursor fileCursor =
                    managedQuery(content, new String[] {MediaStore.Files.FileColumns.DATA}, null,
                            null, null);

            // A null cursor or an empty result means no path could be found; the cursor is closed
            // before returning.
            if (null == fileCursor || !fileCursor.moveToFirst()) // 拿不到文件路径
            {
                if (fileCursor != null) {
                    fileCursor.close();
                }
                return false;
            }

            String sharingFilePath =
                    fileCursor.getString(fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)); // 文件路径（不带file://）
            fileCursor.close();

            try {
                File file_share = new File(sharingFilePath);
                if (file_share.exists() && file_share.isFile() && !isPrivateFile(file_share)) {
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            }
        } else {
            try {
                // A string that is not a valid URI, for example one containing a raw space, makes
                // URI.create throw, and the check returns false.
                fileurl = URI.create(str_content2);

                File abstractFile = new File(fileurl);
                if (abstractFile.exists() && abstractFile.isFile()
                        && !isPrivateFile(abstractFile)) {
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            }

        }
        return flag;
    }

    private void gotoLoginView() {
        Intent intent = new Intent(ShareFileActivity.this, LoginActivity.class);
        // 清除其上的Activity，并在新任务中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ShareFileActivity.this.finish();
    }

    private void gotoQuickSignupView() {
        Intent intent = new Intent(ShareFileActivity.this, QuickSignupActivity.class);
        // 清除其上的Activity，并在新任务中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ShareFileActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isStaySignIn =
                ServiceContainer.getInstance().getAppStateService().isStaySignIn(this);
        boolean isFirstStart =
                ServiceContainer.getInstance().getAppStateService().isFirstStart(this);

        Intent i = getIntent();
        // Requires the intent to carry extras, because a null Bundle would throw on the next line.
        Bundle b = i.getExtras();
        if (b.get(Intent.EXTRA_STREAM) != null) {
            // For ACTION_SEND the stream is a Uri and its string form drives the later checks; the
            // multi-file branch reads the list extra instead.
            str_content = b.get(Intent.EXTRA_STREAM).toString();
        } else {
            Toast.makeText(ShareFileActivity.this,
                    getString(R.string.error_message_share_third_file), 5000).show();
            finish();
            return;
        }

        if (i.getAction().equals(Intent.ACTION_SEND)) {
            if (checkFileExist(str_content)) {
                // The content branch queries MediaStore a second time to get the path. It relies
                // on checkFileExist having already found a row.
                Uri uri = Uri.parse(str_content);
                String scheme = uri.getScheme().toString();
                if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                    Cursor fileCursor =
                            managedQuery(uri, new String[] {MediaStore.Files.FileColumns.DATA},
                                    null, null, null);
                    fileCursor.moveToFirst();
                    String sharingFilePath =
                            fileCursor.getString(fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)); // 文件路径（不带file://）
                    fileCursor.close();

                    File file_share = new File(sharingFilePath);
                    if (isPrivateFile(file_share)) {
                        Toast.makeText(ShareFileActivity.this,
                                this.getString(R.string.error_message_share_third_file), 5000)
                                .show();
                        finish();
                        return;
                    }
                    String str_share_path = file_share.toURI().toString();
                    // 直接上传该文件
                    Intent intent1 = new Intent(ShareFileActivity.this, LocalFileListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", true);
                    intent1.putExtra("str_share_path", str_share_path);
                    if (isStaySignIn) {
                        startActivity(intent1);
                    } else {
                        // 未保持登录：保存分享Intent，先进入注册或登录界面
                        ServiceContainer.getInstance().getAppStateService()
                                .setShareFlag(ShareFileActivity.this, true);
                        // Only one pending share is kept. The single-file intent is kept,
                        // the multi-file one is cleared, and the share flag marks that it waits
                        // for login.
                        ServiceContainer.getInstance().setMultipleShareIntent(null);
                        ServiceContainer.getInstance().setSingleShareIntent(intent1);
                        if (isFirstStart) {
                            gotoQuickSignupView();
                        } else {
                            gotoLoginView();
                        }
                    }
                } else {
                    // Non-content URIs are forwarded in their original string form.
                    Intent intent1 = new Intent(ShareFileActivity.this, LocalFileListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", true);
                    intent1.putExtra("str_share_path", str_content);
                    if (isStaySignIn) {
                        startActivity(intent1);
                    } else {
                        // These are the same steps as the content branch in a different order:
                        // keep the single-file intent, clear the multi-file one and set the share
                        // flag.
                        ServiceContainer.getInstance().setSingleShareIntent(intent1);
                        ServiceContainer.getInstance().setMultipleShareIntent(null);
                        ServiceContainer.getInstance().getAppStateService()
                                .setShareFlag(ShareFileActivity.this, true);
                        if (isFirstStart) {
                            gotoQuickSignupView();
                        } else {
                            gotoLoginView();
                        }
                    }
                }

                // When gotoLoginView or gotoQuickSignupView has already called finish, this second
                // call has no further effect.
                finish();

            } else {
                // 分享的文件不存在
                Toast.makeText(ShareFileActivity.this,
                        this.getString(R.string.error_message_share_third_file), 5000)
                        .show();
                finish();
            }
        } else if (i.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {// 多文件上传
            ArrayList<Parcelable> list =
                    i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            ArrayList listpp = new ArrayList();
            ArrayList<String> list_mulite_path = new ArrayList<String>();
            for (Parcelable parcelable : list) {
                Uri source = (Uri) parcelable;
                String scheme = source.getScheme().toString();
                if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                    Cursor fileCursor =
                            managedQuery(source, new String[] {MediaStore.Files.FileColumns.DATA},
                                    null, null, null);
                    // An item with no resolvable path is skipped instead of failing the whole
                    // share.
                    if (null == fileCursor || !fileCursor.moveToFirst()) // 拿不到文件路径时跳过
                    {
                        continue;
                    }

                    String sharingFilePath =
                            fileCursor.getString(fileCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)); // 文件路径（不带file://）
                    fileCursor.close();

                    File file_share = new File(sharingFilePath);
                    if (file_share.exists() && file_share.isFile() && !isPrivateFile(file_share)) {
                        String str = file_share.toURI().toString();
                        list_mulite_path.add(str);
                    }
                } else {
                    URI source1 = null;
                    String sharingFilePath = source.toString();
                    // 将空格替换为%20以构造URI
                    sharingFilePath = sharingFilePath.replaceAll(" ", "%20");
                    try {
                        source1 = URI.create(sharingFilePath);

                        File abstractFile = new File(source1);
                        if (abstractFile.exists() && abstractFile.isFile()
                                && !isPrivateFile(abstractFile)) {
                            String str = source1.toString();
                            list_mulite_path.add(str);
                        }
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                }
            }
            // The share fails only when no item resolved; if some items resolved, those are
            // uploaded and the rest are dropped.
            if (list_mulite_path.size() == 0) {
                // 没有可上传的文件
                Toast.makeText(ShareFileActivity.this,
                        this.getString(R.string.error_message_share_third_file), 5000)
                        .show();
                finish();
                return;
            }
            // The extra holds a one-element list whose single element is the list of path strings,
            // so the receiver has to unwrap one level.
            listpp.add(list_mulite_path);

            // 直接上传该文件
            Intent intent2 = new Intent(ShareFileActivity.this, LocalFileListActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", true);
            intent2.putExtra("isMultiple", true); // 多文件时候用
            intent2.putParcelableArrayListExtra("str_share_path", listpp); // 多文件时候用
            if (isStaySignIn) {
                startActivity(intent2);
            } else {
                // Multi-file shares keep their intent and clear the single-file one, mirroring the
                // single-file case.
                ServiceContainer.getInstance().setMultipleShareIntent(intent2);
                ServiceContainer.getInstance().setSingleShareIntent(null);
                ServiceContainer.getInstance().getAppStateService()
                        .setShareFlag(ShareFileActivity.this, true);
                if (isFirstStart) {
                    gotoQuickSignupView();
                } else {
                    gotoLoginView();
                }
            }

            finish();
        }
    }
}
