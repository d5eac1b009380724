/* Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): only the members this app calls. Everything stays in memory. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IM kit without a server. connect() succeeds at once with the user id found in the token
 * (the part after its last '-', e.g. "tok-12" -> "12"; an empty token is refused). Opening a
 * chat records the conversation (newest first) and starts the conversation screen through
 * rong://<package>/conversation/<type>?targetId=..&title=.. ; the list fragment shows the
 * recorded conversations, named by the user/group info providers when they know them.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private final List<Conversation> conversations = new ArrayList<>();
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private String currentUserId;

    public static void init(Context context) {
        RongIM.context = context.getApplicationContext();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
        } else {
            INSTANCE.currentUserId = token.substring(token.lastIndexOf('-') + 1);
            callback.onSuccess(INSTANCE.currentUserId);
        }
        return RongIMClient.getInstance();
    }

    public void logout() {
        currentUserId = null;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
        unreadCountListener = listener;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /** Records the conversation and opens the conversation screen. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == type && TextUtils.equals(c.getTargetId(), targetId)) {
                conversations.remove(i);
            }
        }
        conversations.add(0, Conversation.obtain(type, targetId, title));
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The recorded conversations, newest first, titled by the providers when they know the target
     * (else by the title given when it was opened, else by the target id). */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations) {
            String title = null;
            if (c.getConversationType() == Conversation.ConversationType.PRIVATE && userInfoProvider != null) {
                UserInfo info = userInfoProvider.getUserInfo(c.getTargetId());
                title = info == null ? null : info.getName();
            } else if (c.getConversationType() == Conversation.ConversationType.GROUP && groupInfoProvider != null) {
                Group group = groupInfoProvider.getGroupInfo(c.getTargetId());
                title = group == null ? null : group.getName();
            }
            if (TextUtils.isEmpty(title)) {
                title = TextUtils.isEmpty(c.getConversationTitle()) ? c.getTargetId() : c.getConversationTitle();
            }
            list.add(Conversation.obtain(c.getConversationType(), c.getTargetId(), title));
        }
        return list;
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
