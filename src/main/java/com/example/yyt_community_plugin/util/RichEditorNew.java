/*
 * Extends RichEditor, whose WebView runs the RE script. Writes go through exec of JavaScript,
 * reads of style states go through evaluateJavascript, and getPlain strips the HTML from getHtml
 * with Jsoup.
 */
package com.example.yyt_community_plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import org.jsoup.Jsoup;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The long-post editor: RichEditor with raw HTML, video and plain-text access, and the states of
 * bold/italic/underline at the caret.
 */
public class RichEditorNew extends RichEditor {

    private boolean needAutoPosterUrl;

    public RichEditorNew(Context context) {
        super(context);
    }

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With it, a video inserted without a poster gets the storage's frame-0 snapshot as poster. */
    public void setNeedAutoPosterUrl(boolean needAutoPosterUrl) {
        this.needAutoPosterUrl = needAutoPosterUrl;
    }

    public void setOnTextChangeListener(OnTextChangeNewListener listener) {
        // Adapts the editor's own listener type to OnTextChangeNewListener through a method
        // reference.
        super.setOnTextChangeListener(listener::onTextChange);
    }

    /** The editor's text without markup. */
    public String getPlain() {
        String html = getHtml();
        // Jsoup's text() also collapses runs of whitespace, so line breaks between blocks become
        // single spaces.
        return html == null ? null : Jsoup.parse(html).text();
    }

    public void insertHtml(String html) {
        exec("javascript:RE.prepareInsert();");
        // Backslashes are doubled before quotes are escaped, because the other order would double
        // the backslash just added. This way it's becomes it\'s and survives inside the
        // single-quoted literal.
        exec("javascript:RE.insertHTML('" + html.replace("\\", "\\\\").replace("'", "\\'") + "');");
    }

    public void insertImage(String url) {
        insertImage(url, "");
    }

    public void insertVideo(String src, String alt, String poster) {
        if (TextUtils.isEmpty(poster) && needAutoPosterUrl) {
            poster = src + "?x-oss-process=video/snapshot,t_0,f_jpg";
        }
        insertHtml("<video src=\"" + src + "\" title=\"" + alt + "\" poster=\"" + poster + "\" controls></video><br>");
    }

    public void getBold(ValueCallback<String> callback) {
        // The callback gets the JSON form of the result, the text true or false, not a boolean.
        evaluateJavascript("document.queryCommandState('bold')", callback);
    }

    public void getItalic(ValueCallback<String> callback) {
        evaluateJavascript("document.queryCommandState('italic')", callback);
    }

    public void getUnderline(ValueCallback<String> callback) {
        evaluateJavascript("document.queryCommandState('underline')", callback);
    }

    public interface OnTextChangeNewListener {
        void onTextChange(String text);
    }
}
