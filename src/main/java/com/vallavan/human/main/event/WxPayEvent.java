/*
 * Declares an empty class with no fields or behaviour.
 */
package com.vallavan.human.main.event;

public class WxPayEvent {
}
