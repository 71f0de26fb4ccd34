/*
 * Defines an immutable protocol-buffer lite message, Icon, made of an optional Type plus fourteen
 * optional numeric fields, together with a mutable Builder and the read-only IconOrBuilder view
 * that both implement. Bytes come in through the static parseFrom and parseDelimitedFrom
 * overloads, each of which hands off to PARSER, whose parsePartialFrom runs the stream constructor
 * to decode tags into private fields. One bit per field in bitField0_ records presence. That same
 * bit decides what writeTo emits, what getSerializedSize counts, what Builder.mergeFrom copies and
 * what buildPartial carries over, so value and bit must always change together.
 */
package com.amazon.geo.server.maps.data;

import com.google.protobuf.Parser;

/**
 * Serves only as a namespace for Icon and IconOrBuilder; the private constructor below stops it
 * from being instantiated.
 */
public final class Icons {

    private Icons() {
    }

    /**
     * Does nothing because no extensions are declared in this file. Callers may still pass any
     * registry to the parse overloads, which forward it to parseUnknownField.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Immutable message; once a constructor or buildPartial has filled its fields, no member
     * changes them, which is what lets getSerializedSize cache its result.
     */
    public static final class Icon extends com.google.protobuf.GeneratedMessageLite
            implements IconOrBuilder {
        // Use Icon.newBuilder() to construct.
        private Icon(Builder builder) {
            // Leaves every field at its Java default and bitField0_ at zero; buildPartial assigns
            // each value and the presence mask right after this call returns.
            super(builder);

        }

        /**
         * Used only by the static block at the end of the class to create the default instance
         * without parsing; that block then calls initFields itself.
         */
        private Icon(boolean noInit) {
        }

        /**
         * Shared empty message: bitField0_ is zero, so every has method returns false and every
         * getter returns the initFields default.
         */
        private static final Icon defaultInstance;

        public static Icon getDefaultInstance() {
            return defaultInstance;
        }

        public Icon getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes one message from the stream, setting the matching presence bit for each field it
         * reads. A field that appears twice keeps its last value, because each case simply
         * overwrites the member.
         */
        private Icon(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Sets defaults before reading, so a field absent from the input still returns Atlas,
            // 0 or 0F from its getter.
            initFields();
            boolean done = false;
            try {
                while (!done) {
                    // Returns 0 once the input is exhausted; otherwise the tag is the field number
                    // shifted left by three, OR'd with the wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        // End of input. This is the normal way the loop finishes.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Catches every tag not matched below, including fields 4, 9 and 16,
                            // which this class does not read. parseUnknownField skips the field's
                            // bytes, and a false result, as for an end-group tag, stops the loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8.
                        case 8: {
                            int rawValue = input.readEnum();
                            // Type.valueOf returns null for any number other than 0 or 1. Such a
                            // value is read and then dropped, and bit 0x1 stays clear, so hasType
                            // remains false and getType keeps Atlas.
                            Type value = Type.valueOf(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00000001;
                                type_ = value;
                            }
                            break;
                        }
                        // Tag 16 is field 2 as a varint. The uint32 arrives in a Java int, so
                        // values above 2147483647 appear negative.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            iconWidthScreen_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            iconHeightScreen_ = input.readUInt32();
                            break;
                        }
                        // Tag 40 is field 5 (5 << 3 = 40). The presence bits do not follow field
                        // numbers: field 5 uses 0x200 and field 7 uses 0x80, so always take a
                        // field's mask from this switch.
                        case 40: {
                            bitField0_ |= 0x00000200;
                            iconScaleX6B_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000400;
                            iconScaleY6B_ = input.readUInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000080;
                            iconPaddingX6B_ = input.readUInt32();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000100;
                            iconPaddingY6B_ = input.readUInt32();
                            break;
                        }
                        // Tag 80 is field 10. readSInt32 reverses zigzag encoding, so the wire
                        // varint 1 becomes -1 and 2 becomes 1.
                        case 80: {
                            bitField0_ |= 0x00000008;
                            iconU0_ = input.readSInt32();
                            break;
                        }
                        case 88: {
                            bitField0_ |= 0x00000010;
                            iconU1_ = input.readSInt32();
                            break;
                        }
                        case 96: {
                            bitField0_ |= 0x00000020;
                            iconV0_ = input.readSInt32();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00000040;
                            iconV1_ = input.readSInt32();
                            break;
                        }
                        // Tag 117 is field 14 with wire type 5, a fixed 32-bit value: 14 << 3 | 5
                        // = 117, read as a little-endian float.
                        case 117: {
                            bitField0_ |= 0x00000800;
                            iconScaleX_ = input.readFloat();
                            break;
                        }
                        case 125: {
                            bitField0_ |= 0x00001000;
                            iconScaleY_ = input.readFloat();
                            break;
                        }
                        // Tag 141 is field 17 as fixed32: 17 << 3 | 5 = 141. Because 141 is above
                        // 127, this tag takes two varint bytes on the wire.
                        case 141: {
                            bitField0_ |= 0x00002000;
                            iconPaddingX_ = input.readFloat();
                            break;
                        }
                        // Tag 149 is field 18 as fixed32: 18 << 3 | 5 = 149.
                        case 149: {
                            bitField0_ |= 0x00004000;
                            iconPaddingY_ = input.readFloat();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partially filled message so Builder.mergeFrom can recover the
                // fields decoded before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors are wrapped in the same exception type and carry the partial
                // message too, so callers need only one recovery path.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the message is finalized before it
                // escapes either way.
                makeExtensionsImmutable();
            }
        }

        /**
         * Every static parse overload goes through this parser, whose parsePartialFrom simply runs
         * the stream constructor above.
         */
        public static Parser<Icon> PARSER =
                new com.google.protobuf.AbstractParser<Icon>() {
                    public Icon parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Icon(input, extensionRegistry);
                    }
                };

        /**
         * Lets generic code holding only a MessageLite reach the same PARSER.
         */
        @java.lang.Override
        public com.google.protobuf.Parser<Icon> getParserForType() {
            return PARSER;
        }

        /**
         * Protobuf enum {@code Icons.Icon.Type}
         */
        public enum Type
                implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>Atlas = 0;</code>
             */
            Atlas(0, 0),
            /**
             * <code>Rectangle = 1;</code>
             */
            Rectangle(1, 1),
            ;

            /**
             * <code>Atlas = 0;</code>
             */
            public static final int Atlas_VALUE = 0;
            /**
             * <code>Rectangle = 1;</code>
             */
            public static final int Rectangle_VALUE = 1;


            /**
             * Returns the wire number stored by the constructor, which writeTo and
             * getSerializedSize pass to writeEnum and computeEnumSize.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number to a constant: 0 to Atlas, 1 to Rectangle, and any other number,
             * negatives included, to null. Callers must handle null, as the stream constructor
             * does.
             */
            public static Type valueOf(int value) {
                switch (value) {
                    case 0:
                        return Atlas;
                    case 1:
                        return Rectangle;
                    default:
                        return null;
                }
            }

            /**
             * Exposes the number-to-constant lookup for generic enum handling; it answers exactly
             * as valueOf does.
             */
            public static com.google.protobuf.Internal.EnumLiteMap<Type>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static com.google.protobuf.Internal.EnumLiteMap<Type>
                    internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<Type>() {
                        // Delegates to valueOf, so unknown numbers give null here as well.
                        public Type findValueByNumber(int number) {
                            return Type.valueOf(number);
                        }
                    };

            /**
             * The wire number written during serialization; the constructor's index argument is
             * accepted but not stored.
             */
            private final int value;

            private Type(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Presence mask: 0x1 type, 0x2 iconWidthScreen, 0x4 iconHeightScreen, 0x8 u0, 0x10 u1,
         * 0x20 v0, 0x40 v1, 0x80 paddingX6b, 0x100 paddingY6b, 0x200 scaleX6b, 0x400 scaleY6b,
         * 0x800 scaleX, 0x1000 scaleY, 0x2000 paddingX, 0x4000 paddingY.
         */
        private int bitField0_;
        /**
         * Public field numbers match the tags in the stream constructor and writeTo; changing one
         * breaks compatibility with existing encoded data.
         */
        public static final int TYPE_FIELD_NUMBER = 1;
        private Type type_;

        /**
         * <code>optional .Icons.Icon.Type type = 1;</code>
         */
        public boolean hasType() {
            // True only when type was read from input or copied from a builder where it was set; a
            // default Atlas leaves it false.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .Icons.Icon.Type type = 1;</code>
         */
        public Type getType() {
            // Returns Atlas when the field is absent, so check hasType to tell an explicit Atlas
            // from a missing one.
            return type_;
        }

        public static final int ICON_WIDTH_SCREEN_FIELD_NUMBER = 2;
        private int iconWidthScreen_;

        /**
         * <code>optional uint32 iconWidthScreen = 2;</code>
         */
        public boolean hasIconWidthScreen() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint32 iconWidthScreen = 2;</code>
         */
        public int getIconWidthScreen() {
            // The Java int carries an unsigned value; read it with Integer.toUnsignedLong when it
            // may exceed 2147483647.
            return iconWidthScreen_;
        }

        public static final int ICON_HEIGHT_SCREEN_FIELD_NUMBER = 3;
        private int iconHeightScreen_;

        /**
         * <code>optional uint32 iconHeightScreen = 3;</code>
         */
        public boolean hasIconHeightScreen() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint32 iconHeightScreen = 3;</code>
         */
        public int getIconHeightScreen() {
            return iconHeightScreen_;
        }

        /**
         * The accessor names use U0, U1, V0 and V1, while the backing members are prefixed with
         * icon; both refer to the same field 10 to 13 values.
         */
        public static final int U0_FIELD_NUMBER = 10;
        private int iconU0_;

        /**
         * <code>optional sint32 u0 = 10;</code>
         */
        public boolean hasU0() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional sint32 u0 = 10;</code>
         */
        public int getU0() {
            // Returns the signed value after zigzag decoding, or 0 when hasU0 is false.
            return iconU0_;
        }

        public static final int U1_FIELD_NUMBER = 11;
        private int iconU1_;

        /**
         * <code>optional sint32 u1 = 11;</code>
         */
        public boolean hasU1() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional sint32 u1 = 11;</code>
         */
        public int getU1() {
            return iconU1_;
        }

        public static final int V0_FIELD_NUMBER = 12;
        private int iconV0_;

        /**
         * <code>optional sint32 v0 = 12;</code>
         */
        public boolean hasV0() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional sint32 v0 = 12;</code>
         */
        public int getV0() {
            return iconV0_;
        }

        public static final int V1_FIELD_NUMBER = 13;
        private int iconV1_;

        /**
         * <code>optional sint32 v1 = 13;</code>
         */
        public boolean hasV1() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional sint32 v1 = 13;</code>
         */
        public int getV1() {
            return iconV1_;
        }

        /**
         * Field 7 is tracked by bit 0x80, after the four sint32 fields, not in field-number order.
         */
        public static final int PADDING_X6B_FIELD_NUMBER = 7;
        private int iconPaddingX6B_;

        /**
         * <code>optional uint32 paddingX6b = 7;</code>
         */
        public boolean hasPaddingX6B() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional uint32 paddingX6b = 7;</code>
         */
        public int getPaddingX6B() {
            return iconPaddingX6B_;
        }

        public static final int PADDING_Y6B_FIELD_NUMBER = 8;
        private int iconPaddingY6B_;

        /**
         * <code>optional uint32 paddingY6b = 8;</code>
         */
        public boolean hasPaddingY6B() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional uint32 paddingY6b = 8;</code>
         */
        public int getPaddingY6B() {
            return iconPaddingY6B_;
        }

        /**
         * Field 5 uses bit 0x200 even though it is written third in writeTo; keep this mask
         * consistent across the parser, writeTo, getSerializedSize, buildPartial and the builder.
         */
        public static final int SCALE_X6B_FIELD_NUMBER = 5;
        private int iconScaleX6B_;

        /**
         * <code>optional uint32 scaleX6b = 5;</code>
         */
        public boolean hasScaleX6B() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional uint32 scaleX6b = 5;</code>
         */
        public int getScaleX6B() {
            return iconScaleX6B_;
        }

        public static final int SCALE_Y6B_FIELD_NUMBER = 6;
        private int iconScaleY6B_;

        /**
         * <code>optional uint32 scaleY6b = 6;</code>
         */
        public boolean hasScaleY6B() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>optional uint32 scaleY6b = 6;</code>
         */
        public int getScaleY6B() {
            return iconScaleY6B_;
        }

        /**
         * Float fields hold any float the stream carries, NaN and infinities included; nothing
         * here checks the range.
         */
        public static final int SCALE_X_FIELD_NUMBER = 14;
        private float iconScaleX_;

        /**
         * <code>optional float scaleX = 14;</code>
         */
        public boolean hasScaleX() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <code>optional float scaleX = 14;</code>
         */
        public float getScaleX() {
            return iconScaleX_;
        }

        public static final int SCALE_Y_FIELD_NUMBER = 15;
        private float iconScaleY_;

        /**
         * <code>optional float scaleY = 15;</code>
         */
        public boolean hasScaleY() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional float scaleY = 15;</code>
         */
        public float getScaleY() {
            return iconScaleY_;
        }

        public static final int PADDING_X_FIELD_NUMBER = 17;
        private float iconPaddingX_;

        /**
         * <code>optional float paddingX = 17;</code>
         */
        public boolean hasPaddingX() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional float paddingX = 17;</code>
         */
        public float getPaddingX() {
            return iconPaddingX_;
        }

        public static final int PADDING_Y_FIELD_NUMBER = 18;
        private float iconPaddingY_;

        /**
         * <code>optional float paddingY = 18;</code>
         */
        public boolean hasPaddingY() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional float paddingY = 18;</code>
         */
        public float getPaddingY() {
            return iconPaddingY_;
        }

        /**
         * Sets the defaults each getter returns when its bit is clear. It is run by the stream
         * constructor before parsing and by the static block for the default instance.
         */
        private void initFields() {
            type_ = Type.Atlas;
            iconWidthScreen_ = 0;
            iconHeightScreen_ = 0;
            iconU0_ = 0;
            iconU1_ = 0;
            iconV0_ = 0;
            iconV1_ = 0;
            iconPaddingX6B_ = 0;
            iconPaddingY6B_ = 0;
            iconScaleX6B_ = 0;
            iconScaleY6B_ = 0;
            iconScaleX_ = 0F;
            iconScaleY_ = 0F;
            iconPaddingX_ = 0F;
            iconPaddingY_ = 0F;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Always ends up true because the message has no required fields; the cache only avoids
         * repeating that after the first call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            // Stores 1 so later calls return at the check above.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in ascending field-number order: 1, 2, 3, 5, 6, 7, 8, 10 to
         * 15, 17, 18. Absent fields produce no bytes, so an Icon with no bits set serializes to
         * zero bytes.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches the size before writing so that later size queries are free; the
            // return value is not needed here.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, iconWidthScreen_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, iconHeightScreen_);
            }
            // Field 5 is written after field 3 even though its bit 0x200 is higher than those of
            // fields 7 to 13; the order follows field numbers, not bits.
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeUInt32(5, iconScaleX6B_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeUInt32(6, iconScaleY6B_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeUInt32(7, iconPaddingX6B_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeUInt32(8, iconPaddingY6B_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Zigzag maps -1 to 1 and 1 to 2, so small negative numbers stay short; field 10
                // with -1 takes 2 bytes.
                output.writeSInt32(10, iconU0_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeSInt32(11, iconU1_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeSInt32(12, iconV0_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeSInt32(13, iconV1_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // A float always takes its tag plus four bytes: field 14 gives 1 + 4 = 5 bytes.
                output.writeFloat(14, iconScaleX_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeFloat(15, iconScaleY_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeFloat(17, iconPaddingX_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeFloat(18, iconPaddingY_);
            }
        }

        /**
         * Cache for getSerializedSize: -1 means not computed. This is valid only because an Icon
         * never changes after construction.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds up tag plus payload bytes for each present field and caches the total, which
         * writeTo and parseDelimitedFrom framing rely on. For example, type Rectangle (2 bytes)
         * plus iconWidthScreen 300 (1 tag byte + 2 varint bytes) gives 5.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeEnumSize(1, 1) is one tag byte plus one varint byte, so 2.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, type_.getNumber());
            }
            // A uint32 held as a negative Java int is sized as an unsigned 32-bit varint:
            // setIconWidthScreen(-1) costs 1 tag byte + 5 value bytes = 6.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, iconWidthScreen_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, iconHeightScreen_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(5, iconScaleX6B_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(6, iconScaleY6B_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(7, iconPaddingX6B_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(8, iconPaddingY6B_);
            }
            // Sized after zigzag encoding: -1 becomes 1, so 1 tag byte + 1 value byte = 2;
            // Integer.MIN_VALUE becomes 4294967295 and needs 5 value bytes.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(10, iconU0_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(11, iconU1_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(12, iconV0_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeSInt32Size(13, iconV1_);
            }
            // Floats are fixed width: 1 tag byte + 4 bytes = 5 for field 14.
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(14, iconScaleX_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(15, iconScaleY_);
            }
            // Tag 141 needs two varint bytes, so fields 17 and 18 each cost 2 + 4 = 6 bytes, one
            // more than fields 14 and 15.
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(17, iconPaddingX_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(18, iconPaddingY_);
            }
            // Storing the total makes every later call, including the one inside writeTo, return
            // at once.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fixed serial version for Java serialization, which goes through writeReplace below.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Defers to the base class's replacement object for Java serialization instead of writing
         * these fields directly.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Parses one complete Icon from the bytes; malformed input raises
         * InvalidProtocolBufferException. Empty input yields an Icon with no fields present, not
         * an error.
         */
        public static Icon parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Same as above, but the registry is passed through to parseUnknownField for unmatched
         * tags.
         */
        public static Icon parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Byte-array form of the same parse; the whole array must hold exactly one message.
         */
        public static Icon parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Icon parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message, so it cannot be used for several messages in
         * a row; use parseDelimitedFrom for that.
         */
        public static Icon parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static Icon parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several Icons
         * share one stream.
         */
        public static Icon parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Icon parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from an existing CodedInputStream, stopping at tag 0 or an end-group tag, so the
         * caller controls the stream's limits.
         */
        public static Icon parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static Icon parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder whose fields hold the same defaults as initFields.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies into a new builder only the prototype fields whose presence bits are set, so
         * absence is kept.
         */
        public static Builder newBuilder(Icon prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Gives a modifiable copy; changing the builder never affects this Icon, because every
         * field is a primitive or an enum constant copied by value.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Icons.Icon}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Icon, Builder>
                implements IconOrBuilder {
            // Use Icon.newBuilder() to construct.
            private Builder() {
                // Calls an empty hook, since this message has no nested message fields whose
                // builders would need creating.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Private factory used by newBuilder and clone, so callers always go through
             * Icon.newBuilder.
             */
            private static Builder create() {
                return new Builder();
            }

            /**
             * Returns every field to its initFields default and drops its presence bit, leaving
             * the builder equal to a fresh one. Each value and its bit are reset as a pair.
             */
            public Builder clear() {
                // Lets the base builder reset its own state before this class resets the fields.
                super.clear();
                type_ = Type.Atlas;
                bitField0_ = (bitField0_ & ~0x00000001);
                iconWidthScreen_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                iconHeightScreen_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                iconU0_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                iconU1_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                iconV0_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                iconV1_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                iconPaddingX6B_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                iconPaddingY6B_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                iconScaleX6B_ = 0;
                bitField0_ = (bitField0_ & ~0x00000200);
                iconScaleY6B_ = 0;
                bitField0_ = (bitField0_ & ~0x00000400);
                iconScaleX_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000800);
                iconScaleY_ = 0F;
                bitField0_ = (bitField0_ & ~0x00001000);
                iconPaddingX_ = 0F;
                bitField0_ = (bitField0_ & ~0x00002000);
                iconPaddingY_ = 0F;
                bitField0_ = (bitField0_ & ~0x00004000);
                return this;
            }

            /**
             * Snapshots the current state through buildPartial and merges it into a fresh builder,
             * so the copy has the same values and the same presence bits.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Icon getDefaultInstanceForType() {
                return Icon.getDefaultInstance();
            }

            /**
             * Same as buildPartial, plus an initialization check that always passes here, since
             * Icon.isInitialized always returns true.
             */
            public Icon build() {
                Icon result = buildPartial();
                if (!result.isInitialized()) {
                    // Not reachable with the present fields; kept to honor the build contract if
                    // the check ever fails.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every value to the new Icon whether or not its bit is set, then carries over
             * only the set bits. An absent field therefore still holds its builder default, which
             * matches the initFields value.
             */
            public Icon buildPartial() {
                Icon result = new Icon(this);
                // Reads the mask once so the bits transferred are consistent with a single state
                // of the builder.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Copied unconditionally; when bit 0x1 is clear this is Atlas, the same value
                // initFields would give.
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.iconWidthScreen_ = iconWidthScreen_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.iconHeightScreen_ = iconHeightScreen_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.iconU0_ = iconU0_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.iconU1_ = iconU1_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.iconV0_ = iconV0_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.iconV1_ = iconV1_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.iconPaddingX6B_ = iconPaddingX6B_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.iconPaddingY6B_ = iconPaddingY6B_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.iconScaleX6B_ = iconScaleX6B_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.iconScaleY6B_ = iconScaleY6B_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.iconScaleX_ = iconScaleX_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.iconScaleY_ = iconScaleY_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.iconPaddingX_ = iconPaddingX_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.iconPaddingY_ = iconPaddingY_;
                // Publishing the mask last means hasX on the result reflects exactly the bits set
                // on this builder.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites each field that is present in other and leaves the rest untouched; an
             * absent field in other never clears a field here. Each copy goes through the setter,
             * which also sets the presence bit.
             */
            public Builder mergeFrom(Icon other) {
                // Identity check against the shared default instance, which has no bits set;
                // skipping it changes nothing but saves the field checks.
                if (other == Icon.getDefaultInstance()) return this;
                if (other.hasType()) {
                    // other.getType() is never null when hasType is true, so setType's null check
                    // cannot fire here.
                    setType(other.getType());
                }
                if (other.hasIconWidthScreen()) {
                    setIconWidthScreen(other.getIconWidthScreen());
                }
                if (other.hasIconHeightScreen()) {
                    setIconHeightScreen(other.getIconHeightScreen());
                }
                if (other.hasU0()) {
                    setU0(other.getU0());
                }
                if (other.hasU1()) {
                    setU1(other.getU1());
                }
                if (other.hasV0()) {
                    setV0(other.getV0());
                }
                if (other.hasV1()) {
                    setV1(other.getV1());
                }
                if (other.hasPaddingX6B()) {
                    setPaddingX6B(other.getPaddingX6B());
                }
                if (other.hasPaddingY6B()) {
                    setPaddingY6B(other.getPaddingY6B());
                }
                if (other.hasScaleX6B()) {
                    setScaleX6B(other.getScaleX6B());
                }
                if (other.hasScaleY6B()) {
                    setScaleY6B(other.getScaleY6B());
                }
                if (other.hasScaleX()) {
                    setScaleX(other.getScaleX());
                }
                if (other.hasScaleY()) {
                    setScaleY(other.getScaleY());
                }
                if (other.hasPaddingX()) {
                    setPaddingX(other.getPaddingX());
                }
                if (other.hasPaddingY()) {
                    setPaddingY(other.getPaddingY());
                }
                return this;
            }

            /**
             * Always true, since no field is required; build relies on the message-side check
             * instead.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a message from the stream and merges it into this builder. On a parse error,
             * the fields read so far are still merged before the exception is rethrown.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Icon parsedMessage = null;
                try {
                    // Uses the partial parser, so no initialization check runs on the result.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // The stream constructor attached itself through setUnfinishedMessage, so this
                    // recovers the fields decoded before the error.
                    parsedMessage = (Icon) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Runs on both the success path and the rethrow path; parsedMessage may stay
                    // null if no partial message was attached.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's own presence mask, using the same bit-to-field mapping as
             * Icon.bitField0_.
             */
            private int bitField0_;

            /**
             * Starts at Atlas to match initFields, so an unset type builds to the same value a
             * parse of empty input gives.
             */
            private Type type_ = Type.Atlas;

            /**
             * <code>optional .Icons.Icon.Type type = 1;</code>
             */
            public boolean hasType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional .Icons.Icon.Type type = 1;</code>
             */
            public Type getType() {
                return type_;
            }

            /**
             * <code>optional .Icons.Icon.Type type = 1;</code>
             */
            public Builder setType(Type value) {
                // Rejects null up front; without this check the field could hold null and writeTo
                // would fail on getNumber.
                if (value == null) {
                    throw new NullPointerException();
                }
                // Marks the field present even when value is Atlas, so an explicit Atlas is still
                // written by writeTo.
                bitField0_ |= 0x00000001;
                type_ = value;

                return this;
            }

            /**
             * <code>optional .Icons.Icon.Type type = 1;</code>
             */
            public Builder clearType() {
                // Drops the bit and restores Atlas, so the built message neither reports nor
                // writes the field.
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = Type.Atlas;

                return this;
            }

            private int iconWidthScreen_;

            /**
             * <code>optional uint32 iconWidthScreen = 2;</code>
             */
            public boolean hasIconWidthScreen() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional uint32 iconWidthScreen = 2;</code>
             */
            public int getIconWidthScreen() {
                return iconWidthScreen_;
            }

            /**
             * <code>optional uint32 iconWidthScreen = 2;</code>
             */
            public Builder setIconWidthScreen(int value) {
                // Any int is accepted; a negative value stands for an unsigned value above
                // 2147483647 and is written as a 5-byte varint.
                bitField0_ |= 0x00000002;
                iconWidthScreen_ = value;

                return this;
            }

            /**
             * <code>optional uint32 iconWidthScreen = 2;</code>
             */
            public Builder clearIconWidthScreen() {
                // Clears both the bit and the value, keeping buildPartial's unconditional copy in
                // line with initFields.
                bitField0_ = (bitField0_ & ~0x00000002);
                iconWidthScreen_ = 0;

                return this;
            }

            private int iconHeightScreen_;

            /**
             * <code>optional uint32 iconHeightScreen = 3;</code>
             */
            public boolean hasIconHeightScreen() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional uint32 iconHeightScreen = 3;</code>
             */
            public int getIconHeightScreen() {
                return iconHeightScreen_;
            }

            /**
             * <code>optional uint32 iconHeightScreen = 3;</code>
             */
            public Builder setIconHeightScreen(int value) {
                bitField0_ |= 0x00000004;
                iconHeightScreen_ = value;

                return this;
            }

            /**
             * <code>optional uint32 iconHeightScreen = 3;</code>
             */
            public Builder clearIconHeightScreen() {
                bitField0_ = (bitField0_ & ~0x00000004);
                iconHeightScreen_ = 0;

                return this;
            }

            private int iconU0_;

            /**
             * <code>optional sint32 u0 = 10;</code>
             */
            public boolean hasU0() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional sint32 u0 = 10;</code>
             */
            public int getU0() {
                return iconU0_;
            }

            /**
             * <code>optional sint32 u0 = 10;</code>
             */
            public Builder setU0(int value) {
                // Takes any signed int; writeTo encodes it with zigzag, so negative values stay
                // compact.
                bitField0_ |= 0x00000008;
                iconU0_ = value;

                return this;
            }

            /**
             * <code>optional sint32 u0 = 10;</code>
             */
            public Builder clearU0() {
                bitField0_ = (bitField0_ & ~0x00000008);
                iconU0_ = 0;

                return this;
            }

            private int iconU1_;

            /**
             * <code>optional sint32 u1 = 11;</code>
             */
            public boolean hasU1() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional sint32 u1 = 11;</code>
             */
            public int getU1() {
                return iconU1_;
            }

            /**
             * <code>optional sint32 u1 = 11;</code>
             */
            public Builder setU1(int value) {
                bitField0_ |= 0x00000010;
                iconU1_ = value;

                return this;
            }

            /**
             * <code>optional sint32 u1 = 11;</code>
             */
            public Builder clearU1() {
                bitField0_ = (bitField0_ & ~0x00000010);
                iconU1_ = 0;

                return this;
            }

            private int iconV0_;

            /**
             * <code>optional sint32 v0 = 12;</code>
             */
            public boolean hasV0() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional sint32 v0 = 12;</code>
             */
            public int getV0() {
                return iconV0_;
            }

            /**
             * <code>optional sint32 v0 = 12;</code>
             */
            public Builder setV0(int value) {
                bitField0_ |= 0x00000020;
                iconV0_ = value;

                return this;
            }

            /**
             * <code>optional sint32 v0 = 12;</code>
             */
            public Builder clearV0() {
                bitField0_ = (bitField0_ & ~0x00000020);
                iconV0_ = 0;

                return this;
            }

            private int iconV1_;

            /**
             * <code>optional sint32 v1 = 13;</code>
             */
            public boolean hasV1() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional sint32 v1 = 13;</code>
             */
            public int getV1() {
                return iconV1_;
            }

            /**
             * <code>optional sint32 v1 = 13;</code>
             */
            public Builder setV1(int value) {
                bitField0_ |= 0x00000040;
                iconV1_ = value;

                return this;
            }

            /**
             * <code>optional sint32 v1 = 13;</code>
             */
            public Builder clearV1() {
                bitField0_ = (bitField0_ & ~0x00000040);
                iconV1_ = 0;

                return this;
            }

            private int iconPaddingX6B_;

            /**
             * <code>optional uint32 paddingX6b = 7;</code>
             */
            public boolean hasPaddingX6B() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional uint32 paddingX6b = 7;</code>
             */
            public int getPaddingX6B() {
                return iconPaddingX6B_;
            }

            /**
             * <code>optional uint32 paddingX6b = 7;</code>
             */
            public Builder setPaddingX6B(int value) {
                // The mask here is 0x80, which does not follow from field number 7, so copy masks
                // from the existing code and not by counting.
                bitField0_ |= 0x00000080;
                iconPaddingX6B_ = value;

                return this;
            }

            /**
             * <code>optional uint32 paddingX6b = 7;</code>
             */
            public Builder clearPaddingX6B() {
                bitField0_ = (bitField0_ & ~0x00000080);
                iconPaddingX6B_ = 0;

                return this;
            }

            private int iconPaddingY6B_;

            /**
             * <code>optional uint32 paddingY6b = 8;</code>
             */
            public boolean hasPaddingY6B() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional uint32 paddingY6b = 8;</code>
             */
            public int getPaddingY6B() {
                return iconPaddingY6B_;
            }

            /**
             * <code>optional uint32 paddingY6b = 8;</code>
             */
            public Builder setPaddingY6B(int value) {
                bitField0_ |= 0x00000100;
                iconPaddingY6B_ = value;

                return this;
            }

            /**
             * <code>optional uint32 paddingY6b = 8;</code>
             */
            public Builder clearPaddingY6B() {
                bitField0_ = (bitField0_ & ~0x00000100);
                iconPaddingY6B_ = 0;

                return this;
            }

            private int iconScaleX6B_;

            /**
             * <code>optional uint32 scaleX6b = 5;</code>
             */
            public boolean hasScaleX6B() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>optional uint32 scaleX6b = 5;</code>
             */
            public int getScaleX6B() {
                return iconScaleX6B_;
            }

            /**
             * <code>optional uint32 scaleX6b = 5;</code>
             */
            public Builder setScaleX6B(int value) {
                // Field 5 uses 0x200 here as in Icon; the builder and message masks must match for
                // buildPartial's bit-by-bit copy to be correct.
                bitField0_ |= 0x00000200;
                iconScaleX6B_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaleX6b = 5;</code>
             */
            public Builder clearScaleX6B() {
                bitField0_ = (bitField0_ & ~0x00000200);
                iconScaleX6B_ = 0;

                return this;
            }

            private int iconScaleY6B_;

            /**
             * <code>optional uint32 scaleY6b = 6;</code>
             */
            public boolean hasScaleY6B() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * <code>optional uint32 scaleY6b = 6;</code>
             */
            public int getScaleY6B() {
                return iconScaleY6B_;
            }

            /**
             * <code>optional uint32 scaleY6b = 6;</code>
             */
            public Builder setScaleY6B(int value) {
                bitField0_ |= 0x00000400;
                iconScaleY6B_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaleY6b = 6;</code>
             */
            public Builder clearScaleY6B() {
                bitField0_ = (bitField0_ & ~0x00000400);
                iconScaleY6B_ = 0;

                return this;
            }

            private float iconScaleX_;

            /**
             * <code>optional float scaleX = 14;</code>
             */
            public boolean hasScaleX() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <code>optional float scaleX = 14;</code>
             */
            public float getScaleX() {
                return iconScaleX_;
            }

            /**
             * <code>optional float scaleX = 14;</code>
             */
            public Builder setScaleX(float value) {
                // Sets the bit for any float, including 0F and NaN, so an explicit zero is still
                // serialized.
                bitField0_ |= 0x00000800;
                iconScaleX_ = value;

                return this;
            }

            /**
             * <code>optional float scaleX = 14;</code>
             */
            public Builder clearScaleX() {
                // Restores 0F and clears bit 0x800, so getScaleX on the built message returns 0F
                // and hasScaleX returns false.
                bitField0_ = (bitField0_ & ~0x00000800);
                iconScaleX_ = 0F;

                return this;
            }

            private float iconScaleY_;

            /**
             * <code>optional float scaleY = 15;</code>
             */
            public boolean hasScaleY() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * <code>optional float scaleY = 15;</code>
             */
            public float getScaleY() {
                return iconScaleY_;
            }

            /**
             * <code>optional float scaleY = 15;</code>
             */
            public Builder setScaleY(float value) {
                bitField0_ |= 0x00001000;
                iconScaleY_ = value;

                return this;
            }

            /**
             * <code>optional float scaleY = 15;</code>
             */
            public Builder clearScaleY() {
                bitField0_ = (bitField0_ & ~0x00001000);
                iconScaleY_ = 0F;

                return this;
            }

            private float iconPaddingX_;

            /**
             * <code>optional float paddingX = 17;</code>
             */
            public boolean hasPaddingX() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            /**
             * <code>optional float paddingX = 17;</code>
             */
            public float getPaddingX() {
                return iconPaddingX_;
            }

            /**
             * <code>optional float paddingX = 17;</code>
             */
            public Builder setPaddingX(float value) {
                bitField0_ |= 0x00002000;
                iconPaddingX_ = value;

                return this;
            }

            /**
             * <code>optional float paddingX = 17;</code>
             */
            public Builder clearPaddingX() {
                bitField0_ = (bitField0_ & ~0x00002000);
                iconPaddingX_ = 0F;

                return this;
            }

            private float iconPaddingY_;

            /**
             * <code>optional float paddingY = 18;</code>
             */
            public boolean hasPaddingY() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            /**
             * <code>optional float paddingY = 18;</code>
             */
            public float getPaddingY() {
                return iconPaddingY_;
            }

            /**
             * <code>optional float paddingY = 18;</code>
             */
            public Builder setPaddingY(float value) {
                bitField0_ |= 0x00004000;
                iconPaddingY_ = value;

                return this;
            }

            /**
             * <code>optional float paddingY = 18;</code>
             */
            public Builder clearPaddingY() {
                bitField0_ = (bitField0_ & ~0x00004000);
                iconPaddingY_ = 0F;

                return this;
            }
        }

        static {
            // Uses the constructor that takes no builder and no stream, so no parsing runs while
            // the class is being loaded.
            defaultInstance = new Icon(true);
            // Fills in the defaults every getter on the default instance returns; bitField0_ stays
            // zero, so nothing is marked present.
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only view that both Icon and Icon.Builder implement, so code can read either one's
     * fields and presence bits without knowing which it holds.
     */
    public interface IconOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional .Icons.Icon.Type type = 1;</code>
         */
        boolean hasType();

        /**
         * <code>optional .Icons.Icon.Type type = 1;</code>
         */
        Icon.Type getType();

        /**
         * <code>optional uint32 iconWidthScreen = 2;</code>
         */
        boolean hasIconWidthScreen();

        /**
         * <code>optional uint32 iconWidthScreen = 2;</code>
         */
        int getIconWidthScreen();

        /**
         * <code>optional uint32 iconHeightScreen = 3;</code>
         */
        boolean hasIconHeightScreen();

        /**
         * <code>optional uint32 iconHeightScreen = 3;</code>
         */
        int getIconHeightScreen();

        /**
         * <code>optional sint32 u0 = 10;</code>
         */
        boolean hasU0();

        /**
         * <code>optional sint32 u0 = 10;</code>
         */
        int getU0();

        /**
         * <code>optional sint32 u1 = 11;</code>
         */
        boolean hasU1();

        /**
         * <code>optional sint32 u1 = 11;</code>
         */
        int getU1();

        /**
         * <code>optional sint32 v0 = 12;</code>
         */
        boolean hasV0();

        /**
         * <code>optional sint32 v0 = 12;</code>
         */
        int getV0();

        /**
         * <code>optional sint32 v1 = 13;</code>
         */
        boolean hasV1();

        /**
         * <code>optional sint32 v1 = 13;</code>
         */
        int getV1();

        /**
         * <code>optional uint32 paddingX6b = 7;</code>
         */
        boolean hasPaddingX6B();

        /**
         * <code>optional uint32 paddingX6b = 7;</code>
         */
        int getPaddingX6B();

        /**
         * <code>optional uint32 paddingY6b = 8;</code>
         */
        boolean hasPaddingY6B();

        /**
         * <code>optional uint32 paddingY6b = 8;</code>
         */
        int getPaddingY6B();

        /**
         * <code>optional uint32 scaleX6b = 5;</code>
         */
        boolean hasScaleX6B();

        /**
         * <code>optional uint32 scaleX6b = 5;</code>
         */
        int getScaleX6B();

        /**
         * <code>optional uint32 scaleY6b = 6;</code>
         */
        boolean hasScaleY6B();

        /**
         * <code>optional uint32 scaleY6b = 6;</code>
         */
        int getScaleY6B();

        /**
         * <code>optional float scaleX = 14;</code>
         */
        boolean hasScaleX();

        /**
         * <code>optional float scaleX = 14;</code>
         */
        float getScaleX();

        /**
         * <code>optional float scaleY = 15;</code>
         */
        boolean hasScaleY();

        /**
         * <code>optional float scaleY = 15;</code>
         */
        float getScaleY();

        /**
         * <code>optional float paddingX = 17;</code>
         */
        boolean hasPaddingX();

        /**
         * <code>optional float paddingX = 17;</code>
         */
        float getPaddingX();

        /**
         * <code>optional float paddingY = 18;</code>
         */
        boolean hasPaddingY();

        /**
         * <code>optional float paddingY = 18;</code>
         */
        float getPaddingY();
    }
}
