/*
 * Defines the messages that describe how a route is drawn, as nested protocol buffer lite classes:
 * a RoutePath holds a list of RenderPass messages, and each RenderPass may hold one Offset. Each
 * message type has its own mutable Builder. Bytes become messages through each type's PARSER,
 * which calls the type's private stream constructor; that constructor reads its own fields and
 * hands nested messages to the nested type's PARSER. Built messages are not changed afterwards, so
 * they cache their serialized size and their initialization check. Builders collect values, and
 * buildPartial copies them into a new message.
 */
package com.amazon.geo.client.renderer.overlays;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protocol buffer (lite) messages that describe how a dynamic route is drawn:
 * <pre>
 * message RoutePath {
 *   message RenderPass {
 *     message Offset { optional float x = 1; optional float y = 2; }
 *     optional float width_multiplier = 1;
 *     optional fixed32 color = 2;
 *     optional Offset offset = 3;
 *   }
 *   repeated RenderPass render_passes = 1;
 *   repeated float widths = 2;
 *   optional float z_index = 3;
 *   optional string tag = 4;
 * }
 * </pre>
 */
public final class RoutePaths {
    /**
     * Only a namespace for the nested message types; it is never instantiated.
     */
    private RoutePaths() {
    }

    /**
     * Read methods shared by RoutePath and its Builder, so code can read either one the same way;
     * in both, the list getters hand back lists that cannot be modified.
     */
    public interface RoutePathOrBuilder extends MessageLiteOrBuilder {
        List<RoutePath.RenderPass> getRenderPassesList();

        int getRenderPassesCount();

        RoutePath.RenderPass getRenderPasses(int index);

        List<Float> getWidthsList();

        int getWidthsCount();

        float getWidths(int index);

        /**
         * getZIndex returns 0.0 when the field is absent, so hasZIndex is the only way to tell an
         * explicit zero from an unset value.
         */
        boolean hasZIndex();

        float getZIndex();

        boolean hasTag();

        /**
         * Returns the empty string when no tag was set; hasTag tells the two apart.
         */
        String getTag();

        ByteString getTagBytes();
    }

    /**
     * Immutable RoutePath message. Presence bits: 1 is zIndex, 2 is tag; the repeated fields have
     * none.
     */
    public static final class RoutePath extends GeneratedMessageLite implements RoutePathOrBuilder {
        /**
         * Field numbers as used on the wire; each tag the stream constructor switches on is one of
         * these times 8 plus the wire type.
         */
        public static final int RENDER_PASSES_FIELD_NUMBER = 1;
        public static final int WIDTHS_FIELD_NUMBER = 2;
        public static final int Z_INDEX_FIELD_NUMBER = 3;
        public static final int TAG_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        /**
         * Every parse of a RoutePath goes through here: parseFrom and Builder.mergeFrom both reach
         * the stream constructor through parsePartialFrom.
         */
        public static Parser<RoutePath> PARSER = new AbstractParser<RoutePath>() {
            public RoutePaths.RoutePath parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new RoutePaths.RoutePath(input, extensionRegistry);
            }
        };
        /**
         * Shared empty message, made with the constructor that skips field setup; the static block
         * below then gives it its defaults. Both Builder.mergeFrom and getDefaultInstance rely on
         * it being this single object.
         */
        private static final RoutePath defaultInstance = new RoutePath(true);
        /**
         * -1 means not yet checked and 1 means true; no other value is ever stored, because
         * RoutePath has no required fields.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 until getSerializedSize first runs; later calls return the cached number without
         * walking the fields again.
         */
        private int memoizedSerializedSize = -1;
        /**
         * writeTo and getSerializedSize test these bits, not the values, so a field whose bit is
         * clear is left out of the output even when its value is not the default.
         */
        private int bitField0_;
        private List<RenderPass> renderPasses_;
        private List<Float> widths_;
        private float zIndex_;
        private Object tag_;

        static {
            // Has to run after defaultInstance exists and gives it empty lists and an empty tag in
            // place of nulls; without it, calling getRenderPassesCount on the default instance
            // would throw a NullPointerException.
            defaultInstance.initFields();
        }

        /**
         * Only Builder.buildPartial uses this, and it then assigns every field of the new message
         * itself.
         */
        private RoutePath(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Leaves the lists and tag null; only the default instance is made this way, and the
         * static block fills it in right after.
         */
        private RoutePath(boolean noInit) {
        }

        public static RoutePath getDefaultInstance() {
            return defaultInstance;
        }

        public RoutePath getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Tag 10 is field 1 (a message), 21 field 2 as one float, 18 field 2 packed, 29 field 3
         * and 34 field 4.
         */
        private RoutePath(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Starting from the defaults means fields missing from the input read as empty or
            // zero, not null.
            this.initFields();
            // The lists are gathered locally and published only in the finally block. This way
            // even a parse that throws leaves the unfinished message with readable, unmodifiable
            // lists.
            List<RenderPass> renderPasses = new ArrayList<RenderPass>();
            List<Float> widths = new ArrayList<Float>();
            boolean done = false;

            try {
                while(!done) {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            // readTag returns 0 at the end of the input or at the end of the
                            // current length limit, and either one ends the message.
                            case 0:
                                done = true;
                                break;
                            // Each occurrence appends one RenderPass. readMessage reads the length
                            // prefix and parses exactly that many bytes with RenderPass.PARSER.
                            case 10:
                                renderPasses.add(input.readMessage(RoutePaths.RoutePath.RenderPass.PARSER, extensionRegistry));
                                break;
                            case 18:
                                // Packed form: a length prefix bounds a run of four-byte floats,
                                // so a length of 12 yields three widths. pushLimit returns the
                                // outer limit, and popLimit restores it so reading goes on in this
                                // message.
                                int limit = input.pushLimit(input.readRawVarint32());
                                while (input.getBytesUntilLimit() > 0) {
                                    widths.add(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            case 21:
                                // Unpacked form, one float per tag, which is the form writeTo
                                // emits. Packed and unpacked runs may both appear in one input,
                                // and they are appended in stream order.
                                widths.add(input.readFloat());
                                break;
                            case 29:
                                // If zIndex appears more than once, each read overwrites the last,
                                // so the final value in the stream wins; the tag case below
                                // behaves the same.
                                this.bitField0_ |= 1;
                                this.zIndex_ = input.readFloat();
                                break;
                            case 34:
                                this.bitField0_ |= 2;
                                // Kept as the raw bytes; getTag decodes them only when first
                                // asked.
                                this.tag_ = input.readBytes();
                                break;
                            default:
                                // Any other tag goes to parseUnknownField, and a false result
                                // stops the loop just as tag 0 does.
                                if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching the partly filled message lets callers such as
                        // Builder.mergeFrom keep the fields read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Other I/O failures are rewrapped so that callers handle a single
                        // exception type, which also carries the unfinished message.
                        throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                    }
                }
            } finally {
                // Runs whether parsing ended normally or threw, so no caller can ever see the
                // mutable ArrayLists.
                this.renderPasses_ = Collections.unmodifiableList(renderPasses);
                this.widths_ = Collections.unmodifiableList(widths);
                this.makeExtensionsImmutable();
            }

        }

        public Parser<RoutePath> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the stored unmodifiable list itself rather than a copy.
         */
        public List<RenderPass> getRenderPassesList() {
            return this.renderPasses_;
        }

        public int getRenderPassesCount() {
            return this.renderPasses_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getRenderPassesCount() - 1.
         */
        public RenderPass getRenderPasses(int index) {
            return this.renderPasses_.get(index);
        }

        public List<Float> getWidthsList() {
            return this.widths_;
        }

        public int getWidthsCount() {
            return this.widths_.size();
        }

        /**
         * Unboxes the stored Float; the index has the same bounds rule as getRenderPasses.
         */
        public float getWidths(int index) {
            return this.widths_.get(index);
        }

        public boolean hasZIndex() {
            return (this.bitField0_ & 1) == 1;
        }

        public float getZIndex() {
            return this.zIndex_;
        }

        public boolean hasTag() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * tag_ holds a String or the raw ByteString read from the wire; the decoded String is
         * cached only when the bytes are valid UTF-8.
         */
        public String getTag() {
            Object ref = this.tag_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                // For invalid bytes the String is returned but not cached. getTagBytes then keeps
                // handing back the original bytes, not a lossy re-encoding of replacement
                // characters.
                if (bs.isValidUtf8()) {
                    this.tag_ = s;
                }

                return s;
            }
        }

        public ByteString getTagBytes() {
            Object ref = this.tag_;
            if (ref instanceof String) {
                // A String tag is encoded once and the ByteString takes its place, so
                // getSerializedSize and writeTo reuse the same bytes.
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.tag_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Defaults shared by the stream constructor and the default instance: immutable empty
         * lists, zero zIndex and an empty tag, with no presence bits set.
         */
        private void initFields() {
            this.renderPasses_ = Collections.emptyList();
            this.widths_ = Collections.emptyList();
            this.zIndex_ = 0.0F;
            this.tag_ = "";
        }

        /**
         * RoutePath declares no required fields, so the first call stores 1 and every call returns
         * true.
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

        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size caches of this message and its render passes first, so the length
            // prefixes that writeMessage writes come from cached values.
            this.getSerializedSize();
            // Fields go out in field-number order: render passes, then widths, then zIndex, then
            // tag.
            for (int i = 0; i < this.renderPasses_.size(); i++) {
                output.writeMessage(1, this.renderPasses_.get(i));
            }

            // Widths are written unpacked, one tag per float, even though the parser also accepts
            // the packed form.
            for (int i = 0; i < this.widths_.size(); i++) {
                output.writeFloat(2, this.widths_.get(i));
            }

            // The presence bit decides: a zIndex set to 0.0 is still written, while an unset one
            // is not.
            if ((this.bitField0_ & 1) == 1) {
                output.writeFloat(3, this.zIndex_);
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(4, this.getTagBytes());
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                for (int i = 0; i < this.renderPasses_.size(); i++) {
                    size += CodedOutputStream.computeMessageSize(1, this.renderPasses_.get(i));
                }

                // Each unpacked float takes a one-byte tag plus four bytes whatever its value, so
                // the size of one float times the count is exact: three widths add 15 bytes.
                size += this.widths_.size() * CodedOutputStream.computeFloatSize(2, 0.0F);
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeFloatSize(3, this.zIndex_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    // getTagBytes may swap a cached String for its UTF-8 bytes here, which writeTo
                    // then reuses.
                    size += CodedOutputStream.computeBytesSize(4, this.getTagBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Throws InvalidProtocolBufferException on malformed data. An empty array parses to a
         * message with no fields set.
         */
        public static RoutePaths.RoutePath parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RoutePaths.RoutePath.Builder newBuilder() {
            return RoutePaths.RoutePath.Builder.create();
        }

        public RoutePaths.RoutePath.Builder newBuilderForType() {
            return newBuilder();
        }

        public static RoutePaths.RoutePath.Builder newBuilder(RoutePaths.RoutePath prototype) {
            // Copies only the fields that are set in prototype; the lists are appended to the
            // builder's own empty ones.
            return newBuilder().mergeFrom(prototype);
        }

        public RoutePaths.RoutePath.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable builder for RoutePath, with the message's presence bits plus 4 and 8 marking
         * that renderPasses and widths are private, mutable copies.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RoutePaths.RoutePath, RoutePaths.RoutePath.Builder> implements RoutePaths.RoutePathOrBuilder {
            private int bitField0_;
            /**
             * Starts as the shared immutable empty list; ensureRenderPassesIsMutable swaps in an
             * ArrayList before the first add.
             */
            private List<RenderPass> renderPasses_ = Collections.emptyList();
            private List<Float> widths_ = Collections.emptyList();
            private float zIndex_;
            private Object tag_ = "";

            private Builder() {
            }

            private static RoutePaths.RoutePath.Builder create() {
                return new RoutePaths.RoutePath.Builder();
            }

            public RoutePaths.RoutePath.Builder clear() {
                // Resetting bitField0_ also drops bits 4 and 8, so the next add copies again, this
                // time from the empty list.
                super.clear();
                this.renderPasses_ = Collections.emptyList();
                this.widths_ = Collections.emptyList();
                this.zIndex_ = 0.0F;
                this.tag_ = "";
                this.bitField0_ = 0;
                return this;
            }

            public RoutePaths.RoutePath.Builder clone() {
                // Goes through buildPartial, which also freezes this builder's lists. After that,
                // both builders copy before their next change, so neither one sees the other's
                // edits.
                return create().mergeFrom(this.buildPartial());
            }

            public RoutePaths.RoutePath getDefaultInstanceForType() {
                return RoutePaths.RoutePath.getDefaultInstance();
            }

            public RoutePaths.RoutePath build() {
                RoutePaths.RoutePath result = this.buildPartial();
                // This branch is not reached for RoutePath, whose isInitialized always returns
                // true.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * The lists are handed to the message unmodifiable, and the builder copies them again
             * before its next change.
             */
            public RoutePaths.RoutePath buildPartial() {
                RoutePaths.RoutePath result = new RoutePaths.RoutePath(this);
                this.renderPasses_ = Collections.unmodifiableList(this.renderPasses_);
                this.widths_ = Collections.unmodifiableList(this.widths_);
                // -13 is ~12, which clears bits 4 and 8. That makes ensureRenderPassesIsMutable
                // and ensureWidthsIsMutable copy before the next add, so later builder changes
                // cannot reach the list now shared with the message.
                this.bitField0_ &= -13;
                result.renderPasses_ = this.renderPasses_;
                result.widths_ = this.widths_;
                result.zIndex_ = this.zIndex_;
                result.tag_ = this.tag_;
                // Only the presence bits for zIndex and tag carry over. For example, a builder at
                // 7 (zIndex, tag, private render-pass list) drops to 3 above, and the message gets
                // 3.
                result.bitField0_ = this.bitField0_ & 3;
                return result;
            }

            public RoutePaths.RoutePath.Builder mergeFrom(RoutePaths.RoutePath other) {
                // Merging the default instance does nothing, checked by identity. Otherwise
                // repeated fields are appended to, and singular fields are overwritten only when
                // set in other.
                if (other == RoutePaths.RoutePath.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.renderPasses_.isEmpty()) {
                        this.ensureRenderPassesIsMutable();
                        this.renderPasses_.addAll(other.renderPasses_);
                    }

                    if (!other.widths_.isEmpty()) {
                        this.ensureWidthsIsMutable();
                        this.widths_.addAll(other.widths_);
                    }

                    if (other.hasZIndex()) {
                        this.setZIndex(other.getZIndex());
                    }

                    if (other.hasTag()) {
                        this.bitField0_ |= 2;
                        // Copies the raw tag_ object, String or ByteString, without decoding it.
                        this.tag_ = other.tag_;
                    }

                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public RoutePaths.RoutePath.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                RoutePaths.RoutePath parsedMessage = null;

                try {
                    parsedMessage = RoutePaths.RoutePath.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, the finally block still merges the fields read so far into
                    // this builder before the exception reaches the caller.
                    parsedMessage = (RoutePaths.RoutePath)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureRenderPassesIsMutable() {
                // Copy-on-write: while bit 4 is clear, the list may be the immutable empty list or
                // one shared with a built message, so it is copied into a new ArrayList first.
                if ((this.bitField0_ & 4) != 4) {
                    this.renderPasses_ = new ArrayList<RenderPass>(this.renderPasses_);
                    this.bitField0_ |= 4;
                }
            }

            public List<RenderPass> getRenderPassesList() {
                return Collections.unmodifiableList(this.renderPasses_);
            }

            public int getRenderPassesCount() {
                return this.renderPasses_.size();
            }

            public RenderPass getRenderPasses(int index) {
                return this.renderPasses_.get(index);
            }

            public RoutePaths.RoutePath.Builder addRenderPasses(RoutePaths.RoutePath.RenderPass.Builder builderForValue) {
                this.ensureRenderPassesIsMutable();
                // The passed builder is built at this moment, so later edits to it do not change
                // the pass already added.
                this.renderPasses_.add(builderForValue.build());
                return this;
            }

            private void ensureWidthsIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.widths_ = new ArrayList<Float>(this.widths_);
                    this.bitField0_ |= 8;
                }
            }

            public List<Float> getWidthsList() {
                return Collections.unmodifiableList(this.widths_);
            }

            public int getWidthsCount() {
                return this.widths_.size();
            }

            public float getWidths(int index) {
                return this.widths_.get(index);
            }

            public RoutePaths.RoutePath.Builder addWidths(float value) {
                this.ensureWidthsIsMutable();
                // Autoboxes the value; widths keep insertion order, including duplicates.
                this.widths_.add(value);
                return this;
            }

            public boolean hasZIndex() {
                return (this.bitField0_ & 1) == 1;
            }

            public float getZIndex() {
                return this.zIndex_;
            }

            public RoutePaths.RoutePath.Builder setZIndex(float value) {
                this.bitField0_ |= 1;
                this.zIndex_ = value;
                return this;
            }

            public boolean hasTag() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getTag() {
                Object ref = this.tag_;
                // Unlike the message's getTag, this caches the decoded String in every case, and a
                // later getTagBytes re-encodes that String.
                if (!(ref instanceof String)) {
                    String s = ((ByteString)ref).toStringUtf8();
                    this.tag_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getTagBytes() {
                Object ref = this.tag_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.tag_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public RoutePaths.RoutePath.Builder setTag(String value) {
                // Rejects null before touching the presence bit, so a failed call leaves the
                // builder unchanged.
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.tag_ = value;
                    return this;
                }
            }
        }

        /**
         * Read methods shared by RenderPass and its Builder.
         */
        public interface RenderPassOrBuilder extends MessageLiteOrBuilder {
            boolean hasWidthMultiplier();

            float getWidthMultiplier();

            boolean hasColor();

            int getColor();

            boolean hasOffset();

            RenderPass.Offset getOffset();
        }

        /**
         * One stroke of a route, drawn at widthMultiplier times the route's width in an ARGB colour,
         * shifted by an offset. Presence bits: 1 is widthMultiplier, 2 is color, 4 is offset.
         */
        public static final class RenderPass extends GeneratedMessageLite implements RenderPassOrBuilder {
            /**
             * Field numbers on the wire; for example, color's tag 21 is 2 times 8 plus wire type 5
             * (four fixed bytes).
             */
            public static final int WIDTH_MULTIPLIER_FIELD_NUMBER = 1;
            public static final int COLOR_FIELD_NUMBER = 2;
            public static final int OFFSET_FIELD_NUMBER = 3;
            private static final long serialVersionUID = 0L;
            /**
             * RoutePath's stream constructor uses this parser to read each nested render pass.
             */
            public static Parser<RenderPass> PARSER = new AbstractParser<RenderPass>() {
                public RoutePaths.RoutePath.RenderPass parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new RoutePaths.RoutePath.RenderPass(input, extensionRegistry);
                }
            };
            /**
             * Made without field setup; the static block below gives it the shared default Offset
             * in place of a null offset_.
             */
            private static final RenderPass defaultInstance = new RenderPass(true);
            private byte memoizedIsInitialized = -1;
            private int memoizedSerializedSize = -1;
            private int bitField0_;
            private float widthMultiplier_;
            private int color_;
            /**
             * Holds Offset's default instance when no offset is set, so getOffset returns an empty
             * Offset rather than null.
             */
            private Offset offset_;

            static {
                defaultInstance.initFields();
            }

            private RenderPass(com.google.protobuf.GeneratedMessageLite.Builder builder) {
                super(builder);
            }

            private RenderPass(boolean noInit) {
            }

            public static RenderPass getDefaultInstance() {
                return defaultInstance;
            }

            public RenderPass getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * Tag 13 is field 1 (fixed32 float), 21 field 2 (fixed32) and 26 field 3 (a message,
             * merged into an earlier occurrence).
             */
            private RenderPass(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                                case 13:
                                    // The bit is set before the read, so if the float is cut off,
                                    // the unfinished message still marks the field present, with
                                    // value 0.
                                    this.bitField0_ |= 1;
                                    this.widthMultiplier_ = input.readFloat();
                                    break;
                                case 21:
                                    this.bitField0_ |= 2;
                                    // readFixed32 returns the raw 32 bits as a signed int, so a
                                    // value with its top bit set, such as 0xFF000000, reads as
                                    // -16777216.
                                    this.color_ = input.readFixed32();
                                    break;
                                case 26:
                                    Offset.Builder subBuilder = null;
                                    // A repeated offset field is merged into the earlier one, not
                                    // replacing it: the held offset becomes a builder before
                                    // readMessage overwrites offset_. If the first occurrence has
                                    // only x and the second only y, both survive.
                                    if ((this.bitField0_ & 4) == 4) {
                                        subBuilder = this.offset_.toBuilder();
                                    }

                                    this.offset_ = input.readMessage(Offset.PARSER, extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.offset_);
                                        this.offset_ = subBuilder.buildPartial();
                                    }

                                    this.bitField0_ |= 4;
                                    break;
                                default:
                                    // Unknown tags are skipped, and a false result ends this
                                    // message like tag 0.
                                    if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                        }
                    }
                } finally {
                    // Runs whether or not parsing succeeded, so an unfinished message passed along
                    // with an exception is still complete.
                    this.makeExtensionsImmutable();
                }

            }

            public Parser<RenderPass> getParserForType() {
                return PARSER;
            }

            public boolean hasWidthMultiplier() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Returns 0.0 when the field is absent; hasWidthMultiplier tells the two apart.
             */
            public float getWidthMultiplier() {
                return this.widthMultiplier_;
            }

            public boolean hasColor() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Returns 0 when the field is absent; hasColor tells the two apart.
             */
            public int getColor() {
                return this.color_;
            }

            public boolean hasOffset() {
                return (this.bitField0_ & 4) == 4;
            }

            public Offset getOffset() {
                return this.offset_;
            }

            private void initFields() {
                this.widthMultiplier_ = 0.0F;
                this.color_ = 0;
                this.offset_ = Offset.getDefaultInstance();
            }

            /**
             * RenderPass has no required fields, so this stores 1 and always returns true.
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

            public void writeTo(CodedOutputStream output) throws IOException {
                // Caches this message's size and the offset's size before writeMessage writes the
                // offset's length prefix.
                this.getSerializedSize();
                if ((this.bitField0_ & 1) == 1) {
                    output.writeFloat(1, this.widthMultiplier_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    output.writeFixed32(2, this.color_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    output.writeMessage(3, this.offset_);
                }

            }

            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                } else {
                    // For example, a pass with all three fields and an empty offset is 5 + 5 + 2 =
                    // 12 bytes: each float or fixed32 field is a one-byte tag plus four bytes, and
                    // the offset is a tag plus a one-byte length of 0.
                    size = 0;
                    if ((this.bitField0_ & 1) == 1) {
                        size += CodedOutputStream.computeFloatSize(1, this.widthMultiplier_);
                    }

                    if ((this.bitField0_ & 2) == 2) {
                        size += CodedOutputStream.computeFixed32Size(2, this.color_);
                    }

                    if ((this.bitField0_ & 4) == 4) {
                        size += CodedOutputStream.computeMessageSize(3, this.offset_);
                    }

                    this.memoizedSerializedSize = size;
                    return size;
                }
            }

            public static RoutePaths.RoutePath.RenderPass.Builder newBuilder() {
                return RoutePaths.RoutePath.RenderPass.Builder.create();
            }

            public RoutePaths.RoutePath.RenderPass.Builder newBuilderForType() {
                return newBuilder();
            }

            public static RoutePaths.RoutePath.RenderPass.Builder newBuilder(RoutePaths.RoutePath.RenderPass prototype) {
                return newBuilder().mergeFrom(prototype);
            }

            public RoutePaths.RoutePath.RenderPass.Builder toBuilder() {
                return newBuilder(this);
            }

            /**
             * Mutable counterpart of RenderPass. Its presence bits mean the same as the message's,
             * and buildPartial copies them unchanged.
             */
            public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RoutePaths.RoutePath.RenderPass, RoutePaths.RoutePath.RenderPass.Builder> implements RoutePaths.RoutePath.RenderPassOrBuilder {
                private int bitField0_;
                private float widthMultiplier_;
                private int color_;
                private Offset offset_ = Offset.getDefaultInstance();

                private Builder() {
                }

                private static RoutePaths.RoutePath.RenderPass.Builder create() {
                    return new RoutePaths.RoutePath.RenderPass.Builder();
                }

                public RoutePaths.RoutePath.RenderPass.Builder clear() {
                    super.clear();
                    this.widthMultiplier_ = 0.0F;
                    this.color_ = 0;
                    this.offset_ = Offset.getDefaultInstance();
                    this.bitField0_ = 0;
                    return this;
                }

                public RoutePaths.RoutePath.RenderPass.Builder clone() {
                    // The message from buildPartial shares the builder's Offset object, which is
                    // immutable, so the clone and this builder stay independent.
                    return create().mergeFrom(this.buildPartial());
                }

                public RoutePaths.RoutePath.RenderPass getDefaultInstanceForType() {
                    return RoutePaths.RoutePath.RenderPass.getDefaultInstance();
                }

                public RoutePaths.RoutePath.RenderPass build() {
                    RoutePaths.RoutePath.RenderPass result = this.buildPartial();
                    if (!result.isInitialized()) {
                        throw newUninitializedMessageException(result);
                    } else {
                        return result;
                    }
                }

                public RoutePaths.RoutePath.RenderPass buildPartial() {
                    RoutePaths.RoutePath.RenderPass result = new RoutePaths.RoutePath.RenderPass(this);
                    result.widthMultiplier_ = this.widthMultiplier_;
                    result.color_ = this.color_;
                    // The offset is shared, not copied; a built Offset is not changed afterwards.
                    result.offset_ = this.offset_;
                    result.bitField0_ = this.bitField0_;
                    return result;
                }

                public RoutePaths.RoutePath.RenderPass.Builder mergeFrom(RoutePaths.RoutePath.RenderPass other) {
                    // Set fields in other overwrite this builder's values, except offset, which
                    // mergeOffset combines field by field.
                    if (other == RoutePaths.RoutePath.RenderPass.getDefaultInstance()) {
                        return this;
                    } else {
                        if (other.hasWidthMultiplier()) {
                            this.setWidthMultiplier(other.getWidthMultiplier());
                        }

                        if (other.hasColor()) {
                            this.setColor(other.getColor());
                        }

                        if (other.hasOffset()) {
                            this.mergeOffset(other.getOffset());
                        }

                        return this;
                    }
                }

                public final boolean isInitialized() {
                    return true;
                }

                public RoutePaths.RoutePath.RenderPass.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                    RoutePaths.RoutePath.RenderPass parsedMessage = null;

                    try {
                        parsedMessage = RoutePaths.RoutePath.RenderPass.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // As in RoutePath's Builder, the fields read before a parse error are
                        // merged before the exception goes on.
                        parsedMessage = (RoutePaths.RoutePath.RenderPass)e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            this.mergeFrom(parsedMessage);
                        }

                    }

                    return this;
                }

                public boolean hasWidthMultiplier() {
                    return (this.bitField0_ & 1) == 1;
                }

                public float getWidthMultiplier() {
                    return this.widthMultiplier_;
                }

                public RoutePaths.RoutePath.RenderPass.Builder setWidthMultiplier(float value) {
                    this.bitField0_ |= 1;
                    this.widthMultiplier_ = value;
                    return this;
                }

                public boolean hasColor() {
                    return (this.bitField0_ & 2) == 2;
                }

                public int getColor() {
                    return this.color_;
                }

                public RoutePaths.RoutePath.RenderPass.Builder setColor(int value) {
                    this.bitField0_ |= 2;
                    this.color_ = value;
                    return this;
                }

                public boolean hasOffset() {
                    return (this.bitField0_ & 4) == 4;
                }

                public Offset getOffset() {
                    return this.offset_;
                }

                public RoutePaths.RoutePath.RenderPass.Builder setOffset(Offset.Builder builderForValue) {
                    // The given Offset builder is built now, so edits made to it later are not
                    // seen here.
                    this.offset_ = builderForValue.build();
                    this.bitField0_ |= 4;
                    return this;
                }

                private void mergeOffset(Offset value) {
                    // When an offset is already set and it is not the shared default, value is
                    // merged into a copy of it; otherwise value replaces it outright. For example,
                    // a held (x=2) merged with (y=3) becomes (x=2, y=3).
                    if ((this.bitField0_ & 4) == 4 && this.offset_ != Offset.getDefaultInstance()) {
                        this.offset_ = Offset.newBuilder(this.offset_).mergeFrom(value).buildPartial();
                    } else {
                        this.offset_ = value;
                    }

                    this.bitField0_ |= 4;
                }
            }

            /**
             * Read methods shared by Offset and its Builder.
             */
            public interface OffsetOrBuilder extends MessageLiteOrBuilder {
                boolean hasX();

                float getX();

                boolean hasY();

                float getY();
            }

            /**
             * Screen offset of a render pass. Presence bits: 1 is x, 2 is y.
             */
            public static final class Offset extends GeneratedMessageLite implements OffsetOrBuilder {
                /**
                 * Field numbers on the wire: x and y are both floats, with tags 13 and 21.
                 */
                public static final int X_FIELD_NUMBER = 1;
                public static final int Y_FIELD_NUMBER = 2;
                private static final long serialVersionUID = 0L;
                public static Parser<Offset> PARSER = new AbstractParser<Offset>() {
                    public RoutePaths.RoutePath.RenderPass.Offset parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new RoutePaths.RoutePath.RenderPass.Offset(input, extensionRegistry);
                    }
                };
                private static final Offset defaultInstance = new Offset(true);
                private byte memoizedIsInitialized = -1;
                private int memoizedSerializedSize = -1;
                private int bitField0_;
                private float x_;
                private float y_;

                private Offset(com.google.protobuf.GeneratedMessageLite.Builder builder) {
                    super(builder);
                }

                /**
                 * All fields keep Java's 0.0 and no bits are set, which are already Offset's
                 * defaults, so unlike the other two types its default instance needs no static
                 * setup.
                 */
                private Offset(boolean noInit) {
                }

                public static Offset getDefaultInstance() {
                    return defaultInstance;
                }

                public Offset getDefaultInstanceForType() {
                    return defaultInstance;
                }

                /**
                 * Tag 13 is field 1 and 21 is field 2, both floats.
                 */
                private Offset(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    // No initFields call is needed here, because Java's zeroed floats already
                    // match the defaults.
                    boolean done = false;

                    try {
                        while(!done) {
                            try {
                                int tag = input.readTag();
                                switch(tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 13:
                                        // When x appears more than once, each read overwrites the
                                        // last, so the final value wins; y behaves the same.
                                        this.bitField0_ |= 1;
                                        this.x_ = input.readFloat();
                                        break;
                                    case 21:
                                        this.bitField0_ |= 2;
                                        this.y_ = input.readFloat();
                                        break;
                                    default:
                                        if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                            done = true;
                                        }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                throw e.setUnfinishedMessage(this);
                            } catch (IOException e) {
                                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                            }
                        }
                    } finally {
                        this.makeExtensionsImmutable();
                    }

                }

                public Parser<Offset> getParserForType() {
                    return PARSER;
                }

                public boolean hasX() {
                    return (this.bitField0_ & 1) == 1;
                }

                public float getX() {
                    return this.x_;
                }

                public boolean hasY() {
                    return (this.bitField0_ & 2) == 2;
                }

                public float getY() {
                    return this.y_;
                }

                /**
                 * Offset has no required fields, so the check stores 1 and always returns true.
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

                public void writeTo(CodedOutputStream output) throws IOException {
                    // Only the coordinates whose presence bit is set are written, x before y.
                    this.getSerializedSize();
                    if ((this.bitField0_ & 1) == 1) {
                        output.writeFloat(1, this.x_);
                    }

                    if ((this.bitField0_ & 2) == 2) {
                        output.writeFloat(2, this.y_);
                    }

                }

                public int getSerializedSize() {
                    int size = this.memoizedSerializedSize;
                    if (size != -1) {
                        return size;
                    } else {
                        // Each set coordinate costs a one-byte tag plus four bytes, so an offset
                        // with both x and y is 10 bytes, one with only x is 5, and an empty one is
                        // 0.
                        size = 0;
                        if ((this.bitField0_ & 1) == 1) {
                            size += CodedOutputStream.computeFloatSize(1, this.x_);
                        }

                        if ((this.bitField0_ & 2) == 2) {
                            size += CodedOutputStream.computeFloatSize(2, this.y_);
                        }

                        this.memoizedSerializedSize = size;
                        return size;
                    }
                }

                public static RoutePaths.RoutePath.RenderPass.Offset.Builder newBuilder() {
                    return RoutePaths.RoutePath.RenderPass.Offset.Builder.create();
                }

                public RoutePaths.RoutePath.RenderPass.Offset.Builder newBuilderForType() {
                    return newBuilder();
                }

                public static RoutePaths.RoutePath.RenderPass.Offset.Builder newBuilder(RoutePaths.RoutePath.RenderPass.Offset prototype) {
                    return newBuilder().mergeFrom(prototype);
                }

                public RoutePaths.RoutePath.RenderPass.Offset.Builder toBuilder() {
                    return newBuilder(this);
                }

                /**
                 * Mutable counterpart of Offset; buildPartial copies x, y and both presence bits
                 * as they are.
                 */
                public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<RoutePaths.RoutePath.RenderPass.Offset, RoutePaths.RoutePath.RenderPass.Offset.Builder> implements RoutePaths.RoutePath.RenderPass.OffsetOrBuilder {
                    private int bitField0_;
                    private float x_;
                    private float y_;

                    private Builder() {
                    }

                    private static RoutePaths.RoutePath.RenderPass.Offset.Builder create() {
                        return new RoutePaths.RoutePath.RenderPass.Offset.Builder();
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder clear() {
                        super.clear();
                        this.x_ = 0.0F;
                        this.y_ = 0.0F;
                        this.bitField0_ = 0;
                        return this;
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder clone() {
                        return create().mergeFrom(this.buildPartial());
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset getDefaultInstanceForType() {
                        return RoutePaths.RoutePath.RenderPass.Offset.getDefaultInstance();
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset build() {
                        RoutePaths.RoutePath.RenderPass.Offset result = this.buildPartial();
                        if (!result.isInitialized()) {
                            throw newUninitializedMessageException(result);
                        } else {
                            return result;
                        }
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset buildPartial() {
                        RoutePaths.RoutePath.RenderPass.Offset result = new RoutePaths.RoutePath.RenderPass.Offset(this);
                        result.x_ = this.x_;
                        result.y_ = this.y_;
                        result.bitField0_ = this.bitField0_;
                        return result;
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder mergeFrom(RoutePaths.RoutePath.RenderPass.Offset other) {
                        // There is no default-instance check here, unlike in the other two
                        // builders. A default other has no bits set, so the merge leaves this
                        // builder unchanged anyway.
                        if (other.hasX()) {
                            this.setX(other.getX());
                        }

                        if (other.hasY()) {
                            this.setY(other.getY());
                        }

                        return this;
                    }

                    public final boolean isInitialized() {
                        return true;
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                        RoutePaths.RoutePath.RenderPass.Offset parsedMessage = null;

                        try {
                            parsedMessage = RoutePaths.RoutePath.RenderPass.Offset.PARSER.parsePartialFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            // Any coordinates read before the parse error are still merged in by
                            // the finally block below.
                            parsedMessage = (RoutePaths.RoutePath.RenderPass.Offset)e.getUnfinishedMessage();
                            throw e;
                        } finally {
                            if (parsedMessage != null) {
                                this.mergeFrom(parsedMessage);
                            }

                        }

                        return this;
                    }

                    public boolean hasX() {
                        return (this.bitField0_ & 1) == 1;
                    }

                    public float getX() {
                        return this.x_;
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder setX(float value) {
                        // Marks x present even when value is 0.0, so writeTo will still emit it.
                        this.bitField0_ |= 1;
                        this.x_ = value;
                        return this;
                    }

                    public boolean hasY() {
                        return (this.bitField0_ & 2) == 2;
                    }

                    public float getY() {
                        return this.y_;
                    }

                    public RoutePaths.RoutePath.RenderPass.Offset.Builder setY(float value) {
                        this.bitField0_ |= 2;
                        this.y_ = value;
                        return this;
                    }
                }
            }
        }
    }
}
