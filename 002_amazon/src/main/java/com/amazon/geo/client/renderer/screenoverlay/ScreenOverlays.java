/*
 * Holds one screen overlay record as an immutable protocol buffer message with ten optional
 * fields: an id, a visibility flag, signed x and y offsets, a resource string, image and content
 * sizes, and an alignment code. It also has a mutable Builder and a read interface that both
 * share. Bytes come in through the parseFrom family, which all go through PARSER into the
 * stream-reading constructor; that loop reads tagged fields, stores each value and sets its bit in
 * bitField0_. Going the other way, a Builder collects values through setters, buildPartial copies
 * them and their presence bits into a new message, and writeTo and getSerializedSize emit only the
 * present fields in field-number order.
 */
package com.amazon.geo.client.renderer.screenoverlay;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder class that cannot be instantiated; it only groups the message type, its read interface
 * and the extension hook.
 */
public final class ScreenOverlays {
    private ScreenOverlays() {
    }

    /**
     * Does nothing, since no type here declares extensions; callers can still pass a registry as
     * part of a uniform setup.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class ScreenOverlay extends GeneratedMessageLite implements
            ScreenOverlayOrBuilder {
        // Use ScreenOverlay.newBuilder() to construct.
        private ScreenOverlay(final GeneratedMessageLite.Builder builder) {
            // Field values are not set here; Builder.buildPartial assigns the values and the
            // presence bits directly after this call.
            super(builder);
        }

        /**
         * Used only for the default instance and leaves every field at its Java zero value, so the
         * static block must call initFields afterwards; without that, visible_ would read false
         * and resource_ would be null.
         */
        private ScreenOverlay(final boolean noInit) {
        }

        /**
         * Shared empty message returned by getDefaultInstance; Builder.mergeFrom compares against
         * it by identity to skip merging.
         */
        private static final ScreenOverlay defaultInstance;

        public static ScreenOverlay getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ScreenOverlay getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            // Built in two steps because the noInit constructor skips field setup; initFields then
            // gives visible_ true and resource_ an empty string, while all presence bits stay
            // clear.
            defaultInstance = new ScreenOverlay(true);
            defaultInstance.initFields();
        }

        private ScreenOverlay(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults go in first, so fields missing from the input keep the values a default
            // instance has; a stream carrying only field 2 leaves offsetX_ at 0 and resource_
            // empty.
            initFields();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is used up, which ends the loop; any other
                    // value combines the field number and the wire type.
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. The other
                        // varint cases follow the same rule, so field 4 gives 32 and field 10
                        // gives 80.
                        case 8:
                            bitField0_ |= 0x00000001;
                            // A uint64 is held in a signed long, so ids above Long.MAX_VALUE come
                            // back from getId as negative numbers.
                            id_ = input.readUInt64();
                            break;
                        case 16:
                            bitField0_ |= 0x00000002;
                            visible_ = input.readBool();
                            break;
                        case 24:
                            bitField0_ |= 0x00000004;
                            // Offsets are ZigZag-encoded sint32, so small negative values stay
                            // short on the wire: -1 is sent as 1 and 1 as 2.
                            offsetX_ = input.readSInt32();
                            break;
                        case 32:
                            bitField0_ |= 0x00000008;
                            offsetY_ = input.readSInt32();
                            break;
                        // Tag 42 is field 5 with wire type 2 (length-delimited): 5 << 3 | 2 = 42.
                        // The raw bytes are stored unconverted, and getResource decodes them only
                        // when it is first called.
                        case 42:
                            bitField0_ |= 0x00000010;
                            resource_ = input.readBytes();
                            break;
                        case 48:
                            bitField0_ |= 0x00000020;
                            // readUInt32 keeps the low 32 bits in a Java int, so a width above
                            // Integer.MAX_VALUE reads back as a negative number.
                            imageWidth_ = input.readUInt32();
                            break;
                        case 56:
                            bitField0_ |= 0x00000040;
                            imageHeight_ = input.readUInt32();
                            break;
                        case 64:
                            bitField0_ |= 0x00000080;
                            contentWidth_ = input.readUInt32();
                            break;
                        case 72:
                            bitField0_ |= 0x00000100;
                            contentHeight_ = input.readUInt32();
                            break;
                        case 80:
                            bitField0_ |= 0x00000200;
                            alignment_ = input.readUInt32();
                            break;
                        default:
                            // Every other tag goes to parseUnknownField, including a known field
                            // number sent with a different wire type, such as tag 10 for field 1.
                            // Parsing stops when that call returns false, which the library does
                            // for an end-group tag.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (final InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a caller such as Builder.mergeFrom can
                // keep the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (final IOException e) {
                // Other I/O failures are wrapped into the protocol exception type, so callers see
                // one exception kind, which also carries the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message handed out with an
                // exception has been through this final step.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser behind every static parseFrom and parseDelimitedFrom overload and behind
         * Builder.mergeFrom. Its parsePartialFrom skips the initialization check that
         * AbstractParser.parseFrom adds on top.
         */
        public static Parser<ScreenOverlay> PARSER = new AbstractParser<ScreenOverlay>() {
            @Override
            public ScreenOverlay parsePartialFrom(final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ScreenOverlay(input, extensionRegistry);
            }
        };

        @Override
        public Parser<ScreenOverlay> getParserForType() {
            return PARSER;
        }

        /**
         * These numbers match the tags used in parsing and writing; each tag is the number shifted
         * left by three plus the wire type.
         */
        public static final int ID_FIELD_NUMBER = 1;

        /**
         * Value of field 1, meaningful together with bit 0x1 of bitField0_.
         */
        private long id_;

        @Override
        public boolean hasId() {
            // Presence comes from the bit, not the value, so an id explicitly set or parsed as 0
            // still reports true.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        @Override
        public long getId() {
            return id_;
        }

        public static final int VISIBLE_FIELD_NUMBER = 2;

        /**
         * Defaults to true through initFields, so when the field is absent getVisible returns true
         * while hasVisible is false.
         */
        private boolean visible_;

        /**
         * Visibility - visible by default
         */
        @Override
        public boolean hasVisible() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        @Override
        public boolean getVisible() {
            return visible_;
        }

        public static final int OFFSET_X_FIELD_NUMBER = 3;

        private int offsetX_;

        /**
         * Signed horizontal offset
         */
        @Override
        public boolean hasOffsetX() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        @Override
        public int getOffsetX() {
            return offsetX_;
        }

        public static final int OFFSET_Y_FIELD_NUMBER = 4;

        private int offsetY_;

        /**
         * Signed vertical offset
         */
        @Override
        public boolean hasOffsetY() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        @Override
        public int getOffsetY() {
            return offsetY_;
        }

        public static final int RESOURCE_FIELD_NUMBER = 5;

        /**
         * Holds either a String or a ByteString: parsing stores bytes and Builder.setResource
         * stores a String. Each getter swaps in the form it produced, so later calls of the same
         * kind skip the conversion.
         */
        private Object resource_;

        /**
         * <code>optional string resource = 5;</code>
         */
        @Override
        public boolean hasResource() {
            // True once the field was parsed or set, even when the string is empty.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        @Override
        public String getResource() {
            // Decodes lazily, and the decoded String replaces the bytes only when they are valid
            // UTF-8. Otherwise each call decodes again and the original bytes stay for
            // getResourceBytes and writeTo, so malformed input is written back exactly as read.
            final Object ref = resource_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    resource_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getResourceBytes() {
            final Object ref = resource_;
            if (ref instanceof String) {
                // Encodes the String once and caches the ByteString, so a message built from a
                // String pays the encoding cost only on its first size or write call.
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                resource_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int IMAGE_WIDTH_FIELD_NUMBER = 6;

        private int imageWidth_;

        @Override
        public boolean hasImageWidth() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        @Override
        public int getImageWidth() {
            return imageWidth_;
        }

        public static final int IMAGE_HEIGHT_FIELD_NUMBER = 7;

        private int imageHeight_;

        @Override
        public boolean hasImageHeight() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        @Override
        public int getImageHeight() {
            return imageHeight_;
        }

        public static final int CONTENT_WIDTH_FIELD_NUMBER = 8;

        private int contentWidth_;

        @Override
        public boolean hasContentWidth() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        @Override
        public int getContentWidth() {
            return contentWidth_;
        }

        public static final int CONTENT_HEIGHT_FIELD_NUMBER = 9;

        private int contentHeight_;

        @Override
        public boolean hasContentHeight() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        @Override
        public int getContentHeight() {
            return contentHeight_;
        }

        public static final int ALIGNMENT_FIELD_NUMBER = 10;

        private int alignment_;

        @Override
        public boolean hasAlignment() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        @Override
        public int getAlignment() {
            return alignment_;
        }

        /**
         * Protocol defaults for every field; visible_ is the only non-zero one. Presence bits are
         * not touched here.
         */
        private void initFields() {
            id_ = 0L;
            visible_ = true;
            offsetX_ = 0;
            offsetY_ = 0;
            resource_ = "";
            imageWidth_ = 0;
            imageHeight_ = 0;
            contentWidth_ = 0;
            contentHeight_ = 0;
            alignment_ = 0;
        }

        /**
         * Cache with three states: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // No field is required, so the check always succeeds; the result is cached on the
            // first call.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before any bytes are written; the returned value itself
            // is not used here.
            getSerializedSize();
            // Only fields whose presence bit is set are written, in ascending field-number order,
            // so unset fields take no bytes at all.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeUInt64(1, id_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeBool(2, visible_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeSInt32(3, offsetX_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeSInt32(4, offsetY_);
            }
            // Uses getResourceBytes rather than the String so that bytes read from input,
            // including invalid UTF-8, are written back unchanged.
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                output.writeBytes(5, getResourceBytes());
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                output.writeUInt32(6, imageWidth_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                output.writeUInt32(7, imageHeight_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                output.writeUInt32(8, contentWidth_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                output.writeUInt32(9, contentHeight_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                output.writeUInt32(10, alignment_);
            }
        }

        /**
         * Cached result of getSerializedSize, with -1 meaning not computed. The cache stays
         * correct because nothing here changes a built message's values; the resource getters only
         * swap the representation of the same text.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Example: id 300 plus visible false costs 1 tag byte + 2 varint bytes for the id and
            // 1 + 1 for the bool, giving 5. A resource of "ab" would add 1 tag byte + 1 length
            // byte + 2 data bytes = 4 more.
            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeUInt64Size(1, id_);
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBoolSize(2, visible_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeSInt32Size(3, offsetX_);
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeSInt32Size(4, offsetY_);
            }
            if ((bitField0_ & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeBytesSize(5, getResourceBytes());
            }
            if ((bitField0_ & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeUInt32Size(6, imageWidth_);
            }
            if ((bitField0_ & 0x00000040) == 0x00000040) {
                size += CodedOutputStream.computeUInt32Size(7, imageHeight_);
            }
            if ((bitField0_ & 0x00000080) == 0x00000080) {
                size += CodedOutputStream.computeUInt32Size(8, contentWidth_);
            }
            if ((bitField0_ & 0x00000100) == 0x00000100) {
                size += CodedOutputStream.computeUInt32Size(9, contentHeight_);
            }
            if ((bitField0_ & 0x00000200) == 0x00000200) {
                size += CodedOutputStream.computeUInt32Size(10, alignment_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Delegates to the library's replacement object, so Java serialization stores the message
         * in its serialized byte form.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload parses the whole input and then checks initialization, which
         * cannot fail for this type because isInitialized always returns true. Malformed input
         * throws InvalidProtocolBufferException.
         */
        public static ScreenOverlay parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScreenOverlay parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScreenOverlay parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScreenOverlay parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message, so any bytes after this message are parsed
         * as more fields of it.
         */
        public static ScreenOverlay parseFrom(final InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ScreenOverlay parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and parses exactly that many bytes, so several
         * messages can be read one after another from one stream. Returns null if the stream is
         * already at its end.
         */
        public static ScreenOverlay parseDelimitedFrom(final InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ScreenOverlay parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ScreenOverlay parseFrom(final CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ScreenOverlay parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Each call returns a fresh builder with default values and no presence bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts a builder preloaded with the fields that are present in prototype; absent fields
         * keep the builder defaults.
         */
        public static Builder newBuilder(final ScreenOverlay prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart with its own bitField0_ and its own field copies. It shares only the
         * immutable resource object with the messages it builds.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ScreenOverlay, Builder>
                implements ScreenOverlayOrBuilder {
            private Builder() {
                // The called method is empty because this message has no nested message fields
                // that need builders.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // Resets every value to its default and clears its presence bit; note that
                // visible_ returns to true, not false.
                super.clear();
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                visible_ = true;
                bitField0_ = (bitField0_ & ~0x00000002);
                offsetX_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                offsetY_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                resource_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                imageWidth_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                imageHeight_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                contentWidth_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                contentHeight_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                alignment_ = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            @Override
            public Builder clone() {
                // Copies through a built message; only fields with presence bits survive, because
                // mergeFrom copies just those.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public ScreenOverlay getDefaultInstanceForType() {
                return ScreenOverlay.getDefaultInstance();
            }

            @Override
            public ScreenOverlay build() {
                // Adds only the initialization check to buildPartial, and that check never fails
                // here because ScreenOverlay.isInitialized always returns true.
                final ScreenOverlay result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ScreenOverlay buildPartial() {
                final ScreenOverlay result = new ScreenOverlay(this);
                // Values are copied whether set or not, while presence bits are copied one by one.
                // The clear methods reset values together with bits, so an unset field always
                // carries its default.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x00000001) == 0x00000001) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if ((from_bitField0_ & 0x00000002) == 0x00000002) {
                    to_bitField0_ |= 0x00000002;
                }
                result.visible_ = visible_;
                if ((from_bitField0_ & 0x00000004) == 0x00000004) {
                    to_bitField0_ |= 0x00000004;
                }
                result.offsetX_ = offsetX_;
                if ((from_bitField0_ & 0x00000008) == 0x00000008) {
                    to_bitField0_ |= 0x00000008;
                }
                result.offsetY_ = offsetY_;
                if ((from_bitField0_ & 0x00000010) == 0x00000010) {
                    to_bitField0_ |= 0x00000010;
                }
                // The String or ByteString object is shared, not copied; both types are immutable.
                result.resource_ = resource_;
                if ((from_bitField0_ & 0x00000020) == 0x00000020) {
                    to_bitField0_ |= 0x00000020;
                }
                result.imageWidth_ = imageWidth_;
                if ((from_bitField0_ & 0x00000040) == 0x00000040) {
                    to_bitField0_ |= 0x00000040;
                }
                result.imageHeight_ = imageHeight_;
                if ((from_bitField0_ & 0x00000080) == 0x00000080) {
                    to_bitField0_ |= 0x00000080;
                }
                result.contentWidth_ = contentWidth_;
                if ((from_bitField0_ & 0x00000100) == 0x00000100) {
                    to_bitField0_ |= 0x00000100;
                }
                result.contentHeight_ = contentHeight_;
                if ((from_bitField0_ & 0x00000200) == 0x00000200) {
                    to_bitField0_ |= 0x00000200;
                }
                result.alignment_ = alignment_;
                // The message gets its own copy of the bits, so later changes to the builder do
                // not reach it.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(final ScreenOverlay other) {
                // Identity check that skips work for the shared empty message; any other message
                // with no fields set falls through the checks below with the same result.
                if (other == ScreenOverlay.getDefaultInstance()) {
                    return this;
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasVisible()) {
                    setVisible(other.getVisible());
                }
                if (other.hasOffsetX()) {
                    setOffsetX(other.getOffsetX());
                }
                if (other.hasOffsetY()) {
                    setOffsetY(other.getOffsetY());
                }
                // Copies the raw stored object instead of calling getResource, so bytes that are
                // not valid UTF-8 carry over unchanged and no decoding happens.
                if (other.hasResource()) {
                    bitField0_ |= 0x00000010;
                    resource_ = other.resource_;
                }
                if (other.hasImageWidth()) {
                    setImageWidth(other.getImageWidth());
                }
                if (other.hasImageHeight()) {
                    setImageHeight(other.getImageHeight());
                }
                if (other.hasContentWidth()) {
                    setContentWidth(other.getContentWidth());
                }
                if (other.hasContentHeight()) {
                    setContentHeight(other.getContentHeight());
                }
                if (other.hasAlignment()) {
                    setAlignment(other.getAlignment());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Always true because no field is required.
                return true;
            }

            @Override
            public Builder mergeFrom(final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry) throws IOException {
                ScreenOverlay parsedMessage = null;
                try {
                    // Parses a separate message from the stream and merges its present fields
                    // here. Fields already set in this builder but missing from the stream are
                    // kept, and fields in the stream overwrite them.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (final InvalidProtocolBufferException e) {
                    // On a parse error, the finally block still merges the partly read message
                    // taken from the exception before the exception is rethrown, so the builder
                    // keeps every field read before the failure.
                    parsedMessage = (ScreenOverlay) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * One presence bit per field, using the same masks as the message, from 0x1 for id up
             * to 0x200 for alignment.
             */
            private int bitField0_;

            private long id_;

            @Override
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            @Override
            public long getId() {
                return id_;
            }

            public Builder setId(final long value) {
                // Setters set the presence bit even when the value equals the default, so setId(0)
                // makes hasId true and the field gets written.
                bitField0_ |= 0x00000001;
                id_ = value;
                return this;
            }

            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                id_ = 0L;
                return this;
            }

            private boolean visible_ = true;

            /**
             * Visibility - visible by default
             */
            @Override
            public boolean hasVisible() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            @Override
            public boolean getVisible() {
                return visible_;
            }

            public Builder setVisible(final boolean value) {
                bitField0_ |= 0x00000002;
                visible_ = value;
                return this;
            }

            public Builder clearVisible() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to true, the field default, rather than to false.
                visible_ = true;
                return this;
            }

            private int offsetX_;

            /**
             * Signed horizontal offset
             */
            @Override
            public boolean hasOffsetX() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            @Override
            public int getOffsetX() {
                return offsetX_;
            }

            public Builder setOffsetX(final int value) {
                bitField0_ |= 0x00000004;
                offsetX_ = value;
                return this;
            }

            public Builder clearOffsetX() {
                bitField0_ = (bitField0_ & ~0x00000004);
                offsetX_ = 0;
                return this;
            }

            private int offsetY_;

            /**
             * Signed vertical offset
             */
            @Override
            public boolean hasOffsetY() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            @Override
            public int getOffsetY() {
                return offsetY_;
            }

            public Builder setOffsetY(final int value) {
                bitField0_ |= 0x00000008;
                offsetY_ = value;
                return this;
            }

            public Builder clearOffsetY() {
                bitField0_ = (bitField0_ & ~0x00000008);
                offsetY_ = 0;
                return this;
            }

            /**
             * Same String-or-ByteString holder as in the message, starting as the empty String.
             */
            private Object resource_ = "";

            /**
             * <code>optional string resource = 5;</code>
             */
            @Override
            public boolean hasResource() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            @Override
            public String getResource() {
                final Object ref = resource_;
                // Unlike the message getter, this one always caches the decoded String, even for
                // invalid UTF-8. A later getResourceBytes then re-encodes the decoded text instead
                // of returning the original bytes.
                if (!(ref instanceof String)) {
                    final ByteString bs = (ByteString) ref;
                    final String s = bs.toStringUtf8();
                    resource_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public ByteString getResourceBytes() {
                final Object ref = resource_;
                if (ref instanceof String) {
                    final ByteString b = ByteString.copyFromUtf8((String) ref);
                    resource_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setResource(final String value) {
                // Null is refused up front because the getters cast resource_ to String or
                // ByteString.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                resource_ = value;
                return this;
            }

            public Builder clearResource() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Resets to the default instance's value, the empty string set by initFields.
                resource_ = getDefaultInstance().getResource();
                return this;
            }

            /**
             * Stores the bytes as given with no UTF-8 check; getResource decodes them on demand.
             */
            public Builder setResourceBytes(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                resource_ = value;
                return this;
            }

            private int imageWidth_;

            @Override
            public boolean hasImageWidth() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            @Override
            public int getImageWidth() {
                return imageWidth_;
            }

            /**
             * Any int is accepted. The field is unsigned on the wire, so a negative value is
             * written as a large unsigned varint taking five bytes.
             */
            public Builder setImageWidth(final int value) {
                bitField0_ |= 0x00000020;
                imageWidth_ = value;
                return this;
            }

            public Builder clearImageWidth() {
                bitField0_ = (bitField0_ & ~0x00000020);
                imageWidth_ = 0;
                return this;
            }

            private int imageHeight_;

            @Override
            public boolean hasImageHeight() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            @Override
            public int getImageHeight() {
                return imageHeight_;
            }

            public Builder setImageHeight(final int value) {
                bitField0_ |= 0x00000040;
                imageHeight_ = value;
                return this;
            }

            public Builder clearImageHeight() {
                bitField0_ = (bitField0_ & ~0x00000040);
                imageHeight_ = 0;
                return this;
            }

            private int contentWidth_;

            @Override
            public boolean hasContentWidth() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            @Override
            public int getContentWidth() {
                return contentWidth_;
            }

            public Builder setContentWidth(final int value) {
                bitField0_ |= 0x00000080;
                contentWidth_ = value;
                return this;
            }

            public Builder clearContentWidth() {
                bitField0_ = (bitField0_ & ~0x00000080);
                contentWidth_ = 0;
                return this;
            }

            private int contentHeight_;

            @Override
            public boolean hasContentHeight() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            @Override
            public int getContentHeight() {
                return contentHeight_;
            }

            public Builder setContentHeight(final int value) {
                bitField0_ |= 0x00000100;
                contentHeight_ = value;
                return this;
            }

            public Builder clearContentHeight() {
                bitField0_ = (bitField0_ & ~0x00000100);
                contentHeight_ = 0;
                return this;
            }

            private int alignment_;

            @Override
            public boolean hasAlignment() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            @Override
            public int getAlignment() {
                return alignment_;
            }

            /**
             * The alignment code is stored as given; no range is checked here.
             */
            public Builder setAlignment(final int value) {
                bitField0_ |= 0x00000200;
                alignment_ = value;
                return this;
            }

            public Builder clearAlignment() {
                bitField0_ = (bitField0_ & ~0x00000200);
                alignment_ = 0;
                return this;
            }
        }

        /**
         * Presence bits of the built message, filled by the parsing constructor or by
         * buildPartial, and read by the has methods, writeTo and getSerializedSize.
         */
        private int bitField0_;
    }

    /**
     * Read interface shared by ScreenOverlay and its Builder, so callers can read fields the same
     * way from either. Each has method reports presence, and each getter returns the field default
     * when the field is absent.
     */
    public static interface ScreenOverlayOrBuilder extends MessageLiteOrBuilder {
        public boolean hasId();

        public long getId();

        public boolean hasVisible();

        public boolean getVisible();

        public boolean hasOffsetX();

        public int getOffsetX();

        public boolean hasOffsetY();

        public int getOffsetY();

        public boolean hasResource();

        /**
         * Returns the text form of field 5; getResourceBytes returns the UTF-8 byte form of the
         * same field.
         */
        public String getResource();

        public ByteString getResourceBytes();

        public boolean hasImageWidth();

        public int getImageWidth();

        public boolean hasImageHeight();

        public int getImageHeight();

        public boolean hasContentWidth();

        public int getContentWidth();

        public boolean hasContentHeight();

        public int getContentHeight();

        public boolean hasAlignment();

        public int getAlignment();
    }
}
