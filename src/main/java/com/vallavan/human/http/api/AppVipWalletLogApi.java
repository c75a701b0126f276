/*
 * Builds a paged query for wallet transaction records. Page, size and an optional type are set
 * through chained setters and sent under their HttpRename names to app/vip/wallet/log. The reply
 * Bean wraps a list of BeanInfo rows plus a totalElements count, and each row reports an amount, a
 * creation time and separate review fields for withdrawals and charges.
 */
package com.vallavan.human.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppVipWalletLogApi implements IRequestApi {


    ///////////////////////////////////////// 分页 ////////////////////////////////////////////////

    @HttpRename("page")
    private int page;

    @HttpRename("size")
    private int size;

    /**
     * type is a boxed Integer so it can stay null, while page and size are primitives that read 0
     * until their setters run.
     */
    @HttpRename("type")
    private Integer type;

    /**
     * Each setter returns this, so a request is built as new
     * AppVipWalletLogApi().setPage(1).setSize(20), the numbers here being only an example.
     */
    public AppVipWalletLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AppVipWalletLogApi setSize(int size) {
        this.size = size;
        return this;
    }

    public AppVipWalletLogApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "app/vip/wallet/log";
    }

    /**
     * totalElements is a count read from the reply, kept separately from content's size.
     */
    public static final class Bean {

        private List<BeanInfo> content;
        private int totalElements;

        public List<BeanInfo> getContent() {
            return content;
        }

        public int getTotalElements() {
            return totalElements;
        }
    }

    /**
     * Every field is a boxed type or a String, so any value missing from the reply stays null;
     * unboxing it, for example assigning getAmount() to a double, then throws
     * NullPointerException.
     */
    public static final class BeanInfo {

        /**
         * ID
         */
        private String id;
        /**
         * 创建账号    用户账号
         */
        private String createId;
        /**
         * 创建时间
         */
        private Long createdTime;
        /**
         * 金额
         */
        private Double amount;
        /**
         * 流水类型
         */
        private Integer type;
        /**
         * 状态
         */
        private Integer status;
        /**
         * 提现审核状态
         */
        private Integer withdrawalCheckStatus;
        /**
         * 提现拒绝原因
         */
        private String withdrawalRejectReason;
        /**
         * 提现方式
         */
        private Integer withdrawalType;
        /**
         * 充值-支付方式
         */
        private Integer chargePaymentType;
        /**
         * 充值-审核状态
         */
        private Integer chargeCheckStatus;
        /**
         * 充值-拒绝原因
         */
        private String chargeRejectReason;

        public String getId() {
            return id;
        }

        /**
         * createdTime is a nullable Long; check for null before doing arithmetic with it.
         */
        public Long getCreatedTime() {
            return createdTime;
        }

        public Double getAmount() {
            return amount;
        }

        public Integer getType() {
            return type;
        }

        public String getCreateId() {
            return createId;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * The withdrawal review fields and the charge fields are separate Integers and Strings
         * with no value mapping defined in this class.
         */
        public Integer getWithdrawalCheckStatus() {
            return withdrawalCheckStatus;
        }

        public String getWithdrawalRejectReason() {
            return withdrawalRejectReason;
        }

        public Integer getWithdrawalType() {
            return withdrawalType;
        }

        public Integer getChargePaymentType() {
            return chargePaymentType;
        }

        public Integer getChargeCheckStatus() {
            return chargeCheckStatus;
        }

        public String getChargeRejectReason() {
            return chargeRejectReason;
        }
    }

}
