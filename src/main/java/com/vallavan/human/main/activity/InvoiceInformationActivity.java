/*
 * Lets the user view and edit the invoice details saved for their account. On start-up doAction
 * loads the saved details with AppInitVipInvoiceApi and fills the ten edit fields, turning each
 * null or empty value into an empty string. The save button reads the same ten fields back, trims
 * them and posts them together with AppReviseVipInvoiceApi. When that response carries data, the
 * page shows the server's message and closes. The explain link fetches an article URL by code and
 * opens it in WebActivity. Every listener and callback uses views looked up in assignViews, so
 * that method must have run before any of them fires.
 */
package com.vallavan.human.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppInitVipInvoiceApi;
import com.vallavan.human.http.api.AppReviseVipInvoiceApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 * 开票信息页面
 */
public class InvoiceInformationActivity extends BaseActivity {

    /**
     * Back arrow; the page closes only after the soft keyboard has been hidden.
     */
    private ImageView invoiceInformationBack;
    private TextView invoiceInformationExplain;
    /**
     * This field and the nine edit fields after it map one to one onto the getters of
     * AppInitVipInvoiceApi.Bean when loading and onto the AppReviseVipInvoiceApi setters when
     * saving. A new field must be added in assignViews, in the load callback and in the save
     * handler, or it will be shown but never filled or sent.
     */
    private EditText invoiceInformationHeader;
    private EditText invoiceInformationTaxpayerIdentificationNumber;
    private EditText invoiceInformationCompanyRegisteredAddress;
    private EditText invoiceInformationRegistrationTelephone;
    private EditText invoiceInformationBankOfDeposit;
    private EditText invoiceInformationBankAccount;
    private EditText invoiceInformationEmail;
    private EditText invoiceInformationContacts;
    private EditText invoiceInformationContactNumber;
    private EditText invoiceInformationMailingAddress;
    private TextView invoiceInformationPreservationButton;

    /**
     * Opens the page with no extras, which is why getExtras has nothing to read.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InvoiceInformationActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_information;
    }

    @Override
    protected void assignViews() {
        invoiceInformationBack = findViewById(R.id.invoice_information_back);
        invoiceInformationExplain = findViewById(R.id.invoice_information_explain);
        invoiceInformationHeader = findViewById(R.id.invoice_information_header);
        invoiceInformationTaxpayerIdentificationNumber = findViewById(R.id.invoice_information_taxpayer_identification_number);
        invoiceInformationCompanyRegisteredAddress = findViewById(R.id.invoice_information_company_registered_address);
        invoiceInformationRegistrationTelephone = findViewById(R.id.invoice_information_registration_telephone);
        invoiceInformationBankOfDeposit = findViewById(R.id.invoice_information_bank_of_deposit);
        invoiceInformationBankAccount = findViewById(R.id.invoice_information_bank_account);
        invoiceInformationEmail = findViewById(R.id.invoice_information_email);
        invoiceInformationContacts = findViewById(R.id.invoice_information_contacts);
        invoiceInformationContactNumber = findViewById(R.id.invoice_information_contact_number);
        invoiceInformationMailingAddress = findViewById(R.id.invoice_information_mailing_address);
        invoiceInformationPreservationButton = findViewById(R.id.invoice_information_preservation_button);
    }

    @Override
    protected void registerListeners() {
        // Single debouncing ignores repeated taps on the same view within a short interval, so a
        // quick double tap calls finish only once.
        ClickUtils.applySingleDebouncing(invoiceInformationBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden while this activity's window still exists, before
                // finish() tears it down.
                KeyboardUtils.hideSoftInput(InvoiceInformationActivity.this);
                finish();
            }
        });

        ClickUtils.applySingleDebouncing(invoiceInformationExplain, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(InvoiceInformationActivity.this);
                // Looks up an article by a fixed code, the same code InvoicingActivity uses for
                // its rules link. Only a response whose data is non-null opens the URL in
                // WebActivity. A null result or null data leaves the page unchanged.
                EasyHttp.get(InvoiceInformationActivity.this)
                        .api(new AppArticleCodeApi()
                                .setCode("kpgzsm"))
                        .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(InvoiceInformationActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                if (result != null && result.getData() != null) {
                                    WebActivity.start(mActivity, result.getData().getUrl());
                                }
                            }
                        });
            }
        });

        ClickUtils.applySingleDebouncing(invoiceInformationPreservationButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(InvoiceInformationActivity.this);
                // Each value is trimmed, so a field holding only spaces is sent as an empty
                // string. No field is checked for emptiness or format before the post.
                String header = invoiceInformationHeader.getText().toString().trim();
                String taxpayerNo = invoiceInformationTaxpayerIdentificationNumber.getText().toString().trim();
                String registeredAddress = invoiceInformationCompanyRegisteredAddress.getText().toString().trim();
                String registeredPhone = invoiceInformationRegistrationTelephone.getText().toString().trim();
                String bankName = invoiceInformationBankOfDeposit.getText().toString().trim();
                String bankCode = invoiceInformationBankAccount.getText().toString().trim();
                String email = invoiceInformationEmail.getText().toString().trim();
                String contactName = invoiceInformationContacts.getText().toString().trim();
                String contactPhone = invoiceInformationContactNumber.getText().toString().trim();
                String sendAddress = invoiceInformationMailingAddress.getText().toString().trim();

                // Posts all ten fields in one request, so the server receives the whole form each
                // time, including fields that are unchanged or empty.
                EasyHttp.post(InvoiceInformationActivity.this)
                        .api(new AppReviseVipInvoiceApi()
                                .setHeader(header)
                                .setTaxpayerNo(taxpayerNo)
                                .setRegisteredAddress(registeredAddress)
                                .setRegisteredPhone(registeredPhone)
                                .setBankName(bankName)
                                .setBankCode(bankCode)
                                .setEmail(email)
                                .setContactName(contactName)
                                .setContactPhone(contactPhone)
                                .setSendAddress(sendAddress)
                        )
                        .request(new HttpCallback<HttpData<AppReviseVipInvoiceApi.Bean>>(InvoiceInformationActivity.this) {

                            @Override
                            public void onSucceed(HttpData<AppReviseVipInvoiceApi.Bean> result) {
                                // The page closes only when the response has data. If the data is
                                // null the user stays on the form and keeps their edits.
                                if (result != null && result.getData() != null) {
                                    // Shows the message text returned by the server rather than a
                                    // fixed string.
                                    ToastUtils.showShort(result.getData().getMsg());
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Starts the initial load. The fields show whatever the layout holds until the response
     * arrives.
     */
    @Override
    protected void doAction() {
        initVipInvoice();
    }

    /**
     * Fetches the saved invoice details and copies them into the edit fields. setText replaces the
     * field contents, so anything typed before the response arrives is overwritten. Nothing is
     * filled if the result or its data is null.
     */
    private void initVipInvoice() {
        EasyHttp.get(this)
                .api(new AppInitVipInvoiceApi())
                .request(new HttpCallback<HttpData<AppInitVipInvoiceApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AppInitVipInvoiceApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // TextUtils.isEmpty is true for both null and "", so each value passed
                            // to setText below is non-null. For example, a null taxpayer number
                            // becomes "".
                            String header = TextUtils.isEmpty(result.getData().getHeader()) ? "" : result.getData().getHeader();
                            String taxpayerNo = TextUtils.isEmpty(result.getData().getTaxpayerNo()) ? "" : result.getData().getTaxpayerNo();
                            String registeredAddress = TextUtils.isEmpty(result.getData().getRegisteredAddress()) ? "" : result.getData().getRegisteredAddress();
                            String registeredPhone = TextUtils.isEmpty(result.getData().getRegisteredPhone()) ? "" : result.getData().getRegisteredPhone();
                            String bankName = TextUtils.isEmpty(result.getData().getBankName()) ? "" : result.getData().getBankName();
                            String bankCode = TextUtils.isEmpty(result.getData().getBankCode()) ? "" : result.getData().getBankCode();
                            String email = TextUtils.isEmpty(result.getData().getEmail()) ? "" : result.getData().getEmail();
                            String contactName = TextUtils.isEmpty(result.getData().getContactName()) ? "" : result.getData().getContactName();
                            String contactPhone = TextUtils.isEmpty(result.getData().getContactPhone()) ? "" : result.getData().getContactPhone();
                            String sendAddress = TextUtils.isEmpty(result.getData().getSendAddress()) ? "" : result.getData().getSendAddress();

                            invoiceInformationHeader.setText(header);
                            invoiceInformationTaxpayerIdentificationNumber.setText(taxpayerNo);
                            invoiceInformationCompanyRegisteredAddress.setText(registeredAddress);
                            invoiceInformationRegistrationTelephone.setText(registeredPhone);
                            invoiceInformationBankOfDeposit.setText(bankName);
                            invoiceInformationBankAccount.setText(bankCode);
                            invoiceInformationEmail.setText(email);
                            invoiceInformationContacts.setText(contactName);
                            invoiceInformationContactNumber.setText(contactPhone);
                            invoiceInformationMailingAddress.setText(sendAddress);
                        }
                    }
                });
    }

    /**
     * EventBus registration is turned off for this page.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Left empty because start puts no extras on the Intent.
     */
    @Override
    protected void getExtras(Bundle bundle) {

    }
}
