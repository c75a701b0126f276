/*
 * Collects a worker's real name, ID number and grade, then submits them as one JSON parameter for
 * real-name verification. The grade comes from a bottom dialog, which stores its code in
 * workerGrade and shows its label. The confirm button checks the two text fields and that code,
 * serializes a VipRealNameResponse and posts it. On success the server's message is shown, and the
 * host activity is told if it implements OnAuthenticationListener.
 */
package com.vallavan.human.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.vallavan.human.base.BaseFragment;
import com.vallavan.human.http.api.AppVipRealNameApi;
import com.vallavan.human.http.bean.CommonDialogBean;
import com.vallavan.human.http.bean.VipRealNameResponse;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.dialog.CommonBottomDialog;
import com.vallavan.human.main.listener.OnAuthenticationListener;
import com.vallavan.human.main.listener.OnContentListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalAuthenticationFragment extends BaseFragment {
    private EditText personalAuthenticationName;
    private EditText personalAuthenticationIdNumber;
    private TextView personalAuthenticationClickSelect;
    private TextView personalAuthenticationConfirm;
    /**
     * Code of the chosen grade. It stays empty until the dialog reports a choice, and the confirm
     * handler refuses to submit while it is empty.
     */
    private String workerGrade = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_personal_authentication;
    }

    @Override
    protected void assignViews(View v) {
        personalAuthenticationName = v.findViewById(R.id.personal_authentication_name);
        personalAuthenticationIdNumber = v.findViewById(R.id.personal_authentication_id_number);
        personalAuthenticationClickSelect = v.findViewById(R.id.personal_authentication_click_select);
        personalAuthenticationConfirm = v.findViewById(R.id.personal_authentication_confirm);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(personalAuthenticationClickSelect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers four fixed code/label pairs. The code is what goes to the
                // server, so only 1, 3, 5 or 6 can reach workerGrade.
                List<CommonDialogBean> list = new ArrayList<>();
                list.add(new CommonDialogBean("1", "高级工"));
                list.add(new CommonDialogBean("3", "中级工"));
                list.add(new CommonDialogBean("5", "初级工"));
                list.add(new CommonDialogBean("6", "技术商务员"));
                CommonBottomDialog.getInstance(mActivity, "工人等级", list, new OnContentListener() {
                    @Override
                    public void content(int id, CommonDialogBean bean) {
                        workerGrade = bean.getCode();
                        personalAuthenticationClickSelect.setText(bean.getMessage());
                    }
                }).builder().show();
            }
        });
        ClickUtils.applySingleDebouncing(personalAuthenticationConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = personalAuthenticationName.getText().toString().trim();
                String idCard = personalAuthenticationIdNumber.getText().toString().trim();
                // Checks run in the order name, ID number, grade, and the first one that fails
                // shows its toast and stops; e.g. a filled name with a blank ID number never
                // reaches the grade check.
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showShort("请输入真实姓名");
                    return ;
                }
                if (TextUtils.isEmpty(idCard)){
                    ToastUtils.showShort("请输入身份证号");
                    return ;
                }
                if (TextUtils.isEmpty(workerGrade)){
                    ToastUtils.showShort("请选择工人等级");
                    return ;
                }
                // parseInt only ever sees a code from the dialog list, such as "3" becoming 3; the
                // other fixed arguments (3 and two empty strings) are passed as they stand.
                String s = GsonUtils.toJson(new VipRealNameResponse(3, name, "", "", idCard, Integer.parseInt(workerGrade)));
                getAppVipRealName(s);
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    /**
     * 实名认证/更新
     */
    private void getAppVipRealName(String param) {
        EasyHttp.post(getActivity()).api(new AppVipRealNameApi().setParam(param)).request(new HttpCallback<HttpData<AppVipRealNameApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<AppVipRealNameApi.Bean> result) {
                ToastUtils.showShort(result.getData().getMsg());
                // The host is notified only when it implements OnAuthenticationListener, so this
                // fragment can sit in other activities without a cast failure.
                if (getActivity() instanceof OnAuthenticationListener) {
                    ((OnAuthenticationListener) getActivity()).Authentication();
                }
            }
        });
    }
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
