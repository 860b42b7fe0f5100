// Stand-in for Umeng push's com.umeng.message.PushAgent (a push service: it needs Umeng's server, which can't be reached here).
// It works on this device alone: register() gives the device a token of its own, kept in its preferences; tags and
// aliases are kept here; enable/disable switch delivery; received messages come in through the message handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import com.umeng.message.tag.TagManager;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private Class<? extends UmengMessageService> pushIntentServiceClass;
    private int displayNotificationNumber;
    private boolean notificationOnForeground = true;
    private boolean enabled = true;
    private int[] noDisturbMode;

    private PushAgent(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public interface AliasCallback {
        void onMessage(boolean isSuccess, String message);
    }

    public void register(IUmengRegisterCallback callback) {
        if (context == null) {
            callback.onFailure("-1", "no context");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /**
     * Empty in this stub, while Umeng's onAppStart reports the app's launch for its push
     * statistics; nothing is recorded or sent here.
     */
    public void onAppStart() {
    }

    /**
     * The callback runs at once on the caller's thread and always as success; Umeng answers enable
     * and disable asynchronously, after contacting its server.
     */
    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * This always reports success and keeps aliases only in this in-memory map, so they are gone
     * with the process; Umeng binds aliases on its server and reports the result asynchronously.
     */
    public synchronized void addAlias(String alias, String type, AliasCallback callback) {
        aliases.computeIfAbsent(type, key -> new LinkedHashSet<>()).add(alias);
        callback.onMessage(true, "alias added");
    }

    public synchronized void setAlias(String alias, String type, AliasCallback callback) {
        Set<String> set = new LinkedHashSet<>();
        set.add(alias);
        aliases.put(type, set);
        callback.onMessage(true, "alias set");
    }

    public synchronized void deleteAlias(String alias, String type, AliasCallback callback) {
        Set<String> set = aliases.get(type);
        boolean removed = set != null && set.remove(alias);
        callback.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }

    public synchronized Set<String> getAliases(String type) {
        Set<String> set = aliases.get(type);
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return pushIntentServiceClass;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public boolean getNotificationOnForeground() {
        return notificationOnForeground;
    }

    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbMode = new int[] {startHour, startMinute, endHour, endMinute};
    }

    public int[] getNoDisturbMode() {
        return noDisturbMode;
    }
}
