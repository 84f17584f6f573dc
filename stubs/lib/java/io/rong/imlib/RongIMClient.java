// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): an in-process IM. Connect asks the backend
// stand-in whether it issued the token (GET http://<groupapp.server>/rong/checkToken?token=..., reply: the
// user id as text, or 404); conversations and their messages live in this process's memory.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RongIMClient {

    private static final RongIMClient sInstance = new RongIMClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient sHttp = new OkHttpClient();

    private String currentUserId;
    private int lastMessageId;
    private Map<String, List<Message>> messages = new HashMap<>();
    private Map<String, Integer> readUpTo = new HashMap<>();
    private Map<String, Conversation.ConversationNotificationStatus> statuses = new HashMap<>();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public enum ErrorCode {
        UNKNOWN(-1), RC_NET_CHANNEL_INVALID(30001), RC_NET_UNAVAILABLE(30002);

        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }

    /**
     * Without the setting groupapp.server there is no IM server, so every token is refused.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        String server = System.getProperty("groupapp.server");
        if (server == null || server.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        HttpUrl url = HttpUrl.parse("http://" + server + "/rong/checkToken").newBuilder()
                .addQueryParameter("token", token).build();
        sHttp.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String userId = response.body().string().trim();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            sInstance.setCurrentUserId(userId);
                            callback.onSuccess(userId);
                        } else {
                            callback.onTokenIncorrect();
                        }
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    private synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Private chats between two users share one conversation, whichever of them looks at it.
     */
    private String key(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.PRIVATE) {
            String me = String.valueOf(currentUserId);
            return me.compareTo(targetId) < 0 ? "private:" + me + "," + targetId : "private:" + targetId + "," + me;
        }
        return type.getName() + ":" + targetId;
    }

    private List<Message> list(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key(type, targetId), list);
        }
        return list;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final ResultCallback<Message> callback) {
        final Message message;
        synchronized (this) {
            if (currentUserId == null) {
                message = null;
            } else {
                message = new Message(++lastMessageId, type, targetId, currentUserId, content, System.currentTimeMillis());
                list(type, targetId).add(message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                } else {
                    callback.onSuccess(message);
                }
            }
        });
    }

    /**
     * All messages of the conversation, oldest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, final ResultCallback<List<Message>> callback) {
        final List<Message> result;
        synchronized (this) {
            result = new ArrayList<>(list(type, targetId));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The newest count messages of the conversation, newest first.
     */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = list(type, targetId);
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                result.add(list.get(i));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Messages from others that the current user has not yet seen in the conversation screen.
     */
    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            Integer read = readUpTo.get(currentUserId + "/" + key(type, targetId));
            for (Message message : list(type, targetId)) {
                if (!message.getSenderUserId().equals(currentUserId) && (read == null || message.getMessageId() > read)) {
                    count++;
                }
            }
        }
        final int unread = count;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(unread);
            }
        });
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        readUpTo.put(currentUserId + "/" + key(type, targetId), lastMessageId);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = statuses.get(currentUserId + "/" + key(type, targetId));
        }
        final Conversation.ConversationNotificationStatus result = status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            statuses.put(currentUserId + "/" + key(type, targetId), status);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(status);
            }
        });
    }
}
