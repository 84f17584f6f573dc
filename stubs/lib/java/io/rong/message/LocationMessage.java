// Stand-in for RongCloud IMLib (io.rong.message): a location message (never sent by the stand-in).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
