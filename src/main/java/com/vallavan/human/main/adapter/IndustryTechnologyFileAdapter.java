/*
 * Lists industry technology documents and lets each row either open or fetch its file. For each
 * row, convert maps the file url to a path in the app's external downloads folder and labels the
 * button by whether that file is already there. A tap then calls showFile with the local path or
 * download with the url and the target File. Downloading and opening are left to the
 * OnDownloadClick the caller sets; with none set, taps do nothing.
 */
package com.vallavan.human.main.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavan.human.http.api.AppIndustryTechnologyApi;
import com.vallavan.human.main.R;

import java.io.File;

/**
 * 行业技术文件：已下载的文件可查看，未下载的先下载
 */
public class IndustryTechnologyFileAdapter extends BaseQuickAdapter<AppIndustryTechnologyApi.BeanInfo, BaseViewHolder> {
    private OnDownloadClick onDownloadClick;

    public IndustryTechnologyFileAdapter() {
        super(R.layout.item_industry_technology_file);
    }

    public void setOnDownloadClick(OnDownloadClick onDownloadClick) {
        this.onDownloadClick = onDownloadClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppIndustryTechnologyApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.item_industry_technology_file_title, beanInfo.getTitle());
        // createdTime is taken as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        baseViewHolder.setText(R.id.item_industry_technology_file_time, "上传时间：" + TimeUtils.millis2String(beanInfo.getCreatedTime()));

        // The file is kept in the app's download folder under the last part of its url, so a
        // file downloaded before is found again, e.g. ".../doc/a.pdf" is kept as "a.pdf".
        String fileUrl = beanInfo.getFile();
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
        TextView download = baseViewHolder.getView(R.id.item_industry_technology_file_download);
        download.setText(file.exists() ? "查看" : "下载");
        ClickUtils.applySingleDebouncing(download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadClick != null) {
                    // Checked again at tap time, so a file that finished downloading after the row
                    // was bound opens instead of downloading again, even while the label still
                    // reads 下载.
                    if (file.exists()) {
                        onDownloadClick.showFile(file.getAbsolutePath());
                    } else {
                        onDownloadClick.download(fileUrl, file);
                    }
                }
            }
        });
    }

    public interface OnDownloadClick {
        void download(String fileUrl, File file);

        void showFile(String filePath);
    }
}
