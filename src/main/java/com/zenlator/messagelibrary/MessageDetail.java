/*
 * Holds one message's content through plain getters and setters: title, text, HTML, button label,
 * url, and a timestamp kept as a string. The title, text, HTML and button each have a separate _ar
 * field. Nothing is validated or parsed, and unset strings stay null.
 */
package com.zenlator.messagelibrary;

public class MessageDetail {
    private String title, button, url, ts;
    private String html;
    private String text;
    /**
     * Each _ar field is independent of its counterpart; setting one never fills the other.
     */
    private String title_ar, text_ar, html_ar, button_ar;
    /**
     * Defaults to false. Its setter is named setIsUrgent, while the getter is isUrgent.
     */
    private boolean isUrgent = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_ar() {
        return text_ar;
    }

    public void setText_ar(String text_ar) {
        this.text_ar = text_ar;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml_ar() {
        return html_ar;
    }

    public void setHtml_ar(String html_ar) {
        this.html_ar = html_ar;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButton_ar() {
        return button_ar;
    }

    public void setButton_ar(String button_ar) {
        this.button_ar = button_ar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public boolean isUrgent() {
        return isUrgent;
    }

    public void setIsUrgent(boolean isUrgent) {
        this.isUrgent = isUrgent;
    }
}
