/*
 * Defines immutable protocol buffer messages, built on the lite runtime, for a landmark record and
 * its nested scale amplification regions. Bytes enter through each type's static PARSER, whose
 * private stream constructor fills the fields. Values built by hand go into a Builder and become a
 * message through build or buildPartial, and writeTo turns a message back into bytes. Each message
 * and its builder share a small OrBuilder interface for reading. Field presence is tracked in a
 * private int bit mask, and the Landmark builder numbers its bits differently from the Landmark
 * message because it spends one bit on owning its region list. Serialized size and the
 * required-field check are computed once and cached on each message.
 */
package com.amazon.geo.server.maps.layers.buildings;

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
import java.util.ArrayList;
import java.util.List;

/** Landmark descriptor */
public final class Landmarks {

    /**
     * Private and empty, so the outer class cannot be instantiated from outside and only holds the
     * nested message types.
     */
    private Landmarks() {
    }

    /**
     * The body is empty because no extensions are declared here, so calling it leaves the registry
     * unchanged.
     */
    @SuppressWarnings({
        "UnusedParameters"
    })
    public static void registerAllExtensions(
        ExtensionRegistryLite registry
    ) {
    }

    /**
     * Protobuf type {@code Landmark}
     */
    public static final class Landmark
        extends GeneratedMessageLite
        implements LandmarkOrBuilder {

        /**
         * Protobuf type {@code Landmark.ScaleAmplificationRegion}
         */
        public static final class ScaleAmplificationRegion
            extends GeneratedMessageLite
            implements ScaleAmplificationRegionOrBuilder {
            // Use ScaleAmplificationRegion.newBuilder() to construct.
            private ScaleAmplificationRegion(GeneratedMessageLite.Builder builder) {
                // Used by buildPartial, which then copies the field values and the presence mask
                // straight into the new instance.
                super(builder);
            }

            /**
             * Bare constructor for the shared default instance; it skips all setup, and the static
             * block below calls initFields on it afterwards.
             */
            private ScaleAmplificationRegion(boolean noInit) {
            }

            /**
             * Single shared region with every float at 0 and no presence bits set; mergeFrom
             * compares against it by reference to skip a merge that could change nothing.
             */
            private static final ScaleAmplificationRegion defaultInstance;

            static {
                defaultInstance = new ScaleAmplificationRegion(true);
                defaultInstance.initFields();
            }

            /**
             * Returns the one shared empty instance rather than a new object, so comparing with ==
             * against it is meaningful.
             */
            public static ScaleAmplificationRegion getDefaultInstance() {
                return defaultInstance;
            }

            @Override
            public ScaleAmplificationRegion getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Parses one region, reading tags until the input ends or parseUnknownField returns
             * false. Each float is fixed32 on the wire, so its tag is the field number shifted
             * left three bits plus wire type 5: field 1 gives 13, field 2 gives 21, field 3 gives
             * 29 and field 4 gives 37. If a field appears twice, the later value overwrites the
             * earlier one.
             */
            private ScaleAmplificationRegion(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
            )
                throws InvalidProtocolBufferException {
                // Fields start at their defaults, so any field missing from the input reads as 0
                // and keeps its presence bit clear.
                initFields();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which is the normal
                                // way the loop ends.
                                case 0:
                                    done = true;
                                    break;
                                // Any other tag goes to parseUnknownField, including a known field
                                // number sent with an unexpected wire type, such as varint tag 8
                                // for z; a false result ends parsing.
                                default: {
                                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 13: {
                                    // The presence bit is set before the value is stored, so hasZ
                                    // reports true even when the parsed value is exactly 0.0; the
                                    // other three cases follow the same pattern with bits 0x2, 0x4
                                    // and 0x8.
                                    bitField0_ |= 0x00000001;
                                    z_ = input.readFloat();
                                    break;
                                }
                                case 21: {
                                    bitField0_ |= 0x00000002;
                                    extent_ = input.readFloat();
                                    break;
                                }
                                case 29: {
                                    bitField0_ |= 0x00000004;
                                    offsetX_ = input.readFloat();
                                    break;
                                }
                                case 37: {
                                    bitField0_ |= 0x00000008;
                                    offsetY_ = input.readFloat();
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // Attaching the partly filled instance lets Builder.mergeFrom keep
                            // every field that was read before the failure.
                            throw e.setUnfinishedMessage(this);
                        }
                        catch (IOException e) {
                            // Plain I/O failures are rewrapped so callers see one checked
                            // exception type, still carrying the partial message.
                            throw new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this);
                        }
                    } catch (Throwable e) {
                        // The same finishing call as on the normal path runs here before the
                        // exception propagates, so both exits leave the instance in the same
                        // state.
                        makeExtensionsImmutable();
                        throw e;
                    }
                }
                // Runs after a normal end of input, mirroring the failure path above.
                makeExtensionsImmutable();
            }

            /**
             * Backs every static parseFrom method and nested reads from Landmark; parsePartialFrom
             * only runs the stream constructor and does not check required fields, which the
             * library's parseFrom wrappers do afterwards.
             */
            public static Parser<ScaleAmplificationRegion> PARSER =
                new AbstractParser<ScaleAmplificationRegion>() {
                    @Override
                    public ScaleAmplificationRegion parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry
                    )
                        throws InvalidProtocolBufferException {
                        return new ScaleAmplificationRegion(input, extensionRegistry);
                    }
                };

            /**
             * Presence mask: 0x1 z, 0x2 extent, 0x4 offsetX, 0x8 offsetY. It is set only while
             * parsing or in buildPartial, and read by the has methods, writeTo and
             * getSerializedSize.
             */
            private int bitField0_;
            public static final int Z_FIELD_NUMBER = 1;
            private float z_;

            /**
             * <code>required float z = 1;</code>
             */
            @Override
            public boolean hasZ() {
                // The presence bit is the only way to tell an explicit 0.0 from an absent field,
                // because getZ returns 0 in both cases.
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required float z = 1;</code>
             */
            @Override
            public float getZ() {
                return z_;
            }

            public static final int EXTENT_FIELD_NUMBER = 2;
            private float extent_;

            /**
             * <code>required float extent = 2;</code>
             */
            @Override
            public boolean hasExtent() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required float extent = 2;</code>
             */
            @Override
            public float getExtent() {
                return extent_;
            }

            public static final int OFFSET_X_FIELD_NUMBER = 3;
            private float offsetX_;

            /**
             * <code>required float offset_x = 3;</code>
             */
            @Override
            public boolean hasOffsetX() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>required float offset_x = 3;</code>
             */
            @Override
            public float getOffsetX() {
                return offsetX_;
            }

            public static final int OFFSET_Y_FIELD_NUMBER = 4;
            private float offsetY_;

            /**
             * <code>required float offset_y = 4;</code>
             */
            @Override
            public boolean hasOffsetY() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>required float offset_y = 4;</code>
             */
            @Override
            public float getOffsetY() {
                return offsetY_;
            }

            /**
             * Resets all four floats to 0; called before parsing and once on the default instance.
             */
            private void initFields() {
                z_ = 0F;
                extent_ = 0F;
                offsetX_ = 0F;
                offsetY_ = 0F;
            }

            /**
             * Caches the required-field check: -1 means not yet computed, 0 means a field is
             * missing, 1 means complete. The instance cannot change after construction, so one
             * computation stays valid.
             */
            private byte memoizedIsInitialized = -1;

            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized != -1) {
                    return isInitialized == 1;
                }

                // All four fields are required and the first absent one makes the result false; a
                // region parsed from bytes carrying only tags 13 and 21 fails at the offsetX
                // check.
                if (!hasZ()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasExtent()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasOffsetX()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasOffsetY()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Writes only the fields whose presence bit is set, in field-number order, each as a
             * one-byte tag followed by four little-endian bytes.
             */
            @Override
            public void writeTo(CodedOutputStream output)
                throws IOException {
                // Primes the size cache before anything is written; the returned value is not used
                // here.
                getSerializedSize();
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeFloat(1, z_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeFloat(2, extent_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeFloat(3, offsetX_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeFloat(4, offsetY_);
                }
            }

            /**
             * Cached byte count, -1 until first computed.
             */
            private int memoizedSerializedSize = -1;

            @Override
            public int getSerializedSize() {
                int size = memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }

                // Sums only the present fields; each float costs one tag byte plus four data
                // bytes, so a region with all four fields set is 4 × 5 = 20 bytes, and a region
                // with none set is 0.
                size = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream
                        .computeFloatSize(1, z_);
                }
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    size += CodedOutputStream
                        .computeFloatSize(2, extent_);
                }
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    size += CodedOutputStream
                        .computeFloatSize(3, offsetX_);
                }
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    size += CodedOutputStream
                        .computeFloatSize(4, offsetY_);
                }
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Fixed version number for Java object serialization of this class.
             */
            private static final long serialVersionUID = 0L;

            /**
             * Java serialization is routed through the superclass's replacement object.
             */
            @Override
            protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
                return super.writeReplace();
            }

            /**
             * Each parseFrom overload delegates to PARSER; unlike parsePartialFrom, the library's
             * parseFrom throws InvalidProtocolBufferException when a required field is left unset.
             */
            public static ScaleAmplificationRegion parseFrom(
                ByteString data
            )
                throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static ScaleAmplificationRegion parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry
            )
                throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static ScaleAmplificationRegion parseFrom(
                byte[] data
            )
                throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static ScaleAmplificationRegion parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry
            )
                throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static ScaleAmplificationRegion parseFrom(
                InputStream input
            )
                throws IOException {
                return PARSER.parseFrom(input);
            }

            public static ScaleAmplificationRegion parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry
            )
                throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * Reads a varint length prefix and then parses exactly that many bytes, so several
             * regions can be read one after another from a single stream.
             */
            public static ScaleAmplificationRegion parseDelimitedFrom(
                InputStream input
            )
                throws IOException {
                return PARSER.parseDelimitedFrom(input);
            }

            public static ScaleAmplificationRegion parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry
            )
                throws IOException {
                return PARSER.parseDelimitedFrom(input, extensionRegistry);
            }

            public static ScaleAmplificationRegion parseFrom(
                CodedInputStream input
            )
                throws IOException {
                return PARSER.parseFrom(input);
            }

            public static ScaleAmplificationRegion parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
            )
                throws IOException {
                return PARSER.parseFrom(input, extensionRegistry);
            }

            /**
             * Starts an empty builder; every field is unset until a setter or mergeFrom runs.
             */
            public static Builder newBuilder() {
                return Builder.create();
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            /**
             * Copies only the prototype's present fields into a fresh builder, so its presence
             * bits carry over as well.
             */
            public static Builder newBuilder(
                ScaleAmplificationRegion prototype
            ) {
                return newBuilder().mergeFrom(prototype);
            }

            /**
             * The returned builder holds its own copies of the four floats, so editing it never
             * changes this message.
             */
            @Override
            public Builder toBuilder() {
                return newBuilder(this);
            }

            /**
             * Protobuf type {@code Landmark.ScaleAmplificationRegion}
             */
            public static final class Builder
                extends com.google.protobuf.GeneratedMessageLite.Builder<
                ScaleAmplificationRegion,
                Builder
                >
                implements ScaleAmplificationRegionOrBuilder {
                // Construct using com.amazon.geo.server.maps.layers.buildings.Landmarks.Landmark.ScaleAmplificationRegion.newBuilder()
                private Builder() {
                    // The hook below has an empty body, so construction amounts to the base
                    // builder setup.
                    super();
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                }

                private static Builder create() {
                    return new Builder();
                }

                /**
                 * Returns every float to 0 and clears its presence bit, so the builder matches a
                 * fresh one and build fails until all four fields are set again.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    z_ = 0F;
                    bitField0_ =
                        (bitField0_ & ~0x00000001);
                    extent_ = 0F;
                    bitField0_ =
                        (bitField0_ & ~0x00000002);
                    offsetX_ = 0F;
                    bitField0_ =
                        (bitField0_ & ~0x00000004);
                    offsetY_ = 0F;
                    bitField0_ =
                        (bitField0_ & ~0x00000008);
                    return this;
                }

                /**
                 * Snapshots the current values with buildPartial and merges them into a new
                 * builder, so the copy has the same values and presence bits and is independent of
                 * this one.
                 */
                @Override
                public Builder clone() {
                    return create().mergeFrom(buildPartial());
                }

                @Override
                public ScaleAmplificationRegion getDefaultInstanceForType() {
                    return ScaleAmplificationRegion.getDefaultInstance();
                }

                /**
                 * Requires all four fields; a builder on which only setZ was called throws an
                 * uninitialized-message exception here, while buildPartial would return the
                 * incomplete region.
                 */
                @Override
                public ScaleAmplificationRegion build() {
                    ScaleAmplificationRegion result = buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies every value unconditionally but carries over only the bits that were set,
                 * so an unset field arrives as 0 with its has method returning false. Builder and
                 * message use the same bit layout here, so each bit maps to itself.
                 */
                @Override
                public ScaleAmplificationRegion buildPartial() {
                    ScaleAmplificationRegion result = new ScaleAmplificationRegion(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.z_ = z_;
                    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.extent_ = extent_;
                    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                        to_bitField0_ |= 0x00000004;
                    }
                    result.offsetX_ = offsetX_;
                    if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                        to_bitField0_ |= 0x00000008;
                    }
                    result.offsetY_ = offsetY_;
                    result.bitField0_ = to_bitField0_;
                    return result;
                }

                /**
                 * Overwrites each field that is present in other and leaves the rest alone;
                 * merging a region holding only extent=2 into a builder holding z=1 gives z=1 and
                 * extent=2, both marked present.
                 */
                @Override
                public Builder mergeFrom(
                    ScaleAmplificationRegion other
                ) {
                    // Merging the shared default could change nothing, since it has no fields set,
                    // so it is skipped by a reference check.
                    if (other != ScaleAmplificationRegion.getDefaultInstance()) {
                        if (other.hasZ()) {
                            setZ(other.getZ());
                        }
                        if (other.hasExtent()) {
                            setExtent(other.getExtent());
                        }
                        if (other.hasOffsetX()) {
                            setOffsetX(other.getOffsetX());
                        }
                        if (other.hasOffsetY()) {
                            setOffsetY(other.getOffsetY());
                        }
                    }
                    return this;
                }

                /**
                 * The same required-field rule as the message, evaluated fresh on every call
                 * because the builder's fields can still change.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasZ()) {

                        return false;
                    }
                    if (!hasExtent()) {

                        return false;
                    }
                    if (!hasOffsetX()) {

                        return false;
                    }
                    if (!hasOffsetY()) {

                        return false;
                    }
                    return true;
                }

                /**
                 * Parses from the stream and merges the result into this builder. On a parse error
                 * the partially read message taken from the exception is still merged in the
                 * finally block before the exception is rethrown, so fields read before the
                 * failure are kept.
                 */
                @Override
                public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry
                )
                    throws IOException {
                    ScaleAmplificationRegion parsedMessage = null;
                    try {
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    }
                    catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ScaleAmplificationRegion)e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        // Stays null when no message, finished or partial, was obtained, and then
                        // nothing is merged.
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                }

                /**
                 * Builder presence mask with the same layout as the message: 0x1 z, 0x2 extent,
                 * 0x4 offsetX, 0x8 offsetY.
                 */
                private int bitField0_;

                private float z_;

                /**
                 * <code>required float z = 1;</code>
                 */
                @Override
                public boolean hasZ() {
                    return ((bitField0_ & 0x00000001) == 0x00000001);
                }

                /**
                 * <code>required float z = 1;</code>
                 */
                @Override
                public float getZ() {
                    return z_;
                }

                /**
                 * <code>required float z = 1;</code>
                 */
                public Builder setZ(float value) {
                    // Marks the field present; any float, including 0 or NaN, is accepted without
                    // checks.
                    bitField0_ |= 0x00000001;
                    z_ = value;

                    return this;
                }

                /**
                 * <code>required float z = 1;</code>
                 */
                public Builder clearZ() {
                    // Clears the presence bit as well as the value, so build fails again until z
                    // is set.
                    bitField0_ = (bitField0_ & ~0x00000001);
                    z_ = 0F;

                    return this;
                }

                private float extent_;

                /**
                 * <code>required float extent = 2;</code>
                 */
                @Override
                public boolean hasExtent() {
                    return ((bitField0_ & 0x00000002) == 0x00000002);
                }

                /**
                 * <code>required float extent = 2;</code>
                 */
                @Override
                public float getExtent() {
                    return extent_;
                }

                /**
                 * <code>required float extent = 2;</code>
                 */
                public Builder setExtent(float value) {
                    bitField0_ |= 0x00000002;
                    extent_ = value;

                    return this;
                }

                /**
                 * <code>required float extent = 2;</code>
                 */
                public Builder clearExtent() {
                    bitField0_ = (bitField0_ & ~0x00000002);
                    extent_ = 0F;

                    return this;
                }

                private float offsetX_;

                /**
                 * <code>required float offset_x = 3;</code>
                 */
                @Override
                public boolean hasOffsetX() {
                    return ((bitField0_ & 0x00000004) == 0x00000004);
                }

                /**
                 * <code>required float offset_x = 3;</code>
                 */
                @Override
                public float getOffsetX() {
                    return offsetX_;
                }

                /**
                 * <code>required float offset_x = 3;</code>
                 */
                public Builder setOffsetX(float value) {
                    bitField0_ |= 0x00000004;
                    offsetX_ = value;

                    return this;
                }

                /**
                 * <code>required float offset_x = 3;</code>
                 */
                public Builder clearOffsetX() {
                    bitField0_ = (bitField0_ & ~0x00000004);
                    offsetX_ = 0F;

                    return this;
                }

                private float offsetY_;

                /**
                 * <code>required float offset_y = 4;</code>
                 */
                @Override
                public boolean hasOffsetY() {
                    return ((bitField0_ & 0x00000008) == 0x00000008);
                }

                /**
                 * <code>required float offset_y = 4;</code>
                 */
                @Override
                public float getOffsetY() {
                    return offsetY_;
                }

                /**
                 * <code>required float offset_y = 4;</code>
                 */
                public Builder setOffsetY(float value) {
                    bitField0_ |= 0x00000008;
                    offsetY_ = value;

                    return this;
                }

                /**
                 * <code>required float offset_y = 4;</code>
                 */
                public Builder clearOffsetY() {
                    bitField0_ = (bitField0_ & ~0x00000008);
                    offsetY_ = 0F;

                    return this;
                }
            }
        }

        /**
         * Read-only view shared by the region message and its builder, so code can inspect either
         * one without building first.
         */
        public interface ScaleAmplificationRegionOrBuilder
            extends MessageLiteOrBuilder {

            boolean hasZ();

            float getZ();

            boolean hasExtent();

            float getExtent();

            boolean hasOffsetX();

            float getOffsetX();

            boolean hasOffsetY();

            float getOffsetY();
        }

        // Use Landmark.newBuilder() to construct.
        private Landmark(GeneratedMessageLite.Builder builder) {
            // Used by buildPartial, which fills in all fields and the translated presence mask.
            super(builder);
        }

        private Landmark(boolean noInit) {
        }

        /**
         * Shared empty Landmark: no presence bits, the immutable empty region list and an empty
         * place-id string.
         */
        private static final Landmark defaultInstance;

        static {
            defaultInstance = new Landmark(true);
            defaultInstance.initFields();
        }

        public static Landmark getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Landmark getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Parses a Landmark from the stream. Each tag combines field number and wire type:
         * priority is varint (1<<3|0 = 8), the floats are fixed32 (21, 37, 45 and 53), the region
         * list is length-delimited (3<<3|2 = 26), transparent is varint (56) and the place id is
         * length-delimited (66). Unknown tags go to parseUnknownField, and readTag returning 0 at
         * end of input stops the loop.
         */
        private Landmark(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry
        )
            throws InvalidProtocolBufferException {
            initFields();
            // Local flag, separate from bitField0_, that records whether the region list has been
            // replaced with a growable ArrayList during this parse; its bit 0x4 is unrelated to
            // bit 0x4 in bitField0_, which marks transitionMinZ.
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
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
                            case 8: {
                                bitField0_ |= 0x00000001;
                                // uint32 is read into a signed int, so values from 2^31 upward
                                // come back negative in Java.
                                priority_ = input.readUInt32();
                                break;
                            }
                            case 21: {
                                bitField0_ |= 0x00000002;
                                alphaFadeStart_ = input.readFloat();
                                break;
                            }
                            case 26: {
                                // The list starts as the shared immutable empty list, so it is
                                // swapped for an ArrayList on the first region only, and later
                                // regions append to that same list.
                                if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                    scaleAmplificationRegion_ = new ArrayList<ScaleAmplificationRegion>();
                                    mutable_bitField0_ |= 0x00000004;
                                }
                                // Each occurrence of tag 26 adds one region, read as a
                                // length-prefixed nested message through the region PARSER, so
                                // regions keep their wire order and nested required fields are not
                                // checked at this point.
                                scaleAmplificationRegion_.add(
                                    input.readMessage(
                                        ScaleAmplificationRegion.PARSER,
                                        extensionRegistry
                                    )
                                );
                                break;
                            }
                            case 37: {
                                bitField0_ |= 0x00000004;
                                transitionMinZ_ = input.readFloat();
                                break;
                            }
                            case 45: {
                                bitField0_ |= 0x00000008;
                                transitionMaxZ_ = input.readFloat();
                                break;
                            }
                            case 53: {
                                bitField0_ |= 0x00000010;
                                transitionZ_ = input.readFloat();
                                break;
                            }
                            // A bool travels as a varint, so field 7 arrives under tag 7<<3|0 =
                            // 56.
                            case 56: {
                                bitField0_ |= 0x00000020;
                                transparent_ = input.readBool();
                                break;
                            }
                            case 66: {
                                bitField0_ |= 0x00000040;
                                // Stored as raw bytes without a UTF-8 check; conversion to a
                                // String waits until the string getter is called.
                                nokiaPlaceId_ = input.readBytes();
                                break;
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch (IOException e) {
                        throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable e) {
                    // On failure the list is frozen before rethrowing, so the unfinished message
                    // attached to the exception also exposes an unmodifiable list.
                    if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                        scaleAmplificationRegion_ = java.util.Collections
                            .unmodifiableList(scaleAmplificationRegion_);
                    }
                    makeExtensionsImmutable();
                    throw e;
                }
            }
            // Freezing happens only if a region was read; otherwise the field still holds the
            // immutable empty list from initFields.
            if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                scaleAmplificationRegion_ = java.util.Collections
                    .unmodifiableList(scaleAmplificationRegion_);
            }
            makeExtensionsImmutable();
        }

        /**
         * parsePartialFrom runs the stream constructor with no required-field check on this
         * message or its regions; the library's parseFrom checks the whole tree afterwards through
         * isInitialized.
         */
        public static Parser<Landmark> PARSER =
            new AbstractParser<Landmark>() {
                @Override
                public Landmark parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry
                )
                    throws InvalidProtocolBufferException {
                    return new Landmark(input, extensionRegistry);
                }
            };

        /**
         * Message presence mask: 0x1 priority, 0x2 alphaFadeStart, 0x4 transitionMinZ, 0x8
         * transitionMaxZ, 0x10 transitionZ, 0x20 transparent, 0x40 place id. The region list has
         * no bit; its size alone shows whether it holds anything.
         */
        private int bitField0_;

        // required uint32 priority = 1;
        public static final int PRIORITY_FIELD_NUMBER = 1;
        private int priority_;

        /**
         * <code>required uint32 priority = 1;</code>
         */
        @Override
        public boolean hasPriority() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required uint32 priority = 1;</code>
         */
        @Override
        public int getPriority() {
            return priority_;
        }

        public static final int ALPHA_FADE_START_FIELD_NUMBER = 2;
        private float alphaFadeStart_;

        /**
         * <code>required float alpha_fade_start = 2;</code>
         */
        @Override
        public boolean hasAlphaFadeStart() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required float alpha_fade_start = 2;</code>
         */
        @Override
        public float getAlphaFadeStart() {
            return alphaFadeStart_;
        }

        public static final int SCALE_AMPLIFICATION_REGION_FIELD_NUMBER = 3;
        private List<ScaleAmplificationRegion> scaleAmplificationRegion_;

        /**
         * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
         */
        @Override
        public List<ScaleAmplificationRegion> getScaleAmplificationRegionList() {
            // Returns the internal list directly; it is either the immutable empty list or an
            // unmodifiable list fixed during parsing or buildPartial, so callers cannot add to it.
            return scaleAmplificationRegion_;
        }

        /**
         * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
         */
        public List<? extends ScaleAmplificationRegionOrBuilder> getScaleAmplificationRegionOrBuilderList() {
            // The same list object as above, typed as the read-only view interface.
            return scaleAmplificationRegion_;
        }

        /**
         * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
         */
        @Override
        public int getScaleAmplificationRegionCount() {
            // Zero when no regions were parsed or added; initFields, parsing and buildPartial each
            // leave a list in place.
            return scaleAmplificationRegion_.size();
        }

        /**
         * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
         */
        @Override
        public ScaleAmplificationRegion getScaleAmplificationRegion(
            int index
        ) {
            // Throws IndexOutOfBoundsException for an index outside 0 to count − 1, as List.get
            // does.
            return scaleAmplificationRegion_.get(index);
        }

        /**
         * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
         */
        public ScaleAmplificationRegionOrBuilder getScaleAmplificationRegionOrBuilder(
            int index
        ) {
            return scaleAmplificationRegion_.get(index);
        }

        public static final int TRANSITION_MIN_Z_FIELD_NUMBER = 4;
        private float transitionMinZ_;

        /**
         * <code>optional float transition_min_z = 4;</code>
         */
        @Override
        public boolean hasTransitionMinZ() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional float transition_min_z = 4;</code>
         */
        @Override
        public float getTransitionMinZ() {
            return transitionMinZ_;
        }

        public static final int TRANSITION_MAX_Z_FIELD_NUMBER = 5;
        private float transitionMaxZ_;

        /**
         * <code>optional float transition_max_z = 5;</code>
         */
        @Override
        public boolean hasTransitionMaxZ() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional float transition_max_z = 5;</code>
         */
        @Override
        public float getTransitionMaxZ() {
            return transitionMaxZ_;
        }

        public static final int TRANSITION_Z_FIELD_NUMBER = 6;
        private float transitionZ_;

        /**
         * <code>optional float transition_z = 6;</code>
         */
        @Override
        public boolean hasTransitionZ() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional float transition_z = 6;</code>
         */
        @Override
        public float getTransitionZ() {
            return transitionZ_;
        }

        public static final int TRANSPARENT_FIELD_NUMBER = 7;
        private boolean transparent_;

        /**
         * <code>optional bool transparent = 7;</code>
         */
        @Override
        public boolean hasTransparent() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional bool transparent = 7;</code>
         */
        @Override
        public boolean getTransparent() {
            return transparent_;
        }

        public static final int NOKIA_PLACE_ID_FIELD_NUMBER = 8;
        /**
         * Holds either the raw ByteString from parsing or a String; the two getters convert
         * between the forms and cache the result in this field.
         */
        private java.lang.Object nokiaPlaceId_;

        /**
         * <code>optional string nokia_place_id = 8;</code>
         */
        @Override
        public boolean hasNokiaPlaceId() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional string nokia_place_id = 8;</code>
         */
        @Override
        public String getNokiaPlaceId() {
            // Returns the String form, decoding a ByteString on first access. The decoded String
            // replaces the bytes only when they are valid UTF-8; otherwise the bytes are kept and
            // decoded again on each call, so the bytes getter can still return the exact original
            // bytes.
            java.lang.Object ref = nokiaPlaceId_;
            if (ref instanceof String) {
                return (String)ref;
            }
            else {
                ByteString bs =
                    (ByteString)ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    nokiaPlaceId_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string nokia_place_id = 8;</code>
         */
        @Override
        public ByteString getNokiaPlaceIdBytes() {
            // Encodes a String to UTF-8 and caches the ByteString in its place, so writeTo and
            // getSerializedSize, which both call this, encode the text at most once.
            java.lang.Object ref = nokiaPlaceId_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String)ref);
                nokiaPlaceId_ = b;
                return b;
            }
            else {
                return (ByteString)ref;
            }
        }

        /**
         * Defaults for every field: zeros, false, the immutable empty list and an empty string.
         */
        private void initFields() {
            priority_ = 0;
            alphaFadeStart_ = 0F;
            // Parsing replaces this shared empty list only when a region actually appears in the
            // input.
            scaleAmplificationRegion_ = java.util.Collections.emptyList();
            transitionMinZ_ = 0F;
            transitionMaxZ_ = 0F;
            transitionZ_ = 0F;
            transparent_ = false;
            nokiaPlaceId_ = "";
        }

        /**
         * Caches the required check with the same -1, 0 and 1 encoding as the region message.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // priority and alphaFadeStart are required; the transition fields, transparent and the
            // place id are optional and never make this false.
            if (!hasPriority()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAlphaFadeStart()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Each nested region must also have all four of its fields, so one incomplete region,
            // such as the second of three lacking offsetY, makes the whole Landmark uninitialized.
            // Each region caches its own result.
            for (int i = 0; i < getScaleAmplificationRegionCount(); i++) {
                if (!getScaleAmplificationRegion(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
            throws IOException {
            // Fills the size caches of this message and its regions first; writeMessage takes each
            // region's length prefix from that region's size.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, priority_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeFloat(2, alphaFadeStart_);
            }
            // Regions are written in list order between fields 2 and 4, keeping field-number
            // order; an empty list writes nothing.
            for (int i = 0; i < scaleAmplificationRegion_.size(); i++) {
                output.writeMessage(3, scaleAmplificationRegion_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeFloat(4, transitionMinZ_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeFloat(5, transitionMaxZ_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeFloat(6, transitionZ_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBool(7, transparent_);
            }
            // The place id goes out as length-delimited bytes under tag 66, using the cached UTF-8
            // form.
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(8, getNokiaPlaceIdBytes());
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Example: priority 300 takes 1 tag byte plus a 2-byte varint, so 3; alphaFadeStart
            // takes 5; one complete region takes 1 tag byte, 1 length byte and 20 body bytes, so
            // 22; transparent takes 2. Those fields alone total 32 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A value stored as a negative int, meaning 2^31 or more as unsigned, is counted
                // as a full 5-byte varint.
                size += CodedOutputStream
                    .computeUInt32Size(1, priority_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                    .computeFloatSize(2, alphaFadeStart_);
            }
            for (int i = 0; i < scaleAmplificationRegion_.size(); i++) {
                size += CodedOutputStream
                    .computeMessageSize(3, scaleAmplificationRegion_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                    .computeFloatSize(4, transitionMinZ_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                    .computeFloatSize(5, transitionMaxZ_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                    .computeFloatSize(6, transitionZ_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                    .computeBoolSize(7, transparent_);
            }
            // A present place id that is an empty string still costs 2 bytes: the tag and a zero
            // length.
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                    .computeBytesSize(8, getNokiaPlaceIdBytes());
            }
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected java.lang.Object writeReplace()
            throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Like the region overloads, these delegate to PARSER, and the library's parseFrom fails
         * if priority, alphaFadeStart or any region's required fields are absent.
         */
        public static Landmark parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Landmark parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry
        )
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Landmark parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Landmark parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry
        )
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Landmark parseFrom(InputStream input)
            throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Landmark parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
        )
            throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads one varint-length-prefixed Landmark, so a stream of concatenated delimited records
         * can be consumed one call at a time.
         */
        public static Landmark parseDelimitedFrom(InputStream input)
            throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Landmark parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry
        )
            throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Landmark parseFrom(CodedInputStream input)
            throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Landmark parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry
        )
            throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder; build fails until priority and alphaFadeStart are set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the present fields of prototype; its region list is shared, not copied, until the
         * builder first changes it.
         */
        public static Builder newBuilder(Landmark prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Landmark}
         */
        public static final class Builder
            extends GeneratedMessageLite.Builder<
            Landmark,
            Builder
            >
            implements LandmarkOrBuilder {
            // Construct using com.amazon.geo.server.maps.layers.buildings.Landmarks.Landmark.newBuilder()
            private Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and its bit in the builder's layout, where 0x4 marks a privately
             * owned mutable region list rather than a field, so after clear the list is the shared
             * empty list again.
             */
            @Override
            public Builder clear() {
                super.clear();
                priority_ = 0;
                bitField0_ =
                    (bitField0_ & ~0x00000001);
                alphaFadeStart_ = 0F;
                bitField0_ =
                    (bitField0_ & ~0x00000002);
                scaleAmplificationRegion_ =
                    java.util.Collections.emptyList();
                bitField0_ =
                    (bitField0_ & ~0x00000004);
                transitionMinZ_ = 0F;
                bitField0_ =
                    (bitField0_ & ~0x00000008);
                transitionMaxZ_ = 0F;
                bitField0_ =
                    (bitField0_ & ~0x00000010);
                transitionZ_ = 0F;
                bitField0_ =
                    (bitField0_ & ~0x00000020);
                transparent_ = false;
                bitField0_ =
                    (bitField0_ & ~0x00000040);
                nokiaPlaceId_ = "";
                bitField0_ =
                    (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * buildPartial freezes this builder's list as a side effect, so both builders end up
             * sharing one unmodifiable list and each copies it on its next list change; neither
             * can alter the other's regions.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Landmark getDefaultInstanceForType() {
                return Landmark.getDefaultInstance();
            }

            /**
             * Fails when priority or alphaFadeStart is unset or when any added region lacks one of
             * its four fields.
             */
            @Override
            public Landmark build() {
                Landmark result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Translates the builder mask to the message mask: bits 0x1 and 0x2 map to themselves,
             * builder bit 0x4 (list ownership) has no message bit, and builder bits 0x8 through
             * 0x80 move down one place to 0x4 through 0x40. For example, a builder with
             * transparent set at 0x40 yields a message with bit 0x20.
             */
            @Override
            public Landmark buildPartial() {
                Landmark result = new Landmark(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.priority_ = priority_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.alphaFadeStart_ = alphaFadeStart_;
                // Wraps the list as unmodifiable and gives up ownership, so message and builder
                // share one list; the next builder edit copies it through
                // ensureScaleAmplificationRegionIsMutable instead of changing the built message.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    scaleAmplificationRegion_ =
                        java.util.Collections.unmodifiableList(scaleAmplificationRegion_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.scaleAmplificationRegion_ = scaleAmplificationRegion_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.transitionMinZ_ = transitionMinZ_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.transitionMaxZ_ = transitionMaxZ_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.transitionZ_ = transitionZ_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.transparent_ = transparent_;
                // Place-id presence moves from builder bit 0x80 to message bit 0x40, and the value
                // is copied in whatever form, String or ByteString, the builder holds.
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.nokiaPlaceId_ = nokiaPlaceId_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Scalars and the place id overwrite when present in other, and regions append;
             * merging a Landmark with 3 regions into a builder holding 2 yields 5, the builder's
             * first.
             */
            @Override
            public Builder mergeFrom(Landmark other) {
                if (other != Landmark.getDefaultInstance()) {
                    if (other.hasPriority()) {
                        setPriority(other.getPriority());
                    }
                    if (other.hasAlphaFadeStart()) {
                        setAlphaFadeStart(other.getAlphaFadeStart());
                    }
                    // When this builder has no regions it adopts other's list without copying and
                    // clears the ownership bit, so the shared list is copied only if this builder
                    // later changes it.
                    if (!other.scaleAmplificationRegion_.isEmpty()) {
                        if (scaleAmplificationRegion_.isEmpty()) {
                            scaleAmplificationRegion_ = other.scaleAmplificationRegion_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        }
                        else {
                            // Otherwise the list is made private and mutable first, then other's
                            // regions are appended after the existing ones.
                            ensureScaleAmplificationRegionIsMutable();
                            scaleAmplificationRegion_.addAll(other.scaleAmplificationRegion_);
                        }
                    }
                    if (other.hasTransitionMinZ()) {
                        setTransitionMinZ(other.getTransitionMinZ());
                    }
                    if (other.hasTransitionMaxZ()) {
                        setTransitionMaxZ(other.getTransitionMaxZ());
                    }
                    if (other.hasTransitionZ()) {
                        setTransitionZ(other.getTransitionZ());
                    }
                    if (other.hasTransparent()) {
                        setTransparent(other.getTransparent());
                    }
                    if (other.hasNokiaPlaceId()) {
                        // Copies the stored object as it is, String or ByteString, so no UTF-8
                        // conversion happens during the merge.
                        bitField0_ |= 0x00000080;
                        nokiaPlaceId_ = other.nokiaPlaceId_;

                    }
                }
                return this;
            }

            /**
             * Recomputed on every call, with no cache, because the builder can change between
             * calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPriority()) {

                    return false;
                }
                if (!hasAlphaFadeStart()) {

                    return false;
                }
                for (int i = 0; i < getScaleAmplificationRegionCount(); i++) {
                    if (!getScaleAmplificationRegion(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * On a parse error the partial Landmark, including any regions read before the
             * failure, is still merged before the exception propagates.
             */
            @Override
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
            )
                throws IOException {
                Landmark parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Landmark)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder mask: 0x1 priority, 0x2 alphaFadeStart, 0x4 region list owned and mutable,
             * 0x8 transitionMinZ, 0x10 transitionMaxZ, 0x20 transitionZ, 0x40 transparent, 0x80
             * place id.
             */
            private int bitField0_;

            // required uint32 priority = 1;
            private int priority_;

            /**
             * <code>required uint32 priority = 1;</code>
             */
            @Override
            public boolean hasPriority() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required uint32 priority = 1;</code>
             */
            @Override
            public int getPriority() {
                return priority_;
            }

            /**
             * <code>required uint32 priority = 1;</code>
             */
            public Builder setPriority(int value) {
                // Accepts any int; an unsigned value above 2^31 − 1 has to be passed as its
                // negative two's-complement form.
                bitField0_ |= 0x00000001;
                priority_ = value;

                return this;
            }

            /**
             * <code>required uint32 priority = 1;</code>
             */
            public Builder clearPriority() {
                bitField0_ = (bitField0_ & ~0x00000001);
                priority_ = 0;

                return this;
            }

            private float alphaFadeStart_;

            /**
             * <code>required float alpha_fade_start = 2;</code>
             */
            @Override
            public boolean hasAlphaFadeStart() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required float alpha_fade_start = 2;</code>
             */
            @Override
            public float getAlphaFadeStart() {
                return alphaFadeStart_;
            }

            /**
             * <code>required float alpha_fade_start = 2;</code>
             */
            public Builder setAlphaFadeStart(float value) {
                bitField0_ |= 0x00000002;
                alphaFadeStart_ = value;

                return this;
            }

            /**
             * <code>required float alpha_fade_start = 2;</code>
             */
            public Builder clearAlphaFadeStart() {
                bitField0_ = (bitField0_ & ~0x00000002);
                alphaFadeStart_ = 0F;

                return this;
            }

            /**
             * Starts as the shared immutable empty list and may later hold a list shared with a
             * built or merged message, so it is written to only after
             * ensureScaleAmplificationRegionIsMutable.
             */
            private List<ScaleAmplificationRegion> scaleAmplificationRegion_ = java.util.Collections
                .emptyList();

            /**
             * Copy-on-write guard: while bit 0x4 is clear the list may be immutable or shared, so
             * it is copied into a new ArrayList and the bit is set; later edits skip the copy
             * until buildPartial, clear or clearScaleAmplificationRegion gives up ownership again.
             */
            private void ensureScaleAmplificationRegionIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    scaleAmplificationRegion_ =
                        new ArrayList<ScaleAmplificationRegion>(scaleAmplificationRegion_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            @Override
            public List<ScaleAmplificationRegion> getScaleAmplificationRegionList() {
                // Returns a read-only view of the current list; later edits show through it only
                // while the builder keeps that same list object, not after a copy replaces it.
                return java.util.Collections.unmodifiableList(scaleAmplificationRegion_);
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            @Override
            public int getScaleAmplificationRegionCount() {
                return scaleAmplificationRegion_.size();
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            @Override
            public ScaleAmplificationRegion getScaleAmplificationRegion(
                int index
            ) {
                return scaleAmplificationRegion_.get(index);
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder setScaleAmplificationRegion(
                int index,
                ScaleAmplificationRegion value
            ) {
                // Null is rejected before the list is touched, so a failed call leaves the builder
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.set(index, value);

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder setScaleAmplificationRegion(
                int index,
                ScaleAmplificationRegion.Builder builderForValue
            ) {
                // The list is made private first and build runs afterwards; if the nested builder
                // lacks a required field, build throws and the list keeps its old contents.
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder addScaleAmplificationRegion(
                ScaleAmplificationRegion value
            ) {
                // Appends at the end; the same region instance may be added more than once.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.add(value);

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder addScaleAmplificationRegion(
                int index,
                ScaleAmplificationRegion value
            ) {
                // Inserts at index and shifts later regions right; index must lie between 0 and
                // the current count inclusive, or List.add throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.add(index, value);

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder addScaleAmplificationRegion(
                ScaleAmplificationRegion.Builder builderForValue
            ) {
                // The nested builder's build call checks its four required fields before anything
                // is appended.
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder addScaleAmplificationRegion(
                int index,
                ScaleAmplificationRegion.Builder builderForValue
            ) {
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder addAllScaleAmplificationRegion(
                Iterable<? extends ScaleAmplificationRegion> values
            ) {
                // After making the list private, appends every element of values in iteration
                // order through the runtime's addAll helper.
                ensureScaleAmplificationRegionIsMutable();
                GeneratedMessageLite.Builder.addAll(values, scaleAmplificationRegion_);

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder clearScaleAmplificationRegion() {
                // Drops the list and the ownership bit without copying; a message built earlier
                // keeps its own regions.
                scaleAmplificationRegion_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);

                return this;
            }

            /**
             * <code>repeated ScaleAmplificationRegion scale_amplification_region = 3;</code>
             */
            public Builder removeScaleAmplificationRegion(
                int index
            ) {
                // Removes the region at index and shifts later ones left; an out-of-range index
                // throws from List.remove after the list has been copied.
                ensureScaleAmplificationRegionIsMutable();
                scaleAmplificationRegion_.remove(index);

                return this;
            }

            private float transitionMinZ_;

            /**
             * <code>optional float transition_min_z = 4;</code>
             */
            @Override
            public boolean hasTransitionMinZ() {
                // In the builder, transitionMinZ uses bit 0x8, one place above its message bit
                // 0x4, because 0x4 here marks list ownership; the other optional fields are
                // shifted the same way.
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional float transition_min_z = 4;</code>
             */
            @Override
            public float getTransitionMinZ() {
                return transitionMinZ_;
            }

            /**
             * <code>optional float transition_min_z = 4;</code>
             */
            public Builder setTransitionMinZ(float value) {
                // Optional field: setting it affects only the output and the has method, never the
                // required check in build.
                bitField0_ |= 0x00000008;
                transitionMinZ_ = value;

                return this;
            }

            /**
             * <code>optional float transition_min_z = 4;</code>
             */
            public Builder clearTransitionMinZ() {
                bitField0_ = (bitField0_ & ~0x00000008);
                transitionMinZ_ = 0F;

                return this;
            }

            private float transitionMaxZ_;

            /**
             * <code>optional float transition_max_z = 5;</code>
             */
            @Override
            public boolean hasTransitionMaxZ() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional float transition_max_z = 5;</code>
             */
            @Override
            public float getTransitionMaxZ() {
                return transitionMaxZ_;
            }

            /**
             * <code>optional float transition_max_z = 5;</code>
             */
            public Builder setTransitionMaxZ(float value) {
                bitField0_ |= 0x00000010;
                transitionMaxZ_ = value;

                return this;
            }

            /**
             * <code>optional float transition_max_z = 5;</code>
             */
            public Builder clearTransitionMaxZ() {
                bitField0_ = (bitField0_ & ~0x00000010);
                transitionMaxZ_ = 0F;

                return this;
            }

            private float transitionZ_;

            /**
             * <code>optional float transition_z = 6;</code>
             */
            @Override
            public boolean hasTransitionZ() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional float transition_z = 6;</code>
             */
            @Override
            public float getTransitionZ() {
                return transitionZ_;
            }

            /**
             * <code>optional float transition_z = 6;</code>
             */
            public Builder setTransitionZ(float value) {
                bitField0_ |= 0x00000020;
                transitionZ_ = value;

                return this;
            }

            /**
             * <code>optional float transition_z = 6;</code>
             */
            public Builder clearTransitionZ() {
                bitField0_ = (bitField0_ & ~0x00000020);
                transitionZ_ = 0F;

                return this;
            }

            private boolean transparent_;

            /**
             * <code>optional bool transparent = 7;</code>
             */
            @Override
            public boolean hasTransparent() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional bool transparent = 7;</code>
             */
            @Override
            public boolean getTransparent() {
                return transparent_;
            }

            /**
             * <code>optional bool transparent = 7;</code>
             */
            public Builder setTransparent(boolean value) {
                bitField0_ |= 0x00000040;
                transparent_ = value;

                return this;
            }

            /**
             * <code>optional bool transparent = 7;</code>
             */
            public Builder clearTransparent() {
                bitField0_ = (bitField0_ & ~0x00000040);
                transparent_ = false;

                return this;
            }

            /**
             * Holds a String from the defaults or the string setter, or a ByteString from the
             * bytes setter or a merged message; its presence bit 0x80 starts clear.
             */
            private java.lang.Object nokiaPlaceId_ = "";

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            @Override
            public boolean hasNokiaPlaceId() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            @Override
            public String getNokiaPlaceId() {
                // Decodes a ByteString and always caches the resulting String, even when the bytes
                // are not valid UTF-8, unlike the message getter, which keeps the bytes in that
                // case.
                java.lang.Object ref = nokiaPlaceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    nokiaPlaceId_ = s;
                    return s;
                }
                else {
                    return (String)ref;
                }
            }

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            @Override
            public ByteString getNokiaPlaceIdBytes() {
                // Encodes a String to UTF-8 bytes once and caches them in the field.
                java.lang.Object ref = nokiaPlaceId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    nokiaPlaceId_ = b;
                    return b;
                }
                else {
                    return (ByteString)ref;
                }
            }

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            public Builder setNokiaPlaceId(String value) {
                // Null is rejected; an empty string is accepted and still marks the field present,
                // so it is written as a tag and a zero length, 2 bytes in all.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                nokiaPlaceId_ = value;

                return this;
            }

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            public Builder clearNokiaPlaceId() {
                bitField0_ = (bitField0_ & ~0x00000080);
                // Restores the default instance's value, the empty string, along with clearing the
                // presence bit.
                nokiaPlaceId_ = getDefaultInstance().getNokiaPlaceId();

                return this;
            }

            /**
             * <code>optional string nokia_place_id = 8;</code>
             */
            public Builder setNokiaPlaceIdBytes(
                ByteString value
            ) {
                // The bytes are stored without any UTF-8 check; they are decoded only when the
                // string getter is called.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                nokiaPlaceId_ = value;

                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both Landmark and its Builder: the region list with indexed
     * access and count, a presence check and getter for each scalar field, and both forms of the
     * place id.
     */
    public interface LandmarkOrBuilder
        extends MessageLiteOrBuilder {

        List<Landmarks.Landmark.ScaleAmplificationRegion> getScaleAmplificationRegionList();

        Landmarks.Landmark.ScaleAmplificationRegion getScaleAmplificationRegion(int index);

        int getScaleAmplificationRegionCount();

        boolean hasPriority();

        int getPriority();

        boolean hasAlphaFadeStart();

        float getAlphaFadeStart();

        boolean hasTransitionMinZ();

        float getTransitionMinZ();

        boolean hasTransitionMaxZ();

        float getTransitionMaxZ();

        boolean hasTransitionZ();

        float getTransitionZ();

        boolean hasTransparent();

        boolean getTransparent();

        boolean hasNokiaPlaceId();

        String getNokiaPlaceId();

        ByteString getNokiaPlaceIdBytes();
    }
}
