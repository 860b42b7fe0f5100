// Stand-in for Umeng push's com.umeng.message.tag.TagManager: the device's tags, kept on this device.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    public static final int MAX_TAGS = 1024;

    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    public static class Result {
        public final String jsonString;
        public final int remain;

        Result(String jsonString, int remain) {
            this.jsonString = jsonString;
            this.remain = remain;
        }
    }

    public synchronized void addTags(TCallBack callBack, String... newTags) {
        boolean fits = tags.size() + newTags.length <= MAX_TAGS;
        if (fits) {
            tags.addAll(Arrays.asList(newTags));
        }
        // The callback runs synchronously on the caller's thread; Umeng delivers tag results
        // asynchronously, from its server.
        callBack.onMessage(fits, result(fits));
    }

    public synchronized void deleteTags(TCallBack callBack, String... oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
        callBack.onMessage(true, result(true));
    }

    public synchronized void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(tags));
    }

    private Result result(boolean ok) {
        return new Result("{\"success\":\"" + (ok ? "ok" : "fail") + "\",\"remain\":" + (MAX_TAGS - tags.size()) + "}",
                MAX_TAGS - tags.size());
    }
}
