package com.vallavan.human.main.chat.ui.recyclerview.adapter;

/**
 * 带头部的列表适配器: 头部不算列表项
 */
public interface IRecyclerView {

    /**
     * 列表前面的头部个数
     */
    int getHeaderLayoutCount();
}
