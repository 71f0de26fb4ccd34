/*
 * Moves a dynamic object's data between notifications and a protobuf handler: an incoming
 * notification's blob stream is handed to the handler's setData, and an outgoing notification's
 * blob is filled by serializing the MessageLite that the handler's getData returns.
 */
package com.amazon.geo.client.dynobj;

import com.amazon.geo.client.messaging.notificationcenter.ImmutableNotification;
import com.amazon.geo.client.messaging.notificationcenter.MutableNotification;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Specializes PSL DynamicObjectProtocol to handle protobufs.
 */
class DynamicObjectProtocolProtobuf extends DynamicObjectProtocol<DynamicObjectHandlers.HandlerProtobuf> {

  DynamicObjectProtocolProtobuf(DynamicObjectContext context, DynamicObjectHandlers.HandlerProtobuf handler) {
    super(context, handler);
  }

  @Override
  void readGetDataNotification(DynamicObject object, ImmutableNotification updatedNotification)
      throws IOException {
    final InputStream inputStream =
        updatedNotification.getBlobInputStream();
    // The raw blob stream goes to the handler unparsed; this method neither reads nor closes it.
    mHandler.setData(object, inputStream);
  }

  @Override
  void writeSetDataNotification(DynamicObject object, MutableNotification outNotification)
      throws IOException {
    final MessageLite data = mHandler.getData(object);
    // A null message aborts with IOException before the output stream is even requested, so
    // nothing is written to the notification.
    if (data == null) {
      throw new IOException("no data returned from handler!");
    }
    final OutputStream outputStream = outNotification.getBlobOutputStream();
    data.writeTo(outputStream);
  }

}
