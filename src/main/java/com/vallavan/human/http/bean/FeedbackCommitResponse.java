/*
 * Serializable holder for feedback text, set once through its constructor.
 */
package com.vallavan.human.http.bean;

import java.io.Serializable;

public class FeedbackCommitResponse implements Serializable {

    private String content;

    public FeedbackCommitResponse(String content) {
        this.content = content;
    }
}
