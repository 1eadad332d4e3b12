// Stand-in for Firebase Realtime Database (DataSnapshot), which this build cannot have;
// the stand-in keeps the whole database in memory.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An unchanging copy of the value at one database location, taken at one moment. */
public class DataSnapshot {

    private final String key;
    /** A private copy of the node: null, a leaf value, or a TreeMap of child nodes. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last segment of this location's path, or null at the root. */
    public String getKey() {
        return key;
    }

    /**
     * A fresh Map (nested Maps for nested nodes) when the location has children,
     * the stored value for a leaf, or null when nothing is there.
     */
    public Object getValue() {
        return FirebaseDatabase.copyNode(node);
    }

    /** The children in key order; empty for a leaf or an absent location. */
    public Iterable<DataSnapshot> getChildren() {
        if (!(node instanceof Map)) {
            return Collections.emptyList();
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }
}
