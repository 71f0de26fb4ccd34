/*
 * Defines two Protocol Buffers lite message types: a map marker and the info window it can carry
 * as field 10. Each type has an immutable message class, a mutable Builder and an OrBuilder
 * interface that both implement for reading. Bytes enter through the static PARSER, whose private
 * stream constructor reads each tag into a field value and sets that field's presence bit.
 * Builders collect values the same way and copy them into a new message in buildPartial.
 * getSerializedSize and writeTo emit only fields whose presence bit is set, in field-number order,
 * and both caches live on the message.
 */
package com.amazon.geo.client.renderer.markers;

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

public final class Markers {
    /**
     * Private so the holder is never instantiated; only its nested types and static method are
     * used.
     */
    private Markers() {
    }

    /**
     * The body is empty, so calling it leaves the given registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Shared read view of Marker and Marker.Builder, so reading code can take either one. A hasX
     * method reports whether the field was set; the matching getX returns the stored value, which
     * is the field default when hasX is false.
     */
    public interface MarkerOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        long getId();

        boolean hasBitmapId();

        String getBitmapId();

        ByteString getBitmapIdBytes();

        boolean hasAnchorU();

        float getAnchorU();

        boolean hasAnchorV();

        float getAnchorV();

        boolean hasLatitude();

        double getLatitude();

        boolean hasLongitude();

        double getLongitude();

        boolean hasRotation();

        float getRotation();

        boolean hasAlpha();

        float getAlpha();

        boolean hasVisible();

        boolean getVisible();

        boolean hasInfoWindow();

        InfoWindow getInfoWindow();

        boolean hasFlat();

        boolean getFlat();
    }

    /**
     * Immutable marker message with no setters; to change one, call toBuilder, modify the builder
     * and build a new instance.
     */
    public static final class Marker extends GeneratedMessageLite implements MarkerOrBuilder {
        /**
         * These numbers match the field numbers passed to writeTo and the tags decoded in the
         * parsing constructor, so they must change together.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int BITMAP_ID_FIELD_NUMBER = 2;
        public static final int ANCHOR_U_FIELD_NUMBER = 3;
        public static final int ANCHOR_V_FIELD_NUMBER = 4;
        public static final int LATITUDE_FIELD_NUMBER = 5;
        public static final int LONGITUDE_FIELD_NUMBER = 6;
        public static final int ROTATION_FIELD_NUMBER = 7;
        public static final int ALPHA_FIELD_NUMBER = 8;
        public static final int VISIBLE_FIELD_NUMBER = 9;
        public static final int INFO_WINDOW_FIELD_NUMBER = 10;
        public static final int FLAT_FIELD_NUMBER = 11;
        private static final long serialVersionUID = 0L;
        /**
         * Every static parseFrom and parseDelimitedFrom of Marker goes through this parser, which
         * builds each message with the private stream constructor.
         */
        public static Parser<Marker> PARSER = new AbstractParser<Marker>() {
            public Markers.Marker parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Markers.Marker(input, extensionRegistry);
            }
        };
        /**
         * Created with the constructor that skips field setup; the static block below fills its
         * fields once the class is loaded.
         */
        private static final Marker defaultInstance = new Marker(true);
        /**
         * Cached result of isInitialized: -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached wire size; -1 means not yet computed. It is filled on the first call to
         * getSerializedSize.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits, one per field in field-number order: 1 is id, 2 is bitmapId, 4 is
         * anchorU, 8 is anchorV, 16 is latitude, 32 is longitude, 64 is rotation, 128 is alpha,
         * 256 is visible, 512 is infoWindow and 1024 is flat.
         */
        private int bitField0_;
        /**
         * Value fields keep their defaults from initFields when the matching presence bit is
         * clear, so a getter never needs a presence check.
         */
        private long id_;
        /**
         * Holds either a String or a ByteString. The getters swap one form for the other on
         * demand, so the field's type depends on which getter ran last.
         */
        private Object bitmapId_;
        private float anchorU_;
        private float anchorV_;
        private double latitude_;
        private double longitude_;
        private float rotation_;
        private float alpha_;
        private boolean visible_;
        /**
         * Starts as the InfoWindow default instance rather than null, so getInfoWindow returns an
         * empty message when field 10 is absent.
         */
        private Markers.InfoWindow infoWindow_;
        private boolean flat_;

        static {
            // Runs after defaultInstance is assigned, because static initializers run in textual
            // order. initFields also loads the InfoWindow class to fetch its default instance.
            defaultInstance.initFields();
        }

        /**
         * Used only by Builder.buildPartial, which fills the value fields and presence bits right
         * after this constructor returns.
         */
        private Marker(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * The flag is ignored; this overload exists so the default instance can be created without
         * calling initFields in the constructor.
         */
        private Marker(boolean noInit) {
        }

        public static Marker getDefaultInstance() {
            return defaultInstance;
        }

        public Marker getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads one message from the stream. Each tag is (field number << 3) | wire type. Fields
         * may arrive in any order, and a repeated scalar field keeps its last value.
         */
        private Marker(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults come first so that fields absent from the input read as their defaults, for
            // example alpha as 1.0.
            this.initFields();
            boolean done = false;

            try {
                while(!done) {
                    try {
                        // readTag returns 0 at the end of the input or of the enclosing length
                        // limit, which case 0 uses to stop the loop.
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 = (1 << 3) | 0: field 1 (id) as a varint.
                            case 8:
                                this.bitField0_ |= 1;
                                this.id_ = input.readUInt64();
                                break;
                            // 18 = (2 << 3) | 2: field 2 as length-delimited bytes. The bytes are
                            // stored raw and decoded only when getBitmapId is called.
                            case 18:
                                this.bitField0_ |= 2;
                                this.bitmapId_ = input.readBytes();
                                break;
                            // 29 = (3 << 3) | 5: field 3 as a fixed 32-bit float. Tags 37, 61 and
                            // 69 follow the same pattern for fields 4, 7 and 8.
                            case 29:
                                this.bitField0_ |= 4;
                                this.anchorU_ = input.readFloat();
                                break;
                            case 37:
                                this.bitField0_ |= 8;
                                this.anchorV_ = input.readFloat();
                                break;
                            // 41 = (5 << 3) | 1: field 5 as a fixed 64-bit double. Tag 49 is field
                            // 6 in the same form.
                            case 41:
                                this.bitField0_ |= 16;
                                this.latitude_ = input.readDouble();
                                break;
                            case 49:
                                this.bitField0_ |= 32;
                                this.longitude_ = input.readDouble();
                                break;
                            case 61:
                                this.bitField0_ |= 64;
                                this.rotation_ = input.readFloat();
                                break;
                            case 69:
                                this.bitField0_ |= 128;
                                this.alpha_ = input.readFloat();
                                break;
                            // 72 = (9 << 3) | 0: field 9 as a varint boolean.
                            case 72:
                                this.bitField0_ |= 256;
                                this.visible_ = input.readBool();
                                break;
                            // 82 = (10 << 3) | 2: the embedded InfoWindow. If field 10 was already
                            // read, the new copy is merged into the earlier one. For example, a
                            // first copy with only id and a second with only u yield a window that
                            // has both.
                            case 82:
                                Markers.InfoWindow.Builder subBuilder = null;
                                // The earlier value is taken into a builder before infoWindow_ is
                                // overwritten by the read below.
                                if ((this.bitField0_ & 512) == 512) {
                                    subBuilder = this.infoWindow_.toBuilder();
                                }

                                this.infoWindow_ = input.readMessage(Markers.InfoWindow.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.infoWindow_);
                                    // Fields set in the later copy override the earlier ones;
                                    // fields it lacks keep the earlier values.
                                    this.infoWindow_ = subBuilder.buildPartial();
                                }

                                this.bitField0_ |= 512;
                                break;
                            // 88 = (11 << 3) | 0: field 11 (flat) as a varint boolean.
                            case 88:
                                this.bitField0_ |= 1024;
                                this.flat_ = input.readBool();
                                break;
                            default:
                                // Any other tag goes to parseUnknownField. A false return, which
                                // it gives for an end-group tag, ends this message.
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message so that Builder.mergeFrom can still
                        // merge the fields read before the failure.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Other I/O failures are rethrown as InvalidProtocolBufferException, so
                        // callers deal with one exception type and still get the partial message.
                        throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                    }
                }
            } finally {
                // Runs on both success and failure, so even a partial message is left in its
                // finished state.
                this.makeExtensionsImmutable();
            }

        }

        public Parser<Marker> getParserForType() {
            return PARSER;
        }

        public boolean hasId() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getId() {
            return this.id_;
        }

        public boolean hasBitmapId() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * When the field holds the raw bytes from parsing, this decodes them as UTF-8.
         */
        public String getBitmapId() {
            Object ref = this.bitmapId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                // The decoded String is cached only when the bytes are valid UTF-8. Otherwise the
                // raw bytes stay in place, so writeTo re-emits them unchanged instead of the lossy
                // decoded text.
                if (bs.isValidUtf8()) {
                    this.bitmapId_ = s;
                }

                return s;
            }
        }

        /**
         * Encodes a String value to UTF-8 once and caches the ByteString, which getSerializedSize
         * and writeTo both use.
         */
        public ByteString getBitmapIdBytes() {
            Object ref = this.bitmapId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.bitmapId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasAnchorU() {
            return (this.bitField0_ & 4) == 4;
        }

        public float getAnchorU() {
            return this.anchorU_;
        }

        public boolean hasAnchorV() {
            return (this.bitField0_ & 8) == 8;
        }

        public float getAnchorV() {
            return this.anchorV_;
        }

        public boolean hasLatitude() {
            return (this.bitField0_ & 16) == 16;
        }

        public double getLatitude() {
            return this.latitude_;
        }

        public boolean hasLongitude() {
            return (this.bitField0_ & 32) == 32;
        }

        public double getLongitude() {
            return this.longitude_;
        }

        public boolean hasRotation() {
            return (this.bitField0_ & 64) == 64;
        }

        public float getRotation() {
            return this.rotation_;
        }

        public boolean hasAlpha() {
            return (this.bitField0_ & 128) == 128;
        }

        public float getAlpha() {
            return this.alpha_;
        }

        public boolean hasVisible() {
            return (this.bitField0_ & 256) == 256;
        }

        public boolean getVisible() {
            return this.visible_;
        }

        public boolean hasInfoWindow() {
            return (this.bitField0_ & 512) == 512;
        }

        public Markers.InfoWindow getInfoWindow() {
            return this.infoWindow_;
        }

        public boolean hasFlat() {
            return (this.bitField0_ & 1024) == 1024;
        }

        public boolean getFlat() {
            return this.flat_;
        }

        /**
         * Sets every value field to its default. The parsing constructor and the default instance
         * both call it.
         */
        private void initFields() {
            this.id_ = 0L;
            this.bitmapId_ = "";
            this.anchorU_ = 0.0F;
            this.anchorV_ = 0.0F;
            this.latitude_ = 0.0D;
            this.longitude_ = 0.0D;
            this.rotation_ = 0.0F;
            // Alpha defaults to 1.0 rather than 0. A marker without field 8 reads alpha 1.0 while
            // hasAlpha is false.
            this.alpha_ = 1.0F;
            this.visible_ = false;
            this.infoWindow_ = Markers.InfoWindow.getDefaultInstance();
            this.flat_ = false;
        }

        /**
         * No field is required, so the check has nothing to test. The cache is set to 1 and every
         * call returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes only the fields whose presence bit is set, in ascending field order. A
         * default-valued field that was explicitly set is still written.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size caches of this message and, through field 10, of the nested
            // InfoWindow, so the length prefix written for the embedded message comes from a
            // computed size.
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.id_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getBitmapIdBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeFloat(3, this.anchorU_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeFloat(4, this.anchorV_);
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeDouble(5, this.latitude_);
            }

            if ((this.bitField0_ & 32) == 32) {
                output.writeDouble(6, this.longitude_);
            }

            if ((this.bitField0_ & 64) == 64) {
                output.writeFloat(7, this.rotation_);
            }

            if ((this.bitField0_ & 128) == 128) {
                output.writeFloat(8, this.alpha_);
            }

            if ((this.bitField0_ & 256) == 256) {
                output.writeBool(9, this.visible_);
            }

            if ((this.bitField0_ & 512) == 512) {
                // Written as tag 82, then the InfoWindow's byte length as a varint, then its
                // bytes.
                output.writeMessage(10, this.infoWindow_);
            }

            if ((this.bitField0_ & 1024) == 1024) {
                output.writeBool(11, this.flat_);
            }

        }

        /**
         * Adds the encoded size of each present field. For example, id 300 (tag 1 plus a 2-byte
         * varint = 3), latitude and longitude (9 each), alpha (5) and visible (2) total 28.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeUInt64Size(1, this.id_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getBitmapIdBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeFloatSize(3, this.anchorU_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeFloatSize(4, this.anchorV_);
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeDoubleSize(5, this.latitude_);
                }

                if ((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeDoubleSize(6, this.longitude_);
                }

                if ((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeFloatSize(7, this.rotation_);
                }

                if ((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeFloatSize(8, this.alpha_);
                }

                if ((this.bitField0_ & 256) == 256) {
                    size += CodedOutputStream.computeBoolSize(9, this.visible_);
                }

                if ((this.bitField0_ & 512) == 512) {
                    // Adds 1 tag byte, the varint length and the InfoWindow's own size. A 17-byte
                    // window therefore costs 19.
                    size += CodedOutputStream.computeMessageSize(10, this.infoWindow_);
                }

                if ((this.bitField0_ & 1024) == 1024) {
                    size += CodedOutputStream.computeBoolSize(11, this.flat_);
                }

                // Caching is only correct because the fields do not change after construction;
                // swapping bitmapId_ between String and ByteString does not change its encoded
                // length.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Defers Java serialization to the superclass replacement object instead of serializing
         * these fields directly.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The parseFrom overloads differ only in input type. Each fails on malformed bytes, never
         * on missing fields, since isInitialized always returns true.
         */
        public static Markers.Marker parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Markers.Marker parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Markers.Marker parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Markers.Marker parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Markers.Marker parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Markers.Marker parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes as one Marker, so several
         * messages can share a stream. The library returns null when the stream is already at its
         * end.
         */
        public static Markers.Marker parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Markers.Marker parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Markers.Marker parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Markers.Marker parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns an empty builder whose fields hold the defaults, including alpha 1.0.
         */
        public static Markers.Marker.Builder newBuilder() {
            return Markers.Marker.Builder.create();
        }

        public Markers.Marker.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields into a fresh builder, using the merge rules
         * of Builder.mergeFrom.
         */
        public static Markers.Marker.Builder newBuilder(Markers.Marker prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Starts a builder from this message's present fields; this message itself stays
         * unchanged.
         */
        public Markers.Marker.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for Marker. It keeps the same presence bit layout as the message: bit 1
         * is id, 2 is bitmapId, 4 is anchorU, and so on up to 1024 for flat.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Markers.Marker, Markers.Marker.Builder> implements Markers.MarkerOrBuilder {
            /**
             * Builder defaults match initFields, so a field that was never set reads the same
             * value here as on the message.
             */
            private int bitField0_;
            private long id_;
            private Object bitmapId_ = "";
            private float anchorU_;
            private float anchorV_;
            private double latitude_;
            private double longitude_;
            private float rotation_;
            private float alpha_ = 1.0F;
            private boolean visible_;
            private Markers.InfoWindow infoWindow_ = Markers.InfoWindow.getDefaultInstance();
            private boolean flat_;

            /**
             * The hook it calls is empty; construction just relies on the field initializers
             * above.
             */
            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Markers.Marker.Builder create() {
                return new Markers.Marker.Builder();
            }

            /**
             * Resets every field to its default and clears its presence bit. Each mask is the
             * complement of the bit, for example -2 = ~1 for id and -1025 = ~1024 for flat.
             */
            public Markers.Marker.Builder clear() {
                super.clear();
                this.id_ = 0L;
                this.bitField0_ &= -2;
                this.bitmapId_ = "";
                this.bitField0_ &= -3;
                this.anchorU_ = 0.0F;
                this.bitField0_ &= -5;
                this.anchorV_ = 0.0F;
                this.bitField0_ &= -9;
                this.latitude_ = 0.0D;
                this.bitField0_ &= -17;
                this.longitude_ = 0.0D;
                this.bitField0_ &= -33;
                this.rotation_ = 0.0F;
                this.bitField0_ &= -65;
                // Reset to 1.0, matching the message default, rather than 0.
                this.alpha_ = 1.0F;
                this.bitField0_ &= -129;
                this.visible_ = false;
                this.bitField0_ &= -257;
                this.infoWindow_ = Markers.InfoWindow.getDefaultInstance();
                this.bitField0_ &= -513;
                this.flat_ = false;
                this.bitField0_ &= -1025;
                return this;
            }

            /**
             * Copies through buildPartial and merge, so only fields with presence bits set reach
             * the clone. Unset fields already hold their defaults.
             */
            public Markers.Marker.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Markers.Marker getDefaultInstanceForType() {
                return Markers.Marker.getDefaultInstance();
            }

            /**
             * Because isInitialized always returns true, the exception branch is never taken and
             * build returns the same result as buildPartial.
             */
            public Markers.Marker build() {
                Markers.Marker result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies every value into a new message but only the presence bits that are set. Later
             * calls on the builder do not affect the result, since its values are primitives or
             * immutable objects.
             */
            public Markers.Marker buildPartial() {
                Markers.Marker result = new Markers.Marker(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.id_ = this.id_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                // The String or ByteString object itself is shared with the new message rather
                // than converted.
                result.bitmapId_ = this.bitmapId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.anchorU_ = this.anchorU_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.anchorV_ = this.anchorV_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.latitude_ = this.latitude_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.longitude_ = this.longitude_;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.rotation_ = this.rotation_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.alpha_ = this.alpha_;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }

                result.visible_ = this.visible_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }

                // The InfoWindow reference is shared; the message has no setters, so sharing it is
                // harmless.
                result.infoWindow_ = this.infoWindow_;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }

                result.flat_ = this.flat_;
                // Presence bits are assigned last, after all values are copied, as the one step
                // that marks fields present.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present scalar fields of other overwrite this builder's values, while field 10 is
             * merged field by field. Fields absent in other are left untouched.
             */
            public Markers.Marker.Builder mergeFrom(Markers.Marker other) {
                // The identity check skips the default instance, which has no presence bits set
                // and would change nothing.
                if (other == Markers.Marker.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasId()) {
                        this.setId(other.getId());
                    }

                    // The raw String or ByteString is copied as is, so no UTF-8 conversion happens
                    // during the merge.
                    if (other.hasBitmapId()) {
                        this.bitField0_ |= 2;
                        this.bitmapId_ = other.bitmapId_;
                    }

                    if (other.hasAnchorU()) {
                        this.setAnchorU(other.getAnchorU());
                    }

                    if (other.hasAnchorV()) {
                        this.setAnchorV(other.getAnchorV());
                    }

                    if (other.hasLatitude()) {
                        this.setLatitude(other.getLatitude());
                    }

                    if (other.hasLongitude()) {
                        this.setLongitude(other.getLongitude());
                    }

                    if (other.hasRotation()) {
                        this.setRotation(other.getRotation());
                    }

                    if (other.hasAlpha()) {
                        this.setAlpha(other.getAlpha());
                    }

                    if (other.hasVisible()) {
                        this.setVisible(other.getVisible());
                    }

                    if (other.hasInfoWindow()) {
                        // Merges instead of replacing, so an info window already set here keeps
                        // any fields the incoming one lacks.
                        this.mergeInfoWindow(other.getInfoWindow());
                    }

                    if (other.hasFlat()) {
                        this.setFlat(other.getFlat());
                    }

                    return this;
                }
            }

            /**
             * No field is required, so a builder is always ready to build.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole Marker from the stream and then merges it into this builder.
             */
            public Markers.Marker.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Markers.Marker parsedMessage = null;

                try {
                    parsedMessage = Markers.Marker.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, whatever was read before the failure is merged by the
                    // finally block before the exception reaches the caller.
                    parsedMessage = (Markers.Marker)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Null only when parsing failed without leaving a partial message.
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getId() {
                return this.id_;
            }

            /**
             * Sets the presence bit even for 0, so writeTo emits field 1 as a varint 0.
             */
            public Markers.Marker.Builder setId(long value) {
                this.bitField0_ |= 1;
                this.id_ = value;
                return this;
            }

            /**
             * Clears the bit and restores 0, so hasId is false and writeTo skips field 1.
             */
            public Markers.Marker.Builder clearId() {
                this.bitField0_ &= -2;
                this.id_ = 0L;
                return this;
            }

            public boolean hasBitmapId() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Unlike the message getter, this stores the decoded String without a UTF-8 validity
             * check, so later serialization re-encodes that String.
             */
            public String getBitmapId() {
                Object ref = this.bitmapId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.bitmapId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            /**
             * Caches the UTF-8 encoding so repeated calls during size and write do not re-encode.
             */
            public ByteString getBitmapIdBytes() {
                Object ref = this.bitmapId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.bitmapId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Null is refused with NullPointerException; an empty string is accepted and still
             * marks the field present.
             */
            public Markers.Marker.Builder setBitmapId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.bitmapId_ = value;
                    return this;
                }
            }

            /**
             * Restores the default taken from the message's default instance, so builder and
             * message defaults stay the same.
             */
            public Markers.Marker.Builder clearBitmapId() {
                this.bitField0_ &= -3;
                this.bitmapId_ = Markers.Marker.getDefaultInstance().getBitmapId();
                return this;
            }

            /**
             * Stores the bytes without a UTF-8 check; a later getBitmapId decodes them.
             */
            public Markers.Marker.Builder setBitmapIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.bitmapId_ = value;
                    return this;
                }
            }

            public boolean hasAnchorU() {
                return (this.bitField0_ & 4) == 4;
            }

            public float getAnchorU() {
                return this.anchorU_;
            }

            /**
             * Like the other scalar setters, this sets the bit before storing, so hasAnchorU
             * becomes true for any value, including 0.0.
             */
            public Markers.Marker.Builder setAnchorU(float value) {
                this.bitField0_ |= 4;
                this.anchorU_ = value;
                return this;
            }

            public Markers.Marker.Builder clearAnchorU() {
                this.bitField0_ &= -5;
                this.anchorU_ = 0.0F;
                return this;
            }

            public boolean hasAnchorV() {
                return (this.bitField0_ & 8) == 8;
            }

            public float getAnchorV() {
                return this.anchorV_;
            }

            public Markers.Marker.Builder setAnchorV(float value) {
                this.bitField0_ |= 8;
                this.anchorV_ = value;
                return this;
            }

            public Markers.Marker.Builder clearAnchorV() {
                this.bitField0_ &= -9;
                this.anchorV_ = 0.0F;
                return this;
            }

            public boolean hasLatitude() {
                return (this.bitField0_ & 16) == 16;
            }

            public double getLatitude() {
                return this.latitude_;
            }

            /**
             * Stored as given; the message does not check the range of latitude or longitude.
             */
            public Markers.Marker.Builder setLatitude(double value) {
                this.bitField0_ |= 16;
                this.latitude_ = value;
                return this;
            }

            public Markers.Marker.Builder clearLatitude() {
                this.bitField0_ &= -17;
                this.latitude_ = 0.0D;
                return this;
            }

            public boolean hasLongitude() {
                return (this.bitField0_ & 32) == 32;
            }

            public double getLongitude() {
                return this.longitude_;
            }

            public Markers.Marker.Builder setLongitude(double value) {
                this.bitField0_ |= 32;
                this.longitude_ = value;
                return this;
            }

            public Markers.Marker.Builder clearLongitude() {
                this.bitField0_ &= -33;
                this.longitude_ = 0.0D;
                return this;
            }

            public boolean hasRotation() {
                return (this.bitField0_ & 64) == 64;
            }

            public float getRotation() {
                return this.rotation_;
            }

            /**
             * No normalization: a rotation of 720 is stored and written as 720.
             */
            public Markers.Marker.Builder setRotation(float value) {
                this.bitField0_ |= 64;
                this.rotation_ = value;
                return this;
            }

            public Markers.Marker.Builder clearRotation() {
                this.bitField0_ &= -65;
                this.rotation_ = 0.0F;
                return this;
            }

            public boolean hasAlpha() {
                return (this.bitField0_ & 128) == 128;
            }

            public float getAlpha() {
                return this.alpha_;
            }

            public Markers.Marker.Builder setAlpha(float value) {
                this.bitField0_ |= 128;
                this.alpha_ = value;
                return this;
            }

            /**
             * Resets to 1.0, matching the default in initFields, rather than to 0.
             */
            public Markers.Marker.Builder clearAlpha() {
                this.bitField0_ &= -129;
                this.alpha_ = 1.0F;
                return this;
            }

            public boolean hasVisible() {
                return (this.bitField0_ & 256) == 256;
            }

            public boolean getVisible() {
                return this.visible_;
            }

            public Markers.Marker.Builder setVisible(boolean value) {
                this.bitField0_ |= 256;
                this.visible_ = value;
                return this;
            }

            public Markers.Marker.Builder clearVisible() {
                this.bitField0_ &= -257;
                this.visible_ = false;
                return this;
            }

            public boolean hasInfoWindow() {
                return (this.bitField0_ & 512) == 512;
            }

            public Markers.InfoWindow getInfoWindow() {
                return this.infoWindow_;
            }

            /**
             * Replaces any existing info window outright; use mergeInfoWindow to combine fields
             * instead.
             */
            public Markers.Marker.Builder setInfoWindow(Markers.InfoWindow value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.infoWindow_ = value;
                    this.bitField0_ |= 512;
                    return this;
                }
            }

            /**
             * Builds the given builder at call time, so later changes to that builder do not reach
             * this marker.
             */
            public Markers.Marker.Builder setInfoWindow(Markers.InfoWindow.Builder builderForValue) {
                this.infoWindow_ = builderForValue.build();
                this.bitField0_ |= 512;
                return this;
            }

            /**
             * For example, an existing window with id 5 merged with an incoming one holding only u
             * 0.5 yields id 5 and u 0.5. With nothing set yet, the incoming window is stored as
             * given.
             */
            public Markers.Marker.Builder mergeInfoWindow(Markers.InfoWindow value) {
                // The default-instance check avoids a needless merge into an empty message when
                // the bit is set but the value is still the default.
                if ((this.bitField0_ & 512) == 512 && this.infoWindow_ != Markers.InfoWindow.getDefaultInstance()) {
                    this.infoWindow_ = Markers.InfoWindow.newBuilder(this.infoWindow_).mergeFrom(value).buildPartial();
                } else {
                    this.infoWindow_ = value;
                }

                this.bitField0_ |= 512;
                return this;
            }

            /**
             * Restores the empty default instance rather than null, so getInfoWindow keeps
             * returning a usable message.
             */
            public Markers.Marker.Builder clearInfoWindow() {
                this.infoWindow_ = Markers.InfoWindow.getDefaultInstance();
                this.bitField0_ &= -513;
                return this;
            }

            public boolean hasFlat() {
                return (this.bitField0_ & 1024) == 1024;
            }

            public boolean getFlat() {
                return this.flat_;
            }

            public Markers.Marker.Builder setFlat(boolean value) {
                this.bitField0_ |= 1024;
                this.flat_ = value;
                return this;
            }

            /**
             * Clears bit 1024; writeTo then leaves field 11 out entirely.
             */
            public Markers.Marker.Builder clearFlat() {
                this.bitField0_ &= -1025;
                this.flat_ = false;
                return this;
            }
        }
    }

    /**
     * Shared read view of InfoWindow and InfoWindow.Builder, with the same has and get pairing as
     * the marker interface.
     */
    public interface InfoWindowOrBuilder extends MessageLiteOrBuilder {
        boolean hasId();

        long getId();

        boolean hasBitmapId();

        String getBitmapId();

        ByteString getBitmapIdBytes();

        boolean hasU();

        float getU();

        boolean hasV();

        float getV();
    }

    /**
     * Immutable message carried inside a Marker as field 10, with four optional fields: id,
     * bitmapId and the u and v floats.
     */
    public static final class InfoWindow extends GeneratedMessageLite implements InfoWindowOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int BITMAP_ID_FIELD_NUMBER = 2;
        public static final int U_FIELD_NUMBER = 3;
        public static final int V_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        /**
         * Used by Marker's parser for field 10 and by every static parse method of InfoWindow.
         */
        public static Parser<InfoWindow> PARSER = new AbstractParser<InfoWindow>() {
            public Markers.InfoWindow parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Markers.InfoWindow(input, extensionRegistry);
            }
        };
        /**
         * Initialized by the static block below, as with the marker default instance.
         */
        private static final InfoWindow defaultInstance = new InfoWindow(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 is id, 2 is bitmapId, 4 is u and 8 is v.
         */
        private int bitField0_;
        private long id_;
        /**
         * Holds a String or a ByteString, swapped lazily by the getters in the same way as the
         * marker's bitmapId_.
         */
        private Object bitmapId_;
        private float u_;
        private float v_;

        static {
            defaultInstance.initFields();
        }

        private InfoWindow(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private InfoWindow(boolean noInit) {
        }

        public static InfoWindow getDefaultInstance() {
            return defaultInstance;
        }

        public InfoWindow getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until the end of input. Any tag other than 8, 18, 29 and 37 goes to
         * parseUnknownField.
         */
        private InfoWindow(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;

            try {
                while(!done) {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 is field 1 as a varint, 18 is field 2 as length-delimited bytes,
                            // and 29 and 37 are fields 3 and 4 as fixed 32-bit floats.
                            case 8:
                                this.bitField0_ |= 1;
                                this.id_ = input.readUInt64();
                                break;
                            case 18:
                                this.bitField0_ |= 2;
                                this.bitmapId_ = input.readBytes();
                                break;
                            case 29:
                                this.bitField0_ |= 4;
                                this.u_ = input.readFloat();
                                break;
                            case 37:
                                this.bitField0_ |= 8;
                                this.v_ = input.readFloat();
                                break;
                            default:
                                // A false return, given for an end-group tag, stops this message.
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partial message so a builder merge can keep the fields read
                        // before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                    }
                }
            } finally {
                // Runs on success and on failure, matching the marker constructor.
                this.makeExtensionsImmutable();
            }

        }

        public Parser<InfoWindow> getParserForType() {
            return PARSER;
        }

        public boolean hasId() {
            return (this.bitField0_ & 1) == 1;
        }

        public long getId() {
            return this.id_;
        }

        public boolean hasBitmapId() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Caches the decoded String only for valid UTF-8; invalid bytes stay raw so writing
         * reproduces them exactly.
         */
        public String getBitmapId() {
            Object ref = this.bitmapId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.bitmapId_ = s;
                }

                return s;
            }
        }

        public ByteString getBitmapIdBytes() {
            Object ref = this.bitmapId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.bitmapId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public boolean hasU() {
            return (this.bitField0_ & 4) == 4;
        }

        public float getU() {
            return this.u_;
        }

        public boolean hasV() {
            return (this.bitField0_ & 8) == 8;
        }

        public float getV() {
            return this.v_;
        }

        /**
         * All four defaults are zero or empty. Unlike Marker, InfoWindow has no non-zero default.
         */
        private void initFields() {
            this.id_ = 0L;
            this.bitmapId_ = "";
            this.u_ = 0.0F;
            this.v_ = 0.0F;
        }

        /**
         * No required fields, so this always caches and returns true.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Emits only present fields, in order 1 to 4. Marker's writeMessage relies on this output
         * matching getSerializedSize.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt64(1, this.id_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getBitmapIdBytes());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeFloat(3, this.u_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeFloat(4, this.v_);
            }

        }

        /**
         * For example, id 5 (1 + 1 = 2), a 3-byte bitmapId (1 tag + 1 length + 3 = 5), and u and v
         * (5 each) total 17.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeUInt64Size(1, this.id_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getBitmapIdBytes());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeFloatSize(3, this.u_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeFloatSize(4, this.v_);
                }

                // The cached value is also read when Marker computes its own size and writes field
                // 10.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Defers Java serialization to the superclass replacement object.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * These overloads fail only on malformed bytes, since isInitialized never reports a
         * missing field.
         */
        public static Markers.InfoWindow parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Markers.InfoWindow parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Markers.InfoWindow parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Markers.InfoWindow parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Markers.InfoWindow parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Markers.InfoWindow parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then that many bytes as one InfoWindow.
         */
        public static Markers.InfoWindow parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Markers.InfoWindow parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Markers.InfoWindow parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Markers.InfoWindow parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Markers.InfoWindow.Builder newBuilder() {
            return Markers.InfoWindow.Builder.create();
        }

        public Markers.InfoWindow.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields, so its defaults never overwrite anything.
         */
        public static Markers.InfoWindow.Builder newBuilder(Markers.InfoWindow prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Markers.InfoWindow.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for InfoWindow. It uses the same presence bit layout as the message and
         * the same defaults as initFields.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Markers.InfoWindow, Markers.InfoWindow.Builder> implements Markers.InfoWindowOrBuilder {
            private int bitField0_;
            private long id_;
            private Object bitmapId_ = "";
            private float u_;
            private float v_;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Markers.InfoWindow.Builder create() {
                return new Markers.InfoWindow.Builder();
            }

            /**
             * Each mask is the complement of one presence bit: -2, -3, -5 and -9 clear bits 1, 2,
             * 4 and 8.
             */
            public Markers.InfoWindow.Builder clear() {
                super.clear();
                this.id_ = 0L;
                this.bitField0_ &= -2;
                this.bitmapId_ = "";
                this.bitField0_ &= -3;
                this.u_ = 0.0F;
                this.bitField0_ &= -5;
                this.v_ = 0.0F;
                this.bitField0_ &= -9;
                return this;
            }

            /**
             * Goes through buildPartial and merge, so only present fields are carried into the
             * clone.
             */
            public Markers.InfoWindow.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public Markers.InfoWindow getDefaultInstanceForType() {
                return Markers.InfoWindow.getDefaultInstance();
            }

            /**
             * Never throws here, because isInitialized always returns true.
             */
            public Markers.InfoWindow build() {
                Markers.InfoWindow result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all four values but only the set presence bits, and assigns the bits last.
             */
            public Markers.InfoWindow buildPartial() {
                Markers.InfoWindow result = new Markers.InfoWindow(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.id_ = this.id_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.bitmapId_ = this.bitmapId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.u_ = this.u_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.v_ = this.v_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites this builder's fields with each present field of other. The default
             * instance is skipped by identity.
             */
            public Markers.InfoWindow.Builder mergeFrom(Markers.InfoWindow other) {
                if (other == Markers.InfoWindow.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasId()) {
                        this.setId(other.getId());
                    }

                    if (other.hasBitmapId()) {
                        // Copies the stored String or ByteString without conversion.
                        this.bitField0_ |= 2;
                        this.bitmapId_ = other.bitmapId_;
                    }

                    if (other.hasU()) {
                        this.setU(other.getU());
                    }

                    if (other.hasV()) {
                        this.setV(other.getV());
                    }

                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * On a parse error, the partial message is merged in the finally block and the
             * exception is rethrown.
             */
            public Markers.InfoWindow.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Markers.InfoWindow parsedMessage = null;

                try {
                    parsedMessage = Markers.InfoWindow.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Markers.InfoWindow)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasId() {
                return (this.bitField0_ & 1) == 1;
            }

            public long getId() {
                return this.id_;
            }

            public Markers.InfoWindow.Builder setId(long value) {
                this.bitField0_ |= 1;
                this.id_ = value;
                return this;
            }

            public Markers.InfoWindow.Builder clearId() {
                this.bitField0_ &= -2;
                this.id_ = 0L;
                return this;
            }

            public boolean hasBitmapId() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Decodes and caches the String without a UTF-8 validity check, unlike the message
             * getter.
             */
            public String getBitmapId() {
                Object ref = this.bitmapId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.bitmapId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getBitmapIdBytes() {
                Object ref = this.bitmapId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.bitmapId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Null throws NullPointerException; any non-null string, including an empty one, marks
             * the field present.
             */
            public Markers.InfoWindow.Builder setBitmapId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.bitmapId_ = value;
                    return this;
                }
            }

            /**
             * Restores the message default instance's value and clears bit 2.
             */
            public Markers.InfoWindow.Builder clearBitmapId() {
                this.bitField0_ &= -3;
                this.bitmapId_ = Markers.InfoWindow.getDefaultInstance().getBitmapId();
                return this;
            }

            /**
             * Stores the bytes without a UTF-8 check; decoding happens only when the string getter
             * runs.
             */
            public Markers.InfoWindow.Builder setBitmapIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.bitmapId_ = value;
                    return this;
                }
            }

            public boolean hasU() {
                return (this.bitField0_ & 4) == 4;
            }

            public float getU() {
                return this.u_;
            }

            /**
             * Sets bit 4 for any value, so a u of 0.0 is still written by writeTo.
             */
            public Markers.InfoWindow.Builder setU(float value) {
                this.bitField0_ |= 4;
                this.u_ = value;
                return this;
            }

            /**
             * Clears bit 4 and restores 0.0, so field 3 is omitted from the output.
             */
            public Markers.InfoWindow.Builder clearU() {
                this.bitField0_ &= -5;
                this.u_ = 0.0F;
                return this;
            }

            public boolean hasV() {
                return (this.bitField0_ & 8) == 8;
            }

            public float getV() {
                return this.v_;
            }

            public Markers.InfoWindow.Builder setV(float value) {
                this.bitField0_ |= 8;
                this.v_ = value;
                return this;
            }

            /**
             * Clears bit 8 and restores 0.0; hasV then reports false.
             */
            public Markers.InfoWindow.Builder clearV() {
                this.bitField0_ &= -9;
                this.v_ = 0.0F;
                return this;
            }
        }
    }
}
