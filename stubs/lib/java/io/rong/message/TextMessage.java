// Stand-in for RongCloud IMLib (io.rong.message): a text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Fixed content here; RongCloud's TextMessage has setContent.
 */
public class TextMessage extends MessageContent {

    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }
}
