/*
 * Reads copy straight from the byte array ShadowImmutableNotification assigns.
 */
package standin.engine;

import com.amazon.geo.client.messaging.notificationcenter.NativeVectorInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native byte vector behind a notification's blob stream.
 */
@Implements(NativeVectorInputStream.class)
public class ShadowNativeVectorInputStream {
    byte[] mBytes;

    @Implementation
    protected void readBytes(int offset, int length, byte[] buffer, int bufferOffset) {
        System.arraycopy(mBytes, offset, buffer, bufferOffset, length);
    }

    @Implementation
    protected int getNumBytesAvailable(int offset) {
        return mBytes.length - offset;
    }
}
