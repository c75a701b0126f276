/*
 * Shows an invoicing-record page whose only behaviour is a back button that closes it; it takes no
 * extras and loads nothing in doAction.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClickUtils;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.main.R;

/**
 * 开票记录
 */
public class InvoicingRecordActivity extends BaseActivity {

    private ImageView invoicingRecordBack;

    /**
     * Launches the page without extras and without asking for a result.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InvoicingRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoicing_record;
    }

    @Override
    protected void assignViews() {
        invoicingRecordBack = findViewById(R.id.invoicing_record_back);
    }

    @Override
    protected void registerListeners() {
        // Debounced so a quick double tap calls finish only once.
        ClickUtils.applySingleDebouncing(invoicingRecordBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
