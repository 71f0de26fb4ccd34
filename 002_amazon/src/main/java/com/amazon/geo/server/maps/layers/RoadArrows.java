/*
 * Defines RoadArrow, a protocol buffer lite message with four optional fields: an unsigned angle,
 * signed X and Y centers, and an Icons.Icon. Messages are made through the nested Builder, whose
 * setters fill fields and set bits in a has-mask; buildPartial copies the fields and mask into a
 * new message. Parsing goes through PARSER, which runs the stream constructor that reads tags
 * until end of input, and every static parseFrom variant delegates to it. The message caches its
 * serialized size and initialization check, and writeTo emits only fields whose bit is set.
 */
package com.amazon.geo.server.maps.layers;

import com.amazon.geo.server.maps.data.Icons;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class RoadArrows {

  /**
   * Read view shared by the message and its Builder; each has method tells whether the field was
   * set, while the getter yields the default value when it was not.
   */
  public interface RoadArrowOrBuilder extends MessageLiteOrBuilder {

    boolean hasAngle14B();
    int getAngle14B();

    boolean hasCenterX();
    int getCenterX();

    boolean hasCenterY();
    int getCenterY();

    boolean hasIcon();
    Icons.Icon getIcon();
  }

  public static final class RoadArrow extends
      GeneratedMessageLite implements
      RoadArrowOrBuilder {

    /**
     * Used by buildPartial, which assigns the fields after construction.
     */
    private RoadArrow(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }

    /**
     * Used only for the default instance, which initFields fills in the static block.
     */
    private RoadArrow(boolean noInit) {
    }

    /**
     * Shared empty message with default fields and no has-bits; mergeFrom compares against it by
     * identity to skip work.
     */
    private static final RoadArrow defaultInstance;

    public static RoadArrow getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public RoadArrow getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Reads tagged fields until tag 0, which readTag returns at end of input. A tag is field
     * number times 8 plus wire type: 8, 16 and 24 are varints for fields 1 to 3, and 34 is the
     * length-delimited icon, field 4.
     */
    private RoadArrow(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Defaults must be set before reading, since fields absent from the input keep them.
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0: {
              done = true;
              break;
            }
            // readUInt32 returns the raw 32 bits in an int, so values above Integer.MAX_VALUE read
            // as negative.
            case 8: {
              bitField0_ |= 0x00000001;
              angle14B_ = input.readUInt32();
              break;
            }
            // sint32 uses zigzag encoding, so small negative coordinates stay short on the wire.
            case 16: {
              bitField0_ |= 0x00000002;
              centerX_ = input.readSInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              centerY_ = input.readSInt32();
              break;
            }
            // A repeated icon field is merged into the icon read earlier instead of replacing it,
            // as protocol buffers require for embedded messages.
            case 34: {
              Icons.Icon.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
            	  subBuilder = icon_.toBuilder();
              }
              icon_ = input.readMessage(Icons.Icon.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(icon_);
                icon_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            // Unknown tags are skipped; parseUnknownField returns false on an end-group tag, which
            // also ends the message.
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches the partly read message so callers such as Builder.mergeFrom can keep what was
        // parsed.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Other I/O failures are turned into InvalidProtocolBufferException, still carrying the
        // partial message, so callers see one exception type.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // In finally so it also runs when parsing stops with an exception.
        makeExtensionsImmutable();
      }
    }

    /**
     * Each static parseFrom and parseDelimitedFrom below delegates here, and each message comes
     * from the stream constructor.
     */
    public static com.google.protobuf.Parser<RoadArrow> PARSER =
        new com.google.protobuf.AbstractParser<RoadArrow>() {
      @Override
      public RoadArrow parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RoadArrow(input, extensionRegistry);
      }
    };

    @Override
    public com.google.protobuf.Parser<RoadArrow> getParserForType() {
      return PARSER;
    }

    /**
     * Has-mask: 0x1 angle, 0x2 centerX, 0x4 centerY, 0x8 icon.
     */
    private int bitField0_;
    public static final int ANGLE14B_FIELD_NUMBER = 1;
    private int angle14B_;
    public boolean hasAngle14B() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getAngle14B() {
      return angle14B_;
    }

    public static final int CENTER_X_FIELD_NUMBER = 2;
    private int centerX_;
    public boolean hasCenterX() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getCenterX() {
      return centerX_;
    }

    public static final int CENTER_Y_FIELD_NUMBER = 3;
    private int centerY_;
    public boolean hasCenterY() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getCenterY() {
      return centerY_;
    }

    public static final int ICON_FIELD_NUMBER = 4;
    private Icons.Icon icon_;
    public boolean hasIcon() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public Icons.Icon getIcon() {
      return icon_;
    }

    /**
     * Puts every field at its default; called before parsing and for the default instance.
     */
    private void initFields() {
      angle14B_ = 0;
      centerX_ = 0;
      centerY_ = 0;
      icon_ = Icons.Icon.getDefaultInstance();
    }
    /**
     * -1 means not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called to fill memoizedSerializedSize before any field is written; its return value is
      // ignored.
      getSerializedSize();
      // Only fields whose has-bit is set are written, in field-number order.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, angle14B_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeSInt32(2, centerX_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeSInt32(3, centerY_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, icon_);
      }
    }

    /**
     * -1 until first computed; the cache holds because the fields are not assigned again once
     * buildPartial or the parsing constructor returns.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, angle14B_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(2, centerX_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeSInt32Size(3, centerY_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, icon_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * These overloads differ only in the source type; all go through PARSER.
     */
    public static RoadArrow parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoadArrow parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoadArrow parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RoadArrow parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RoadArrow parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoadArrow parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, so several messages can share one stream.
     */
    public static RoadArrow parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RoadArrow parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RoadArrow parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static RoadArrow parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * A new builder has default fields and no has-bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RoadArrows.RoadArrow prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RoadArrows.RoadArrow, Builder>
        implements RoadArrows.RoadArrowOrBuilder {
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      @Override
      public Builder clear() {
        super.clear();
        angle14B_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        centerX_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        centerY_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        icon_ = Icons.Icon.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      @Override
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      @Override
      public RoadArrows.RoadArrow getDefaultInstanceForType() {
        return RoadArrows.RoadArrow.getDefaultInstance();
      }

      @Override
      public RoadArrows.RoadArrow build() {
        RoadArrows.RoadArrow result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public RoadArrows.RoadArrow buildPartial() {
        RoadArrows.RoadArrow result = new RoadArrows.RoadArrow(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.angle14B_ = angle14B_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.centerX_ = centerX_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.centerY_ = centerY_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.icon_ = icon_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public Builder mergeFrom(RoadArrows.RoadArrow other) {
        // Identity check against the shared default, which has no fields set, so merging it would
        // change nothing.
        if (other == RoadArrows.RoadArrow.getDefaultInstance()) return this;
        if (other.hasAngle14B()) {
          setAngle14B(other.getAngle14B());
        }
        if (other.hasCenterX()) {
          setCenterX(other.getCenterX());
        }
        if (other.hasCenterY()) {
          setCenterY(other.getCenterY());
        }
        if (other.hasIcon()) {
          mergeIcon(other.getIcon());
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RoadArrows.RoadArrow parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RoadArrows.RoadArrow) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int angle14B_;
      public boolean hasAngle14B() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getAngle14B() {
        return angle14B_;
      }
      /**
       * Setting the bit even for 0 means an explicit 0 is written to the wire, unlike an unset
       * field.
       */
      public Builder setAngle14B(int value) {
        bitField0_ |= 0x00000001;
        angle14B_ = value;
        
        return this;
      }
      /**
       * Clears the bit and restores 0, so the field is left out of writeTo again.
       */
      public Builder clearAngle14B() {
        bitField0_ = (bitField0_ & ~0x00000001);
        angle14B_ = 0;
        
        return this;
      }

      private int centerX_;
      public boolean hasCenterX() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getCenterX() {
        return centerX_;
      }
      public Builder setCenterX(int value) {
        bitField0_ |= 0x00000002;
        centerX_ = value;
        
        return this;
      }
      public Builder clearCenterX() {
        bitField0_ = (bitField0_ & ~0x00000002);
        centerX_ = 0;
        
        return this;
      }

      private int centerY_;
      public boolean hasCenterY() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getCenterY() {
        return centerY_;
      }
      public Builder setCenterY(int value) {
        bitField0_ |= 0x00000004;
        centerY_ = value;
        
        return this;
      }
      public Builder clearCenterY() {
        bitField0_ = (bitField0_ & ~0x00000004);
        centerY_ = 0;
        
        return this;
      }

      private Icons.Icon icon_ = Icons.Icon.getDefaultInstance();
      public boolean hasIcon() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }

      public Icons.Icon getIcon() {
        return icon_;
      }
      /**
       * Null is rejected here; the field otherwise starts as the default icon.
       */
      public Builder setIcon(Icons.Icon value) {
        if (value == null) {
          throw new NullPointerException();
        }
        icon_ = value;

        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder setIcon(
          Icons.Icon.Builder builderForValue) {
        icon_ = builderForValue.build();

        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * When a non-default icon is already set, value's fields are merged into a copy of it;
       * otherwise value replaces it. Both paths set the has-bit.
       */
      public Builder mergeIcon(Icons.Icon value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            icon_ != Icons.Icon.getDefaultInstance()) {
          icon_ =
            Icons.Icon.newBuilder(icon_).mergeFrom(value).buildPartial();
        } else {
          icon_ = value;
        }

        bitField0_ |= 0x00000008;
        return this;
      }
      /**
       * Restores the default icon and clears bit 0x8.
       */
      public Builder clearIcon() {
        icon_ = Icons.Icon.getDefaultInstance();

        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
    }

    static {
      // Built with the no-init constructor, then given defaults; no has-bits are set.
      defaultInstance = new RoadArrow(true);
      defaultInstance.initFields();
    }
  }


  /**
   * Only a holder for the nested types, never instantiated.
   */
  private RoadArrows() {
  }

  /**
   * Empty because this file declares no extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
