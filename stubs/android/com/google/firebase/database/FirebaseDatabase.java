/*
 * Stand-in for Firebase Realtime Database (not served): a small in-memory JSON tree with only the
 * members that this app and the FirebaseUI stand-in call. Listeners are called later on the main
 * looper, never inside the call that registers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private long lastPushTime;
    private final List<String> childListenerPaths = new ArrayList<>();
    private final List<ChildEventListener> childListeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Only the path of the URL counts: the host is the one database in this process. */
    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference(this, URI.create(url).getPath().replaceAll("^/+|/+$", ""));
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/+");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    synchronized String nextPushKey() {
        // Time-ordered and unique: never the same millisecond twice.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%015d", lastPushTime);
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        // Only writes that create a child announce it; changing or removing an existing child
        // calls no listener in this stub, where Firebase would report the change or removal.
        String[] segments = segments(path);
        // For each child listener, the child that this write may add: one that is not there yet.
        List<String> newChildren = new ArrayList<>();
        for (String listenerPath : childListenerPaths) {
            String childPath = addedChild(listenerPath, path);
            newChildren.add(childPath != null && get(childPath) == null ? childPath : null);
        }
        Object stored = toTree(value);
        if (segments.length == 0) {
            root = stored;
        } else {
            if (!(root instanceof Map)) {
                root = new TreeMap<String, Object>();
            }
            Map<String, Object> node = (Map<String, Object>) root;
            for (int i = 0; i < segments.length - 1; i++) {
                if (!(node.get(segments[i]) instanceof Map)) {
                    node.put(segments[i], new TreeMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(segments[i]);
            }
            if (stored == null) {
                node.remove(segments[segments.length - 1]);
            } else {
                node.put(segments[segments.length - 1], stored);
            }
        }
        for (int i = 0; i < childListenerPaths.size(); i++) {
            String childPath = newChildren.get(i);
            if (childPath != null && get(childPath) != null) {
                announceChild(childListeners.get(i), childPath);
            }
        }
    }

    synchronized void addChildListener(String path, ChildEventListener listener) {
        childListenerPaths.add(path);
        childListeners.add(listener);
        Object node = get(path);
        if (node instanceof Map) {
            for (Object key : ((Map<?, ?>) node).keySet()) {
                announceChild(listener, path + "/" + key);
            }
        }
    }

    synchronized void removeChildListener(ChildEventListener listener) {
        int index = childListeners.indexOf(listener);
        if (index >= 0) {
            childListenerPaths.remove(index);
            childListeners.remove(index);
        }
    }

    /** The child of listenerPath that a write at path lies in, or null when it lies elsewhere. */
    private static String addedChild(String listenerPath, String path) {
        String prefix = listenerPath.isEmpty() ? "" : listenerPath + "/";
        if (!path.startsWith(prefix) || path.length() == prefix.length()) {
            return null;
        }
        return prefix + segments(path.substring(prefix.length()))[0];
    }

    private void announceChild(final ChildEventListener listener, String childPath) {
        final DataSnapshot snapshot = snapshot(childPath);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onChildAdded(snapshot, null);
            }
        });
    }

    DataSnapshot snapshot(String path) {
        String[] segments = segments(path);
        return new DataSnapshot(segments.length == 0 ? null : segments[segments.length - 1], get(path));
    }

    /** Maps, strings, numbers and booleans are stored as they are; a bean as its properties. */
    @SuppressWarnings("unchecked")
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            return value instanceof Double || value instanceof Float ? (Object) number.doubleValue() : (Object) number.longValue();
        }
        Map<String, Object> map = value instanceof Map ? (Map<String, Object>) value : MAPPER.convertValue(value, Map.class);
        TreeMap<String, Object> tree = new TreeMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object child = toTree(entry.getValue());
            if (child != null) {
                tree.put(entry.getKey(), child);
            }
        }
        return tree.isEmpty() ? null : tree;
    }
}
