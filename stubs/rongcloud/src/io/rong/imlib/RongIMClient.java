// Stand-in for the RongCloud IMLib SDK: the IM client, keeping each user's messages in memory in this process.
package io.rong.imlib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.TypingStatus;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

/**
 * Nothing is transmitted: connect(token) opens the local store of the user that the token names
 * (the text before its first '@', or the whole token), sent messages are stored in it, and
 * messages "received" are the ones inserted as incoming through IMCenter, those sent to the
 * user in a private conversation, which the sender's sendMessage stores in the user's store, and
 * those the app's backend sends through the IM server's API (sendFromServer; the backend stand-in
 * runs in this process and calls it directly), whose card states it sets by setExpansionFromServer.
 * When the recipient reads a private conversation (clearMessagesUnreadStatus), the sender's stored
 * copies of the messages read turn READ, as a read receipt reports them to the sender.
 */
public final class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public enum ErrorCode {
        PARAMETER_ERROR, NOT_CONNECTED, MESSAGE_NOT_FOUND, MESSAGE_EXPANSION_NOT_ALLOWED
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004), RC_CONN_TOKEN_EXPIRE(31020), RC_CONNECTION_EXIST(34001);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            UNCONNECTED, CONNECTING, CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, SIGN_OUT
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages follow in this batch. */
        boolean onReceived(Message message, int left);
    }

    public interface MessageExpansionListener {
        void onMessageExpansionUpdate(Map<String, String> expansion, Message message);

        void onMessageExpansionRemove(List<String> keyArray, Message message);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    /** One user's local database. */
    private static final class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
        int nextId = 1;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatusListener connectionStatusListener;
    private static volatile OnReceiveMessageListener receiveMessageListener;

    static {
        registerMessageType(Arrays.asList(TextMessage.class, ImageMessage.class, ReferenceMessage.class,
                FileMessage.class, RichContentMessage.class, InformationNotificationMessage.class,
                CommandMessage.class, RecallNotificationMessage.class, LocationMessage.class));
    }

    private final Map<String, Store> stores = new HashMap<>();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile String currentUserId;
    private volatile MessageExpansionListener expansionListener;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        synchronized (messageTypes) {
            for (Class<? extends MessageContent> type : types) {
                messageTypes.put(MessageContent.objectNameOf(type), type);
            }
        }
    }

    /** Rebuilds a content from its bytes through the class registered for its object name. */
    public static MessageContent decodeContent(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        if (type == null || data == null) return null;
        try {
            Constructor<? extends MessageContent> constructor = type.getConstructor(byte[].class);
            return constructor.newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void setMessageExpansionListener(MessageExpansionListener listener) {
        expansionListener = listener;
    }

    /** Runs after every change of the stored messages or conversations (the IMKit views refresh on it). */
    public static void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public static void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    // ------------------------------------------------------------------ connection

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            return;
        }
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONNECTION_EXIST);
            return;
        }
        String userId = token.trim();
        int at = userId.indexOf('@');
        if (at > 0) userId = userId.substring(0, at);
        // A token whose text after '@' is a number is valid until that time (epoch seconds).
        if (at > 0 && token.trim().substring(at + 1).matches("\\d+")
                && Long.parseLong(token.trim().substring(at + 1)) <= System.currentTimeMillis() / 1000) {
            if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE);
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        synchronized (this) {
            currentUserId = userId;
            store();
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        notifyChanged();
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
        }
    }

    /** Disconnects but keeps the user's store as the current one (its messages stay readable). */
    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        notifyChanged();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus next) {
        if (status == next) return;
        status = next;
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) listener.onChanged(next);
    }

    private boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    // ------------------------------------------------------------------ the store

    private Store store() {
        String key = currentUserId == null ? "" : currentUserId;
        Store store = stores.get(key);
        if (store == null) {
            store = new Store();
            stores.put(key, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static boolean inConversation(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && targetId.equals(m.getTargetId());
    }

    /** Recomputes a conversation's latest message and unread count; creates it when asked to. */
    private void refreshConversation(Store store, Conversation.ConversationType type, String targetId, boolean create) {
        String key = key(type, targetId);
        Conversation conversation = store.conversations.get(key);
        if (conversation == null) {
            if (!create) return;
            conversation = new Conversation(type, targetId);
            store.conversations.put(key, conversation);
        }
        Message latest = null;
        int unread = 0;
        for (Message m : store.messages) {
            if (!inConversation(m, type, targetId)) continue;
            if (latest == null || m.getSentTime() >= latest.getSentTime()) latest = m;
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead() && counted(m)) {
                unread++;
            }
        }
        conversation.setLatest(latest);
        conversation.setUnreadMessageCount(unread);
    }

    private static boolean counted(Message m) {
        MessageTag tag = m.getContent() == null ? null : m.getContent().getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & 2) != 0;
    }

    private Message add(Store store, Message message) {
        message.setMessageId(store.nextId++);
        if (message.getUId() == null) message.setUId(UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
        store.messages.add(message);
        refreshConversation(store, message.getConversationType(), message.getTargetId(), true);
        return message.copy();
    }

    /** Tells the change listeners that what the kit shows has changed. */
    public static void notifyChanged() {
        for (Runnable listener : changeListeners) listener.run();
    }

    /** Newest first, as far back as count allows. */
    private static List<Message> newestFirst(List<Message> matching, int count) {
        Collections.sort(matching, (a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        if (count > 0 && matching.size() > count) return new ArrayList<>(matching.subList(0, count));
        return matching;
    }

    // ------------------------------------------------------------------ writing messages

    /**
     * Stores the message as sent by the current user. Without a connection it is stored as
     * failed and the callback gets NOT_CONNECTED. A private message sent is also stored in the
     * recipient's store as received and unread, and handed to the receive listener at once when
     * the recipient is the user connected.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message == null || message.getContent() == null || message.getTargetId() == null
                || message.getTargetId().isEmpty() || message.getConversationType() == null) {
            if (callback != null) callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean connected = isConnected();
        Message stored;
        Message received = null;
        synchronized (this) {
            Message record = message.copy();
            record.setSenderUserId(currentUserId);
            record.setMessageDirection(Message.MessageDirection.SEND);
            record.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            record.setSentTime(System.currentTimeMillis());
            stored = add(store(), record);
            if (connected && record.getConversationType() == Conversation.ConversationType.PRIVATE) {
                Message incoming = Message.obtain(currentUserId, record.getConversationType(), record.getContent());
                incoming.setUId(stored.getUId());
                incoming.setSenderUserId(currentUserId);
                incoming.setMessageDirection(Message.MessageDirection.RECEIVE);
                incoming.setSentStatus(Message.SentStatus.RECEIVED);
                incoming.setSentTime(record.getSentTime());
                incoming.setReceivedTime(record.getSentTime());
                incoming.setExpansion(record.getExpansion());
                incoming.setCanIncludeExpansion(record.getCanIncludeExpansion());
                incoming = add(stores.computeIfAbsent(record.getTargetId(), id -> new Store()), incoming);
                if (record.getTargetId().equals(currentUserId)) received = incoming;
            }
        }
        notifyChanged();
        if (received != null) deliverReceivedMessage(received);
        if (callback == null) return;
        callback.onAttached(stored);
        if (connected) callback.onSuccess(stored);
        else callback.onError(stored, ErrorCode.NOT_CONNECTED);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        if (type == null || targetId == null || targetId.isEmpty() || content == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message stored;
        synchronized (this) {
            Message record = Message.obtain(targetId, type, content);
            record.setSenderUserId(currentUserId);
            record.setMessageDirection(Message.MessageDirection.SEND);
            record.setSentStatus(sentStatus);
            record.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
            stored = add(store(), record);
        }
        notifyChanged();
        if (callback != null) callback.onSuccess(stored);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        if (type == null || targetId == null || targetId.isEmpty() || content == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message stored;
        synchronized (this) {
            Message record = Message.obtain(targetId, type, content);
            record.setSenderUserId(senderId == null ? targetId : senderId);
            record.setMessageDirection(Message.MessageDirection.RECEIVE);
            record.setSentStatus(Message.SentStatus.RECEIVED);
            record.setReceivedStatus(receivedStatus);
            long now = System.currentTimeMillis();
            record.setSentTime(sentTime > 0 ? sentTime : now);
            record.setReceivedTime(now);
            stored = add(store(), record);
        }
        notifyChanged();
        if (callback != null) callback.onSuccess(stored);
    }

    // ------------------------------------------------------------------ the IM server's side

    /**
     * What the app's backend does through the IM server's API: sends a private message from
     * fromUserId to toUserId, the content given as its object name and encoded bytes. It is stored
     * in the sender's store as sent and in the recipient's as received and unread, under one unique
     * id, and handed to the receive listener when the recipient is the user connected (unless
     * blacklisted). Answers the unique id, or null when no class is registered for the object name.
     */
    public String sendFromServer(String fromUserId, String toUserId, String objectName, byte[] data) {
        MessageContent content = decodeContent(objectName, data);
        if (content == null || fromUserId == null || toUserId == null) return null;
        String uId = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        Message received = null;
        synchronized (this) {
            for (boolean sent : new boolean[]{true, false}) {
                Message record = Message.obtain(sent ? toUserId : fromUserId, Conversation.ConversationType.PRIVATE, content);
                record.setUId(uId);
                record.setSenderUserId(fromUserId);
                record.setMessageDirection(sent ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
                record.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
                record.setSentTime(now);
                record.setReceivedTime(now);
                record.setCanIncludeExpansion(true);
                Store store = stores.computeIfAbsent(sent ? fromUserId : toUserId, id -> new Store());
                Message stored = add(store, record);
                if (!sent && toUserId.equals(currentUserId) && !store.blacklist.contains(fromUserId)) received = stored;
            }
        }
        notifyChanged();
        if (received != null) deliverReceivedMessage(received);
        return uId;
    }

    /**
     * The IM server's expansion API: sets keys of the expansion of the message with that unique id
     * in every store that holds it; the expansion listener hears it for the user connected.
     */
    public void setExpansionFromServer(String messageUId, Map<String, String> expansion) {
        Message changed = null;
        synchronized (this) {
            for (Map.Entry<String, Store> entry : stores.entrySet()) {
                for (Message m : entry.getValue().messages) {
                    if (messageUId == null || !messageUId.equals(m.getUId())) continue;
                    Map<String, String> merged = m.getExpansion() == null ? new HashMap<>() : m.getExpansion();
                    merged.putAll(expansion);
                    m.setExpansion(merged);
                    if (entry.getKey().equals(currentUserId)) changed = m.copy();
                }
            }
        }
        notifyChanged();
        MessageExpansionListener listener = expansionListener;
        if (changed != null && listener != null) listener.onMessageExpansionUpdate(expansion, changed);
    }

    /** The IM server's message history: whether fromUserId has sent toUserId a private message (the backend's list tabs ask). */
    public synchronized boolean hasSent(String fromUserId, String toUserId) {
        Store store = stores.get(fromUserId);
        if (store == null) return false;
        for (Message m : store.messages) {
            if (m.getMessageDirection() == Message.MessageDirection.SEND && inConversation(m, Conversation.ConversationType.PRIVATE, toUserId)) return true;
        }
        return false;
    }

    /** Hands a message to the app's receive listener, as the SDK does for each message it receives. */
    public void deliverReceivedMessage(Message message) {
        OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) listener.onReceived(message, 0);
    }

    /** Replaces the content of a sent message with a recall notice. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        RecallNotificationMessage notice = null;
        synchronized (this) {
            for (Message m : store().messages) {
                if (message != null && m.getMessageId() == message.getMessageId()) {
                    notice = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(), m.getObjectName());
                    m.setContent(notice);
                    m.setExpansion(null);
                    refreshConversation(store(), m.getConversationType(), m.getTargetId(), false);
                    break;
                }
            }
        }
        if (notice != null) notifyChanged();
        if (callback == null) return;
        if (notice != null) callback.onSuccess(notice);
        else callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
    }

    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, OperationCallback callback) {
        ErrorCode error = ErrorCode.MESSAGE_NOT_FOUND;
        synchronized (this) {
            for (Message m : store().messages) {
                if (messageUId == null || !messageUId.equals(m.getUId())) continue;
                if (!m.getCanIncludeExpansion()) {
                    error = ErrorCode.MESSAGE_EXPANSION_NOT_ALLOWED;
                } else {
                    Map<String, String> merged = m.getExpansion() == null ? new HashMap<>() : m.getExpansion();
                    if (expansion != null) merged.putAll(expansion);
                    m.setExpansion(merged);
                    error = null;
                }
                break;
            }
        }
        if (error == null) notifyChanged();
        if (callback == null) return;
        if (error == null) callback.onSuccess();
        else callback.onError(error);
    }

    // ------------------------------------------------------------------ deleting

    private boolean removeWhere(java.util.function.Predicate<Message> which) {
        boolean removed = false;
        synchronized (this) {
            Store store = store();
            Set<String> touched = new HashSet<>();
            for (Iterator<Message> it = store.messages.iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (which.test(m)) {
                    it.remove();
                    removed = true;
                    touched.add(m.getConversationType() + "\n" + m.getTargetId());
                }
            }
            for (String t : touched) {
                String[] parts = t.split("\n", 2);
                refreshConversation(store, Conversation.ConversationType.valueOf(parts[0]), parts[1], false);
            }
        }
        if (removed) notifyChanged();
        return removed;
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        Set<Integer> ids = new HashSet<>();
        if (messageIds != null) for (int id : messageIds) ids.add(id);
        boolean removed = removeWhere(m -> ids.contains(m.getMessageId()));
        if (callback != null) callback.onSuccess(removed);
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, OperationCallback callback) {
        if (type == null || targetId == null || messages == null || messages.length == 0) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        Set<String> uIds = new HashSet<>();
        for (Message m : messages) if (m != null && m.getUId() != null) uIds.add(m.getUId());
        removeWhere(m -> inConversation(m, type, targetId) && uIds.contains(m.getUId()));
        if (callback != null) callback.onSuccess();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = targetId != null && removeWhere(m -> inConversation(m, type, targetId));
        if (callback != null) callback.onSuccess(removed);
    }

    /** Deletes the conversation's messages sent at or before recordTime (all of them for 0). */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        if (targetId == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        removeWhere(m -> inConversation(m, type, targetId) && (recordTime <= 0 || m.getSentTime() <= recordTime));
        if (callback != null) callback.onSuccess();
    }

    /** Takes the conversation off the list; its messages stay, and a new one brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = targetId != null && store().conversations.remove(key(type, targetId)) != null;
        }
        if (removed) notifyChanged();
        if (callback != null) callback.onSuccess(removed);
    }

    /** Marks the conversation's messages read; in a private conversation the sender's stored copies of them turn READ. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean cleared = false;
        synchronized (this) {
            Store store = store();
            Set<String> read = new HashSet<>();
            for (Message m : store.messages) {
                if (targetId != null && inConversation(m, type, targetId) && !m.getReceivedStatus().isRead()) {
                    m.getReceivedStatus().setRead();
                    read.add(m.getUId());
                    cleared = true;
                }
            }
            Store sender = type == Conversation.ConversationType.PRIVATE && targetId != null ? stores.get(targetId) : null;
            if (sender != null) {
                for (Message m : sender.messages) {
                    if (m.getMessageDirection() == Message.MessageDirection.SEND && read.contains(m.getUId())) m.setSentStatus(Message.SentStatus.READ);
                }
            }
            if (targetId != null) refreshConversation(store, type, targetId, false);
        }
        if (cleared) notifyChanged();
        if (callback != null) callback.onSuccess(true);
    }

    // ------------------------------------------------------------------ reading

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> matching = new ArrayList<>();
        synchronized (this) {
            for (Message m : store().messages) {
                if (targetId != null && inConversation(m, type, targetId) && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    matching.add(m.copy());
                }
            }
        }
        callback.onSuccess(newestFirst(matching, count));
    }

    /** The stored message with this unique id, or null. */
    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (Message m : store().messages) {
                if (uid != null && uid.equals(m.getUId())) {
                    found = m.copy();
                }
            }
        }
        callback.onSuccess(found);
    }

    /** No server keeps history here: the remote history is the local one, before dateTime (0: latest). */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime, int count,
                                         ResultCallback<List<Message>> callback) {
        List<Message> matching = new ArrayList<>();
        synchronized (this) {
            for (Message m : store().messages) {
                if (targetId != null && inConversation(m, type, targetId) && (dateTime <= 0 || m.getSentTime() < dateTime)) {
                    matching.add(m.copy());
                }
            }
        }
        callback.onSuccess(newestFirst(matching, count));
    }

    /** The conversations of the given types (all types when none are given), newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? Collections.emptyList() : Arrays.asList(types);
        List<Conversation> out = new ArrayList<>();
        synchronized (this) {
            for (Conversation c : store().conversations.values()) {
                if (wanted.isEmpty() || wanted.contains(c.getConversationType())) out.add(c.copy());
            }
        }
        Collections.sort(out, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(out);
    }

    private static boolean matches(Message m, String keyword) {
        if (m.getContent() == null) return false;
        String needle = keyword.toLowerCase(Locale.ROOT);
        for (String word : m.getContent().getSearchableWord()) {
            if (word != null && word.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        if (keyword == null || keyword.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        List<Conversation.ConversationType> wantedTypes = types == null ? Collections.emptyList() : Arrays.asList(types);
        List<String> wantedNames = objectNames == null ? Collections.emptyList() : Arrays.asList(objectNames);
        List<SearchConversationResult> out = new ArrayList<>();
        synchronized (this) {
            Store store = store();
            for (Conversation c : store.conversations.values()) {
                if (!wantedTypes.isEmpty() && !wantedTypes.contains(c.getConversationType())) continue;
                for (Message m : store.messages) {
                    if (inConversation(m, c.getConversationType(), c.getTargetId())
                            && (wantedNames.isEmpty() || wantedNames.contains(m.getObjectName())) && matches(m, keyword)) {
                        out.add(new SearchConversationResult(c.copy()));
                        break;
                    }
                }
            }
        }
        callback.onSuccess(out);
    }

    /** Messages of one conversation whose text contains the keyword, sent before beginTime (0: latest), newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        if (keyword == null || keyword.isEmpty() || targetId == null) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        List<Message> matching = new ArrayList<>();
        synchronized (this) {
            for (Message m : store().messages) {
                if (inConversation(m, type, targetId) && (beginTime <= 0 || m.getSentTime() < beginTime) && matches(m, keyword)) {
                    matching.add(m.copy());
                }
            }
        }
        callback.onSuccess(newestFirst(matching, count));
    }

    // ------------------------------------------------------------------ blacklist

    public void addToBlacklist(String userId, OperationCallback callback) {
        updateBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        updateBlacklist(userId, false, callback);
    }

    private void updateBlacklist(String userId, boolean add, OperationCallback callback) {
        if (userId == null || userId.isEmpty()) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            if (add) store().blacklist.add(userId);
            else store().blacklist.remove(userId);
        }
        if (callback != null) callback.onSuccess();
    }

    /** Messages from a blacklisted user are stored but not delivered to the receive listener. */
    public synchronized boolean isBlacklisted(String userId) {
        return userId != null && store().blacklist.contains(userId);
    }
}
