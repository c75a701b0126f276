/*
 * Shows a filter panel for employment type, distance range and a three-level category tree, then
 * hands the chosen values back to the activity that started it. The fields type, minDistanceKm,
 * maxDistanceKm and workerType1Id to workerType3Id hold the current choice and are written by the
 * list listeners. Category lists are loaded level by level through projectType: picking an entry
 * clears the lower ids and requests the next level, and each response empties and hides the levels
 * below it. The Determine button returns these fields as string extras with RESULT_OK, while a
 * click on the outer layout finishes without setting a result.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectTypeApi;
import com.vallavan.human.http.bean.ScreenBean;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;
import com.vallavan.human.main.adapter.ScreenCommonOnlyAdapter;
import com.vallavan.human.main.view.TBFoldLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页筛选
 */
public class ScreenActivity extends BaseActivity {

    /**
     * A click on this layout finishes the screen without calling setResult, so the caller sees a
     * cancelled result.
     */
    private FrameLayout screenDrawerLayout;
    private TextView screenNatureOfEmployment; //就业性质
    private TBFoldLayout screenNatureOfEmploymentRecycler;
    private TextView screenDistanceSelection; //距离选择
    private TBFoldLayout screenDistanceSelectionRecycler;
    private TextView screenTopCategory; //顶级分类
    private TBFoldLayout screenTopCategoryRecycler;
    private TextView screenSecondaryCategory; //二级分类
    private TBFoldLayout screenSecondaryCategoryRecycler;
    private TextView screenThreeCategory; //三级分类
    private TBFoldLayout screenThreeCategoryRecycler;
    private TextView screenReset; //重置
    private TextView screenDetermine; //确定

    /**
     * One adapter per list, in order: employment type, distance, top, secondary and third
     * category. The first one is only created when screenType is -1 and stays null otherwise.
     */
    private ScreenCommonOnlyAdapter ceHuaCommonAdapterLeft, ceHuaCommonAdapterLeft2, ceHuaCommonAdapterLeft3, ceHuaCommonAdapterLeft4, ceHuaCommonAdapterLeft5;

    /**传递过来的参数*/
    private int screenType = -1; // -1 时显示就业性质筛选

    /**就业性质*/
    private String type = "";

    /**距离*/
    private String minDistanceKm = "";
    /**
     * Both distance bounds are empty for 不限 or when nothing is picked. Otherwise they hold
     * kilometre strings, with ">200km" using "100000" as its upper bound.
     */
    private String maxDistanceKm = "";

    /**工人一级ID*/
    private String workerType1Id = "";
    /**工人二级ID*/
    private String workerType2Id = "";
    /**工人三级ID*/
    private String workerType3Id = "";

    /**
     * The caller gets the extras built by the Determine button in onActivityResult under
     * requestCode. startType becomes screenType, and -1 shows the employment-type list.
     */
    public static void start(Activity context, int requestCode, int startType){
        Intent intent = new Intent(context, ScreenActivity.class);
        intent.putExtra("screenType", startType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_drawer_layout;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews() {
        screenDrawerLayout = findViewById(R.id.screen_drawer_layout);
        screenNatureOfEmployment = findViewById(R.id.screen_nature_of_employment);
        screenNatureOfEmploymentRecycler = findViewById(R.id.screen_nature_of_employment_recycler);
        screenDistanceSelection = findViewById(R.id.screen_distance_selection);
        screenDistanceSelectionRecycler = findViewById(R.id.screen_distance_selection_recycler);
        screenTopCategory = findViewById(R.id.screen_top_category);
        screenTopCategoryRecycler = findViewById(R.id.screen_top_category_recycler);
        screenSecondaryCategory = findViewById(R.id.screen_secondary_category);
        screenSecondaryCategoryRecycler = findViewById(R.id.screen_secondary_category_recycler);
        screenThreeCategory = findViewById(R.id.screen_three_category);
        screenThreeCategoryRecycler = findViewById(R.id.screen_three_category_recycler);
        screenReset = findViewById(R.id.screen_reset);
        screenDetermine = findViewById(R.id.screen_determine);


    }

    @Override
    protected void registerListeners() {
        // The outer layout's click closes the screen and discards the current choice.
        ClickUtils.applySingleDebouncing(screenDrawerLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenActivity.this.finish();
            }
        });

        // Reset clears selections and ids but leaves the loaded category lists and their
        // visibility as they are.
        ClickUtils.applySingleDebouncing(screenReset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ceHuaCommonAdapterLeft only exists when screenType is -1, so this guard keeps
                // the reset from touching a null adapter.
                if(screenType == -1){
                    ceHuaCommonAdapterLeft.setNotSelection();
                }
                ceHuaCommonAdapterLeft2.setNotSelection();
                ceHuaCommonAdapterLeft3.setNotSelection();
                ceHuaCommonAdapterLeft4.setNotSelection();
                ceHuaCommonAdapterLeft5.setNotSelection();

                // When the caller fixed the type, the employment list is hidden and cannot set it
                // again. Reset therefore restores the fixed value instead of clearing it; for
                // example, screenType 2 gives type "2".
                if(screenType == -1){
                    type =  "";
                }else{
                    type =  String.valueOf(screenType);
                }
                minDistanceKm = "";
                maxDistanceKm = "";
                workerType1Id = "";
                workerType2Id = "";
                workerType3Id = "";
            }
        });

        ClickUtils.applySingleDebouncing(screenDetermine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra is sent as a String, and an empty one means 不限 or no choice for that
                // field.
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("minDistanceKm", minDistanceKm);
                intent.putExtra("maxDistanceKm", maxDistanceKm);
                intent.putExtra("workerType1Id", workerType1Id);
                intent.putExtra("workerType2Id", workerType2Id);
                intent.putExtra("workerType3Id", workerType3Id);
                // The result must be set before finish so that onActivityResult receives these
                // extras with RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                ScreenActivity.this.finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A missing extra defaults to -1, so the employment-type list is shown.
        screenType = bundle.getInt("screenType", -1);
    }

    @Override
    protected void doAction() {

        // Only in this branch can the user choose the employment type. The top categories are not
        // requested until a type other than 不限 is picked.
        if(screenType == -1){
            screenNatureOfEmployment.setVisibility(View.VISIBLE);
            List<ScreenBean.GroupItemListDTO> testBeans = new ArrayList<>();
            testBeans.add(new ScreenBean.GroupItemListDTO("-1","不限"));
            testBeans.add(new ScreenBean.GroupItemListDTO("1","总包"));
            testBeans.add(new ScreenBean.GroupItemListDTO("2","长期"));
            testBeans.add(new ScreenBean.GroupItemListDTO("3","调试改造"));
            testBeans.add(new ScreenBean.GroupItemListDTO("4","技术服务"));
            testBeans.add(new ScreenBean.GroupItemListDTO("5","商务"));
            ceHuaCommonAdapterLeft = new ScreenCommonOnlyAdapter();
            ceHuaCommonAdapterLeft.setData(testBeans);
            screenNatureOfEmploymentRecycler.setAdapter(ceHuaCommonAdapterLeft);
            ceHuaCommonAdapterLeft.setNewData(testBeans);
            ceHuaCommonAdapterLeft.setOnContentListener(new ScreenCommonOnlyAdapter.OnContentListener() {
                @Override
                public void content(ScreenBean.GroupItemListDTO mGroupId) {
                    //就业性质
                    workerType1Id = "";
                    workerType2Id = "";
                    workerType3Id = "";
                    if(mGroupId.getCode().equals("-1")){ //不限
                        // For 不限 the type becomes empty and every category level is hidden and
                        // emptied. Adapters 3 to 5 are created further down in doAction, but this
                        // listener only runs on a tap after doAction has finished, so they are set
                        // by then.
                        type = "";
                        screenTopCategory.setVisibility(View.GONE);
                        screenTopCategoryRecycler.setVisibility(View.GONE);
                        screenSecondaryCategory.setVisibility(View.GONE);
                        screenSecondaryCategoryRecycler.setVisibility(View.GONE);
                        screenThreeCategory.setVisibility(View.GONE);
                        screenThreeCategoryRecycler.setVisibility(View.GONE);
                        ceHuaCommonAdapterLeft3.setNewData(new ArrayList<>());
                        ceHuaCommonAdapterLeft4.setNewData(new ArrayList<>());
                        ceHuaCommonAdapterLeft5.setNewData(new ArrayList<>());
                    }else{//选中了
                        // The selected code becomes the type. projectType then uses it as the
                        // request type; for example, code "3" sends type 3.
                        type = mGroupId.getCode();
                        //顶级分类请求
                        projectType(1,"-1");
                    }
                }
            });
        }else{
            // With a fixed type the employment list is hidden and the top categories are requested
            // at once.
            type = String.valueOf(screenType);
            screenNatureOfEmployment.setVisibility(View.GONE);
            //顶级分类请求
            projectType(1,"-1");
        }


        // Fixed distance ranges. The codes are mapped to kilometre bounds by the listener below.
        List<ScreenBean.GroupItemListDTO> testBeans2 = new ArrayList<>();
        testBeans2.add(new ScreenBean.GroupItemListDTO("-1","不限"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("1","<5km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("2","5-20km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("3","20-50km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("4","50-90km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("5","90-140km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("6","140-200km"));
        testBeans2.add(new ScreenBean.GroupItemListDTO("7",">200km"));

        ceHuaCommonAdapterLeft2 = new ScreenCommonOnlyAdapter();
        screenDistanceSelectionRecycler.setAdapter(ceHuaCommonAdapterLeft2);
        ceHuaCommonAdapterLeft2.setData(testBeans2);
        ceHuaCommonAdapterLeft2.setNewData(testBeans2);
        ceHuaCommonAdapterLeft2.setOnContentListener(new ScreenCommonOnlyAdapter.OnContentListener() {
            @Override
            public void content(ScreenBean.GroupItemListDTO mGroupId) {
                //距离选择
                if(mGroupId.getCode().equals("-1")){ //不限
                    minDistanceKm = "";
                    maxDistanceKm = "";
                }else if(mGroupId.getCode().equals("1")){//<5km
                    minDistanceKm = "0";
                    maxDistanceKm = "5";
                }else if(mGroupId.getCode().equals("2")){//5-20km
                    minDistanceKm = "5";
                    maxDistanceKm = "20";
                }else if(mGroupId.getCode().equals("3")){//20-50km
                    minDistanceKm = "20";
                    maxDistanceKm = "50";
                }else if(mGroupId.getCode().equals("4")){//50-90km
                    minDistanceKm = "50";
                    maxDistanceKm = "90";
                }else if(mGroupId.getCode().equals("5")){//90-140km
                    minDistanceKm = "90";
                    maxDistanceKm = "140";
                }else if(mGroupId.getCode().equals("6")){//140-200km
                    minDistanceKm = "140";
                    maxDistanceKm = "200";
                }else if(mGroupId.getCode().equals("7")){//>200km
                    minDistanceKm = "200";
                    maxDistanceKm = "100000";
                }
            }
        });


        // The top-level list starts empty and is filled by the projectType(1, ...) response.
        ceHuaCommonAdapterLeft3 = new ScreenCommonOnlyAdapter();
        screenTopCategoryRecycler.setAdapter(ceHuaCommonAdapterLeft3);
        ceHuaCommonAdapterLeft3.setOnContentListener(new ScreenCommonOnlyAdapter.OnContentListener() {
            @Override
            public void content(ScreenBean.GroupItemListDTO mGroupId) {
                //顶级分类
                workerType1Id = mGroupId.getCode();
                workerType2Id = "";
                workerType3Id = "";
                //二级分类请求
                projectType(2,mGroupId.getCode());
            }
        });

        // The secondary list is filled by projectType(2, ...) once a top category is picked.
        ceHuaCommonAdapterLeft4 = new ScreenCommonOnlyAdapter();
        screenSecondaryCategoryRecycler.setAdapter(ceHuaCommonAdapterLeft4);
        ceHuaCommonAdapterLeft4.setOnContentListener(new ScreenCommonOnlyAdapter.OnContentListener() {
            @Override
            public void content(ScreenBean.GroupItemListDTO mGroupId) {
                //二级分类
                workerType2Id = mGroupId.getCode();
                workerType3Id = "";
                //三级分类请求
                projectType(3,mGroupId.getCode());
            }
        });

        // Last level: a pick here only records workerType3Id and triggers no further request.
        ceHuaCommonAdapterLeft5 = new ScreenCommonOnlyAdapter();
        screenThreeCategoryRecycler.setAdapter(ceHuaCommonAdapterLeft5);
        ceHuaCommonAdapterLeft5.setOnContentListener(new ScreenCommonOnlyAdapter.OnContentListener() {
            @Override
            public void content(ScreenBean.GroupItemListDTO mGroupId) {
                //三级分类
                workerType3Id = mGroupId.getCode();
            }
        });


    }


    /**
     * 服务分类请求，numberS 为分类级别（1~3）
     */
    private void projectType(int numberS, String pid) {
        // numberS is the category level (1 to 3). Level 1 sends no pid, while levels 2 and 3 send
        // the parent's id as a long. An empty type is sent as 1, so a request made with no chosen
        // type asks for type 1. type only ever holds "" or digit strings, which keeps
        // Integer.parseInt from failing.
        AppProjectTypeApi modelApi;
        if(numberS == 1){
            // Each request asks for page 0 with size 100, and no further pages are fetched.
            modelApi = new AppProjectTypeApi()
                    .setPage(0)
                    .setSize(100)
                    .setType(!TextUtils.isEmpty(type) ? Integer.parseInt(type) : 1);
        }else{
            // pid is always a code built from String.valueOf(getId()) in the response handler, so
            // Long.parseLong turns it back into the same id; for example, "12" becomes 12L.
            modelApi = new AppProjectTypeApi()
                    .setPage(0)
                    .setSize(100)
                    .setPid(Long.parseLong(pid))
                    .setType(!TextUtils.isEmpty(type) ? Integer.parseInt(type) : 1);
        }

        EasyHttp.get(this)
                .api(modelApi)
                .request(new HttpCallback<HttpData<AppProjectTypeApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AppProjectTypeApi.Bean> result) {
                        // numberS is captured by the callback, so each response fills the list for
                        // the level it was requested for.
                        if(numberS == 1){
                            if (result != null && result.getData() != null && result.getData().getContent().size() > 0){
                                //顶级分类
                                List<ScreenBean.GroupItemListDTO> testBeans = new ArrayList<>();
                                // Each server entry becomes a list item whose code is its id as a
                                // string and whose label is its name.
                                for (AppProjectTypeApi.BeanInfo listBean : result.getData().getContent()) {
                                    testBeans.add(new ScreenBean.GroupItemListDTO(String.valueOf(listBean.getId()),listBean.getName()));
                                }
                                ceHuaCommonAdapterLeft3.setData(testBeans);
                                ceHuaCommonAdapterLeft3.setNewData(testBeans);
                                screenTopCategory.setVisibility(View.VISIBLE);
                                screenTopCategoryRecycler.setVisibility(View.VISIBLE);
                            }else{
                                // With an empty or missing result the top title is hidden and the
                                // list is emptied.
                                screenTopCategory.setVisibility(View.GONE);
                                ceHuaCommonAdapterLeft3.setNewData(new ArrayList<>());
                            }
                            // A new top-level list makes any earlier level 2 and 3 choices
                            // meaningless, so both lower lists are emptied and their titles
                            // hidden.
                            screenSecondaryCategory.setVisibility(View.GONE);
                            ceHuaCommonAdapterLeft4.setNewData(new ArrayList<>());
                            screenThreeCategory.setVisibility(View.GONE);
                            ceHuaCommonAdapterLeft5.setNewData(new ArrayList<>());
                        }else if(numberS == 2){
                            // A level-2 response fills the secondary list and shows its title and
                            // list. An empty result hides the title and empties the list instead.
                            if (result != null && result.getData() != null && result.getData().getContent().size() > 0){
                                //二级分类
                                List<ScreenBean.GroupItemListDTO> testBeans = new ArrayList<>();
                                for (AppProjectTypeApi.BeanInfo listBean : result.getData().getContent()) {
                                    testBeans.add(new ScreenBean.GroupItemListDTO(String.valueOf(listBean.getId()),listBean.getName()));
                                }
                                ceHuaCommonAdapterLeft4.setData(testBeans);
                                ceHuaCommonAdapterLeft4.setNewData(testBeans);
                                screenSecondaryCategory.setVisibility(View.VISIBLE);
                                screenSecondaryCategoryRecycler.setVisibility(View.VISIBLE);
                            }else{
                                screenSecondaryCategory.setVisibility(View.GONE);
                                ceHuaCommonAdapterLeft4.setNewData(new ArrayList<>());
                            }
                            // The third level always belonged to the previous secondary parent, so
                            // it is emptied and hidden whether or not this response had entries.
                            screenThreeCategory.setVisibility(View.GONE);
                            ceHuaCommonAdapterLeft5.setNewData(new ArrayList<>());
                        }else if(numberS == 3){
                            // A level-3 response only affects the third list, since there is no
                            // level below it.
                            if (result != null && result.getData() != null && result.getData().getContent().size() > 0){
                                //三级分类
                                List<ScreenBean.GroupItemListDTO> testBeans = new ArrayList<>();
                                for (AppProjectTypeApi.BeanInfo listBean : result.getData().getContent()) {
                                    testBeans.add(new ScreenBean.GroupItemListDTO(String.valueOf(listBean.getId()),listBean.getName()));
                                }
                                ceHuaCommonAdapterLeft5.setData(testBeans);
                                ceHuaCommonAdapterLeft5.setNewData(testBeans);
                                screenThreeCategory.setVisibility(View.VISIBLE);
                                screenThreeCategoryRecycler.setVisibility(View.VISIBLE);
                            }else{
                                screenThreeCategory.setVisibility(View.GONE);
                                ceHuaCommonAdapterLeft5.setNewData(new ArrayList<>());
                            }
                        }

                    }
                });
    }


    /**
     * HttpCallback is built with this activity, so EasyHttp reports request start here. It is left
     * empty, so nothing happens when a category request begins.
     */
    @Override
    public void onStart(Call call) {

    }

    /**
     * The end-of-request counterpart, also left empty, so nothing happens after a category request
     * finishes.
     */
    @Override
    public void onEnd(Call call) {

    }
}
