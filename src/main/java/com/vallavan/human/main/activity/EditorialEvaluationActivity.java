/*
 * Collects five star ratings and a text review for one project sale and posts them as a comment.
 * Each rating bar updates its own label through the shared initEditorialEvaluationState, and the
 * submit button reads all five bars at once, so no rating is kept in a field. The sale number
 * arrives through start, which opens this screen for a result; a successful post returns RESULT_OK
 * to the caller and closes the screen. doAction is empty, so nothing is loaded on entry.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleCommentPostApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 * @Description 编写评价
 */

public class EditorialEvaluationActivity extends BaseActivity {
    private ImageView editorialEvaluationBack;
    private RatingBar editorialEvaluationOverallScoreRating;                                // 总体评分
    private TextView editorialEvaluationOverallScoreTip;                                    // 总体评分评级
    private RatingBar editorialEvaluationConstructionQualityRating;                         // 施工质量
    private TextView editorialEvaluationConstructionQualityTip;                             // 施工质量评级
    private RatingBar editorialEvaluationTimelinessRating;                                  // 及时性评分
    private TextView editorialEvaluationTimelinessTip;                                      // 及时性评级
    private RatingBar editorialEvaluationWorkingAttitudeRating;                             // 施工态度评分
    private TextView editorialEvaluationWorkingAttitudeTip;                                 // 施工态度评分评级
    private RatingBar editorialEvaluationEnvironmentalHealthRating;                         // 环境卫生评分
    private TextView editorialEvaluationEnvironmentalHealthTip;                             // 环境卫生评分评级
    private EditText editorialEvaluationTextEvaluation;                                     // 文字评价
    private TextView editorialEvaluationSubmitButton;                                       // 提交评价


    /**
     * Filled in getExtras; while it is empty, a tap on submit sends nothing.
     */
    private String saleNumber = "";                                                         // 项目号


    /**
     * Uses startActivityForResult so that the caller's onActivityResult receives requestCode; the
     * "saleNumber" key must match the one getExtras reads.
     */
    public static void start(Activity activity, String saleNo, int requestCode) {
        Intent intent = new Intent(activity, EditorialEvaluationActivity.class);
        intent.putExtra("saleNumber", saleNo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_editorial_evaluation;
    }

    @Override
    protected void assignViews() {
        editorialEvaluationBack = findViewById(R.id.editorial_evaluation_back);
        editorialEvaluationOverallScoreRating = findViewById(R.id.editorial_evaluation_overall_score_rating);
        editorialEvaluationOverallScoreTip = findViewById(R.id.editorial_evaluation_overall_score_tip);
        editorialEvaluationConstructionQualityRating = findViewById(R.id.editorial_evaluation_construction_quality_rating);
        editorialEvaluationConstructionQualityTip = findViewById(R.id.editorial_evaluation_construction_quality_tip);
        editorialEvaluationTimelinessRating = findViewById(R.id.editorial_evaluation_timeliness_rating);
        editorialEvaluationTimelinessTip = findViewById(R.id.editorial_evaluation_timeliness_tip);
        editorialEvaluationWorkingAttitudeRating = findViewById(R.id.editorial_evaluation_working_attitude_rating);
        editorialEvaluationWorkingAttitudeTip = findViewById(R.id.editorial_evaluation_working_attitude_tip);
        editorialEvaluationEnvironmentalHealthRating = findViewById(R.id.editorial_evaluation_environmental_health_rating);
        editorialEvaluationEnvironmentalHealthTip = findViewById(R.id.editorial_evaluation_environmental_health_tip);
        editorialEvaluationTextEvaluation = findViewById(R.id.editorial_evaluation_text_evaluation);
        editorialEvaluationSubmitButton = findViewById(R.id.editorial_evaluation_submit_button);
    }

    @Override
    protected void registerListeners() {
        // Leaves without setting a result, so the caller gets RESULT_CANCELED for its request
        // code.
        ClickUtils.applySingleDebouncing(editorialEvaluationBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // RatingBar calls this listener on every rating change, including ones made in code;
        // fromUser is not checked, so any change rewrites the label.
        editorialEvaluationOverallScoreRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initEditorialEvaluationState(editorialEvaluationOverallScoreTip, rating);
            }
        });
        editorialEvaluationConstructionQualityRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initEditorialEvaluationState(editorialEvaluationConstructionQualityTip, rating);
            }
        });
        editorialEvaluationTimelinessRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initEditorialEvaluationState(editorialEvaluationTimelinessTip, rating);
            }
        });
        editorialEvaluationWorkingAttitudeRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initEditorialEvaluationState(editorialEvaluationWorkingAttitudeTip, rating);
            }
        });
        editorialEvaluationEnvironmentalHealthRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                initEditorialEvaluationState(editorialEvaluationEnvironmentalHealthTip, rating);
            }
        });
        // Debounced so that a quick double tap sends a single post.
        ClickUtils.applySingleDebouncing(editorialEvaluationSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text may be empty; only the sale number is checked, so a post can go
                // out with no written review.
                String content = editorialEvaluationTextEvaluation.getText().toString().trim();
                if (TextUtils.isEmpty(saleNumber)){
                    return;
                }
                // Each rating is cast to int before it becomes text, which drops any fraction: 3.5
                // is sent as "3", and a bar left at 0 sends "0".
                EasyHttp.post(EditorialEvaluationActivity.this)
                        .api(new AppProjectSaleCommentPostApi()
                                .setProjectSaleNo(saleNumber)
                                .setStarTotality(((int) editorialEvaluationOverallScoreRating.getRating()) + "")
                                .setStarQuality(((int) editorialEvaluationConstructionQualityRating.getRating()) + "")
                                .setStarTimely(((int) editorialEvaluationTimelinessRating.getRating()) + "")
                                .setStarAttitude(((int) editorialEvaluationWorkingAttitudeRating.getRating()) + "")
                                .setStarHealth(((int) editorialEvaluationEnvironmentalHealthRating.getRating()) + "")
                                .setContent(content))
                        .request(new HttpCallback<HttpData<AppProjectSaleCommentPostApi.Bean>>(EditorialEvaluationActivity.this) {
                            @Override
                            public void onSucceed(HttpData<AppProjectSaleCommentPostApi.Bean> result) {
                                // The message from the server's reply is shown as a toast before
                                // the screen closes.
                                ToastUtils.showShort(result.getData().getMsg());
                                // The empty Intent carries no extras, so the caller learns only
                                // that the post succeeded.
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        });

            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        saleNumber = bundle.getString("saleNumber", "");
    }

    @Override
    protected void doAction() {

    }

    /**
     * Used for all five labels, whatever the parameter name says. The rating is compared exactly
     * with 1 to 5. Any other value, such as 0 or 2.5, falls to the last branch and leaves the tip
     * empty.
     */
    private void initEditorialEvaluationState(TextView editorialEvaluationOverallScoreTip, float rating) {
        if (rating == 1) {
            editorialEvaluationOverallScoreTip.setText(getString(R.string.very_bad));

        } else if (rating == 2) {
            editorialEvaluationOverallScoreTip.setText(getString(R.string.bad));

        } else if (rating == 3) {
            editorialEvaluationOverallScoreTip.setText(getString(R.string.commonly));

        } else if (rating == 4) {
            editorialEvaluationOverallScoreTip.setText(getString(R.string.satisfied));

        } else if (rating == 5) {
            editorialEvaluationOverallScoreTip.setText(getString(R.string.very_satisfied));

        } else {
            // Clears any earlier label, so lowering a bar to 0 does not leave the previous rating
            // text on screen.
            editorialEvaluationOverallScoreTip.setText("");
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
