// Stand-in for RongCloud IMLib (io.rong.imlib.model): conversation kinds and notification states.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only PRIVATE and GROUP exist here, while RongCloud's ConversationType has more kinds, such
     * as DISCUSSION and CHATROOM.
     */
    public enum ConversationType {
        PRIVATE("private"), GROUP("group");

        private String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);

        private int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
