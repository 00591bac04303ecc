/*
 * Plain holder for the login notice's title and content text, both null until set.
 */
package com.cybenia.common.model;

/**
 * 登录公告
 */
public class LoginNotice {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
