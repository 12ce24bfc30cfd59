// Stand-in for Firebase, the reference class of the legacy Firebase realtime database client
// (com.firebase.client). It is not that library: its service cannot be reached from here, so every
// reference leads to one small in-memory database shared by the whole process. The URL is ignored;
// a reference is only its path of child keys. Values are stored as Jackson trees (objects converted
// with Jackson's ObjectMapper, null fields and empty objects left out, as nothing is stored there),
// and listeners are called on the main thread.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Firebase {

    static final ObjectMapper MAPPER = new ObjectMapper();

    /** The whole database, null when empty. A write builds new nodes along its path and changes none in place, so snapshots share it. */
    private static JsonNode sRoot;
    private static final List<Listener> sListeners = new ArrayList<>();
    private static long sLastPushTime;

    private final List<String> mPath;

    public Firebase(String url) {
        this(Collections.<String>emptyList());
    }

    private Firebase(List<String> path) {
        mPath = path;
    }

    /** The in-memory database needs no Context. */
    public static void setAndroidContext(Context context) {
    }

    /** The reference below this one; the path may hold several keys split by '/'. */
    public Firebase child(String pathString) {
        List<String> path = new ArrayList<>(mPath);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) path.add(key);
        }
        return new Firebase(path);
    }

    /** A child with a new unique key; later keys sort after earlier ones. */
    public Firebase push() {
        synchronized (Firebase.class) {
            sLastPushTime = Math.max(System.currentTimeMillis() * 1000, sLastPushTime + 1);
            return child(String.format("-%016x", sLastPushTime));
        }
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    /** Stores a value, a Map or an object here; null removes what is here (at the root: everything). */
    public void setValue(Object value) {
        JsonNode node = clean(MAPPER.valueToTree(value));
        synchronized (Firebase.class) {
            JsonNode oldRoot = sRoot;
            sRoot = put(oldRoot, 0, node);
            for (Listener listener : sListeners) {
                listener.changed(nodeAt(oldRoot, listener.ref.mPath), nodeAt(sRoot, listener.ref.mPath));
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        synchronized (Firebase.class) {
            postValue(listener, nodeAt(sRoot, mPath));
        }
    }

    public void addValueEventListener(ValueEventListener listener) {
        synchronized (Firebase.class) {
            postValue(listener, nodeAt(sRoot, mPath));
            sListeners.add(new Listener(this, listener, null));
        }
    }

    /** onChildAdded for each child here, in key order, then for each child added later. */
    public void addChildEventListener(ChildEventListener listener) {
        synchronized (Firebase.class) {
            postAddedChildren(listener, null, nodeAt(sRoot, mPath));
            sListeners.add(new Listener(this, null, listener));
        }
    }

    /** Stops calling this listener for changes here. */
    public void removeEventListener(ValueEventListener listener) {
        removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        removeListener(listener);
    }

    private void removeListener(Object listener) {
        synchronized (Firebase.class) {
            for (Iterator<Listener> it = sListeners.iterator(); it.hasNext(); ) {
                Listener l = it.next();
                if (l.ref.mPath.equals(mPath) && (l.valueListener == listener || l.childListener == listener)) it.remove();
            }
        }
    }

    private void postValue(final ValueEventListener listener, JsonNode node) {
        final DataSnapshot snapshot = new DataSnapshot(getKey(), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static void postAddedChildren(final ChildEventListener listener, JsonNode before, JsonNode after) {
        String previousKey = null;
        for (String key : DataSnapshot.sortedKeys(after)) {
            if (before == null || !before.has(key)) {
                final DataSnapshot snapshot = new DataSnapshot(key, after.get(key));
                final String previous = previousKey;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(snapshot, previous);
                    }
                });
            }
            previousKey = key;
        }
    }

    /** The tree with value (or nothing, for null) at this reference's path from depth on. */
    private JsonNode put(JsonNode node, int depth, JsonNode value) {
        if (depth == mPath.size()) return value;
        ObjectNode copy = MAPPER.createObjectNode();
        if (node != null && node.isObject()) copy.setAll((ObjectNode) node);
        String key = mPath.get(depth);
        JsonNode child = put(copy.get(key), depth + 1, value);
        if (child == null) copy.remove(key);
        else copy.set(key, child);
        return copy.size() == 0 ? null : copy;
    }

    private static JsonNode nodeAt(JsonNode root, List<String> path) {
        JsonNode node = root;
        for (int i = 0; i < path.size() && node != null; i++) {
            node = node.get(path.get(i));
        }
        return node;
    }

    /** The value without its null fields and empty objects; null when nothing is left. */
    private static JsonNode clean(JsonNode node) {
        if (node == null || node.isNull()) return null;
        if (!node.isObject()) return node;
        ObjectNode copy = MAPPER.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            JsonNode child = clean(field.getValue());
            if (child != null) copy.set(field.getKey(), child);
        }
        return copy.size() == 0 ? null : copy;
    }

    /** A lasting listener and the reference it listens at. */
    private static class Listener {
        final Firebase ref;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Listener(Firebase ref, ValueEventListener valueListener, ChildEventListener childListener) {
            this.ref = ref;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void changed(JsonNode before, JsonNode after) {
            if (valueListener != null && !Objects.equals(before, after)) ref.postValue(valueListener, after);
            if (childListener != null) postAddedChildren(childListener, before, after);
        }
    }
}
