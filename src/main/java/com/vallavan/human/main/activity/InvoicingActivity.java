/*
 * Shows the saved invoice details read-only and submits an invoice request for one sale. The
 * caller passes an invoice type and a sale number through start. getExtras reads them, sets the
 * title and shows either the email row or the contact, contact-number and mailing-address rows.
 * doAction loads the saved details with AppInitVipInvoiceApi into the text views. Submitting needs
 * the agreement box to be selected and a non-empty sale number. It then posts
 * AppProjectSaleInvoicePostApi and returns RESULT_OK to the caller. Whether the user agreed is
 * held only in the check view's selected flag.
 */
package com.vallavan.human.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallavan.human.base.BaseActivity;
import com.vallavan.human.http.api.AppArticleCodeApi;
import com.vallavan.human.http.api.AppInitVipInvoiceApi;
import com.vallavan.human.http.api.AppProjectSaleInvoicePostApi;
import com.vallavan.human.http.model.HttpData;
import com.vallavan.human.main.R;

/**
 * 开票页面
 */
public class InvoicingActivity extends BaseActivity {

    private ImageView invoicingBack;
    private TextView invoicingTitle;
    private TextView invoicingHeader;
    private TextView invoicingTaxpayerIdentificationNumber;
    private TextView invoicingCompanyRegisteredAddress;
    private TextView invoicingRegistrationTelephone;
    private TextView invoicingBankOfDeposit;
    private TextView invoicingBankAccount;
    private LinearLayout invoicingEmailAll;
    private TextView invoicingEmail;
    private View invoicingEmailLine;
    private LinearLayout invoicingContactsAll;
    private TextView invoicingContacts;
    private View invoicingContactsLine;
    private LinearLayout invoicingContactNumberAll;
    private TextView invoicingContactNumber;
    private View invoicingContactNumberLine;
    private LinearLayout invoicingMailingAddressAll;
    private TextView invoicingMailingAddress;
    private View invoicingMailingAddressLine;
    private ImageView invoicingExplainCheck;
    private TextView invoicingExplain;
    private TextView invoicingPreservationButton;

    /**
     * Read in getExtras with a default of 1. Any value other than 1 gets the paper layout. The
     * value is sent unchanged as the request type.
     */
    private int invoiceType;//开票类型 1：电子 2 ：纸质

    /**
     * Starts as "" so the submit check sees an empty string, not null, if no extra is read. An
     * empty sale number makes the submit button do nothing.
     */
    private String saleNumber = "";

    /**
     * Starts the page for a result, so the caller gets onActivityResult with this requestCode.
     * RESULT_OK is set only after a successful post.
     */
    public static void start(Activity activity, int invoiceType, String saleNumber, int requestCode) {
        Intent starter = new Intent(activity, InvoicingActivity.class);
        starter.putExtra("invoiceType", invoiceType);
        starter.putExtra("saleNumber", saleNumber);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoicing;
    }

    @Override
    protected void assignViews() {
        invoicingBack = findViewById(R.id.invoicing_back);
        invoicingTitle = findViewById(R.id.invoicing_title);
        invoicingHeader = findViewById(R.id.invoicing_header);
        invoicingTaxpayerIdentificationNumber = findViewById(R.id.invoicing_taxpayer_identification_number);
        invoicingCompanyRegisteredAddress = findViewById(R.id.invoicing_company_registered_address);
        invoicingRegistrationTelephone = findViewById(R.id.invoicing_registration_telephone);
        invoicingBankOfDeposit = findViewById(R.id.invoicing_bank_of_deposit);
        invoicingBankAccount = findViewById(R.id.invoicing_bank_account);
        invoicingEmailAll = findViewById(R.id.invoicing_email_all);
        invoicingEmail = findViewById(R.id.invoicing_email);
        invoicingEmailLine = findViewById(R.id.invoicing_email_line);
        invoicingContactsAll = findViewById(R.id.invoicing_contacts_all);
        invoicingContacts = findViewById(R.id.invoicing_contacts);
        invoicingContactsLine = findViewById(R.id.invoicing_contacts_line);
        invoicingContactNumberAll = findViewById(R.id.invoicing_contact_number_all);
        invoicingContactNumber = findViewById(R.id.invoicing_contact_number);
        invoicingContactNumberLine = findViewById(R.id.invoicing_contact_number_line);
        invoicingMailingAddressAll = findViewById(R.id.invoicing_mailing_address_all);
        invoicingMailingAddress = findViewById(R.id.invoicing_mailing_address);
        invoicingMailingAddressLine = findViewById(R.id.invoicing_mailing_address_line);
        invoicingExplainCheck = findViewById(R.id.invoicing_explain_check);
        invoicingExplain = findViewById(R.id.invoicing_explain);
        invoicingPreservationButton = findViewById(R.id.invoicing_preservation_button);

        // The agreement box starts selected, so the user can submit at once unless they untick it.
        invoicingExplainCheck.setSelected(true);
        SpanUtils.with(invoicingExplain)
                .append("我已阅读并同意").appendSpace(12)
                .append("开票规则说明 ").setForegroundColor(Color.parseColor("#FF095449"))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        KeyboardUtils.hideSoftInput(InvoicingActivity.this);
                        // Same article lookup as the explain link in InvoiceInformationActivity.
                        // Only a response with non-null data opens WebActivity.
                        EasyHttp.get(InvoicingActivity.this)
                                .api(new AppArticleCodeApi()
                                        .setCode("kpgzsm"))
                                .request(new HttpCallback<HttpData<AppArticleCodeApi.Bean>>(InvoicingActivity.this) {

                                    @Override
                                    public void onSucceed(HttpData<AppArticleCodeApi.Bean> result) {
                                        if (result != null && result.getData() != null) {
                                            WebActivity.start(mActivity, result.getData().getUrl());
                                        }
                                    }
                                });
                    }
                })
                .appendSpace(12)
                .setUnderline()
                .create();
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(invoicingBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Flips the selected flag, which is the only record of agreement; the submit handler reads
        // it back.
        ClickUtils.applySingleDebouncing(invoicingExplainCheck, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = invoicingExplainCheck.isSelected();
                invoicingExplainCheck.setSelected(!selected);
            }
        });

        ClickUtils.applySingleDebouncing(invoicingPreservationButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box blocks submission with a toast asking the user to agree to the
                // invoicing rules first.
                if (!invoicingExplainCheck.isSelected()) {
                    ToastUtils.showShort("请先同意开票规则说明");
                    return;
                }
                // With an empty sale number the tap is ignored without a request or a toast.
                if (!TextUtils.isEmpty(saleNumber)) {
                    // Sends only the sale number and the type. The invoice details shown on screen
                    // are not part of this request.
                    EasyHttp.post(InvoicingActivity.this)
                            .api(new AppProjectSaleInvoicePostApi()
                                    .setProjectSaleNo(saleNumber)
                                    .setType(invoiceType))
                            .request(new HttpCallback<HttpData<AppProjectSaleInvoicePostApi.Bean>>(InvoicingActivity.this) {

                                @Override
                                public void onSucceed(HttpData<AppProjectSaleInvoicePostApi.Bean> result) {
                                    ToastUtils.showShort(result.getData().getMsg());
                                    // Signals success with an empty Intent carrying no extras.
                                    // finish() then hands the result back to the caller.
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Reads the extras and switches the layout by type. It touches views found in assignViews, so
     * it relies on assignViews having run first. For example, invoiceType 1 gives the title
     * "Electronic invoice" with only the email row shown. invoiceType 2 gives "Paper invoice" with
     * the contact, contact-number and mailing-address rows shown and email hidden.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        // A missing type falls back to 1 (electronic), and a missing sale number falls back to "".
        invoiceType = bundle.getInt("invoiceType", 1);
        saleNumber = bundle.getString("saleNumber", "");
        // Each row has its own divider view, which is shown or hidden together with the row.
        if (invoiceType == 1) {
            invoicingTitle.setText("电子发票");
            invoicingEmailAll.setVisibility(View.VISIBLE);
            invoicingEmailLine.setVisibility(View.VISIBLE);
            invoicingContactsAll.setVisibility(View.GONE);
            invoicingContactsLine.setVisibility(View.GONE);
            invoicingContactNumberAll.setVisibility(View.GONE);
            invoicingContactNumberLine.setVisibility(View.GONE);
            invoicingMailingAddressAll.setVisibility(View.GONE);
            invoicingMailingAddressLine.setVisibility(View.GONE);
        } else {
            invoicingTitle.setText("纸质发票");
            invoicingEmailAll.setVisibility(View.GONE);
            invoicingEmailLine.setVisibility(View.GONE);
            invoicingContactsAll.setVisibility(View.VISIBLE);
            invoicingContactsLine.setVisibility(View.VISIBLE);
            invoicingContactNumberAll.setVisibility(View.VISIBLE);
            invoicingContactNumberLine.setVisibility(View.VISIBLE);
            invoicingMailingAddressAll.setVisibility(View.VISIBLE);
            invoicingMailingAddressLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts loading the saved details for display. The sale number and type from getExtras are
     * not used here.
     */
    @Override
    protected void doAction() {
        initVipInvoice();
    }

    /**
     * Fills the read-only fields from the saved details. All ten views are set, including the rows
     * hidden for the current type.
     */
    private void initVipInvoice() {
        EasyHttp.get(this)
                .api(new AppInitVipInvoiceApi())
                .request(new HttpCallback<HttpData<AppInitVipInvoiceApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<AppInitVipInvoiceApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // Null and empty both become "", so setText always gets a non-null
                            // value. For example, a null email shows as blank.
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

                            invoicingHeader.setText(header);
                            invoicingTaxpayerIdentificationNumber.setText(taxpayerNo);
                            invoicingCompanyRegisteredAddress.setText(registeredAddress);
                            invoicingRegistrationTelephone.setText(registeredPhone);
                            invoicingBankOfDeposit.setText(bankName);
                            invoicingBankAccount.setText(bankCode);
                            invoicingEmail.setText(email);
                            invoicingContacts.setText(contactName);
                            invoicingContactNumber.setText(contactPhone);
                            invoicingMailingAddress.setText(sendAddress);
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

}
