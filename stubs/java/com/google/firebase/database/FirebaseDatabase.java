// Stand-in for Firebase Realtime Database (FirebaseDatabase), which this build cannot have;
// it keeps the database as a tree of nodes in memory.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The in-memory database. A node is either a leaf value (String, Long, Double, Boolean...)
 * or a TreeMap of child nodes, so children come out in key order. A node without
 * children does not exist.
 */
public class FirebaseDatabase {

    /** The shared instance; tests reset it by setting this field to null. */
    private static FirebaseDatabase instance;

    /** The root node: null, a leaf value, or a TreeMap of child nodes. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The location at a "/"-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, splitPath(path));
    }

    /** The root location. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Writes {@code value} at {@code path} (null removes) and tells listeners whose value changed. */
    synchronized void write(List<String> path, Object value) {
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            before.add(copyNode(nodeAt(registration.path)));
        }
        root = put(root, path, 0, normalize(value));
        for (int i = 0; i < registrations.size(); i++) {
            Registration registration = registrations.get(i);
            Object after = nodeAt(registration.path);
            if (!Objects.equals(before.get(i), after)) {
                deliver(registration, copyNode(after));
            }
        }
    }

    /** Registers {@code listener} at {@code path} and posts the current value to it. */
    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(new ArrayList<>(path), listener);
        registrations.add(registration);
        deliver(registration, copyNode(nodeAt(registration.path)));
    }

    /** Unregisters {@code listener} at {@code path}; deliveries already posted to it are dropped. */
    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.removed = true;
                registrations.remove(i);
            }
        }
    }

    private static void deliver(Registration registration, Object nodeCopy) {
        List<String> path = registration.path;
        DataSnapshot snapshot =
                new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), nodeCopy);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!registration.removed) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private Object nodeAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /**
     * Puts {@code value} (already normalized; null means remove) at {@code path} below
     * {@code node} and returns the node that should replace {@code node}; a node left
     * without children becomes null, i.e. is removed.
     */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> children;
        if (node instanceof TreeMap) {
            children = (TreeMap<String, Object>) node;
        } else if (node != null && value == null) {
            return node; // removing below a leaf: nothing there to remove
        } else {
            children = new TreeMap<>(); // a leaf in the way is replaced
        }
        String key = path.get(depth);
        Object child = put(children.get(key), path, depth + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    /** Copies a written value into node form: Maps become TreeMaps, empty ones become null. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    /** A deep copy of a node: nested TreeMaps copied, leaves as they are. */
    static Object copyNode(Object node) {
        if (node instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), copyNode(entry.getValue()));
            }
            return copy;
        }
        return node;
    }

    /** Splits a "/"-separated path into its non-empty segments. */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        volatile boolean removed;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
