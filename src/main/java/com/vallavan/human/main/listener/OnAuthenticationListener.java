/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.vallavan.human.main.listener;

public interface OnAuthenticationListener {
    void Authentication();
}
