package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.NativeVectorInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;

/**
 * Stands in for the native incoming notification: it answers with the type, dictionary and blob
 * of the notice it was made for; the blob is read through the project's NativeVectorInputStream.
 */
@Implements(ImmutableNotification.class)
public class ShadowImmutableNotification {
    private Notice mNotice;

    /** Makes the incoming notification for a notice, as the engine does before calling observers. */
    static ImmutableNotification create(Notice notice) {
        final ImmutableNotification notification = ReflectionHelpers.callConstructor(ImmutableNotification.class,
                ClassParameter.from(long.class, Peers.next()));
        Shadow.<ShadowImmutableNotification>extract(notification).mNotice = notice;
        return notification;
    }

    @Implementation
    protected String getNotificationType() {
        return mNotice.mType;
    }

    @Implementation
    protected String getDictionaryValue(String key) {
        return mNotice.mDictionary.get(key);
    }

    @Implementation
    protected InputStream createBlobInputStream() {
        final NativeVectorInputStream stream = ReflectionHelpers.callConstructor(NativeVectorInputStream.class,
                ClassParameter.from(long.class, Peers.next()));
        Shadow.<ShadowNativeVectorInputStream>extract(stream).mBytes = mNotice.mBlob;
        return stream;
    }
}
