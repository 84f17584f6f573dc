// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): the IM client. Connect asks the backend
// stand-in whether it issued the token (GET http://<groupapp.server>/rong/checkToken?token=..., reply: the
// user id as text, or 404); messages, read marks and do-not-disturb states are kept there too, as an IM server
// keeps them for every member's device (GET /rong/<call>?userId=...&type=...&targetId=..., see ChatArea).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {

    private static final RongIMClient sInstance = new RongIMClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final OkHttpClient sHttp = new OkHttpClient();

    static {
        sHttp.dispatcher().setMaxRequests(1);
    }

    private String currentUserId;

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

    /** What a call does with the backend's reply, on the main thread. */
    private interface Answer {
        void read(String body) throws JSONException;
    }

    /**
     * Asks the backend stand-in at /rong/PATH for the current user about the conversation (more: further parameter
     * names and values); the reply goes to answer on the main thread, a failed call to callback's onError. The calls
     * go one at a time, in the order they are made, as on one connection.
     */
    private void ask(String path, Conversation.ConversationType type, String targetId, final ResultCallback<?> callback,
                     final Answer answer, String... more) {
        String userId = getCurrentUserId();
        if (userId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
            return;
        }
        HttpUrl.Builder url = HttpUrl.parse("http://" + System.getProperty("groupapp.server") + "/rong/" + path).newBuilder()
                .addQueryParameter("userId", userId).addQueryParameter("type", type.getName()).addQueryParameter("targetId", targetId);
        for (int i = 0; i < more.length; i += 2) {
            url.addQueryParameter(more[i], more[i + 1]);
        }
        sHttp.newCall(new Request.Builder().url(url.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                reply(response.isSuccessful() ? response.body().string() : null);
            }

            private void reply(final String body) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (body != null) {
                                answer.read(body);
                                return;
                            }
                        } catch (JSONException e) {
                            // an answer not understood fails as an unanswered call
                        }
                        if (callback != null) callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                    }
                });
            }
        });
    }

    private static Message message(Conversation.ConversationType type, String targetId, JSONObject m) throws JSONException {
        return new Message(m.getInt("id"), type, targetId, m.getString("senderUserId"), TextMessage.obtain(m.getString("content")), m.getLong("sentTime"));
    }

    /**
     * Only text messages are sent (the conversation screen sends nothing else).
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, MessageContent content,
                            String pushContent, String pushData, final ResultCallback<Message> callback) {
        ask("sendMessage", type, targetId, callback, new Answer() {
            @Override
            public void read(String body) throws JSONException {
                callback.onSuccess(message(type, targetId, new JSONObject(body)));
            }
        }, "content", ((TextMessage) content).getContent());
    }

    /**
     * All messages of the conversation, oldest first.
     */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId, final ResultCallback<List<Message>> callback) {
        getLatestMessages(type, targetId, Integer.MAX_VALUE, new ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                Collections.reverse(messages);
                callback.onSuccess(messages);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The newest count messages of the conversation, newest first.
     */
    public void getLatestMessages(final Conversation.ConversationType type, final String targetId, final int count, final ResultCallback<List<Message>> callback) {
        ask("messages", type, targetId, callback, new Answer() {
            @Override
            public void read(String body) throws JSONException {
                JSONArray all = new JSONArray(body);
                List<Message> result = new ArrayList<>();
                for (int i = all.length() - 1; i >= 0 && result.size() < count; i--) {
                    result.add(message(type, targetId, all.getJSONObject(i)));
                }
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Messages from others that the current user has not yet seen in the conversation screen.
     */
    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        ask("unreadCount", type, targetId, callback, new Answer() {
            @Override
            public void read(String body) {
                callback.onSuccess(Integer.valueOf(body));
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        ask("clearUnread", type, targetId, null, new Answer() {
            @Override
            public void read(String body) {
            }
        });
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        ask("notificationStatus", type, targetId, callback, new Answer() {
            @Override
            public void read(String body) {
                callback.onSuccess(Conversation.ConversationNotificationStatus.valueOf(body));
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        ask("notificationStatus", type, targetId, callback, new Answer() {
            @Override
            public void read(String body) {
                callback.onSuccess(status);
            }
        }, "status", status.name());
    }
}
