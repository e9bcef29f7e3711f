/*
 * Stand-in for the UMeng push SDK's TagManager (not served by any registry).
 * Keeps the device's tags in memory and writes them to the log (tag "PushAgent").
 */
package com.umeng.message.tag;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    private final Set<String> tags = new LinkedHashSet<String>();

    public Result reset() throws Exception {
        tags.clear();
        return new Result("ok", 0);
    }

    public Result add(String... newTags) throws Exception {
        for (String tag : newTags) {
            tags.add(tag);
        }
        Log.i("PushAgent", "tags: " + tags);
        return new Result("ok", tags.size());
    }

    public static class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", remain=" + remain + "}";
        }
    }
}
