/*
 * Defines the protobuf-lite message Label, its nested message LineLayout, the enums Type and
 * TextPositions, and the read-only interfaces that each message shares with its builder. A Label
 * comes either from the parsing constructor or from a Builder. The parsing constructor reads wire
 * tags until the input ends and records each field's presence in the bit words bitField0_ and
 * bitField1_. The Builder's buildPartial copies field values into a new Label and moves the
 * builder's presence bits onto the message's own bit layout. Serialization must call
 * getSerializedSize before writeTo, because the byte counts of packed repeated fields are cached
 * there and then written as length prefixes. Built messages hold repeated fields as read-only
 * lists, and builders copy a list into a fresh ArrayList before its first change.
 */
package com.amazon.geo.server.maps.layers.labels;

import com.amazon.geo.server.maps.data.Icons;
import com.google.protobuf.ByteString;

/**
 * Generated protobuf code for the Labels messages.
 */
public final class Labels {
    /**
     * Holder class for the message types below; the private constructor keeps it from being
     * instantiated.
     */
    private Labels() {}

    /**
     * Adds nothing to the registry, so parsing with or without a registry gives the same Label
     * here.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {}

    /**
     * Protobuf type {@code labels.Label}
     */
    public static final class Label extends com.google.protobuf.GeneratedMessageLite
            implements
            LabelOrBuilder {
        /**
         * Label keeps each field in a private member plus one presence bit, and never changes
         * those members after its constructor or buildPartial returns, apart from caching String
         * or byte forms of its string fields.
         */
        private static final long serialVersionUID = 0L;

        // Use Label.newBuilder() to construct.
        private Label(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            // Used by Builder.buildPartial, which assigns every field and both bit words itself
            // right after this call.
            super(builder);
        }

        /**
         * Skips all field setup; the static initializer uses it for the default instance and then
         * calls initFields explicitly.
         */
        private Label(boolean noInit) {}

        /**
         * Shared instance with every field at its default and no presence bits set;
         * Builder.mergeFrom compares against it by identity to return early.
         */
        private static final Label defaultInstance;

        public static Label getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Label getDefaultInstanceForType() {
            return defaultInstance;
        }

        private Label(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Defaults are applied first, so any field absent from the input keeps its default,
            // e.g. enabledWhenRouting_ true and textPositions_ CROSS.
            initFields();
            // Tracks which repeated lists this parse has allocated, separately from the presence
            // bits: 0x00080000 marks the icon list and 0x80000000 the layoutNormlPoints list.
            // Because this is a different variable, the same values in bitField0_ for the place-id
            // string and followPortal do not clash.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is (field number << 3) | wire type; a tag of 0 means the input or
                    // the current length limit is used up, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags that match no case are passed to parseUnknownField, and a false
                            // return stops the loop just as tag 0 does.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 as a varint. The number goes through Type.valueOf, and
                        // any number outside 0..5 yields null. The value is then dropped and
                        // hasType stays false.
                        case 8: {
                            int rawValue = input.readEnum();
                            Type value = Type.valueOf(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00000001;
                                type_ = value;
                            }
                            break;
                        }
                        // Tag 16 = 2 << 3 with wire type 0. readUInt32 returns the raw 32 bits, so
                        // a rank above 2^31-1 reads back as a negative int.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            rank_ = input.readUInt32();
                            break;
                        }
                        // Tag 120 = 15 << 3, the buffer varint. Cases are matched by tag value, so
                        // their order in this switch has no effect.
                        case 120: {
                            bitField0_ |= 0x00000004;
                            buffer_ = input.readUInt32();
                            break;
                        }
                        // Tag 34 = 4 << 3 | 2, a length-delimited field. The text is kept as raw
                        // bytes and decoded to a String only when getText is first called.
                        case 34: {
                            bitField0_ |= 0x00000008;
                            text_ = input.readBytes();
                            break;
                        }
                        // Tag 42 = 5 << 3 | 2; font_oid stays as bytes and is never decoded.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            fontOid_ = input.readBytes();
                            break;
                        }
                        // Tag 48 = 6 << 3, a plain unsigned varint.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            dedupId_ = input.readUInt32();
                            break;
                        }
                        // Tag 56 = 7 << 3, another unsigned varint stored in an int.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            rawTextHash_ = input.readUInt32();
                            break;
                        }
                        // Tag 128 = 16 << 3; because it is 128 or more, the tag itself takes two
                        // varint bytes.
                        case 128: {
                            bitField0_ |= 0x00000080;
                            neverAlone_ = input.readBool();
                            break;
                        }
                        // Tag 64 = 8 << 3; readBool treats any non-zero varint as true.
                        case 64: {
                            bitField0_ |= 0x00000100;
                            enabledWhenRouting_ = input.readBool();
                            break;
                        }
                        // Tag 136 = 17 << 3, a bool.
                        case 136: {
                            bitField0_ |= 0x00000200;
                            enabledForSatellite_ = input.readBool();
                            break;
                        }
                        // Tag 232 = 29 << 3, a bool.
                        case 232: {
                            bitField0_ |= 0x00000400;
                            hideFromApi_ = input.readBool();
                            break;
                        }
                        // Tag 8002 = 1000 << 3 | 2, the profile string, kept as bytes until
                        // getProfile decodes it.
                        case 8002: {
                            bitField0_ |= 0x00000800;
                            profile_ = input.readBytes();
                            break;
                        }
                        // Tag 104 = 13 << 3. readSInt32 undoes zigzag encoding, so wire value 1
                        // becomes -1 and wire value 2 becomes 1.
                        case 104: {
                            bitField0_ |= 0x00001000;
                            normlX_ = input.readSInt32();
                            break;
                        }
                        // Tag 112 = 14 << 3, zigzag sint32.
                        case 112: {
                            bitField0_ |= 0x00002000;
                            normlY_ = input.readSInt32();
                            break;
                        }
                        // Tag 200 = 25 << 3, zigzag sint32.
                        case 200: {
                            bitField0_ |= 0x00004000;
                            normlZ_ = input.readSInt32();
                            break;
                        }
                        // Tag 81 = 10 << 3 | 1. Wire type 1 is a fixed 8-byte little-endian value,
                        // read here as a double.
                        case 81: {
                            bitField0_ |= 0x00008000;
                            x_ = input.readDouble();
                            break;
                        }
                        // Tag 89 = 11 << 3 | 1, an 8-byte double.
                        case 89: {
                            bitField0_ |= 0x00010000;
                            y_ = input.readDouble();
                            break;
                        }
                        // Tag 193 = 24 << 3 | 1, the z double.
                        case 193: {
                            bitField0_ |= 0x00020000;
                            z_ = input.readDouble();
                            break;
                        }
                        // Tag 96 = 12 << 3, an unsigned varint; no scaling is applied to it here.
                        case 96: {
                            bitField0_ |= 0x00040000;
                            angle14B_ = input.readUInt32();
                            break;
                        }
                        // Tag 162 = 20 << 3 | 2. Each occurrence carries one embedded Icon,
                        // appended in arrival order. The list is allocated only on the first icon,
                        // so a Label without icons keeps the shared empty list from initFields.
                        case 162: {
                            if (!((mutable_bitField0_ & 0x00080000) == 0x00080000)) {
                                icon_ = new java.util.ArrayList<Icons.Icon>();
                                mutable_bitField0_ |= 0x00080000;
                            }
                            icon_.add(input.readMessage(Icons.Icon.PARSER, extensionRegistry));
                            break;
                        }
                        // Tag 74 = 9 << 3 | 2, a string kept as bytes. Its presence bit 0x00080000
                        // is in bitField0_, while the same value in mutable_bitField0_ belongs to
                        // the icon list.
                        case 74: {
                            bitField0_ |= 0x00080000;
                            nokiaPlaceId_ = input.readBytes();
                            break;
                        }
                        // Tag 808 = 101 << 3. As with type, a number outside 0..11 makes
                        // TextPositions.valueOf return null, and the field keeps CROSS with no
                        // presence bit.
                        case 808: {
                            int rawValue = input.readEnum();
                            TextPositions value = TextPositions.valueOf(rawValue);
                            if (value != null) {
                                bitField0_ |= 0x00100000;
                                textPositions_ = value;
                            }
                            break;
                        }
                        // Tags 208, 216 and 224 are fields 26, 27 and 28, all zigzag sint32
                        // offsets.
                        case 208: {
                            bitField0_ |= 0x00200000;
                            textOffsetVert_ = input.readSInt32();
                            break;
                        }
                        case 216: {
                            bitField0_ |= 0x00400000;
                            textOffsetHorz_ = input.readSInt32();
                            break;
                        }
                        case 224: {
                            bitField0_ |= 0x00800000;
                            textOffsetDiag_ = input.readSInt32();
                            break;
                        }
                        // Tag 1680 = 210 << 3, an unsigned varint; tags for field numbers 16 and
                        // up need two varint bytes.
                        case 1680: {
                            bitField0_ |= 0x08000000;
                            staticError_ = input.readUInt32();
                            break;
                        }
                        // Tag 1704 = 213 << 3. The uint32 arrives in an int with no change to its
                        // byte order.
                        case 1704: {
                            bitField0_ |= 0x10000000;
                            tbtTextColorRgba_ = input.readUInt32();
                            break;
                        }
                        // Tag 1712 = 214 << 3, read the same way as the previous case.
                        case 1712: {
                            bitField0_ |= 0x20000000;
                            tbtOutlineColorRgba_ = input.readUInt32();
                            break;
                        }
                        // Tag 176 = 22 << 3 | 0, one unpacked sint32 element. The unpacked and
                        // packed encodings of field 22 feed the same list, so input may mix them.
                        case 176: {
                            if (!((mutable_bitField0_ & 0x80000000) == 0x80000000)) {
                                layoutNormlPoints_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x80000000;
                            }
                            layoutNormlPoints_.add(input.readSInt32());
                            break;
                        }
                        // Tag 178 = 22 << 3 | 2, a packed run. The length prefix becomes a
                        // temporary read limit, and elements are read while bytes remain before
                        // it. popLimit then restores the outer limit. A zero-length run allocates
                        // nothing.
                        case 178: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if (!((mutable_bitField0_ & 0x80000000) == 0x80000000)
                                    && input.getBytesUntilLimit() > 0) {
                                layoutNormlPoints_ = new java.util.ArrayList<Integer>();
                                mutable_bitField0_ |= 0x80000000;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                layoutNormlPoints_.add(input.readSInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        // Tag 2400 = 300 << 3, zigzag sint32.
                        case 2400: {
                            bitField0_ |= 0x40000000;
                            shieldTextOffsetY_ = input.readSInt32();
                            break;
                        }
                        // Tag 184 = 23 << 3. The uint64 is kept in a long, so values above 2^63-1
                        // appear negative.
                        case 184: {
                            bitField0_ |= 0x80000000;
                            followPortal_ = input.readUInt64();
                            break;
                        }
                        // Tag 8800 = 1100 << 3. All 32 bits of bitField0_ are assigned, so this
                        // bool and the next six fields record presence in bitField1_.
                        case 8800: {
                            bitField1_ |= 0x00000001;
                            endcapVerticalFlipEnabled_ = input.readBool();
                            break;
                        }
                        // Tag 800 = 100 << 3, a bool.
                        case 800: {
                            bitField1_ |= 0x00000002;
                            allowDiagonal_ = input.readBool();
                            break;
                        }
                        // Tag 29 = 3 << 3 | 5. Wire type 5 is a fixed 4-byte value, read here as a
                        // float.
                        case 29: {
                            bitField1_ |= 0x00000004;
                            bufferDeprecated_ = input.readFloat();
                            break;
                        }
                        // Tag 1673 = 209 << 3 | 1, an 8-byte double.
                        case 1673: {
                            bitField1_ |= 0x00000008;
                            length_ = input.readDouble();
                            break;
                        }
                        // Tag 170 = 21 << 3 | 2, an embedded LineLayout. If field 21 was already
                        // seen, the earlier value becomes a builder and the new one is merged into
                        // it. Repeated occurrences therefore concatenate their float lists instead
                        // of the last one replacing the rest.
                        case 170: {
                            LineLayout.Builder subBuilder = null;
                            if (((bitField1_ & 0x00000010) == 0x00000010)) {
                                subBuilder = lineLayout_.toBuilder();
                            }
                            lineLayout_ =
                                    input.readMessage(LineLayout.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(lineLayout_);
                                lineLayout_ = subBuilder.buildPartial();
                            }
                            bitField1_ |= 0x00000010;
                            break;
                        }
                        // Tag 1688 = 211 << 3, zigzag sint32 into bitField1_ bit 0x20.
                        case 1688: {
                            bitField1_ |= 0x00000020;
                            normlxLength_ = input.readSInt32();
                            break;
                        }
                        // Tag 1696 = 212 << 3, unsigned varint into bitField1_ bit 0x40.
                        case 1696: {
                            bitField1_ |= 0x00000040;
                            scaledLength_ = input.readUInt32();
                            break;
                        }
                        // Tag 1720 = 215 << 3. These three fields use bitField0_ bits 0x01000000
                        // to 0x04000000, although the parser reaches them after fields that use
                        // bitField1_.
                        case 1720: {
                            bitField0_ |= 0x01000000;
                            scaledLengthLeft_ = input.readUInt32();
                            break;
                        }
                        case 1728: {
                            bitField0_ |= 0x02000000;
                            scaledLengthRight_ = input.readUInt32();
                            break;
                        }
                        case 1736: {
                            bitField0_ |= 0x04000000;
                            scaledDistToCenter_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches the partly filled Label, so Builder.mergeFrom can keep whatever was
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException, carrying the
                // original message text and the partial Label.
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike. Any list this parse allocated is wrapped
                // read-only, so the resulting Label cannot be changed through getIconList.
                if ((mutable_bitField0_ & 0x00080000) == 0x00080000) {
                    icon_ = java.util.Collections.unmodifiableList(icon_);
                }
                // Same freezing for layoutNormlPoints_, keyed on its own mutable bit.
                if ((mutable_bitField0_ & 0x80000000) == 0x80000000) {
                    layoutNormlPoints_ = java.util.Collections.unmodifiableList(layoutNormlPoints_);
                }
                // Last step of every parse, done after the lists are frozen.
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Shared entry point for all parseFrom overloads. parsePartialFrom builds the Label
         * directly through the parsing constructor above.
         */
        public static com.google.protobuf.Parser<Label> PARSER =
                new com.google.protobuf.AbstractParser<Label>() {
                    @Override
                    public Label parsePartialFrom(com.google.protobuf.CodedInputStream input,
                            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                            throws com.google.protobuf.InvalidProtocolBufferException {
                        return new Label(input, extensionRegistry);
                    }
                };

        @Override
        public com.google.protobuf.Parser<Label> getParserForType() {
            // Exposes the same shared PARSER to code holding a Label as a generic message.
            return PARSER;
        }

        /**
         * Presence bits for the first 32 optional fields, assigned in the order used by the
         * parsing constructor. A set bit means the field was read or set, even when its value
         * equals the default.
         */
        private int bitField0_;
        /**
         * Presence bits for the seven optional fields from the endcap flag through scaledLength,
         * at 0x1 to 0x40; higher bits are never set in a Label.
         */
        private int bitField1_;
        /**
         * Field number 1; with the varint wire type its tag is 1 << 3 = 8, the case the parser
         * matches.
         */
        @SuppressWarnings("hiding")
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * Defaults to Type.Point; presence is bit 0x00000001 of bitField0_.
         */
        private Type type_;

        /**
         * <code>optional .labels.Label.Type type = 1;</code>
         */
        @Override
        public boolean hasType() {
            // True only when field 1 was read with a known enum number, or was set on a builder.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional .labels.Label.Type type = 1;</code>
         */
        @Override
        public Type getType() {
            // Never null: initFields sets Point, and the parser assigns only non-null valueOf
            // results.
            return type_;
        }

        /**
         * Field number 2, tag 2 << 3 = 16.
         */
        @SuppressWarnings("hiding")
        public static final int RANK_FIELD_NUMBER = 2;
        /**
         * Unsigned on the wire but held in a signed int; Integer.toUnsignedLong recovers values
         * above 2^31-1.
         */
        private int rank_;

        /**
         * <code>optional uint32 rank = 2;</code>
         */
        @Override
        public boolean hasRank() {
            // Bit 0x00000002; false leaves getRank at 0.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional uint32 rank = 2;</code>
         */
        @Override
        public int getRank() {
            return rank_;
        }

        /**
         * Field number 15, yet third in the bit order; writeTo emits fields by number, so buffer
         * follows field 14 on the wire.
         */
        @SuppressWarnings("hiding")
        public static final int BUFFER_FIELD_NUMBER = 15;
        private int buffer_;

        /**
         * <code>optional uint32 buffer = 15;</code>
         */
        @Override
        public boolean hasBuffer() {
            // Bit 0x00000004 of bitField0_, in both the message and the builder.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional uint32 buffer = 15;</code>
         */
        @Override
        public int getBuffer() {
            return buffer_;
        }

        /**
         * Field number 4, tag 34 with the length-delimited wire type.
         */
        @SuppressWarnings("hiding")
        public static final int TEXT_FIELD_NUMBER = 4;
        /**
         * Holds either a String or a ByteString; the two getters convert between them and cache
         * the result here.
         */
        private Object text_;

        /**
         * <code>optional string text = 4;</code>
         */
        @Override
        public boolean hasText() {
            // Presence bit 0x00000008; an explicitly set empty string still counts as present and
            // is written.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string text = 4;</code>
         */
        @Override
        public String getText() {
            // Returns a cached String, or decodes the stored bytes as UTF-8. The String replaces
            // the bytes only if they are valid UTF-8, so malformed bytes are decoded again on each
            // call and getTextBytes keeps returning the original bytes.
            Object ref = text_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    text_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string text = 4;</code>
         */
        @Override
        public ByteString getTextBytes() {
            // Encodes a cached String to UTF-8 once and keeps the bytes in its place; writeTo and
            // getSerializedSize read the text through this method.
            Object ref = text_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                text_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 5, tag 42.
         */
        @SuppressWarnings("hiding")
        public static final int FONT_OID_FIELD_NUMBER = 5;
        /**
         * Raw bytes, defaulting to ByteString.EMPTY; no String form is ever cached for this field.
         */
        private ByteString fontOid_;

        /**
         * <code>optional bytes font_oid = 5;</code>
         */
        @Override
        public boolean hasFontOid() {
            // Bit 0x00000010; same bit in the builder.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional bytes font_oid = 5;</code>
         */
        @Override
        public ByteString getFontOid() {
            return fontOid_;
        }

        @SuppressWarnings("hiding")
        public static final int DEDUP_ID_FIELD_NUMBER = 6;
        /**
         * Unsigned 32-bit id kept in an int, default 0, presence bit 0x00000020.
         */
        private int dedupId_;

        /**
         * <code>optional uint32 dedup_id = 6;</code>
         */
        @Override
        public boolean hasDedupId() {
            // Bit 0x00000020 of bitField0_.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional uint32 dedup_id = 6;</code>
         */
        @Override
        public int getDedupId() {
            return dedupId_;
        }

        @SuppressWarnings("hiding")
        public static final int RAW_TEXT_HASH_FIELD_NUMBER = 7;
        /**
         * Unsigned 32-bit value kept in an int, default 0, presence bit 0x00000040.
         */
        private int rawTextHash_;

        /**
         * <code>optional uint32 raw_text_hash = 7;</code>
         */
        @Override
        public boolean hasRawTextHash() {
            // Bit 0x00000040; false means getRawTextHash returns 0.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional uint32 raw_text_hash = 7;</code>
         */
        @Override
        public int getRawTextHash() {
            return rawTextHash_;
        }

        /**
         * Field number 16, whose tag 128 needs two bytes.
         */
        @SuppressWarnings("hiding")
        public static final int NEVER_ALONE_FIELD_NUMBER = 16;
        /**
         * Defaults to false, presence bit 0x00000080.
         */
        private boolean neverAlone_;

        /**
         * <code>optional bool never_alone = 16;</code>
         */
        @Override
        public boolean hasNeverAlone() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional bool never_alone = 16;</code>
         */
        @Override
        public boolean getNeverAlone() {
            return neverAlone_;
        }

        @SuppressWarnings("hiding")
        public static final int ENABLED_WHEN_ROUTING_FIELD_NUMBER = 8;
        /**
         * Defaults to true, so getEnabledWhenRouting is true when the field is absent;
         * hasEnabledWhenRouting tells an explicit value apart from the default.
         */
        private boolean enabledWhenRouting_;

        /**
         * <code>optional bool enabled_when_routing = 8;</code>
         */
        @Override
        public boolean hasEnabledWhenRouting() {
            // Bit 0x00000100; needed to tell an explicit true from the default true.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional bool enabled_when_routing = 8;</code>
         */
        @Override
        public boolean getEnabledWhenRouting() {
            return enabledWhenRouting_;
        }

        @SuppressWarnings("hiding")
        public static final int ENABLED_FOR_SATELLITE_FIELD_NUMBER = 17;
        /**
         * Defaults to true like enabledWhenRouting_; presence bit 0x00000200.
         */
        private boolean enabledForSatellite_;

        /**
         * <code>optional bool enabled_for_satellite = 17;</code>
         */
        @Override
        public boolean hasEnabledForSatellite() {
            // Bit 0x00000200 of bitField0_.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional bool enabled_for_satellite = 17;</code>
         */
        @Override
        public boolean getEnabledForSatellite() {
            return enabledForSatellite_;
        }

        /**
         * Field number 29; its tag 232 needs two varint bytes.
         */
        @SuppressWarnings("hiding")
        public static final int HIDE_FROM_API_FIELD_NUMBER = 29;
        /**
         * Defaults to false, presence bit 0x00000400.
         */
        private boolean hideFromApi_;

        /**
         * <code>optional bool hide_from_api = 29;</code>
         */
        @Override
        public boolean hasHideFromApi() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>optional bool hide_from_api = 29;</code>
         */
        @Override
        public boolean getHideFromApi() {
            return hideFromApi_;
        }

        /**
         * Field number 1000; the tag 8002 is a two-byte varint.
         */
        @SuppressWarnings("hiding")
        public static final int PROFILE_FIELD_NUMBER = 1000;
        /**
         * Lazily converted String or ByteString holder like text_, with an empty String as its
         * default.
         */
        private Object profile_;

        /**
         * <code>optional string profile = 1000;</code>
         */
        @Override
        public boolean hasProfile() {
            // Bit 0x00000800 of bitField0_.
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <code>optional string profile = 1000;</code>
         */
        @Override
        public String getProfile() {
            // Same caching rule as getText: the decoded String is stored back only when the bytes
            // are valid UTF-8.
            Object ref = profile_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    profile_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string profile = 1000;</code>
         */
        @Override
        public ByteString getProfileBytes() {
            // Same caching rule as getTextBytes: the UTF-8 bytes replace the String after the
            // first conversion.
            Object ref = profile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                profile_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 13, tag 104.
         */
        @SuppressWarnings("hiding")
        public static final int NORML_X_FIELD_NUMBER = 13;
        /**
         * sint32 field: zigzag-encoded on the wire, so -1 takes one byte instead of ten.
         */
        private int normlX_;

        /**
         * <code>optional sint32 normlX = 13;</code>
         */
        @Override
        public boolean hasNormlX() {
            // Bit 0x00001000.
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional sint32 normlX = 13;</code>
         */
        @Override
        public int getNormlX() {
            return normlX_;
        }

        @SuppressWarnings("hiding")
        public static final int NORML_Y_FIELD_NUMBER = 14;
        /**
         * Zigzag sint32, default 0, presence bit 0x00002000.
         */
        private int normlY_;

        /**
         * <code>optional sint32 normlY = 14;</code>
         */
        @Override
        public boolean hasNormlY() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional sint32 normlY = 14;</code>
         */
        @Override
        public int getNormlY() {
            return normlY_;
        }

        @SuppressWarnings("hiding")
        public static final int NORML_Z_FIELD_NUMBER = 25;
        /**
         * Zigzag sint32, default 0, presence bit 0x00004000.
         */
        private int normlZ_;

        /**
         * <code>optional sint32 normlZ = 25;</code>
         */
        @Override
        public boolean hasNormlZ() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional sint32 normlZ = 25;</code>
         */
        @Override
        public int getNormlZ() {
            return normlZ_;
        }

        /**
         * Field number 10, tag 81 with the 64-bit wire type.
         */
        @SuppressWarnings("hiding")
        public static final int X_FIELD_NUMBER = 10;
        /**
         * Always written as a fixed 8-byte value, so its encoded size does not depend on the
         * number.
         */
        private double x_;

        /**
         * <code>optional double x = 10;</code>
         */
        @Override
        public boolean hasX() {
            // Bit 0x00008000; hasX separates an explicit 0.0 from the unset default.
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * <code>optional double x = 10;</code>
         */
        @Override
        public double getX() {
            return x_;
        }

        @SuppressWarnings("hiding")
        public static final int Y_FIELD_NUMBER = 11;
        /**
         * Fixed 8-byte double, default 0.0, presence bit 0x00010000.
         */
        private double y_;

        /**
         * <code>optional double y = 11;</code>
         */
        @Override
        public boolean hasY() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * <code>optional double y = 11;</code>
         */
        @Override
        public double getY() {
            return y_;
        }

        /**
         * Field number 24, tag 193.
         */
        @SuppressWarnings("hiding")
        public static final int Z_FIELD_NUMBER = 24;
        /**
         * Fixed 8-byte double, default 0.0, presence bit 0x00020000.
         */
        private double z_;

        /**
         * <code>optional double z = 24;</code>
         */
        @Override
        public boolean hasZ() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * <code>optional double z = 24;</code>
         */
        @Override
        public double getZ() {
            return z_;
        }

        /**
         * Field number 12, tag 96.
         */
        @SuppressWarnings("hiding")
        public static final int ANGLE14B_FIELD_NUMBER = 12;
        /**
         * Unsigned varint in an int, default 0, presence bit 0x00040000.
         */
        private int angle14B_;

        /**
         * <code>optional uint32 angle14b = 12;</code>
         */
        @Override
        public boolean hasAngle14B() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        /**
         * <code>optional uint32 angle14b = 12;</code>
         */
        @Override
        public int getAngle14B() {
            return angle14B_;
        }

        /**
         * Field number 20; each icon is written with tag 162.
         */
        @SuppressWarnings("hiding")
        public static final int ICON_FIELD_NUMBER = 20;
        /**
         * Never null. Holds the empty list from initFields, or the read-only list installed by the
         * parser or Builder.buildPartial.
         */
        private java.util.List<Icons.Icon> icon_;

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        @Override
        public java.util.List<Icons.Icon> getIconList() {
            // Returns the stored list itself; it is read-only in any Label built by the parser or
            // a builder.
            return icon_;
        }

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        public java.util.List<? extends Icons.IconOrBuilder> getIconOrBuilderList() {
            // Returns the same list as getIconList, typed for the OrBuilder view.
            return icon_;
        }

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        @Override
        public int getIconCount() {
            // Zero for a Label without icons, since icon_ is then the shared empty list.
            return icon_.size();
        }

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        @Override
        public Icons.Icon getIcon(int index) {
            // An index outside 0..count-1 throws from List.get.
            return icon_.get(index);
        }

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        public Icons.IconOrBuilder getIconOrBuilder(int index) {
            // Same element as getIcon, returned under the OrBuilder type.
            return icon_.get(index);
        }

        /**
         * Field number 9, tag 74.
         */
        @SuppressWarnings("hiding")
        public static final int NOKIA_PLACE_ID_FIELD_NUMBER = 9;
        /**
         * String or ByteString holder for field 9. Its presence bit is 0x00080000 in the message
         * but 0x00100000 in the builder.
         */
        private Object nokiaPlaceId_;

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        @Override
        public boolean hasNokiaPlaceId() {
            // Message-side bit 0x00080000.
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        @Override
        public String getNokiaPlaceId() {
            // Decodes and caches like getText; the String is stored back only for valid UTF-8.
            Object ref = nokiaPlaceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    nokiaPlaceId_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        @Override
        public ByteString getNokiaPlaceIdBytes() {
            // Caches the encoded bytes in place of the String, as getTextBytes does.
            Object ref = nokiaPlaceId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                nokiaPlaceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field number 101; tag 808 is a two-byte varint.
         */
        @SuppressWarnings("hiding")
        public static final int TEXT_POSITIONS_FIELD_NUMBER = 101;
        /**
         * Defaults to CROSS, number 1, rather than the enum's first constant ALL.
         */
        private TextPositions textPositions_;

        /**
         * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
         */
        @Override
        public boolean hasTextPositions() {
            // Bit 0x00100000 here, 0x00200000 in the builder.
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }

        /**
         * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
         */
        @Override
        public TextPositions getTextPositions() {
            return textPositions_;
        }

        /**
         * Fields 26, 27 and 28 are three zigzag offsets with tags 208, 216 and 224.
         */
        @SuppressWarnings("hiding")
        public static final int TEXT_OFFSET_VERT_FIELD_NUMBER = 26;
        /**
         * Zigzag sint32, default 0, message bit 0x00200000.
         */
        private int textOffsetVert_;

        /**
         * <code>optional sint32 text_offset_vert = 26;</code>
         */
        @Override
        public boolean hasTextOffsetVert() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }

        /**
         * <code>optional sint32 text_offset_vert = 26;</code>
         */
        @Override
        public int getTextOffsetVert() {
            return textOffsetVert_;
        }

        @SuppressWarnings("hiding")
        public static final int TEXT_OFFSET_HORZ_FIELD_NUMBER = 27;
        /**
         * Zigzag sint32, default 0, message bit 0x00400000.
         */
        private int textOffsetHorz_;

        /**
         * <code>optional sint32 text_offset_horz = 27;</code>
         */
        @Override
        public boolean hasTextOffsetHorz() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }

        /**
         * <code>optional sint32 text_offset_horz = 27;</code>
         */
        @Override
        public int getTextOffsetHorz() {
            return textOffsetHorz_;
        }

        @SuppressWarnings("hiding")
        public static final int TEXT_OFFSET_DIAG_FIELD_NUMBER = 28;
        /**
         * Zigzag sint32, default 0, message bit 0x00800000.
         */
        private int textOffsetDiag_;

        /**
         * <code>optional sint32 text_offset_diag = 28;</code>
         */
        @Override
        public boolean hasTextOffsetDiag() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }

        /**
         * <code>optional sint32 text_offset_diag = 28;</code>
         */
        @Override
        public int getTextOffsetDiag() {
            return textOffsetDiag_;
        }

        /**
         * Field number 215, tag 1720.
         */
        @SuppressWarnings("hiding")
        public static final int SCALED_LENGTH_LEFT_FIELD_NUMBER = 215;
        /**
         * Unsigned varint, default 0. Presence bit 0x01000000 in the message; the builder uses
         * 0x02000000 for this field.
         */
        private int scaledLengthLeft_;

        /**
         * <code>optional uint32 scaled_length_left = 215;</code>
         */
        @Override
        public boolean hasScaledLengthLeft() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }

        /**
         * <code>optional uint32 scaled_length_left = 215;</code>
         */
        @Override
        public int getScaledLengthLeft() {
            return scaledLengthLeft_;
        }

        @SuppressWarnings("hiding")
        public static final int SCALED_LENGTH_RIGHT_FIELD_NUMBER = 216;
        /**
         * Unsigned varint, default 0; message bit 0x02000000, builder bit 0x04000000.
         */
        private int scaledLengthRight_;

        /**
         * <code>optional uint32 scaled_length_right = 216;</code>
         */
        @Override
        public boolean hasScaledLengthRight() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }

        /**
         * <code>optional uint32 scaled_length_right = 216;</code>
         */
        @Override
        public int getScaledLengthRight() {
            return scaledLengthRight_;
        }

        @SuppressWarnings("hiding")
        public static final int SCALED_DIST_TO_CENTER_FIELD_NUMBER = 217;
        /**
         * Unsigned varint, default 0; message bit 0x04000000, builder bit 0x08000000.
         */
        private int scaledDistToCenter_;

        /**
         * <code>optional uint32 scaled_dist_to_center = 217;</code>
         */
        @Override
        public boolean hasScaledDistToCenter() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }

        /**
         * <code>optional uint32 scaled_dist_to_center = 217;</code>
         */
        @Override
        public int getScaledDistToCenter() {
            return scaledDistToCenter_;
        }

        /**
         * Field number 210, tag 1680.
         */
        @SuppressWarnings("hiding")
        public static final int STATIC_ERROR_FIELD_NUMBER = 210;
        /**
         * Unsigned varint, default 0; message bit 0x08000000, builder bit 0x10000000.
         */
        private int staticError_;

        /**
         * <code>optional uint32 static_error = 210;</code>
         */
        @Override
        public boolean hasStaticError() {
            return ((bitField0_ & 0x08000000) == 0x08000000);
        }

        /**
         * <code>optional uint32 static_error = 210;</code>
         */
        @Override
        public int getStaticError() {
            return staticError_;
        }

        /**
         * Field number 213, tag 1704.
         */
        @SuppressWarnings("hiding")
        public static final int TBT_TEXT_COLOR_RGBA_FIELD_NUMBER = 213;
        /**
         * Unsigned 32-bit value held in an int, default 0; message bit 0x10000000, builder bit
         * 0x20000000.
         */
        private int tbtTextColorRgba_;

        /**
         * <code>optional uint32 tbt_text_color_rgba = 213;</code>
         */
        @Override
        public boolean hasTbtTextColorRgba() {
            return ((bitField0_ & 0x10000000) == 0x10000000);
        }

        /**
         * <code>optional uint32 tbt_text_color_rgba = 213;</code>
         */
        @Override
        public int getTbtTextColorRgba() {
            return tbtTextColorRgba_;
        }

        @SuppressWarnings("hiding")
        public static final int TBT_OUTLINE_COLOR_RGBA_FIELD_NUMBER = 214;
        /**
         * Unsigned 32-bit value held in an int, default 0; message bit 0x20000000, builder bit
         * 0x40000000.
         */
        private int tbtOutlineColorRgba_;

        /**
         * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
         */
        @Override
        public boolean hasTbtOutlineColorRgba() {
            return ((bitField0_ & 0x20000000) == 0x20000000);
        }

        /**
         * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
         */
        @Override
        public int getTbtOutlineColorRgba() {
            return tbtOutlineColorRgba_;
        }

        /**
         * Field number 22. Parsing accepts tag 176 unpacked or tag 178 packed, and writeTo always
         * uses the packed form.
         */
        @SuppressWarnings("hiding")
        public static final int LAYOUT_NORML_POINTS_FIELD_NUMBER = 22;
        /**
         * Element values after zigzag decoding; never null and read-only once built.
         */
        private java.util.List<Integer> layoutNormlPoints_;

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        @Override
        public java.util.List<Integer> getLayoutNormlPointsList() {
            // Returns the stored list itself, not a copy.
            return layoutNormlPoints_;
        }

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        @Override
        public int getLayoutNormlPointsCount() {
            return layoutNormlPoints_.size();
        }

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        @Override
        public int getLayoutNormlPoints(int index) {
            // Unboxes the Integer at index; a bad index throws from List.get.
            return layoutNormlPoints_.get(index);
        }

        /**
         * Byte count of the packed elements of layoutNormlPoints. getSerializedSize writes it and
         * writeTo reads it back as the length prefix. It is -1 until the size has been computed.
         */
        private int layoutNormlPointsMemoizedSerializedSize = -1;
        /**
         * Field number 300; tag 2400 is a two-byte varint.
         */
        @SuppressWarnings("hiding")
        public static final int SHIELD_TEXT_OFFSET_Y_FIELD_NUMBER = 300;
        /**
         * Zigzag sint32, default 0. Presence bit 0x40000000 of bitField0_ in the message, but bit
         * 0x00000001 of bitField1_ in the builder.
         */
        private int shieldTextOffsetY_;

        /**
         * <code>optional sint32 shield_text_offset_y = 300;</code>
         */
        @Override
        public boolean hasShieldTextOffsetY() {
            return ((bitField0_ & 0x40000000) == 0x40000000);
        }

        /**
         * <code>optional sint32 shield_text_offset_y = 300;</code>
         */
        @Override
        public int getShieldTextOffsetY() {
            return shieldTextOffsetY_;
        }

        /**
         * Field number 23, tag 184.
         */
        @SuppressWarnings("hiding")
        public static final int FOLLOW_PORTAL_FIELD_NUMBER = 23;
        /**
         * uint64 held in a long, default 0. Message bit 0x80000000 of bitField0_; builder bit
         * 0x00000002 of bitField1_.
         */
        private long followPortal_;

        /**
         * <code>optional uint64 follow_portal = 23;</code>
         */
        @Override
        public boolean hasFollowPortal() {
            return ((bitField0_ & 0x80000000) == 0x80000000);
        }

        /**
         * <code>optional uint64 follow_portal = 23;</code>
         */
        @Override
        public long getFollowPortal() {
            return followPortal_;
        }

        /**
         * Field number 1100, tag 8800.
         */
        @SuppressWarnings("hiding")
        public static final int ENDCAP_VERTICAL_FLIP_ENABLED_FIELD_NUMBER = 1100;
        /**
         * First field tracked in bitField1_, at bit 0x1; defaults to false.
         */
        private boolean endcapVerticalFlipEnabled_;

        /**
         * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
         */
        @Override
        public boolean hasEndcapVerticalFlipEnabled() {
            return ((bitField1_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
         */
        @Override
        public boolean getEndcapVerticalFlipEnabled() {
            return endcapVerticalFlipEnabled_;
        }

        @SuppressWarnings("hiding")
        public static final int ALLOW_DIAGONAL_FIELD_NUMBER = 100;
        /**
         * Defaults to false; message bitField1_ bit 0x2, builder bit 0x8.
         */
        private boolean allowDiagonal_;

        /**
         * <code>optional bool allow_diagonal = 100;</code>
         */
        @Override
        public boolean hasAllowDiagonal() {
            return ((bitField1_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional bool allow_diagonal = 100;</code>
         */
        @Override
        public boolean getAllowDiagonal() {
            return allowDiagonal_;
        }

        /**
         * Field number 3. It is written with tag 29 as a fixed 4-byte float.
         */
        @SuppressWarnings("hiding")
        public static final int BUFFER_DEPRECATED_FIELD_NUMBER = 3;
        /**
         * Default 0.0f, stored apart from buffer_ (field 15); message bitField1_ bit 0x4.
         */
        private float bufferDeprecated_;

        /**
         * <code>optional float buffer_deprecated = 3;</code>
         */
        @Override
        public boolean hasBufferDeprecated() {
            return ((bitField1_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional float buffer_deprecated = 3;</code>
         */
        @Override
        public float getBufferDeprecated() {
            return bufferDeprecated_;
        }

        @SuppressWarnings("hiding")
        public static final int LENGTH_FIELD_NUMBER = 209;
        /**
         * Fixed 8-byte double, default 0.0; message bitField1_ bit 0x8, written with tag 1673.
         */
        private double length_;

        /**
         * <code>optional double length = 209;</code>
         */
        @Override
        public boolean hasLength() {
            return ((bitField1_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional double length = 209;</code>
         */
        @Override
        public double getLength() {
            return length_;
        }

        /**
         * Field number 21, an embedded message with tag 170.
         */
        @SuppressWarnings("hiding")
        public static final int LINE_LAYOUT_FIELD_NUMBER = 21;
        /**
         * Defaults to LineLayout's shared empty instance, so getLineLayout never returns null.
         */
        private LineLayout lineLayout_;

        /**
         * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
         */
        @Override
        public boolean hasLineLayout() {
            // Message bitField1_ bit 0x10; the builder uses 0x40.
            return ((bitField1_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
         */
        @Override
        public LineLayout getLineLayout() {
            return lineLayout_;
        }

        @SuppressWarnings("hiding")
        public static final int NORMLX_LENGTH_FIELD_NUMBER = 211;
        /**
         * Zigzag sint32, default 0; message bitField1_ bit 0x20, builder bit 0x80.
         */
        private int normlxLength_;

        /**
         * <code>optional sint32 normlx_length = 211;</code>
         */
        @Override
        public boolean hasNormlxLength() {
            return ((bitField1_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional sint32 normlx_length = 211;</code>
         */
        @Override
        public int getNormlxLength() {
            return normlxLength_;
        }

        @SuppressWarnings("hiding")
        public static final int SCALED_LENGTH_FIELD_NUMBER = 212;
        /**
         * Unsigned varint, default 0; message bitField1_ bit 0x40, builder bit 0x100.
         */
        private int scaledLength_;

        /**
         * <code>optional uint32 scaled_length = 212;</code>
         */
        @Override
        public boolean hasScaledLength() {
            return ((bitField1_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional uint32 scaled_length = 212;</code>
         */
        @Override
        public int getScaledLength() {
            return scaledLength_;
        }

        /**
         * Sets every field to its default. Called by the parsing constructor and once for the
         * default instance. Presence bits are untouched because both callers start with both words
         * at zero.
         */
        private void initFields() {
            type_ = Type.Point;
            rank_ = 0;
            buffer_ = 0;
            text_ = "";
            fontOid_ = ByteString.EMPTY;
            dedupId_ = 0;
            rawTextHash_ = 0;
            neverAlone_ = false;
            // These two booleans default to true, matching Builder.clear and the builder's field
            // initializers.
            enabledWhenRouting_ = true;
            enabledForSatellite_ = true;
            hideFromApi_ = false;
            profile_ = "";
            normlX_ = 0;
            normlY_ = 0;
            normlZ_ = 0;
            x_ = 0D;
            y_ = 0D;
            z_ = 0D;
            angle14B_ = 0;
            // Shared immutable empty list; parsing or building replaces it only when elements
            // exist.
            icon_ = java.util.Collections.emptyList();
            nokiaPlaceId_ = "";
            // Default enum is CROSS (number 1), not ALL.
            textPositions_ = TextPositions.CROSS;
            textOffsetVert_ = 0;
            textOffsetHorz_ = 0;
            textOffsetDiag_ = 0;
            scaledLengthLeft_ = 0;
            scaledLengthRight_ = 0;
            scaledDistToCenter_ = 0;
            staticError_ = 0;
            tbtTextColorRgba_ = 0;
            tbtOutlineColorRgba_ = 0;
            layoutNormlPoints_ = java.util.Collections.emptyList();
            shieldTextOffsetY_ = 0;
            followPortal_ = 0L;
            endcapVerticalFlipEnabled_ = false;
            allowDiagonal_ = false;
            bufferDeprecated_ = 0F;
            length_ = 0D;
            // The first call here loads LineLayout and runs its static initializer, creating its
            // default instance.
            lineLayout_ = LineLayout.getDefaultInstance();
            normlxLength_ = 0;
            scaledLength_ = 0;
        }

        /**
         * -1 means not yet checked and 1 means initialized; 0 is never stored, because this method
         * has nothing that can fail.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // No field is required, so the first call records and returns true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Must come first: it fills layoutNormlPointsMemoizedSerializedSize, the length prefix
            // written for field 22 below. Without it a fresh message would write -1 as that
            // length.
            getSerializedSize();
            // Fields are written in ascending field number, each only when its presence bit is
            // set. A value equal to the default is still written if its bit was set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, rank_);
            }
            // Field 3 is checked in bitField1_, because its presence bit was assigned after
            // bitField0_ filled up.
            if (((bitField1_ & 0x00000004) == 0x00000004)) {
                output.writeFloat(3, bufferDeprecated_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // getTextBytes may turn a cached String back into bytes and store them in text_.
                output.writeBytes(4, getTextBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, fontOid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, dedupId_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, rawTextHash_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBool(8, enabledWhenRouting_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                // Uses the place-id bit 0x00080000 and may cache the encoded bytes.
                output.writeBytes(9, getNokiaPlaceIdBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeDouble(10, x_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeDouble(11, y_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeUInt32(12, angle14B_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeSInt32(13, normlX_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeSInt32(14, normlY_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(15, buffer_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBool(16, neverAlone_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBool(17, enabledForSatellite_);
            }
            // Every icon is written with tag 162, its own length and its fields, in list order.
            for (int i = 0; i < icon_.size(); i++) {
                output.writeMessage(20, icon_.get(i));
            }
            if (((bitField1_ & 0x00000010) == 0x00000010)) {
                // Written only when the presence bit is set, even if lineLayout_ holds the empty
                // default.
                output.writeMessage(21, lineLayout_);
            }
            // Packed form: for a non-empty list, the raw tag 178 and the byte length are written,
            // then each element as a bare zigzag varint. Parser case 178 reads this form back.
            if (getLayoutNormlPointsList().size() > 0) {
                output.writeRawVarint32(178);
                output.writeRawVarint32(layoutNormlPointsMemoizedSerializedSize);
            }
            for (int i = 0; i < layoutNormlPoints_.size(); i++) {
                output.writeSInt32NoTag(layoutNormlPoints_.get(i));
            }
            if (((bitField0_ & 0x80000000) == 0x80000000)) {
                // Field 23's bit is 0x80000000, the top bit of bitField0_.
                output.writeUInt64(23, followPortal_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeDouble(24, z_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeSInt32(25, normlZ_);
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeSInt32(26, textOffsetVert_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeSInt32(27, textOffsetHorz_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeSInt32(28, textOffsetDiag_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBool(29, hideFromApi_);
            }
            if (((bitField1_ & 0x00000002) == 0x00000002)) {
                output.writeBool(100, allowDiagonal_);
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeEnum(101, textPositions_.getNumber());
            }
            // Fields 209 through 217 are written by number, so their presence checks alternate
            // between the two bit words.
            if (((bitField1_ & 0x00000008) == 0x00000008)) {
                output.writeDouble(209, length_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                output.writeUInt32(210, staticError_);
            }
            if (((bitField1_ & 0x00000020) == 0x00000020)) {
                output.writeSInt32(211, normlxLength_);
            }
            if (((bitField1_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(212, scaledLength_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                output.writeUInt32(213, tbtTextColorRgba_);
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                output.writeUInt32(214, tbtOutlineColorRgba_);
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeUInt32(215, scaledLengthLeft_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeUInt32(216, scaledLengthRight_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeUInt32(217, scaledDistToCenter_);
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                output.writeSInt32(300, shieldTextOffsetY_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                // Uses getProfileBytes, which may cache the encoded bytes in profile_.
                output.writeBytes(1000, getProfileBytes());
            }
            // Field 1100 has the highest number, so it is written last.
            if (((bitField1_ & 0x00000001) == 0x00000001)) {
                output.writeBool(1100, endcapVerticalFlipEnabled_);
            }
        }

        /**
         * -1 until getSerializedSize has run once; afterwards it holds the full encoded length.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            // Returns the cached size after the first call. Nothing that changes the encoded size
            // is modified after construction, so the cached value stays valid.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each present field adds its tag length plus its value length. The order of the
            // additions here does not matter, only the sum.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, rank_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(15, buffer_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // computeBytesSize counts the tag, the length varint and the UTF-8 byte count;
                // getTextBytes may cache the encoded form.
                size +=
                        com.google.protobuf.CodedOutputStream.computeBytesSize(4, getTextBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, fontOid_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(6, dedupId_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, rawTextHash_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(16, neverAlone_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(8,
                        enabledWhenRouting_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(17,
                        enabledForSatellite_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(29, hideFromApi_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeBytesSize(1000,
                                getProfileBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream.computeSInt32Size(13, normlX_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream.computeSInt32Size(14, normlY_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream.computeSInt32Size(25, normlZ_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // Doubles add the tag plus 8 bytes each; for field 10 that is 1 + 8 = 9 bytes.
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(10, x_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(11, y_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(24, z_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(12, angle14B_);
            }
            // Each icon adds its tag, a length varint and the icon's own serialized size.
            for (int i = 0; i < icon_.size(); i++) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(20, icon_.get(i));
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(9,
                        getNokiaPlaceIdBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(101,
                        textPositions_.getNumber());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += com.google.protobuf.CodedOutputStream.computeSInt32Size(26, textOffsetVert_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeSInt32Size(27,
                                textOffsetHorz_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += com.google.protobuf.CodedOutputStream.computeSInt32Size(28, textOffsetDiag_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(210, staticError_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt32Size(213,
                                tbtTextColorRgba_);
            }
            if (((bitField0_ & 0x20000000) == 0x20000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt32Size(214,
                                tbtOutlineColorRgba_);
            }
            {
                // Sizes packed field 22: dataSize sums the zigzag varint length of each element.
                // For [1, -1] the zigzag values are 2 and 1, one byte each, so dataSize is 2.
                int dataSize = 0;
                for (int i = 0; i < layoutNormlPoints_.size(); i++) {
                    dataSize +=
                            com.google.protobuf.CodedOutputStream
                                    .computeSInt32SizeNoTag(layoutNormlPoints_.get(i));
                }
                size += dataSize;
                if (!getLayoutNormlPointsList().isEmpty()) {
                    // Tag 178 needs 2 varint bytes, then the length prefix. With dataSize 2 that
                    // adds 2 + 1, so the field totals 5 bytes; an empty list adds nothing.
                    size += 2 + com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }
                // Stored even when the list is empty; writeTo reads it back as the length prefix
                // for field 22.
                layoutNormlPointsMemoizedSerializedSize = dataSize;
            }
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeSInt32Size(300,
                                shieldTextOffsetY_);
            }
            if (((bitField0_ & 0x80000000) == 0x80000000)) {
                // computeUInt64Size sizes the long as unsigned, so a negative followPortal_ takes
                // 10 bytes plus the tag.
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt64Size(23, followPortal_);
            }
            if (((bitField1_ & 0x00000001) == 0x00000001)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeBoolSize(1100,
                                endcapVerticalFlipEnabled_);
            }
            if (((bitField1_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeBoolSize(100, allowDiagonal_);
            }
            if (((bitField1_ & 0x00000004) == 0x00000004)) {
                // A float adds its tag plus 4 bytes: 1 + 4 = 5 for field 3.
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, bufferDeprecated_);
            }
            if (((bitField1_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(209, length_);
            }
            if (((bitField1_ & 0x00000010) == 0x00000010)) {
                // Adds the tag, the length varint and LineLayout's own getSerializedSize.
                size +=
                        com.google.protobuf.CodedOutputStream.computeMessageSize(21, lineLayout_);
            }
            if (((bitField1_ & 0x00000020) == 0x00000020)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeSInt32Size(211, normlxLength_);
            }
            if (((bitField1_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(212, scaledLength_);
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt32Size(215,
                                scaledLengthLeft_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt32Size(216,
                                scaledLengthRight_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size +=
                        com.google.protobuf.CodedOutputStream.computeUInt32Size(217,
                                scaledDistToCenter_);
            }
            // Cached for later calls and for writeTo, which calls this first.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Defers to the superclass for Java serialization of the message.
            return super.writeReplace();
        }

        /**
         * The parseFrom and parseDelimitedFrom overloads all delegate to PARSER; they differ only
         * in input type and in whether an extension registry is given.
         */
        public static Label parseFrom(com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Label parseFrom(com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Label parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Label parseFrom(byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Label parseFrom(java.io.InputStream input) throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static Label parseFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length and then exactly that many bytes, so several Labels can be read
         * from one stream one after another.
         */
        public static Label parseDelimitedFrom(java.io.InputStream input) throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Label parseDelimitedFrom(java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Label parseFrom(com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return PARSER.parseFrom(input);
        }

        public static Label parseFrom(com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Each call returns a fresh Builder holding defaults and no presence bits.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            // Same as newBuilder(); defined for callers that hold only a message instance.
            return newBuilder();
        }

        public static Builder newBuilder(Label prototype) {
            // Copies only the fields set in prototype. Its repeated lists are shared until the
            // builder first changes them.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Starts a builder pre-filled from this Label; changes to the builder never reach this
            // Label.
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code labels.Label}
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<Label, Builder>
                implements
                LabelOrBuilder {
            /**
             * Fields start at their initializer defaults with both bit words zero.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Empty, so constructing a builder only runs the field initializers.
             */
            private void maybeForceBuilderInitialization() {}

            /**
             * Private factory used by newBuilder and clone.
             */
            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                // Resets every field to its default and clears its presence bit in the builder's
                // own bit layout. The lists go back to the shared empty list with their mutable
                // bit cleared, so the next edit allocates a fresh ArrayList.
                super.clear();
                type_ = Type.Point;
                bitField0_ = (bitField0_ & ~0x00000001);
                rank_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                buffer_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                text_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                fontOid_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                dedupId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                rawTextHash_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                neverAlone_ = false;
                bitField0_ = (bitField0_ & ~0x00000080);
                enabledWhenRouting_ = true;
                bitField0_ = (bitField0_ & ~0x00000100);
                enabledForSatellite_ = true;
                bitField0_ = (bitField0_ & ~0x00000200);
                hideFromApi_ = false;
                bitField0_ = (bitField0_ & ~0x00000400);
                profile_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                normlX_ = 0;
                bitField0_ = (bitField0_ & ~0x00001000);
                normlY_ = 0;
                bitField0_ = (bitField0_ & ~0x00002000);
                normlZ_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                x_ = 0D;
                bitField0_ = (bitField0_ & ~0x00008000);
                y_ = 0D;
                bitField0_ = (bitField0_ & ~0x00010000);
                z_ = 0D;
                bitField0_ = (bitField0_ & ~0x00020000);
                angle14B_ = 0;
                bitField0_ = (bitField0_ & ~0x00040000);
                // Bit 0x00080000 here marks icon_ as mutable, not present; clearing it makes the
                // next edit copy the list.
                icon_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00080000);
                nokiaPlaceId_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                textPositions_ = TextPositions.CROSS;
                bitField0_ = (bitField0_ & ~0x00200000);
                textOffsetVert_ = 0;
                bitField0_ = (bitField0_ & ~0x00400000);
                textOffsetHorz_ = 0;
                bitField0_ = (bitField0_ & ~0x00800000);
                textOffsetDiag_ = 0;
                bitField0_ = (bitField0_ & ~0x01000000);
                scaledLengthLeft_ = 0;
                bitField0_ = (bitField0_ & ~0x02000000);
                scaledLengthRight_ = 0;
                bitField0_ = (bitField0_ & ~0x04000000);
                scaledDistToCenter_ = 0;
                bitField0_ = (bitField0_ & ~0x08000000);
                staticError_ = 0;
                bitField0_ = (bitField0_ & ~0x10000000);
                tbtTextColorRgba_ = 0;
                bitField0_ = (bitField0_ & ~0x20000000);
                tbtOutlineColorRgba_ = 0;
                bitField0_ = (bitField0_ & ~0x40000000);
                // Bit 0x80000000 is the mutable flag for layoutNormlPoints_; the following fields
                // use bitField1_.
                layoutNormlPoints_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x80000000);
                shieldTextOffsetY_ = 0;
                bitField1_ = (bitField1_ & ~0x00000001);
                followPortal_ = 0L;
                bitField1_ = (bitField1_ & ~0x00000002);
                endcapVerticalFlipEnabled_ = false;
                bitField1_ = (bitField1_ & ~0x00000004);
                allowDiagonal_ = false;
                bitField1_ = (bitField1_ & ~0x00000008);
                bufferDeprecated_ = 0F;
                bitField1_ = (bitField1_ & ~0x00000010);
                length_ = 0D;
                bitField1_ = (bitField1_ & ~0x00000020);
                lineLayout_ = LineLayout.getDefaultInstance();
                bitField1_ = (bitField1_ & ~0x00000040);
                normlxLength_ = 0;
                bitField1_ = (bitField1_ & ~0x00000080);
                scaledLength_ = 0;
                bitField1_ = (bitField1_ & ~0x00000100);
                return this;
            }

            @Override
            public Builder clone() {
                // buildPartial freezes the current lists, and the new builder merges that
                // snapshot. Later edits to either builder therefore do not reach the other.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Label getDefaultInstanceForType() {
                // Used by the base builder class as the empty reference for this type.
                return Label.getDefaultInstance();
            }

            @Override
            public Label build() {
                // Label.isInitialized is always true, so build never throws and returns the same
                // result as buildPartial.
                Label result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Label buildPartial() {
                // Creates the Label and copies every field value whether or not it is set; only
                // presence bits are filtered and moved to the message's positions.
                Label result = new Label(this);
                // Builder bits from 0x00100000 up sit one place higher than the message's, because
                // the builder uses 0x00080000 and 0x80000000 for its mutable-list flags.
                // shieldTextOffsetY and every later field move down from bitField1_ to fill the
                // gaps.
                int from_bitField0_ = bitField0_;
                int from_bitField1_ = bitField1_;
                int to_bitField0_ = 0;
                int to_bitField1_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.rank_ = rank_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.buffer_ = buffer_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.text_ = text_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.fontOid_ = fontOid_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.dedupId_ = dedupId_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.rawTextHash_ = rawTextHash_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.neverAlone_ = neverAlone_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.enabledWhenRouting_ = enabledWhenRouting_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.enabledForSatellite_ = enabledForSatellite_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.hideFromApi_ = hideFromApi_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.profile_ = profile_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.normlX_ = normlX_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.normlY_ = normlY_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.normlZ_ = normlZ_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.x_ = x_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.y_ = y_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.z_ = z_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.angle14B_ = angle14B_;
                // If icon_ is the builder's own ArrayList, it is wrapped read-only and the mutable
                // bit is cleared before the Label gets it. A later add on this builder then copies
                // first, and the built Label never sees the change.
                if (((bitField0_ & 0x00080000) == 0x00080000)) {
                    icon_ = java.util.Collections.unmodifiableList(icon_);
                    bitField0_ = (bitField0_ & ~0x00080000);
                }
                result.icon_ = icon_;
                // Builder bit 0x00100000 (the place id) becomes message bit 0x00080000; each later
                // field through tbtOutlineColorRgba shifts down one bit in the same way.
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.nokiaPlaceId_ = nokiaPlaceId_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.textPositions_ = textPositions_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.textOffsetVert_ = textOffsetVert_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.textOffsetHorz_ = textOffsetHorz_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.textOffsetDiag_ = textOffsetDiag_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.scaledLengthLeft_ = scaledLengthLeft_;
                if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.scaledLengthRight_ = scaledLengthRight_;
                if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
                    to_bitField0_ |= 0x04000000;
                }
                result.scaledDistToCenter_ = scaledDistToCenter_;
                if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
                    to_bitField0_ |= 0x08000000;
                }
                result.staticError_ = staticError_;
                if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
                    to_bitField0_ |= 0x10000000;
                }
                result.tbtTextColorRgba_ = tbtTextColorRgba_;
                if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
                    to_bitField0_ |= 0x20000000;
                }
                result.tbtOutlineColorRgba_ = tbtOutlineColorRgba_;
                // Same freeze-and-share step as for icon_, keyed on builder bit 0x80000000.
                if (((bitField0_ & 0x80000000) == 0x80000000)) {
                    layoutNormlPoints_ = java.util.Collections.unmodifiableList(layoutNormlPoints_);
                    bitField0_ = (bitField0_ & ~0x80000000);
                }
                result.layoutNormlPoints_ = layoutNormlPoints_;
                // Builder bitField1_ 0x1 (shieldTextOffsetY) moves to message bitField0_
                // 0x40000000, and 0x2 (followPortal) to 0x80000000.
                if (((from_bitField1_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x40000000;
                }
                result.shieldTextOffsetY_ = shieldTextOffsetY_;
                if (((from_bitField1_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x80000000;
                }
                result.followPortal_ = followPortal_;
                // The remaining builder bitField1_ bits move down two places: builder 0x04 becomes
                // message 0x01, and so on up to builder 0x100, which becomes message 0x40.
                if (((from_bitField1_ & 0x00000004) == 0x00000004)) {
                    to_bitField1_ |= 0x00000001;
                }
                result.endcapVerticalFlipEnabled_ = endcapVerticalFlipEnabled_;
                if (((from_bitField1_ & 0x00000008) == 0x00000008)) {
                    to_bitField1_ |= 0x00000002;
                }
                result.allowDiagonal_ = allowDiagonal_;
                if (((from_bitField1_ & 0x00000010) == 0x00000010)) {
                    to_bitField1_ |= 0x00000004;
                }
                result.bufferDeprecated_ = bufferDeprecated_;
                if (((from_bitField1_ & 0x00000020) == 0x00000020)) {
                    to_bitField1_ |= 0x00000008;
                }
                result.length_ = length_;
                if (((from_bitField1_ & 0x00000040) == 0x00000040)) {
                    to_bitField1_ |= 0x00000010;
                }
                result.lineLayout_ = lineLayout_;
                if (((from_bitField1_ & 0x00000080) == 0x00000080)) {
                    to_bitField1_ |= 0x00000020;
                }
                result.normlxLength_ = normlxLength_;
                if (((from_bitField1_ & 0x00000100) == 0x00000100)) {
                    to_bitField1_ |= 0x00000040;
                }
                result.scaledLength_ = scaledLength_;
                // Both words are assigned whole, so the result never keeps bits that are not
                // mapped above.
                result.bitField0_ = to_bitField0_;
                result.bitField1_ = to_bitField1_;
                return result;
            }

            @Override
            public Builder mergeFrom(Label other) {
                // Merging the shared default instance can change nothing, so the method returns at
                // once.
                if (other == Label.getDefaultInstance()) {
                    return this;
                }
                // Each optional field set in other overwrites this builder's value and sets its
                // bit. Fields not set in other keep their current values.
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasRank()) {
                    setRank(other.getRank());
                }
                if (other.hasBuffer()) {
                    setBuffer(other.getBuffer());
                }
                // The raw String or ByteString is copied without decoding, which avoids a UTF-8
                // round trip.
                if (other.hasText()) {
                    bitField0_ |= 0x00000008;
                    text_ = other.text_;

                }
                if (other.hasFontOid()) {
                    setFontOid(other.getFontOid());
                }
                if (other.hasDedupId()) {
                    setDedupId(other.getDedupId());
                }
                if (other.hasRawTextHash()) {
                    setRawTextHash(other.getRawTextHash());
                }
                if (other.hasNeverAlone()) {
                    setNeverAlone(other.getNeverAlone());
                }
                if (other.hasEnabledWhenRouting()) {
                    setEnabledWhenRouting(other.getEnabledWhenRouting());
                }
                if (other.hasEnabledForSatellite()) {
                    setEnabledForSatellite(other.getEnabledForSatellite());
                }
                if (other.hasHideFromApi()) {
                    setHideFromApi(other.getHideFromApi());
                }
                // Copies the raw profile holder and sets builder bit 0x00000800 directly, as for
                // text.
                if (other.hasProfile()) {
                    bitField0_ |= 0x00000800;
                    profile_ = other.profile_;

                }
                if (other.hasNormlX()) {
                    setNormlX(other.getNormlX());
                }
                if (other.hasNormlY()) {
                    setNormlY(other.getNormlY());
                }
                if (other.hasNormlZ()) {
                    setNormlZ(other.getNormlZ());
                }
                if (other.hasX()) {
                    setX(other.getX());
                }
                if (other.hasY()) {
                    setY(other.getY());
                }
                if (other.hasZ()) {
                    setZ(other.getZ());
                }
                if (other.hasAngle14B()) {
                    setAngle14B(other.getAngle14B());
                }
                // Icons from other are appended after this builder's. If this builder has none
                // yet, other's read-only list is reused and the mutable bit cleared, so a later
                // edit copies it first.
                if (!other.icon_.isEmpty()) {
                    if (icon_.isEmpty()) {
                        icon_ = other.icon_;
                        bitField0_ = (bitField0_ & ~0x00080000);
                    } else {
                        ensureIconIsMutable();
                        icon_.addAll(other.icon_);
                    }

                }
                // Sets builder bit 0x00100000, the builder's position for field 9, and copies the
                // raw holder.
                if (other.hasNokiaPlaceId()) {
                    bitField0_ |= 0x00100000;
                    nokiaPlaceId_ = other.nokiaPlaceId_;

                }
                if (other.hasTextPositions()) {
                    setTextPositions(other.getTextPositions());
                }
                if (other.hasTextOffsetVert()) {
                    setTextOffsetVert(other.getTextOffsetVert());
                }
                if (other.hasTextOffsetHorz()) {
                    setTextOffsetHorz(other.getTextOffsetHorz());
                }
                if (other.hasTextOffsetDiag()) {
                    setTextOffsetDiag(other.getTextOffsetDiag());
                }
                if (other.hasScaledLengthLeft()) {
                    setScaledLengthLeft(other.getScaledLengthLeft());
                }
                if (other.hasScaledLengthRight()) {
                    setScaledLengthRight(other.getScaledLengthRight());
                }
                if (other.hasScaledDistToCenter()) {
                    setScaledDistToCenter(other.getScaledDistToCenter());
                }
                if (other.hasStaticError()) {
                    setStaticError(other.getStaticError());
                }
                if (other.hasTbtTextColorRgba()) {
                    setTbtTextColorRgba(other.getTbtTextColorRgba());
                }
                if (other.hasTbtOutlineColorRgba()) {
                    setTbtOutlineColorRgba(other.getTbtOutlineColorRgba());
                }
                // Appends other's points after this builder's, or reuses other's list while this
                // builder's is empty.
                if (!other.layoutNormlPoints_.isEmpty()) {
                    if (layoutNormlPoints_.isEmpty()) {
                        layoutNormlPoints_ = other.layoutNormlPoints_;
                        bitField0_ = (bitField0_ & ~0x80000000);
                    } else {
                        ensureLayoutNormlPointsIsMutable();
                        layoutNormlPoints_.addAll(other.layoutNormlPoints_);
                    }

                }
                if (other.hasShieldTextOffsetY()) {
                    setShieldTextOffsetY(other.getShieldTextOffsetY());
                }
                if (other.hasFollowPortal()) {
                    setFollowPortal(other.getFollowPortal());
                }
                if (other.hasEndcapVerticalFlipEnabled()) {
                    setEndcapVerticalFlipEnabled(other.getEndcapVerticalFlipEnabled());
                }
                if (other.hasAllowDiagonal()) {
                    setAllowDiagonal(other.getAllowDiagonal());
                }
                if (other.hasBufferDeprecated()) {
                    setBufferDeprecated(other.getBufferDeprecated());
                }
                if (other.hasLength()) {
                    setLength(other.getLength());
                }
                // line_layout is merged, not replaced: its float lists are concatenated with those
                // already in this builder.
                if (other.hasLineLayout()) {
                    mergeLineLayout(other.getLineLayout());
                }
                if (other.hasNormlxLength()) {
                    setNormlxLength(other.getNormlxLength());
                }
                if (other.hasScaledLength()) {
                    setScaledLength(other.getScaledLength());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so a builder is always ready to build.
                return true;
            }

            @Override
            public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Parses a whole Label and then merges it. After a parse error the partial Label
                // is still merged in the finally block before the exception continues, so fields
                // read before the error stay in this builder.
                Label parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    parsedMessage = (Label) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits in the builder's layout, which differs from the message's from bit
             * 0x00080000 up; buildPartial shows the mapping.
             */
            private int bitField0_;
            /**
             * Presence bits for shieldTextOffsetY through scaledLength, at 0x1 to 0x100.
             */
            private int bitField1_;

            /**
             * Starts at the same default as the message, Point.
             */
            private Type type_ = Type.Point;

            /**
             * <code>optional .labels.Label.Type type = 1;</code>
             */
            @Override
            public boolean hasType() {
                // Bit 0x00000001, the same position as in the message.
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional .labels.Label.Type type = 1;</code>
             */
            @Override
            public Type getType() {
                return type_;
            }

            /**
             * <code>optional .labels.Label.Type type = 1;</code>
             */
            public Builder setType(Type value) {
                // Null is rejected; clearType restores the default instead.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                type_ = value;

                return this;
            }

            /**
             * <code>optional .labels.Label.Type type = 1;</code>
             */
            public Builder clearType() {
                // Resets both the value and the bit, so hasType becomes false and the built Label
                // will not write field 1.
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = Type.Point;

                return this;
            }

            private int rank_;

            /**
             * <code>optional uint32 rank = 2;</code>
             */
            @Override
            public boolean hasRank() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional uint32 rank = 2;</code>
             */
            @Override
            public int getRank() {
                return rank_;
            }

            /**
             * <code>optional uint32 rank = 2;</code>
             */
            public Builder setRank(int value) {
                // Any int is accepted; a negative value is written as its unsigned 32-bit form in
                // field 2.
                bitField0_ |= 0x00000002;
                rank_ = value;

                return this;
            }

            /**
             * <code>optional uint32 rank = 2;</code>
             */
            public Builder clearRank() {
                // Back to 0 with the bit cleared, so field 2 is left out when written.
                bitField0_ = (bitField0_ & ~0x00000002);
                rank_ = 0;

                return this;
            }

            private int buffer_;

            /**
             * <code>optional uint32 buffer = 15;</code>
             */
            @Override
            public boolean hasBuffer() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional uint32 buffer = 15;</code>
             */
            @Override
            public int getBuffer() {
                return buffer_;
            }

            /**
             * <code>optional uint32 buffer = 15;</code>
             */
            public Builder setBuffer(int value) {
                // No range check; the value is written as an unsigned varint in field 15.
                bitField0_ |= 0x00000004;
                buffer_ = value;

                return this;
            }

            /**
             * <code>optional uint32 buffer = 15;</code>
             */
            public Builder clearBuffer() {
                bitField0_ = (bitField0_ & ~0x00000004);
                buffer_ = 0;

                return this;
            }

            /**
             * Same String or ByteString holder as in the message, starting as an empty String.
             */
            private Object text_ = "";

            /**
             * <code>optional string text = 4;</code>
             */
            @Override
            public boolean hasText() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string text = 4;</code>
             */
            @Override
            public String getText() {
                // Unlike the message getter, this one always stores the decoded String, whatever
                // the UTF-8 validity. A later getTextBytes then returns the re-encoded String
                // rather than the original bytes.
                Object ref = text_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    text_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string text = 4;</code>
             */
            @Override
            public ByteString getTextBytes() {
                // Encodes a String to UTF-8 and keeps the bytes in text_.
                Object ref = text_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    text_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setText(String value) {
                // Null is rejected; the String is stored as is and encoded only when bytes are
                // needed.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                text_ = value;

                return this;
            }

            /**
             * <code>optional string text = 4;</code>
             */
            public Builder clearText() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Restores the default by reading the default instance's text, an empty String.
                text_ = getDefaultInstance().getText();

                return this;
            }

            /**
             * <code>optional string text = 4;</code>
             */
            public Builder setTextBytes(ByteString value) {
                // Stores the bytes as given; they are decoded, and checked for UTF-8, only by a
                // getter.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                text_ = value;

                return this;
            }

            /**
             * Starts as ByteString.EMPTY, the same as the message default.
             */
            private ByteString fontOid_ = ByteString.EMPTY;

            /**
             * <code>optional bytes font_oid = 5;</code>
             */
            @Override
            public boolean hasFontOid() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional bytes font_oid = 5;</code>
             */
            @Override
            public ByteString getFontOid() {
                return fontOid_;
            }

            /**
             * <code>optional bytes font_oid = 5;</code>
             */
            public Builder setFontOid(ByteString value) {
                // Null is rejected; the ByteString is stored without copying.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                fontOid_ = value;

                return this;
            }

            /**
             * <code>optional bytes font_oid = 5;</code>
             */
            public Builder clearFontOid() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Restores ByteString.EMPTY by reading it from the default instance.
                fontOid_ = getDefaultInstance().getFontOid();

                return this;
            }

            private int dedupId_;

            /**
             * <code>optional uint32 dedup_id = 6;</code>
             */
            @Override
            public boolean hasDedupId() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional uint32 dedup_id = 6;</code>
             */
            @Override
            public int getDedupId() {
                return dedupId_;
            }

            /**
             * <code>optional uint32 dedup_id = 6;</code>
             */
            public Builder setDedupId(int value) {
                // Any int is accepted and stored as the unsigned 32-bit id.
                bitField0_ |= 0x00000020;
                dedupId_ = value;

                return this;
            }

            /**
             * <code>optional uint32 dedup_id = 6;</code>
             */
            public Builder clearDedupId() {
                bitField0_ = (bitField0_ & ~0x00000020);
                dedupId_ = 0;

                return this;
            }

            private int rawTextHash_;

            /**
             * <code>optional uint32 raw_text_hash = 7;</code>
             */
            @Override
            public boolean hasRawTextHash() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional uint32 raw_text_hash = 7;</code>
             */
            @Override
            public int getRawTextHash() {
                return rawTextHash_;
            }

            /**
             * <code>optional uint32 raw_text_hash = 7;</code>
             */
            public Builder setRawTextHash(int value) {
                // Sets bit 0x00000040 together with the value.
                bitField0_ |= 0x00000040;
                rawTextHash_ = value;

                return this;
            }

            /**
             * <code>optional uint32 raw_text_hash = 7;</code>
             */
            public Builder clearRawTextHash() {
                bitField0_ = (bitField0_ & ~0x00000040);
                rawTextHash_ = 0;

                return this;
            }

            private boolean neverAlone_;

            /**
             * <code>optional bool never_alone = 16;</code>
             */
            @Override
            public boolean hasNeverAlone() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional bool never_alone = 16;</code>
             */
            @Override
            public boolean getNeverAlone() {
                return neverAlone_;
            }

            /**
             * <code>optional bool never_alone = 16;</code>
             */
            public Builder setNeverAlone(boolean value) {
                // Sets bit 0x00000080, so even false is written to the wire.
                bitField0_ |= 0x00000080;
                neverAlone_ = value;

                return this;
            }

            /**
             * <code>optional bool never_alone = 16;</code>
             */
            public Builder clearNeverAlone() {
                bitField0_ = (bitField0_ & ~0x00000080);
                neverAlone_ = false;

                return this;
            }

            /**
             * Starts at true like the message default; clearEnabledWhenRouting restores true as
             * well.
             */
            private boolean enabledWhenRouting_ = true;

            /**
             * <code>optional bool enabled_when_routing = 8;</code>
             */
            @Override
            public boolean hasEnabledWhenRouting() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional bool enabled_when_routing = 8;</code>
             */
            @Override
            public boolean getEnabledWhenRouting() {
                return enabledWhenRouting_;
            }

            /**
             * <code>optional bool enabled_when_routing = 8;</code>
             */
            public Builder setEnabledWhenRouting(boolean value) {
                // Setting true still sets the bit, so field 8 is written even though true is the
                // default.
                bitField0_ |= 0x00000100;
                enabledWhenRouting_ = value;

                return this;
            }

            /**
             * <code>optional bool enabled_when_routing = 8;</code>
             */
            public Builder clearEnabledWhenRouting() {
                bitField0_ = (bitField0_ & ~0x00000100);
                // Clearing restores true, not false.
                enabledWhenRouting_ = true;

                return this;
            }

            /**
             * Starts at true, matching the message default.
             */
            private boolean enabledForSatellite_ = true;

            /**
             * <code>optional bool enabled_for_satellite = 17;</code>
             */
            @Override
            public boolean hasEnabledForSatellite() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>optional bool enabled_for_satellite = 17;</code>
             */
            @Override
            public boolean getEnabledForSatellite() {
                return enabledForSatellite_;
            }

            /**
             * <code>optional bool enabled_for_satellite = 17;</code>
             */
            public Builder setEnabledForSatellite(boolean value) {
                // Records presence at bit 0x00000200 whatever the value.
                bitField0_ |= 0x00000200;
                enabledForSatellite_ = value;

                return this;
            }

            /**
             * <code>optional bool enabled_for_satellite = 17;</code>
             */
            public Builder clearEnabledForSatellite() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Clearing restores true, not false.
                enabledForSatellite_ = true;

                return this;
            }

            private boolean hideFromApi_;

            /**
             * <code>optional bool hide_from_api = 29;</code>
             */
            @Override
            public boolean hasHideFromApi() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * <code>optional bool hide_from_api = 29;</code>
             */
            @Override
            public boolean getHideFromApi() {
                return hideFromApi_;
            }

            /**
             * <code>optional bool hide_from_api = 29;</code>
             */
            public Builder setHideFromApi(boolean value) {
                // Sets bit 0x00000400 together with the value.
                bitField0_ |= 0x00000400;
                hideFromApi_ = value;

                return this;
            }

            /**
             * <code>optional bool hide_from_api = 29;</code>
             */
            public Builder clearHideFromApi() {
                bitField0_ = (bitField0_ & ~0x00000400);
                hideFromApi_ = false;

                return this;
            }

            /**
             * String or ByteString holder for profile, starting as an empty String.
             */
            private Object profile_ = "";

            /**
             * <code>optional string profile = 1000;</code>
             */
            @Override
            public boolean hasProfile() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <code>optional string profile = 1000;</code>
             */
            @Override
            public String getProfile() {
                // Always caches the decoded String, as the builder's getText does.
                Object ref = profile_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    profile_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string profile = 1000;</code>
             */
            @Override
            public ByteString getProfileBytes() {
                // Encodes the String to UTF-8 and caches the bytes in profile_.
                Object ref = profile_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    profile_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string profile = 1000;</code>
             */
            public Builder setProfile(String value) {
                // Null is rejected; presence bit 0x00000800.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                profile_ = value;

                return this;
            }

            /**
             * <code>optional string profile = 1000;</code>
             */
            public Builder clearProfile() {
                bitField0_ = (bitField0_ & ~0x00000800);
                // Restores the empty String from the default instance.
                profile_ = getDefaultInstance().getProfile();

                return this;
            }

            /**
             * <code>optional string profile = 1000;</code>
             */
            public Builder setProfileBytes(ByteString value) {
                // Stores raw bytes; decoding happens only in getProfile.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                profile_ = value;

                return this;
            }

            private int normlX_;

            /**
             * <code>optional sint32 normlX = 13;</code>
             */
            @Override
            public boolean hasNormlX() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * <code>optional sint32 normlX = 13;</code>
             */
            @Override
            public int getNormlX() {
                return normlX_;
            }

            /**
             * <code>optional sint32 normlX = 13;</code>
             */
            public Builder setNormlX(int value) {
                // Stores the plain int; zigzag encoding is applied only when written.
                bitField0_ |= 0x00001000;
                normlX_ = value;

                return this;
            }

            /**
             * <code>optional sint32 normlX = 13;</code>
             */
            public Builder clearNormlX() {
                bitField0_ = (bitField0_ & ~0x00001000);
                normlX_ = 0;

                return this;
            }

            private int normlY_;

            /**
             * <code>optional sint32 normlY = 14;</code>
             */
            @Override
            public boolean hasNormlY() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            /**
             * <code>optional sint32 normlY = 14;</code>
             */
            @Override
            public int getNormlY() {
                return normlY_;
            }

            /**
             * <code>optional sint32 normlY = 14;</code>
             */
            public Builder setNormlY(int value) {
                // Sets bit 0x00002000 together with the value.
                bitField0_ |= 0x00002000;
                normlY_ = value;

                return this;
            }

            /**
             * <code>optional sint32 normlY = 14;</code>
             */
            public Builder clearNormlY() {
                bitField0_ = (bitField0_ & ~0x00002000);
                normlY_ = 0;

                return this;
            }

            private int normlZ_;

            /**
             * <code>optional sint32 normlZ = 25;</code>
             */
            @Override
            public boolean hasNormlZ() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            /**
             * <code>optional sint32 normlZ = 25;</code>
             */
            @Override
            public int getNormlZ() {
                return normlZ_;
            }

            /**
             * <code>optional sint32 normlZ = 25;</code>
             */
            public Builder setNormlZ(int value) {
                // Sets bit 0x00004000 together with the value.
                bitField0_ |= 0x00004000;
                normlZ_ = value;

                return this;
            }

            /**
             * <code>optional sint32 normlZ = 25;</code>
             */
            public Builder clearNormlZ() {
                bitField0_ = (bitField0_ & ~0x00004000);
                normlZ_ = 0;

                return this;
            }

            private double x_;

            /**
             * <code>optional double x = 10;</code>
             */
            @Override
            public boolean hasX() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            /**
             * <code>optional double x = 10;</code>
             */
            @Override
            public double getX() {
                return x_;
            }

            /**
             * <code>optional double x = 10;</code>
             */
            public Builder setX(double value) {
                // Any double, including NaN, is stored and written as 8 bytes.
                bitField0_ |= 0x00008000;
                x_ = value;

                return this;
            }

            /**
             * <code>optional double x = 10;</code>
             */
            public Builder clearX() {
                bitField0_ = (bitField0_ & ~0x00008000);
                x_ = 0D;

                return this;
            }

            private double y_;

            /**
             * <code>optional double y = 11;</code>
             */
            @Override
            public boolean hasY() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            /**
             * <code>optional double y = 11;</code>
             */
            @Override
            public double getY() {
                return y_;
            }

            /**
             * <code>optional double y = 11;</code>
             */
            public Builder setY(double value) {
                // Sets bit 0x00010000 together with the value.
                bitField0_ |= 0x00010000;
                y_ = value;

                return this;
            }

            /**
             * <code>optional double y = 11;</code>
             */
            public Builder clearY() {
                bitField0_ = (bitField0_ & ~0x00010000);
                y_ = 0D;

                return this;
            }

            private double z_;

            /**
             * <code>optional double z = 24;</code>
             */
            @Override
            public boolean hasZ() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            /**
             * <code>optional double z = 24;</code>
             */
            @Override
            public double getZ() {
                return z_;
            }

            /**
             * <code>optional double z = 24;</code>
             */
            public Builder setZ(double value) {
                // Sets bit 0x00020000 together with the value.
                bitField0_ |= 0x00020000;
                z_ = value;

                return this;
            }

            /**
             * <code>optional double z = 24;</code>
             */
            public Builder clearZ() {
                bitField0_ = (bitField0_ & ~0x00020000);
                z_ = 0D;

                return this;
            }

            private int angle14B_;

            /**
             * <code>optional uint32 angle14b = 12;</code>
             */
            @Override
            public boolean hasAngle14B() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            /**
             * <code>optional uint32 angle14b = 12;</code>
             */
            @Override
            public int getAngle14B() {
                return angle14B_;
            }

            /**
             * <code>optional uint32 angle14b = 12;</code>
             */
            public Builder setAngle14B(int value) {
                // Stores the raw int; it is written as an unsigned varint in field 12.
                bitField0_ |= 0x00040000;
                angle14B_ = value;

                return this;
            }

            /**
             * <code>optional uint32 angle14b = 12;</code>
             */
            public Builder clearAngle14B() {
                bitField0_ = (bitField0_ & ~0x00040000);
                angle14B_ = 0;

                return this;
            }

            /**
             * Starts as the shared immutable empty list. Bit 0x00080000 of bitField0_ tells
             * whether icon_ is a private ArrayList that may be changed in place.
             */
            private java.util.List<Icons.Icon> icon_ = java.util.Collections.emptyList();

            /**
             * Copies the current list into a new ArrayList on the first change after creation, a
             * build, a clear or a shared merge. It then sets the bit, so later edits go straight
             * to that list.
             */
            private void ensureIconIsMutable() {
                if (!((bitField0_ & 0x00080000) == 0x00080000)) {
                    icon_ = new java.util.ArrayList<Icons.Icon>(icon_);
                    bitField0_ |= 0x00080000;
                }
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            @Override
            public java.util.List<Icons.Icon> getIconList() {
                // Wraps the list read-only, so callers cannot change it without going through the
                // builder's copy-on-write.
                return java.util.Collections.unmodifiableList(icon_);
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            @Override
            public int getIconCount() {
                // Reads the size straight from icon_, with no copy.
                return icon_.size();
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            @Override
            public Icons.Icon getIcon(int index) {
                return icon_.get(index);
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder setIcon(int index, Icons.Icon value) {
                // Null is rejected; the index must already exist, or List.set throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureIconIsMutable();
                icon_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder setIcon(int index, Icons.Icon.Builder builderForValue) {
                // Builds the icon at call time, so later changes to builderForValue are not seen.
                ensureIconIsMutable();
                icon_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder addIcon(Icons.Icon value) {
                // Null is rejected before the copy-on-write step, so a failed call leaves the list
                // as it was.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureIconIsMutable();
                icon_.add(value);

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder addIcon(int index, Icons.Icon value) {
                // Inserts at index and shifts later icons right; an index beyond the size throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureIconIsMutable();
                icon_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder addIcon(Icons.Icon.Builder builderForValue) {
                // Builds the icon now and appends it.
                ensureIconIsMutable();
                icon_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder addIcon(int index, Icons.Icon.Builder builderForValue) {
                // Builds the icon now and inserts it at index.
                ensureIconIsMutable();
                icon_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder addAllIcon(Iterable<? extends Icons.Icon> values) {
                // Makes the list private first, then lets the superclass helper append every
                // element of values.
                ensureIconIsMutable();
                super.addAll(values, icon_);

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder clearIcon() {
                // Drops back to the shared empty list and clears the mutable bit instead of
                // clearing in place, so a list already given to a built Label stays intact.
                icon_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00080000);

                return this;
            }

            /**
             * <code>repeated .icons.Icon icon = 20;</code>
             */
            public Builder removeIcon(int index) {
                // Makes the list private first, so removal never touches a list shared with a
                // Label.
                ensureIconIsMutable();
                icon_.remove(index);

                return this;
            }

            /**
             * Presence bit 0x00100000 in the builder; buildPartial moves it to 0x00080000 in the
             * message.
             */
            private Object nokiaPlaceId_ = "";

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            @Override
            public boolean hasNokiaPlaceId() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            @Override
            public String getNokiaPlaceId() {
                // Always caches the decoded String, like the other builder string getters.
                Object ref = nokiaPlaceId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    nokiaPlaceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            @Override
            public ByteString getNokiaPlaceIdBytes() {
                // Encodes the String once and caches the bytes.
                Object ref = nokiaPlaceId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    nokiaPlaceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            public Builder setNokiaPlaceId(String value) {
                // Null is rejected; sets builder bit 0x00100000.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                nokiaPlaceId_ = value;

                return this;
            }

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            public Builder clearNokiaPlaceId() {
                bitField0_ = (bitField0_ & ~0x00100000);
                // Restores the empty String from the default instance.
                nokiaPlaceId_ = getDefaultInstance().getNokiaPlaceId();

                return this;
            }

            /**
             * <code>optional string nokia_place_id = 9;</code>
             */
            public Builder setNokiaPlaceIdBytes(ByteString value) {
                // Stores raw bytes without a UTF-8 check.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                nokiaPlaceId_ = value;

                return this;
            }

            /**
             * Starts at CROSS, the same as the message default.
             */
            private TextPositions textPositions_ = TextPositions.CROSS;

            /**
             * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
             */
            @Override
            public boolean hasTextPositions() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }

            /**
             * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
             */
            @Override
            public TextPositions getTextPositions() {
                return textPositions_;
            }

            /**
             * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
             */
            public Builder setTextPositions(TextPositions value) {
                // Null is rejected; sets builder bit 0x00200000, which becomes message bit
                // 0x00100000.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                textPositions_ = value;

                return this;
            }

            /**
             * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
             */
            public Builder clearTextPositions() {
                bitField0_ = (bitField0_ & ~0x00200000);
                // Clearing restores CROSS, not ALL.
                textPositions_ = TextPositions.CROSS;

                return this;
            }

            /**
             * Builder bit 0x00400000 maps to message bit 0x00200000.
             */
            private int textOffsetVert_;

            /**
             * <code>optional sint32 text_offset_vert = 26;</code>
             */
            @Override
            public boolean hasTextOffsetVert() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }

            /**
             * <code>optional sint32 text_offset_vert = 26;</code>
             */
            @Override
            public int getTextOffsetVert() {
                return textOffsetVert_;
            }

            /**
             * <code>optional sint32 text_offset_vert = 26;</code>
             */
            public Builder setTextOffsetVert(int value) {
                bitField0_ |= 0x00400000;
                textOffsetVert_ = value;

                return this;
            }

            /**
             * <code>optional sint32 text_offset_vert = 26;</code>
             */
            public Builder clearTextOffsetVert() {
                bitField0_ = (bitField0_ & ~0x00400000);
                textOffsetVert_ = 0;

                return this;
            }

            /**
             * Builder bit 0x00800000 maps to message bit 0x00400000.
             */
            private int textOffsetHorz_;

            /**
             * <code>optional sint32 text_offset_horz = 27;</code>
             */
            @Override
            public boolean hasTextOffsetHorz() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }

            /**
             * <code>optional sint32 text_offset_horz = 27;</code>
             */
            @Override
            public int getTextOffsetHorz() {
                return textOffsetHorz_;
            }

            /**
             * <code>optional sint32 text_offset_horz = 27;</code>
             */
            public Builder setTextOffsetHorz(int value) {
                bitField0_ |= 0x00800000;
                textOffsetHorz_ = value;

                return this;
            }

            /**
             * <code>optional sint32 text_offset_horz = 27;</code>
             */
            public Builder clearTextOffsetHorz() {
                bitField0_ = (bitField0_ & ~0x00800000);
                textOffsetHorz_ = 0;

                return this;
            }

            /**
             * Builder bit 0x01000000 maps to message bit 0x00800000.
             */
            private int textOffsetDiag_;

            /**
             * <code>optional sint32 text_offset_diag = 28;</code>
             */
            @Override
            public boolean hasTextOffsetDiag() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }

            /**
             * <code>optional sint32 text_offset_diag = 28;</code>
             */
            @Override
            public int getTextOffsetDiag() {
                return textOffsetDiag_;
            }

            /**
             * <code>optional sint32 text_offset_diag = 28;</code>
             */
            public Builder setTextOffsetDiag(int value) {
                bitField0_ |= 0x01000000;
                textOffsetDiag_ = value;

                return this;
            }

            /**
             * <code>optional sint32 text_offset_diag = 28;</code>
             */
            public Builder clearTextOffsetDiag() {
                bitField0_ = (bitField0_ & ~0x01000000);
                textOffsetDiag_ = 0;

                return this;
            }

            /**
             * Builder bit 0x02000000 maps to message bit 0x01000000.
             */
            private int scaledLengthLeft_;

            /**
             * <code>optional uint32 scaled_length_left = 215;</code>
             */
            @Override
            public boolean hasScaledLengthLeft() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }

            /**
             * <code>optional uint32 scaled_length_left = 215;</code>
             */
            @Override
            public int getScaledLengthLeft() {
                return scaledLengthLeft_;
            }

            /**
             * <code>optional uint32 scaled_length_left = 215;</code>
             */
            public Builder setScaledLengthLeft(int value) {
                bitField0_ |= 0x02000000;
                scaledLengthLeft_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaled_length_left = 215;</code>
             */
            public Builder clearScaledLengthLeft() {
                bitField0_ = (bitField0_ & ~0x02000000);
                scaledLengthLeft_ = 0;

                return this;
            }

            /**
             * Builder bit 0x04000000 maps to message bit 0x02000000.
             */
            private int scaledLengthRight_;

            /**
             * <code>optional uint32 scaled_length_right = 216;</code>
             */
            @Override
            public boolean hasScaledLengthRight() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            /**
             * <code>optional uint32 scaled_length_right = 216;</code>
             */
            @Override
            public int getScaledLengthRight() {
                return scaledLengthRight_;
            }

            /**
             * <code>optional uint32 scaled_length_right = 216;</code>
             */
            public Builder setScaledLengthRight(int value) {
                bitField0_ |= 0x04000000;
                scaledLengthRight_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaled_length_right = 216;</code>
             */
            public Builder clearScaledLengthRight() {
                bitField0_ = (bitField0_ & ~0x04000000);
                scaledLengthRight_ = 0;

                return this;
            }

            /**
             * Builder bit 0x08000000 maps to message bit 0x04000000.
             */
            private int scaledDistToCenter_;

            /**
             * <code>optional uint32 scaled_dist_to_center = 217;</code>
             */
            @Override
            public boolean hasScaledDistToCenter() {
                return ((bitField0_ & 0x08000000) == 0x08000000);
            }

            /**
             * <code>optional uint32 scaled_dist_to_center = 217;</code>
             */
            @Override
            public int getScaledDistToCenter() {
                return scaledDistToCenter_;
            }

            /**
             * <code>optional uint32 scaled_dist_to_center = 217;</code>
             */
            public Builder setScaledDistToCenter(int value) {
                bitField0_ |= 0x08000000;
                scaledDistToCenter_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaled_dist_to_center = 217;</code>
             */
            public Builder clearScaledDistToCenter() {
                bitField0_ = (bitField0_ & ~0x08000000);
                scaledDistToCenter_ = 0;

                return this;
            }

            /**
             * Builder bit 0x10000000 maps to message bit 0x08000000.
             */
            private int staticError_;

            /**
             * <code>optional uint32 static_error = 210;</code>
             */
            @Override
            public boolean hasStaticError() {
                return ((bitField0_ & 0x10000000) == 0x10000000);
            }

            /**
             * <code>optional uint32 static_error = 210;</code>
             */
            @Override
            public int getStaticError() {
                return staticError_;
            }

            /**
             * <code>optional uint32 static_error = 210;</code>
             */
            public Builder setStaticError(int value) {
                bitField0_ |= 0x10000000;
                staticError_ = value;

                return this;
            }

            /**
             * <code>optional uint32 static_error = 210;</code>
             */
            public Builder clearStaticError() {
                bitField0_ = (bitField0_ & ~0x10000000);
                staticError_ = 0;

                return this;
            }

            /**
             * Builder bit 0x20000000 maps to message bit 0x10000000.
             */
            private int tbtTextColorRgba_;

            /**
             * <code>optional uint32 tbt_text_color_rgba = 213;</code>
             */
            @Override
            public boolean hasTbtTextColorRgba() {
                return ((bitField0_ & 0x20000000) == 0x20000000);
            }

            /**
             * <code>optional uint32 tbt_text_color_rgba = 213;</code>
             */
            @Override
            public int getTbtTextColorRgba() {
                return tbtTextColorRgba_;
            }

            /**
             * <code>optional uint32 tbt_text_color_rgba = 213;</code>
             */
            public Builder setTbtTextColorRgba(int value) {
                bitField0_ |= 0x20000000;
                tbtTextColorRgba_ = value;

                return this;
            }

            /**
             * <code>optional uint32 tbt_text_color_rgba = 213;</code>
             */
            public Builder clearTbtTextColorRgba() {
                bitField0_ = (bitField0_ & ~0x20000000);
                tbtTextColorRgba_ = 0;

                return this;
            }

            /**
             * Builder bit 0x40000000 maps to message bit 0x20000000.
             */
            private int tbtOutlineColorRgba_;

            /**
             * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
             */
            @Override
            public boolean hasTbtOutlineColorRgba() {
                return ((bitField0_ & 0x40000000) == 0x40000000);
            }

            /**
             * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
             */
            @Override
            public int getTbtOutlineColorRgba() {
                return tbtOutlineColorRgba_;
            }

            /**
             * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
             */
            public Builder setTbtOutlineColorRgba(int value) {
                bitField0_ |= 0x40000000;
                tbtOutlineColorRgba_ = value;

                return this;
            }

            /**
             * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
             */
            public Builder clearTbtOutlineColorRgba() {
                bitField0_ = (bitField0_ & ~0x40000000);
                tbtOutlineColorRgba_ = 0;

                return this;
            }

            /**
             * Starts as the shared empty list; bit 0x80000000 of bitField0_ marks it as this
             * builder's own ArrayList.
             */
            private java.util.List<Integer> layoutNormlPoints_ = java.util.Collections.emptyList();

            /**
             * Copies the list into a new ArrayList before its first change and sets the bit, so
             * lists shared with other messages are never edited.
             */
            private void ensureLayoutNormlPointsIsMutable() {
                if (!((bitField0_ & 0x80000000) == 0x80000000)) {
                    layoutNormlPoints_ = new java.util.ArrayList<Integer>(layoutNormlPoints_);
                    bitField0_ |= 0x80000000;
                }
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            @Override
            public java.util.List<Integer> getLayoutNormlPointsList() {
                // Returns a read-only view, so edits must go through the builder methods.
                return java.util.Collections.unmodifiableList(layoutNormlPoints_);
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            @Override
            public int getLayoutNormlPointsCount() {
                return layoutNormlPoints_.size();
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            @Override
            public int getLayoutNormlPoints(int index) {
                // Unboxes the element at index; a bad index throws from List.get.
                return layoutNormlPoints_.get(index);
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            public Builder setLayoutNormlPoints(int index, int value) {
                // The index must already exist; the value is boxed into the list.
                ensureLayoutNormlPointsIsMutable();
                layoutNormlPoints_.set(index, value);

                return this;
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            public Builder addLayoutNormlPoints(int value) {
                // Appends one element; it is zigzag-encoded only when written.
                ensureLayoutNormlPointsIsMutable();
                layoutNormlPoints_.add(value);

                return this;
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            public Builder addAllLayoutNormlPoints(Iterable<? extends Integer> values) {
                // Makes the list private, then appends all of values through the superclass
                // helper.
                ensureLayoutNormlPointsIsMutable();
                super.addAll(values, layoutNormlPoints_);

                return this;
            }

            /**
             * <code>repeated sint32 layout_norml_points = 22;</code>
             */
            public Builder clearLayoutNormlPoints() {
                // Swaps in the shared empty list rather than clearing in place, so a list already
                // given to a Label is untouched.
                layoutNormlPoints_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x80000000);

                return this;
            }

            /**
             * Its presence bit lives in bitField1_ (0x1) in the builder, but in bitField0_
             * (0x40000000) in the message.
             */
            private int shieldTextOffsetY_;

            /**
             * <code>optional sint32 shield_text_offset_y = 300;</code>
             */
            @Override
            public boolean hasShieldTextOffsetY() {
                return ((bitField1_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional sint32 shield_text_offset_y = 300;</code>
             */
            @Override
            public int getShieldTextOffsetY() {
                return shieldTextOffsetY_;
            }

            /**
             * <code>optional sint32 shield_text_offset_y = 300;</code>
             */
            public Builder setShieldTextOffsetY(int value) {
                bitField1_ |= 0x00000001;
                shieldTextOffsetY_ = value;

                return this;
            }

            /**
             * <code>optional sint32 shield_text_offset_y = 300;</code>
             */
            public Builder clearShieldTextOffsetY() {
                bitField1_ = (bitField1_ & ~0x00000001);
                shieldTextOffsetY_ = 0;

                return this;
            }

            /**
             * uint64 held in a long; builder bitField1_ bit 0x2 maps to message bitField0_ bit
             * 0x80000000.
             */
            private long followPortal_;

            /**
             * <code>optional uint64 follow_portal = 23;</code>
             */
            @Override
            public boolean hasFollowPortal() {
                return ((bitField1_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional uint64 follow_portal = 23;</code>
             */
            @Override
            public long getFollowPortal() {
                return followPortal_;
            }

            /**
             * <code>optional uint64 follow_portal = 23;</code>
             */
            public Builder setFollowPortal(long value) {
                bitField1_ |= 0x00000002;
                followPortal_ = value;

                return this;
            }

            /**
             * <code>optional uint64 follow_portal = 23;</code>
             */
            public Builder clearFollowPortal() {
                bitField1_ = (bitField1_ & ~0x00000002);
                followPortal_ = 0L;

                return this;
            }

            /**
             * Builder bitField1_ bit 0x4 maps to message bit 0x1.
             */
            private boolean endcapVerticalFlipEnabled_;

            /**
             * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
             */
            @Override
            public boolean hasEndcapVerticalFlipEnabled() {
                return ((bitField1_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
             */
            @Override
            public boolean getEndcapVerticalFlipEnabled() {
                return endcapVerticalFlipEnabled_;
            }

            /**
             * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
             */
            public Builder setEndcapVerticalFlipEnabled(boolean value) {
                bitField1_ |= 0x00000004;
                endcapVerticalFlipEnabled_ = value;

                return this;
            }

            /**
             * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
             */
            public Builder clearEndcapVerticalFlipEnabled() {
                bitField1_ = (bitField1_ & ~0x00000004);
                endcapVerticalFlipEnabled_ = false;

                return this;
            }

            /**
             * Builder bitField1_ bit 0x8 maps to message bit 0x2.
             */
            private boolean allowDiagonal_;

            /**
             * <code>optional bool allow_diagonal = 100;</code>
             */
            @Override
            public boolean hasAllowDiagonal() {
                return ((bitField1_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional bool allow_diagonal = 100;</code>
             */
            @Override
            public boolean getAllowDiagonal() {
                return allowDiagonal_;
            }

            /**
             * <code>optional bool allow_diagonal = 100;</code>
             */
            public Builder setAllowDiagonal(boolean value) {
                bitField1_ |= 0x00000008;
                allowDiagonal_ = value;

                return this;
            }

            /**
             * <code>optional bool allow_diagonal = 100;</code>
             */
            public Builder clearAllowDiagonal() {
                bitField1_ = (bitField1_ & ~0x00000008);
                allowDiagonal_ = false;

                return this;
            }

            /**
             * Builder bitField1_ bit 0x10 maps to message bit 0x4.
             */
            private float bufferDeprecated_;

            /**
             * <code>optional float buffer_deprecated = 3;</code>
             */
            @Override
            public boolean hasBufferDeprecated() {
                return ((bitField1_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional float buffer_deprecated = 3;</code>
             */
            @Override
            public float getBufferDeprecated() {
                return bufferDeprecated_;
            }

            /**
             * <code>optional float buffer_deprecated = 3;</code>
             */
            public Builder setBufferDeprecated(float value) {
                bitField1_ |= 0x00000010;
                bufferDeprecated_ = value;

                return this;
            }

            /**
             * <code>optional float buffer_deprecated = 3;</code>
             */
            public Builder clearBufferDeprecated() {
                bitField1_ = (bitField1_ & ~0x00000010);
                bufferDeprecated_ = 0F;

                return this;
            }

            /**
             * Builder bitField1_ bit 0x20 maps to message bit 0x8.
             */
            private double length_;

            /**
             * <code>optional double length = 209;</code>
             */
            @Override
            public boolean hasLength() {
                return ((bitField1_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional double length = 209;</code>
             */
            @Override
            public double getLength() {
                return length_;
            }

            /**
             * <code>optional double length = 209;</code>
             */
            public Builder setLength(double value) {
                bitField1_ |= 0x00000020;
                length_ = value;

                return this;
            }

            /**
             * <code>optional double length = 209;</code>
             */
            public Builder clearLength() {
                bitField1_ = (bitField1_ & ~0x00000020);
                length_ = 0D;

                return this;
            }

            /**
             * Starts at LineLayout's shared default instance; builder bitField1_ bit 0x40 maps to
             * message bit 0x10.
             */
            private LineLayout lineLayout_ = LineLayout.getDefaultInstance();

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            @Override
            public boolean hasLineLayout() {
                return ((bitField1_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            @Override
            public LineLayout getLineLayout() {
                return lineLayout_;
            }

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            public Builder setLineLayout(LineLayout value) {
                // Null is rejected; replaces any earlier value without merging.
                if (value == null) {
                    throw new NullPointerException();
                }
                lineLayout_ = value;

                bitField1_ |= 0x00000040;
                return this;
            }

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            public Builder setLineLayout(LineLayout.Builder builderForValue) {
                // Builds at call time and replaces any earlier value.
                lineLayout_ = builderForValue.build();

                bitField1_ |= 0x00000040;
                return this;
            }

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            public Builder mergeLineLayout(LineLayout value) {
                // Merges only when a non-default value is already present; otherwise the incoming
                // value replaces the current one. Either way the presence bit is set, even if
                // value is the empty default instance.
                if (((bitField1_ & 0x00000040) == 0x00000040)
                        && lineLayout_ != LineLayout.getDefaultInstance()) {
                    // A fresh LineLayout builder combines the two values, appending value's lists
                    // after the current ones.
                    lineLayout_ = LineLayout.newBuilder(lineLayout_).mergeFrom(value).buildPartial();
                } else {
                    lineLayout_ = value;
                }

                bitField1_ |= 0x00000040;
                return this;
            }

            /**
             * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
             */
            public Builder clearLineLayout() {
                // Back to the shared default instance, with bit 0x40 cleared so field 21 is left
                // out when written.
                lineLayout_ = LineLayout.getDefaultInstance();

                bitField1_ = (bitField1_ & ~0x00000040);
                return this;
            }

            /**
             * Builder bitField1_ bit 0x80 maps to message bit 0x20.
             */
            private int normlxLength_;

            /**
             * <code>optional sint32 normlx_length = 211;</code>
             */
            @Override
            public boolean hasNormlxLength() {
                return ((bitField1_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional sint32 normlx_length = 211;</code>
             */
            @Override
            public int getNormlxLength() {
                return normlxLength_;
            }

            /**
             * <code>optional sint32 normlx_length = 211;</code>
             */
            public Builder setNormlxLength(int value) {
                bitField1_ |= 0x00000080;
                normlxLength_ = value;

                return this;
            }

            /**
             * <code>optional sint32 normlx_length = 211;</code>
             */
            public Builder clearNormlxLength() {
                bitField1_ = (bitField1_ & ~0x00000080);
                normlxLength_ = 0;

                return this;
            }

            /**
             * Builder bitField1_ bit 0x100 maps to message bit 0x40.
             */
            private int scaledLength_;

            /**
             * <code>optional uint32 scaled_length = 212;</code>
             */
            @Override
            public boolean hasScaledLength() {
                return ((bitField1_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional uint32 scaled_length = 212;</code>
             */
            @Override
            public int getScaledLength() {
                return scaledLength_;
            }

            /**
             * <code>optional uint32 scaled_length = 212;</code>
             */
            public Builder setScaledLength(int value) {
                bitField1_ |= 0x00000100;
                scaledLength_ = value;

                return this;
            }

            /**
             * <code>optional uint32 scaled_length = 212;</code>
             */
            public Builder clearScaledLength() {
                bitField1_ = (bitField1_ & ~0x00000100);
                scaledLength_ = 0;

                return this;
            }
        }

        static {
            // Creates the shared default Label without the parsing path, then fills in defaults.
            // Both bit words stay zero, so every has method returns false on it.
            defaultInstance = new Label(true);
            defaultInstance.initFields();
        }

        /**
         * Protobuf type {@code labels.Label.LineLayout}
         */
        public static final class LineLayout extends com.google.protobuf.GeneratedMessageLite
                implements
                LineLayoutOrBuilder {
            /**
             * LineLayout holds three float lists, vectors, magnitudes and points. They have no
             * presence bits: an empty list is simply not written.
             */
            private static final long serialVersionUID = 0L;

            // Use LineLayout.newBuilder() to construct.
            private LineLayout(com.google.protobuf.GeneratedMessageLite.Builder builder) {
                // Used by LineLayout.Builder.buildPartial, which then assigns all three lists.
                super(builder);
            }

            /**
             * Skips field setup; the static initializer calls initFields on the instance it
             * creates.
             */
            private LineLayout(boolean noInit) {}

            /**
             * Empty shared instance; Label uses it as the default for line_layout, and mergeFrom
             * compares against it by identity.
             */
            private static final LineLayout defaultInstance;

            public static LineLayout getDefaultInstance() {
                return defaultInstance;
            }

            @Override
            public LineLayout getDefaultInstanceForType() {
                return defaultInstance;
            }

            private LineLayout(com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                // Lists start as the shared empty list and are replaced only when an element
                // arrives.
                initFields();
                // Mutable flags for this parse: 0x1 vectors, 0x2 magnitudes, 0x4 points. Each list
                // is allocated on its first element.
                int mutable_bitField0_ = 0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 13 = 1 << 3 | 5, one unpacked 4-byte float. Both unpacked and
                            // packed input feed the same list.
                            case 13: {
                                if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                    vectors_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000001;
                                }
                                vectors_.add(input.readFloat());
                                break;
                            }
                            // Tag 10 = 1 << 3 | 2, a packed run of 4-byte floats. They are read
                            // while bytes remain before the pushed limit, and popLimit then
                            // restores the outer limit.
                            case 10: {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)
                                        && input.getBytesUntilLimit() > 0) {
                                    vectors_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000001;
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    vectors_.add(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            }
                            // Tag 21 = 2 << 3 | 5, one unpacked magnitude.
                            case 21: {
                                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                    magnitudes_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000002;
                                }
                                magnitudes_.add(input.readFloat());
                                break;
                            }
                            // Tag 18 = 2 << 3 | 2, a packed run of magnitudes.
                            case 18: {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)
                                        && input.getBytesUntilLimit() > 0) {
                                    magnitudes_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000002;
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    magnitudes_.add(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            }
                            // Tag 29 = 3 << 3 | 5, one unpacked point value.
                            case 29: {
                                if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                    points_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000004;
                                }
                                points_.add(input.readFloat());
                                break;
                            }
                            // Tag 26 = 3 << 3 | 2, a packed run of point values.
                            case 26: {
                                int length = input.readRawVarint32();
                                int limit = input.pushLimit(length);
                                if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)
                                        && input.getBytesUntilLimit() > 0) {
                                    points_ = new java.util.ArrayList<Float>();
                                    mutable_bitField0_ |= 0x00000004;
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    points_.add(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Attaches the partly filled LineLayout so a builder can keep what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Other I/O failures are rewrapped with the message text and the partial
                    // result.
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())
                            .setUnfinishedMessage(this);
                } finally {
                    // Runs on success and failure alike: each list this parse allocated is wrapped
                    // read-only.
                    if ((mutable_bitField0_ & 0x00000001) == 0x00000001) {
                        vectors_ = java.util.Collections.unmodifiableList(vectors_);
                    }
                    if ((mutable_bitField0_ & 0x00000002) == 0x00000002) {
                        magnitudes_ = java.util.Collections.unmodifiableList(magnitudes_);
                    }
                    if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                        points_ = java.util.Collections.unmodifiableList(points_);
                    }
                    this.makeExtensionsImmutable();
                }
            }

            /**
             * Shared parser; Label's own parser uses it for field 21.
             */
            public static com.google.protobuf.Parser<LineLayout> PARSER =
                    new com.google.protobuf.AbstractParser<LineLayout>() {
                        @Override
                        public LineLayout parsePartialFrom(com.google.protobuf.CodedInputStream input,
                                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                                throws com.google.protobuf.InvalidProtocolBufferException {
                            return new LineLayout(input, extensionRegistry);
                        }
                    };

            @Override
            public com.google.protobuf.Parser<LineLayout> getParserForType() {
                return PARSER;
            }

            @SuppressWarnings("hiding")
            public static final int VECTORS_FIELD_NUMBER = 1;
            /**
             * Never null; read-only once parsed or built.
             */
            private java.util.List<Float> vectors_;

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            @Override
            public java.util.List<Float> getVectorsList() {
                // Returns the stored list itself, not a copy.
                return vectors_;
            }

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            @Override
            public int getVectorsCount() {
                return vectors_.size();
            }

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            @Override
            public float getVectors(int index) {
                // Unboxes the Float at index; a bad index throws from List.get.
                return vectors_.get(index);
            }

            /**
             * Byte count of the vectors payload, set by getSerializedSize and written by writeTo
             * as the length prefix; -1 until then.
             */
            private int vectorsMemoizedSerializedSize = -1;
            @SuppressWarnings("hiding")
            public static final int MAGNITUDES_FIELD_NUMBER = 2;
            private java.util.List<Float> magnitudes_;

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            @Override
            public java.util.List<Float> getMagnitudesList() {
                return magnitudes_;
            }

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            @Override
            public int getMagnitudesCount() {
                return magnitudes_.size();
            }

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            @Override
            public float getMagnitudes(int index) {
                return magnitudes_.get(index);
            }

            /**
             * Byte count of the magnitudes payload, set by getSerializedSize; -1 until then.
             */
            private int magnitudesMemoizedSerializedSize = -1;
            @SuppressWarnings("hiding")
            public static final int POINTS_FIELD_NUMBER = 3;
            private java.util.List<Float> points_;

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            @Override
            public java.util.List<Float> getPointsList() {
                return points_;
            }

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            @Override
            public int getPointsCount() {
                return points_.size();
            }

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            @Override
            public float getPoints(int index) {
                return points_.get(index);
            }

            /**
             * Byte count of the points payload, set by getSerializedSize; -1 until then.
             */
            private int pointsMemoizedSerializedSize = -1;

            /**
             * All three lists start as the shared immutable empty list.
             */
            private void initFields() {
                vectors_ = java.util.Collections.emptyList();
                magnitudes_ = java.util.Collections.emptyList();
                points_ = java.util.Collections.emptyList();
            }

            /**
             * -1 means not yet checked; only 1 is ever stored, since nothing can fail.
             */
            private byte memoizedIsInitialized = -1;

            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) {
                    return isInitialized == 1;
                }
                // No required fields, so the first call records true.
                memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public void writeTo(com.google.protobuf.CodedOutputStream output)
                    throws java.io.IOException {
                // Must run first, so the three byte counts written as length prefixes below are
                // filled in.
                getSerializedSize();
                // Tag 10 (field 1, length-delimited) and the byte count go out only for a
                // non-empty list, followed by the bare 4-byte floats.
                if (getVectorsList().size() > 0) {
                    output.writeRawVarint32(10);
                    output.writeRawVarint32(vectorsMemoizedSerializedSize);
                }
                for (int i = 0; i < vectors_.size(); i++) {
                    output.writeFloatNoTag(vectors_.get(i));
                }
                if (getMagnitudesList().size() > 0) {
                    // Tag 18 and the magnitudes byte count, only when the list has elements.
                    output.writeRawVarint32(18);
                    output.writeRawVarint32(magnitudesMemoizedSerializedSize);
                }
                for (int i = 0; i < magnitudes_.size(); i++) {
                    output.writeFloatNoTag(magnitudes_.get(i));
                }
                if (getPointsList().size() > 0) {
                    // Tag 26 and the points byte count, only when the list has elements.
                    output.writeRawVarint32(26);
                    output.writeRawVarint32(pointsMemoizedSerializedSize);
                }
                for (int i = 0; i < points_.size(); i++) {
                    output.writeFloatNoTag(points_.get(i));
                }
            }

            private int memoizedSerializedSize = -1;

            @Override
            public int getSerializedSize() {
                // Cached after the first call; a LineLayout does not change after construction.
                int size = memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                {
                    int dataSize = 0;
                    // Floats are fixed at 4 bytes, so no per-element sizing is needed: 3 vectors
                    // give dataSize 12.
                    dataSize = 4 * getVectorsList().size();
                    size += dataSize;
                    if (!getVectorsList().isEmpty()) {
                        // Tag 10 fits in one byte, then the length varint follows. With dataSize
                        // 12 the field adds 12 + 1 + 1 = 14 bytes.
                        size += 1;
                        size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                    }
                    // Stored even for an empty list, where it is 0 and writeTo writes no prefix.
                    vectorsMemoizedSerializedSize = dataSize;
                }
                {
                    int dataSize = 0;
                    // Same fixed 4-byte sizing for magnitudes; tag 18 is one byte.
                    dataSize = 4 * getMagnitudesList().size();
                    size += dataSize;
                    if (!getMagnitudesList().isEmpty()) {
                        size += 1;
                        size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                    }
                    magnitudesMemoizedSerializedSize = dataSize;
                }
                {
                    int dataSize = 0;
                    // Same fixed 4-byte sizing for points; tag 26 is one byte.
                    dataSize = 4 * getPointsList().size();
                    size += dataSize;
                    if (!getPointsList().isEmpty()) {
                        size += 1;
                        size += com.google.protobuf.CodedOutputStream.computeInt32SizeNoTag(dataSize);
                    }
                    pointsMemoizedSerializedSize = dataSize;
                }
                // Total kept for later calls and for Label's size of field 21.
                memoizedSerializedSize = size;
                return size;
            }

            @Override
            protected Object writeReplace() throws java.io.ObjectStreamException {
                // Defers to the superclass for Java serialization of the message.
                return super.writeReplace();
            }

            /**
             * The parseFrom and parseDelimitedFrom overloads all delegate to PARSER.
             */
            public static LineLayout parseFrom(com.google.protobuf.ByteString data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static LineLayout parseFrom(com.google.protobuf.ByteString data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static LineLayout parseFrom(byte[] data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static LineLayout parseFrom(byte[] data,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static LineLayout parseFrom(java.io.InputStream input) throws java.io.IOException {
                return PARSER.parseFrom(input);
            }

            public static LineLayout parseFrom(java.io.InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * Reads a varint length and then exactly that many bytes.
             */
            public static LineLayout parseDelimitedFrom(java.io.InputStream input)
                    throws java.io.IOException {
                return PARSER.parseDelimitedFrom(input);
            }

            public static LineLayout parseDelimitedFrom(java.io.InputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }

            public static LineLayout parseFrom(com.google.protobuf.CodedInputStream input)
                    throws java.io.IOException {
                return PARSER.parseFrom(input);
            }

            public static LineLayout parseFrom(com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * Returns a fresh builder with three empty lists.
             */
            public static Builder newBuilder() {
                return Builder.create();
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder(LineLayout prototype) {
                // Shares prototype's non-empty lists until the builder changes them.
                return newBuilder().mergeFrom(prototype);
            }

            @Override
            public Builder toBuilder() {
                // Starts a builder pre-filled from this LineLayout.
                return newBuilder(this);
            }

            /**
             * Protobuf type {@code labels.Label.LineLayout}
             */
            public static final class Builder
                    extends
                    com.google.protobuf.GeneratedMessageLite.Builder<LineLayout, Builder>
                    implements
                    LineLayoutOrBuilder {
                /**
                 * Lists start as the shared empty list with no mutable flags.
                 */
                private Builder() {
                    maybeForceBuilderInitialization();
                }

                /**
                 * Empty, so construction only runs the field initializers.
                 */
                private void maybeForceBuilderInitialization() {}

                private static Builder create() {
                    return new Builder();
                }

                @Override
                public Builder clear() {
                    // Resets all three lists to the shared empty list and clears their mutable
                    // flags.
                    super.clear();
                    vectors_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    magnitudes_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    points_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    return this;
                }

                @Override
                public Builder clone() {
                    // Snapshots the current lists through buildPartial, then merges them into a
                    // new builder.
                    return create().mergeFrom(buildPartial());
                }

                @Override
                public LineLayout getDefaultInstanceForType() {
                    return LineLayout.getDefaultInstance();
                }

                @Override
                public LineLayout build() {
                    // LineLayout.isInitialized is always true, so this never throws.
                    LineLayout result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public LineLayout buildPartial() {
                    // No presence bits to copy. Each list the builder owns is frozen, given to the
                    // result, and its mutable flag cleared, so later edits copy first.
                    LineLayout result = new LineLayout(this);
                    int from_bitField0_ = bitField0_;
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        vectors_ = java.util.Collections.unmodifiableList(vectors_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.vectors_ = vectors_;
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        magnitudes_ = java.util.Collections.unmodifiableList(magnitudes_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.magnitudes_ = magnitudes_;
                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                        points_ = java.util.Collections.unmodifiableList(points_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.points_ = points_;
                    return result;
                }

                @Override
                public Builder mergeFrom(LineLayout other) {
                    // Merging the shared default instance changes nothing.
                    if (other == LineLayout.getDefaultInstance()) {
                        return this;
                    }
                    // Appends other's vectors after this builder's, or reuses other's read-only
                    // list while this builder's is empty.
                    if (!other.vectors_.isEmpty()) {
                        if (vectors_.isEmpty()) {
                            vectors_ = other.vectors_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureVectorsIsMutable();
                            vectors_.addAll(other.vectors_);
                        }

                    }
                    // Same append-or-share step for magnitudes.
                    if (!other.magnitudes_.isEmpty()) {
                        if (magnitudes_.isEmpty()) {
                            magnitudes_ = other.magnitudes_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureMagnitudesIsMutable();
                            magnitudes_.addAll(other.magnitudes_);
                        }

                    }
                    // Same append-or-share step for points.
                    if (!other.points_.isEmpty()) {
                        if (points_.isEmpty()) {
                            points_ = other.points_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensurePointsIsMutable();
                            points_.addAll(other.points_);
                        }

                    }
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    // Nothing is required, so the builder is always ready.
                    return true;
                }

                @Override
                public Builder mergeFrom(com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws java.io.IOException {
                    // Parses a whole LineLayout, and even after an error merges the partial result
                    // before rethrowing.
                    LineLayout parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        parsedMessage = (LineLayout) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Marks which of the three lists this builder owns as an ArrayList: 0x1 vectors,
                 * 0x2 magnitudes, 0x4 points.
                 */
                private int bitField0_;

                /**
                 * Starts as the shared immutable empty list.
                 */
                private java.util.List<Float> vectors_ = java.util.Collections.emptyList();

                /**
                 * Copies vectors_ into a new ArrayList before its first change and sets flag 0x1.
                 */
                private void ensureVectorsIsMutable() {
                    if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                        vectors_ = new java.util.ArrayList<Float>(vectors_);
                        bitField0_ |= 0x00000001;
                    }
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                @Override
                public java.util.List<Float> getVectorsList() {
                    // Read-only view over the builder's list.
                    return java.util.Collections.unmodifiableList(vectors_);
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                @Override
                public int getVectorsCount() {
                    return vectors_.size();
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                @Override
                public float getVectors(int index) {
                    return vectors_.get(index);
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                public Builder setVectors(int index, float value) {
                    ensureVectorsIsMutable();
                    // The index must already exist, or List.set throws.
                    vectors_.set(index, value);

                    return this;
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                public Builder addVectors(float value) {
                    ensureVectorsIsMutable();
                    vectors_.add(value);

                    return this;
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                public Builder addAllVectors(Iterable<? extends Float> values) {
                    ensureVectorsIsMutable();
                    // Appends every element of values after making the list private.
                    super.addAll(values, vectors_);

                    return this;
                }

                /**
                 * <code>repeated float vectors = 1 [packed = true];</code>
                 */
                public Builder clearVectors() {
                    // Swaps in the shared empty list rather than clearing in place, so built
                    // messages keep their data.
                    vectors_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);

                    return this;
                }

                private java.util.List<Float> magnitudes_ = java.util.Collections.emptyList();

                /**
                 * Copies magnitudes_ into a new ArrayList before its first change and sets flag
                 * 0x2.
                 */
                private void ensureMagnitudesIsMutable() {
                    if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                        magnitudes_ = new java.util.ArrayList<Float>(magnitudes_);
                        bitField0_ |= 0x00000002;
                    }
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                @Override
                public java.util.List<Float> getMagnitudesList() {
                    // Read-only view over the builder's list.
                    return java.util.Collections.unmodifiableList(magnitudes_);
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                @Override
                public int getMagnitudesCount() {
                    return magnitudes_.size();
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                @Override
                public float getMagnitudes(int index) {
                    return magnitudes_.get(index);
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                public Builder setMagnitudes(int index, float value) {
                    ensureMagnitudesIsMutable();
                    magnitudes_.set(index, value);

                    return this;
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                public Builder addMagnitudes(float value) {
                    ensureMagnitudesIsMutable();
                    magnitudes_.add(value);

                    return this;
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                public Builder addAllMagnitudes(Iterable<? extends Float> values) {
                    ensureMagnitudesIsMutable();
                    // Appends every element of values after making the list private.
                    super.addAll(values, magnitudes_);

                    return this;
                }

                /**
                 * <code>repeated float magnitudes = 2 [packed = true];</code>
                 */
                public Builder clearMagnitudes() {
                    // Swaps in the shared empty list and clears flag 0x2.
                    magnitudes_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);

                    return this;
                }

                private java.util.List<Float> points_ = java.util.Collections.emptyList();

                /**
                 * Copies points_ into a new ArrayList before its first change and sets flag 0x4.
                 */
                private void ensurePointsIsMutable() {
                    if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                        points_ = new java.util.ArrayList<Float>(points_);
                        bitField0_ |= 0x00000004;
                    }
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                @Override
                public java.util.List<Float> getPointsList() {
                    // Read-only view over the builder's list.
                    return java.util.Collections.unmodifiableList(points_);
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                @Override
                public int getPointsCount() {
                    return points_.size();
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                @Override
                public float getPoints(int index) {
                    return points_.get(index);
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                public Builder setPoints(int index, float value) {
                    ensurePointsIsMutable();
                    points_.set(index, value);

                    return this;
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                public Builder addPoints(float value) {
                    ensurePointsIsMutable();
                    points_.add(value);

                    return this;
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                public Builder addAllPoints(Iterable<? extends Float> values) {
                    ensurePointsIsMutable();
                    // Appends every element of values after making the list private.
                    super.addAll(values, points_);

                    return this;
                }

                /**
                 * <code>repeated float points = 3 [packed = true];</code>
                 */
                public Builder clearPoints() {
                    // Swaps in the shared empty list and clears flag 0x4.
                    points_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);

                    return this;
                }
            }

            static {
                // Creates the shared empty LineLayout and gives it three empty lists.
                defaultInstance = new LineLayout(true);
                defaultInstance.initFields();
            }
        }

        /**
         * Read-only view implemented by both LineLayout and its Builder, so callers can read the
         * lists from either one without building.
         */
        public interface LineLayoutOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            java.util.List<Float> getVectorsList();

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            int getVectorsCount();

            /**
             * <code>repeated float vectors = 1 [packed = true];</code>
             */
            float getVectors(int index);

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            java.util.List<Float> getMagnitudesList();

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            int getMagnitudesCount();

            /**
             * <code>repeated float magnitudes = 2 [packed = true];</code>
             */
            float getMagnitudes(int index);

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            java.util.List<Float> getPointsList();

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            int getPointsCount();

            /**
             * <code>repeated float points = 3 [packed = true];</code>
             */
            float getPoints(int index);
        }

        /**
         * Protobuf enum {@code labels.Label.Type}
         */
        public enum Type implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>Point = 0;</code>
             */
            Point(0, 0),
            /**
             * <code>LineText = 1;</code>
             */
            LineText(1, 1),
            /**
             * <code>LineIcon = 2;</code>
             */
            LineIcon(2, 2),
            /**
             * <code>Area = 3;</code>
             */
            Area(3, 3),
            /**
             * <code>Banner = 4;</code>
             */
            Banner(4, 4),
            /**
             * <code>Windsock = 5;</code>
             */
            Windsock(5, 5);

            /**
             * <code>Point = 0;</code>
             */
            public static final int Point_VALUE = 0;

            /**
             * <code>LineText = 1;</code>
             */
            public static final int LineText_VALUE = 1;

            /**
             * <code>LineIcon = 2;</code>
             */
            public static final int LineIcon_VALUE = 2;

            /**
             * <code>Area = 3;</code>
             */
            public static final int Area_VALUE = 3;

            /**
             * <code>Banner = 4;</code>
             */
            public static final int Banner_VALUE = 4;

            /**
             * <code>Windsock = 5;</code>
             */
            public static final int Windsock_VALUE = 5;

            /**
             * Returns the number written to the wire, e.g. 3 for Area.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number back to a constant. Any number outside 0..5 gives null, and the
             * Label parser then drops the value.
             */
            public static Type valueOf(int value) {
                switch (value) {
                    case 0:
                        return Point;
                    case 1:
                        return LineText;
                    case 2:
                        return LineIcon;
                    case 3:
                        return Area;
                    case 4:
                        return Banner;
                    case 5:
                        return Windsock;
                    default:
                        return null;
                }
            }

            /**
             * Lookup object for the protobuf runtime; it forwards to valueOf.
             */
            public static com.google.protobuf.Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            private static com.google.protobuf.Internal.EnumLiteMap<Type> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<Type>() {
                        @Override
                        public Type findValueByNumber(int number) {
                            return Type.valueOf(number);
                        }
                    };

            /**
             * The wire number of this constant.
             */
            private final int value;

            /**
             * Keeps only value; the index argument is not stored.
             */
            private Type(int index, int value) {
                this.value = value;
            }
        }

        /**
         * Protobuf enum {@code labels.Label.TextPositions}
         */
        public enum TextPositions implements com.google.protobuf.Internal.EnumLite {
            /**
             * <code>ALL = 0;</code>
             */
            ALL(0, 0),
            /**
             * <code>CROSS = 1;</code>
             */
            CROSS(1, 1),
            /**
             * <code>SIDE = 2;</code>
             */
            SIDE(2, 2),
            /**
             * <code>RIGHT = 3;</code>
             */
            RIGHT(3, 3),
            /**
             * <code>BOTTOM = 4;</code>
             */
            BOTTOM(4, 4),
            /**
             * <code>LEFT = 5;</code>
             */
            LEFT(5, 5),
            /**
             * <code>TOP = 6;</code>
             */
            TOP(6, 6),
            /**
             * <code>SALTIRE = 7;</code>
             */
            SALTIRE(7, 7),
            /**
             * <code>TOPRIGHT = 8;</code>
             */
            TOPRIGHT(8, 8),
            /**
             * <code>BOTRIGHT = 9;</code>
             */
            BOTRIGHT(9, 9),
            /**
             * <code>BOTLEFT = 10;</code>
             */
            BOTLEFT(10, 10),
            /**
             * <code>TOPLEFT = 11;</code>
             */
            TOPLEFT(11, 11);

            /**
             * <code>ALL = 0;</code>
             */
            public static final int ALL_VALUE = 0;

            /**
             * <code>CROSS = 1;</code>
             */
            public static final int CROSS_VALUE = 1;

            /**
             * <code>SIDE = 2;</code>
             */
            public static final int SIDE_VALUE = 2;

            /**
             * <code>RIGHT = 3;</code>
             */
            public static final int RIGHT_VALUE = 3;

            /**
             * <code>BOTTOM = 4;</code>
             */
            public static final int BOTTOM_VALUE = 4;

            /**
             * <code>LEFT = 5;</code>
             */
            public static final int LEFT_VALUE = 5;

            /**
             * <code>TOP = 6;</code>
             */
            public static final int TOP_VALUE = 6;

            /**
             * <code>SALTIRE = 7;</code>
             */
            public static final int SALTIRE_VALUE = 7;

            /**
             * <code>TOPRIGHT = 8;</code>
             */
            public static final int TOPRIGHT_VALUE = 8;

            /**
             * <code>BOTRIGHT = 9;</code>
             */
            public static final int BOTRIGHT_VALUE = 9;

            /**
             * <code>BOTLEFT = 10;</code>
             */
            public static final int BOTLEFT_VALUE = 10;

            /**
             * <code>TOPLEFT = 11;</code>
             */
            public static final int TOPLEFT_VALUE = 11;

            /**
             * Returns the number written to the wire, e.g. 7 for SALTIRE.
             */
            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number back to a constant. Any number outside 0..11 gives null, and the
             * Label parser then keeps CROSS without a presence bit.
             */
            public static TextPositions valueOf(int value) {
                switch (value) {
                    case 0:
                        return ALL;
                    case 1:
                        return CROSS;
                    case 2:
                        return SIDE;
                    case 3:
                        return RIGHT;
                    case 4:
                        return BOTTOM;
                    case 5:
                        return LEFT;
                    case 6:
                        return TOP;
                    case 7:
                        return SALTIRE;
                    case 8:
                        return TOPRIGHT;
                    case 9:
                        return BOTRIGHT;
                    case 10:
                        return BOTLEFT;
                    case 11:
                        return TOPLEFT;
                    default:
                        return null;
                }
            }

            /**
             * Lookup object for the protobuf runtime; it forwards to valueOf.
             */
            public static com.google.protobuf.Internal.EnumLiteMap<TextPositions> internalGetValueMap() {
                return internalValueMap;
            }

            private static com.google.protobuf.Internal.EnumLiteMap<TextPositions> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<TextPositions>() {
                        @Override
                        public TextPositions findValueByNumber(int number) {
                            return TextPositions.valueOf(number);
                        }
                    };

            /**
             * The wire number of this constant.
             */
            private final int value;

            /**
             * Keeps only value; the index argument is not stored.
             */
            private TextPositions(int index, int value) {
                this.value = value;
            }
        }
    }

    /**
     * Read-only accessors shared by Label and Label.Builder. For each optional field, a has method
     * reports the presence bit and a get method returns the value or its default.
     */
    public interface LabelOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>optional .labels.Label.Type type = 1;</code>
         */
        boolean hasType();

        /**
         * <code>optional .labels.Label.Type type = 1;</code>
         */
        Label.Type getType();

        /**
         * <code>optional uint32 rank = 2;</code>
         */
        boolean hasRank();

        /**
         * <code>optional uint32 rank = 2;</code>
         */
        int getRank();

        /**
         * <code>optional uint32 buffer = 15;</code>
         */
        boolean hasBuffer();

        /**
         * <code>optional uint32 buffer = 15;</code>
         */
        int getBuffer();

        /**
         * <code>optional string text = 4;</code>
         */
        boolean hasText();

        /**
         * <code>optional string text = 4;</code>
         */
        String getText();

        /**
         * <code>optional string text = 4;</code>
         */
        ByteString getTextBytes();

        /**
         * <code>optional bytes font_oid = 5;</code>
         */
        boolean hasFontOid();

        /**
         * <code>optional bytes font_oid = 5;</code>
         */
        ByteString getFontOid();

        /**
         * <code>optional uint32 dedup_id = 6;</code>
         */
        boolean hasDedupId();

        /**
         * <code>optional uint32 dedup_id = 6;</code>
         */
        int getDedupId();

        /**
         * <code>optional uint32 raw_text_hash = 7;</code>
         */
        boolean hasRawTextHash();

        /**
         * <code>optional uint32 raw_text_hash = 7;</code>
         */
        int getRawTextHash();

        /**
         * <code>optional bool never_alone = 16;</code>
         */
        boolean hasNeverAlone();

        /**
         * <code>optional bool never_alone = 16;</code>
         */
        boolean getNeverAlone();

        /**
         * <code>optional bool enabled_when_routing = 8;</code>
         */
        boolean hasEnabledWhenRouting();

        /**
         * <code>optional bool enabled_when_routing = 8;</code>
         */
        boolean getEnabledWhenRouting();

        /**
         * <code>optional bool enabled_for_satellite = 17;</code>
         */
        boolean hasEnabledForSatellite();

        /**
         * <code>optional bool enabled_for_satellite = 17;</code>
         */
        boolean getEnabledForSatellite();

        /**
         * <code>optional bool hide_from_api = 29;</code>
         */
        boolean hasHideFromApi();

        /**
         * <code>optional bool hide_from_api = 29;</code>
         */
        boolean getHideFromApi();

        /**
         * <code>optional string profile = 1000;</code>
         */
        boolean hasProfile();

        /**
         * <code>optional string profile = 1000;</code>
         */
        String getProfile();

        /**
         * <code>optional string profile = 1000;</code>
         */
        ByteString getProfileBytes();

        /**
         * <code>optional sint32 normlX = 13;</code>
         */
        boolean hasNormlX();

        /**
         * <code>optional sint32 normlX = 13;</code>
         */
        int getNormlX();

        /**
         * <code>optional sint32 normlY = 14;</code>
         */
        boolean hasNormlY();

        /**
         * <code>optional sint32 normlY = 14;</code>
         */
        int getNormlY();

        /**
         * <code>optional sint32 normlZ = 25;</code>
         */
        boolean hasNormlZ();

        /**
         * <code>optional sint32 normlZ = 25;</code>
         */
        int getNormlZ();

        /**
         * <code>optional double x = 10;</code>
         */
        boolean hasX();

        /**
         * <code>optional double x = 10;</code>
         */
        double getX();

        /**
         * <code>optional double y = 11;</code>
         */
        boolean hasY();

        /**
         * <code>optional double y = 11;</code>
         */
        double getY();

        /**
         * <code>optional double z = 24;</code>
         */
        boolean hasZ();

        /**
         * <code>optional double z = 24;</code>
         */
        double getZ();

        /**
         * <code>optional uint32 angle14b = 12;</code>
         */
        boolean hasAngle14B();

        /**
         * <code>optional uint32 angle14b = 12;</code>
         */
        int getAngle14B();

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        java.util.List<Icons.Icon> getIconList();

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        Icons.Icon getIcon(int index);

        /**
         * <code>repeated .icons.Icon icon = 20;</code>
         */
        int getIconCount();

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        boolean hasNokiaPlaceId();

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        String getNokiaPlaceId();

        /**
         * <code>optional string nokia_place_id = 9;</code>
         */
        ByteString getNokiaPlaceIdBytes();

        /**
         * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
         */
        boolean hasTextPositions();

        /**
         * <code>optional .labels.Label.TextPositions text_positions = 101;</code>
         */
        Label.TextPositions getTextPositions();

        /**
         * <code>optional sint32 text_offset_vert = 26;</code>
         */
        boolean hasTextOffsetVert();

        /**
         * <code>optional sint32 text_offset_vert = 26;</code>
         */
        int getTextOffsetVert();

        /**
         * <code>optional sint32 text_offset_horz = 27;</code>
         */
        boolean hasTextOffsetHorz();

        /**
         * <code>optional sint32 text_offset_horz = 27;</code>
         */
        int getTextOffsetHorz();

        /**
         * <code>optional sint32 text_offset_diag = 28;</code>
         */
        boolean hasTextOffsetDiag();

        /**
         * <code>optional sint32 text_offset_diag = 28;</code>
         */
        int getTextOffsetDiag();

        /**
         * <code>optional uint32 scaled_length_left = 215;</code>
         */
        boolean hasScaledLengthLeft();

        /**
         * <code>optional uint32 scaled_length_left = 215;</code>
         */
        int getScaledLengthLeft();

        /**
         * <code>optional uint32 scaled_length_right = 216;</code>
         */
        boolean hasScaledLengthRight();

        /**
         * <code>optional uint32 scaled_length_right = 216;</code>
         */
        int getScaledLengthRight();

        /**
         * <code>optional uint32 scaled_dist_to_center = 217;</code>
         */
        boolean hasScaledDistToCenter();

        /**
         * <code>optional uint32 scaled_dist_to_center = 217;</code>
         */
        int getScaledDistToCenter();

        /**
         * <code>optional uint32 static_error = 210;</code>
         */
        boolean hasStaticError();

        /**
         * <code>optional uint32 static_error = 210;</code>
         */
        int getStaticError();

        /**
         * <code>optional uint32 tbt_text_color_rgba = 213;</code>
         */
        boolean hasTbtTextColorRgba();

        /**
         * <code>optional uint32 tbt_text_color_rgba = 213;</code>
         */
        int getTbtTextColorRgba();

        /**
         * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
         */
        boolean hasTbtOutlineColorRgba();

        /**
         * <code>optional uint32 tbt_outline_color_rgba = 214;</code>
         */
        int getTbtOutlineColorRgba();

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        java.util.List<Integer> getLayoutNormlPointsList();

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        int getLayoutNormlPointsCount();

        /**
         * <code>repeated sint32 layout_norml_points = 22;</code>
         */
        int getLayoutNormlPoints(int index);

        /**
         * <code>optional sint32 shield_text_offset_y = 300;</code>
         */
        boolean hasShieldTextOffsetY();

        /**
         * <code>optional sint32 shield_text_offset_y = 300;</code>
         */
        int getShieldTextOffsetY();

        /**
         * <code>optional uint64 follow_portal = 23;</code>
         */
        boolean hasFollowPortal();

        /**
         * <code>optional uint64 follow_portal = 23;</code>
         */
        long getFollowPortal();

        /**
         * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
         */
        boolean hasEndcapVerticalFlipEnabled();

        /**
         * <code>optional bool endcap_vertical_flip_enabled = 1100;</code>
         */
        boolean getEndcapVerticalFlipEnabled();

        /**
         * <code>optional bool allow_diagonal = 100;</code>
         */
        boolean hasAllowDiagonal();

        /**
         * <code>optional bool allow_diagonal = 100;</code>
         */
        boolean getAllowDiagonal();

        /**
         * <code>optional float buffer_deprecated = 3;</code>
         */
        boolean hasBufferDeprecated();

        /**
         * <code>optional float buffer_deprecated = 3;</code>
         */
        float getBufferDeprecated();

        /**
         * <code>optional double length = 209;</code>
         */
        boolean hasLength();

        /**
         * <code>optional double length = 209;</code>
         */
        double getLength();

        /**
         * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
         */
        boolean hasLineLayout();

        /**
         * <code>optional .labels.Label.LineLayout line_layout = 21;</code>
         */
        Label.LineLayout getLineLayout();

        /**
         * <code>optional sint32 normlx_length = 211;</code>
         */
        boolean hasNormlxLength();

        /**
         * <code>optional sint32 normlx_length = 211;</code>
         */
        int getNormlxLength();

        /**
         * <code>optional uint32 scaled_length = 212;</code>
         */
        boolean hasScaledLength();

        /**
         * <code>optional uint32 scaled_length = 212;</code>
         */
        int getScaledLength();
    }
}
