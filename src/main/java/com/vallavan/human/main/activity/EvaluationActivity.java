/*
 * Shows a read-only rating for one sale, identified by a sale number passed in the intent extras.
 * getExtras stores the number, assignViews binds the views, and doAction fetches the saved comment
 * and fills five star bars, their word tips and the written comment. The request callback writes
 * into the bound views, so assignViews must have run before a response arrives. When the sale
 * number is empty, no request is made and the views keep their layout defaults.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppProjectSaleCommentGetApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

public class EvaluationActivity extends BaseActivity {
    private ImageView evaluationBack;
    private RatingBar evaluationOverallScoreRating;
    private TextView evaluationOverallScoreTip;
    private RatingBar evaluationConstructionQualityRating;
    private TextView evaluationConstructionQualityTip;
    private RatingBar evaluationTimelinessRating;
    private TextView evaluationTimelinessTip;
    private RatingBar evaluationWorkingAttitudeRating;
    private TextView evaluationWorkingAttitudeTip;
    private RatingBar evaluationEnvironmentalHealthRating;
    private TextView evaluationEnvironmentalHealthTip;
    private TextView evaluationTextEvaluation;
    /**
     * Starts empty so that a missing extra makes doAction skip the request.
     */
    private String saleNumber = "";

    /**
     * The extra key "saleNumber" must match the key that getExtras reads, or the screen loads
     * nothing.
     */
    public static void start(Context context, String saleNo) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("saleNumber", saleNo);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // The default argument makes a missing key yield "" instead of null, which keeps the
        // TextUtils.isEmpty guard in doAction meaningful.
        saleNumber = extras.getString("saleNumber", "");
    }

    @Override
    protected void assignViews() {
        evaluationBack = (ImageView) findViewById(R.id.evaluation_back);
        evaluationOverallScoreRating = (RatingBar) findViewById(R.id.evaluation_overall_score_rating);
        evaluationOverallScoreTip= (TextView) findViewById(R.id.evaluation_overall_score_tip);
        evaluationConstructionQualityRating = (RatingBar) findViewById(R.id.evaluation_construction_quality_rating);
        evaluationConstructionQualityTip= (TextView) findViewById(R.id.evaluation_construction_quality_tip);
        evaluationTimelinessRating = (RatingBar) findViewById(R.id.evaluation_timeliness_rating);
        evaluationTimelinessTip = (TextView) findViewById(R.id.evaluation_timeliness_tip);
        evaluationWorkingAttitudeRating = (RatingBar) findViewById(R.id.evaluation_working_attitude_rating);
        evaluationWorkingAttitudeTip = (TextView) findViewById(R.id.evaluation_working_attitude_tip);
        evaluationEnvironmentalHealthRating = (RatingBar) findViewById(R.id.evaluation_environmental_health_rating);
        evaluationEnvironmentalHealthTip = (TextView) findViewById(R.id.evaluation_environmental_health_tip);
        evaluationTextEvaluation = (TextView) findViewById(R.id.evaluation_text_evaluation);
    }

    @Override
    protected void registerListeners() {
        // Single debouncing drops repeated taps inside the debounce window, so finish is not
        // triggered twice by a double tap.
        ClickUtils.applySingleDebouncing(evaluationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void doAction() {
        // Empty or null sale numbers both fail this check, so no request is sent with a blank sale
        // number.
        if (!TextUtils.isEmpty(saleNumber)) {
            EasyHttp.get(this)
                    .api(new AppProjectSaleCommentGetApi().setSaleNo(saleNumber))
                    .request(new HttpCallback<HttpData<AppProjectSaleCommentGetApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<AppProjectSaleCommentGetApi.Bean> result) {
                            // A success response with no data leaves every view untouched, not
                            // cleared.
                            if (result != null && result.getData() != null) {
                                //总体评分
                                evaluationOverallScoreRating.setRating(result.getData().getStarTotality());
                                // Each score feeds both its bar and its tip, so the two always
                                // agree. For example, a value of 4 fills four stars and sets the
                                // tip to the satisfied string.
                                initEditorialEvaluationState(evaluationOverallScoreTip,result.getData().getStarTotality());
                                //建筑质量
                                evaluationConstructionQualityRating.setRating(result.getData().getStarQuality());
                                initEditorialEvaluationState(evaluationConstructionQualityTip,result.getData().getStarQuality());
                                //及时性
                                evaluationTimelinessRating.setRating(result.getData().getStarTimely());
                                initEditorialEvaluationState(evaluationTimelinessTip,result.getData().getStarTimely());
                                //工作态度
                                evaluationWorkingAttitudeRating.setRating(result.getData().getStarAttitude());
                                initEditorialEvaluationState(evaluationWorkingAttitudeTip,result.getData().getStarAttitude());
                                //环境卫生
                                evaluationEnvironmentalHealthRating.setRating(result.getData().getStarHealth());
                                initEditorialEvaluationState(evaluationEnvironmentalHealthTip,result.getData().getStarHealth());
                                //文字评论
                                evaluationTextEvaluation.setText(result.getData().getContent());
                            }
                        }
                    });
        }
    }

    /**
     * Only exact whole values 1 to 5 match, because this is float equality. Any other value, such
     * as 0, 3.5 or 6, falls to the last branch and leaves the tip empty.
     */
    private void initEditorialEvaluationState(TextView textView, float rating) {
        if (rating == 1) {
            textView.setText(getString(R.string.very_bad));
        } else if (rating == 2) {
            textView.setText(getString(R.string.bad));
        } else if (rating == 3) {
            textView.setText(getString(R.string.commonly));
        } else if (rating == 4) {
            textView.setText(getString(R.string.satisfied));
        } else if (rating == 5) {
            textView.setText(getString(R.string.very_satisfied));
        } else {
            // Clearing the text matters when this runs on a reused view, because a tip left from
            // an earlier whole score would otherwise stay next to a non-matching bar.
            textView.setText("");
        }
    }
}
