/*
 * Holds one lite protocol buffer message type, maps.export.Model, with its immutable message
 * class, a mutable Builder, a Quantization enum and a read-only interface that both classes
 * implement. Data comes in through PARSER, whose stream constructor reads tags until the end and
 * fills the fields, or through a Builder, whose buildPartial copies its fields into a new Model;
 * writeTo sends them back out. Presence of the optional fields is kept as bits in bitField0_, and
 * the Builder uses a different bit layout than the message, so buildPartial remaps them.
 * getSerializedSize must run before the packed bounds are written, because it caches their byte
 * length.
 */
package com.amazon.geo.server.maps.export;

public final class Models {
  private Models() {}
  /**
   * Declares no extensions, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Fields are set only in the constructors, in initFields and by Builder.buildPartial, so the
   * cached size and initialization results stay valid for the life of an instance.
   */
  public static final class Model extends
      com.google.protobuf.GeneratedMessageLite
      implements
      // @@protoc_insertion_point(message_implements:maps.export.Model)
      ModelOrBuilder {
    // Use Model.newBuilder() to construct.
    private Model(Builder builder) {
      super(builder);
    }
    /**
     * Called only from the static block below, which then fills the defaults with initFields.
     */
    private Model(boolean noInit) {}

    /**
     * Shared empty message; Builder.mergeFrom compares against it by identity to skip merging.
     */
    private static final Model defaultInstance;
    public static Model getDefaultInstance() {
      return defaultInstance;
    }

    public Model getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads the whole stream: each tag selects a field, tag 0 marks the end, and any other tag is
     * handed to parseUnknownField, which returns false when reading should stop.
     */
    private Model(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Runs first so that fields absent from the input keep their defaults: an empty bounds list,
      // Short, and 0.
      initFields();
      // Local bit 0x1 records that bounds_ was replaced by a fresh ArrayList during this parse; it
      // is separate from bitField0_, which tracks field presence.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // A tag is the field number times 8 plus the wire type: 16 is field 2 as one varint, 18
          // is field 2 as a length-delimited packed run, 24 is field 3 and 32 is field 4.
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
            case 16: {
              // unpacked encoding of bounds
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                bounds_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              // readSInt32 undoes ZigZag encoding, so wire value 1 gives -1 and 2 gives 1.
              bounds_.add(input.readSInt32());
              break;
            }
            case 18: {
              // The prefix counts bytes, not elements; pushLimit keeps reads inside the run, and
              // popLimit restores the outer limit.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // A zero-length run allocates nothing, so bounds_ stays the shared empty list;
              // packed and unpacked entries may both appear and append to the same list.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) && input.getBytesUntilLimit() > 0) {
                bounds_ = new java.util.ArrayList<java.lang.Integer>();
                mutable_bitField0_ |= 0x00000001;
              }
              while (input.getBytesUntilLimit() > 0) {
                bounds_.add(input.readSInt32());
              }
              input.popLimit(limit);
              break;
            }
            case 24: {
              int rawValue = input.readEnum();
              com.amazon.geo.server.maps.export.Models.Model.Quantization value =
                  com.amazon.geo.server.maps.export.Models.Model.Quantization.valueOf(rawValue);
              // Numbers other than 0 and 1 map to null; the value is dropped and quantization
              // stays unset.
              if (value != null) {
                // Message bits: 0x1 marks quantization as present, 0x2 marks numFragments.
                bitField0_ |= 0x00000001;
                quantization_ = value;
              }
              break;
            }
            case 32: {
              bitField0_ |= 0x00000002;
              // A uint32 is kept in an int, so 4294967295 reads back as -1.
              numFragments_ = input.readUInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly filled message so that callers such as Builder.mergeFrom can keep
        // what was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on both success and failure, so the parsed list is always wrapped
        // read-only before the message escapes.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          bounds_ = java.util.Collections.unmodifiableList(bounds_);
        }
        makeExtensionsImmutable();
      }
    }
    /**
     * Each call builds a new Model from the stream without checking isInitialized; every parseFrom
     * helper below goes through this parser.
     */
    public static com.google.protobuf.Parser<Model> PARSER =
        new com.google.protobuf.AbstractParser<Model>() {
      public Model parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Model(input, extensionRegistry);
      }
    };

    public com.google.protobuf.Parser<Model> getParserForType() {
      return PARSER;
    }

    /**
     * Protobuf enum {@code maps.export.Model.Quantization}
     */
    public enum Quantization
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>Short = 0;</code>
       */
      Short(0, 0),
      /**
       * <code>Byte = 1;</code>
       */
      Byte(1, 1),
      ;

      /**
       * <code>Short = 0;</code>
       */
      public static final int Short_VALUE = 0;
      /**
       * <code>Byte = 1;</code>
       */
      public static final int Byte_VALUE = 1;


      /**
       * Returns the wire number, not the ordinal.
       */
      public final int getNumber() { return value; }

      /**
       * Returns null for any number other than 0 or 1, which the parser treats as an unknown
       * value.
       */
      public static Quantization valueOf(int value) {
        switch (value) {
          case 0: return Short;
          case 1: return Byte;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<Quantization>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<Quantization>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<Quantization>() {
              public Quantization findValueByNumber(int number) {
                return Quantization.valueOf(number);
              }
            };

      private final int value;

      /**
       * Only the wire number is stored; the index argument is not kept.
       */
      private Quantization(int index, int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:maps.export.Model.Quantization)
    }

    private int bitField0_;
    // repeated sint32 bounds = 2 [packed = true];
    public static final int BOUNDS_FIELD_NUMBER = 2;
    /**
     * Every path that fills this list leaves it either as the shared empty list or as an
     * unmodifiable wrapper.
     */
    private java.util.List<java.lang.Integer> bounds_;
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    public java.util.List<java.lang.Integer>
        getBoundsList() {
      // Returns the stored list itself, without copying.
      return bounds_;
    }
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    public int getBoundsCount() {
      return bounds_.size();
    }
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    public int getBounds(int index) {
      // Unboxes the element and throws IndexOutOfBoundsException for an index outside 0 to count
      // minus 1.
      return bounds_.get(index);
    }

    // optional .maps.export.Model.Quantization quantization = 3;
    public static final int QUANTIZATION_FIELD_NUMBER = 3;
    private com.amazon.geo.server.maps.export.Models.Model.Quantization quantization_;
    /**
     * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
     *
     * <pre>
     * is the tile_model quantized using bytes or 16 bit-ints?
     * </pre>
     */
    public boolean hasQuantization() {
      // True only if the field was read or set; getQuantization returns Short when it is absent.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
     *
     * <pre>
     * is the tile_model quantized using bytes or 16 bit-ints?
     * </pre>
     */
    public com.amazon.geo.server.maps.export.Models.Model.Quantization getQuantization() {
      return quantization_;
    }

    // optional uint32 num_fragments = 4;
    public static final int NUM_FRAGMENTS_FIELD_NUMBER = 4;
    private int numFragments_;
    /**
     * <code>optional uint32 num_fragments = 4;</code>
     */
    public boolean hasNumFragments() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional uint32 num_fragments = 4;</code>
     */
    public int getNumFragments() {
      return numFragments_;
    }

    private void initFields() {
      // The shared empty list avoids allocating for messages without bounds.
      bounds_ = java.util.Collections.emptyList();;
      quantization_ = com.amazon.geo.server.maps.export.Models.Model.Quantization.Short;
      numFragments_ = 0;
    }
    /**
     * Value -1 means not yet computed and 1 means true; with no required fields, the result is
     * always true.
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
      // Called for its side effect: it fills boundsMemoizedSerializedSize, which is written just
      // below as the packed length prefix and otherwise would still be -1.
      getSerializedSize();
      if (getBoundsList().size() > 0) {
        // Tag 18 is field 2 with the length-delimited wire type; an empty list writes no bytes at
        // all.
        output.writeRawVarint32(18);
        output.writeRawVarint32(boundsMemoizedSerializedSize);
      }
      // Elements are written as untagged ZigZag varints inside the run.
      for (int i = 0; i < bounds_.size(); i++) {
        output.writeSInt32NoTag(bounds_.get(i));
      }
      // Optional fields are written only when their presence bit is set, so a value set explicitly
      // to its default, such as Short, is still written.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(3, quantization_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(4, numFragments_);
      }
    }

    /**
     * Byte length of the packed payload alone, excluding the tag and length prefix.
     */
    private int boundsMemoizedSerializedSize = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Example: bounds [0, -1, 1, 64] ZigZag to 0, 1, 2, 128, taking 1, 1, 1 and 2 bytes; that is 5
     * data bytes, plus 1 tag byte and 1 length byte, for 7 in total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < bounds_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeSInt32SizeNoTag(bounds_.get(i));
        }
        size += dataSize;
        if (!getBoundsList().isEmpty()) {
          // One byte for tag 18.
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }
        // Stored even when the list is empty, in which case it is 0.
        boundsMemoizedSerializedSize = dataSize;
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(3, quantization_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, numFragments_);
      }
      // Cached permanently, since the fields never change after construction.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The byte array and ByteString forms throw InvalidProtocolBufferException on malformed data,
     * and the stream forms may also throw IOException.
     */
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint byte-length prefix first, then exactly that many bytes as one message.
     */
    public static com.amazon.geo.server.maps.export.Models.Model parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static com.amazon.geo.server.maps.export.Models.Model parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom, so unset optional fields stay unset in the builder.
     */
    public static Builder newBuilder(com.amazon.geo.server.maps.export.Models.Model prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Protobuf type {@code maps.export.Model}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.amazon.geo.server.maps.export.Models.Model, Builder>
        implements
        // @@protoc_insertion_point(builder_implements:maps.export.Model)
        com.amazon.geo.server.maps.export.Models.ModelOrBuilder {
      // Construct using com.amazon.geo.server.maps.export.Models.Model.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field with its bit, and puts bounds back to the shared empty list instead of
       * emptying a list that a built message may hold.
       */
      public Builder clear() {
        super.clear();
        bounds_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000001);
        quantization_ = com.amazon.geo.server.maps.export.Models.Model.Quantization.Short;
        bitField0_ = (bitField0_ & ~0x00000002);
        numFragments_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Because buildPartial hands its read-only list to the snapshot, both builders share that
       * list until either one edits it, and that edit copies it first.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.amazon.geo.server.maps.export.Models.Model getDefaultInstanceForType() {
        return com.amazon.geo.server.maps.export.Models.Model.getDefaultInstance();
      }

      /**
       * The exception is never thrown here, since Model.isInitialized always returns true.
       */
      public com.amazon.geo.server.maps.export.Models.Model build() {
        com.amazon.geo.server.maps.export.Models.Model result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Remaps presence bits: builder 0x2 becomes message 0x1, and 0x4 becomes 0x2; builder bit
       * 0x1 is not presence. For example, builder bits 0x5 give message bits 0x2.
       */
      public com.amazon.geo.server.maps.export.Models.Model buildPartial() {
        com.amazon.geo.server.maps.export.Models.Model result = new com.amazon.geo.server.maps.export.Models.Model(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // Wrapping and clearing the mutable bit makes later builder edits copy the list instead
          // of changing the bounds of the message just built.
          bounds_ = java.util.Collections.unmodifiableList(bounds_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.bounds_ = bounds_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000001;
        }
        result.quantization_ = quantization_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000002;
        }
        result.numFragments_ = numFragments_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * Bounds are appended, while the optional fields overwrite this builder's values only when
       * the other message has them.
       */
      public Builder mergeFrom(com.amazon.geo.server.maps.export.Models.Model other) {
        if (other == com.amazon.geo.server.maps.export.Models.Model.getDefaultInstance()) return this;
        if (!other.bounds_.isEmpty()) {
          if (bounds_.isEmpty()) {
            // Adopts the other message's read-only list without copying; the cleared bit forces a
            // copy before any later change.
            bounds_ = other.bounds_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureBoundsIsMutable();
            bounds_.addAll(other.bounds_);
          }

        }
        if (other.hasQuantization()) {
          setQuantization(other.getQuantization());
        }
        if (other.hasNumFragments()) {
          setNumFragments(other.getNumFragments());
        }
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.amazon.geo.server.maps.export.Models.Model parsedMessage = null;
        try {
          // On a parse error, the finally block merges the partial message before the exception
          // leaves, so the builder keeps the fields read up to that point.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (com.amazon.geo.server.maps.export.Models.Model) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      // repeated sint32 bounds = 2 [packed = true];
      private java.util.List<java.lang.Integer> bounds_ = java.util.Collections.emptyList();;
      /**
       * Copy-on-write: the first edit copies into a new ArrayList, and bit 0x1 then lets later
       * edits reuse it.
       */
      private void ensureBoundsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          bounds_ = new java.util.ArrayList<java.lang.Integer>(bounds_);
          bitField0_ |= 0x00000001;
         }
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public java.util.List<java.lang.Integer>
          getBoundsList() {
        // Wraps the list on every call so that callers cannot change it.
        return java.util.Collections.unmodifiableList(bounds_);
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public int getBoundsCount() {
        return bounds_.size();
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public int getBounds(int index) {
        return bounds_.get(index);
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public Builder setBounds(
          int index, int value) {
        ensureBoundsIsMutable();
        // Throws IndexOutOfBoundsException when index is not below the current count.
        bounds_.set(index, value);

        return this;
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public Builder addBounds(int value) {
        ensureBoundsIsMutable();
        bounds_.add(value);

        return this;
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public Builder addAllBounds(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        ensureBoundsIsMutable();
        super.addAll(values, bounds_);

        return this;
      }
      /**
       * <code>repeated sint32 bounds = 2 [packed = true];</code>
       *
       * <pre>
       * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
       * </pre>
       */
      public Builder clearBounds() {
        // Replaces the list rather than clearing it in place, so a list already handed to a built
        // message is left untouched.
        bounds_ = java.util.Collections.emptyList();;
        bitField0_ = (bitField0_ & ~0x00000001);

        return this;
      }

      // optional .maps.export.Model.Quantization quantization = 3;
      private com.amazon.geo.server.maps.export.Models.Model.Quantization quantization_ = com.amazon.geo.server.maps.export.Models.Model.Quantization.Short;
      /**
       * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
       *
       * <pre>
       * is the tile_model quantized using bytes or 16 bit-ints?
       * </pre>
       */
      public boolean hasQuantization() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
       *
       * <pre>
       * is the tile_model quantized using bytes or 16 bit-ints?
       * </pre>
       */
      public com.amazon.geo.server.maps.export.Models.Model.Quantization getQuantization() {
        return quantization_;
      }
      /**
       * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
       *
       * <pre>
       * is the tile_model quantized using bytes or 16 bit-ints?
       * </pre>
       */
      public Builder setQuantization(com.amazon.geo.server.maps.export.Models.Model.Quantization value) {
        // Null is rejected; clearQuantization is the way to unset the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        quantization_ = value;

        return this;
      }
      /**
       * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
       *
       * <pre>
       * is the tile_model quantized using bytes or 16 bit-ints?
       * </pre>
       */
      public Builder clearQuantization() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Returns to Short, the value reported while the field is unset.
        quantization_ = com.amazon.geo.server.maps.export.Models.Model.Quantization.Short;

        return this;
      }

      // optional uint32 num_fragments = 4;
      private int numFragments_ ;
      /**
       * <code>optional uint32 num_fragments = 4;</code>
       */
      public boolean hasNumFragments() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional uint32 num_fragments = 4;</code>
       */
      public int getNumFragments() {
        return numFragments_;
      }
      /**
       * <code>optional uint32 num_fragments = 4;</code>
       */
      public Builder setNumFragments(int value) {
        // No range check: a negative int is written as a large uint32.
        bitField0_ |= 0x00000004;
        numFragments_ = value;

        return this;
      }
      /**
       * <code>optional uint32 num_fragments = 4;</code>
       */
      public Builder clearNumFragments() {
        bitField0_ = (bitField0_ & ~0x00000004);
        numFragments_ = 0;

        return this;
      }

      // @@protoc_insertion_point(builder_scope:maps.export.Model)
    }

    static {
      // Builds the default instance without a Builder; initFields gives it the defaults.
      defaultInstance = new Model(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:maps.export.Model)
  }

  /**
   * Getters shared by Model and Builder, so read-only code can accept either.
   */
  public interface ModelOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {

    // repeated sint32 bounds = 2 [packed = true];
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    java.util.List<java.lang.Integer> getBoundsList();
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    int getBoundsCount();
    /**
     * <code>repeated sint32 bounds = 2 [packed = true];</code>
     *
     * <pre>
     * encoded quantitized bounds of (xmin, ymin, xmmax, ymmax)
     * </pre>
     */
    int getBounds(int index);

    // optional .maps.export.Model.Quantization quantization = 3;
    /**
     * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
     *
     * <pre>
     * is the tile_model quantized using bytes or 16 bit-ints?
     * </pre>
     */
    boolean hasQuantization();
    /**
     * <code>optional .maps.export.Model.Quantization quantization = 3;</code>
     *
     * <pre>
     * is the tile_model quantized using bytes or 16 bit-ints?
     * </pre>
     */
    com.amazon.geo.server.maps.export.Models.Model.Quantization getQuantization();

    // optional uint32 num_fragments = 4;
    /**
     * <code>optional uint32 num_fragments = 4;</code>
     */
    boolean hasNumFragments();
    /**
     * <code>optional uint32 num_fragments = 4;</code>
     */
    int getNumFragments();
  }
}
