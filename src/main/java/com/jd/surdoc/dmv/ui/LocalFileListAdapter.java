/*
 * Backs a list view of one local directory, where folders get a folder row with a storage label
 * and files get a row with an upload checkbox. The checkbox is bound to the shared upload
 * controller. setFilesData replaces the list and sorts folders ahead of files.
 * setExternalStorageList supplies the mounted storage roots that getView uses to label folders.
 * Ticking or unticking a file adds it to or removes it from the controller, then calls the
 * activity's Handler with arg1 103.
 */
package com.jd.surdoc.dmv.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件列表Adapter
 * 
 * 显示当前目录下所有文件夹和文件
 */
public class LocalFileListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Raw list that must hold only File objects, because getView casts each entry and any other
     * type throws ClassCastException. The constructor stores it unsorted; only setFilesData sorts.
     */
    private List filesData; // 当前目录下的文件列表
    Handler handler; // 从Activity传入的Handler，用于回调
    Context context;

    /**
     * 外部存储设备列表，挂载sd卡或移动硬盘时需更新
     */
    private List externalStorageList = new ArrayList(); 

    public LocalFileListAdapter(Context context, List data, Handler handler) {
        this.mInflater = LayoutInflater.from(context);
        this.filesData = data;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return filesData.size();
    }

    public List getExternalStorageList() {
        return externalStorageList;
    }

    @Override
    public Object getItem(int position) {
        return filesData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final File file = (File) filesData.get(position);
        if (file.isDirectory()) {
            // A fresh view is inflated for every row and convertView is never reused, so no row
            // carries a listener or checked state left over from another position.
            convertView = mInflater.inflate(R.layout.local_folder_list_item, null);
            ImageView folderIcon = (ImageView) convertView.findViewById(R.id.folder_icon);
            folderIcon.getDrawable().setLevel(1);
            TextView textView = (TextView) convertView.findViewById(R.id.folder_list_item_title);
            // 有多个存储设备时, 显示内部存储和sd卡
            if (externalStorageList.size() > 1) {
                if (Environment.isEmmcSupport(externalStorageList)) {
                    if (file.getName().contains("emmc")) {
                        textView.setText(context.getString(R.string.internal_storage));
                    } else {
                        textView.setText(context.getString(R.string.sd_card));
                    }
                } else {
                    // Without eMMC, the primary external storage directory is labelled internal
                    // storage and other listed roots are labelled SD card. A folder matching
                    // neither gets no setText call, so it keeps the layout's default text.
                    if (file.equals(Environment.getExternalStorageDirectory())) {
                        textView.setText(context.getString(R.string.internal_storage));
                    } else if (externalStorageList.contains(file)) {
                        textView.setText(context.getString(R.string.sd_card));
                    }
                }
            } else {
                textView.setText(file.getName());
            }
        } else {
            convertView = mInflater.inflate(R.layout.local_file_list_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.file_list_item_title);
            textView.setText(file.getName());
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.file_upload_checkbox);
            checkBox.setTag(position);
            // Checked state is read from the upload controller on every bind, so the controller,
            // not the view, holds the selection.
            checkBox.setChecked(ServiceContainer.getInstance().getUploadFileController(context)
                    .isFileChecked(file));
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // CheckBox toggles itself before click listeners run, so isChecked here is
                    // already the new state.
                    if (((CheckBox) v).isChecked()) {
                        ServiceContainer.getInstance().getUploadFileController(context)
                                .addFile(file);
                    } else {
                        ServiceContainer.getInstance().getUploadFileController(context)
                                .removeFile(file);
                    }

                    // 通知Activity选中状态已改变
                    Message msg = Message.obtain();
                    // The value 103 tells the activity that the selection changed. handleMessage
                    // is called directly on the current thread, not queued through sendMessage.
                    msg.arg1 = 103;
                    handler.handleMessage(msg);
                }
            });
        }
        return convertView;
    }

    public void setExternalStorageList(List externalStorageList) {
        this.externalStorageList = externalStorageList;
    }

    /**
     * Sorts the passed list in place, so the caller's list is reordered too. The view refreshes
     * only after notifyDataSetChanged is called.
     */
    public void setFilesData(List empty) {
        filesData = empty;
        // 将文件夹放在前面显示
        Collections.sort(filesData, new FolderComparator());
    }

    class FolderComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // Puts folders before files and treats two folders or two files as equal.
            // Collections.sort is stable, so for example [a.txt, docs/, b.txt] becomes [docs/,
            // a.txt, b.txt].
            if (!file2.isDirectory() && file1.isDirectory()) {
                return -1;
            } else if (file2.isDirectory() && !file1.isDirectory()) {
                return 1;
            }
            return 0;
        }

    }

}
