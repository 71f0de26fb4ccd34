package standin.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for one native notification as it travels through the post office: its type,
 * dictionary and blob, copied when it is posted.
 */
final class Notice {
    final String mType;
    final Map<String, String> mDictionary;
    final byte[] mBlob;

    Notice(String type, Map<String, String> dictionary, byte[] blob) {
        mType = type;
        mDictionary = new HashMap<>(dictionary);
        mBlob = blob;
    }
}
