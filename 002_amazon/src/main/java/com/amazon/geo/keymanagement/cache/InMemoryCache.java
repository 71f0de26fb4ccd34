package com.amazon.geo.keymanagement.cache;

import com.amazon.geo.keymanagement.util.ArgsValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache for recently added fresh entries. Maintains insertion order: newest elements at
 * the end of the Map. size is bounded by the variable mSize and older entries are discarded once
 * the size limit is reached
 */
public final class InMemoryCache extends LinkedHashMap<String, Map<String, List<KeySetCacheEntry>>> {
    /**
     * Serialization id, kept because LinkedHashMap is Serializable and this subclass inherits
     * that.
     */
    private static final long serialVersionUID = -8920319224870504974L;
    private final int mSize;

    public InMemoryCache(final int size) {
        // Capacity size + 1 with load factor 1.0 means the table never rehashes: removeEldestEntry
        // trims back to size right after the entry that would make it size + 1.
        super(size + 1, 1.0f);
        this.mSize = size;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<String, Map<String, List<KeySetCacheEntry>>> eldest) {
        // Runs after every insert, so the map holds at most mSize packages; eviction is by
        // insertion order, not access order, since the access-order constructor flag is not set.
        return this.size() > mSize;
    }

    /**
     * Override method from our superclass by copying the value of keySets and adding all
     * cache-entries from the old associated value for packageName for any keysets not in the
     * new, given keySets. Keysets present in the new keySets replace the old ones.
     *
     * If keySets is empty, return an empty Map.
     *
     * @param packageName The package name that we key on.
     * @param keySets     The map of keysets that we want to add.
     * @return            The associated old keySets, or an empty HashMap.
     */
    @Override
    public Map<String, List<KeySetCacheEntry>> put(final String packageName,
                                                   final Map<String, List<KeySetCacheEntry>> keySets) {
        // Both checks run before the empty-map shortcut, so a null or empty package name fails
        // even when nothing would be stored.
        ArgsValidator.checkStringNotNullOrEmpty(packageName);
        ArgsValidator.checkNotNull(keySets);

        final Map<String, List<KeySetCacheEntry>> newKeySets = new HashMap<String, List<KeySetCacheEntry>>();

        if (keySets.isEmpty()) {
            // An empty keySets is never stored and leaves any existing entry for the package
            // untouched.
            return newKeySets;
        }

        // Get the old key-set cache entries for this package
        final Map<String, List<KeySetCacheEntry>> oldKeySets = get(packageName);
        if (oldKeySets == null || oldKeySets.isEmpty()) {
            // The caller's map is stored as is, not copied, so later changes to it show through
            // the cache.
            return super.put(packageName, keySets);
        }

        newKeySets.putAll(keySets); // Shallow copy of the given keySets

        // For the oldKeySets key names that aren't in newKeySets, add the old cache entries
        for (final String keySetName : oldKeySets.keySet()) {
            final List<KeySetCacheEntry> entryList = keySets.get(keySetName);
            if (entryList == null) {
                // Merge rule: a keyset name present in both maps takes the new list, a name only
                // in the old map keeps its old list. Example: old {A, B} and new {B, C} store {A
                // (old), B (new), C (new)}.
                newKeySets.put(keySetName, oldKeySets.get(keySetName));
            }
        }

        // Returns the previous map for the package, not the merged one.
        return super.put(packageName, newKeySets);
    }
}
