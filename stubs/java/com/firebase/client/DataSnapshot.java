// Stand-in for DataSnapshot of the legacy Firebase realtime database client (com.firebase.client).
// It is not that library: written from this app's calls only. It holds the value at one place of
// the in-memory database (see Firebase) as it was when the snapshot was taken; values are turned
// into the asked class with Jackson.
package com.firebase.client;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    /** Keys that are whole numbers come first, by their value; then the others, as text. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean aNumber = a.matches("0|[1-9][0-9]{0,17}");
            boolean bNumber = b.matches("0|[1-9][0-9]{0,17}");
            if (aNumber && bNumber) return Long.compare(Long.parseLong(a), Long.parseLong(b));
            if (aNumber != bNumber) return aNumber ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private final String mKey;
    private final JsonNode mNode;

    DataSnapshot(String key, JsonNode node) {
        mKey = key;
        mNode = node;
    }

    /** A String, Boolean, number or Map (of the same), or null where nothing is stored. */
    public Object getValue() {
        return getValue(Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return mNode == null ? null : Firebase.MAPPER.convertValue(mNode, valueType);
    }

    public boolean exists() {
        return mNode != null;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : sortedKeys(mNode)) {
            children.add(new DataSnapshot(key, mNode.get(key)));
        }
        return children;
    }

    static List<String> sortedKeys(JsonNode node) {
        List<String> keys = new ArrayList<>();
        if (node != null) {
            Iterator<String> names = node.fieldNames();
            while (names.hasNext()) {
                keys.add(names.next());
            }
        }
        Collections.sort(keys, KEY_ORDER);
        return keys;
    }
}
