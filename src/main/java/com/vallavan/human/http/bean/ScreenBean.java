/*
 * Holds filter options. The outer class only groups GroupItemListDTO, which pairs a code and a
 * display name set once in the constructor with a selected flag. That flag starts false and is the
 * only value that changes afterwards.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

/**
 * 筛选条件
 */
public class ScreenBean implements Serializable {

    /**
     * 筛选项：编码、名称和是否选中
     */
    public static class GroupItemListDTO implements Serializable {

        private String code;
        private String name;
        private boolean select;

        public GroupItemListDTO(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
