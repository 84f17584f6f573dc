// Stand-in for RongCloud IMLib (io.rong.message): a voice message (never sent by the stand-in).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
