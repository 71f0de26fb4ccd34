/*
 * Defines two protocol buffer lite messages: Overlay and the Transform nested inside it. Each has
 * an immutable message class, a mutable Builder and an OrBuilder read interface. Incoming bytes
 * pass through the static parseFrom methods to PARSER. The parsing constructor reads tags until
 * end of input and sets a presence bit in bitField0_ for each optional field it sees. On output,
 * writeTo emits only fields whose bit is set, after getSerializedSize has cached the byte count. A
 * Builder keeps its own bit field and copies values and bits into a fresh message in buildPartial;
 * an Overlay carries an ordered list of Transform messages in transform_chain.
 */
package com.amazon.geo.client.renderer.overlays;

/**
 * Holder only: the private constructor blocks instances, and all content is the nested message
 * classes, their builders and the two read interfaces.
 */
public final class Overlays {
  private Overlays() {}
  /**
   * Empty because no extensions are declared for these messages, so the registry passed in is left
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code Overlay}
   */
  public static final class Overlay extends
      com.google.protobuf.GeneratedMessageLite
      implements OverlayOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use Overlay.newBuilder() to construct.
    private Overlay(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      // No field is copied here; buildPartial assigns every value and the translated presence bits
      // on the new instance right after this constructor returns.
      super(builder);
    }
    /**
     * Leaves all fields at their Java defaults, so tag_, transformChain_ and imageData_ start out
     * null; the static initializer at the end of the class calls initFields right after using it,
     * which puts the proper empty values in place.
     */
    private Overlay(boolean noInit) {}
    
    /**
     * Shared empty message with no presence bits set; Builder.mergeFrom compares against it by
     * identity and returns early, since merging it could change nothing.
     */
    private static final Overlay defaultInstance;
    public static Overlay getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Returns the same shared empty message as the static accessor, reachable from an instance.
     */
    public Overlay getDefaultInstanceForType() {
      return defaultInstance;
    }

    private Overlay(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults go in before reading, so any field missing from the input reads back as 0, the
      // empty string, the empty list or empty bytes, with its presence bit still clear.
      initFields();
      // Local flag word, separate from bitField0_, that only records whether transformChain_ has
      // been swapped for a growable ArrayList during this parse; its 0x20 bit is unrelated to the
      // 0x20 presence bit of image_data in the message.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input. Every other tag packs the field number and wire
          // type as (number << 3) | type, so tag 8 is field 1 sent as a varint (1 << 3 | 0 = 8).
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any tag not listed is skipped here, including a known field number in an unexpected
            // wire type, such as 10 for field 1. parseUnknownField returns false on an end-group
            // tag, which ends this message.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1 as a varint. A repeated occurrence overwrites the earlier one, so the last
            // value in the stream wins.
            case 8: {
              bitField0_ |= 0x00000001;
              detail_ = input.readUInt32();
              break;
            }
            // Tag 18 is field 2 with wire type 2 (length-delimited, 2 << 3 | 2). The raw bytes are
            // stored as they are, and getTag decodes them to a String only on first read.
            case 18: {
              bitField0_ |= 0x00000002;
              tag_ = input.readBytes();
              break;
            }
            // Tag 24 is field 3 as a varint. uint32 values above 2^31 - 1 arrive in the Java int
            // as negative numbers; for example, 3000000000 reads back as -1294967296.
            case 24: {
              bitField0_ |= 0x00000004;
              renderOrder_ = input.readUInt32();
              break;
            }
            // Tag 32 is field 4 (4 << 3 | 0), read the same way as the other uint32 fields.
            case 32: {
              bitField0_ |= 0x00000008;
              screenBoundHalfSize_ = input.readUInt32();
              break;
            }
            // Tag 40 is field 5 (5 << 3 | 0).
            case 40: {
              bitField0_ |= 0x00000010;
              overlayTransform_ = input.readUInt32();
              break;
            }
            // Tag 50 is field 6, length-delimited; each occurrence is one Transform, appended in
            // stream order. The list starts as the immutable empty list from initFields, so the
            // first element swaps in an ArrayList and sets the local flag. No bit of bitField0_ is
            // touched for this field.
            case 50: {
              if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                transformChain_ = new java.util.ArrayList<Transform>();
                mutable_bitField0_ |= 0x00000020;
              }
              // readMessage limits Transform's own parsing constructor to the embedded length; an
              // error inside it propagates out through the catch blocks below, like an error in
              // this message.
              transformChain_.add(input.readMessage(Transform.PARSER, extensionRegistry));
              break;
            }
            // Tag 58 is field 7, length-delimited. Its presence bit is 0x20 in the message because
            // repeated field 6 takes no presence bit here.
            case 58: {
              bitField0_ |= 0x00000020;
              imageData_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the fields parsed so far, so a caller such as Builder.mergeFrom can still
        // recover what was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O error is rewrapped as the protocol buffer exception type, also carrying
        // the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure. The growable list is wrapped read-only, so neither the
        // finished message nor a partial one can be changed through getTransformChainList. If no
        // Transform was read, the list is still the immutable empty one and is left as is.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          transformChain_ = java.util.Collections.unmodifiableList(transformChain_);
        }
        makeExtensionsImmutable();
      }
    }
    
    /**
     * Single parsing entry point behind every static parseFrom and parseDelimitedFrom overload;
     * parsePartialFrom builds the message straight from the stream through the private constructor
     * above.
     */
    public static com.google.protobuf.Parser<Overlay> PARSER =
        new com.google.protobuf.AbstractParser<Overlay>() {
      public Overlay parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Overlay(input, extensionRegistry);
      }
    };

    /**
     * Lets code that holds only a message instance reach the same PARSER that the static helpers
     * use.
     */
    @java.lang.Override
    public com.google.protobuf.Parser<Overlay> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the message: 0x01 detail, 0x02 tag, 0x04 render_order, 0x08
     * screen_bound_half_size, 0x10 overlay_transform and 0x20 image_data. transform_chain has no
     * bit; an empty list means absent.
     */
    private int bitField0_;
    // optional uint32 detail = 1;
    public static final int DETAIL_FIELD_NUMBER = 1;
    private int detail_;
    /**
     * <code>optional uint32 detail = 1;</code>
     */
    public boolean hasDetail() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional uint32 detail = 1;</code>
     */
    public int getDetail() {
      // Returns 0 when the field was never set; only hasDetail tells an explicit 0 apart from
      // absence.
      return detail_;
    }
    
    // optional string tag = 2;
    public static final int TAG_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. The two getters below switch the cached form on
     * demand, so both types can appear during the message's lifetime while the encoded bytes stay
     * the same.
     */
    private java.lang.Object tag_;
    /**
     * <code>optional string tag = 2;</code>
     */
    public boolean hasTag() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string tag = 2;</code>
     */
    public java.lang.String getTag() {
      // Reading tag_ once into a local keeps the instanceof check and the cast on the same object,
      // even if another getter swaps the field in between.
      java.lang.Object ref = tag_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        // Caches the decoded String only when the bytes are valid UTF-8. Otherwise tag_ keeps the
        // original bytes, so getTagBytes and writeTo still emit them unchanged, and each getTag
        // call decodes them again into a lossy String.
        if (bs.isValidUtf8()) {
          tag_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string tag = 2;</code>
     */
    public com.google.protobuf.ByteString
        getTagBytes() {
      // Reverse of getTag: a String form is encoded to UTF-8 once. For example, the tag "ab"
      // becomes the two bytes 0x61 0x62.
      java.lang.Object ref = tag_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        // Caching the bytes lets getSerializedSize and writeTo, which both call this getter, share
        // one encoding instead of converting twice.
        tag_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional uint32 render_order = 3;
    public static final int RENDER_ORDER_FIELD_NUMBER = 3;
    private int renderOrder_;
    /**
     * <code>optional uint32 render_order = 3;</code>
     */
    public boolean hasRenderOrder() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional uint32 render_order = 3;</code>
     */
    public int getRenderOrder() {
      return renderOrder_;
    }
    
    // optional uint32 screen_bound_half_size = 4;
    public static final int SCREEN_BOUND_HALF_SIZE_FIELD_NUMBER = 4;
    private int screenBoundHalfSize_;
    /**
     * <code>optional uint32 screen_bound_half_size = 4;</code>
     */
    public boolean hasScreenBoundHalfSize() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional uint32 screen_bound_half_size = 4;</code>
     */
    public int getScreenBoundHalfSize() {
      return screenBoundHalfSize_;
    }
    
    // optional uint32 overlay_transform = 5;
    public static final int OVERLAY_TRANSFORM_FIELD_NUMBER = 5;
    private int overlayTransform_;
    /**
     * <code>optional uint32 overlay_transform = 5;</code>
     */
    public boolean hasOverlayTransform() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional uint32 overlay_transform = 5;</code>
     */
    public int getOverlayTransform() {
      return overlayTransform_;
    }
    
    // repeated .Overlay.Transform transform_chain = 6;
    public static final int TRANSFORM_CHAIN_FIELD_NUMBER = 6;
    /**
     * Read-only list coming from the parser or from Builder.buildPartial; the getters below return
     * it directly, without copying.
     */
    private java.util.List<Transform> transformChain_;
    /**
     * <code>repeated .Overlay.Transform transform_chain = 6;</code>
     */
    public java.util.List<Transform> getTransformChainList() {
      return transformChain_;
    }
    /**
     * <code>repeated .Overlay.Transform transform_chain = 6;</code>
     */
    public java.util.List<? extends TransformOrBuilder> 
        getTransformChainOrBuilderList() {
      // Same list object as getTransformChainList, typed for the OrBuilder view.
      return transformChain_;
    }
    /**
     * <code>repeated .Overlay.Transform transform_chain = 6;</code>
     */
    public int getTransformChainCount() {
      return transformChain_.size();
    }
    /**
     * <code>repeated .Overlay.Transform transform_chain = 6;</code>
     */
    public Transform getTransformChain(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
      return transformChain_.get(index);
    }
    /**
     * <code>repeated .Overlay.Transform transform_chain = 6;</code>
     */
    public TransformOrBuilder getTransformChainOrBuilder(
        int index) {
      return transformChain_.get(index);
    }
    
    // optional bytes image_data = 7;
    public static final int IMAGE_DATA_FIELD_NUMBER = 7;
    /**
     * ByteString.EMPTY when unset; hasImageData tells that apart from an empty value that was
     * actually sent.
     */
    private com.google.protobuf.ByteString imageData_;
    /**
     * <code>optional bytes image_data = 7;</code>
     */
    public boolean hasImageData() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional bytes image_data = 7;</code>
     */
    public com.google.protobuf.ByteString getImageData() {
      return imageData_;
    }
    
    /**
     * Sets each field to its protobuf default value but never touches bitField0_, so every has
     * method still reports false afterwards.
     */
    private void initFields() {
      detail_ = 0;
      tag_ = "";
      renderOrder_ = 0;
      screenBoundHalfSize_ = 0;
      overlayTransform_ = 0;
      transformChain_ = java.util.Collections.emptyList();
      imageData_ = com.google.protobuf.ByteString.EMPTY;
    }
    /**
     * Cached answer: -1 means not yet computed and 1 means true. With no required fields, the
     * check always comes out true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // No required field exists in this message, so the result is fixed at true and stored for
      // later calls.
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect. It fills memoizedSerializedSize for this message and, through
      // computeMessageSize, for each Transform, so the lengths that writeMessage needs for its
      // prefixes are already cached.
      getSerializedSize();
      // Fields go out in field-number order, and each only when its presence bit is set. An unset
      // field costs no bytes, while a field set to 0 is still written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, detail_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getTagBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, renderOrder_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, screenBoundHalfSize_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, overlayTransform_);
      }
      // Each Transform becomes its own tag-50 record with a length prefix, in list order; an empty
      // list writes nothing.
      for (int i = 0; i < transformChain_.size(); i++) {
        output.writeMessage(6, transformChain_.get(i));
      }
      // In the message's layout, bit 0x20 marks image_data, which is written as field 7.
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(7, imageData_);
      }
    }
    
    /**
     * -1 marks the size as not yet computed. Caching holds because no method of the message
     * changes what gets serialized after construction.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      // Adds up tag and payload bytes for each present field. For example, detail = 300 costs 1
      // tag byte plus 2 varint bytes, 3 in all, and an empty tag string still costs 2 (tag byte
      // plus a zero length).
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, detail_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getTagBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, renderOrder_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, screenBoundHalfSize_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, overlayTransform_);
      }
      // computeMessageSize counts the tag, the length prefix and the body of each Transform. A
      // Transform holding only duration has a 5-byte body, so it adds 1 + 1 + 5 = 7 here.
      for (int i = 0; i < transformChain_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, transformChain_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, imageData_);
      }
      // Stored only once the sum is complete, so a size of 0 for an empty message is also cached,
      // since 0 differs from the -1 marker.
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Delegates to the base class, which supplies the object that Java serialization writes in
     * place of this message.
     */
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload delegates to PARSER and differs only in the input source and in
     * whether an extension registry is passed.
     */
    public static Overlay parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Overlay parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Overlay parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Overlay parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Overlay parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Overlay parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * The delimited variants first read a varint length, then parse exactly that many bytes, so
     * several messages can sit back to back on one stream.
     */
    public static Overlay parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Overlay parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Overlay parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static Overlay parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    /**
     * newBuilder starts from an empty builder, with every field at its default and no bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the prototype's present fields through mergeFrom; toBuilder uses this to give an
     * editable copy of this message.
     */
    public static Builder newBuilder(Overlay prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Protobuf type {@code Overlay}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<Overlay, Builder>
        implements OverlayOrBuilder {
      // Construct using Overlay.newBuilder()
      private Builder() {
        // The hook is empty, so a new builder holds only its field initializers: every value at
        // its default and no bits set.
        maybeForceBuilderInitialization();
      }
      
      
      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }
      
      public Builder clear() {
        // Resets the base class first, then each field, clearing its bit next to the value it
        // belongs to.
        super.clear();
        detail_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        tag_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        renderOrder_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        screenBoundHalfSize_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        overlayTransform_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        transformChain_ = java.util.Collections.emptyList();
        // In the builder, 0x20 is the list's mutable flag, not a presence bit; clearing it makes
        // the next list edit start a new ArrayList.
        bitField0_ = (bitField0_ & ~0x00000020);
        imageData_ = com.google.protobuf.ByteString.EMPTY;
        // Unlike the message, the builder keeps image_data's presence in bit 0x40.
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      /**
       * Copies by building a partial message and merging it into a new builder. The buildPartial
       * call freezes this builder's transform list, so its next list edit copies first.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Overlay getDefaultInstanceForType() {
        return Overlay.getDefaultInstance();
      }
      
      /**
       * isInitialized always returns true for Overlay, so in practice build returns the same
       * result as buildPartial and never throws.
       */
      public Overlay build() {
        Overlay result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      public Overlay buildPartial() {
        Overlay result = new Overlay(this);
        // Translates the builder's bit layout into the message's. Bits 0x01 to 0x10 carry over one
        // to one, builder bit 0x40 (image_data) becomes message bit 0x20, and builder bit 0x20,
        // the list flag, has no counterpart.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Values are copied whether or not their bit is set; an unset field still holds its
        // default, so the message reads the same.
        result.detail_ = detail_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        // Shares the String or ByteString object as it is; both are immutable, so builder and
        // message can hold the same one.
        result.tag_ = tag_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.renderOrder_ = renderOrder_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.screenBoundHalfSize_ = screenBoundHalfSize_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.overlayTransform_ = overlayTransform_;
        // Reads the live bitField0_ rather than the snapshot because it changes builder state. The
        // list is handed over wrapped read-only, and the mutable flag is dropped, so a later add
        // on this builder copies into a new ArrayList instead of changing the built message.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          transformChain_ = java.util.Collections.unmodifiableList(transformChain_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        // The message and the builder now share one list object until the builder's next list edit
        // copies it.
        result.transformChain_ = transformChain_;
        // image_data's presence moves from builder bit 0x40 to message bit 0x20.
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000020;
        }
        result.imageData_ = imageData_;
        // Set last, once the translated bit word is complete; the message's has methods read only
        // this word.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      public Builder mergeFrom(Overlay other) {
        // Set fields of other overwrite the values here; fields unset in other leave this
        // builder's values alone.
        if (other == Overlay.getDefaultInstance()) return this;
        if (other.hasDetail()) {
          setDetail(other.getDetail());
        }
        // Copies tag_ as the raw object, String or ByteString, so the merge does no UTF-8
        // conversion.
        if (other.hasTag()) {
          bitField0_ |= 0x00000002;
          tag_ = other.tag_;
        }
        if (other.hasRenderOrder()) {
          setRenderOrder(other.getRenderOrder());
        }
        if (other.hasScreenBoundHalfSize()) {
          setScreenBoundHalfSize(other.getScreenBoundHalfSize());
        }
        if (other.hasOverlayTransform()) {
          setOverlayTransform(other.getOverlayTransform());
        }
        // Repeated fields append rather than overwrite. If this builder has no elements yet, it
        // adopts other's read-only list and clears the mutable flag, so nothing is copied until
        // the next edit. Otherwise the list is made growable and other's elements are added after
        // the existing ones, so [A, B] merged with [C] gives [A, B, C].
        if (!other.transformChain_.isEmpty()) {
          if (transformChain_.isEmpty()) {
            transformChain_ = other.transformChain_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureTransformChainIsMutable();
            transformChain_.addAll(other.transformChain_);
          }
          
        }
        // setImageData sets builder bit 0x40, mirroring other's message bit 0x20.
        if (other.hasImageData()) {
          setImageData(other.getImageData());
        }
        return this;
      }
      
      /**
       * No required fields exist, so a builder counts as complete in any state.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parses a whole Overlay first and merges it afterwards. On a parse error, the partial
        // message taken from the exception is still merged in the finally block before the
        // exception propagates, so fields read before the fault stay in this builder.
        Overlay parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (Overlay) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder bit layout: 0x01 to 0x10 as in the message, 0x20 marks transformChain_ as this
       * builder's own growable ArrayList, and 0x40 is image_data's presence bit.
       */
      private int bitField0_;
      
      // optional uint32 detail = 1;
      private int detail_ ;
      /**
       * <code>optional uint32 detail = 1;</code>
       */
      public boolean hasDetail() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional uint32 detail = 1;</code>
       */
      public int getDetail() {
        return detail_;
      }
      /**
       * <code>optional uint32 detail = 1;</code>
       */
      public Builder setDetail(int value) {
        // Setting 0 still marks the field present, so buildPartial passes the bit on and writeTo
        // emits the field.
        bitField0_ |= 0x00000001;
        detail_ = value;
        
        return this;
      }
      /**
       * <code>optional uint32 detail = 1;</code>
       */
      public Builder clearDetail() {
        bitField0_ = (bitField0_ & ~0x00000001);
        detail_ = 0;
        
        return this;
      }
      
      // optional string tag = 2;
      private java.lang.Object tag_ = "";
      /**
       * <code>optional string tag = 2;</code>
       */
      public boolean hasTag() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string tag = 2;</code>
       */
      public java.lang.String getTag() {
        java.lang.Object ref = tag_;
        // Unlike the message's getTag, this caches the decoded String whether or not the bytes are
        // valid UTF-8, so from then on buildPartial passes on the String form.
        if (!(ref instanceof java.lang.String)) {
          java.lang.String s = ((com.google.protobuf.ByteString) ref)
              .toStringUtf8();
          tag_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string tag = 2;</code>
       */
      public com.google.protobuf.ByteString
          getTagBytes() {
        java.lang.Object ref = tag_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          tag_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string tag = 2;</code>
       */
      public Builder setTag(
          java.lang.String value) {
        // Null is rejected before the bit is set, so a failed call leaves the builder unchanged;
        // clearTag is the way to unset the field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        tag_ = value;
        
        return this;
      }
      /**
       * <code>optional string tag = 2;</code>
       */
      public Builder clearTag() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Restores the empty string taken from the default instance, with the presence bit already
        // cleared above.
        tag_ = getDefaultInstance().getTag();
        
        return this;
      }
      /**
       * <code>optional string tag = 2;</code>
       */
      public Builder setTagBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes unchanged, without checking UTF-8; getTag decodes them only when asked.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        tag_ = value;
        
        return this;
      }
      
      // optional uint32 render_order = 3;
      private int renderOrder_ ;
      /**
       * <code>optional uint32 render_order = 3;</code>
       */
      public boolean hasRenderOrder() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint32 render_order = 3;</code>
       */
      public int getRenderOrder() {
        return renderOrder_;
      }
      /**
       * <code>optional uint32 render_order = 3;</code>
       */
      public Builder setRenderOrder(int value) {
        bitField0_ |= 0x00000004;
        renderOrder_ = value;
        
        return this;
      }
      /**
       * <code>optional uint32 render_order = 3;</code>
       */
      public Builder clearRenderOrder() {
        bitField0_ = (bitField0_ & ~0x00000004);
        renderOrder_ = 0;
        
        return this;
      }
      
      // optional uint32 screen_bound_half_size = 4;
      private int screenBoundHalfSize_ ;
      /**
       * <code>optional uint32 screen_bound_half_size = 4;</code>
       */
      public boolean hasScreenBoundHalfSize() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional uint32 screen_bound_half_size = 4;</code>
       */
      public int getScreenBoundHalfSize() {
        return screenBoundHalfSize_;
      }
      /**
       * <code>optional uint32 screen_bound_half_size = 4;</code>
       */
      public Builder setScreenBoundHalfSize(int value) {
        bitField0_ |= 0x00000008;
        screenBoundHalfSize_ = value;
        
        return this;
      }
      /**
       * <code>optional uint32 screen_bound_half_size = 4;</code>
       */
      public Builder clearScreenBoundHalfSize() {
        bitField0_ = (bitField0_ & ~0x00000008);
        screenBoundHalfSize_ = 0;
        
        return this;
      }
      
      // optional uint32 overlay_transform = 5;
      private int overlayTransform_ ;
      /**
       * <code>optional uint32 overlay_transform = 5;</code>
       */
      public boolean hasOverlayTransform() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional uint32 overlay_transform = 5;</code>
       */
      public int getOverlayTransform() {
        return overlayTransform_;
      }
      /**
       * <code>optional uint32 overlay_transform = 5;</code>
       */
      public Builder setOverlayTransform(int value) {
        bitField0_ |= 0x00000010;
        overlayTransform_ = value;
        
        return this;
      }
      /**
       * <code>optional uint32 overlay_transform = 5;</code>
       */
      public Builder clearOverlayTransform() {
        bitField0_ = (bitField0_ & ~0x00000010);
        overlayTransform_ = 0;
        
        return this;
      }
      
      // repeated .Overlay.Transform transform_chain = 6;
      private java.util.List<Transform> transformChain_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write step. While the flag is clear, the list may be the shared empty list or a
       * read-only list also held by a built or merged message, so it is copied into a new
       * ArrayList before the first change. Later calls find the flag set and do nothing.
       */
      private void ensureTransformChainIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          transformChain_ = new java.util.ArrayList<Transform>(transformChain_);
          bitField0_ |= 0x00000020;
         }
      }
      
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public java.util.List<Transform> getTransformChainList() {
        // Wraps the list in a read-only view, so callers cannot change it without going through
        // ensureTransformChainIsMutable.
        return java.util.Collections.unmodifiableList(transformChain_);
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public int getTransformChainCount() {
        return transformChain_.size();
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Transform getTransformChain(int index) {
        return transformChain_.get(index);
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder setTransformChain(
          int index, Transform value) {
        // Null is rejected before the copy-on-write step, so a failed call leaves the list
        // untouched.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTransformChainIsMutable();
        transformChain_.set(index, value);
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder setTransformChain(
          int index, Transform.Builder builderForValue) {
        ensureTransformChainIsMutable();
        // Builds the Transform at once; later edits to builderForValue do not affect the stored
        // element.
        transformChain_.set(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder addTransformChain(Transform value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTransformChainIsMutable();
        transformChain_.add(value);
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder addTransformChain(
          int index, Transform value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTransformChainIsMutable();
        // index may range from 0 to the current count inclusive; passing the count appends at the
        // end, and anything else throws.
        transformChain_.add(index, value);
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder addTransformChain(
          Transform.Builder builderForValue) {
        ensureTransformChainIsMutable();
        transformChain_.add(builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder addTransformChain(
          int index, Transform.Builder builderForValue) {
        ensureTransformChainIsMutable();
        transformChain_.add(index, builderForValue.build());
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder addAllTransformChain(
          java.lang.Iterable<? extends Transform> values) {
        ensureTransformChainIsMutable();
        // After the copy-on-write step, the base class helper appends every element of values to
        // the growable list in iteration order.
        super.addAll(values, transformChain_);
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder clearTransformChain() {
        // Falls back to the shared immutable empty list and clears the mutable flag, so the next
        // edit starts a fresh ArrayList.
        transformChain_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        
        return this;
      }
      /**
       * <code>repeated .Overlay.Transform transform_chain = 6;</code>
       */
      public Builder removeTransformChain(int index) {
        ensureTransformChainIsMutable();
        // Elements after index shift down by one; an index outside 0 to count - 1 throws.
        transformChain_.remove(index);
        
        return this;
      }
      
      // optional bytes image_data = 7;
      private com.google.protobuf.ByteString imageData_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes image_data = 7;</code>
       */
      public boolean hasImageData() {
        // The builder's presence bit for image_data is 0x40; buildPartial maps it to the message's
        // 0x20.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional bytes image_data = 7;</code>
       */
      public com.google.protobuf.ByteString getImageData() {
        return imageData_;
      }
      /**
       * <code>optional bytes image_data = 7;</code>
       */
      public Builder setImageData(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // An empty ByteString is accepted and still counts as present, so it is written as field 7 with
  // length 0.
  bitField0_ |= 0x00000040;
        imageData_ = value;
        
        return this;
      }
      /**
       * <code>optional bytes image_data = 7;</code>
       */
      public Builder clearImageData() {
        bitField0_ = (bitField0_ & ~0x00000040);
        // Restores ByteString.EMPTY, taken from the default instance.
        imageData_ = getDefaultInstance().getImageData();
        
        return this;
      }
    }
    
    /**
     * Protobuf type {@code Overlay.Transform}
     */
    public static final class Transform extends
        com.google.protobuf.GeneratedMessageLite
        implements TransformOrBuilder {
      private static final long serialVersionUID = 0L;
      // Use Transform.newBuilder() to construct.
      private Transform(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
      }
      /**
       * Leaves every field at 0 without calling initFields; only the static initializer below uses
       * it.
       */
      private Transform(boolean noInit) {}
      
      /**
       * Shared empty Transform with all nine presence bits clear; Overlay's parser and builders
       * fall back to the same defaults.
       */
      private static final Transform defaultInstance;
      public static Transform getDefaultInstance() {
        return defaultInstance;
      }

      public Transform getDefaultInstanceForType() {
        return defaultInstance;
      }

      private Transform(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // All nine fields start at 0, so an absent rotation, translation or scale reads as 0, the
        // scale fields included.
        initFields();
        try {
          boolean done = false;
          while (!done) {
            // Tags here use fixed-width wire types. 13 is field 1 with type 5 (32-bit, 1 << 3 |
            // 5), and 33 is field 4 with type 1 (64-bit, 4 << 3 | 1), matching the float and
            // double fields.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // An unknown tag, or a known field in a different wire type, is skipped; an
              // end-group tag stops the loop.
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Each float field reads 4 little-endian bytes; a later occurrence of the same field
              // overwrites the earlier one.
              case 13: {
                bitField0_ |= 0x00000001;
                duration_ = input.readFloat();
                break;
              }
              case 21: {
                bitField0_ |= 0x00000002;
                rotateZ_ = input.readFloat();
                break;
              }
              case 29: {
                bitField0_ |= 0x00000004;
                rotateX_ = input.readFloat();
                break;
              }
              // Tags 33, 41 and 49 are fields 4, 5 and 6 with wire type 1; the three translation
              // fields are doubles, read as 8 bytes each.
              case 33: {
                bitField0_ |= 0x00000008;
                translationX_ = input.readDouble();
                break;
              }
              case 41: {
                bitField0_ |= 0x00000010;
                translationY_ = input.readDouble();
                break;
              }
              case 49: {
                bitField0_ |= 0x00000020;
                translationZ_ = input.readDouble();
                break;
              }
              // Tags 61, 69 and 77 are fields 7, 8 and 9 with wire type 5 (for example 7 << 3 | 5
              // = 61).
              case 61: {
                bitField0_ |= 0x00000040;
                scaleX_ = input.readFloat();
                break;
              }
              case 69: {
                bitField0_ |= 0x00000080;
                scaleY_ = input.readFloat();
                break;
              }
              case 77: {
                bitField0_ |= 0x00000100;
                scaleZ_ = input.readFloat();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Attaches the fields read so far, so Builder.mergeFrom can still merge them before
          // rethrowing.
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Transform has no repeated field, so unlike Overlay it has no list to freeze on the way
          // out.
          makeExtensionsImmutable();
        }
      }
      
      /**
       * Entry point behind every static Transform parse helper, and the parser Overlay uses for
       * each transform_chain element.
       */
      public static com.google.protobuf.Parser<Transform> PARSER =
          new com.google.protobuf.AbstractParser<Transform>() {
        public Transform parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return new Transform(input, extensionRegistry);
        }
      };

      @java.lang.Override
      public com.google.protobuf.Parser<Transform> getParserForType() {
        return PARSER;
      }

      /**
       * Presence bits follow the field numbers: field n uses bit 1 << (n - 1), so scale_z (field
       * 9) uses 0x100.
       */
      private int bitField0_;
      // optional float duration = 1;
      public static final int DURATION_FIELD_NUMBER = 1;
      private float duration_;
      /**
       * <code>optional float duration = 1;</code>
       */
      public boolean hasDuration() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional float duration = 1;</code>
       */
      public float getDuration() {
        // Returns 0F when unset, the same as an explicit 0; only hasDuration tells them apart.
        return duration_;
      }
      
      // optional float rotate_z = 2;
      public static final int ROTATE_Z_FIELD_NUMBER = 2;
      private float rotateZ_;
      /**
       * <code>optional float rotate_z = 2;</code>
       */
      public boolean hasRotateZ() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional float rotate_z = 2;</code>
       */
      public float getRotateZ() {
        return rotateZ_;
      }
      
      // optional float rotate_x = 3;
      public static final int ROTATE_X_FIELD_NUMBER = 3;
      private float rotateX_;
      /**
       * <code>optional float rotate_x = 3;</code>
       */
      public boolean hasRotateX() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional float rotate_x = 3;</code>
       */
      public float getRotateX() {
        return rotateX_;
      }
      
      // optional double translation_x = 4 [default = 0];
      public static final int TRANSLATION_X_FIELD_NUMBER = 4;
      private double translationX_;
      /**
       * <code>optional double translation_x = 4 [default = 0];</code>
       */
      public boolean hasTranslationX() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double translation_x = 4 [default = 0];</code>
       */
      public double getTranslationX() {
        return translationX_;
      }
      
      // optional double translation_y = 5 [default = 0];
      public static final int TRANSLATION_Y_FIELD_NUMBER = 5;
      private double translationY_;
      /**
       * <code>optional double translation_y = 5 [default = 0];</code>
       */
      public boolean hasTranslationY() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional double translation_y = 5 [default = 0];</code>
       */
      public double getTranslationY() {
        return translationY_;
      }
      
      // optional double translation_z = 6 [default = 0];
      public static final int TRANSLATION_Z_FIELD_NUMBER = 6;
      private double translationZ_;
      /**
       * <code>optional double translation_z = 6 [default = 0];</code>
       */
      public boolean hasTranslationZ() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional double translation_z = 6 [default = 0];</code>
       */
      public double getTranslationZ() {
        return translationZ_;
      }
      
      // optional float scale_x = 7;
      public static final int SCALE_X_FIELD_NUMBER = 7;
      private float scaleX_;
      /**
       * <code>optional float scale_x = 7;</code>
       */
      public boolean hasScaleX() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional float scale_x = 7;</code>
       */
      public float getScaleX() {
        return scaleX_;
      }
      
      // optional float scale_y = 8;
      public static final int SCALE_Y_FIELD_NUMBER = 8;
      private float scaleY_;
      /**
       * <code>optional float scale_y = 8;</code>
       */
      public boolean hasScaleY() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional float scale_y = 8;</code>
       */
      public float getScaleY() {
        return scaleY_;
      }
      
      // optional float scale_z = 9;
      public static final int SCALE_Z_FIELD_NUMBER = 9;
      private float scaleZ_;
      /**
       * <code>optional float scale_z = 9;</code>
       */
      public boolean hasScaleZ() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional float scale_z = 9;</code>
       */
      public float getScaleZ() {
        return scaleZ_;
      }
      
      /**
       * Sets values only and never touches bitField0_, so every has method stays false.
       */
      private void initFields() {
        duration_ = 0F;
        rotateZ_ = 0F;
        rotateX_ = 0F;
        translationX_ = 0D;
        translationY_ = 0D;
        translationZ_ = 0D;
        scaleX_ = 0F;
        scaleY_ = 0F;
        scaleZ_ = 0F;
      }
      /**
       * Cached answer where -1 means not yet computed; with no required fields it always resolves
       * to true.
       */
      private byte memoizedIsInitialized = -1;
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        
        memoizedIsInitialized = 1;
        return true;
      }
      
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Fills the size cache first, as Overlay.writeTo does, though Transform contains no nested
        // message.
        getSerializedSize();
        // Writes only present fields, in field-number order; a field set to 0 is still written
        // because its bit is set.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeFloat(1, duration_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeFloat(2, rotateZ_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeFloat(3, rotateX_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeDouble(4, translationX_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeDouble(5, translationY_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeDouble(6, translationZ_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeFloat(7, scaleX_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          output.writeFloat(8, scaleY_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          output.writeFloat(9, scaleZ_);
        }
      }
      
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
      
        // Each present float costs 5 bytes (1 tag byte plus 4) and each double costs 9, so a
        // Transform with all nine fields set serializes to 6 × 5 + 3 × 9 = 57 bytes.
        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(1, duration_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(2, rotateZ_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(3, rotateX_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(4, translationX_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(5, translationY_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(6, translationZ_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(7, scaleX_);
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(8, scaleY_);
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          size += com.google.protobuf.CodedOutputStream
            .computeFloatSize(9, scaleZ_);
        }
        // Cached for good, since nothing changes the fields of a built Transform.
        memoizedSerializedSize = size;
        return size;
      }
      
      protected java.lang.Object writeReplace()
          throws java.io.ObjectStreamException {
        return super.writeReplace();
      }
      
      /**
       * Every overload delegates to PARSER; the delimited forms read a varint length prefix first.
       */
      public static Transform parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Transform parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Transform parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Transform parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Transform parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Transform parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static Transform parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Transform parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Transform parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static Transform parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      
      /**
       * newBuilder starts empty; newBuilder(prototype) and toBuilder copy only the present fields
       * through mergeFrom.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(Transform prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() { return newBuilder(this); }
      
      /**
       * Protobuf type {@code Overlay.Transform}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<Transform, Builder>
          implements TransformOrBuilder {
        // Construct using Transform.newBuilder()
        private Builder() {
          // The hook is empty, so a new builder has all values at 0 and no bits set.
          maybeForceBuilderInitialization();
        }
        
        
        private void maybeForceBuilderInitialization() {
        }
        private static Builder create() {
          return new Builder();
        }
        
        public Builder clear() {
          // Each of the nine bits here is a plain presence bit; unlike the Overlay builder, there
          // is no list flag.
          super.clear();
          duration_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000001);
          rotateZ_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000002);
          rotateX_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000004);
          translationX_ = 0D;
          bitField0_ = (bitField0_ & ~0x00000008);
          translationY_ = 0D;
          bitField0_ = (bitField0_ & ~0x00000010);
          translationZ_ = 0D;
          bitField0_ = (bitField0_ & ~0x00000020);
          scaleX_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000040);
          scaleY_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000080);
          scaleZ_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000100);
          return this;
        }
        
        public Builder clone() {
          // Copies by building a partial Transform and merging its present fields into a new
          // builder.
          return create().mergeFrom(buildPartial());
        }
        
        public Transform getDefaultInstanceForType() {
          return Transform.getDefaultInstance();
        }
        
        public Transform build() {
          // isInitialized is always true here, so build never throws.
          Transform result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }
        
        public Transform buildPartial() {
          Transform result = new Transform(this);
          // Builder and message share the same bit layout, so each bit carries over unchanged.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // Values are copied whether or not their bit is set; an unset value is still 0.
          result.duration_ = duration_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.rotateZ_ = rotateZ_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.rotateX_ = rotateX_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.translationX_ = translationX_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.translationY_ = translationY_;
          if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
            to_bitField0_ |= 0x00000020;
          }
          result.translationZ_ = translationZ_;
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            to_bitField0_ |= 0x00000040;
          }
          result.scaleX_ = scaleX_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000080;
          }
          result.scaleY_ = scaleY_;
          if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
            to_bitField0_ |= 0x00000100;
          }
          result.scaleZ_ = scaleZ_;
          result.bitField0_ = to_bitField0_;
          return result;
        }
        
        public Builder mergeFrom(Transform other) {
          // Only fields present in other overwrite. Merging {scale_x = 2} into a builder holding
          // {scale_x = 1, scale_y = 3} gives {scale_x = 2, scale_y = 3}.
          if (other == Transform.getDefaultInstance()) return this;
          if (other.hasDuration()) {
            setDuration(other.getDuration());
          }
          if (other.hasRotateZ()) {
            setRotateZ(other.getRotateZ());
          }
          if (other.hasRotateX()) {
            setRotateX(other.getRotateX());
          }
          if (other.hasTranslationX()) {
            setTranslationX(other.getTranslationX());
          }
          if (other.hasTranslationY()) {
            setTranslationY(other.getTranslationY());
          }
          if (other.hasTranslationZ()) {
            setTranslationZ(other.getTranslationZ());
          }
          if (other.hasScaleX()) {
            setScaleX(other.getScaleX());
          }
          if (other.hasScaleY()) {
            setScaleY(other.getScaleY());
          }
          if (other.hasScaleZ()) {
            setScaleZ(other.getScaleZ());
          }
          return this;
        }
        
        public final boolean isInitialized() {
          // No required fields exist, so a Transform builder is complete in any state.
          return true;
        }
        
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          // Parses first and merges afterwards; on an error, the partial Transform from the
          // exception is merged before the exception propagates.
          Transform parsedMessage = null;
          try {
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            parsedMessage = (Transform) e.getUnfinishedMessage();
            throw e;
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Same layout as the message's bits: field n at 1 << (n - 1).
         */
        private int bitField0_;
        
        // optional float duration = 1;
        private float duration_ ;
        /**
         * <code>optional float duration = 1;</code>
         */
        public boolean hasDuration() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional float duration = 1;</code>
         */
        public float getDuration() {
          return duration_;
        }
        /**
         * <code>optional float duration = 1;</code>
         */
        public Builder setDuration(float value) {
          // Setting 0F still marks the field present, so it is written on output, unlike an unset
          // field.
          bitField0_ |= 0x00000001;
          duration_ = value;
          
          return this;
        }
        /**
         * <code>optional float duration = 1;</code>
         */
        public Builder clearDuration() {
          // Clears the bit and restores 0F, so the field is no longer written.
          bitField0_ = (bitField0_ & ~0x00000001);
          duration_ = 0F;
          
          return this;
        }
        
        // optional float rotate_z = 2;
        private float rotateZ_ ;
        /**
         * <code>optional float rotate_z = 2;</code>
         */
        public boolean hasRotateZ() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional float rotate_z = 2;</code>
         */
        public float getRotateZ() {
          return rotateZ_;
        }
        /**
         * <code>optional float rotate_z = 2;</code>
         */
        public Builder setRotateZ(float value) {
          bitField0_ |= 0x00000002;
          rotateZ_ = value;
          
          return this;
        }
        /**
         * <code>optional float rotate_z = 2;</code>
         */
        public Builder clearRotateZ() {
          bitField0_ = (bitField0_ & ~0x00000002);
          rotateZ_ = 0F;
          
          return this;
        }
        
        // optional float rotate_x = 3;
        private float rotateX_ ;
        /**
         * <code>optional float rotate_x = 3;</code>
         */
        public boolean hasRotateX() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional float rotate_x = 3;</code>
         */
        public float getRotateX() {
          return rotateX_;
        }
        /**
         * <code>optional float rotate_x = 3;</code>
         */
        public Builder setRotateX(float value) {
          bitField0_ |= 0x00000004;
          rotateX_ = value;
          
          return this;
        }
        /**
         * <code>optional float rotate_x = 3;</code>
         */
        public Builder clearRotateX() {
          bitField0_ = (bitField0_ & ~0x00000004);
          rotateX_ = 0F;
          
          return this;
        }
        
        // optional double translation_x = 4 [default = 0];
        private double translationX_ ;
        /**
         * <code>optional double translation_x = 4 [default = 0];</code>
         */
        public boolean hasTranslationX() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional double translation_x = 4 [default = 0];</code>
         */
        public double getTranslationX() {
          return translationX_;
        }
        /**
         * <code>optional double translation_x = 4 [default = 0];</code>
         */
        public Builder setTranslationX(double value) {
          bitField0_ |= 0x00000008;
          translationX_ = value;
          
          return this;
        }
        /**
         * <code>optional double translation_x = 4 [default = 0];</code>
         */
        public Builder clearTranslationX() {
          bitField0_ = (bitField0_ & ~0x00000008);
          translationX_ = 0D;
          
          return this;
        }
        
        // optional double translation_y = 5 [default = 0];
        private double translationY_ ;
        /**
         * <code>optional double translation_y = 5 [default = 0];</code>
         */
        public boolean hasTranslationY() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional double translation_y = 5 [default = 0];</code>
         */
        public double getTranslationY() {
          return translationY_;
        }
        /**
         * <code>optional double translation_y = 5 [default = 0];</code>
         */
        public Builder setTranslationY(double value) {
          bitField0_ |= 0x00000010;
          translationY_ = value;
          
          return this;
        }
        /**
         * <code>optional double translation_y = 5 [default = 0];</code>
         */
        public Builder clearTranslationY() {
          bitField0_ = (bitField0_ & ~0x00000010);
          translationY_ = 0D;
          
          return this;
        }
        
        // optional double translation_z = 6 [default = 0];
        private double translationZ_ ;
        /**
         * <code>optional double translation_z = 6 [default = 0];</code>
         */
        public boolean hasTranslationZ() {
          return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        /**
         * <code>optional double translation_z = 6 [default = 0];</code>
         */
        public double getTranslationZ() {
          return translationZ_;
        }
        /**
         * <code>optional double translation_z = 6 [default = 0];</code>
         */
        public Builder setTranslationZ(double value) {
          bitField0_ |= 0x00000020;
          translationZ_ = value;
          
          return this;
        }
        /**
         * <code>optional double translation_z = 6 [default = 0];</code>
         */
        public Builder clearTranslationZ() {
          bitField0_ = (bitField0_ & ~0x00000020);
          translationZ_ = 0D;
          
          return this;
        }
        
        // optional float scale_x = 7;
        private float scaleX_ ;
        /**
         * <code>optional float scale_x = 7;</code>
         */
        public boolean hasScaleX() {
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        /**
         * <code>optional float scale_x = 7;</code>
         */
        public float getScaleX() {
          return scaleX_;
        }
        /**
         * <code>optional float scale_x = 7;</code>
         */
        public Builder setScaleX(float value) {
          bitField0_ |= 0x00000040;
          scaleX_ = value;
          
          return this;
        }
        /**
         * <code>optional float scale_x = 7;</code>
         */
        public Builder clearScaleX() {
          bitField0_ = (bitField0_ & ~0x00000040);
          scaleX_ = 0F;
          
          return this;
        }
        
        // optional float scale_y = 8;
        private float scaleY_ ;
        /**
         * <code>optional float scale_y = 8;</code>
         */
        public boolean hasScaleY() {
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        /**
         * <code>optional float scale_y = 8;</code>
         */
        public float getScaleY() {
          return scaleY_;
        }
        /**
         * <code>optional float scale_y = 8;</code>
         */
        public Builder setScaleY(float value) {
          bitField0_ |= 0x00000080;
          scaleY_ = value;
          
          return this;
        }
        /**
         * <code>optional float scale_y = 8;</code>
         */
        public Builder clearScaleY() {
          bitField0_ = (bitField0_ & ~0x00000080);
          scaleY_ = 0F;
          
          return this;
        }
        
        // optional float scale_z = 9;
        private float scaleZ_ ;
        /**
         * <code>optional float scale_z = 9;</code>
         */
        public boolean hasScaleZ() {
          return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        /**
         * <code>optional float scale_z = 9;</code>
         */
        public float getScaleZ() {
          return scaleZ_;
        }
        /**
         * <code>optional float scale_z = 9;</code>
         */
        public Builder setScaleZ(float value) {
          bitField0_ |= 0x00000100;
          scaleZ_ = value;
          
          return this;
        }
        /**
         * <code>optional float scale_z = 9;</code>
         */
        public Builder clearScaleZ() {
          bitField0_ = (bitField0_ & ~0x00000100);
          scaleZ_ = 0F;
          
          return this;
        }
      }
      
      static {
        // Runs once during class initialization, after PARSER is set, so getDefaultInstance
        // returns a fully defaulted Transform.
        defaultInstance = new Transform(true);
        defaultInstance.initFields();
      }
    }
    
    /**
     * Read interface shared by Transform and its Builder, so code can read either one without
     * building a message first.
     */
    public interface TransformOrBuilder
        extends com.google.protobuf.MessageLiteOrBuilder {
      
      // optional float duration = 1;
      boolean hasDuration();
      float getDuration();
      
      // optional float rotate_z = 2;
      boolean hasRotateZ();
      float getRotateZ();
      
      // optional float rotate_x = 3;
      boolean hasRotateX();
      float getRotateX();
      
      // optional double translation_x = 4 [default = 0];
      boolean hasTranslationX();
      double getTranslationX();
      
      // optional double translation_y = 5 [default = 0];
      boolean hasTranslationY();
      double getTranslationY();
      
      // optional double translation_z = 6 [default = 0];
      boolean hasTranslationZ();
      double getTranslationZ();
      
      // optional float scale_x = 7;
      boolean hasScaleX();
      float getScaleX();
      
      // optional float scale_y = 8;
      boolean hasScaleY();
      float getScaleY();
      
      // optional float scale_z = 9;
      boolean hasScaleZ();
      float getScaleZ();
    }
    
    static {
      // Runs once during class initialization; initFields replaces the null defaults left by the
      // noInit constructor.
      defaultInstance = new Overlay(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read interface shared by Overlay and its Builder. getTransformChainOrBuilderList is on the
   * message class only, not on this interface.
   */
  public interface OverlayOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {
    
    // optional uint32 detail = 1;
    boolean hasDetail();
    int getDetail();
    
    // optional string tag = 2;
    boolean hasTag();
    java.lang.String getTag();
    com.google.protobuf.ByteString
        getTagBytes();
    
    // optional uint32 render_order = 3;
    boolean hasRenderOrder();
    int getRenderOrder();
    
    // optional uint32 screen_bound_half_size = 4;
    boolean hasScreenBoundHalfSize();
    int getScreenBoundHalfSize();
    
    // optional uint32 overlay_transform = 5;
    boolean hasOverlayTransform();
    int getOverlayTransform();
    
    // repeated .Overlay.Transform transform_chain = 6;
    java.util.List<Overlay.Transform> 
        getTransformChainList();
    Overlay.Transform getTransformChain(int index);
    int getTransformChainCount();
    
    // optional bytes image_data = 7;
    boolean hasImageData();
    com.google.protobuf.ByteString getImageData();
  }
}
