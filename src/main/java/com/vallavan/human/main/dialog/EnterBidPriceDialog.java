/*
 * Asks for a bid price and a free-text note in a modal dialog, then hands both to
 * OnPositiveListener as trimmed strings. getInstance builds and caches one instance per context.
 * setNegativeButton and setPositiveButton wire the buttons, and show displays the dialog. Only the
 * price field is restricted: decimal input, a leading dot turned into "0.", and at most 9
 * characters. The static cache is cleared on a cancel and by either button.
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
import com.vallavan.human.main.R;

/**
 * 输入竞价弹框
 */


public class EnterBidPriceDialog implements DialogBuilders.EnterBidPriceDialogBuilder {

    /**
     * Holds the context through the static instance until the dialog is closed.
     */
    private Context context;
    /**
     * Created in builder; show and both button handlers rely on it.
     */
    private Dialog dialog;
    private Display display;
    /**
     * The price field gets decimal input and filters in builder. The content field has no input
     * type or filter set here.
     */
    private EditText enterBidPriceBiddingPrice, enterBidPriceBiddingContent;
    private TextView enterBidPriceCancel, enterBidPriceSubmit;

    public EnterBidPriceDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private static EnterBidPriceDialog alertDialog;

    /**
     * Double-checked lazy creation. While an instance is cached for the same context, later
     * calls reuse it, with whatever text the user left in it.
     */
    public static EnterBidPriceDialog getInstance(Context context) {
        // Uses a reference comparison on the context, under the same AlertDialog class lock as the
        // grade dialogs.
        if (alertDialog == null || alertDialog.context != context) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null || alertDialog.context != context) {
                    alertDialog = new EnterBidPriceDialog(context).builder();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Returns this, so getInstance caches a dialog whose views and filters are already installed.
     */
    public EnterBidPriceDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_enter_bid_price, null);
        // 获取自定义Dialog布局中的控件
        enterBidPriceBiddingPrice = view.findViewById(R.id.enter_bid_price_bidding_price);
        enterBidPriceBiddingContent = view.findViewById(R.id.enter_bid_price_bidding_content);
        enterBidPriceCancel = view.findViewById(R.id.enter_bid_price_cancel);
        enterBidPriceSubmit = view.findViewById(R.id.enter_bid_price_submit);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // Runs on cancel only; the buttons clear the cache before their own dismiss().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                alertDialog = null;
            }
        });
        // 调整dialog背景大小
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Narrower than the grade dialogs at 85% of the display width; for example, 1080 px gives
        // 918 px.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);
        enterBidPriceBiddingPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The custom filter runs first, and its result is then capped by LengthFilter(9).
        enterBidPriceBiddingPrice.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // A lone "." typed into an empty field becomes "0.".
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // With a dot present, once the dot and what follows reach 9 characters, all
                // further input is dropped. LengthFilter caps the total anyway; for example,
                // "1234.5678" takes no more characters.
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

        return this;
    }

    public EnterBidPriceDialog setNegativeButton() {
        ClickUtils.applySingleDebouncing(enterBidPriceCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cache first means the next getInstance starts with empty fields
                // instead of the text left here.
                alertDialog = null;
                dialog.dismiss();
            }
        });


        return this;
    }

    public EnterBidPriceDialog setPositiveButton(final OnPositiveListener listener) {
        if (listener != null) {
            ClickUtils.applySingleDebouncing(enterBidPriceSubmit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either value may be empty. No validation happens here, so the listener must
                    // check both.
                    String enterBidPriceText = enterBidPriceBiddingPrice.getText().toString().trim();
                    String enterBidPriceBiddingContentText = enterBidPriceBiddingContent.getText().toString().trim();
                    // The cache is cleared and the dialog dismissed before the callback, so the
                    // listener can open a fresh instance.
                    alertDialog = null;
                    dialog.dismiss();
                    listener.BidButton(enterBidPriceText,enterBidPriceBiddingContentText);

                }
            });
        }
        return this;
    }

    public interface OnPositiveListener {
        /**
         * Both arguments are trimmed text: the price first, then the note.
         */
        void BidButton(String enterBidPriceText, String enterBidPriceBiddingContentText);
    }

    public void show() {
        dialog.show();
    }
}
