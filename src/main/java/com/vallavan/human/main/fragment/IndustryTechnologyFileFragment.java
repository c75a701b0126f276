/*
 * Lists industry technology files page by page, filtered by a title search, and lets the user
 * download a file or open a local one in the QbSdk file reader. The first load, the search action
 * and pull-to-refresh call industryTechnology as a refresh, while load-more calls it as a
 * follow-on page, and mPageNo and mSearchText carry the paging state between those calls. The
 * fragment acts as the HTTP listener for its list requests, so its onStart and onEnd show and hide
 * the progress dialog and stop the refresh layout animations. The adapter calls back into download
 * and showFile, and a finished download reloads the list from page 0.
 */
package com.vallavan.human.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppIndustryTechnologyApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.IndustryTechnologyFileAdapter;
import com.vallavan.human.recyclerview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustryTechnologyFileFragment extends BaseFragment implements IndustryTechnologyFileAdapter.OnDownloadClick,QbSdk.PreInitCallback,
        ValueCallback<String> {

    private EditText industryTechnologyFileSearch;
    private SmartRefreshLayout industryTechnologyFileRefresh;
    private RecyclerView industryTechnologyFileRecycler;
    private IndustryTechnologyFileAdapter industryTechnologyFileAdapter;
    /**
     * Next page to ask for on load-more: reset to 0 when a refresh succeeds and raised by one per
     * non-empty page. Example: a refresh that returns items leaves it at 1, so load-more asks for
     * page 1 and, if that page has items, moves it to 2.
     */
    private   int mPageNo = 0;

    /**
     * Search text of the last refresh. Load-more pages keep to it.
     */
    private String mSearchText = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_industry_technology_file;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews(View view) {
        industryTechnologyFileSearch = view.findViewById(R.id.industry_technology_file_search);
        industryTechnologyFileRefresh = view.findViewById(R.id.industry_technology_file_refresh);
        industryTechnologyFileRecycler = view.findViewById(R.id.industry_technology_file_recycler);
        industryTechnologyFileRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        industryTechnologyFileRecycler.addItemDecoration(new DividerItemDecoration(mContext, Color.parseColor("#F9FBFB"), 1));
        industryTechnologyFileAdapter = new IndustryTechnologyFileAdapter();
        // The fragment receives the adapter's download and showFile callbacks.
        industryTechnologyFileAdapter.setOnDownloadClick(this);
        industryTechnologyFileRecycler.setAdapter(industryTechnologyFileAdapter);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void registerListeners() {
        industryTechnologyFileSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text reloads; any other action, or an
                // empty box, returns false so the editor's default handling runs, which means
                // clearing the box does not reload the list until a pull-to-refresh.
                if (!TextUtils.isEmpty(industryTechnologyFileSearch.getText().toString().trim()) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    industryTechnology(true);
                    return true;
                }
                return false;
            }
        });
        industryTechnologyFileRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                industryTechnology(true);
            }
        });
        industryTechnologyFileRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                industryTechnology(false);
            }
        });
    }

    @Override
    protected void doAction() {
        industryTechnology(true);
    }

    @Override
    public void onStart(Call call) {
        // 显示对话框
        showProgressDialog();
    }

    @Override
    public void onEnd(Call call) {
        // Stops both refresh and load-more animations whatever the outcome, including failures
        // where onSucceed never runs.
        super.onEnd(call);
        industryTechnologyFileRefresh.finishRefresh();
        industryTechnologyFileRefresh.finishLoadMore();
        // 隐藏对话框
        dismissProgressDialog();
    }

    /**
     * Every request, whether refresh or load-more, filters by the search text of the last refresh
     * and asks for type 1, 20 items per page.
     */
    private void industryTechnology(boolean isRefresh) {
        if (isRefresh) {
            mSearchText = industryTechnologyFileSearch.getText().toString().trim();
        }
        String title = mSearchText;
        EasyHttp.get(this)
                .api(new AppIndustryTechnologyApi().setPage(isRefresh?0:mPageNo).setSize(20).setType(1).setTitle(title))
                .request(new HttpCallback<HttpData<AppIndustryTechnologyApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppIndustryTechnologyApi.Bean> result) {
                        industryTechnologyFileRefresh.finishRefresh();
                        industryTechnologyFileRefresh.finishLoadMore();
                        if (isRefresh) {
                            mPageNo = 0;
                        }
                        // An empty load-more page changes nothing, leaving mPageNo as is so the
                        // next load-more asks for the same page; an empty refresh clears the list
                        // and shows the empty view.
                        if (result != null && result.getData().getContent().size() > 0) {
                            mPageNo++;
                            if (isRefresh) {
                                industryTechnologyFileAdapter.setList(result.getData().getContent());
                            } else {
                                industryTechnologyFileAdapter.addData(result.getData().getContent());
                            }
                        } else if (isRefresh) {
                            industryTechnologyFileAdapter.setList(new ArrayList<>());
                            industryTechnologyFileAdapter.setEmptyView(R.layout.empty_view_layout);
                        }
                    }
                });
    }

    @Override
    public void download(String fileUrl, File file) {
        // Only the storage permissions are asked for; on denial a toast is shown and nothing is
        // downloaded.
        XXPermissions.with(mActivity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Downloads with GET into the file the adapter passed in; start, progress
                        // and end are ignored, and an error only shows its message in a toast.
                        EasyHttp.download(getActivity())
                                .method(HttpMethod.GET)
                                .file(file)
                                .url(fileUrl)
                                .listener(new OnDownloadListener() {

                                    @Override
                                    public void onStart(File file) {

                                    }

                                    @Override
                                    public void onProgress(File file, int progress) {

                                    }

                                    @Override
                                    public void onError(File file, Exception e) {
                                        ToastUtils.showShort("下载出错：" + e.getMessage());
                                    }

                                    @Override
                                    public void onEnd(File file) {

                                    }

                                    @Override
                                    public void onComplete(File file) {
                                        ToastUtils.showShort("下载完成");
                                        // Reloads from page 0 and reads the search box again, so
                                        // any unsubmitted text in the box becomes the new filter.
                                        industryTechnology(true);
                                    }
                                })
                                .start();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showShort("获取存储权限失败");
                    }
                });

    }

    @Override
    public void showFile(String filePath) {
        // Does nothing while no activity is attached, since every call below needs it.
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            // Options for openFileReader; menuData carries this app's package name as JSON, and a
            // JSON failure is only logged, so an empty object is sent.
            map.put("local", "true");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pkgName",getActivity().getApplicationContext().getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("menuData", jsonObject.toString());
            // The version this returns is not used.
            QbSdk.getMiniQBVersion(getActivity());
            // The reader's result arrives in onReceiveValue, which ignores it.
            QbSdk.openFileReader(getActivity(),filePath,map,this);
        }
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished(boolean b) {

    }

    @Override
    public void onReceiveValue(String value) {

    }
}
