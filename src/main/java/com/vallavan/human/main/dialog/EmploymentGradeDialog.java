/*
 * Collects head counts and unit prices for six employment grades in a modal dialog, with the
 * fields prefilled from a request object. getInstance caches one built instance per context in a
 * static field. Callers then chain setNegativeButton and setPositiveButton and finally call show,
 * because neither button has a click handler until its setter runs. On submit, the twelve trimmed
 * field texts go to OnPositiveListener in grade order, each count before its price. The request is
 * only read, never updated. Cancel, submit and a dialog cancel all clear the static cache, so the
 * next getInstance builds a fresh dialog.
 */
package com.vallavan.human.main.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.http.bean.ReleaseEmploymentRequest;
import com.vallavan.human.main.R;

/**
 *
 * 用工等级
 *
 */

public class EmploymentGradeDialog {

    /**
     * Not thread-confined: the static instance below keeps this context until the dialog is closed.
     */
    private Context context;
    /**
     * Created in builder. show and both button handlers dereference it, so builder must run first;
     * getInstance guarantees this.
     */
    private Dialog dialog;
    /**
     * The default display, used only to size the dialog window in builder.
     */
    private Display display;
    /**
     * Paired count and price fields for grades one to six. Count fields accept plain digits; price
     * fields accept decimals through the filters installed in builder.
     */
    private EditText dialogEmploymentGradePeopleOne, dialogEmploymentGradePriceOne, dialogEmploymentGradePeopleTwo, dialogEmploymentGradePriceTwo;
    private EditText dialogEmploymentGradePeopleThree, dialogEmploymentGradePriceThree, dialogEmploymentGradePeopleFour, dialogEmploymentGradePriceFour;
    private EditText dialogEmploymentGradePeopleFive, dialogEmploymentGradePriceFive, dialogEmploymentGradePeopleSix, dialogEmploymentGradePriceSix;
    /**
     * Cancel and submit views. They stay inert until setNegativeButton or setPositiveButton
     * attaches a debounced listener.
     */
    private TextView dialogEmploymentGradeCancel, dialogEmploymentGradeSubmit;
    /**
     * Read only while builder prefills the fields. The submit path reports field text and never
     * writes back into this object.
     */
    private ReleaseEmploymentRequest request;

    /**
     * Stores the arguments and looks up the display. No views exist until builder is called.
     */
    public EmploymentGradeDialog(Context context, ReleaseEmploymentRequest request) {
        this.context = context;
        this.request = request;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Single cache shared by every caller. getInstance sets it; the cancel listener and both
     * button handlers set it back to null.
     */
    private static EmploymentGradeDialog alertDialog;

    /**
     * Double-checked lazy creation. While an instance is cached for the same context, later calls
     * return it and ignore the new request. The cached dialog then shows values from the first request.
     */
    public static EmploymentGradeDialog getInstance(Context context, ReleaseEmploymentRequest request) {
        // This is a reference comparison, so a different Context object always triggers a rebuild,
        // even if it belongs to the same screen type.
        if (alertDialog == null || alertDialog.context != context) {
            // Locks on the framework AlertDialog class object. This is the same monitor that
            // EmploymentGradeListDialog and EnterBidPriceDialog use, so creations across these
            // dialogs serialize against each other.
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    // builder returns this, so the instance is cached only after its views, values
                    // and window settings are in place.
                    alertDialog = new EmploymentGradeDialog(context, request).builder();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Inflates the layout, binds the views, prefills values, installs the input rules and
     * configures the window, then returns this for chaining. Calling it again replaces every view
     * and the Dialog with new ones.
     */
    public EmploymentGradeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_employment_grade, null);
        // 获取自定义Dialog布局中的控件
        dialogEmploymentGradePeopleOne = view.findViewById(R.id.dialog_employment_grade_people_one);
        dialogEmploymentGradePriceOne = view.findViewById(R.id.dialog_employment_grade_price_one);
        dialogEmploymentGradePeopleTwo = view.findViewById(R.id.dialog_employment_grade_people_two);
        dialogEmploymentGradePriceTwo = view.findViewById(R.id.dialog_employment_grade_price_two);
        dialogEmploymentGradePeopleThree = view.findViewById(R.id.dialog_employment_grade_people_three);
        dialogEmploymentGradePriceThree = view.findViewById(R.id.dialog_employment_grade_price_three);
        dialogEmploymentGradePeopleFour = view.findViewById(R.id.dialog_employment_grade_people_four);
        dialogEmploymentGradePriceFour = view.findViewById(R.id.dialog_employment_grade_price_four);
        dialogEmploymentGradePeopleFive = view.findViewById(R.id.dialog_employment_grade_people_five);
        dialogEmploymentGradePriceFive = view.findViewById(R.id.dialog_employment_grade_price_five);
        dialogEmploymentGradePeopleSix = view.findViewById(R.id.dialog_employment_grade_people_six);
        dialogEmploymentGradePriceSix = view.findViewById(R.id.dialog_employment_grade_price_six);
        dialogEmploymentGradeCancel = view.findViewById(R.id.dialog_employment_grade_cancel);
        dialogEmploymentGradeSubmit = view.findViewById(R.id.dialog_employment_grade_submit);
        //设置输入
        dialogEmploymentGradePeopleOne.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEmploymentGradePeopleTwo.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEmploymentGradePeopleThree.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEmploymentGradePeopleFour.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEmploymentGradePeopleFive.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEmploymentGradePeopleSix.setInputType(InputType.TYPE_CLASS_NUMBER);
        //赋值
        if (request.getLevel1Count() != null && request.getLevel1Count() > 0) {
            dialogEmploymentGradePeopleOne.setText(String.valueOf(request.getLevel1Count()));
        }
        // Prices follow the same rule: null or 0 leaves the field empty. A positive price is shown
        // in Java's String.valueOf form.
        if (request.getLevel1Price() != null && request.getLevel1Price() > 0.00) {
            dialogEmploymentGradePriceOne.setText(String.valueOf(request.getLevel1Price()));
        }

        if (request.getLevel2Count() != null && request.getLevel2Count() > 0) {
            dialogEmploymentGradePeopleTwo.setText(String.valueOf(request.getLevel2Count()));
        }
        if (request.getLevel2Price() != null && request.getLevel2Price() > 0.00) {
            dialogEmploymentGradePriceTwo.setText(String.valueOf(request.getLevel2Price()));
        }

        if (request.getLevel3Count() != null && request.getLevel3Count() > 0) {
            dialogEmploymentGradePeopleThree.setText(String.valueOf(request.getLevel3Count()));
        }
        if (request.getLevel3Price() != null && request.getLevel3Price() > 0.00) {
            dialogEmploymentGradePriceThree.setText(String.valueOf(request.getLevel3Price()));
        }

        if (request.getLevel4Count() != null && request.getLevel4Count() > 0) {
            dialogEmploymentGradePeopleFour.setText(String.valueOf(request.getLevel4Count()));
        }
        if (request.getLevel4Price() != null && request.getLevel4Price() > 0.00) {
            dialogEmploymentGradePriceFour.setText(String.valueOf(request.getLevel4Price()));
        }


        if (request.getLevel5Count() != null && request.getLevel5Count() > 0) {
            dialogEmploymentGradePeopleFive.setText(String.valueOf(request.getLevel5Count()));
        }
        if (request.getLevel5Price() != null && request.getLevel5Price() > 0.00) {
            dialogEmploymentGradePriceFive.setText(String.valueOf(request.getLevel5Price()));
        }

        if (request.getLevel6Count() != null && request.getLevel6Count() > 0) {
            dialogEmploymentGradePeopleSix.setText(String.valueOf(request.getLevel6Count()));
        }
        if (request.getLevel6Price() != null && request.getLevel6Price() > 0.00) {
            dialogEmploymentGradePriceSix.setText(String.valueOf(request.getLevel6Price()));
        }


        dialogEmploymentGradePriceOne.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Filters run in array order, so the custom filter's result then passes through
        // LengthFilter(9). They are installed after the setText calls above, so the prefilled
        // price is not checked by them; only later edits are.
        dialogEmploymentGradePriceOne.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Typing a lone "." into an empty field inserts "0." instead, so the text reads
                // "0." rather than ".".
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // Once the text holds a dot, the filter measures from the dot to the end. When
                // that reaches 9 characters (a dot plus 8 more), every further insertion is
                // dropped, wherever the cursor is.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                // Returning null keeps the typed text unchanged. LengthFilter then caps the whole
                // field at 9 characters; for example, "12.345678" accepts no more input.
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        // Same rules as grade one: a leading dot becomes "0.", and the field holds at most 9
        // characters.
        dialogEmploymentGradePriceTwo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialogEmploymentGradePriceTwo.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        // Same filter pair as the other price fields.
        dialogEmploymentGradePriceThree.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialogEmploymentGradePriceThree.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        // Same filter pair as the other price fields.
        dialogEmploymentGradePriceFour.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialogEmploymentGradePriceFour.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        // Same filter pair as the other price fields.
        dialogEmploymentGradePriceFive.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialogEmploymentGradePriceFive.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});

        // Same filter pair as the other price fields.
        dialogEmploymentGradePriceSix.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialogEmploymentGradePriceSix.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String mlength = dest.toString().substring(index);
                    if (mlength.length() == 9) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(9)});
        // The content view is set before the window attributes are changed below.
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // This runs only when the dialog is cancelled, not when dismiss() is called. For that
        // reason the button handlers clear the cache themselves.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        // 调整dialog背景大小
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 95% of the display width, truncated; for example, 1080 px gives (int)
        // 1026.0 = 1026 px.
        params.width = (int) (display.getWidth() * 0.95);
        dialog.getWindow().setAttributes(params);


        return this;
    }

    /**
     * Without this call the Cancel view has no click handler. The handler is debounced through
     * ClickUtils, so a rapid double tap does not run it twice.
     */
    public EmploymentGradeDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(dialogEmploymentGradeCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss, because dismiss() does not reach the cancel listener. A
                // later getInstance then builds a new dialog from the request it is given.
                alertDialog = null;
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * With a null listener, submit is left unwired and tapping it does nothing.
     */
    public EmploymentGradeDialog setPositiveButton(final OnPositiveListener listener) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(dialogEmploymentGradeSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All twelve fields are read before dismissal. Each value is trimmed text that
                    // may be empty, and parsing is left to the listener.
                    String dialogEmploymentGradePeopleOneText = dialogEmploymentGradePeopleOne.getText().toString().trim();
                    String dialogEmploymentGradePriceOneText = dialogEmploymentGradePriceOne.getText().toString().trim();
                    String dialogEmploymentGradePeopleTwoText = dialogEmploymentGradePeopleTwo.getText().toString().trim();
                    String dialogEmploymentGradePriceTwoText = dialogEmploymentGradePriceTwo.getText().toString().trim();
                    String dialogEmploymentGradePeopleThreeText = dialogEmploymentGradePeopleThree.getText().toString().trim();
                    String dialogEmploymentGradePriceThreeText = dialogEmploymentGradePriceThree.getText().toString().trim();
                    String dialogEmploymentGradePeopleFourText = dialogEmploymentGradePeopleFour.getText().toString().trim();
                    String dialogEmploymentGradePriceFourText = dialogEmploymentGradePriceFour.getText().toString().trim();
                    String dialogEmploymentGradePeopleFiveText = dialogEmploymentGradePeopleFive.getText().toString().trim();
                    String dialogEmploymentGradePriceFiveText = dialogEmploymentGradePriceFive.getText().toString().trim();
                    String dialogEmploymentGradePeopleSixText = dialogEmploymentGradePeopleSix.getText().toString().trim();
                    String dialogEmploymentGradePriceSixText = dialogEmploymentGradePriceSix.getText().toString().trim();


                    // The cache is cleared and the dialog dismissed before the callback runs, so a
                    // listener that calls getInstance again gets a freshly built instance.
                    alertDialog = null;
                    dialog.dismiss();
                    listener.BidButton(dialogEmploymentGradePeopleOneText, dialogEmploymentGradePriceOneText, dialogEmploymentGradePeopleTwoText, dialogEmploymentGradePriceTwoText,
                            dialogEmploymentGradePeopleThreeText, dialogEmploymentGradePriceThreeText, dialogEmploymentGradePeopleFourText, dialogEmploymentGradePriceFourText,
                            dialogEmploymentGradePeopleFiveText, dialogEmploymentGradePriceFiveText, dialogEmploymentGradePeopleSixText, dialogEmploymentGradePriceSixText);
                }
            });
        }

        return this;
    }


    /**
     * Receives raw text for grades 1 to 6, with each count followed by its price.
     */
    public interface OnPositiveListener {
        void BidButton(String levelOneCount, String levelOnePrice, String levelTwoCount, String levelTwoPrice, String levelThreeCount, String levelThreePrice,
                       String levelFourCount, String levelFourPrice, String levelFiveCount, String levelFivePrice, String levelSixCount, String levelSixPrice);
    }

    /**
     * Needs builder to have run; instances obtained through getInstance always have.
     */
    public void show() {
        dialog.show();
    }
}
