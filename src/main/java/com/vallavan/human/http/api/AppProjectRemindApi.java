/*
 * Requests the red-dot reminder state for orders from app/project/remind and sends no parameters.
 * The nested Bean holds the reply and has only getters, so its values come from the parsed
 * response alone.
 */
package com.vallavan.human.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 订单红点提醒
 */
public class AppProjectRemindApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app/project/remind";
    }

    /**
     * Reply model with one int per order status, split into fields prefixed publish and fields
     * prefixed work; a field missing from the reply keeps the int default of 0.
     */
    public final static class Bean {

        /**
         * any stands outside the publish and work prefixes, and the class does not derive it from
         * the other fields, so it holds whatever the reply sends.
         */
        private int any;
        private int publishChecking;
        private int publishBidding;
        private int publishDistributing;
        private int publishSigning;
        private int publishBuilding;
        private int publishDonging;
        private int publishDone;
        private int publishCancel;
        /**
         * The work group has workUnbid, which has no publish counterpart, and it has no checking
         * or distributing entries.
         */
        private int workBidding;
        private int workSigning;
        private int workBuilding;
        private int workDonging;
        private int workDone;
        private int workUnbid;
        private int workCancel;

        public int getAny() {
            return any;
        }

        public int getPublishChecking() {
            return publishChecking;
        }

        public int getPublishBidding() {
            return publishBidding;
        }

        public int getPublishDistributing() {
            return publishDistributing;
        }

        public int getPublishSigning() {
            return publishSigning;
        }

        public int getPublishBuilding() {
            return publishBuilding;
        }

        public int getPublishDonging() {
            return publishDonging;
        }

        public int getPublishDone() {
            return publishDone;
        }

        public int getPublishCancel() {
            return publishCancel;
        }

        public int getWorkBidding() {
            return workBidding;
        }

        public int getWorkSigning() {
            return workSigning;
        }

        public int getWorkBuilding() {
            return workBuilding;
        }

        public int getWorkDonging() {
            return workDonging;
        }

        public int getWorkDone() {
            return workDone;
        }

        public int getWorkUnbid() {
            return workUnbid;
        }

        public int getWorkCancel() {
            return workCancel;
        }
    }
}
