/*
 * Renders the upload queue as a sectioned list of title rows and file rows. On each
 * notifyDataSetChanged it takes a fresh UploadListWrapper snapshot from the upload controller, and
 * getCount and getView read only that snapshot. Title rows (uploading, failed, uploaded) show a
 * section count. A file row's itemType decides which of progress bar, status text and upload
 * button are visible. The upload button switches the queued SyncTask between status 1 (start
 * uploading) and status 2, then asks the controller to refresh the UI with code 106. Until the
 * first notifyDataSetChanged the adapter reads a newly constructed wrapper.
 */
package com.jd.surdoc.dmv.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.surdoc.upload.UploadFileController;
import com.jd.util.SurdocLog;

/**
 * 文件上传列表Adapter
 * 
 * 显示当前等待上传和已上传成功的文件列表
 * 
 * 文件名<br/>
 * 上传进度、文件状态<br/>
 * 上传完成时间<br/>
 * 上传按钮<br/>
 */
public class LocalFileUploadListAdapter extends BaseAdapter {

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        final LocalFileUploadListAdapter adapter;

        ViewHolder(LocalFileUploadListAdapter adapter) {
            this.adapter = adapter;
        }

        TextView subTitle;
        TextView fileName;
        TextView uploadState;
        ProgressBar progressBar;
        ImageView uploadBtn;

        LinearLayout itemLayout;
        LinearLayout subtitleLayout;

    }

    /**
     * Replaced by the controller's wrapper in notifyDataSetChanged; all counts and items come from
     * whatever snapshot is held here.
     */
    private UploadListWrapper uploadListWrapper = new UploadListWrapper();
    private Context context;
    private LayoutInflater mInflater;
    UploadFileController uploadController;

    public LocalFileUploadListAdapter(Context context, Handler handler) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        uploadController = ServiceContainer.getInstance().getUploadFileController(context);
    }

    @Override
    public int getCount() {
        SurdocLog.w("[LocalFileUploadListAdapter]",
                       "[getCount]" + "count:" + uploadListWrapper.getAdapterItems().size());
        return uploadListWrapper.getAdapterItems().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so click handlers cannot fetch a row's data through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        SurdocLog.w("[LocalFileUploadListAdapter]", "[getView]" + "index:" + index
                + "|convertView:|" + "Items().size:" + convertView
                + uploadListWrapper.getAdapterItems().size());

        UpdateAdapterItem updateAdapterItem = uploadListWrapper.getAdapterItemByIndex(index);

        final ViewHolder holder;
        // Rows are recycled, so each branch below must set the visibility of every child it relies
        // on. A recycled row first has its background reset to transparent, which clears the
        // orange tint an error row may have left.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.local_upload_file_list_item, null);
            holder = new ViewHolder(this);

            holder.subTitle = (TextView) convertView.findViewById(R.id.upload_subtitle);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.upload_item_layout);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_list_item_title);
            holder.subtitleLayout =
                    (LinearLayout) convertView.findViewById(R.id.upload_subtitle_layout);

            holder.uploadState = (TextView) convertView.findViewById(R.id.file_upload_state);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.file_upload_progress);
            holder.uploadBtn = (ImageView) convertView.findViewById(R.id.file_upload_btn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        SurdocLog.w("[LocalFileUploadListAdapter]", "getItemType:"
                + updateAdapterItem.getItemType());

        // Title types hide the file part and show the subtitle, while file types call
        // initFileItemLayout, which does the reverse. An unknown type hits default and leaves a
        // recycled row showing its previous content.
        switch (updateAdapterItem.getItemType()) {
        case UpdateAdapterItem.ITEM_TYPE_START:
            initFileItemLayout(holder, updateAdapterItem);

            // 文件上传中：显示上传的进度条
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(updateAdapterItem.getProgress());
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.uploadState.setVisibility(View.GONE);
            holder.uploadBtn.setVisibility(View.GONE);
            break;
        case UpdateAdapterItem.ITEM_TYPE_PAUSE:
            // 文件暂停状态：显示上传状态，上传暂停
            initFileItemLayout(holder, updateAdapterItem);

            holder.uploadState.setVisibility(View.VISIBLE);
            holder.uploadState.setText(context.getString(R.string.pause));
            holder.progressBar.setVisibility(View.GONE);
            holder.uploadBtn.setVisibility(View.VISIBLE);
            // A paused row shows the upload-level icon, offering to resume.
            holder.uploadBtn.getDrawable().setLevel(
                    UpdateAdapterItem.BTN_UPLOAD_LEVEL_UPLOAD); // 上传按钮
            break;
        case UpdateAdapterItem.ITEM_TYPE_READAY:
            // 文件等待上传： 显示上传状态，等待上传
            initFileItemLayout(holder, updateAdapterItem);

            // A waiting row shows the pause-level icon.
            holder.uploadBtn.getDrawable().setLevel(UpdateAdapterItem.BTN_UPLOAD_LEVEL_PAUSE);
            holder.uploadBtn.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.uploadState.setVisibility(View.VISIBLE);
            holder.uploadState.setText(context.getString(R.string.wait));
            break;
        case UpdateAdapterItem.ITEM_TYPE_COMPLETE:
            // 文件上传成功：上传时间
            initFileItemLayout(holder, updateAdapterItem);

            holder.uploadBtn.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.uploadState.setVisibility(View.VISIBLE);
            holder.uploadState.setText(updateAdapterItem.getCompleteTime());
            break;
        case UpdateAdapterItem.ITEM_TYPE_CANCEL:
            // 文件上传已取消：显示上传状态，已取消，显示上传按钮
            initFileItemLayout(holder, updateAdapterItem);

            holder.progressBar.setVisibility(View.GONE);
            holder.uploadState.setVisibility(View.VISIBLE);
            holder.uploadState.setText(context.getString(R.string.Canceled));
            holder.uploadBtn.getDrawable().setLevel(
                    UpdateAdapterItem.BTN_UPLOAD_LEVEL_UPLOAD); // 上传按钮
            holder.uploadBtn.setVisibility(View.VISIBLE);
            break;

        case UpdateAdapterItem.ITEM_TYPE_ERROR:
            // 文件上传错误状态：显示上传状态，上传失败，显示上传按钮
            initFileItemLayout(holder, updateAdapterItem);

            holder.progressBar.setVisibility(View.GONE);
            // The tint is only set here; the reset in the recycled-row branch keeps it from
            // leaking onto other rows.
            convertView.setBackgroundColor(context.getResources()
                    .getColor(R.color.holo_orange_dark));
            holder.uploadState.setVisibility(View.VISIBLE);
            holder.uploadState.setText(context.getString(R.string.error));
            holder.uploadBtn.getDrawable().setLevel(UpdateAdapterItem.BTN_UPLOAD_LEVEL_UPLOAD); // 上传按钮
            holder.uploadBtn.setVisibility(View.VISIBLE);
            break;

        case UpdateAdapterItem.ITEM_TYPE_UPLOADING_TITLE:
            // The label is followed by the wrapper's uploading count in parentheses, e.g.
            // label(3).
            String subTitleText =
                    context.getString(R.string.uploading) + "("
                            + uploadListWrapper.getUploadingCount() + ")";
            holder.subTitle.setText(subTitleText);
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            break;

        case UpdateAdapterItem.ITEM_TYPE_ERROR_TITLE:
            // The failed section counts canceled and errored items together, so 2 canceled plus 1
            // error shows (3).
            String failTitle =
                    context.getString(R.string.Failed)
                            + "("
                            + (uploadListWrapper.cancelItemCount + uploadListWrapper.errorItemCount)
                            + ")";
            holder.subTitle.setText(failTitle);
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            break;
        case UpdateAdapterItem.ITEM_TYPE_COMPLETE_TITLE:
            String subCompleteTitleText =
                    context.getString(R.string.uploaded) + "("
                            + uploadListWrapper.completeItemCount + ")";
            holder.subTitle.setText(subCompleteTitleText);
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            break;
        default:

            break;
        }

        return convertView;
    }

    /**
     * Shared setup for every file row: it shows the item layout, sets the file name and stores the
     * item in the button's tag. The listener, recreated on each bind, reads the item from the tag,
     * so it always acts on the item the row currently shows.
     */
    private void initFileItemLayout(final ViewHolder holder, UpdateAdapterItem updateAdapterItem) {
        holder.subtitleLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.fileName.setText(updateAdapterItem.getFile().getName());
        holder.uploadBtn.setTag(updateAdapterItem);
        holder.uploadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateAdapterItem updateAdapterItem = (UpdateAdapterItem) v.getTag();
                // Looks up the queued SyncTask by the item's taskIndex. Item statuses 2, 3 and 4
                // are read as paused, ready and error.
                SyncTask currentTask =
                        uploadController.getTaskQueue().getTask(updateAdapterItem.getTaskIndex());
                boolean isPause = updateAdapterItem.getStatus() == 2;
                boolean isReady = updateAdapterItem.getStatus() == 3;
                boolean isError = updateAdapterItem.getStatus() == 4;
                if (isPause) { // 暂停图标
                    ((ImageView) v).getDrawable().setLevel(
                            UpdateAdapterItem.BTN_UPLOAD_LEVEL_PAUSE);
                    // Paused, ready and error items all get task status 1 and restart the upload
                    // run. Any other status, such as an active upload, gets status 2 and no
                    // restart.
                    currentTask.setStatus(1);

                    uploadController.startUploadFiles();
                } else if (isReady || isError) { // 等待上传图标
                    ((ImageView) v).getDrawable().setLevel(
                            UpdateAdapterItem.BTN_UPLOAD_LEVEL_PAUSE);
                    currentTask.setStatus(1);
                    uploadController.startUploadFiles();
                } else { // 暂停图标
                    ((ImageView) v).getDrawable().setLevel(
                            UpdateAdapterItem.BTN_UPLOAD_LEVEL_UPLOAD);
                    currentTask.setStatus(2);
                }
                // The icon level set above shows at once; code 106 then asks the controller to
                // refresh the UI.
                uploadController.notifyUi(106);
            }
        });

    }

    @Override
    public void notifyDataSetChanged() {
        SurdocLog.w("[LocalFileUploadListAdapter]", "[notifyDataSetChanged]");
        // Swaps in the new snapshot before the base class notifies observers, so the rebind reads
        // the new data.
        uploadListWrapper = uploadController.getUploadListWrapper();
        super.notifyDataSetChanged();
    }

}
